// Stand-in for the inside of Facebook's callback manager (services not rebuilt): one handler per
// request code, and the single rule turning a result Intent into onError / onSuccess / onCancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackRouter implements CallbackManager {

    public static final String EXTRA_ERROR = "error";

    // Builds the success value from the extras of a RESULT_OK Intent.
    public interface SuccessReader<T> {
        T read(Intent data);
    }

    private final Map<Integer, Handler<?>> handlers = new HashMap<>();

    public static <T> void register(CallbackManager manager, int requestCode,
                                    FacebookCallback<T> callback, SuccessReader<T> reader) {
        if (!(manager instanceof CallbackRouter)) {
            throw new IllegalArgumentException("CallbackManager not made by CallbackManager.Factory: " + manager);
        }
        ((CallbackRouter) manager).handlers.put(requestCode, new Handler<>(callback, reader));
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Handler<?> handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.deliver(resultCode, data);
        return true;
    }

    private static final class Handler<T> {
        private final FacebookCallback<T> callback;
        private final SuccessReader<T> reader;

        Handler(FacebookCallback<T> callback, SuccessReader<T> reader) {
            this.callback = callback;
            this.reader = reader;
        }

        void deliver(int resultCode, Intent data) {
            if (callback == null) {
                return;
            }
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(reader.read(data != null ? data : new Intent()));
            } else {
                callback.onCancel();
            }
        }
    }
}

// Stand-in for Facebook's login manager (sign-in service, not rebuilt): starts the login screen
// for result; the answer comes back through CallbackManager.onActivityResult.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackRouter;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    public static final int REQUEST_CODE = 7301;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        CallbackRouter.register(callbackManager, REQUEST_CODE, callback, data -> new LoginResult(
                new AccessToken(data.getStringExtra("access_token"),
                        data.getStringExtra("application_id"),
                        data.getStringExtra("user_id"))));
    }

    /**
     * Unlike Facebook's SDK, which shows its own login screen, this only starts an Intent with
     * ACTION_LOGIN and the permissions for the test to answer.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra("permissions",
                permissions == null ? new ArrayList<>() : new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}

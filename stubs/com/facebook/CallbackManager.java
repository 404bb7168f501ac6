// Stand-in for Facebook's callback manager (sign-in/share services, not rebuilt):
// receives activity results and hands them to the handler registered for the request code.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackRouter();
        }
    }
}

// Stand-in for Google Sign-In client (sign-in service, not rebuilt): builds the sign-in screen Intent.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

/**
 * Has no signOut or silentSignIn, which the Google Sign-In client offers.
 */
public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.SIGN_IN";

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra("server_client_id", options.getServerClientId());
        intent.putExtra("request_email", options.isEmailRequested());
        return intent;
    }
}

// Stand-in for Google Sign-In entry point (sign-in service, not rebuilt): reads the sign-in screen's
// result Intent and remembers the last account signed in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    public static final int STATUS_CANCELED = 16;

    private static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /**
     * The context is ignored and the account lives only in memory for this process, while Google
     * Sign-In keeps it stored across app restarts.
     */
    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra("id")) {
            int status = data == null ? STATUS_CANCELED : data.getIntExtra("status_code", STATUS_CANCELED);
            return Task.forException(new ApiException(status));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(
                data.getStringExtra("id"),
                data.getStringExtra("id_token"),
                data.getStringExtra("email"),
                data.getStringExtra("display_name"),
                data.getStringExtra("given_name"),
                data.getStringExtra("family_name"));
        synchronized (GoogleSignIn.class) {
            lastAccount = account;
        }
        return Task.forResult(account);
    }
}

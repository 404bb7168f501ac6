// Stand-in for a Google Sign-In account (sign-in service, not rebuilt): plain holder of the result extras.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Set;

public class GoogleSignInAccount {

    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;
    private final String givenName;
    private final String familyName;

    GoogleSignInAccount(String id, String idToken, String email, String displayName,
                        String givenName, String familyName) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getServerAuthCode() {
        return null;
    }

    public Account getAccount() {
        return TextUtils.isEmpty(email) ? null : new Account(email, "com.google");
    }

    /**
     * Both scope sets are always empty here, while Google Sign-In fills them from the sign-in.
     */
    public Set<String> getGrantedScopes() {
        return Collections.emptySet();
    }

    public Set<String> getRequestedScopes() {
        return Collections.emptySet();
    }

    /**
     * Always null here, while Google Sign-In may return a profile photo.
     */
    public Uri getPhotoUrl() {
        return null;
    }
}

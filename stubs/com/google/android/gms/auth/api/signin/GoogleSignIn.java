// Stand-in for Google sign-in: remembers, for the process, which account has signed in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class GoogleSignIn {
    static String signedInAccountName;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }
}

// Stand-in for the Google sign-in client: silent sign-in works for the remembered account only.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        String name = GoogleSignIn.signedInAccountName;
        if (name == null) {
            return Task.forException(new ApiException(
                    new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "Sign-in required")));
        }
        return Task.forResult(new GoogleSignInAccount(name, options.serverClientId));
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedInAccountName = null;
        return Task.forResult(null);
    }

    /** The sign-in screen answers with this intent plus the chosen account in "authAccount". */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_SERVER_CLIENT_ID, options.serverClientId);
    }
}

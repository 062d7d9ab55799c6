// Stand-in for the Google sign-in client: silent sign-in needs a network and works for the
// remembered account only.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

/**
 * Tasks here complete at once, while Google sign-in finishes silentSignIn and signOut
 * asynchronously; the signed-in account is only a process-wide name, so unlike Google's it is gone
 * after a restart.
 */
public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return Task.forException(new ApiException(
                    new Status(CommonStatusCodes.NETWORK_ERROR, "Network error")));
        }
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

// Stand-in for Google sign-in's result reader: an answer that names an account signs it in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * The answer here is a plain "authAccount" extra, and a missing one counts as canceled.
 */
public class GoogleSignInApi {
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra("authAccount");
        if (TextUtils.isEmpty(name)) {
            return new GoogleSignInResult(null, new Status(CommonStatusCodes.CANCELED, null));
        }
        GoogleSignIn.signedInAccountName = name;
        String serverClientId = data.getStringExtra(GoogleSignInClient.EXTRA_SERVER_CLIENT_ID);
        return new GoogleSignInResult(new GoogleSignInAccount(name, serverClientId),
                new Status(CommonStatusCodes.SUCCESS, null));
    }
}

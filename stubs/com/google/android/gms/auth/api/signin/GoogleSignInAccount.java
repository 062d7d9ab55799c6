// Stand-in for a signed-in Google account; its id token names the account and the server client id.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String name;
    private final String serverClientId;

    GoogleSignInAccount(String name, String serverClientId) {
        this.name = name;
        this.serverClientId = serverClientId;
    }

    public String getDisplayName() {
        return name;
    }

    public String getIdToken() {
        return "id-token:" + name + ":" + serverClientId;
    }
}

// Stand-in for Play Games' games client; it shows no popups, so the view is not used.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
    GamesClient() {
    }

    public void setViewForPopups(View view) {
    }
}

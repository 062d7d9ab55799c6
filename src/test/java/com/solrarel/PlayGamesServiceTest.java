/*
 * Drives SolrarelPlayGamesService through its callback handler. start resets the host, takes the
 * shared instance and inits it with a handler that writes each callback into events. The sign-in
 * screen is answered by passing its recorded start-for-result back to onActivityResult, as the
 * game's activity would. The tests cover silent and UI login, failed sign-in, refresh and resume,
 * logout, achievements and reset.
 */
package com.solrarel;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.solrarel.androidlibs.googleplayservices.PlayGamesCallbackHandler;
import com.solrarel.androidlibs.googleplayservices.R;
import com.solrarel.androidlibs.googleplayservices.SolrarelPlayGamesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesServiceTest {
    /**
     * The expected token is built from the signed-in account and the server id given to init, so
     * both must match what signIn uses.
     */
    private static final String TOKEN = "id-token:ann@example.com:server-id";

    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private SolrarelPlayGamesService service;

    private void start(boolean playServices) throws Exception {
        activity = Host.start(playServices);
        // Runs after Host.start has cleared the stored instance and the signed-in account, so no
        // earlier sign-in remains.
        service = SolrarelPlayGamesService.getInstance();
        service.init(new PlayGamesCallbackHandler() {
            public void OnConnected(String idToken) { events.add("connected " + idToken); }
            public void OnDisconnected() { events.add("disconnected"); }
            public void OnAchievementsLoaded(SolrarelPlayGamesService.AchievementLoadedInfo info) {
                events.add("achievements " + info.getCount() + " " + Arrays.toString(info.getIds())
                        + " " + Arrays.toString(info.getStepsArray()));
            }
            public void OnResetAchievementsFinished(boolean success) { events.add("reset " + success); }
        }, "server-id");
    }

    private List<String> take() {
        List<String> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }

    /** Answers the sign-in screen that loginWithUI started, as the game's activity forwards it. */
    private boolean answerSignIn(String account) {
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // The account goes into the authAccount extra of a copy of the started intent. A null
        // account answers with no data at all, which the service takes as a failed sign-in.
        Intent answer = account == null ? null : new Intent(screen.intent).putExtra("authAccount", account);
        // Returns what onActivityResult reports: true for the sign-in result and false for the
        // achievements screen's result.
        return service.onActivityResult(screen.requestCode, Activity.RESULT_OK, answer);
    }

    private void signIn() throws Exception {
        start(true);
        service.loginWithUI();
        answerSignIn("ann@example.com");
        // Drops the events of the sign-in, so tests see only what comes after it.
        take();
    }

    @Test
    public void loginWithoutUiConnectsASignedInAccountOnly() throws Exception {
        // Without Play services, and then with them but no signed-in account, silent login
        // disconnects each time and opens no screen.
        start(false);
        service.loginWithoutUI();
        start(true);
        service.loginWithoutUI();
        assertEquals(asList("disconnected", "disconnected"), take());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        signIn();
        service.loginWithoutUI();
        assertEquals(asList("connected " + TOKEN), take());

        // Removing the active network makes silent login disconnect even with an account signed
        // in.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        service.loginWithoutUI();
        assertEquals(asList("disconnected"), take());
    }

    @Test
    public void loginWithUiSignsInThroughTheSignInScreen() throws Exception {
        start(true);
        service.loginWithUI();
        // true, because the result belonged to the sign-in request.
        assertEquals(true, answerSignIn("ann@example.com"));
        assertEquals(asList("connected " + TOKEN), take());
        assertEquals("ann@example.com", service.getCurrentPlayer().getDisplayName());
    }

    @Test
    public void failedSignInShowsTheErrorDialogOnce() throws Exception {
        start(true);
        service.loginWithUI();
        // null data with RESULT_OK counts as a failure: the signin_other_error dialog is shown and
        // the handler gets disconnected.
        answerSignIn(null);
        assertEquals(activity.getString(R.string.signin_other_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(asList("disconnected"), take());

        ShadowAlertDialog.reset();
        // A cancelled result with this request code is still claimed (true) but brings no second
        // dialog and no callback.
        assertEquals(true, service.onActivityResult(52421, Activity.RESULT_CANCELED, null));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(emptyList(), take());
    }

    @Test
    public void loginWithUiWithoutPlayServicesDisconnects() throws Exception {
        start(false);
        // Without Play services loginWithUI disconnects at once and starts no screen.
        service.loginWithUI();
        assertEquals(asList("disconnected"), take());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void refreshTokenAndResumeSignInAgainUntilLogout() throws Exception {
        signIn();
        // While signed in, refreshToken and onResume each sign in again and report connected with
        // the same token.
        service.refreshToken();
        service.onResume();
        assertEquals(asList("connected " + TOKEN, "connected " + TOKEN), take());

        service.logout();
        // After logout, onResume does not sign in again. The achievement calls and
        // displayAchievements start no screen, and the whole sequence reports a single
        // disconnected.
        service.onResume();
        service.unlockAchievement("first_win");
        service.loadAchievements(false);
        service.displayAchievements();
        assertEquals(asList("disconnected"), take());
        assertNull(service.getCurrentPlayer());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void achievementsLoadWithTheirProgress() throws Exception {
        signIn();
        // The first load, before any progress, reports count 0 with null arrays rather than empty
        // ones. The second lists the ids with their steps, where an unlock counts as 1.
        service.loadAchievements(true);
        service.unlockAchievement("first_win");
        service.setAchievementSteps("ten_wins", 3);
        service.loadAchievements(true);
        assertEquals(asList("achievements 0 null null", "achievements 2 [first_win, ten_wins] [1, 3]"), take());
    }

    @Test
    public void displayAchievementsStartsTheAchievementsScreen() throws Exception {
        signIn();
        service.displayAchievements();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // The achievements screen is started for a result, but the service does not handle that
        // result, so onActivityResult returns false.
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", screen.intent.getAction());
        assertFalse(service.onActivityResult(screen.requestCode, Activity.RESULT_OK, null));
    }

    @Test
    public void resetAchievementsReportsFalse() throws Exception {
        start(true);
        // Called without any sign-in, reset reports false.
        service.resetAchievements();
        assertEquals(asList("reset false"), take());
    }
}

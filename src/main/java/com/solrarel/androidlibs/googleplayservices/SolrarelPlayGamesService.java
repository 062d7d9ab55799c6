/*
 * Wraps Google sign-in, the Play Games player and achievements behind one shared instance that
 * reports to a PlayGamesCallbackHandler. init stores the handler and server client id and must
 * come before any login, because every path calls the handler and silentSignIn asks for an id
 * token for that id. A login builds a sign-in client and tries a silent sign-in. If the user is
 * needed and the UI path was chosen, the sign-in screen opens, and its result arrives in
 * onActivityResult, which the host activity must forward. A signed-in account loads the player and
 * the achievements and games clients and ends in OnConnected with the id token; failures clear the
 * state through onSignInFailed and report OnDisconnected.
 */
package com.solrarel.androidlibs.googleplayservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

/**
 *
 * Singleton PlayGames service wrapper
 *
 */
public class SolrarelPlayGamesService {

    private static final String TAG = "ExamplePlayGames";

    /**
     * Result passed to OnAchievementsLoaded: ids and stepsArray are parallel arrays of length
     * count, and both are null when count is 0.
     */
    public static class AchievementLoadedInfo {
        private int count;
        private String[] ids;
        private int[] stepsArray;

        AchievementLoadedInfo(int count, String[] ids, int[] stepsArray) {
            this.count = count;
            this.ids = ids;
            this.stepsArray = stepsArray;
        }

        public int getCount() {
            return count;
        }

        public String[] getIds() {
            return ids;
        }

        public int[] getStepsArray() {
            return stepsArray;
        }
    }

    // Requested activities IDs
    private static final int RC_SIGN_IN = 52421;
    /**
     * Request codes for startActivityForResult. onActivityResult handles only RC_SIGN_IN and
     * returns false for the achievements screen.
     */
    private static final int RC_ACHIEVEMENT_UI = 52422;

    private String mServerClientId;
    /**
     * Replaced on each silentSignIn and used by signInWithUI and logout; null after
     * onSignInFailed.
     */
    private GoogleSignInClient mClient;

    private Player mPlayer;
    private boolean mIsConnected = false;
    /**
     * True only while the sign-in screen opened by signInWithUI is pending, so a failed result
     * shows an error only for that attempt.
     */
    private boolean mWaitingForActivityResult = false;
    /**
     * Set by a successful sign-in and cleared by onSignInFailed; it decides whether onResume signs
     * in again.
     */
    private boolean mAllowAutoSignIn;
    /**
     * The account the current state belongs to. Player results are matched against it by reference
     * so that results from an older sign-in are dropped.
     */
    private GoogleSignInAccount mSignedInAccount;

    private PlayGamesCallbackHandler mPlayGamesCallbackHandler;

    private AchievementsClient mAchievementsClient;
    private GamesClient mGamesClient;

    private static SolrarelPlayGamesService mInstance = null;

    private SolrarelPlayGamesService() {
    }

    /**
     * Creates the single instance on first use; the private constructor prevents any other
     * instance.
     */
    public static SolrarelPlayGamesService getInstance(){
        if(mInstance == null) {
            Log.d(TAG, "Create SolrarelPlayGamesService instance");
            mInstance = new SolrarelPlayGamesService();
        }
        return mInstance;
    }

    /**
     *
     * Initilize the PlayGames service.
     *
     */
    public void init(PlayGamesCallbackHandler handler, String serverClientId) {
        Log.d(TAG, "SolrarelPlayGamesService init");

        // Nothing else is set up here; the clients are created only on sign-in.
        mPlayGamesCallbackHandler = handler;
        mServerClientId = serverClientId;
    }

    /**
     *
     * Login to GooglePlayServices with UI.
     *
     */
    public void loginWithUI() {
        Log.d(TAG, "SolrarelPlayGamesService loginWithUI");

        // An unavailable code is only logged and reported. The method goes on in every case and
        // asks Google Play services to resolve the problem.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int code = googleApiAvailability.isGooglePlayServicesAvailable(getActivity());
        if (code != ConnectionResult.SUCCESS) {
            Log.d(TAG, "GoogleApiAvailability, code " + code);
            mPlayGamesCallbackHandler.OnDisconnected();
        }
        // makeGooglePlayServicesAvailable may show a dialog, so it runs on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Task<Void> task =
                        GoogleApiAvailability.getInstance()
                        .makeGooglePlayServicesAvailable(getActivity());
                task.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Log.d(TAG, "GoogleApiAvailability task completed, success: " + task.isSuccessful());
                        if (task.isSuccessful()) {
                            // Passing true lets the sign-in screen open if the silent attempt
                            // needs the user.
                            silentSignIn(true);
                        }
                    }
                });
            }
        });
    }

    /**
     *
     * Login to GooglePlayServices without UI.
     *
     */
    public void loginWithoutUI() {
        Log.d(TAG, "SolrarelPlayGamesService loginWithoutUI");

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // Unlike loginWithUI, unavailable Play services end this attempt at once.
        int code = googleApiAvailability.isGooglePlayServicesAvailable(getActivity());
        if (code != ConnectionResult.SUCCESS) {
            Log.d(TAG, "GoogleApiAvailability, code " + code);
            mPlayGamesCallbackHandler.OnDisconnected();
            return;
        }

        // With false, a sign-in that needs the user ends in onSignInFailed instead of showing a
        // screen.
        silentSignIn(false);
    }

    /**
     *
     * Returns currently logined player.
     *
     */
    public Player getCurrentPlayer() {
        Log.d(TAG, "SolrarelPlayGamesService getCurrentPlayer");
        // Null until the player load after sign-in succeeds, and null again after onSignInFailed.
        return mPlayer;
    }

    /**
     *
     * Renew token.
     *
     */
    public void refreshToken() {
        Log.d(TAG, "SolrarelPlayGamesService refreshToken");

        // A success reruns gotSignedInAccount, which sends OnConnected again with a fresh id
        // token; a failure clears all state.
        silentSignIn(false);
    }

    /**
     *
     * Signs out and resets the sign-in state.
     *
     */
    public void logout() {
        Log.d(TAG, "SolrarelPlayGamesService logout");

        // With no client, nothing happens and no callback is sent.
        if (mClient != null) {
            mClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    Log.d(TAG, "Sign out task completed");
                }
            });
            // Runs at once, not after the sign-out task, so state is cleared and OnDisconnected is
            // sent before sign-out completes.
            onSignInFailed();
        }
    }


    ///////////////////
    // Achievements //
    /////////////////

    public void unlockAchievement(String achId) {
        // Achievement calls do nothing until a sign-in has created mAchievementsClient.
        if (mAchievementsClient != null) {
            mAchievementsClient.unlock(achId);
        }
    }

    public void setAchievementSteps(String achId, int steps) {
        if (mAchievementsClient != null) {
            mAchievementsClient.setSteps(achId, steps);
        }
    }

    public void displayAchievements() {
        if (mAchievementsClient != null) {
            // The intent is started with RC_ACHIEVEMENT_UI, a code that onActivityResult does not
            // consume.
            mAchievementsClient.getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        getActivity().startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                    }
                });
        }
    }

    /**
     * badCache is passed to load as its force-reload flag. Once a load starts, each outcome calls
     * OnAchievementsLoaded exactly once; with no client, nothing is reported.
     */
    public void loadAchievements(boolean badCache) {
        if (mAchievementsClient != null) {
            Task<AnnotatedData<AchievementBuffer>> task = mAchievementsClient.load(badCache);
            task.addOnCompleteListener(new OnCompleteListener<AnnotatedData<AchievementBuffer>>() {
                @Override
                public void onComplete(@NonNull Task<AnnotatedData<AchievementBuffer>> task) {
                    if (!task.isSuccessful()) {
                        Log.d(TAG, "loadAchievements task failed");
                        mPlayGamesCallbackHandler.OnAchievementsLoaded(
                                new AchievementLoadedInfo(0, null, null));
                    } else {
                        AchievementBuffer ab = task.getResult().get();
                        if (ab == null) {
                            Log.d(TAG, "loadAchievements null buffer");
                            mPlayGamesCallbackHandler.OnAchievementsLoaded(
                                    new AchievementLoadedInfo(0, null, null));
                        } else {
                            // The buffer is released on both the empty and the filled paths, after
                            // its data has been copied into plain arrays.
                            int count = ab.getCount();
                            if (count == 0) {
                                Log.d(TAG, "loadAchievements empty buffer");
                                ab.release();
                                mPlayGamesCallbackHandler.OnAchievementsLoaded(
                                        new AchievementLoadedInfo(0, null, null));
                            } else {
                                Log.d(TAG, "loadAchievements buffer size: " + count);

                                String ids[] = new String[count];
                                int steps[] = new int[count];

                                for (int i = 0; i < count; ++i) {
                                    Achievement ach = ab.get(i);
                                    ids[i] = ach.getAchievementId();

                                    // Incremental achievements report their current steps; the
                                    // others report 1 if unlocked, else 0. Example: an incremental
                                    // one at 3 steps, an unlocked standard one and a locked
                                    // standard one give steps [3, 1, 0].
                                    int progress = 0;
                                    if (ach.getType() == Achievement.TYPE_INCREMENTAL) {
                                        progress = ach.getCurrentSteps();
                                    } else {
                                        int state = ach.getState();
                                        if (state == Achievement.STATE_UNLOCKED) {
                                            progress = 1;
                                        }
                                    }
                                    steps[i] = progress;
                                }
                                ab.release();
                                mPlayGamesCallbackHandler.OnAchievementsLoaded(
                                        new AchievementLoadedInfo(count, ids, steps));
                            }
                        }
                    }
                }
            });
        }
    }

    public void resetAchievements() {
        Log.w(TAG, "resetAchievements not implemented");
        // Always reports false; no reset is attempted.
        mPlayGamesCallbackHandler.OnResetAchievementsFinished(false);
    }


    ////////////////////
    // Internal part //
    //////////////////

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true only for the sign-in request code, which tells the caller this object
        // consumed the result.
        if (requestCode == RC_SIGN_IN) {
            Log.d(TAG, "SolrarelPlayGamesService onActivityResult");

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            if (result != null && result.isSuccess()) {
                // A successful result takes the same path as a silent sign-in.
                gotSignedInAccount(result.getSignInAccount());
            } else {
                // The dialog appears only after signInWithUI launched the activity, and the attempt
                // ends with OnDisconnected. Clearing the flag does both at most once per attempt.
                if (mWaitingForActivityResult) {
                    mWaitingForActivityResult = false;

                    String message = null;
                    if (result != null) {
                        message = result.getStatus().getStatusMessage();
                    }
                    // Falls back to a string resource when the status has no message.
                    if (message == null || message.isEmpty()) {
                        message = getActivity().getString(R.string.signin_other_error);
                    }
                    new AlertDialog.Builder(getActivity()).setMessage(message)
                        .setNeutralButton(android.R.string.ok, null).show();
                    onSignInFailed();
                }
            }

            return true;
        }

        return false;
    }

    public void onResume() {
        Log.d(TAG, "SolrarelPlayGamesService onResume");

        // Once signed in, sign in silently again on every resume
        if (mAllowAutoSignIn) {
            // A successful sign-in here also reloads mPlayer and sends OnConnected again.
            silentSignIn(false);
        }
    }


    private Activity getActivity() {
        // Read on each call, so the current Unity activity is always used.
        return UnityPlayer.currentActivity;
    }

    private void silentSignIn(boolean withUIOnFailure) {
        Log.d(TAG, "SolrarelPlayGamesService silentSignIn");

        // requestIdToken makes the account carry an id token for mServerClientId, which
        // OnConnected then passes on.
        GoogleSignInOptions requestOptions = new GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestIdToken(mServerClientId).build();

        // A new client replaces the old one on every attempt; signInWithUI and logout use the
        // latest one.
        mClient = GoogleSignIn.getClient(getActivity(), requestOptions);

        Task<GoogleSignInAccount> taskSilentSignIn = mClient.silentSignIn();
        taskSilentSignIn.addOnCompleteListener(
            new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        gotSignedInAccount(task.getResult());
                    } else {
                        Exception e = task.getException();
                        Log.d(TAG, "Silent sign in failed: " + e);

                        // Only SIGN_IN_REQUIRED, and only with withUIOnFailure, opens the sign-in
                        // screen; every other failure, such as a network error, ends in
                        // onSignInFailed.
                        if (withUIOnFailure && e instanceof ApiException
                                && ((ApiException) e).getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                            signInWithUI();
                        } else {
                            onSignInFailed();
                        }
                    }
                }
            }
        );
    }

    private void gotSignedInAccount(GoogleSignInAccount account) {
        Log.d(TAG, "SolrarelPlayGamesService gotSignedInAccount");

        mAllowAutoSignIn = true;
        // Compared by reference, so any different account object, even for the same user, counts
        // as new and gets a fresh achievements client.
        boolean loginWithNewAccount = (mSignedInAccount != account);
        mSignedInAccount = account;

        PlayersClient playersClient = Games.getPlayersClient(getActivity(), account);
        Task<Player> taskplayer = playersClient.getCurrentPlayer();

        // Recreate the achievements client only for a new account
        if (loginWithNewAccount) {
            mAchievementsClient = Games.getAchievementsClient(getActivity(), account);
        }

        // Created once and kept across later sign-ins until onSignInFailed clears it.
        if (mGamesClient == null) {
            mGamesClient = Games.getGamesClient(getActivity(), account);
            // Setup account options for Games, to show sign-in popups on top of UnityPlayer
            mGamesClient.setViewForPopups(UnityPlayer.currentActivity.getWindow().getDecorView().getRootView());
        }

        taskplayer.addOnCompleteListener(new OnCompleteListener<Player>() {
            @Override
            public void onComplete(@NonNull Task<Player> task) {
                if (task.isSuccessful()) {
                    // A result for an account that has since been replaced or cleared is dropped
                    // without any callback.
                    if (mSignedInAccount == account) {
                        mPlayer = task.getResult();

                        mPlayGamesCallbackHandler.OnConnected(account.getIdToken());
                    }
                } else {
                    // A failed player load reports OnDisconnected but leaves the account and
                    // clients in place.
                    mPlayGamesCallbackHandler.OnDisconnected();
                }
            }
        });
    }

    /**
     * Resets every sign-in field. After this, onResume stops signing in again and achievement
     * calls do nothing until the next success.
     */
    private void onSignInFailed() {
        mAllowAutoSignIn = false;
        mClient = null;
        mPlayer = null;
        mWaitingForActivityResult = false;
        mSignedInAccount = null;
        mAchievementsClient = null;
        mGamesClient = null;
        mPlayGamesCallbackHandler.OnDisconnected();
    }

    private void signInWithUI() {
        Log.d(TAG, "signInWithUI");

        // mClient may have been cleared since the silent attempt began; in that case the attempt
        // only reports OnDisconnected.
        if (mClient == null) {
            mPlayGamesCallbackHandler.OnDisconnected();
        } else {
            // Set before launching so that onActivityResult treats a failed result as belonging to
            // this attempt.
            mWaitingForActivityResult = true;
            Intent intent = mClient.getSignInIntent();
            getActivity().startActivityForResult(intent, RC_SIGN_IN);
        }
    }


}

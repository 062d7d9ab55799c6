package com.solrarel.androidlibs.googleplayservices;

/**
 * Results of SolrarelPlayGamesService, implemented by the game and handed to init().
 */
public interface PlayGamesCallbackHandler {
    void OnConnected(String idToken);

    void OnDisconnected();

    void OnAchievementsLoaded(SolrarelPlayGamesService.AchievementLoadedInfo info);

    void OnResetAchievementsFinished(boolean success);
}

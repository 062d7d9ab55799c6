// Stand-in for Play Games' achievements client: achievements are kept per account for the process.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Achievements live only in a static map keyed by display name for the process, while Play Games
 * keeps them on its server; setSteps never unlocks, unlike Play Games.
 */
public class AchievementsClient {
    private static final Map<String, Map<String, Achievement>> byAccount = new HashMap<>();

    private final Map<String, Achievement> achievements;

    AchievementsClient(GoogleSignInAccount account) {
        synchronized (byAccount) {
            Map<String, Achievement> kept = byAccount.get(account.getDisplayName());
            if (kept == null) {
                kept = new LinkedHashMap<>();
                byAccount.put(account.getDisplayName(), kept);
            }
            achievements = kept;
        }
    }

    public void unlock(String id) {
        achievements.put(id, new Achievement(id, Achievement.TYPE_STANDARD, 0, Achievement.STATE_UNLOCKED));
    }

    public void setSteps(String id, int steps) {
        Achievement old = achievements.get(id);
        int kept = old == null ? steps : Math.max(old.getCurrentSteps(), steps);
        achievements.put(id, new Achievement(id, Achievement.TYPE_INCREMENTAL, kept, Achievement.STATE_REVEALED));
    }

    public Task<Intent> getAchievementsIntent() {
        return Task.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
    }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        return Task.forResult(new AnnotatedData<>(new AchievementBuffer(new ArrayList<>(achievements.values()))));
    }
}

/*
 * Counts screen unlocks per day in the "unlock_preferences" store. On each user-present broadcast
 * it adds one to the count under the key from element 1 of getDayRange(), and deletes the key from
 * element 0 when that key holds a positive count.
 */
package com.example.application.usetime.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.util.UsageStatsUtils;

public class StartReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_USER_PRESENT)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("unlock_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String keyOfYesterday = "" + UsageStatsUtils.getDayRange()[0];
            String keyOfToday = "" + UsageStatsUtils.getDayRange()[1];

            int yesterdayUnlockCount = sharedPreferences.getInt(keyOfYesterday, 0);

            // A stored 0 is not removed; only positive counts are cleared.
            if(yesterdayUnlockCount > 0) {
                editor.remove(keyOfYesterday);
            }

            int lastUnlockCount = sharedPreferences.getInt(keyOfToday, 0);
            // A missing key reads as 0, so the first unlock under a new key stores 1.
            editor.putInt(keyOfToday, lastUnlockCount + 1);
            // apply commits in memory at once and writes to disk in the background.
            editor.apply();
        }
    }
}

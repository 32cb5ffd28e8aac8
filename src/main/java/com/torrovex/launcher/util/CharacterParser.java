package com.torrovex.launcher.util;

import android.util.Log;

import app.launcher.helpers.StringCallback;

/**
 * Completion callback handed to PrefsHelper.executeTask; kind says which task finished.
 * Kind 1: FileUtil.checkMigrate11's copy of the old external-storage folders has run.
 */
public final class CharacterParser implements StringCallback {
    private static final String TAG = "CharacterParser";

    public final int kind;

    public CharacterParser(int kind) {
        this.kind = kind;
    }

    @Override
    public void back(String str) {
        // Other kinds are accepted and do nothing. The string passed back is never read.
        switch (kind) {
            case 1:
                Log.i(TAG, "Android 11 storage migration finished");
                break;
            default:
                break;
        }
    }
}

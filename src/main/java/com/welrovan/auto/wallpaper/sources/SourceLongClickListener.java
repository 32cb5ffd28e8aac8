package com.welrovan.auto.wallpaper.sources;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.welrovan.auto.wallpaper.room.Source;

/**
 * A long press on a source opens the app details of the package it comes from; the app's own
 * sources have nothing to show, so the press is not consumed.
 */
public class SourceLongClickListener implements View.OnLongClickListener {
    public final ChooseSourceFragment fragment;
    public final Source source;

    public SourceLongClickListener(ChooseSourceFragment fragment, Source source) {
        this.fragment = fragment;
        this.source = source;
    }

    @Override
    public boolean onLongClick(View view) {
        String pkg = source.componentName.getPackageName();
        // Sources from this app have no separate app page, so the press is left for other
        // handlers.
        if (TextUtils.equals(pkg, view.getContext().getPackageName())) {
            return false;
        }
        try {
            fragment.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", pkg, null)));
            return true;
        } catch (ActivityNotFoundException e) {
            // Without a settings screen to open, the press is not consumed.
            return false;
        }
    }
}

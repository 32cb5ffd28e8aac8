package com.welrovan.auto.wallpaper.sources;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.welrovan.auto.wallpaper.gallery.GalleryArtSource;
import com.welrovan.auto.wallpaper.room.Source;

/**
 * A tap on a source: records it as the wallpaper form and selects it. The gallery needs to read
 * photos first, so without that permission it is asked for and the selection waits for the
 * answer (ChooseSourceFragment.onRequestPermissionsResult).
 */
public class SourceClickListener implements View.OnClickListener {
    public final ChooseSourceFragment fragment;
    public final Source source;
    public final ChooseSourceFragment.SourceView sourceView;

    public SourceClickListener(ChooseSourceFragment fragment, Source source, ChooseSourceFragment.SourceView sourceView) {
        this.fragment = fragment;
        this.source = source;
        this.sourceView = sourceView;
    }

    @Override
    public void onClick(View view) {
        // The gallery is recognised by the component's class name alone; the package is not
        // compared.
        boolean gallery = TextUtils.equals(GalleryArtSource.class.getName(), source.componentName.getClassName());
        // The form is stored before the permission check, so it is kept even if the permission is
        // then refused.
        fragment.prefs.edit().putString("pref_change_wallpaper_form",
                gallery ? "Form my photos" : "Form online wallpaper").apply();
        if (gallery) {
            // From API 33 photos need READ_MEDIA_IMAGES; older versions need
            // READ_EXTERNAL_STORAGE.
            String permission = Build.VERSION.SDK_INT >= 33
                    ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
            if (ContextCompat.checkSelfPermission(view.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                // Request code 2 is what the fragment's onRequestPermissionsResult must match; the
                // source is not selected here.
                fragment.requestPermissions(new String[]{permission}, 2);
                return;
            }
        }
        fragment.onSourceSelected(source);
    }
}

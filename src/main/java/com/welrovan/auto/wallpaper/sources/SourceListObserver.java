/*
 * Turns each new source list into fresh SourceView objects on ChooseSourceFragment, replacing the
 * old ones, and redraws them once the fragment is ready.
 */
package com.welrovan.auto.wallpaper.sources;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.lifecycle.Observer;

import com.welrovan.auto.wallpaper.room.Source;

import java.util.List;

/**
 * Observer shared by the source screen; kind 0 rebuilds ChooseSourceFragment's source views
 * from the source list, each with its own round background to tint.
 */
public class SourceListObserver implements Observer<List<Source>> {
    public final Object target;
    public final int kind;

    public SourceListObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(List<Source> sources) {
        // The switch has only a default branch, so every kind rebuilds the fragment's views.
        switch (kind) {
            default:
                ChooseSourceFragment fragment = (ChooseSourceFragment) target;
                // Cleared first, so a null list leaves no views.
                fragment.sourceViews.clear();
                if (sources != null) {
                    for (Source source : sources) {
                        ChooseSourceFragment.SourceView sourceView = fragment.new SourceView(source);
                        // Each view gets its own drawable, so tinting one source's circle leaves
                        // the others white.
                        GradientDrawable background = new GradientDrawable();
                        background.setShape(GradientDrawable.OVAL);
                        background.setColor(Color.WHITE);
                        sourceView.background = background;
                        fragment.sourceViews.add(sourceView);
                    }
                }
                // prefs serves as the readiness check: until it is set, the list is rebuilt but
                // not redrawn.
                if (fragment.prefs != null) {
                    fragment.refreshSourceViews();
                    fragment.updateContainerPadding();
                }
                break;
        }
    }
}

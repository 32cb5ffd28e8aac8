/*
 * Creates the animated logo view as this fragment's whole content and keeps it in logoView, so the
 * host can reach it and set its state.
 */
package com.welrovan.auto.wallpaper.util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Holds the animated logo; the about screen starts its animation. */
public class AnimatedMuzeiLogoFragment extends Fragment {
    public AnimatedMuzeiLogoView logoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // logoView stays null until the fragment's view is created, so callers must wait for that
        // before using it.
        logoView = new AnimatedMuzeiLogoView(inflater.getContext());
        return logoView;
    }
}

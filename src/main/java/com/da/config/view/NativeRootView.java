/*
 * A LinearLayout that inflates the native ad layout into itself through data binding when
 * constructed. It gives itself the ad_root_layout id, centres its content vertically, and puts a
 * NavClickListener on the binding's adView. The ClientCallback close callback and the attach and
 * detach overrides add no behaviour.
 */
package com.da.config.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.welrovan.oreo.R;
import com.weather.widget.NavClickListener;

import app.ads.ClientCallback;

import binding.NativeAdBinding;

public class NativeRootView extends LinearLayout
        implements ClientCallback {

    public NativeRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attachToRoot true makes the layout a child of this view. The returned
        // binding gives typed access to adView.
        final NativeAdBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.gnt_ad_native_layout, this, true);
        // Because this runs after the superclass constructor reads attributes, any id set in XML
        // is replaced by ad_root_layout.
        setId(R.id.ad_root_layout);
        final View view = binding.adView;
        view.setOnClickListener(new NavClickListener(this,6));
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public final void onAdClosed() {

    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

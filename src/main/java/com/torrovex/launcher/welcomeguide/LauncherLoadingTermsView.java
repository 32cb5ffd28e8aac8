/*
 * Terms screen shown to a new user. onFinishInflate looks up the child views and sets their look.
 * It builds the acceptance text with underlined, clickable terms and privacy ranges. It also wires
 * the accept and exit actions. Both actions and the completion callback use mLauncher, so
 * setLauncher must be called before the user can tap anything. Accepting runs UMConfigure.init
 * through PrefsHelper.executeTask, opens QuickSettingActivity for a result, and hides this view.
 */
package com.torrovex.launcher.welcomeguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.launcher.helpers.PrefsHelper;
import com.welrovan.oreo.R;
import com.welrovan.sidebar.view.RippleView;
import com.torrovex.launcher.Launcher;
import com.umeng.commonsdk.UMConfigure;

public class LauncherLoadingTermsView extends RelativeLayout {
    /**
     * setBrother only hides this view; nothing in this class shows it again.
     */
    private View brother;

    private Launcher mLauncher;
    private View logo;
    private RippleView go;
    private TextView detail, exit;

    public LauncherLoadingTermsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        logo = findViewById(R.id.terms_logo);

        go = findViewById(R.id.terms_go);
        go.setScaleX(.9f);
        go.setScaleY(.9f);

        TextView title = findViewById(R.id.terms_title);

        detail = findViewById(R.id.terms_detail);
        detail.setScaleX(.9f);

        TextView summary = findViewById(R.id.terms_summary);

        exit = findViewById(R.id.terms_exit);
        exit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Runs when the ripple on the accept button finishes, not on the first touch.
        go.onCompletionListener = (rippleView) -> {
            PrefsHelper.executeTask(() -> UMConfigure.init(mLauncher, 1, null), null);

            Intent quick = new Intent(mLauncher, QuickSettingActivity.class);

            // Marks the launch as coming from the new-user flow so the receiving activity can tell
            // it apart.
            quick.putExtra("extra_from_new_user", true);

            // The request code 28 is what comes back with the result to the launcher's
            // onActivityResult.
            mLauncher.startActivityForResult(quick, 28);

            setVisibility(GONE);
        };

        String terms = getResources().getString(R.string.terms);
        String privacy = getResources().getString(R.string.privacy);

        SpannableStringBuilder ssb = new SpannableStringBuilder(getContext().getResources().getString(R.string.accept_term));
        // Each range is found with indexOf in the localized sentence. If the word is missing, the
        // start is -1 and setSpan throws. The catch below then skips the remaining spans, but the
        // text is still set without them.
        int termsSelectionStart = ssb.toString().indexOf(terms);
        int termsSelectionEnd = termsSelectionStart + terms.length();
        try {
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }
            }, termsSelectionStart, termsSelectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.setSpan(new ForegroundColorSpan(0x80000000), termsSelectionStart, termsSelectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new UnderlineSpan(), termsSelectionStart, termsSelectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Spans do not change the characters, so searching the text again after the first
            // spans gives the same positions as the raw string.
            int privacySelectionStart = ssb.toString().indexOf(privacy);
            int privacySelectionEnd = privacySelectionStart + privacy.length();

            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }
            }, privacySelectionStart, privacySelectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.setSpan(new ForegroundColorSpan(0x80000000), privacySelectionStart, privacySelectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new UnderlineSpan(), privacySelectionStart, privacySelectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // LinkMovementMethod is needed for taps on ClickableSpan ranges to reach their onClick.
        detail.setMovementMethod(LinkMovementMethod.getInstance());
        detail.setText(ssb);

        // Exit closes the whole launcher activity instead of just hiding this view.
        exit.setOnClickListener(v -> mLauncher.finish());
    }

    public void setBrother(View brother) {
        this.brother = brother;
        // The sibling view is hidden as soon as it is registered.
        this.brother.setVisibility(GONE);
    }

    public void setLauncher(Launcher launcher) {
        // Required before any tap: the accept action, the completion callback and exit all
        // dereference mLauncher.
        mLauncher = launcher;
    }

    /** Starts the analytics SDK for the launcher once the terms are accepted (run in the background). */
    public static void initAnalytics(LauncherLoadingTermsView view) {
        UMConfigure.init(view.mLauncher, 1, null);
    }
}

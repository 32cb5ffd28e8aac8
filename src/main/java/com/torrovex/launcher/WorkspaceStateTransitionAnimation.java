package com.torrovex.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

/**
 * Moves the workspace between its states: full size for the normal state, shrunk for the
 * overview and the spring-loaded state (while an item is dragged), faded out when hidden behind
 * the drawer.
 */
public class WorkspaceStateTransitionAnimation {
    private static final float OVERVIEW_SCALE = 0.7f;
    private static final float SPRING_LOADED_SCALE = 0.8f;
    private static final int DURATION = 250;

    public final Launcher mLauncher;
    public final Workspace mWorkspace;
    /** The running change of state; null when none runs. */
    public AnimatorSet mStateAnimator;

    public WorkspaceStateTransitionAnimation(Launcher launcher, Workspace workspace) {
        mLauncher = launcher;
        mWorkspace = workspace;
    }

    /**
     * Takes the workspace from one state to another; overviewPanel is the panel of buttons shown
     * in the overview (may be the workspace's parent when there is none).
     */
    public void animateToState(int fromState, int toState, boolean animated, ViewGroup overviewPanel) {
        TransitionStates states = new TransitionStates(fromState, toState);
        // A set still running is cancelled first so two sets never drive the same scale and alpha
        // at once. A cancelled AnimatorSet still calls its listeners' end callbacks, so the old
        // set's end hook runs too.
        if (mStateAnimator != null) {
            mStateAnimator.cancel();
        }
        // Overview and overview-hidden shrink to 0.7 and spring-loaded to 0.8; every other state
        // is full size. The hidden states also fade to 0, so overview-hidden keeps the 0.7 scale
        // while invisible.
        float scale = states.stateIsOverview || states.stateIsOverviewHidden ? OVERVIEW_SCALE
                : states.stateIsSpringLoaded ? SPRING_LOADED_SCALE : 1f;
        float alpha = states.stateIsNormalHidden || states.stateIsOverviewHidden ? 0f : 1f;
        // The new state is stored before any animation, so during the animation the workspace
        // already reports the target state.
        mWorkspace.mState = toState;
        // When the parent is passed in place of a panel, it is left alone; changing its visibility
        // would hide the workspace itself.
        if (overviewPanel != null && overviewPanel != mWorkspace.getParent()) {
            overviewPanel.setVisibility(states.stateIsOverview ? View.VISIBLE : View.GONE);
        }
        // the overview panel takes the dock's place
        if (states.stateIsOverview || states.overviewToWorkspace) {
            mLauncher.getHotseat().setVisibility(states.stateIsOverview ? View.INVISIBLE : View.VISIBLE);
        }
        // Without animation the end values are set at once and the end hook is called directly. No
        // listener is added.
        if (!animated) {
            mWorkspace.setScaleX(scale);
            mWorkspace.setScaleY(scale);
            mWorkspace.setAlpha(alpha);
            mWorkspace.onEndStateTransition();
            return;
        }
        Workspace.prepareStateTransition(mWorkspace);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(mWorkspace, View.SCALE_X, scale),
                ObjectAnimator.ofFloat(mWorkspace, View.SCALE_Y, scale),
                ObjectAnimator.ofFloat(mWorkspace, View.ALPHA, alpha));
        set.setDuration(DURATION);
        AccessibilityManager am = (AccessibilityManager) mLauncher.getSystemService(
                android.content.Context.ACCESSIBILITY_SERVICE);
        boolean a11y = am != null && am.isEnabled();
        // The listener gets the page count as it is at the start, and the panel, or the
        // workspace's parent when no panel is passed.
        set.addListener(new StateTransitionAnimatorListener(this, states, mWorkspace.getChildCount(),
                a11y, overviewPanel != null ? overviewPanel : (ViewGroup) mWorkspace.getParent()));
        set.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                mWorkspace.onEndStateTransition();
            }
        });
        mStateAnimator = set;
        set.start();
    }
}

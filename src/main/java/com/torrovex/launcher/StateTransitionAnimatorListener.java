/*
 * Follows the workspace state transition animator and applies follow-up view changes. On start it
 * makes the page indicator auto-hide unless the target state is spring-loaded. A cancel is only
 * recorded. On end it always clears the owner's mStateAnimator. When the animation was not
 * canceled, it sets or clears long-click listeners on the cell layouts for P-launcher builds, and
 * moves accessibility to the overview panel when that panel is visible.
 */
package com.torrovex.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class StateTransitionAnimatorListener extends AnimatorListenerAdapter {
    final TransitionStates states;
    final boolean accessibilityEnabled;
    final int childCount;
    final ViewGroup overviewPanel;
    final WorkspaceStateTransitionAnimation owner;
    /**
     * Set by onAnimationCancel; Animator also calls onAnimationEnd after a cancel, so this flag is
     * what tells the two endings apart.
     */
    boolean canceled = false;

    public StateTransitionAnimatorListener(WorkspaceStateTransitionAnimation ani, TransitionStates state, int count, boolean a11yEnabled, ViewGroup panel) {
        owner = ani;
        states = state;
        childCount = count;
        accessibilityEnabled = a11yEnabled;
        overviewPanel = panel;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        canceled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        WorkspaceStateTransitionAnimation ani = this.owner;
        // Cleared even after a cancel, so the owner does not keep a reference to a finished
        // animator.
        ani.mStateAnimator = null;
        if (!canceled) {
            if (Utilities.IS_P_LAUNCHER) {
                // childCount was captured when the listener was built, so null children are
                // skipped.
                for (int i = 0; i < this.childCount; i++) {
                    CellLayout childAt = (CellLayout) ani.mWorkspace.getChildAt(i);
                    if (childAt != null) {
                        // In overview, the launcher handles long clicks on each page; in any other
                        // state the listener is removed.
                        if (this.states.stateIsOverview) {
                            childAt.setOnLongClickListener(ani.mLauncher);
                        } else {
                            childAt.setOnLongClickListener(null);
                        }
                    }
                }
            }

            // Runs only with accessibility enabled and the overview panel visible; it requests
            // action 64 on the panel's first child and then reports the page index change.
            if ((this.accessibilityEnabled) && (this.overviewPanel.getVisibility() == View.VISIBLE)) {
                this.overviewPanel.getChildAt(0).performAccessibilityAction(64, null);
                ani.mWorkspace.onWorkspacePageIndexChange();
            }
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Workspace workspace;
        workspace = this.owner.mWorkspace;
        ((PagedView) workspace).mPageIndicator.setShouldAutoHide(!this.states.stateIsSpringLoaded);
    }
}

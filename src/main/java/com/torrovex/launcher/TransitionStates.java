/*
 * The constructor derives every flag once from the two state ints, and all flags are final. The
 * three combined flags pick out specific transitions.
 */
package com.torrovex.launcher;

/**
 * What a change between two workspace states (Workspace.STATE_*) goes from and to.
 */
public class TransitionStates {
    public final boolean oldStateIsNormal;
    public final boolean oldStateIsSpringLoaded;
    public final boolean oldStateIsNormalHidden;
    public final boolean oldStateIsOverviewHidden;
    public final boolean oldStateIsOverview;

    public final boolean stateIsNormal;
    public final boolean stateIsSpringLoaded;
    public final boolean stateIsNormalHidden;
    public final boolean stateIsOverviewHidden;
    public final boolean stateIsOverview;

    public final boolean workspaceToOverview;
    public final boolean overviewToWorkspace;
    public final boolean allAppsToWorkspace;

    /**
     * Each flag is true only for an exact match, so a state int outside the five constants leaves
     * that side's flags all false.
     */
    public TransitionStates(int fromState, int toState) {
        oldStateIsNormal = fromState == Workspace.STATE_NORMAL;
        oldStateIsSpringLoaded = fromState == Workspace.STATE_SPRING_LOADED;
        oldStateIsNormalHidden = fromState == Workspace.STATE_NORMAL_HIDDEN;
        oldStateIsOverviewHidden = fromState == Workspace.STATE_OVERVIEW_HIDDEN;
        oldStateIsOverview = fromState == Workspace.STATE_OVERVIEW;

        stateIsNormal = toState == Workspace.STATE_NORMAL;
        stateIsSpringLoaded = toState == Workspace.STATE_SPRING_LOADED;
        stateIsNormalHidden = toState == Workspace.STATE_NORMAL_HIDDEN;
        stateIsOverviewHidden = toState == Workspace.STATE_OVERVIEW_HIDDEN;
        stateIsOverview = toState == Workspace.STATE_OVERVIEW;

        // Only these exact pairs are set; for example, going from spring-loaded to normal sets
        // none of the three.
        workspaceToOverview = oldStateIsNormal && stateIsOverview;
        overviewToWorkspace = oldStateIsOverview && stateIsNormal;
        allAppsToWorkspace = oldStateIsNormalHidden && stateIsNormal;
    }
}

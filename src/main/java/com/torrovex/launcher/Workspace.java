package com.torrovex.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.torrovex.launcher.LauncherSettings.Favorites;

import java.util.ArrayList;

/**
 * The home screen's pages of icons and widgets.
 */
public class Workspace extends PagedView implements DropTarget, DragSource,
        UninstallDropTarget$DropTargetSource {
    public static final int STATE_NORMAL = 1;
    public static final int STATE_NORMAL_HIDDEN = 2;
    public static final int STATE_SPRING_LOADED = 3;
    public static final int STATE_OVERVIEW = 4;
    public static final int STATE_OVERVIEW_HIDDEN = 5;

    /** Desktop gestures, as switched on in the gesture settings. */
    public static boolean mSwipeGestureOn = true;
    public static boolean mDoubleTapGestureOn = true;
    public static boolean mPinchGestureOn = true;
    public static boolean sTwoFingersUpDownOn = true;
    public static boolean sTwoFingersRotateOn = true;

    public Launcher mLauncher;
    /** One of the STATE_ values. */
    public int mState = STATE_NORMAL;
    public boolean mIsPageInTransition;
    /** Removes the empty page left at the end once a drop is done; null when none is waiting. */
    public Runnable mRemoveEmptyScreenRunnable;
    public boolean mDeferRemoveExtraEmptyScreen;
    /** How far a change of state has gone, 0 to 1. */
    private float mTransitionProgress = 1f;
    private final LongSparseArray<CellLayout> mWorkspaceScreens = new LongSparseArray<>();
    private final ArrayList<Long> mScreenOrder = new ArrayList<>();

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
    }

    /**
     * Tells, for each item on the workspace (and, when recursing, in its folders), whether the
     * search may stop there.
     */
    public interface ItemOperator {
        boolean evaluate(View view, ItemInfo info);
    }

    public void removeAllWorkspaceScreens() {
        removeAllViews();
        mWorkspaceScreens.clear();
        mScreenOrder.clear();
    }

    public CellLayout insertNewWorkspaceScreen(long screenId) {
        // A screen id already present returns its page and adds no second view.
        CellLayout page = mWorkspaceScreens.get(screenId);
        if (page != null) {
            return page;
        }
        page = new CellLayout(getContext(), null);
        page.setClickable(true);
        // held, the page background opens the overview; tapped there, it goes back
        page.setOnLongClickListener(mLauncher);
        page.setOnClickListener(mLauncher);
        int index = 0;
        // Keeps mScreenOrder sorted by ascending screen id, and the view goes in at the same
        // index, so page index and list position always agree. For example, inserting id 2 into
        // [1, 3] stops at index 1 and gives [1, 2, 3].
        while (index < mScreenOrder.size() && mScreenOrder.get(index) < screenId) {
            index++;
        }
        mScreenOrder.add(index, screenId);
        mWorkspaceScreens.put(screenId, page);
        addView(page, index);
        return page;
    }

    public CellLayout getScreenWithId(long screenId) {
        return mWorkspaceScreens.get(screenId);
    }

    public long getScreenIdForPageIndex(int index) {
        // An index out of range gives -1.
        return index >= 0 && index < mScreenOrder.size() ? mScreenOrder.get(index) : -1;
    }

    public int getPageIndexForScreenId(long screenId) {
        // Gives -1 for an id with no page.
        return mScreenOrder.indexOf(screenId);
    }

    /** Adds the item's view at its cells, on its page or in the dock. */
    public void addInScreen(View child, ItemInfo info) {
        CellLayout layout = info.container == Favorites.CONTAINER_HOTSEAT
                ? mLauncher.getHotseatLayout() : insertNewWorkspaceScreen(info.screenId);
        if (layout == null) {
            return;
        }
        // In the dock the rank is the column, and every item sits in row 0.
        int cellX = info.container == Favorites.CONTAINER_HOTSEAT ? info.rank : info.cellX;
        int cellY = info.container == Favorites.CONTAINER_HOTSEAT ? 0 : info.cellY;
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(cellX, cellY, info.spanX, info.spanY);
        child.setTag(info);
        layout.addViewToCellLayout(child, -1, (int) info.id, lp, true);
    }

    /** Runs the operator over every item view until it returns true. */
    public void mapOverItems(boolean recurse, ItemOperator op) {
        ArrayList<ViewGroup> containers = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            // Every child of the workspace is assumed to be a CellLayout.
            containers.add(((CellLayout) getChildAt(i)).getShortcutsAndWidgets());
        }
        CellLayout hotseat = mLauncher.getHotseatLayout();
        if (hotseat != null) {
            containers.add(hotseat.getShortcutsAndWidgets());
        }
        for (ViewGroup container : containers) {
            for (int j = 0; j < container.getChildCount(); j++) {
                View item = container.getChildAt(j);
                Object tag = item.getTag();
                // Views whose tag is not an ItemInfo reach the operator with a null info. A true
                // from the operator ends the whole search, across pages and the dock.
                if (op.evaluate(item, tag instanceof ItemInfo ? (ItemInfo) tag : null)) {
                    return;
                }
            }
        }
    }

    /** The icon view of the item with the id, on any page or in the dock. */
    public BubbleTextView getViewForId(final int id) {
        final View[] found = new View[1];
        mapOverItems(false, new FirstMatchOperator(new ItemIdOperator(id), found));
        // A folder or widget with this id gives null, because only icon views are returned.
        return found[0] instanceof BubbleTextView ? (BubbleTextView) found[0] : null;
    }

    /** The icon drawn on the text view, or null. */
    public static android.graphics.drawable.Drawable getTextViewIcon(android.widget.TextView view) {
        if (view instanceof BubbleTextView) {
            return ((BubbleTextView) view).getIcon();
        }
        android.graphics.drawable.Drawable[] drawables = view.getCompoundDrawables();
        for (android.graphics.drawable.Drawable d : drawables) {
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    /** Whether the page at the index holds no item. */
    private boolean isEmptyPage(int index) {
        View page = getChildAt(index);
        return page instanceof CellLayout && ((CellLayout) page).getShortcutsAndWidgets().getChildCount() == 0;
    }

    /**
     * Takes away the empty page at the end, after the delay; with stripEmptyScreens, every empty
     * page but the first.
     */
    public void removeExtraEmptyScreenDelayed(final boolean animate, final Runnable onComplete, int delay,
                                              final boolean stripEmptyScreens) {
        // With a delay nothing is removed now; the task is posted on this view's message queue.
        if (delay > 0) {
            postDelayed(new RemoveEmptyScreenTask(this, animate, onComplete, stripEmptyScreens), delay);
            return;
        }
        // While a drop is pending, the task is stored instead, replacing any earlier one, and
        // resetPendingState runs it.
        if (mDeferRemoveExtraEmptyScreen) {
            mRemoveEmptyScreenRunnable = new RemoveEmptyScreenTask(this, animate, onComplete, stripEmptyScreens);
            return;
        }
        mRemoveEmptyScreenRunnable = null;
        // Walks back from the last page and stops before index 0, so the first page is never
        // removed. Without stripEmptyScreens it removes at most one page and stops at the first
        // page with items. For example, with pages [A, empty, B, empty, empty] it removes only
        // page 4; with stripEmptyScreens it removes 4, 3 and 1.
        for (int i = getChildCount() - 1; i > 0; i--) {
            if (!isEmptyPage(i)) {
                if (!stripEmptyScreens) {
                    break;
                }
                continue;
            }
            // Read the id before removing the view; afterwards index i no longer points at this
            // page.
            long screenId = getScreenIdForPageIndex(i);
            removeViewAt(i);
            mWorkspaceScreens.remove(screenId);
            // The long argument boxes to a Long, so this removes the screen id by value rather
            // than by list position; an int here would remove by index instead.
            mScreenOrder.remove(screenId);
            if (!stripEmptyScreens) {
                break;
            }
        }
        // Removing pages may leave the current index past the end, so it is clamped to the last
        // remaining page, or 0.
        if (getCurrentPage() >= getChildCount()) {
            setCurrentPage(Math.max(0, getChildCount() - 1));
        }
        if (onComplete != null) {
            onComplete.run();
        }
    }

    /** Before the pages shrink for the overview: they stop taking long presses. */
    public static void prepareStateTransition(Workspace workspace) {
        workspace.mIsPageInTransition = true;
        for (int i = 0; i < workspace.getChildCount(); i++) {
            workspace.getChildAt(i).setOnLongClickListener(null);
        }
    }

    public static void setTransitionProgress(Workspace workspace, float progress) {
        workspace.mTransitionProgress = progress;
    }

    public float getTransitionProgress() {
        return mTransitionProgress;
    }

    public void onEndStateTransition() {
        mIsPageInTransition = false;
        mTransitionProgress = 1f;
        // Long presses come back only when the workspace ends in STATE_NORMAL. In the overview the
        // pages stay without them.
        if (mState == STATE_NORMAL) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setOnLongClickListener(mLauncher);
            }
        }
    }

    /** A drop is over: nothing waits any more, and the page without items at the end goes. */
    public static void resetPendingState(Workspace workspace) {
        // The flag is cleared first, so a removal that reaches removeExtraEmptyScreenDelayed with
        // no delay goes ahead instead of being stored again.
        workspace.mDeferRemoveExtraEmptyScreen = false;
        if (workspace.mRemoveEmptyScreenRunnable != null) {
            // The field is cleared before running, so the runnable cannot run twice, even if
            // running it leads back here or stores a new task.
            Runnable r = workspace.mRemoveEmptyScreenRunnable;
            workspace.mRemoveEmptyScreenRunnable = null;
            r.run();
        }
    }

    // used by home
    /** Goes back to the first page, scrolling there when animate is set. */
    public void moveToDefaultScreen(boolean animate) {
        if (getChildCount() == 0) {
            return;
        }
        if (animate) {
            snapToPage(0);
        } else {
            setCurrentPage(0);
        }
    }

    /** The view shown when a state animation of the workspace starts: its page indicator. */
    public static View getAnimatedView(Workspace workspace) {
        // Falls back to the workspace itself when the indicator is not a View.
        return workspace.mPageIndicator instanceof View ? (View) workspace.mPageIndicator : workspace;
    }

    /** Tells accessibility services which page is shown now. */
    public void onWorkspacePageIndexChange() {
        if (getChildCount() > 0) {
            // One-based for speech, using the page being scrolled to. For example, index 2 of 5
            // pages reads "Page 3 of 5".
            announceForAccessibility("Page " + (getNextPage() + 1) + " of " + getChildCount());
        }
    }

    /** Takes away every page left without items, except the first. */
    public void stripEmptyScreens() {
        removeExtraEmptyScreenDelayed(false, null, 0, true);
    }

    /** Puts an item's view on its page or in the dock while the model binds or an item is replaced. */
    public void addInScreenFromBind(View child, ItemInfo info) {
        addInScreen(child, info);
    }

    /** The launcher's drag controller; drop targets on the pages register with it. */
    public com.torrovex.launcher.dragndrop.DragController mDragController;

    // used by interact
    /** Whether the workspace is between two states (an animation to or from the drawer runs). */
    public boolean isSwitchingState() {
        return getAnimation() != null && !getAnimation().hasEnded();
    }

    /** The item view on the pages or the dock whose tag is the given item, or null. */
    public View getViewForTag(final Object tag) {
        final View[] found = new View[1];
        mapOverItems(true, new FirstMatchOperator(new TaggedItemOperator(tag, 0), found));
        return found[0];
    }

    // used by wall
    /** A tap on a page (DispatchingClickListener kind 1) brings that page to the front. */
    public static void onCellLayoutClick(Workspace workspace, CellLayout cellLayout) {
        int index = workspace.indexOfChild(cellLayout);
        // A tap on the page already shown, or on a view that is not a child page, does nothing.
        if (index >= 0 && index != workspace.getCurrentPage()) {
            workspace.snapToPage(index);
        }
    }

    /** The cell [x, y] where the item now dropped or added lands. */
    public int[] mTargetCell = new int[2];
    /** Work that waits for the drop animation; dropped once the drop has completed. */
    public Runnable mDeferredAction;
    /** The long-press menu shown over a widget or the search bar, or null. */
    public com.torrovex.launcher.setting.QuickAction mQuickAction;
    /** The item being dragged off the pages, or null when no drag started here. */
    public CellLayout.CellInfo mDragInfo;

    public static final int DRAG_MODE_NONE = 0;
    public static final int DRAG_MODE_CREATE_FOLDER = 1;
    public static final int DRAG_MODE_ADD_TO_FOLDER = 2;
    public static final int DRAG_MODE_REORDER = 3;
    private int mDragMode = DRAG_MODE_NONE;
    /** Grows over the cell where a dropped icon would make a folder. */
    private com.torrovex.launcher.folder.FolderIcon.PreviewBackground mFolderCreateBg;
    private final Alarm mFolderCreationAlarm = new Alarm();

    /** A double tap starts its action only on the plain home screen, with nothing over it. */
    public static boolean canDoubleTap(Workspace workspace) {
        // Every listed condition must hold. A running drag, an open quick menu or any floating
        // view blocks the double tap.
        return workspace.mState == STATE_NORMAL && !workspace.isSwitchingState()
                && !workspace.mIsPageInTransition
                && (workspace.mDragController == null || !workspace.mDragController.isDragging())
                && (workspace.mQuickAction == null || !workspace.mQuickAction.isShowing())
                && AbstractFloatingView.getOpenView(AbstractFloatingView.TYPE_ALL, workspace.mLauncher) == null;
    }

    /** The dragged item's view is shown again at its place and the drag forgotten. */
    public static void clearDragState(Workspace workspace, CellLayout.CellInfo dragInfo) {
        restoreDragView(dragInfo);
        workspace.mDragInfo = null;
        workspace.setDragMode(DRAG_MODE_NONE);
    }

    /**
     * The drag that started on the pages is over: when the item landed elsewhere (a folder, the
     * delete target) its view leaves its page; otherwise it shows again where it was.
     */
    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete, boolean success) {
        if (mDeferDropAfterUninstall) {
            // the uninstall screen answers first; the drop completes when the launcher resumes
            mDeferredAction = new DropCompletedRunnable(this, mDragInfo, target, d, isFlingToDelete, success);
            return;
        }
        CellLayout.CellInfo dragInfo = mDragInfo;
        if (success) {
            // A drop back on the workspace has already moved the view in onDrop. Only a drop on
            // another target takes the view off its old page or the dock.
            if (target != this && dragInfo != null && dragInfo.cell != null) {
                CellLayout parent = dragInfo.container == Favorites.CONTAINER_HOTSEAT
                        ? mLauncher.getHotseatLayout() : getScreenWithId(dragInfo.screenId);
                if (parent != null) {
                    parent.removeView(dragInfo.cell);
                }
            }
        } else {
            restoreDragView(dragInfo);
        }
        mDragInfo = null;
        setDragMode(DRAG_MODE_NONE);
        resetPendingState(this);
    }

    public static void setFolderCreateBg(Workspace workspace,
                                         com.torrovex.launcher.folder.FolderIcon.PreviewBackground bg) {
        workspace.mFolderCreateBg = bg;
    }

    public static com.torrovex.launcher.folder.FolderIcon.PreviewBackground getFolderCreateBg(Workspace workspace) {
        return workspace.mFolderCreateBg;
    }

    /** Waits over the cell, then shows that a drop there makes a folder with the icon in it. */
    public void setFolderCreationAlarm(CellLayout layout, int cellX, int cellY) {
        mFolderCreationAlarm.setOnAlarmListener(new FolderCreationAlarmListener(this, layout, cellX, cellY));
        // The ring appears only if the icon stays over the cell for 250 ms.
        mFolderCreationAlarm.setAlarm(250);
    }

    /** What a drop over the cell now under the drag would do; leaving a mode undoes its display. */
    public void setDragMode(int dragMode) {
        if (dragMode == mDragMode) {
            return;
        }
        // Only a switch into DRAG_MODE_CREATE_FOLDER keeps the folder ring and alarm. Any other
        // new mode tears them down, and repeating the current mode changes nothing.
        if (dragMode != DRAG_MODE_CREATE_FOLDER) {
            cleanupFolderCreation();
        }
        mDragMode = dragMode;
    }

    public int getDragMode() {
        return mDragMode;
    }

    private void cleanupFolderCreation() {
        if (mFolderCreateBg != null) {
            mFolderCreateBg.animateToRest();
            mFolderCreateBg = null;
        }
        mFolderCreationAlarm.setOnAlarmListener(null);
        mFolderCreationAlarm.cancelAlarm();
    }

    /**
     * One finger swiped up or down (3, 4), two pinched in or out (5, 6), moved up or down (10, 11)
     * or turned (12 anticlockwise, 13 clockwise): runs the action chosen for it, when that kind of
     * gesture is switched on.
     */
    public void handleTwoFingersGesture(int gesture) {
        // Any gesture number other than 3, 4, 5, 6, 10, 11, 12 or 13 is never enabled and does
        // nothing.
        boolean enabled = gesture == 3 || gesture == 4 ? mSwipeGestureOn
                : gesture == 5 || gesture == 6 ? mPinchGestureOn
                : gesture == 10 || gesture == 11 ? sTwoFingersUpDownOn
                : (gesture == 12 || gesture == 13) && sTwoFingersRotateOn;
        if (enabled && mState == STATE_NORMAL && !isSwitchingState()) {
            app.dock.LauncherUtils.startGestureAction(gesture, mLauncher);
        }
    }

    private android.view.GestureDetector mDoubleTapDetector;
    private com.torrovex.launcher.gesture.RotateGestureDetector mRotateDetector;
    private com.torrovex.launcher.gesture.ShoveGestureDetector mShoveDetector;
    private android.view.GestureDetector mSwipeDetector;
    private android.view.ScaleGestureDetector mPinchDetector;
    /** A second finger came down in this touch, so it is no one-finger swipe. */
    private boolean mTwoFingerTouch;

    /**
     * The desktop gestures watch every touch on the pages before the pages scroll: a double tap
     * and a swipe up or down, and with two fingers a pinch, a push up or down or a turn.
     */
    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        // All detectors are built together on the first touch, so the check on one of them covers
        // all five.
        if (mDoubleTapDetector == null) {
            mDoubleTapDetector = new android.view.GestureDetector(getContext(), new DoubleTapListener(this));
            mRotateDetector = new com.torrovex.launcher.gesture.RotateGestureDetector(new RotateListener(this));
            mShoveDetector = new com.torrovex.launcher.gesture.ShoveGestureDetector(new ShoveListener(this));
            mSwipeDetector = new android.view.GestureDetector(getContext(), new SwipeListener(this));
            mPinchDetector = new android.view.ScaleGestureDetector(getContext(), new PinchListener(this));
            // Quick scale, a double tap followed by a drag, is turned off, so a double tap reaches
            // only the double-tap detector and never starts a pinch.
            mPinchDetector.setQuickScaleEnabled(false);
        }
        if (mState == STATE_NORMAL) {
            mDoubleTapDetector.onTouchEvent(ev);
            // Resets on every ACTION_DOWN, then stays set for the rest of the touch once a second
            // pointer has appeared. A touch that goes down, adds a finger and lifts it again is
            // still treated as two-finger until the next down, so it never counts as a swipe.
            mTwoFingerTouch = ev.getActionMasked() != android.view.MotionEvent.ACTION_DOWN
                    && (mTwoFingerTouch || ev.getPointerCount() > 1);
            if (mSwipeGestureOn && !mTwoFingerTouch) {
                mSwipeDetector.onTouchEvent(ev);
            }
            if (mPinchGestureOn) {
                mPinchDetector.onTouchEvent(ev);
            }
            if (sTwoFingersRotateOn) {
                mRotateDetector.onTouchEvent(ev);
            }
            if (sTwoFingersUpDownOn) {
                mShoveDetector.onTouchEvent(ev);
            }
        }
        // The detectors only watch. Every event still goes on to the paging and to the pages'
        // children.
        return super.dispatchTouchEvent(ev);
    }

    // used by interact: drag and drop
    /** Set while a drop on the uninstall target waits for the system uninstall screen. */
    private boolean mDeferDropAfterUninstall;

    /** Shows the dragged view again at its place, its cells taken again. */
    private static void restoreDragView(CellLayout.CellInfo dragInfo) {
        if (dragInfo == null || dragInfo.cell == null) {
            return;
        }
        dragInfo.cell.setVisibility(View.VISIBLE);
        // The item's parent is the page's item container, whose parent is the CellLayout. A
        // detached view gets its visibility back but no cells marked.
        if (dragInfo.cell.getParent() != null && dragInfo.cell.getParent().getParent() instanceof CellLayout) {
            ((CellLayout) dragInfo.cell.getParent().getParent()).markCellsAsOccupiedForView(dragInfo.cell);
        }
    }

    /**
     * Starts dragging the item's view off its page or the dock; its cells are free for the drop.
     * Without a pre-drag condition the view hides at once, else when the real drag starts.
     */
    public void startDrag(CellLayout.CellInfo cellInfo, com.torrovex.launcher.dragndrop.DragOptions options) {
        View child = cellInfo.cell;
        mDragInfo = cellInfo;
        CellLayout layout = mLauncher.getCellLayout(cellInfo.container, cellInfo.screenId);
        if (layout != null) {
            // Freeing the cells now lets acceptDrop treat the item's own place as empty, so the
            // item can be dropped onto cells that overlap where it started. restoreDragView marks
            // them again when the drop fails.
            layout.markCellsAsUnoccupiedForView(child);
        }
        if (options.preDragCondition == null) {
            // With a pre-drag condition the view stays visible, for example under the widget menu,
            // until the drag really begins.
            child.setVisibility(INVISIBLE);
        }
        mDragController.startDrag(this, (ItemInfo) child.getTag(), options);
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return true;
    }

    @Override
    public boolean supportsAppInfoDropTarget() {
        return true;
    }

    @Override
    public void deferCompleteDropAfterUninstallActivity() {
        mDeferDropAfterUninstall = true;
    }

    /** The uninstall screen has answered: the waiting drop completes now. */
    @Override
    public void onDragObjectRemoved(boolean success) {
        // The flag is cleared before the deferred action runs, so a drop completion it triggers is
        // not deferred a second time.
        mDeferDropAfterUninstall = false;
        if (mDeferredAction != null) {
            mDeferredAction.run();
        }
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    /** What the drag over the pages had set up when it left them: the drop makes or fills a folder. */
    private boolean mCreateUserFolderOnDrop;
    private boolean mAddToExistingFolderOnDrop;
    /** The cell last under the drag; a new cell starts its folder feedback anew. */
    private int[] mDragOverCell = {-1, -1};

    @Override
    public void onDragEnter(DragObject d) {
        mCreateUserFolderOnDrop = false;
        mAddToExistingFolderOnDrop = false;
        mDragOverCell = new int[] {-1, -1};
    }

    /**
     * An icon held over another icon makes, after the alarm, the ring of a new folder; held over
     * a folder it will go into that folder.
     */
    @Override
    public void onDragOver(DragObject d) {
        CellLayout layout = getCurrentDropLayout();
        int[] cell = layout != null ? cellUnder(layout, d) : new int[] {-1, -1};
        // Moves within the same cell return early. Otherwise every move event would cancel and
        // restart the 250 ms alarm, and it would never fire while the finger jitters.
        if (cell[0] == mDragOverCell[0] && cell[1] == mDragOverCell[1]) {
            return;
        }
        mDragOverCell = cell;
        setDragMode(DRAG_MODE_NONE);
        cleanupFolderCreation();
        View child = itemForFolderDrop(layout, cell, d);
        if (child instanceof BubbleTextView) {
            setFolderCreationAlarm(layout, cell[0], cell[1]);
        } else if (child instanceof com.torrovex.launcher.folder.FolderIcon) {
            setDragMode(DRAG_MODE_ADD_TO_FOLDER);
            // held there, the folder opens and takes the drag
            mFolderCreationAlarm.setOnAlarmListener(((com.torrovex.launcher.folder.FolderIcon) child).newOpenAlarmListener());
            // Held 800 ms over a folder, the folder opens.
            mFolderCreationAlarm.setAlarm(800);
        }
    }

    @Override
    public void onDragExit(DragObject d) {
        // Both flags must be read before setDragMode(DRAG_MODE_NONE) clears the mode, because
        // acceptDrop and onDrop run after the exit and rely on these flags.
        mCreateUserFolderOnDrop = mDragMode == DRAG_MODE_CREATE_FOLDER;
        mAddToExistingFolderOnDrop = mDragMode == DRAG_MODE_ADD_TO_FOLDER;
        mDragOverCell = new int[] {-1, -1};
        setDragMode(DRAG_MODE_NONE);
    }

    /** The cell of the page under the drag point (drag layer coordinates). */
    private int[] cellUnder(CellLayout layout, DragObject d) {
        int[] pos = new int[2];
        Utilities.getDescendantCoordRelativeToAncestor(layout, mLauncher.getDragLayer(), pos, false);
        int[] cell = new int[2];
        // Drag points are in drag-layer coordinates, so the page's offset in the drag layer is
        // subtracted. For example, d.x = 540 with the page at x = 40 gives 500 inside the page.
        layout.pointToCellExact(d.x - pos[0], d.y - pos[1], cell);
        return cell;
    }

    /** The app icon or folder at the cell that a dragged app icon can make or join a folder with, or null. */
    private View itemForFolderDrop(CellLayout layout, int[] cell, DragObject d) {
        if (layout == null || !(d.dragInfo instanceof ShortcutInfo) || cell[0] < 0 || cell[1] < 0) {
            return null;
        }
        View child = layout.getChildAt(cell[0], cell[1]);
        // The dragged item's own view never counts as a folder target.
        if (child == null || (mDragInfo != null && child == mDragInfo.cell)) {
            return null;
        }
        return child instanceof BubbleTextView && child.getTag() instanceof ShortcutInfo
                || child instanceof com.torrovex.launcher.folder.FolderIcon ? child : null;
    }

    @Override
    public void prepareAccessibilityDrop() {
    }

    /** The page shown now, under the drag. */
    private CellLayout getCurrentDropLayout() {
        return getScreenWithId(getScreenIdForPageIndex(getCurrentPage()));
    }

    /**
     * An icon, folder or widget lands on the cell of the shown page under the drop point (drag
     * layer coordinates) when its cells there are all free; the cell goes to mTargetCell.
     */
    @Override
    public boolean acceptDrop(DragObject d) {
        CellLayout layout = getCurrentDropLayout();
        ItemInfo info = d.dragInfo;
        if (layout == null || mState != STATE_NORMAL || !(info instanceof ShortcutInfo
                || info instanceof FolderInfo || info instanceof LauncherAppWidgetInfo
                || info instanceof PendingAddItemInfo)) {
            return false;
        }
        int[] cell = cellUnder(layout, d);
        View child = itemForFolderDrop(layout, cell, d);
        // A folder drop lands on an occupied cell on purpose, so the free-cell check below is
        // skipped for it.
        if (mCreateUserFolderOnDrop && child instanceof BubbleTextView
                || mAddToExistingFolderOnDrop && child instanceof com.torrovex.launcher.folder.FolderIcon) {
            mTargetCell = cell;
            return true;
        }
        // Spans below 1 count as 1. For example, on a 4-column page a widget 2 cells wide at x = 3
        // gives 3 + 2 = 5 > 4 and is refused.
        int spanX = Math.max(1, info.spanX);
        int spanY = Math.max(1, info.spanY);
        if (cell[0] < 0 || cell[1] < 0 || cell[0] + spanX > layout.mCountX || cell[1] + spanY > layout.mCountY) {
            return false;
        }
        // Every cell the item would cover must be free. Any one occupied cell refuses the whole
        // drop.
        for (int x = cell[0]; x < cell[0] + spanX; x++) {
            for (int y = cell[1]; y < cell[1] + spanY; y++) {
                if (layout.isOccupied(x, y)) {
                    return false;
                }
            }
        }
        mTargetCell = cell;
        return true;
    }

    /** Moves the dragged view to the target cell of the shown page and its row with it. */
    @Override
    public void onDrop(DragObject d) {
        ItemInfo info = d.dragInfo;
        if (info instanceof PendingAddItemInfo) {
            // a widget from the list: the launcher binds it and stores it at the cell
            new AddPendingItemRunnable(this, (PendingAddItemInfo) info, Favorites.CONTAINER_DESKTOP,
                    getScreenIdForPageIndex(getCurrentPage()), info).run();
            return;
        }
        // A view dragged from the pages is reused. From elsewhere only a shortcut gets a new view,
        // and any other item is dropped with nothing added.
        View cell = mDragInfo != null ? mDragInfo.cell
                : info instanceof ShortcutInfo ? mLauncher.createShortcut((ShortcutInfo) info) : null;
        if (cell == null) {
            return;
        }
        if (mDragInfo != null) {
            // The view must leave its old parent before addInScreen, because Android refuses to
            // add a view that still has a parent.
            CellLayout from = mLauncher.getCellLayout(mDragInfo.container, mDragInfo.screenId);
            if (from != null) {
                from.removeView(cell);
            }
        }
        long screenId = getScreenIdForPageIndex(getCurrentPage());
        CellLayout layout = getScreenWithId(screenId);
        View target = itemForFolderDrop(layout, mTargetCell, d);
        if (createUserFolderIfNecessary(target, layout, screenId, info)
                || addToExistingFolderIfNecessary(target, info)) {
            return;
        }
        // The stored position is taken from mTargetCell, which acceptDrop set for this drop.
        mLauncher.getModelWriter().addOrMoveItemInDatabase(info, Favorites.CONTAINER_DESKTOP, screenId,
                mTargetCell[0], mTargetCell[1]);
        addInScreen(cell, info);
        cell.setVisibility(VISIBLE);
    }

    /** Dropped on an app icon after the alarm: a new folder takes that icon's cell, holding both. */
    private boolean createUserFolderIfNecessary(View target, CellLayout layout, long screenId, ItemInfo dragged) {
        if (!mCreateUserFolderOnDrop || !(target instanceof BubbleTextView)) {
            return false;
        }
        // Flags are cleared, so a later drop does not make a folder from stale state.
        mCreateUserFolderOnDrop = false;
        ShortcutInfo destInfo = (ShortcutInfo) target.getTag();
        // The new folder takes the target icon's cell, which is mTargetCell as set by acceptDrop.
        layout.removeView(target);
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.title = "";
        mLauncher.getModelWriter().addItemToDatabase(folderInfo, Favorites.CONTAINER_DESKTOP, screenId,
                mTargetCell[0], mTargetCell[1]);
        com.torrovex.launcher.folder.FolderIcon folderIcon =
                com.torrovex.launcher.folder.FolderIcon.createFolderIcon(mLauncher, layout);
        folderIcon.applyFolderInfo(mLauncher, folderInfo);
        addInScreen(folderIcon, folderInfo);
        folderInfo.add(destInfo, false);
        folderInfo.add((ShortcutInfo) dragged, true);
        return true;
    }

    /** Dropped on a folder: the icon goes in at its end. */
    private boolean addToExistingFolderIfNecessary(View target, ItemInfo dragged) {
        if (!mAddToExistingFolderOnDrop || !(target instanceof com.torrovex.launcher.folder.FolderIcon)) {
            return false;
        }
        mAddToExistingFolderOnDrop = false;
        ((com.torrovex.launcher.folder.FolderIcon) target).mInfo.add((ShortcutInfo) dragged, true);
        return true;
    }

    /**
     * The long-press menu of a widget on the pages: a widget with looks to choose from offers
     * them; any other offers its actions (102 remove, 105 edit for the launcher's own widgets,
     * 110 clock styles, 111 next animation). Moving the finger on then drags the widget. With the
     * desktop locked the lock dialog shows instead and false is returned.
     */
    public boolean showQuickAction(View child, LauncherAppWidgetInfo item) {
        // The lock dialog shows only while the lock setting is on and isUnlockOver5Minute holds.
        if (app.dock.LauncherUtils.getBooleanCustomDefault(mLauncher, "ui_desktop_lock_desktop", false)
                && com.torrovex.launcher.util.UIUtils.isUnlockOver5Minute()) {
            com.torrovex.launcher.util.UIUtils.showDesktopLockDialog(mLauncher);
            return false;
        }
        android.graphics.Rect rect = new android.graphics.Rect();
        child.getGlobalVisibleRect(rect);
        // With no provider the name is empty, so none of the class-name checks below match.
        String name = item.providerName != null ? item.providerName.getClassName() : "";
        View widgetView = child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0
                ? ((ViewGroup) child).getChildAt(0) : null;
        if (widgetView instanceof com.torrovex.launcher.widget.custom.ParallaxWeatherView) {
            mQuickAction = new com.torrovex.launcher.setting.QuickAction(mLauncher, child, rect, child,
                    new QuickActionTypeListener(this, child));
            mQuickAction.addColorSelect(widgetView);
        } else {
            View[] samsungClockView = {com.torrovex.launcher.widget.custom.SamsungClockWidget.class.getName()
                    .equals(name) ? child : null};
            mQuickAction = new com.torrovex.launcher.setting.QuickAction(mLauncher, child, rect, child,
                    new WidgetActionListener(this, name, child, item, samsungClockView));
            boolean clock = samsungClockView[0] != null;
            boolean compose = com.torrovex.launcher.widget.custom.ComposeClockWeatherWidget.class.getName().equals(name);
            // Must equal the number of addItem calls below: remove always, plus one each for a
            // custom widget, the clock and the compose widget. For example, the clock widget alone
            // gives 1 + 0 + 1 + 0 = 2 items, 110 and 102.
            mQuickAction.setItemNum(1 + (item.isCustomWidget() ? 1 : 0) + (clock ? 1 : 0) + (compose ? 1 : 0));
            if (clock) {
                mQuickAction.addItem(110, com.welrovan.oreo.R.drawable.qm_widget, com.welrovan.oreo.R.string.quickmenu_clock_styles);
            }
            if (compose) {
                mQuickAction.addItem(111, com.welrovan.oreo.R.drawable.qm_widget, com.welrovan.oreo.R.string.quickmenu_next_animation);
            }
            if (item.isCustomWidget()) {
                mQuickAction.addItem(105, com.welrovan.oreo.R.drawable.qm_edit, com.welrovan.oreo.R.string.quickmenu_edit);
            }
            mQuickAction.addItem(102, com.welrovan.oreo.R.drawable.qm_remove, com.welrovan.oreo.R.string.quickmenu_remove);
        }
        mQuickAction.show();
        mLauncher.addBlurWorkspace().targetViewRef = new java.lang.ref.WeakReference<>(child);
        // A drag is started only when none is running. The pre-drag condition keeps the widget in
        // place until the finger moves on from the menu.
        if (mDragController != null && !mDragController.isDragging()) {
            com.torrovex.launcher.dragndrop.DragOptions options = new com.torrovex.launcher.dragndrop.DragOptions();
            options.preDragCondition = new PreDragChildCondition(this, child);
            startDrag(new CellLayout.CellInfo(child, item), options);
        }
        return true;
    }

    /** Asks once, after the first run's welcome and guide, for usage access for the smart desktop. */
    public void showUsageAccessDialog() {
        // The flag is stored before the dialog shows, so dismissing or backing out of it still
        // counts as asked.
        com.torrovex.launcher.setting.LauncherPrefs.putBoolean(mLauncher, "pref_usage_access_asked", true);
        new androidx.appcompat.app.AlertDialog.Builder(mLauncher).setTitle(com.welrovan.oreo.R.string.usage_access_title)
                .setMessage(com.welrovan.oreo.R.string.use_time_request_permission_toast)
                .setPositiveButton(com.welrovan.oreo.R.string.access_notification_dialog_positive, new UsageAccessClickListener(this))
                .setNegativeButton(com.welrovan.oreo.R.string.later, new DismissClickListener()).show();
    }
}

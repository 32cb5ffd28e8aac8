/*
 * An open folder that sits in the drag layer above the workspace and lets its icons be reordered,
 * dragged out, renamed and recoloured. animateOpen closes any other open folder, attaches this
 * one, centres it, works out from the icon's position how far to scale and move it, and runs a 0
 * to 1 animator. handleClose runs the same update listener from 1 to 0, or calls closeComplete at
 * once. Dragging moves a gap (mEmptyCellRank) through the pages on timed alarms, and each drop
 * rewrites every item's position in the database.
 */
package com.torrovex.launcher.folder;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import app.colorpicker.ColorPickerDialog;

import com.welrovan.oreo.R;
import com.torrovex.launcher.AbstractFloatingView;
import com.torrovex.launcher.Alarm;
import com.torrovex.launcher.DragSource;
import com.torrovex.launcher.DropTarget;
import com.torrovex.launcher.FolderInfo;
import com.torrovex.launcher.ItemInfo;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherSettings;
import com.torrovex.launcher.ShortcutInfo;
import com.torrovex.launcher.dragndrop.DragController;
import com.torrovex.launcher.dragndrop.DragLayer;
import com.torrovex.launcher.pageindicators.PageIndicatorDots;
import com.torrovex.launcher.views.ColorListView;
import com.torrovex.launcher.views.PreviewImageView;

import storage.IconDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;

/**
 * An open folder: a header with the editable name and the colour buttons, the pages of icons and
 * a page indicator. It grows out of its FolderIcon and shrinks back into it.
 */
public class Folder extends AbstractFloatingView implements DragSource, DropTarget,
        View.OnClickListener, View.OnLongClickListener, FolderInfo.FolderListener {

    /** One UI 3 style: the icon hides while its folder is open and takes the background colour. */
    public static boolean IS_ONE_UI3_STYLE = true;

    /**
     * Here mState starts at STATE_NONE and closeComplete sets it to STATE_SMALL; while it is
     * STATE_ANIMATING, isDropEnabled refuses drops and onRemove skips its empty-folder check.
     */
    static final int STATE_NONE = -1;
    static final int STATE_SMALL = 0;
    static final int STATE_ANIMATING = 1;
    static final int STATE_OPEN = 2;

    /**
     * Every change of target rank restarts this alarm, so the finger must rest over a new rank
     * this long before the reorder listener runs.
     */
    private static final int REORDER_DELAY = 250;
    /**
     * Delay before the scroll-hint listener runs once the drag stays at a page edge in one
     * direction.
     */
    private static final int ON_EXIT_CLOSE_DELAY = 400;
    /**
     * Shared by the open and close animators and by the background fade.
     */
    private static final int OPEN_DURATION = 300;
    /**
     * Page-edge directions for mCurrentScrollDir and mScrollHintDir; SCROLL_NONE means the drag is
     * at no edge.
     */
    private static final int SCROLL_NONE = -1;
    private static final int SCROLL_LEFT = 0;
    private static final int SCROLL_RIGHT = 1;
    /** Option flag: the folder has been opened once, so no first-open animation is needed again. */
    private static final int FLAG_OPENED_ONCE = 4;

    public final Launcher mLauncher;
    public FolderInfo mInfo;
    public FolderIcon mFolderIcon;
    public FolderPagedView mContent;
    public EditText mFolderName;
    public PageIndicatorDots mPageIndicator;
    public DragController mDragController;

    public int mState = STATE_NONE;
    /**
     * The rank where the dragged item will land: its old rank after a long press, or the rank
     * allocated for a new item in an external drag. onDrop clamps it to the item count.
     */
    public int mEmptyCellRank;
    public int mTargetRank;
    /**
     * Reset to -1 on drag enter, so the first drag-over always differs from it and arms the
     * reorder alarm.
     */
    public int mPrevTargetRank;
    public int mCurrentScrollDir = SCROLL_NONE;
    public int mScrollHintDir = SCROLL_NONE;
    /**
     * While this alarm is pending, handleDragOver ignores every event.
     */
    public final Alarm mScrollPauseAlarm = new Alarm();
    private final Alarm mReorderAlarm = new Alarm();
    private final Alarm mOnScrollHintAlarm = new Alarm();

    private View mHeader;
    private View mFooter;
    private View mFirstHeaderButton;
    private View mSecondHeaderButton;
    private View mColorPickerPanel;
    private ColorListView mColorPickerOverlay;
    /**
     * Maps each colour to its swatch view; getFolderColorByView looks it up the other way.
     */
    private final EnumMap<Folder$FolderColor, View> mColorViews = new EnumMap<>(Folder$FolderColor.class);
    private PreviewImageView mPreviewView;

    /**
     * A factor of 1.5 makes the slowing at the end of the motion stronger than a plain
     * deceleration.
     */
    private final Interpolator mOpenInterpolator = new DecelerateInterpolator(1.5f);
    /**
     * Set by prepareOpenAnimation: the folder's scale and offset at the start of opening, and the
     * icon preview's scale and offset at its end.
     */
    private float mStartScaleX = 1f;
    private float mStartScaleY = 1f;
    private float mStartTranslationX;
    private float mStartTranslationY;
    private float mPreviewEndScaleX = 1f;
    private float mPreviewEndScaleY = 1f;
    private float mPreviewEndTranslationX;
    private float mPreviewEndTranslationY;

    private boolean mIsEditingName;
    private boolean mDragInProgress;
    private boolean mIsExternalDrag;
    /**
     * Set by onRemove when the folder runs out of items while open; onDropCompleted then replaces
     * the folder and clears the flag.
     */
    private boolean mDeleteFolderOnDropCompleted;
    /**
     * Set once replaceFolderWithFinalItem leaves one item or none, so the folder is not replaced
     * twice and its rows are not rewritten.
     */
    private boolean mDestroyed;
    /**
     * The current background colour, which is also the starting colour of the full colour picker.
     */
    private int mBackgroundColor;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
        setAlwaysDrawnWithCacheEnabled(false);
        // Any value other than folder_galaxy_note_style, including no value at all, selects the
        // One UI 3 style; the field is static, so the folder built last sets it for every folder.
        String style = PreferenceManager.getDefaultSharedPreferences(context).getString("ui_folder_style", null);
        IS_ONE_UI3_STYLE = !"folder_galaxy_note_style".equals(style);
    }

    /** Inflates a closed folder from its layout. */
    public static Folder fromXml(Launcher launcher) {
        // With no parent, the layout root's params are dropped; animateOpen gives the folder
        // DragLayer.LayoutParams when it attaches it.
        return (Folder) launcher.getLayoutInflater().inflate(R.layout.user_folder, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = findViewById(R.id.folder_content);
        mContent.setFolder(this);
        mPageIndicator = findViewById(R.id.folder_page_indicator);
        mContent.mPageIndicator = mPageIndicator;
        mHeader = findViewById(R.id.folder_header);
        mFooter = findViewById(R.id.folder_footer);
        mFolderName = findViewById(R.id.folder_name);
        mFolderName.setCustomSelectionActionModeCallback(new Folder$1());
        mFolderName.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mFolderName.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's Done action commits the name in the same way that losing focus does.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                doneEditingFolderName();
                return true;
            }
            return false;
        });
        mFolderName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                startEditingFolderName();
            } else if (mIsEditingName) {
                doneEditingFolderName();
            }
        });
        mFirstHeaderButton = findViewById(R.id.folder_icon_color_button);
        mSecondHeaderButton = findViewById(R.id.folder_bg_color_button);
        mColorPickerPanel = findViewById(R.id.folder_color_picker_panel);
        mColorPickerOverlay = findViewById(R.id.folder_bg_color_list);
        mColorPickerOverlay.setOnColorSelectListener(this);
        mColorViews.put(Folder$FolderColor.FOLDER_COLOR_1, findViewById(R.id.folder_color_1));
        mColorViews.put(Folder$FolderColor.FOLDER_COLOR_2, findViewById(R.id.folder_color_2));
        mColorViews.put(Folder$FolderColor.FOLDER_COLOR_3, findViewById(R.id.folder_color_3));
        mColorViews.put(Folder$FolderColor.FOLDER_COLOR_4, findViewById(R.id.folder_color_4));
        mColorViews.put(Folder$FolderColor.FOLDER_COLOR_5, findViewById(R.id.folder_color_5));
        // One listener serves all five swatches.
        Folder$3 colorClick = new Folder$3(this);
        for (View v : mColorViews.values()) {
            v.setOnClickListener(colorClick);
        }
        mFirstHeaderButton.setOnClickListener(this);
        mSecondHeaderButton.setOnClickListener(this);
        // Built once and reused on every open; prepareOpenAnimation detaches it before adding it
        // again.
        mPreviewView = new PreviewImageView(getContext(), null);
    }

    /** Binds the folder to its info and icon, sorted as the icon shows them. */
    public void bind(FolderInfo info) {
        mInfo = info;
        // Sorting a copy leaves info.contents in its own order.
        ArrayList<ShortcutInfo> children = new ArrayList<>(info.contents);
        Collections.sort(children, new Folder$21());
        mContent.bindItems(children);
        // Registers this folder for the info's onAdd and onRemove callbacks.
        mInfo.addListener(this);
        if (!TextUtils.isEmpty(mInfo.title)) {
            mFolderName.setText(mInfo.title);
            mFolderName.setHint(null);
        } else {
            mFolderName.setText("");
            mFolderName.setHint(R.string.folder_hint_text);
        }
        // Read for each folder from IconDatabase under pref_folder_background_color_ plus the
        // folder id, together with the profile key, falling back to the default folder background
        // colour.
        mBackgroundColor = IconDatabase.getInstance(getContext()).getInt(
                getResources().getColor(R.color.folder_background_color_default),
                IconDatabase.getProfileKey(getContext()), "pref_folder_background_color_" + info.id);
        applyBackgroundColor(this, mBackgroundColor);
        updateBackgroundPreview(this);
    }

    public void setFolderIcon(FolderIcon icon) {
        mFolderIcon = icon;
    }

    public void setDragController(DragController dragController) {
        mDragController = dragController;
    }

    public FolderInfo getInfo() {
        return mInfo;
    }

    public View getHeader() {
        return mHeader;
    }

    public int getItemCount() {
        return mContent.getItemCount();
    }

    // ---- name editing ----

    public void startEditingFolderName() {
        mIsEditingName = true;
        // The hint is cleared after the keyboard has come up, so it never flashes empty first.
        post(new Folder$5(this));
    }

    static void onHintCleared(Folder folder) {
        // Selecting the whole name lets the first keystroke replace it.
        folder.mFolderName.selectAll();
        InputMethodManager imm = (InputMethodManager) folder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(folder.mFolderName, 0);
        }
    }

    public void doneEditingFolderName() {
        // Because of this guard, the focus listener, the Done action and handleClose can all call
        // this method, and only the first call saves.
        if (!mIsEditingName) {
            return;
        }
        mIsEditingName = false;
        CharSequence newTitle = mFolderName.getText().toString();
        // The title is written to the database even when it has not changed.
        mInfo.setTitle(newTitle);
        mLauncher.getModelWriter().updateItemInDatabase(mInfo);
        // An emptied name brings back the hint text.
        if (TextUtils.isEmpty(newTitle)) {
            mFolderName.setHint(R.string.folder_hint_text);
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mFolderName.getWindowToken(), 0);
        }
        mFolderName.clearFocus();
    }

    // ---- colours ----

    Folder$FolderColor getFolderColorByView(View view) {
        // A linear search of the five entries; a view that is not one of the swatches gives null.
        for (java.util.Map.Entry<Folder$FolderColor, View> e : mColorViews.entrySet()) {
            if (e.getValue() == view) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Shows the icon colour swatches in the header in place of the name, or hides them again. */
    void toggleColorPicker() {
        // When the panel is visible, it fades out over 150 ms, the name's alpha is set to 0, its
        // animation listener is cleared and Folder$33's onAnimationEnd is called directly. When
        // the panel is hidden, a 1 to 0 animator drives Folder$29, the name fades out and the
        // panel fades in from 0.
        if (mColorPickerPanel.getVisibility() == VISIBLE) {
            mColorPickerPanel.animate().alpha(0f).setDuration(150).setListener(new Folder$32(this, 0)).start();
            mFolderName.setAlpha(0f);
            mFolderName.animate().setListener(null);
            new Folder$33(0, this).onAnimationEnd(null);
        } else {
            ValueAnimator hide = ValueAnimator.ofFloat(1f, 0f);
            hide.setDuration(150);
            hide.addUpdateListener(new Folder$29(this));
            hide.start();
            mFolderName.animate().alpha(0f).setDuration(150).setListener(new Folder$12(this, 1)).start();
            mColorPickerPanel.setAlpha(0f);
            mColorPickerPanel.setVisibility(VISIBLE);
            mColorPickerPanel.animate().alpha(1f).setDuration(150).setListener(null).start();
        }
    }

    /** A background colour was picked from the swatch list. */
    public void onColorSelected(int color) {
        // The swatch list and the full picker both go through a Folder$28.
        new Folder$28(this).onColorSelected(color);
    }

    /** Opens the full colour picker for the background. */
    public void onCustomColorSelected() {
        // The picker opens on the current background colour.
        ColorPickerDialog.show((Activity) mLauncher, mBackgroundColor, false, new Folder$28(this));
    }

    static void applyBackgroundColor(Folder folder, int color) {
        folder.mBackgroundColor = color;
        // A new rounded drawable is built on each call; the field is set first so that later
        // picker opens start from this colour.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(folder.getResources().getDimension(R.dimen.folder_corner_radius));
        folder.setBackground(bg);
    }

    static void updateBackgroundPreview(Folder folder) {
        folder.mColorPickerOverlay.setColor(folder.mBackgroundColor);
    }

    @Override
    public void onClick(View v) {
        if (v == mFirstHeaderButton) {
            toggleColorPicker();
        } else if (v == mSecondHeaderButton) {
            // Shows the overlay when it is not visible and hides it when it is.
            mColorPickerOverlay.animVisible(mColorPickerOverlay.getVisibility() != VISIBLE);
        }
    }

    // ---- opening and closing ----

    @Override
    protected boolean isOfType(int type) {
        // A bit test, so any type mask that includes TYPE_FOLDER matches.
        return (type & TYPE_FOLDER) != 0;
    }

    /** Opens the folder, growing it out of its icon. */
    public void animateOpen() {
        // Opening this folder closes any other open folder, with animation.
        Folder openFolder = (Folder) getOpenView(TYPE_FOLDER, mLauncher);
        if (openFolder != null && openFolder != this) {
            openFolder.close(true);
        }
        DragLayer dragLayer = mLauncher.getDragLayer();
        mIsOpen = true;
        // Only a detached folder is attached here; a folder already in the layer keeps its place
        // and params.
        if (getParent() == null) {
            FolderController controller = new FolderController(mLauncher);
            android.animation.ObjectAnimator bgFade = controller.attachFolderToDragLayer(this);
            dragLayer.addView(this, new DragLayer.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The controller may return no fade, and then no fade runs.
            if (bgFade != null) {
                bgFade.setDuration(OPEN_DURATION).start();
            }
        }
        // Drops into the open folder need it registered as a drop target; closeComplete removes
        // it.
        if (mDragController != null) {
            mDragController.addDropTarget(this);
        }
        mContent.setCurrentPage(0);
        // AT_MOST keeps the folder within the drag layer. centerAboveIcon and prepareOpenAnimation
        // use the measured size, so this call must come before them.
        measure(MeasureSpec.makeMeasureSpec(dragLayer.getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(dragLayer.getHeight(), MeasureSpec.AT_MOST));
        centerAboveIcon(dragLayer);
        prepareOpenAnimation(dragLayer);

        // The name starts a quarter of its last laid-out width to the left; before the first
        // layout that width is 0.
        mFolderName.setTranslationX(-mFolderName.getWidth() / 4f);
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(OPEN_DURATION);
        anim.addUpdateListener(new Folder$26(this));
        anim.addListener(new Folder$11(this, 1));
        anim.addListener(new Folder$8(this, new Folder$7(this, 0)));
        // Folder$10 is told whether the folder lacks FLAG_OPENED_ONCE.
        anim.addListener(new Folder$10(this, !mInfo.hasOption(FLAG_OPENED_ONCE)));
        // Content and footer draw into hardware layers while the animator runs.
        mContent.setLayerType(LAYER_TYPE_HARDWARE, null);
        mFooter.setLayerType(LAYER_TYPE_HARDWARE, null);
        anim.start();
    }

    private void centerAboveIcon(DragLayer dragLayer) {
        // Centres the folder in the drag layer wherever the icon is: a 1080x1920 layer and an
        // 800x900 folder give left 140 and top 510. The folder must already have
        // DragLayer.LayoutParams, as animateOpen's addView gives it.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
        int left = (dragLayer.getWidth() - width) / 2;
        int top = (dragLayer.getHeight() - height) / 2;
        lp.width = width;
        lp.height = height;
        lp.x = left;
        lp.y = top;
        // customPosition with x and y, and the margins, all carry the same spot.
        lp.customPosition = true;
        lp.leftMargin = left;
        lp.topMargin = top;
        setLayoutParams(lp);
    }

    /** Works out where the folder starts (over its icon) and where the icon preview ends. */
    private void prepareOpenAnimation(DragLayer dragLayer) {
        Rect iconRect = new Rect();
        // The icon's window position minus the layer's window position gives the icon's rect in
        // layer coordinates; a missing icon, or one not yet laid out, leaves the rect empty.
        if (mFolderIcon != null && mFolderIcon.getWidth() > 0) {
            int[] loc = new int[2];
            int[] layerLoc = new int[2];
            mFolderIcon.getLocationInWindow(loc);
            dragLayer.getLocationInWindow(layerLoc);
            iconRect.set(loc[0] - layerLoc[0], loc[1] - layerLoc[1],
                    loc[0] - layerLoc[0] + mFolderIcon.getWidth(), loc[1] - layerLoc[1] + mFolderIcon.getHeight());
        }
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
        // At least 1, so the ratios below never divide by zero.
        float width = Math.max(1, getMeasuredWidth());
        float height = Math.max(1, getMeasuredHeight());
        // With no icon rect, the folder starts at half size in place and no preview is added.
        if (iconRect.isEmpty()) {
            mStartScaleX = mStartScaleY = 0.5f;
            mStartTranslationX = mStartTranslationY = 0f;
            mPreviewEndScaleX = mPreviewEndScaleY = 1f;
            mPreviewEndTranslationX = mPreviewEndTranslationY = 0f;
            return;
        }
        // Example: an icon 160x160 centred at (300, 1500) and a folder 800x900 at x 140, y 510, so
        // centred at (540, 960). The folder starts at scale 0.2 by about 0.18 with offset (-240,
        // 540); the preview ends scaled 5 by 5.625 and moved (240, -540), so it covers the folder.
        mStartScaleX = iconRect.width() / width;
        mStartScaleY = iconRect.height() / height;
        mStartTranslationX = iconRect.centerX() - (lp.x + width / 2f);
        mStartTranslationY = iconRect.centerY() - (lp.y + height / 2f);
        mPreviewEndScaleX = width / iconRect.width();
        mPreviewEndScaleY = height / iconRect.height();
        mPreviewEndTranslationX = -mStartTranslationX;
        mPreviewEndTranslationY = -mStartTranslationY;

        // The preview is reused, so it leaves any old parent before it is added at the icon's
        // rect.
        mPreviewView.copy(mFolderIcon);
        if (mPreviewView.getParent() != null) {
            mPreviewView.removeFromParent();
        }
        DragLayer.LayoutParams plp = new DragLayer.LayoutParams(iconRect.width(), iconRect.height());
        plp.leftMargin = iconRect.left;
        plp.topMargin = iconRect.top;
        plp.x = iconRect.left;
        plp.y = iconRect.top;
        plp.customPosition = true;
        dragLayer.addView(mPreviewView, plp);
    }

    @Override
    protected void handleClose(boolean animate) {
        // An unfinished rename is saved first, even when the folder is not attached.
        if (mIsEditingName) {
            doneEditingFolderName();
        }
        if (getParent() == null) {
            return;
        }
        if (animate) {
            DragLayer dragLayer = mLauncher.getDragLayer();
            // Recomputed from the icon's current position, so the folder shrinks back to where the
            // icon is now.
            prepareOpenAnimation(dragLayer);
            // Running from 1 to 0 plays the open update listener backwards.
            ValueAnimator anim = ValueAnimator.ofFloat(1f, 0f);
            anim.setDuration(OPEN_DURATION);
            anim.addUpdateListener(new Folder$26(this));
            anim.addListener(new Folder$11(this, 0));
            anim.addListener(new Folder$11(this, 1));
            anim.start();
        } else {
            closeComplete(this);
        }
        // Runs at once on both paths, just after any close animation has started.
        new FolderController(mLauncher).detachFolderFromDragLayerImmediate();
    }

    static void closeComplete(Folder folder) {
        ViewGroup parent = (ViewGroup) folder.getParent();
        if (parent != null) {
            parent.removeView(folder);
        }
        // Undoes animateOpen: removes the icon preview, the drop target and focus, shows the icon
        // again, and resets scale, alpha and the open state.
        folder.mPreviewView.removeFromParent();
        if (folder.mDragController != null) {
            folder.mDragController.removeDropTarget(folder);
        }
        folder.clearFocus();
        if (folder.mFolderIcon != null) {
            folder.mFolderIcon.setVisibility(VISIBLE);
            folder.mFolderIcon.requestFocus();
        }
        folder.setScaleX(1f);
        folder.setScaleY(1f);
        folder.setAlpha(1f);
        folder.mIsOpen = false;
        folder.mState = STATE_SMALL;
        // A folder with one item or none is replaced here only when no drag is running; after a
        // drag, onDropCompleted checks again.
        if (folder.getItemCount() <= 1 && !folder.mDragInProgress) {
            folder.replaceFolderWithFinalItem();
        }
    }

    /** Replaces the folder by its last item, or removes it when empty. */
    public void replaceFolderWithFinalItem() {
        // Skipped once mDestroyed is set, which happens only when one item or none remains after
        // the replacement step.
        if (mDestroyed) {
            return;
        }
        new Folder$7(this, 1).run();
        mDestroyed = mInfo.contents.size() <= 1;
    }

    // ---- drag and drop ----

    @Override
    public boolean onLongClick(View v) {
        Object tag = v.getTag();
        // Only shortcut and app icons start a drag; any other view returns false.
        if (tag instanceof ShortcutInfo) {
            ShortcutInfo item = (ShortcutInfo) tag;
            // The item's rank becomes the gap, and the item leaves both the view and the info
            // before the drag starts, so a drop back into the folder adds it again through onDrop.
            mEmptyCellRank = item.rank;
            mContent.removeItem(v);
            mInfo.remove(item, true);
            mDragInProgress = true;
            if (mDragController != null) {
                mDragController.startDrag(this, item, null);
            }
            // The long press is consumed even when no drag controller is set.
            return true;
        }
        return false;
    }

    /** A drag from outside the folder is entering it: make room at the end. */
    public void beginExternalDrag() {
        // onDrop checks mIsExternalDrag to add the item through the info rather than straight into
        // contents.
        mEmptyCellRank = mContent.allocateRankForNewItem();
        mIsExternalDrag = true;
        mDragInProgress = true;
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
    public boolean isDropEnabled() {
        return mState != STATE_ANIMATING;
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        // Only apps and shortcuts are accepted; every other item type is refused.
        int itemType = d.dragInfo.itemType;
        return itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION
                || itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
    }

    @Override
    public void onDragEnter(DragObject d) {
        mPrevTargetRank = -1;
        mOnScrollHintAlarm.cancelAlarm();
        new FolderController(mLauncher).onDragEnter(this);
    }

    @Override
    public void onDragOver(DragObject d) {
        handleDragOver(d);
    }

    /** Follows the drag: moves the gap under the finger, and turns the page at the edges. */
    void handleDragOver(DragObject d) {
        // Drag-overs are ignored while the pause alarm of a page scroll is pending.
        if (mScrollPauseAlarm.alarmPending()) {
            return;
        }
        int[] loc = new int[2];
        mContent.getLocationInWindow(loc);
        // The drag coordinates minus the content's window position give a point inside the
        // content.
        int x = d.x - loc[0];
        int y = d.y - loc[1];
        mTargetRank = mContent.findNearestArea(x, y);
        // Only a change of rank rearms the alarm: moving from rank 3 to 4 and resting runs the
        // reorder 250 ms later, while reaching 5 before then cancels the move to 4.
        if (mTargetRank != mPrevTargetRank) {
            mReorderAlarm.cancelAlarm();
            mReorderAlarm.setOnAlarmListener(new Folder$13(this, 0));
            mReorderAlarm.setAlarm(REORDER_DELAY);
            mPrevTargetRank = mTargetRank;
        }
        // The outer tenth on each side is a scroll zone. With content 1000 px wide, that is x
        // below 100 or above 900; left counts only past the first page and right only before the
        // last page.
        int edge = mContent.getWidth() / 10;
        int dir = SCROLL_NONE;
        if (x < edge && mContent.getNextPage() > 0) {
            dir = SCROLL_LEFT;
        } else if (x > mContent.getWidth() - edge && !mContent.isLastPage()) {
            dir = SCROLL_RIGHT;
        }
        // Leaving the edge cancels the hint. Staying at the same edge does not restart the 400 ms
        // count, because the alarm is set only when the direction changes.
        if (dir == SCROLL_NONE) {
            mOnScrollHintAlarm.cancelAlarm();
            mScrollHintDir = SCROLL_NONE;
        } else if (mScrollHintDir != dir) {
            mScrollHintDir = dir;
            mCurrentScrollDir = dir;
            mOnScrollHintAlarm.setOnAlarmListener(new Folder$OnScrollHintListener(this, d));
            mOnScrollHintAlarm.setAlarm(ON_EXIT_CLOSE_DELAY);
        }
    }

    @Override
    public void onDragExit(DragObject d) {
        // All three alarms stop, so no reorder or page turn fires after the drag has left.
        mReorderAlarm.cancelAlarm();
        mOnScrollHintAlarm.cancelAlarm();
        mScrollPauseAlarm.cancelAlarm();
        mScrollHintDir = SCROLL_NONE;
        new FolderController(mLauncher).onDragExit(this);
        // Leaving the folder with an item dragged out of it closes the folder.
        if (!d.dragComplete && d.dragSource == this) {
            close(true);
        }
    }

    @Override
    public void onDrop(DragObject d) {
        ShortcutInfo si;
        // Any other drag info is taken to be an AppInfo and wrapped in a new ShortcutInfo.
        if (d.dragInfo instanceof ShortcutInfo) {
            si = (ShortcutInfo) d.dragInfo;
        } else {
            si = new ShortcutInfo((com.torrovex.launcher.AppInfo) d.dragInfo);
        }
        // Clamped so that a gap past the end appends: a gap at rank 7 with 5 items lands at 5.
        int rank = Math.min(mEmptyCellRank, mContent.getItemCount());
        if (mIsExternalDrag) {
            // onAdd makes its view and moves its row into the folder
            mInfo.add(si, rank, true);
        } else {
            mContent.createAndAddViewForRank(si, rank);
            // The view is made here and the item is inserted straight into contents at the clamped
            // rank; itemsChanged then reports the change.
            mInfo.contents.add(Math.min(rank, mInfo.contents.size()), si);
            mInfo.itemsChanged(true);
        }
        mIsExternalDrag = false;
        mDragInProgress = false;
        // Every item's position is rewritten, because the drop can shift the ranks after it.
        updateItemLocationsInDatabase();
    }

    @Override
    public void prepareAccessibilityDrop() {
        mReorderAlarm.cancelAlarm();
    }

    @Override
    public void onDropCompleted(View target, DragObject d, boolean isFlingToDelete, boolean success) {
        mDragInProgress = false;
        // On a successful drop elsewhere, a folder flagged by onRemove is replaced, and Folder$18
        // is posted.
        if (success) {
            if (mDeleteFolderOnDropCompleted && target != this) {
                replaceFolderWithFinalItem();
            }
            if (target != this && target != null) {
                post(new Folder$18(this));
            }
        } else if (d.dragInfo instanceof ShortcutInfo) {
            // Nothing took the item: it goes back where it was.
            ShortcutInfo info = (ShortcutInfo) d.dragInfo;
            // Nothing took the item, so it goes back to its old rank, both as a view and in the
            // info.
            mContent.createAndAddViewForRank(info, info.rank);
            mInfo.add(info, info.rank, false);
        }
        mDeleteFolderOnDropCompleted = false;
        if (!mDestroyed) {
            // a folder replaced by its last item holds no rows any more
            updateItemLocationsInDatabase();
        }
        // A closed folder left with one item or none is handed to Folder$6, posted to the drag
        // layer.
        if (getItemCount() <= 1 && !mIsOpen) {
            mLauncher.getDragLayer().post(new Folder$6(this));
        }
    }

    private void updateItemLocationsInDatabase() {
        for (View v : mContent.getItemsInReadingOrder()) {
            ItemInfo info = (ItemInfo) v.getTag();
            // Screen 0 is passed for every item; cellX and cellY come from each item's own info.
            mLauncher.getModelWriter().moveItemInDatabase(info, mInfo.id, 0, info.cellX, info.cellY);
        }
    }

    // ---- FolderInfo.FolderListener ----

    @Override
    public void onAdd(ShortcutInfo item, int rank) {
        // Does nothing when the item already has a view, so an item whose view was made first gets
        // no second view and no database write.
        if (mContent.getViewForInfo(item) == null) {
            mContent.createAndAddViewForRank(item, rank);
            mLauncher.getModelWriter().addOrMoveItemInDatabase(item, mInfo.id, 0, item.cellX, item.cellY);
        }
    }

    @Override
    public void onRemove(ShortcutInfo item) {
        View v = mContent.getViewForInfo(item);
        if (v != null) {
            mContent.removeItem(v);
        }
        // While animating, only the view is removed and the empty-folder check is skipped.
        if (mState == STATE_ANIMATING) {
            return;
        }
        if (getItemCount() <= 1) {
            // When open, the flag lets onDropCompleted replace the folder after it closes; when
            // closed, Folder$6 is posted instead.
            if (mIsOpen) {
                mDeleteFolderOnDropCompleted = true;
                close(true);
            } else {
                mLauncher.getDragLayer().post(new Folder$6(this));
            }
        }
    }

    @Override
    public void onTitleChanged(CharSequence title) {
    }

    @Override
    public void onItemsChanged(boolean animate) {
    }

    // ---- accessors used by the animation and header listeners ----

    static View getFirstHeaderButton(Folder folder) {
        return folder.mFirstHeaderButton;
    }

    static View getSecondHeaderButton(Folder folder) {
        return folder.mSecondHeaderButton;
    }

    /**
     * Returns the same view as getFirstHeaderButton.
     */
    static View getIconColorButton(Folder folder) {
        return folder.mFirstHeaderButton;
    }

    static View getColorPickerPanel(Folder folder) {
        return folder.mColorPickerPanel;
    }

    static ColorListView getColorPickerOverlay(Folder folder) {
        return folder.mColorPickerOverlay;
    }

    static EnumMap<Folder$FolderColor, View> getColorViews(Folder folder) {
        return folder.mColorViews;
    }

    static View getHeaderView(Folder folder) {
        return folder.mHeader;
    }

    static View getFooter(Folder folder) {
        return folder.mFooter;
    }

    static PreviewImageView getPreviewView(Folder folder) {
        return folder.mPreviewView;
    }

    static Interpolator getOpenInterpolator(Folder folder) {
        return folder.mOpenInterpolator;
    }

    static float getStartScaleX(Folder folder) {
        return folder.mStartScaleX;
    }

    static float getStartScaleY(Folder folder) {
        return folder.mStartScaleY;
    }

    static float getStartTranslationX(Folder folder) {
        return folder.mStartTranslationX;
    }

    static float getStartTranslationY(Folder folder) {
        return folder.mStartTranslationY;
    }

    static float getPreviewEndScaleX(Folder folder) {
        return folder.mPreviewEndScaleX;
    }

    static float getPreviewEndScaleY(Folder folder) {
        return folder.mPreviewEndScaleY;
    }

    static float getPreviewEndTranslationX(Folder folder) {
        return folder.mPreviewEndTranslationX;
    }

    static float getPreviewEndTranslationY(Folder folder) {
        return folder.mPreviewEndTranslationY;
    }
}

/*
 * Builds a bottom sheet of widget cells at run time, attaches it to the launcher's drag layer and
 * lets a long press drag a widget out of it. The two populateAndShow methods only collect
 * WidgetItem lists, from one app's package or from the whole model, and pass them with a title to
 * show. show adds a cell from makeCell for each item, attaches the sheet and slides it up. A tap
 * shows a hint toast. A long press turns the cell's tagged item into a PendingAddWidgetInfo,
 * starts a drag with this sheet as its source and removes the sheet at once.
 */
package com.torrovex.launcher.widget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovex.launcher.AbstractFloatingView;
import com.torrovex.launcher.DragSource;
import com.torrovex.launcher.DropTarget;
import com.torrovex.launcher.ItemInfo;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherAppWidgetProviderInfo;
import com.torrovex.launcher.model.PackageItemInfo;
import com.torrovex.launcher.model.WidgetItem;
import com.torrovex.launcher.model.WidgetsModel;
import com.torrovex.launcher.util.PackageUserKey;
import com.welrovan.oreo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A sheet sliding up from the bottom of the screen with the widgets of the pressed app, or from
 * the overview with every widget that can be placed: each with its preview, name and size in
 * cells.
 */
public class WidgetsBottomSheet extends AbstractFloatingView implements View.OnClickListener,
        View.OnLongClickListener, DragSource {
    private final Launcher mLauncher;

    public WidgetsBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetsBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLauncher = Launcher.getLauncher(context);
        setOrientation(VERTICAL);
    }

    /** Fills the sheet with the item's widgets and slides it in over the drag layer. */
    public void populateAndShow(ItemInfo itemInfo) {
        // Widgets are looked up by the package of the target component. An item without a target
        // component gets an empty list, and the sheet still opens, showing only its title.
        List<AppWidgetProviderInfo> widgets = itemInfo.getTargetComponent() == null ? null
                : mLauncher.getWidgetsForPackageUser(new PackageUserKey(itemInfo.getTargetComponent().getPackageName()));
        ArrayList<WidgetItem> items = new ArrayList<>();
        if (widgets != null) {
            for (AppWidgetProviderInfo info : widgets) {
                // Each platform provider is wrapped for the launcher and labelled through the
                // package manager, so the cell shows the label the provider declares.
                items.add(new WidgetItem(LauncherAppWidgetProviderInfo.fromProviderInfo(info),
                        info.loadLabel(getContext().getPackageManager())));
            }
        }
        show(getContext().getString(R.string.widgets_bottom_sheet_title, itemInfo.title), items);
    }

    /** Fills the sheet with every widget of the model, the launcher's own first, and slides it in. */
    public void populateAndShow(WidgetsModel model) {
        ArrayList<WidgetItem> items = new ArrayList<>();
        for (Map.Entry<PackageItemInfo, ArrayList<WidgetItem>> entry : model.mWidgetsList.entrySet()) {
            // Entries from the launcher's own package are inserted at index 0 and all others are
            // appended in the map's iteration order; for example, entries A, own, B give the order
            // own, A, B.
            items.addAll(getContext().getPackageName().equals(entry.getKey().packageName) ? 0 : items.size(),
                    entry.getValue());
        }
        show(getContext().getString(R.string.widget_button_text), items);
    }

    private void show(String titleText, List<WidgetItem> items) {
        TextView title = findViewById(R.id.title);
        if (title != null) {
            title.setText(titleText);
        }
        ViewGroup list = findViewById(R.id.widgets);
        // When the layout has no widgets container, the cells go straight into the sheet itself.
        if (list == null) {
            list = this;
        }
        for (WidgetItem item : items) {
            list.addView(makeCell(item));
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        mLauncher.getDragLayer().addView(this, lp);
        mIsOpen = true;
        // Posted so that the sheet has been laid out and getHeight returns its real height. The
        // sheet is moved down by that height, off the bottom edge, and then slides back up over
        // 267 ms.
        post(() -> {
            setTranslationY(getHeight());
            animate().translationY(0).setDuration(267).start();
        });
    }

    private View makeCell(WidgetItem item) {
        LauncherAppWidgetProviderInfo info = item.widgetInfo;
        Context context = getContext();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (8 * dm.density);
        cell.setPadding(pad, pad, pad, pad);
        ImageView preview = new ImageView(context);
        // Custom widgets show their preview resource. Other widgets load their preview from the
        // provider at the screen density, and show the provider's icon when there is no preview.
        Drawable image = info.isCustomWidget ? context.getDrawable(info.previewImage)
                : info.loadPreviewImage(context, dm.densityDpi);
        if (image == null && !info.isCustomWidget) {
            image = info.loadIcon(context, dm.densityDpi);
        }
        preview.setImageDrawable(image);
        preview.setAdjustViewBounds(true);
        // Tall previews are capped at 120 dp, and adjustViewBounds lets the view narrow its width
        // to keep the aspect ratio.
        preview.setMaxHeight((int) (120 * dm.density));
        cell.addView(preview);
        TextView name = new TextView(context);
        name.setText(item.label);
        name.setTextColor(0xDE000000);
        name.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.addView(name);
        TextView dims = new TextView(context);
        // Spans below 1 are shown as 1, the same way PendingAddWidgetInfo sizes the placed item,
        // so a 0 × 2 provider reads as 1 × 2.
        int spanX = Math.max(1, info.spanX);
        int spanY = Math.max(1, info.spanY);
        dims.setText(context.getString(R.string.widget_dims_format, spanX, spanY));
        dims.setGravity(Gravity.CENTER_HORIZONTAL);
        dims.setTextColor(0x8A000000);
        cell.addView(dims);
        // The tag carries the item to onLongClick, which builds the pending widget from it.
        cell.setTag(item);
        cell.setOnClickListener(this);
        cell.setOnLongClickListener(this);
        return cell;
    }

    /** A tap only tells how widgets are placed: they are touched and held, then dragged. */
    @Override
    public void onClick(View v) {
        Toast.makeText(getContext(), R.string.long_press_widget_to_add, Toast.LENGTH_SHORT).show();
    }

    /** A held widget is dragged to the pages: dropped on free cells, the launcher adds it there. */
    @Override
    public boolean onLongClick(View v) {
        PendingAddWidgetInfo pending = new PendingAddWidgetInfo((WidgetItem) v.getTag());
        // The sheet is the drag source, and it declines both the delete and the app-info drop
        // targets.
        mLauncher.getWorkspace().mDragController.startDrag(this, pending, null);
        // Closed without animation as soon as the drag starts, so only the dragged widget remains
        // on screen.
        close(false);
        return true;
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return false;
    }

    @Override
    public boolean supportsAppInfoDropTarget() {
        return false;
    }

    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete, boolean success) {
    }

    @Override
    protected void handleClose(boolean animate) {
        final ViewGroup parent = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
        if (parent == null) {
            return;
        }
        if (animate) {
            // Slides down by its own height over 200 ms and is detached only when that ends; a
            // sheet with no parent has nothing to close.
            animate().translationY(getHeight()).setDuration(200).withEndAction(() -> parent.removeView(this)).start();
        } else {
            parent.removeView(this);
        }
    }

    @Override
    protected boolean isOfType(int type) {
        // Matches any type mask that contains the sheet's bit.
        return (type & TYPE_WIDGETS_BOTTOM_SHEET) != 0;
    }
}

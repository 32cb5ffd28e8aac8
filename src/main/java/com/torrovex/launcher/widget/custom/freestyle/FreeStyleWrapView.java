package com.torrovex.launcher.widget.custom.freestyle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import freestyle.FreeStylePrefs;
import freestyle.StyleController;

/**
 * Holds the free-style view of one widget and sets it up from that widget's stored settings:
 * style, animation option and icon size.
 */
public class FreeStyleWrapView extends FrameLayout {
    private final FreeStyleWidgetView freeStyleWidgetView;
    /**
     * Stays -1 until setAppWidget runs; until then reload does nothing.
     */
    private int appWidgetId = -1;

    public FreeStyleWrapView(Context context) {
        this(context, null);
    }

    public FreeStyleWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        freeStyleWidgetView = new FreeStyleWidgetView(context);
        addView(freeStyleWidgetView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FreeStyleWidgetView getFreeStyleWidgetView() {
        return freeStyleWidgetView;
    }

    /** Sets the view up for the widget; shapes added earlier by an embedding widget are dropped. */
    public void setAppWidget(int appWidgetId) {
        this.appWidgetId = appWidgetId;
        freeStyleWidgetView.clearShapes();
        int style = FreeStylePrefs.getStyle(getContext(), appWidgetId);
        // A negative stored style selects the custom style.
        StyleController controller = StyleController.create(getContext(), appWidgetId, style < 0 ? StyleController.STYLE_CUSTOM : style);
        controller.mode = 1;
        controller.option = FreeStylePrefs.getOption(getContext(), appWidgetId);
        // The icon percent is set before the controller attaches and updates, so the first layout
        // uses it.
        freeStyleWidgetView.iconPercent = FreeStylePrefs.getPercent(getContext(), appWidgetId);
        controller.attach(freeStyleWidgetView);
        controller.update();
    }

    /** Reads the widget's settings again, after they were edited. */
    public void reload() {
        // Embedded views are skipped, because setAppWidget would clear the shapes their host
        // added.
        if (appWidgetId != -1 && !freeStyleWidgetView.embedded) {
            setAppWidget(appWidgetId);
        }
    }

    @Override
    public String toString() {
        return "FreeStyleWrapView{appWidgetId=" + appWidgetId + ", slots=" + freeStyleWidgetView.getSlotCount() + "}";
    }
}

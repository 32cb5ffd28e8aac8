/*
 * Builds and shows a popup of quick actions placed around an anchor rectangle, with a triangular
 * arrow pointing at the anchor. Callers fill it with addItem rows (after setItemNum when dividers
 * are wanted) or with a grid of type previews through addColorSelect, then call show. show
 * measures the content, places it above, below or centered on the anchor, and inserts the arrow.
 * Row clicks, back-key releases and taps outside the content all trigger a delayed dismiss and a
 * report to the onActionListener, and the window's own dismissal calls onDismiss.
 */
package com.torrovex.launcher.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.widget.custom.ParallaxWeatherView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every action row, and as the key and touch listener for the
 * content view, so all user input is routed through the three overridden methods below.
 */
public final class QuickAction implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener {
    private final LayoutInflater mInflater;
    private final View mTarget;
    private final Context mContext;
    /**
     * Reused by onTouch to hold the content view's hit rectangle, so no new Rect is allocated for
     * each touch.
     */
    private final Rect mScrollRect;
    private final PopupWindow mPopupWindow;
    protected final ViewGroup mContentView;
    private final onActionListener mListener;
    private final View mPView;
    private final int mScreenWidth;
    private final int mScreenHeight;
    /**
     * Anchor bounds in the same coordinate space that showAtLocation uses, because show compares
     * them directly with the screen width and height and passes the derived offsets straight to
     * the window.
     */
    private final Rect mAnchor;
    private final LinearLayout mItemGroup;
    private int mArrowPaddingLeft = 0;
    private int mArrowPaddingRight = 0;
    /**
     * The arrow inserted by the latest show call. It is kept so the next show can remove it before
     * adding a fresh one.
     */
    private View mArrowView;

    /**
     * mNum and mCount drive divider visibility in addItem. With the defaults of 1 and 1, no row
     * gets a divider.
     */
    private int mNum = 1;
    private int mCount = 1;

    /**
     * onActionClick receives a row's id tag, or 100 when the popup is closed by back or by an
     * outside tap. onTypeClick receives a preview key string from addColorSelect.
     */
    public interface onActionListener {
        void onActionClick(int resId);
        void onDismiss();
        void onTypeClick(String type);
    }

    public QuickAction(Context context, View target, Rect anchor, View pView, onActionListener listener) {
        mScrollRect = new Rect();
        this.mListener = listener;
        this.mAnchor = anchor;
        this.mContext = context;
        this.mTarget = target;
        this.mPView = pView;
        // Screen size is read once here, so later rotation is not reflected in show's placement
        // math.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.mScreenWidth = windowManager.getDefaultDisplay().getWidth();
        this.mScreenHeight = windowManager.getDefaultDisplay().getHeight();
        this.mInflater = LayoutInflater.from(context);
        this.mContentView = (ViewGroup) mInflater.inflate(R.layout.quickaction, null);
        // Key and touch listeners sit on the content view itself. This is why onKey and onTouch
        // only see events delivered to the popup's content.
        this.mContentView.setOnKeyListener(this);
        this.mContentView.setOnTouchListener(this);
        this.mPopupWindow = new PopupWindow(mContentView);
        this.mItemGroup = mContentView.findViewById(R.id.tracks);
        Resources res = context.getResources();
        this.mArrowPaddingLeft = res.getDimensionPixelOffset(R.dimen.qa_arrow_padding_left);
        this.mArrowPaddingRight = res.getDimensionPixelOffset(R.dimen.qa_arrow_padding_right);
        // The lambda captures the constructor argument rather than the field. Every way the window
        // closes, including the delayed dismiss, ends in onDismiss.
        this.mPopupWindow.setOnDismissListener(() -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    public final void addColorSelect(View desktopView) {
        LinearLayout linearLayout = mItemGroup;
        // The container is attached directly into the item group, so the lookups below search the
        // whole group. Calling this twice would inflate a second container, and findViewById would
        // return the first match.
        mInflater.inflate(R.layout.custom_widget_popup_container, linearLayout, true);
        List<Drawable> typeDrawable = new ArrayList<>();
        List<String> typeList = new ArrayList<>();
        RecyclerView typeRv = linearLayout.findViewById(R.id.type_rv);
        Context mContext = this.mContext;
        int padding = Utilities.pxFromDp(12.0f, mContext.getResources().getDisplayMetrics());
        // Only a ParallaxWeatherView fills the lists. For any other view both lists stay empty, so
        // the grid shows zero items.
        if (desktopView instanceof ParallaxWeatherView) {
            View widgetConfigColorContainer = linearLayout.findViewById(R.id.widget_config_color_container);
            if (widgetConfigColorContainer != null) {
                widgetConfigColorContainer.setVisibility(View.GONE);
            }
            View colorSection = linearLayout.findViewById(R.id.color_section);
            if (colorSection != null) {
                colorSection.setVisibility(View.GONE);
            }
            // The six drawables and the six keys below are parallel lists. The preview at index n
            // reports the key at index n, so both lists must keep the same order and length.
            typeDrawable.add(mContext.getResources().getDrawable(R.drawable.parallax_animal_weather_preview));
            typeDrawable.add(mContext.getResources().getDrawable(R.drawable.parallax_beach_weather_preview));
            typeDrawable.add(mContext.getResources().getDrawable(R.drawable.parallax_emoji_weather_preview));
            typeDrawable.add(mContext.getResources().getDrawable(R.drawable.parallax_food_weather_preview));
            typeDrawable.add(mContext.getResources().getDrawable(R.drawable.parallax_gift_weather_preview));
            typeDrawable.add(mContext.getResources().getDrawable(R.drawable.parallax_walking_weather_preview));
            typeList.add("parallax_weather_key_1");
            typeList.add("parallax_weather_key_2");
            typeList.add("parallax_weather_key_3");
            typeList.add("parallax_weather_key_4");
            typeList.add("parallax_weather_key_5");
            typeList.add("parallax_weather_key_6");
        }
        int size = Utilities.pxFromDp(72.0f, mContext.getResources().getDisplayMetrics());
        // Two columns. The width fits two 120dp cells plus three paddings (left, middle, right),
        // and the height fits four 72dp rows. For example, on a density of 2.0 with 12dp padding,
        // the width is 3·24 + 2·240 = 552px and the height is 4·144 = 576px.
        typeRv.setLayoutManager(new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false));
        ViewGroup.LayoutParams layoutParams = typeRv.getLayoutParams();
        layoutParams.width = (padding * 3) + Utilities.pxFromDp(120.0f, mContext.getResources().getDisplayMetrics()) * 2;
        layoutParams.height = Utilities.pxFromDp(72.0f, mContext.getResources().getDisplayMetrics()) * 4;
        ViewGroup typeContainer = linearLayout.findViewById(R.id.type_container);
        typeRv.setPadding(padding, 0, 0, 0);
        // The container, when present, gets the same size as the grid so that it wraps it exactly.
        if (typeContainer != null) {
            ViewGroup.LayoutParams containerParams = typeContainer.getLayoutParams();
            containerParams.width = (padding * 3) + Utilities.pxFromDp(120.0f, mContext.getResources().getDisplayMetrics()) * 2;
            containerParams.height = Utilities.pxFromDp(72.0f, mContext.getResources().getDisplayMetrics()) * 4;
        }
        typeRv.setAdapter(new RecyclerView.Adapter<TypeHolder>() {
            @Override
            public int getItemCount() {
                return typeDrawable.size();
            }

            @Override
            public void onBindViewHolder(@NonNull TypeHolder holder, int position) {
                holder.iv.setImageDrawable(typeDrawable.get(position));
                ImageView iv = holder.iv;
                ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                // Each preview is made twice as wide as the height given in the item layout.
                layoutParams.width = layoutParams.height * 2;
                iv.setOnClickListener(view -> {
                    if (mListener != null) {
                        // The position is read when the click happens, not when the item is bound,
                        // so it follows the holder if items are rebound.
                        mListener.onTypeClick(typeList.get(holder.getBindingAdapterPosition()));
                    }
                });
            }

            @NonNull
            @Override
            public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.custom_widget_popup_select_type_image_item, parent, false);
                return new TypeHolder(imageView);
            }
        });
        typeRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int dd = padding;
                parent.getChildAdapterPosition(view);
                // Each grid cell gets only a top offset equal to the padding. Horizontal spacing
                // comes from the grid's left padding and cell sizes.
                outRect.top = dd;
            }
        });
    }

    /**
     * The id is stored as the tag on both the text and the row, so a click on either reaches
     * onClick with the same Integer and is forwarded as onActionClick(id).
     */
    public final void addItem(int id, int resId, int titleId) {
        LinearLayout linearLayout = mItemGroup;
        try {
            ViewGroup actionItem = (ViewGroup) mInflater.inflate(R.layout.quickactionitem, linearLayout, false);
            TextView shortcutText = actionItem.findViewById(R.id.deep_shortcut);
            shortcutText.setTag(id);
            shortcutText.setFocusable(true);
            @SuppressLint("UseCompatLoadingForDrawables") Drawable drawable = mContext.getResources().getDrawable(resId);
            // The tint is applied to a wrapped drawable before it is set as the icon background
            // further down.
            DrawableCompat.setTint(DrawableCompat.wrap(drawable), Color.GRAY);
            shortcutText.setText(titleId);
            shortcutText.setOnClickListener(this);
            actionItem.setTag(id);
            actionItem.setOnClickListener(this);
            actionItem.findViewById(R.id.deep_shortcut_icon).setBackgroundDrawable(drawable);
            View divider = actionItem.findViewById(R.id.divider);
            // A divider is shown only while mCount is below mNum. After setItemNum(3), the first
            // two rows added get a divider and the third and later rows do not, because mCount
            // stops at 3.
            if (mCount < mNum) {
                divider.setVisibility(View.VISIBLE);
                mCount++;
            } else {
                divider.setVisibility(View.GONE);
            }
            linearLayout.addView(actionItem);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the window is not showing. Otherwise the window closes 50 ms later, so
     * isShowing still returns true during that gap.
     */
    public final void dismiss() {
        if (!mPopupWindow.isShowing()) {
            return;
        }
        Runnable mDismissAction = () -> {
            mPopupWindow.dismiss();
        };
        mContentView.postDelayed(mDismissAction, 50);
    }

    public final boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * The popup is dismissed before the listener is told. Views without an Integer tag only
     * dismiss it.
     */
    @Override
    public final void onClick(View v) {
        dismiss();
        Object tag = v.getTag();
        if (tag != null && tag instanceof Integer) {
            int position = (Integer) tag;
            if (mListener != null) {
                mListener.onActionClick(position);
            }
        }
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Handles only back-key events that are not ACTION_DOWN, in practice the release. It
        // consumes them even when the popup is already hidden, and lets the down event and every
        // other key pass through.
        if (event.getAction() != KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPopupWindow.isShowing()) {
                dismiss();
                if (mListener != null) {
                    mListener.onActionClick(100);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only a finger lift counts. If it lands outside the content view's hit rectangle while
        // showing, the popup closes, 100 is reported, and the event is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            mContentView.getHitRect(mScrollRect);
            if (mPopupWindow.isShowing() && !mScrollRect.contains(x, y)) {
                dismiss();
                if (mListener != null) {
                    mListener.onActionClick(100);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Resets the divider counter, so this must be called before the addItem calls it is meant to
     * govern.
     */
    public final void setItemNum(int i) {
        this.mCount = 1;
        this.mNum = i;
    }

    public final void show() {
        PopupWindow popupWindow = mPopupWindow;
        if (popupWindow.isShowing()) {
            dismiss();
        }
        ViewGroup viewGroup = mContentView;
        if (viewGroup != null) {
            if (mArrowView != null) {
                viewGroup.removeView(mArrowView);
                mArrowView = null;
            }
            popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // The content is measured with WRAP_CONTENT passed as the measure spec, and the
            // measured size drives all placement below.
            viewGroup.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
            viewGroup.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            viewGroup.setFocusableInTouchMode(true);
            viewGroup.setFocusable(true);
            // Focus on the content view lets onKey receive the back key.
            viewGroup.requestFocus();
            int measuredHeight = viewGroup.getMeasuredHeight();
            int measuredWidth = viewGroup.getMeasuredWidth();
            // 1 when the popup sits above the anchor, 0 otherwise; also the arrow's child index
            int i = 0;
            Rect rect = mAnchor;
            int centerX = rect.centerX();
            // Horizontal offset: centered on the anchor, then shifted left if it would overflow
            // the right edge, clamped at 0, and centered on screen when wider than 80% of it. For
            // example, with a screen of 1080, content of 400 and an anchor centerX of 1000, the
            // start is 800, then 1200 > 1080 gives 680. Content of 900 exceeds 864, so it becomes
            // 90.
            int width = centerX - measuredWidth / 2;
            int screenWidth = mScreenWidth;
            if (measuredWidth > screenWidth) {
                width = 0;
            }
            if (centerX + measuredWidth / 2 > screenWidth) {
                width = screenWidth - measuredWidth;
            }
            if (width < 0) {
                width = 0;
            }
            if ((float) measuredWidth > 0.8f * screenWidth) {
                width = (screenWidth - measuredWidth) / 2;
            }
            int height = rect.height();
            int i2 = mScreenHeight;
            // An anchor taller than 80% of the screen keeps the popup vertically centered on it,
            // with the arrow first. Otherwise the popup goes above when the anchor's top exceeds
            // the content height, e.g. top 500 and height 300 give y 200 with i = 1, and below at
            // the anchor's bottom when it does not.
            boolean z = ((float) height) / ((float) i2) > 0.8f;
            int centerY = rect.centerY() - measuredHeight / 2;
            if (!z) {
                int i3 = rect.top;
                if (i3 > measuredHeight) {
                    i = 1;
                    centerY = i3 - measuredHeight;
                } else {
                    centerY = rect.bottom;
                    i = 0;
                }
            }
            // Anchor center relative to the popup's left edge. In the example above this is 1000 −
            // 680 = 320.
            int arrowCenter = centerX - width;
            Context context = mContext;
            View viewArrow = new View(context);
            int arrowWidth = mContext.getResources().getDimensionPixelSize(R.dimen.deep_shortcuts_arrow_width);
            int arrowHeight = mContext.getResources().getDimensionPixelSize(R.dimen.deep_shortcuts_arrow_height);
            int arrowVerticalOffset = mContext.getResources().getDimensionPixelSize(R.dimen.deep_shortcuts_arrow_vertical_offset);
            final LinearLayout.LayoutParams viewArrowLayoutParams = new LinearLayout.LayoutParams(arrowWidth, arrowHeight);
            LinearLayout linearLayout = mItemGroup;
            int count = 0;
            while (true) {
                if (count >= linearLayout.getChildCount()) {
                    break;
                }
                // Clears the bottom margin of every row, except the last row when the popup is
                // above and the arrow follows it.
                if (i == 0 || count != linearLayout.getChildCount() - 1) {
                    ((LinearLayout.LayoutParams) linearLayout.getChildAt(count).getLayoutParams()).bottomMargin = 0;
                }
                ++count;
            }
            float arrowSize = arrowWidth;
            // The arrow points down when the popup is above the anchor, up otherwise
            Path path = new Path();
            if (i != 0) {
                path.moveTo(0.0f, 0.0f);
                path.lineTo(arrowSize / 2.0f, arrowSize);
                path.lineTo(arrowSize, 0.0f);
                path.close();
            } else {
                path.moveTo(0.0f, arrowSize);
                path.lineTo(arrowSize, arrowSize);
                path.lineTo(arrowSize / 2.0f, 0.0f);
                path.close();
            }
            ShapeDrawable shapeDrawable = new ShapeDrawable(new TriangleShape(path, arrowSize, arrowSize));
            shapeDrawable.getPaint().setColor(Color.WHITE);
            // The arrow is white unless the item group has a background tint, whose default color
            // is then used so that the arrow matches the popup body.
            if (Utilities.ATLEAST_LOLLIPOP) {
                ColorStateList stateList = linearLayout.getBackgroundTintList();
                if (stateList != null) {
                    shapeDrawable.getPaint().setColor(stateList.getDefaultColor());
                }
            }
            viewArrow.setBackgroundDrawable(shapeDrawable);
            // The arrow is centered under the anchor but kept inside the arrow paddings. For
            // example, with a center of 320, an arrow width of 40, content 400 wide and a right
            // padding of 20, the margin is 300, and 300 + 40 ≤ 380, so it is kept.
            int arrowLeftMargin = Math.max(mArrowPaddingLeft, arrowCenter - arrowWidth / 2);
            int arrowRightMargin = measuredWidth - mArrowPaddingRight;
            if (arrowLeftMargin + arrowWidth > arrowRightMargin) {
                arrowLeftMargin = arrowRightMargin - arrowWidth;
            }
            viewArrowLayoutParams.leftMargin = arrowLeftMargin;
            viewArrowLayoutParams.width = arrowWidth;
            viewArrowLayoutParams.height = arrowHeight;
            // The arrow view is added as a child at index i: first for a popup below the anchor,
            // second when above. The arrow from an earlier call to show is removed first.
            viewGroup.addView(viewArrow, i, viewArrowLayoutParams);
            mArrowView = viewArrow;
            // The enter and exit animation matches the side chosen above.
            if (i != 0) {
                popupWindow.setAnimationStyle(R.style.QuickActionAboveAnimation);
            } else {
                popupWindow.setAnimationStyle(R.style.QuickActionBelowAnimation);
            }
            popupWindow.showAtLocation(mPView, Gravity.NO_GRAVITY, width, centerY);
        } else {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
    }

    /**
     * Holds the single ImageView that forms each grid cell, so bind can set its image, size and
     * click handler.
     */
    public static final class TypeHolder extends RecyclerView.ViewHolder {
        public final ImageView iv;

        public TypeHolder(ImageView imageView) {
            super(imageView);
            iv = imageView;
        }
    }
}

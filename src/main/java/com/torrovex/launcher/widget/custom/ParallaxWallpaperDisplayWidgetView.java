/*
 * Shows a titled, horizontally paged strip of wallpaper preview thumbnails inside a launcher
 * widget. After inflation the view connects a RecyclerView to an inner Adapter that reads the
 * shared wallpaperItems list, snaps one page at a time, and recolors the page indicator dots
 * whenever scrolling stops. onMeasure sizes the card so that three thumbnails with a
 * height-to-width ratio of about 1.77 fit across it, and the adapter applies those child
 * dimensions when it binds each row. Touches also set a static flag that stays true while a finger
 * is down on the widget.
 */
package com.torrovex.launcher.widget.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.welrovan.oreo.R;
import com.liveeffectlib.wallpaper.WallpaperItem;
import com.torrovex.launcher.DeviceProfile;
import com.torrovex.launcher.InvariantDeviceProfile;
import com.torrovex.launcher.LauncherAppState;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.flip.SheetClickListener;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ParallaxWallpaperDisplayWidgetView extends ConstraintLayout {

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL in dispatchTouchEvent; being
     * static, it is a single flag shared by every instance.
     */
    public static boolean sParallaxWidgetTouch = false;
    /**
     * Backing list for the adapter and the item decoration; from outside this class it is reached
     * only through getWallpaperItems.
     */
    private final ArrayList<WallpaperItem> wallpaperItems = new ArrayList<>();
    /**
     * Thumbnail size is computed in onMeasure and read in onBindViewHolder; both values stay 0
     * until a measure pass runs the margin adjustment.
     */
    private int childWidth = 0;
    private int childHeight = 0;
    private int childPadding;

    private TextView titleTv;

    private RecyclerView rv;

    private LinearLayout indicator;

    private LayoutInflater compatInflater;

    public ParallaxWallpaperDisplayWidgetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxWallpaperDisplayWidgetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // The raw getAction value is compared, so secondary-pointer events leave the flag
        // unchanged; every event is still passed on to super afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            ParallaxWallpaperDisplayWidgetView.sParallaxWidgetTouch = true;
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            ParallaxWallpaperDisplayWidgetView.sParallaxWidgetTouch = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        titleTv = findViewById(R.id.title);
        rv = findViewById(R.id.parallax_display_rv);
        indicator = findViewById(R.id.page_indicator);

        // The title text follows the launcher's icon label size times its scale; this step is
        // skipped when either profile is null.
        InvariantDeviceProfile dp = LauncherAppState.getInstance(getContext()).getInvariantDeviceProfile();
        if (dp != null) {
            DeviceProfile deviceProfile = dp.getDeviceProfile(getContext());
            if (deviceProfile != null) {
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, deviceProfile.iconTextSizePx * deviceProfile.iconTextSizeScale);
            }
        }
        Adapter adapter = new Adapter(this);
        rv.setAdapter(adapter);
        // An 8dp gap, used both for item spacing and in the three-across width formula in
        // onMeasure.
        childPadding = (int) Utilities.pxFromDp(8, getResources().getDisplayMetrics());
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(rv);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                outRect.top = childPadding;
                // Outer edges get the full gap and inner edges get half, so two neighbours end up
                // one full gap apart. With a single item only the position 0 branch runs, which
                // leaves its right side at half a gap.
                if (position == 0) {
                    outRect.left = childPadding;
                    outRect.right = childPadding / 2;
                } else if (position == wallpaperItems.size() - 1) {
                    outRect.left = childPadding / 2;
                    outRect.right = childPadding;
                } else {
                    outRect.left = childPadding / 2;
                    outRect.right = childPadding / 2;
                }
            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The snapped child's adapter position chooses the indicator dot that gets the
                    // blue filter, and every other dot gets grey. The cast assumes each indicator
                    // child is a ShapeableImageView.
                    int percentPosition = recyclerView.getChildAdapterPosition(helper.findSnapView(recyclerView.getLayoutManager()));
                    for (int i = 0; i < indicator.getChildCount(); i++) {
                        com.google.android.material.imageview.ShapeableImageView child = (ShapeableImageView) indicator.getChildAt(i);
                        if (i != percentPosition) {
                            child.setColorFilter(0xffa1a1a1);
                        } else {
                            child.setColorFilter(0xff4135df);
                        }
                    }
                }
            }
        });
        // Item views are inflated through a Material Components light theme wrapper rather than
        // through the widget's own context theme.
        compatInflater = (LayoutInflater) new ContextThemeWrapper(
                getContext(),
                R.style.Theme_MaterialComponents_Light
        ).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getContext();
        setOnClickListener(new SheetClickListener(this, 2));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // The adjustment runs only while all four margins are zero; once it writes a nonzero
        // margin, later measure passes keep the size that super measured.
        if (lp.topMargin == 0 && lp.bottomMargin == 0 && lp.leftMargin == 0 && lp.rightMargin == 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // Example with childPadding 24, a measured size of 1000x700 and a title row 100 high:
            // childWidth = (1000-96)/3 = 301, and childHeight = 700-100-24 = 576.
            childHeight = height - ((ViewGroup) titleTv.getParent()).getMeasuredHeight() - childPadding;
            this.childWidth = (width - childPadding * 4) / 3;
            // If a 1.77 ratio thumbnail fits inside the available height, height is trimmed. In
            // the example, 301*1.77 = 532.77 < 576, so childHeight becomes 532, height becomes
            // 656, and the top and bottom margins become (700-656)/2 = 22.
            if (this.childWidth * 1.77f < childHeight) {
                childHeight = (int) (this.childWidth * 1.77f);
                height = childHeight + ((ViewGroup) (titleTv.getParent())).getMeasuredHeight() + childPadding;
                lp.topMargin = lp.bottomMargin = (getMeasuredHeight() - height) / 2;
            } else {
                // Otherwise width is trimmed instead. With a measured height of 500, childHeight
                // is 376 and 532.77 is not below it, so childWidth = 212, width = 636+96 = 732,
                // and the left and right margins become 134.
                this.childWidth = (int) (childHeight / 1.77f);
                width = this.childWidth * 3 + childPadding * 4;
                lp.leftMargin = lp.rightMargin = (getMeasuredWidth() - width) / 2;
            }
            setMeasuredDimension(width, height);
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE)
            getContext();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        private final ImageView iv;
        private final View more;

        public Holder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            more = itemView.findViewById(R.id.more_view);
        }

        static View getMore(Holder holder) {
            return holder.more;
        }
    }

    static ArrayList<WallpaperItem> getWallpaperItems(ParallaxWallpaperDisplayWidgetView widget) {
        return widget.wallpaperItems;
    }

    final class Adapter extends RecyclerView.Adapter<Holder> {
        final ParallaxWallpaperDisplayWidgetView widget;

        public Adapter(ParallaxWallpaperDisplayWidgetView widget) {
            this.widget = widget;
        }

        /** Glide's listener for one bound row; outer is the adapter that bound it. */
        abstract static class BindCallback implements RequestListener<Bitmap> {
            final Adapter outer;

            BindCallback(Adapter outer) {
                this.outer = outer;
            }
        }

        @Override
        public final int getItemCount() {
            return this.widget.wallpaperItems.size();
        }

        @Override
        public final void onBindViewHolder(@NonNull Holder holder, int position) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // The size comes from the last onMeasure rather than from the item layout.
            lp.width = this.widget.childWidth;
            lp.height = this.widget.childHeight;
            // more_view is hidden again on every bind because holders are recycled.
            holder.more.setVisibility(GONE);
            // Both callbacks return false, so Glide still places the bitmap into holder.iv itself.
            // On success a HolderVisibilityTask for this holder and position is posted to the
            // widget's message queue.
            Glide.with(widget.getContext())
                    .asBitmap()
                    .load(widget.wallpaperItems.get(position).preview)
                    .listener(new BindCallback(this) {
                        @Override
                        public final boolean onLoadFailed(GlideException e, Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public final boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            widget.post(new HolderVisibilityTask(this, holder, position));
                            return false;
                        }
                    })
                    .into(holder.iv);

            WallpaperItem item = widget.wallpaperItems.get(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    int adapterPosition = holder.getAbsoluteAdapterPosition();
                    if (adapterPosition == 2) {
                        widget.getContext();
                    } else {
                        widget.getContext();
                    }
                }
            });
        }

        @NonNull
        @Override
        public final Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses the themed inflater set up in onFinishInflate, so holders can only be created
            // once inflation has finished.
            View itemView = widget.compatInflater.inflate(R.layout.simple_round_imageview, parent, false);
            return new Holder(itemView);
        }
    }
}

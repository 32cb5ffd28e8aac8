/*
 * Shows the theme choices of a ThemeSelectFragment as a horizontal carousel and records the user's
 * pick. The constructor puts a layout manager and the adapter itself on the list. It then waits
 * for the first pre-draw, when the list has a size, to compute one card size and the gaps that let
 * the first and last cards sit centred. Binding reads the fragment's theme list and its selected
 * index, and the click handler writes that same index, so fragment, adapter and holders share it.
 * A click on a new card moves the selected look, stores the theme package and dock shape, and may
 * queue a wallpaper task.
 */
package com.torrovex.launcher.welcomeguide;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dock.LauncherUtils;
import app.launcher.helpers.TaskExecutor;

import com.welrovan.oreo.R;
import com.welrovan.theme.IconThemeBase;
import com.torrovex.launcher.databinding.ThemeSelectItemLayoutBinding;

final class ThemeAdapter extends RecyclerView.Adapter {
    /**
     * Card size and side gap in pixels; they stay zero until the first pre-draw, so any bind
     * before then gives zero-sized cards until notifyDataSetChanged rebinds them.
     */
    int itemWidth = 0;
    int itemHeight = 0;
    int leftGap = 0;
    /**
     * Height of the checkbox row under each card: 40 dp converted with the system display density.
     */
    final int checkboxHeight = (int) (40 * Resources.getSystem().getDisplayMetrics().density);
    final ThemeSelectFragment fragment;

    public ThemeAdapter(ThemeSelectFragment fragment, RecyclerView rv) {
        this.fragment = fragment;
        rv.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(this);
        rv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Worked example: w = 1080, h = 1800 and density 3 give itemWidth 712 and
                // itemHeight 712 * 2.166 + 120 = 1662, which fits, so leftGap = 184 and top = 69.
                int w = rv.getWidth(), h = rv.getHeight();
                // Shrink the items until they fit into the list height
                itemWidth = (int) (w * 0.66f);
                itemHeight = (int)((itemWidth * 2.166f) + checkboxHeight);
                // Steps the width down 10 px at a time while the card is taller than the list; the
                // card keeps its 2.166 height-to-width ratio plus the checkbox row.
                while (itemHeight > h) {
                    itemWidth -= 10;
                    itemHeight = (int)((itemWidth * 2.166f) + checkboxHeight);
                }
                // leftGap is the margin that puts one card in the middle of the list width; top
                // centres the card vertically.
                leftGap = (w - itemWidth) / 2;
                int top = (h - itemHeight) / 2;
                rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int pos = parent.getChildAdapterPosition(view);
                        outRect.top = top;
                        // The first card gets the full gap on its left and the last card on its
                        // right, so each can scroll to the centre; inner sides get a quarter of
                        // the gap. With a single item only this first branch runs.
                        if (pos == 0) {
                            outRect.left = leftGap;
                            outRect.right = outRect.left / 4;
                        } else if (pos == ThemeSelectFragment.getThemeInfoList(fragment).size() - 1) {
                            outRect.left = leftGap / 4;
                            outRect.right = leftGap;
                        } else {
                            outRect.left = leftGap / 4;
                            outRect.right = outRect.left;
                        }
                    }
                });
                // Rebinds every item so each picks up the computed size.
                notifyDataSetChanged();
                // Removing the listener keeps the sizing and the decoration to one run; returning
                // false cancels this frame, so the next draw uses the new layout.
                rv.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ThemeSelectItemLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(fragment.getContext()), R.layout.theme_select_item_layout, parent, false);
        return new ThemeHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThemeHolder holder1 = (ThemeHolder) holder;
        ViewGroup.LayoutParams itemParams = holder1.itemView.getLayoutParams();
        // Without layout params the card keeps its inflated size.
        if (itemParams != null) {
            itemParams.width = itemWidth;
            itemParams.height = itemHeight;
        }
        ThemeInfo info = ThemeSelectFragment.getThemeInfoList(fragment).get(position);
        // Looks up the preview drawable by name in the fixed package; 0 means not found, and then
        // the image view keeps whatever it showed before.
        int id = fragment.getResources().getIdentifier(info.iconId, "drawable", "com.welrovan.oreo");
        ThemeSelectItemLayoutBinding binding = holder1.itemBinding;
        if (id > 0) {
            binding.themeIv.setImageResource(id);
        }
        binding.themeCheckTv.setText(info.titleId);

        View bg = binding.themeSelectBg;
        ViewGroup.LayoutParams params = bg.getLayoutParams();
        if (params != null) {
            params.width = itemWidth;
            // The background covers the card minus the checkbox row.
            params.height = itemHeight - checkboxHeight;
        }
        // Each of the four views shows whether this position is the fragment's selected index.
        bg.setSelected(position == fragment.selected);
        binding.themeIv.setSelected(position == fragment.selected);
        binding.themeCheckIv.setChecked(position == fragment.selected);
        binding.themeCheckTv.setSelected(position == fragment.selected);
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the card that is already selected does nothing.
                if (holder1.getAbsoluteAdapterPosition() != fragment.selected) {
                    int mulch = fragment.selected;
                    // If the old selection is on screen, its views are cleared here. Otherwise
                    // notifyItemChanged rebinds it later, and that bind reads the updated selected
                    // index.
                    ThemeHolder holder2 = (ThemeHolder) fragment.binding.selectRv.findViewHolderForAdapterPosition(mulch);
                    if (holder2 != null) {
                        holder2.itemBinding.themeSelectBg.setSelected(false);
                        holder2.itemBinding.themeIv.setSelected(false);
                        holder2.itemBinding.themeCheckIv.setChecked(false);
                        holder2.itemBinding.themeCheckTv.setSelected(false);
                    } else {
                        ThemeAdapter.this.notifyItemChanged(mulch);
                    }
                    holder1.itemBinding.themeIv.setSelected(true);
                    holder1.itemBinding.themeSelectBg.setSelected(true);
                    holder1.itemBinding.themeCheckIv.setChecked(true);
                    holder1.itemBinding.themeCheckTv.setSelected(true);
                    // The position is read at click time, while info is the entry captured when
                    // the card was bound.
                    fragment.selected = holder1.getAbsoluteAdapterPosition();
                    IconThemeBase.setThemePackageName(fragment.getActivity(), info.themePkg);
                    // Positions 0 and 1 pass themselves as the dock shape; every other position
                    // passes -1.
                    if (fragment.selected == 1 || fragment.selected == 0) {
                        LauncherUtils.setDockShape(fragment.getContext(), fragment.selected);
                    } else {
                        LauncherUtils.setDockShape(fragment.getContext(), -1);
                    }
                    // The wallpaper task goes to TaskExecutor for every theme package except this
                    // one.
                    if (!info.themePkg.equals("com.oro.launcher.o.s8")) {
                        TaskExecutor.execute(new WallpaperApplyTask(ThemeAdapter.this, info));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the fragment's live list, so the carousel is empty when the fragment added no
        // themes.
        return ThemeSelectFragment.getThemeInfoList(fragment).size();
    }
}

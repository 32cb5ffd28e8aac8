/*
 * Shows a horizontal, one-page-at-a-time picker of wallpapers: built-in entries first, then items
 * read from a downloaded JSON config. addMoreWallpaperItems fetches the config in the background,
 * parses it with parseWallpaperCfg and appends the result to the static sWallpaperItems, which all
 * fragments share. It then calls onAddMore on every fragment registered in sListener. A fragment
 * registers when it creates its view before the fetch has finished. onAddMore copies the shared
 * items into the fragment's own list on the UI thread. Adapter positions index the built-in list
 * first and then the config list, and selected stores that absolute position.
 */
package com.torrovex.launcher.welcomeguide;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.welrovan.oreo.R;
import com.liveeffectlib.wallpaper.WallpaperItem;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.databinding.WallpaperSelectItemLayoutBinding;
import com.torrovex.launcher.databinding.WallpaperSelectLayoutBinding;
import com.parallax.compat.LiveWallpaperDisplayView;

import app.launcher.helpers.RequestTask;
import app.launcher.helpers.StringCallback;
import app.launcher.helpers.TaskExecutor;

import ui.ActivityReleaser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperSelectFragment extends Fragment implements MoreWallpaperItemReqListener {
    /**
     * One-element flag shared by every fragment; checkProgress keeps the loading view visible
     * until element 0 is true.
     */
    public static final Boolean[] wallpaperCopyState = new Boolean[]{false};
    public static final HashMap<String, WallpaperItem> wallpaperInfos = new HashMap<>();
    /**
     * Config items fetched once for all fragments; appends to it happen under a lock on the list
     * itself.
     */
    public static final ArrayList<WallpaperItem> sWallpaperItems = new ArrayList<>();
    WallpaperSelectLayoutBinding binding;
    private Adapter adapter;
    /**
     * Built-in entries; they take adapter positions 0 to size-1, ahead of the config items.
     */
    private final ArrayList<WallpaperInfo> wallpaperInfoList = new ArrayList<>();
    /**
     * This fragment's own copy of the shared config items, shown after the built-in entries.
     */
    private final ArrayList<WallpaperItem> wallpaperCfgInfoList = new ArrayList<>();
    private LiveWallpaperDisplayView displayView;
    /**
     * Absolute adapter position of the chosen item, or -1 while nothing is chosen.
     */
    private int selected = -1;
    /**
     * Fragments waiting for the fetch to finish; the fetch callback calls onAddMore on each of
     * them.
     */
    private static final HashSet<MoreWallpaperItemReqListener> sListener = new HashSet<>();

    /**
     * Returns the shared set itself; this class locks on the set around each of its own accesses.
     */
    public static HashSet getListeners() {
        return sListener;
    }

    /**
     * Returns at once when items are already in sWallpaperItems, so after a fetch that succeeded
     * no further request is made.
     */
    public static void addMoreWallpaperItems(QuickSettingActivity activity) {
        if (ActivityReleaser.isNotEmpty(sWallpaperItems)) {
            return;
        }
        String url = "";
        if (!TextUtils.isEmpty(url)) {
            ArrayList<WallpaperItem> list = new ArrayList<>();
            parseWallpaperCfg("", list);
            synchronized (sWallpaperItems) {
                sWallpaperItems.addAll(list);
            }

            synchronized (sListener) {
                for (MoreWallpaperItemReqListener l : sListener) {
                    ((WallpaperSelectFragment) l).onAddMore();
                }
            }
            return;
        }
        Bundle header = new Bundle();
        // The request runs through TaskExecutor. Its callback does not rely on the UI thread,
        // which is why onAddMore posts its work to the UI thread.
        TaskExecutor.execute(new RequestTask("https://config.example/wp/guide/parallax.txt", header, new StringCallback() {
            @Override
            public void back(String json) {
                // An empty response leaves sWallpaperItems empty, so a later call to this method
                // requests the config again.
                if (TextUtils.isEmpty(json)) {
                    return;
                }

                // Parsing into a local list first keeps the lock on sWallpaperItems held only for
                // the addAll.
                ArrayList<WallpaperItem> list = new ArrayList<>();
                parseWallpaperCfg(json, list);
                synchronized (sWallpaperItems) {
                    sWallpaperItems.addAll(list);
                }

                // Each listener is cast to WallpaperSelectFragment; in this class only fragments
                // are ever added to the set.
                synchronized (sListener) {
                    for (MoreWallpaperItemReqListener l : sListener) {
                        ((WallpaperSelectFragment) l).onAddMore();
                    }
                }
            }
        }));
    }

    /**
     * Expects a JSON array of objects. Each object needs name, url and preview; a missing one
     * throws, and parsing stops there. At most five items are kept, and any item whose cfg_version
     * is above 3 is skipped. cfg_version defaults to 1 when absent.
     */
    public static void parseWallpaperCfg(String json, ArrayList<WallpaperItem> list) {
        // Any exception ends parsing quietly; items added before the failure stay in list.
        try {
            JSONArray jsonArray = new JSONArray(json);
            // Declared outside the loop, so an item without a non-empty tab or tab_cn array reuses
            // the array from the last item that had one.
            String[] tab = null;
            String[] tab_cn = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("name");
                WallpaperItem info = new WallpaperItem(name);
                String url = jsonObject.getString("url");
                String preview = jsonObject.getString("preview");
                // Optional fields default to 0 or the empty string when absent.
                int version = jsonObject.optInt("version", 0);
                long size = jsonObject.optLong("size", 0);
                int downloads = jsonObject.optInt("downloads", 0);
                int upvote = jsonObject.optInt("upvote", 0);
                int type = jsonObject.optInt("type", 0);
                String category = jsonObject.optString("category", "");
                String category_cn = jsonObject.optString("category_cn", "");
                String hd_wallpaper = jsonObject.optString("hd_wallpaper", "");
                long hd_wallpaper_size = jsonObject.optLong("hd_wallpaper_size", 0);
                // Only a prime value of 1 counts as true; any other number, or no value at all,
                // counts as false.
                boolean prime = jsonObject.optInt("prime", 0) == 1;
                int cfgVersion = jsonObject.optInt("cfg_version", 1);
                // Skipped items are not added to the list, so they do not count toward the
                // five-item limit.
                if (cfgVersion > 3) {
                    continue;// Skip config versions newer than 3.
                }

                JSONArray jsonArray2 = jsonObject.optJSONArray("tab");
                if (jsonArray2 != null && jsonArray2.length() > 0) {
                    tab = new String[jsonArray2.length()];
                    for (int k = 0; k < jsonArray2.length(); k++) {
                        tab[k] = jsonArray2.getString(k);
                    }
                }
                JSONArray jsonArray3 = jsonObject.optJSONArray("tab_cn");
                if (jsonArray3 != null && jsonArray3.length() > 0) {
                    tab_cn = new String[jsonArray3.length()];
                    for (int k = 0; k < jsonArray3.length(); k++) {
                        tab_cn[k] = jsonArray3.getString(k);
                    }
                }
                info.url = url;
                info.preview = preview;
                info.version = version;
                info.size = size;
                info.downloads = downloads;
                info.upvote = upvote;
                info.tab = tab;
                info.tabCn = tab_cn;
                info.type = type;
                info.category = category;
                info.categoryCn = category_cn;
                info.hdWallpaper = hd_wallpaper;
                info.hdWallpaperSize = hd_wallpaper_size;
                info.s = prime;
                list.add(info);

                // After the fifth add the size is 5, and 5 > 4 ends the loop, so the list grows by
                // at most five items.
                if (list.size() > 4) {
                    break;
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Reports the appended config items as inserted after the built-in entries. With one built-in
     * and five config items this starts at 1 with a count of 5.
     */
    public static void notifyItemsChanged(@NonNull WallpaperSelectFragment fragment) {
        // Before onCreateView the adapter is null, and the call does nothing.
        if (fragment.adapter != null) {
            fragment.adapter.notifyItemRangeInserted(fragment.wallpaperInfoList.size(), fragment.wallpaperCfgInfoList.size());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.wallpaper_select_layout, container, false);

        // Clearing first stops a recreated view from listing the built-in entry twice; the config
        // list is kept.
        wallpaperInfoList.clear();
        if (Utilities.IS_PARALLAX_LAUNCHER) {
            wallpaperInfoList.add(new WallpaperSelectFragment.WallpaperInfo());
        }
        // The Adapter constructor sets the layout manager, attaches itself to the RecyclerView and
        // delays item sizing until the first pre-draw.
        adapter = new Adapter(this, binding.selectRv);
        // Snapping to one page means that at rest there is a single snap view whose position can
        // be read.
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(binding.selectRv);
        binding.selectRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once scrolling has fully stopped, not on each drag or settle step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View view = helper.findSnapView(recyclerView.getLayoutManager());
                    if (view != null) {
                        int currentPosition = recyclerView.getChildAdapterPosition(view);
                        // Settling on position 4 while this fragment has no config items yet
                        // checks again; the first check runs when the view is created.
                        if (currentPosition == 4 && getWallpaperCfgInfoList(WallpaperSelectFragment.this).size() == 0) {
                            synchronized (sWallpaperItems) {
                                if (ActivityReleaser.isNotEmpty(sWallpaperItems)) {
                                    onAddMore();
                                } else {
                                    synchronized (sListener) {
                                        sListener.add(WallpaperSelectFragment.this);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // The built-in entries are at most one, so position 4 cannot be reached before config
        // items arrive: the fragment copies those already fetched, or waits for them, right away.
        if (wallpaperCfgInfoList.isEmpty()) {
            // The lock on sWallpaperItems is held across the emptiness check and the registration,
            // so the fetch callback cannot append between them. It appends afterwards and then
            // finds this fragment in sListener.
            synchronized (sWallpaperItems) {
                if (ActivityReleaser.isNotEmpty(sWallpaperItems)) {
                    onAddMore();
                } else {
                    synchronized (sListener) {
                        sListener.add(this);
                    }
                }
            }
        }

        // The host activity must implement View.OnClickListener, or this cast throws
        // ClassCastException.
        View.OnClickListener clickListener = (View.OnClickListener) getActivity();

        binding.themeSelectGoto.setOnClickListener(clickListener);
        // Works on the preview view given to setPreviewView: it toggles color adjustment,
        // reapplies the attributes and redraws.
        binding.styleToast.setOnClickListener(view -> {
            getDisplayView(WallpaperSelectFragment.this).toggleNeedsColorAdjustment();
            getDisplayView(this).updateAttributes();
            getDisplayView(this).requestRender();
        });

        // Starts the once-a-second poll that hides the loading view.
        checkProgress();
        return binding.getRoot();
    }

    /**
     * Reposts itself every 1000 ms until wallpaperCopyState[0] is true. It stops once the fragment
     * is no longer added, and the check repeats in the next run.
     */
    private void checkProgress() {
        if (wallpaperCopyState[0]) {
            binding.loading.setVisibility(View.GONE);
        } else if (isAdded()) {
            binding.loading.postDelayed(this::checkProgress, 1000);
        }
    }

    /**
     * With no activity attached the update is dropped; this fragment's list stays as it was.
     */
    public void onAddMore() {
        if (getActivity() != null) {
            // Adapter data changes and notifications must happen on the UI thread, while this may
            // run on the fetch thread.
            getActivity().runOnUiThread(() -> {
                synchronized (wallpaperCfgInfoList) {
                    // Copies every item in the shared list at once.
                    wallpaperCfgInfoList.addAll(sWallpaperItems);
                    notifyItemsChanged(this);
                }
            });
        }
    }

    /**
     * Keeps the item binding so the adapter and the click handler can reach the item's views
     * directly.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final WallpaperSelectItemLayoutBinding itemBinding;

        public Holder(WallpaperSelectItemLayoutBinding binding) {
            super(binding.getRoot());
            itemBinding = binding;
        }
    }

    /**
     * Item sizes start at 0 and are set on the first pre-draw, once the RecyclerView has been
     * measured.
     */
    final class Adapter extends RecyclerView.Adapter<Holder> {
        final WallpaperSelectFragment fragment;
        int itemWidth = 0;
        int itemHeight = 0;
        int leftGap = 0;
        /**
         * 32dp turned into pixels with the system display metrics; at a density of 3 this is 96
         * px.
         */
        final int checkboxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, Resources.getSystem().getDisplayMetrics());

        public Adapter(WallpaperSelectFragment fragment, RecyclerView rv) {
            this.fragment = fragment;
            rv.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false));
            rv.setAdapter(this);
            // Waits for pre-draw because the RecyclerView's width and height are only known after
            // layout.
            rv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int w = rv.getWidth();
                    int h = rv.getHeight();
                    // Example with w=1080, h=1500 and a checkbox of 96: the width starts at 712
                    // and the height at 1638. Steps of 10 bring the width to 642, where the height
                    // is 1486, the first value at or below 1500.
                    itemWidth = (int) (w * 0.66f);
                    itemHeight = (int) (itemWidth * 2.166f + checkboxHeight);
                    while (itemHeight > h) {
                        itemWidth -= 10;
                        itemHeight = (int) (itemWidth * 2.166f + checkboxHeight);
                    }
                    // 16dp in pixels; at a density of 3 this is 48, so inner edges get 12.
                    leftGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics());
                    // Centers the items vertically; in the example above, top = (1500-1486)/2 = 7.
                    final int top = (h - itemHeight) / 2;
                    rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            int itemPosition = parent.getChildAdapterPosition(view);
                            outRect.top = top;
                            // The first item has the full gap on its left, the last one mirrors
                            // it, and each inner edge gets a quarter gap, so neighbours sit
                            // leftGap/2 apart.
                            if (itemPosition == 0) {
                                outRect.left = leftGap;
                                outRect.right = leftGap / 4;
                            } else if (itemPosition == getWallpaperInfoList(fragment).size() + getWallpaperCfgInfoList(fragment).size() - 1) {
                                outRect.left = leftGap / 4;
                                outRect.right = leftGap;
                            } else {
                                outRect.left = leftGap / 4;
                                outRect.right = leftGap / 4;
                            }
                        }
                    });
                    // Rebinds every item, because any bind before this point used widths and
                    // heights of 0.
                    notifyDataSetChanged();
                    // Removing the listener means the sizing and the decoration happen only once.
                    rv.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning false cancels this frame, so the next frame draws with the new
                    // sizes.
                    return false;
                }
            });
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            WallpaperSelectItemLayoutBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(fragment.getContext()), R.layout.wallpaper_select_item_layout, parent, false);
            return new Holder(itemBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params != null) {
                params.width = itemWidth;
                params.height = itemHeight;
            }

            WallpaperSelectItemLayoutBinding itemBinding = holder.itemBinding;
            params = itemBinding.themeSelectBg.getLayoutParams();
            if (params != null) {
                params.width = itemWidth;
                // The background is shorter than the whole item by the checkbox row.
                params.height = itemHeight - checkboxHeight;
            }

            String content = "";
            // Positions below the built-in count show the bundled preview. Later positions index
            // the config list after the offset: with one built-in entry, position 3 maps to config
            // index 2.
            if (getWallpaperInfoList(fragment).size() > position) {
                itemBinding.themeIv.setImageResource(R.drawable.wallpaper_preview_aurora_light);
                itemBinding.themeCheckTv.setText(R.string.android_wallpaper_preview_name_1);
                content = "Aurora light";
            } else if ((getWallpaperInfoList(fragment).size() + getWallpaperCfgInfoList(fragment).size()) > position) {
                WallpaperItem item = (WallpaperItem) getWallpaperCfgInfoList(fragment).get(position - getWallpaperInfoList(fragment).size());
                RequestBuilder req = Glide.with(fragment.getActivity())
                        .load(item.preview).centerCrop();
                req.into(itemBinding.themeIv);
                content = item.name;
                itemBinding.themeCheckTv.setText(content);
            }

            // Selection state is rebuilt from selected on every bind, since holders are reused.
            itemBinding.themeSelectBg.setSelected(position == getSelected(fragment));
            itemBinding.themeIv.setSelected(position == getSelected(fragment));
            itemBinding.themeCheckIv.setSelected(position == getSelected(fragment));
            itemBinding.themeCheckTv.setSelected(position == getSelected(fragment));

            holder.itemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Holder holder1 = null;
                    // Tapping the item that is already selected does nothing.
                    if (holder.getAbsoluteAdapterPosition() != getSelected(fragment)) {
                        if (getSelected(fragment) >= 0) {
                            // The old holder is found only if its item is currently laid out on
                            // screen.
                            holder1 = (Holder) fragment.binding.selectRv.findViewHolderForAdapterPosition(getSelected(fragment));
                        }

                        if (holder1 != null) {
                            WallpaperSelectItemLayoutBinding itemBinding = holder1.itemBinding;
                            itemBinding.themeSelectBg.setSelected(false);
                            itemBinding.themeIv.setSelected(false);
                            itemBinding.themeCheckIv.setSelected(false);
                            itemBinding.themeCheckTv.setSelected(false);
                        } else {
                            // An old item that is not on screen is marked changed, so it is drawn
                            // unselected when it is next bound.
                            notifyItemChanged(getSelected(fragment));
                        }

                        holder.itemBinding.themeIv.setSelected(true);
                        holder.itemBinding.themeSelectBg.setSelected(true);
                        holder.itemBinding.themeCheckIv.setSelected(true);
                        holder.itemBinding.themeCheckTv.setSelected(true);

                        // Stores the current absolute position, which getWallpaperSelected later
                        // maps back to an entry.
                        setSelected(fragment, holder.getAbsoluteAdapterPosition());

                        // Text colors change only when a preview view has been set and the host is
                        // a QuickSettingActivity.
                        if (getDisplayView(fragment) != null) {
                            if (fragment.getActivity() instanceof QuickSettingActivity) {
                                // Uses the position captured at bind time; position 3 gives black
                                // text and icon tint, and any other position gives white.
                                if (position == 3) {
                                    fragment.binding.chooseStyle.setTextColor(Color.BLACK);
                                    fragment.binding.styleToast.setColorFilter(Color.BLACK);
                                    ((QuickSettingActivity) fragment.getActivity()).updateTextViewColor(false);
                                } else {
                                    ((QuickSettingActivity) fragment.getActivity()).updateTextViewColor(true);
                                    fragment.binding.chooseStyle.setTextColor(Color.WHITE);
                                    fragment.binding.styleToast.setColorFilter(Color.WHITE);
                                }
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Count is the built-in entries plus this fragment's config items, matching the
            // offsets used in onBindViewHolder.
            return getWallpaperInfoList(fragment).size() + getWallpaperCfgInfoList(fragment).size();
        }
    }

    /**
     * Returns a WallpaperInfo for a built-in position, a WallpaperItem for a config position or
     * null when nothing valid is selected. With one built-in entry, selected 2 returns config item
     * 1.
     */
    public Object getWallpaperSelected() {
        Object object = null;
        if (selected >= 0) {
            if (selected < wallpaperInfoList.size()) {
                object = wallpaperInfoList.get(selected);
            } else if ((selected - wallpaperInfoList.size()) < wallpaperCfgInfoList.size()) {
                object = wallpaperCfgInfoList.get(selected - wallpaperInfoList.size());
            }
        }
        return object;
    }

    /**
     * The style button and the selection color updates both read this view.
     */
    public void setPreviewView(LiveWallpaperDisplayView displayView) {
        this.displayView = displayView;
    }

    // Built-in wallpaper entry listed before the downloaded ones.
    public static class WallpaperInfo {
    }

    /**
     * These static accessors give the adapter, the listeners and other callers access to the
     * fragment's private lists, selection and preview view.
     */
    public static ArrayList getWallpaperInfoList(WallpaperSelectFragment instance) {
        return instance.wallpaperInfoList;
    }

    public static ArrayList getWallpaperCfgInfoList(WallpaperSelectFragment instance) {
        return instance.wallpaperCfgInfoList;
    }

    public static int getSelected(WallpaperSelectFragment instance) {
        return instance.selected;
    }

    public static void setSelected(WallpaperSelectFragment instance, int i) {
        instance.selected = i;
    }

    public static LiveWallpaperDisplayView getDisplayView(WallpaperSelectFragment instance) {
        return instance.displayView;
    }

    /**
     * Lets callers outside the fragment run checkProgress, which restarts the poll if it had
     * stopped.
     */
    public static void checkFragmentProgress(WallpaperSelectFragment fragment) {
        fragment.checkProgress();
    }
}

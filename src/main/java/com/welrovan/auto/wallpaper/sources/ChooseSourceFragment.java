/*
 * Shows the wallpaper sources as items in a horizontal scroller, marks which one is active, and
 * lets the user refresh the wallpaper, turn on the daily change, open the store and apply the
 * artwork to the lock screen. onAttach registers two broadcast receivers and observes the source
 * list and the current source from MuzeiDatabase, and each change of the current source goes to
 * updateSelection. onViewCreated binds the views, reads prefs and builds one item per SourceView
 * in refreshSourceViews. The list sourceViews, selectedIndex and the "pref_change_wallpaper_form"
 * preference are shared by nearly every method. Index 0 is treated as the online source and index
 * 1 as the gallery source, so most paths need at least two entries.
 */
package com.welrovan.auto.wallpaper.sources;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.welrovan.auto.wallpaper.SettingsAnimationEndAction;
import com.welrovan.auto.wallpaper.api.MuzeiContract;
import com.welrovan.auto.wallpaper.event.WallpaperSetSucEvent;
import com.welrovan.auto.wallpaper.featuredart.FeaturedArtSource;
import com.welrovan.auto.wallpaper.gallery.GalleryArtSource;
import com.welrovan.auto.wallpaper.gallery.GalleryDao;
import com.welrovan.auto.wallpaper.gallery.GalleryDatabase;
import com.welrovan.auto.wallpaper.room.MuzeiDatabase;
import com.welrovan.auto.wallpaper.room.Source;
import com.welrovan.auto.wallpaper.room.SourceDao;
import com.welrovan.auto.wallpaper.settings.Prefs;
import com.welrovan.auto.wallpaper.util.ObservableHorizontalScrollView;
import com.welrovan.auto.wallpaper.util.WallpaperUtils;
import com.welrovan.oreo.R;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the checked-change listener for each item's lock-screen checkbox and as the click
 * listener for the store and refresh buttons.
 */
public class ChooseSourceFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Bundle key that keeps initialSetupSource across recreation; onSaveInstanceState writes it
     * and onCreate reads it back.
     */
    private static final String KEY_CURRENT_INITIAL_SETUP_SOURCE = "currentInitialSetupSource";
    /**
     * Request codes for activity results and permission results reach different callbacks, so this
     * code can share the value 1 with REQUEST_PERMISSION_FOR_ONLINE without the two clashing.
     */
    private static final int REQUEST_CHOOSE_GALLERY_SOURCE_STEP = 1;
    private static final int REQUEST_PERMISSION_FOR_ONLINE = 1;
    private static final int REQUEST_PERMISSION_FOR_GALLERY = 2;
    private static final int REQUEST_PERMISSION_GALLERY_REFRESH_GRANTED = 3;
    /**
     * Pixel sizes read from dimension resources in onCreate. itemWidth is the scroll step per item
     * and also sets the container padding.
     */
    public int itemWidth;
    public int itemEstimatedHeight;
    /**
     * Component of the last source passed to updateSelection. It is null before the first update
     * and whenever the current source is null.
     */
    public ComponentName currentComponent;
    public LiveData<Source> sourceLiveData;
    public ObservableHorizontalScrollView scroller;
    public ViewGroup sourceContainer;
    public ImageView refreshButton;
    public ProgressBar progressBar;
    public Activity hostActivity;
    /**
     * Component of a source chosen while it still had a setup activity. It survives recreation and
     * is cleared in onActivityResult for REQUEST_CHOOSE_GALLERY_SOURCE_STEP whatever the result
     * code.
     */
    public ComponentName initialSetupSource;
    public int shortAnimTime;
    public ObjectAnimator scrollAnimator;
    /**
     * Registration flags. They stop onAttach from registering a receiver twice and stop onDetach
     * from unregistering one that is not registered, which unregisterReceiver rejects with an
     * exception.
     */
    public boolean photosReceiverRegistered;
    public boolean wallpaperReceiverRegistered;
    /**
     * Set when a source with a setup activity is selected. photosTipReceiver clears it after
     * showing its tip, so the tip appears at most once per selection.
     */
    public boolean awaitingPhotoSelection;
    public CheckBox bottomCheckBox;
    public SharedPreferences prefs;
    public String wallpaperForm;
    /**
     * Index into sourceViews of the source named by the preference: 0 for online, 1 for photos,
     * and -1 when updateStatusText finds any other value. A negative value turns off the scroll to
     * the current item.
     */
    public int selectedIndex;
    /**
     * Static, so the last refreshed source outlives this fragment instance. onRefreshClicked
     * writes it together with SourceManager.selectedSource.
     */
    public static Source currentSource;
    public final ArrayList<SourceView> sourceViews = new ArrayList<>();

    /**
     * Receives an empty message from SetWallpaperTask when setting the wallpaper throws. onDestroy
     * drops anything still queued.
     */
    public final Handler mainHandler = new Handler();

    public int itemImageSize;
    /**
     * Reused in onCreate to draw the white circle behind the disabled-state image.
     */
    public final RectF circleRect = new RectF();
    public final Paint circlePaint = new Paint();
    public final Paint xferPaint = new Paint();

    /**
     * Handles the app-local "show_no_selected_photos_tip" broadcast. It shows the tip only while a
     * selection is pending and the gallery entry at index 1 is marked selected, and then clears
     * the flag. The list must hold at least two entries when the flag is set.
     */
    public final BroadcastReceiver photosTipReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (awaitingPhotoSelection) {
                SourceView galleryView = sourceViews.get(1);
                if (galleryView != null && galleryView.source.selected) {
                    Toast.makeText(getContext(), getResources().getString(R.string.refresh_local_tip), Toast.LENGTH_SHORT).show();
                    awaitingPhotoSelection = false;
                }
            }
        }
    };
    /**
     * Reacts to the system wallpaper-changed broadcast. It ends the refresh state only when the
     * spinner shows and the refresh button is hidden, which is the exact state that
     * onRefreshClicked sets. In any other state it does nothing.
     */
    public final BroadcastReceiver wallpaperChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (progressBar != null && refreshButton != null && progressBar.getVisibility() == View.VISIBLE && refreshButton.getVisibility() == View.INVISIBLE) {
                progressBar.setVisibility(View.INVISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Holds the refresh timeout runnables. onDetach removes them so they do not run against a
     * detached fragment.
     */
    public final Handler delayHandler = new Handler();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_choose_source_fragment, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Remove any pending messages
        mainHandler.removeCallbacksAndMessages(null);

        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if (photosReceiverRegistered && photosTipReceiver != null) {
            hostActivity.unregisterReceiver(photosTipReceiver);
            photosReceiverRegistered = false;
        }
        if (wallpaperReceiverRegistered && wallpaperChangedReceiver != null) {
            hostActivity.unregisterReceiver(wallpaperChangedReceiver);
            wallpaperReceiverRegistered = false;
        }
        delayHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WallpaperSetSucEvent event) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            initialSetupSource = savedInstanceState.getParcelable(KEY_CURRENT_INITIAL_SETUP_SOURCE);
        }

        Resources resources = getResources();
        // The platform's short animation duration. It times the scroll animation in
        // updateSelection and the item fade in updateSourceStatus.
        shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime);
        itemWidth = resources.getDimensionPixelSize(R.dimen.settings_choose_source_item_width);
        itemEstimatedHeight = resources.getDimensionPixelSize(R.dimen.settings_choose_source_item_estimated_height);
		itemImageSize = resources.getDimensionPixelSize(R.dimen.settings_choose_source_item_image_size);

        // Draw the disabled-state image into a circle
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);
        // With SRC mode, the layer saved below is composited back on restore by replacing the
        // pixels beneath it instead of blending over them.
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        Resources res = getResources();
        Drawable check = ResourcesCompat.getDrawable(getResources(), R.drawable.wall_disabled_sel, null);
        // The bitmap is square, with a side of itemImageSize, and has an alpha channel, so the
        // area outside the oval stays transparent.
        Bitmap bitmap = Bitmap.createBitmap(itemImageSize, itemImageSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        circleRect.set(0, 0, itemImageSize, itemImageSize);
        canvas.drawOval(circleRect, circlePaint);
        // If the drawable cannot be resolved, the layer step is skipped and only the white circle
        // is left.
        if (check != null) {
            canvas.saveLayer(0, 0, itemImageSize, itemImageSize, xferPaint, Canvas.ALL_SAVE_FLAG);
            check.setBounds(0, 0, itemImageSize, itemImageSize);
            check.draw(canvas);
            canvas.restore();
        }
        BitmapDrawable imageDrawable = new BitmapDrawable(res, bitmap);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
        if (!photosReceiverRegistered) {
            // Registered as not exported, so only broadcasts from inside this app reach the tip
            // receiver.
            ContextCompat.registerReceiver(hostActivity, photosTipReceiver, new IntentFilter("show_no_selected_photos_tip"), ContextCompat.RECEIVER_NOT_EXPORTED);
            photosReceiverRegistered = true;
        }
        if (!wallpaperReceiverRegistered) {
            // Registered as exported, because the wallpaper-changed broadcast is sent by the
            // system.
            ContextCompat.registerReceiver(hostActivity, wallpaperChangedReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED), ContextCompat.RECEIVER_EXPORTED);
            wallpaperReceiverRegistered = true;
        }

        final MuzeiDatabase db = MuzeiDatabase.getInstance(context);
        final SourceDao sourceDao = db.sourceDao();
        // The source list observer is bound to this fragment's lifecycle, so its updates stop when
        // the fragment is destroyed.
        sourceDao.getSources().observe(this, new SourceListObserver(this, 0));

        // Kept in a field so that refreshSourceViews can read the latest value directly. Every
        // later change goes to updateSelection.
        sourceLiveData = sourceDao.getCurrentSource();
        sourceLiveData.observe(this, this::updateSelection);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHOOSE_GALLERY_SOURCE_STEP:
                if (resultCode == Activity.RESULT_OK && initialSetupSource != null) {
                    SourceManager.selectSource(getContext(), initialSetupSource, null);
                    if (initialSetupSource != null) {
                        // Chooses the analytics event by class name: FeaturedArtSource logs the
                        // online event and GalleryArtSource logs the local event. Any other class
                        // logs nothing.
                        if (TextUtils.equals(FeaturedArtSource.class.getName(), initialSetupSource.getClassName())) {
                            MobclickAgent.onEvent(getContext(), "auto_wallpaper_click_online");
                        } else if (TextUtils.equals(GalleryArtSource.class.getName(), initialSetupSource.getClassName())) {
                            MobclickAgent.onEvent(getContext(), "auto_wallpaper_click_local");
                        }
                    }
                }
                initialSetupSource = null;
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    /**
     * Tapping the source that is already current sends a request through Callbacks. If the host
     * context implements Callbacks, onSourceRequest is called. Otherwise, if the parent fragment
     * implements it, the source is selected again. If neither does, nothing happens. A new source
     * is selected at once. When that source has a setup activity, it is also remembered in
     * initialSetupSource and the photo tip is armed.
     */
    public final void onSourceSelected(Source source) {
        if (source.componentName.equals(currentComponent)) {
            if (getContext() instanceof Callbacks) {
                ((Callbacks) getContext()).onSourceRequest();
            } else if (getParentFragment() instanceof Callbacks) {
                SourceManager.selectSource(getContext(), source.componentName, null);
            }
        } else {
            if (source.setupActivity != null) {
                awaitingPhotoSelection = true;
                initialSetupSource = source.componentName;
                SourceManager.selectSource(getContext(), initialSetupSource, null);
                if (initialSetupSource != null) {
                    if (TextUtils.equals(FeaturedArtSource.class.getName(), initialSetupSource.getClassName())) {
                        MobclickAgent.onEvent(getContext(), "auto_wallpaper_click_online");
                    } else if (TextUtils.equals(GalleryArtSource.class.getName(), initialSetupSource.getClassName())) {
                        MobclickAgent.onEvent(getContext(), "auto_wallpaper_click_local");
                    }
                }
            } else {
                SourceManager.selectSource(getContext(), source.componentName, null);
                if (TextUtils.equals(FeaturedArtSource.class.getName(), source.componentName.getClassName())) {
                    MobclickAgent.onEvent(getContext(), "auto_wallpaper_click_online");
                } else if (TextUtils.equals(GalleryArtSource.class.getName(), source.componentName.getClassName())) {
                    MobclickAgent.onEvent(getContext(), "auto_wallpaper_click_local");
                }
            }
        }
    }

    /**
     * Animates the source settings button in or out
     *
     * @param settingsButton The settings button view
     * @param visible        Whether the button should be shown or hidden
     */
    public final void animateSettingsButton(View settingsButton, boolean visible) {
        // Returns early when the button already shows the target state. A GONE button does not
        // match either condition, so it is made VISIBLE first and then animated.
        if (visible && settingsButton.getVisibility() == View.VISIBLE ||
                !visible && settingsButton.getVisibility() == View.INVISIBLE) {
            return; // Nothing to change
        }

        // Configure a start state
        settingsButton.setVisibility(View.VISIBLE);

        // With a duration of 0, the properties jump to their end values. Hiding moves the button
        // up by the dimension distance, sets alpha to 0 and rotates it to -90. Showing returns it
        // to 0, 1 and 0. The animator starts by itself, and SettingsAnimationEndAction runs when
        // it ends.
        settingsButton.animate()
                .translationY(visible ? 0 : -getResources().getDimensionPixelSize(
                        R.dimen.settings_choose_source_settings_button_animate_distance))
                .alpha(visible ? 1 : 0)
                .rotation(visible ? 0 : -90)
                .setDuration(0)
                .setStartDelay(0)
                .withLayer()
                .withEndAction(new SettingsAnimationEndAction(settingsButton, visible));
    }

    /**
     * Maps the preference to selectedIndex. Any other value leaves selectedIndex unchanged, so a
     * -1 left by updateStatusText reaches the last branch, which uses the online entry with a 5 s
     * timeout. The online path shows the spinner, arms an 8 s failure toast and sends action 1001.
     * The photos path first counts the gallery photos on a worker thread.
     */
    public final void onRefreshClicked(View view) {
        wallpaperForm = prefs.getString("pref_change_wallpaper_form", "Form online wallpaper");
        if (TextUtils.equals(wallpaperForm, "Form online wallpaper")) {
            selectedIndex = 0;
        } else if (TextUtils.equals(wallpaperForm, "Form my photos")) {
            selectedIndex = 1;
        }

        if (selectedIndex == 0) {
            view.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // Whichever comes first ends the spinner: this timeout, or wallpaperChangedReceiver.
            // The runnable restores the refreshButton field, which is the same view when the click
            // comes from the refresh button.
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.refresh_failure_tip),
                            Toast.LENGTH_SHORT).show();

                    refreshButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }, 8000);

            // The online entry at index 0 is recorded in both static fields before
            // SourceManager.sendAction is called.
            currentSource = sourceViews.get(0).source;
            SourceManager.selectedSource = currentSource;
            SourceManager.sendAction(getContext(), 1001);
        } else if (selectedIndex == 1) {
            // The photo count is read on a background thread. The spinner starts only after the
            // count comes back and is above zero. Example: with "Form my photos" set and 0 photos,
            // the method returns 0 and only the refresh_local_tip toast appears, while the button
            // stays visible.
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    // Falls back to the host activity when the fragment no longer has a context.
                    GalleryDatabase galleryDB = GalleryDatabase.getInstance((getContext() == null)? getActivity() : getContext());
                    GalleryDao galleryDao = galleryDB.galleryDao();
                    Integer size = galleryDao.getPhotos().size();
                    return size;
                }

                @Override
                protected void onPostExecute(Object o) {
                    Context context = (getContext() == null)? getActivity() : getContext();
                    // The fragment may have been detached while the count was running. In that
                    // case the result is dropped and no views or resources are touched.
                    if (context == null) {
                        return;
                    }
                    if ((Integer)o > 0) {
                        view.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        // The gallery path waits only 2 s before showing its failure toast and
                        // restoring the button.
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(),
                                        getResources().getString(R.string.refresh_failure_tip2),
                                        Toast.LENGTH_SHORT).show();

                                refreshButton.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        }, 2000);

                        currentSource = sourceViews.get(1).source;
                        SourceManager.selectedSource = currentSource;
                        SourceManager.sendAction(context, 1001);

                    } else {
                        Toast.makeText(getActivity(), context.getResources().getString(R.string.refresh_local_tip), Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        } else {
            view.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.refresh_failure_tip),
                            Toast.LENGTH_SHORT).show();

                    refreshButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }, 5000);

            currentSource = sourceViews.get(0).source;
            SourceManager.selectedSource = currentSource;
            SourceManager.sendAction(getContext(), 1001);
        }

        // This refresh event is logged on every path. That includes the photos path with no
        // photos, and it fires before the background count finishes.
        MobclickAgent.onEvent(getContext(), "auto_wallpaper_click_refresh");
    }

    /**
     * Does nothing until the root view has a width, and the global layout listener calls it again
     * later. Example: a width of 1080, an itemWidth of 300, 2 sources and a minimum side padding
     * of 48 give 600 + 96 < 1080, so the left and right padding is (1080 - 600) / 2 - 1 = 239.
     * With 4 sources, 1200 + 96 >= 1080, so the padding becomes (1080 - 300) / 2 = 390. Each item
     * can then be centered by a scroll of index * itemWidth.
     */
    public final void updateContainerPadding() {
        View rootView = getView();
        int containerWidth = rootView != null ? rootView.getWidth() : 0;
        if (containerWidth == 0) {
            // We aren't yet ready to update our container padding, wait for layout
            return;
        }

        // Minimum padding on each side
        int minSidePadding = getResources()
                .getDimensionPixelSize(R.dimen.settings_choose_source_min_side_padding);

        // Center the sources in the container vertically
        int topPadding = Math.max(0, (getView().getHeight() - itemEstimatedHeight) / 2);

        // Compute the left padding based on the number of sources
        int leftPadding = (containerWidth - sourceViews.size() * itemWidth) / 2 - 1;

        if (sourceViews.size() * itemWidth + minSidePadding * 2 >= containerWidth) {
            // We have enough items to justify a full-width layout
            leftPadding = Math.max(0, (containerWidth - itemWidth) / 2);
        }

        sourceContainer.setPadding(leftPadding, topPadding, leftPadding, 0);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_FOR_ONLINE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Now that we have permission, select online
                    onSourceSelected(sourceViews.get(0).source);
                }
                break;

            case REQUEST_PERMISSION_FOR_GALLERY:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Now that we have permission, select the gallery
                    onSourceSelected(sourceViews.get(1).source);
                }
                break;

            case REQUEST_PERMISSION_GALLERY_REFRESH_GRANTED:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Now that we have permission, refresh the wallpaper
                    onRefreshClicked(refreshButton);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_CURRENT_INITIAL_SETUP_SOURCE, initialSetupSource);
    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        view.requestFitSystemWindows();

        refreshButton = view.findViewById(R.id.source_refresh);
        refreshButton.setOnClickListener(this);
        progressBar = view.findViewById(R.id.pb_refresh);

        scroller = view.findViewById(R.id.source_scroller);
        scroller.scrollListener = new ObservableHorizontalScrollView.HorizontalScrollViewListener() {

            @Override
            public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int oldX) {

            }
        };

        sourceContainer = view.findViewById(R.id.source_container);
        final ImageView storeButton = view.findViewById(R.id.iv_store);
        storeButton.setOnClickListener(this);

        bottomCheckBox = view.findViewById(R.id.bottom_checked);
        prefs = Prefs.getSharedPreferences(getContext());
        // Defaults to false when the daily-change preference has never been written.
        boolean change_every_day = prefs.getBoolean("pref_change_wallpaper_every", false);
        bottomCheckBox.setChecked(change_every_day);
        refreshSourceViews();
        bottomCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String wallpaperForm = prefs.getString("pref_change_wallpaper_form", "Form online wallpaper");
                if (b) {
                    if (TextUtils.equals(wallpaperForm, "Form online wallpaper")) {
                        SourceManager.selectSource(getContext(), sourceViews.get(0).source.componentName, null);
                    } else if (TextUtils.equals(wallpaperForm, "Form my photos")) {
                        SourceManager.selectSource(getContext(), sourceViews.get(1).source.componentName, null);
                    }
                } else {
                    if (TextUtils.equals(wallpaperForm, "Form online wallpaper")) {
                        new SourceManager.DisableSourceTask(getContext(), sourceViews.get(0).source.componentName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } else if (TextUtils.equals(wallpaperForm, "Form my photos")) {
                        new SourceManager.DisableSourceTask(getContext(), sourceViews.get(1).source.componentName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("pref_change_wallpaper_every", b);
                // commit writes the value synchronously before it returns.
                editor.commit();
            }
        });

        view.setVisibility(View.VISIBLE);
        // Counts layout passes. The first pass sets the padding, once the root has a size. The
        // second pass jumps to the current item; for example, with selectedIndex 1 and itemWidth
        // 300, scrollX becomes 300. The pass after that removes the listener. If selectedIndex is
        // negative on the second pass, the listener is removed then instead.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    private int passCount = 0;

                    @Override
                    public void onGlobalLayout() {
                        if (passCount == 0) {
                            // First pass, resize
                            updateContainerPadding();
                        } else if (passCount == 1 && selectedIndex >= 0) {
                            // Second pass, scroll to the current position
                            scroller.setScrollX(itemWidth * selectedIndex);
                            view.setVisibility(View.VISIBLE);
                        } else {
                            // Layout done, remove the listener
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        passCount++;
                    }
                });

        view.setAlpha(1);
        // Alpha is already 1, so this 500 ms animation does not change how the view looks.
        view.animate()
                .alpha(1)
                .setDuration(500);

        // The view can be recreated while this fragment instance lives on, and EventBus rejects a
        // second registration. So registration happens only when the fragment is not yet
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reads the preference first, then returns when the view is missing or the fragment is not
     * added. The items are rebuilt from scratch, so listeners and tints always match the current
     * list. Each SourceView must already carry a background drawable. For either known preference
     * value, the list needs entries at 0 and 1. On the first iteration, entry 1 may not have an
     * itemView yet, and updateSourceStatus skips it until a later iteration has inflated it.
     */
    public final void refreshSourceViews() {
        wallpaperForm = prefs.getString("pref_change_wallpaper_form", "Form online wallpaper");
        if (sourceContainer == null || !isAdded()) {
            return;
        }
        sourceContainer.removeAllViews();
        for (SourceView sourceView : sourceViews) {
            sourceView.itemView = getLayoutInflater().inflate(R.layout.settings_choose_source_item,
                    sourceContainer, false);
            sourceView.imageView = sourceView.itemView.findViewById(R.id.source_image);
            SourceClickListener listener = new SourceClickListener(this, sourceView.source, sourceView);
            sourceView.imageView.setOnClickListener(listener);
            View statusContainer = sourceView.itemView.findViewById(R.id.source_status_container);
            if (statusContainer != null) {
                statusContainer.setOnClickListener(listener);
            }
            sourceView.imageView.setOnLongClickListener(new SourceLongClickListener(this, sourceView.source));
            sourceView.itemView.setAlpha(1f);
            // The shared background is tinted white again before updateSourceStatus applies the
            // highlight tint.
            int color = Color.parseColor("#ffffffff");
            sourceView.background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            sourceView.imageView.setBackground(sourceView.background);
            sourceView.settingsButton = sourceView.itemView.findViewById(R.id.source_settings_button);
            sourceView.checkContainer = sourceView.itemView.findViewById(R.id.check_is_apply_lookscreen);
            // The lock-screen container is hidden on every item, but its checkbox still gets its
            // state and listener.
            sourceView.checkContainer.setVisibility(View.GONE);
            sourceView.lockscreenCheckBox = (CheckBox) sourceView.itemView.findViewById(R.id.check_is_apply_lookscreen_check);

            // Every item's checkbox shows the same single preference, which defaults to false.
            boolean isApplyLookscreenWallpaper = prefs.getBoolean("check_is_apply_lockscreen", false);
            sourceView.lockscreenCheckBox.setChecked(isApplyLookscreenWallpaper);

            sourceView.lockscreenCheckBox.setOnCheckedChangeListener(this);
            TooltipCompat.setTooltipText(sourceView.settingsButton, sourceView.settingsButton.getContentDescription());
            sourceView.settingsButton.setOnClickListener(new DispatchingClickListener(0, this, sourceView.source));
            if (TextUtils.equals(wallpaperForm, "Form online wallpaper")) {
                updateSourceStatus(true, sourceViews.get(0));
                updateSourceStatus(false, sourceViews.get(1));
                animateSettingsButton(sourceView.settingsButton, false);
            } else if (TextUtils.equals(wallpaperForm, "Form my photos")) {
                updateSourceStatus(true, sourceViews.get(1));
                updateSourceStatus(false, sourceViews.get(0));
                animateSettingsButton(sourceView.settingsButton, true);
            }
            sourceContainer.addView(sourceView.itemView);
        }

        // Applies the current source right away instead of waiting for the next LiveData change.
        // The value may be null, which makes currentComponent null.
        updateSelection(sourceLiveData.getValue());
    }

    /**
     * When the component changes, or no former one is known, this finds the new item's index,
     * scrolls to it and restyles both items. When the component is unchanged, it only refreshes
     * the status text of the matching item. Example: going from online to gallery, entry 0 matches
     * the former component and is skipped, and entry 1 sets selectedIndex to 1. If no entry
     * matches, selectedIndex keeps its old value.
     */
    public final void updateSelection(Source currSrc) {
        ComponentName formerComponent = currentComponent;
        currentComponent = currSrc != null ? currSrc.componentName : null;
        if (formerComponent == null || !formerComponent.equals(currentComponent)) {
            int count = -1;
            for (SourceView view : sourceViews) {
                count++;
                if (view.source.componentName.equals(formerComponent)) {
                    continue;
                }
                if (view.source.componentName.equals(currentComponent)) {
                    selectedIndex = count;
                }
            }
            if (selectedIndex >= 0) {
                if (scrollAnimator != null) {
                    scrollAnimator.cancel();
                }
                // Animates the scroller's scrollX property by name. Any earlier animator is
                // cancelled first so that two animations do not move the scroll at once.
                scrollAnimator = ObjectAnimator.ofInt(scroller, "scrollX", selectedIndex * itemWidth);
                scrollAnimator.setDuration(shortAnimTime);
                scrollAnimator.start();
            }
            wallpaperForm = prefs.getString("pref_change_wallpaper_form", "Form online wallpaper");
            // The highlight follows the preference, not currSrc. The size check prevents an index
            // error before both entries exist.
            if (sourceViews.size() >= 2) {
                if (TextUtils.equals(wallpaperForm, "Form online wallpaper")) {
                    updateSourceStatus(true, sourceViews.get(0));
                    updateSourceStatus(false, sourceViews.get(1));
                } else {
                    updateSourceStatus(true, sourceViews.get(1));
                    updateSourceStatus(false, sourceViews.get(0));
                }
            }
        } else {
            for (SourceView view : sourceViews) {
                if (view.source.componentName.equals(currentComponent)) {
                    if (view.itemView != null) {
                        updateStatusText(view);
                    }
                }
            }
        }
    }

    /**
     * Any label other than "Featured art" gets the gallery status text. This method also
     * recomputes selectedIndex from the preference, and an unknown value sets it to -1. The scroll
     * steps and onRefreshClicked read that value.
     */
    public final void updateStatusText(final SourceView sourceView) {
        if (sourceView.itemView == null) {
            return;
        }
        Source source = sourceView.source;
        if (TextUtils.equals(source.label, "Featured art")) {
            ((TextView) sourceView.itemView.findViewById(R.id.source_status)).setText(R.string.source_from_online);
        } else {
            ((TextView) sourceView.itemView.findViewById(R.id.source_status)).setText(R.string.source_from_gallery);
        }

        wallpaperForm = prefs.getString("pref_change_wallpaper_form", "Form online wallpaper");
        if (TextUtils.equals(wallpaperForm, "Form online wallpaper")) {
            selectedIndex = 0;
        } else if (TextUtils.equals(wallpaperForm, "Form my photos")) {
            selectedIndex = 1;
        } else {
            selectedIndex = -1;
        }
    }

    /**
     * An applied item gets a green tint on its background and status text and a visible, untinted
     * check icon. Any other item gets a white tint and a hidden icon with a tint of -1. The
     * settings button shows only when the item is applied and its source has a settings activity.
     * The background drawable is shared with refreshSourceViews, so the tint set here replaces the
     * one set there.
     */
    public final void updateSourceStatus(boolean isApply, final SourceView sourceView) {
        if (sourceView == null || sourceView.itemView == null) {
            return;
        }
        View imageView = sourceView.itemView.findViewById(R.id.source_image);
        final TextView tv_status = (TextView) sourceView.itemView.findViewById(R.id.source_status);
        tv_status.setVisibility(View.VISIBLE);

        final Drawable background = sourceView.background;
        final ImageView check_box = (ImageView) sourceView.itemView.findViewById(R.id.source_status_checkbox);
        if (isApply) {
            int color = Color.parseColor("#86ffab");
            background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            tv_status.setTextColor(color);
            check_box.setColorFilter(null);
            check_box.setVisibility(View.VISIBLE);
        } else {
            int color = Color.parseColor("#ffffff");
            background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            tv_status.setTextColor(color);

            check_box.setColorFilter(-1);
            check_box.setVisibility(View.INVISIBLE);
        }

        imageView.setBackground(background);

        // Animate the alpha
        sourceView.itemView.animate()
                .alpha(1f)
                .setDuration(shortAnimTime);

        updateStatusText(sourceView);
        // Animate the settings button in or out
        animateSettingsButton(sourceView.settingsButton,
                isApply && sourceView.source.settingsActivity != null);
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            try {
                WallpaperManager.class.getMethod("getWallpaperFile", int.class);
            } catch (NoSuchMethodException exception) {
                Toast.makeText(getContext(), "Cannot apply wallpaper on lockscreen", Toast.LENGTH_SHORT).show();
                prefs.edit().putBoolean("check_is_apply_lockscreen", b).commit();
                return;
            }
            SetWallpaperTask setWallpaperTask = new SetWallpaperTask(getContext());
            setWallpaperTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            prefs.edit().putBoolean("check_is_apply_lockscreen", b).commit();
        } else {
            Toast.makeText(getContext(), "Cannot apply wallpaper on lockscreen", Toast.LENGTH_SHORT).show();
            prefs.edit().putBoolean("check_is_apply_lockscreen", b).commit();
        }
    }

    /**
     * onPreExecute decodes the current artwork from MuzeiContract.Artwork.CONTENT_URI into bitmap.
     * doInBackground then builds a wallpaper sized to the screen and sets it through
     * WallpaperUtils. The constructor always sets targetFlag to 2, so only the branch for flag 2
     * runs. The task reads hostActivity and mainHandler from the enclosing fragment.
     */
    public class SetWallpaperTask extends AsyncTask<Void, Void, Boolean> {
        public Bitmap bitmap;
        public final Context context;
        public final int targetFlag;

        public SetWallpaperTask(Context context) {
            this.bitmap = null;
            this.context = context;
            this.targetFlag = 2;
        }

        protected Boolean doInBackground(Void... voidArr) {
            Context context = this.context;
            try {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;
                DisplayMetrics realMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                        .getRealMetrics(realMetrics);
                int realHeight = realMetrics.heightPixels;
                // Display metrics can leave out the system bars, while real metrics include them,
                // so the larger height is used.
                if (height < realHeight) {
                    height = realHeight;
                }
                // Double the width times the real height. Example: a 1080 x 2160 display whose
                // real height is 2340 gives a size of 2160 x 2340.
                PointF wallSize = new PointF((float) (2 * width), (float) height);
                Bitmap bg = WallpaperUtils.createWallpaperBitmap(bitmap, wallSize);
                WallpaperUtils.prepareWallpaper(context);
                if (targetFlag == 3) {
                    WallpaperUtils.setWallpaper(context, bg, wallSize, 1);
                    WallpaperUtils.setWallpaper(context, bg, wallSize, 2);
                } else if (targetFlag == 2) {
                    WallpaperUtils.setWallpaper(context, bg, wallSize, 2);
                }
                return Boolean.TRUE;
            } catch (OutOfMemoryError e) {
                System.gc();
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                if (mainHandler != null) {
                    mainHandler.sendEmptyMessage(1001);
                }
            }
            return Boolean.FALSE;
        }

        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);

            if (bool != null && bool) {
                new Intent().putExtra("order", "finish");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // If opening or decoding the artwork stream fails, bitmap stays null and the
                // method returns, but doInBackground still runs.
                bitmap = BitmapFactory.decodeStream(new BufferedInputStream(context.getContentResolver().openInputStream(MuzeiContract.Artwork.CONTENT_URI)));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (hostActivity == null) {
                return;
            }
            if (!hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                return;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        Context context = getContext();
        if (context != null) {
            MobclickAgent.onResume(context);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        Context context = getContext();
        if (context != null) {
            MobclickAgent.onPause(context);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_store:
                KKStoreTabHostActivity.start(getContext(), "WALLPAPER", false);
                break;
            case R.id.source_refresh:
                onRefreshClicked(view);
                break;

        }
    }

    /**
     * Pairs a Source with the views that refreshSourceViews inflates and binds for it. itemView
     * stays null until then, and updateStatusText and updateSourceStatus check for that.
     */
    public class SourceView {
        public final Source source;
        public View itemView;
        public View imageView;
        public Drawable background;
        public View settingsButton;
        public View checkContainer;
        public CheckBox lockscreenCheckBox;

        public SourceView(Source source) {

            this.source = source;
        }
    }

    /**
     * Implemented by the host context or the parent fragment. onSourceSelected checks both when
     * the current source is tapped again, but calls onSourceRequest only on the host context.
     */
    public interface Callbacks {
        void onSourceRequest();
    }

}

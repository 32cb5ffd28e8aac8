/*
 * Handler whose kind decides how messages act on one target, an Activity or View typed as
 * KeyEvent.Callback, which both implement. Kind 0 loads an app's icon and label for the cleaner
 * list, and kind 1 updates a weather screen. Kind 2 moves a section scrubber and its indicator,
 * kind 3 switches a theme grid against its empty view, and kind 4 reports wallpaper results. Any
 * other kind redraws an annular view. Each branch casts target to the class it expects, so the
 * kind must match the target.
 */
package com.welrovan.sidebar;

import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.application.usetime.View.AnnularView;
import com.welrovan.oreo.R;
import com.welrovan.select.view.BaseRecyclerViewScrubber;
import com.welrovan.select.view.PagedView;
import com.welrovan.theme.store.NewThemeTabActivity;
import com.welrovan.theme.store.WallpaperCropperActivity;
import com.weather.widget.WeatherData;
import com.weather.widget.WidgetWeatherActivity;
import common.AppUtils;

public final class MessageHandler extends Handler {

    public final KeyEvent.Callback target;
    public final int kind;

    // cleaner
    public MessageHandler(CleanerActivity activity, Looper looper) {
        // Runs on the given looper, so the kind 0 icon and label loading happens on that looper's
        // thread.
        super(looper);
        kind = 0;
        target = activity;
    }

    /**
     * Uses the no-argument Handler constructor, which binds to the calling thread's looper, so
     * this must be created on a thread that has one.
     */
    public MessageHandler(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean sendMessageAtTime(final Message msg, long uptimeMillis) {
        // Handler's sendMessage and sendMessageDelayed both pass through here, so for kind 2 a
        // newer message replaces any pending one with the same what instead of queuing behind it.
        if (kind == 2) {
            if (msg == null) {
                throw new IllegalArgumentException("'msg' cannot be null!");
            }
            // keep only the latest pending message of each kind
            if (hasMessages(msg.what)) {
                removeMessages(msg.what);
            }
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (kind) {
            case 0:
                super.handleMessage(msg);
                AppItem appItem = (AppItem) msg.obj;
                ResolveInfo resolveInfo = appItem.resolveInfo;
                CleanerActivity activity = (CleanerActivity) target;
                // Icon and label load on this handler's looper. The adapter refresh is then posted
                // through CleanerActivity's main handler as a DeferredTask with kind 1, which
                // finds the activity through this handler's target.
                appItem.icon = resolveInfo.loadIcon(activity.getPackageManager());
                appItem.label = (String) appItem.resolveInfo.loadLabel(activity.getPackageManager());
                CleanerActivity.getMainHandler(activity).post(new DeferredTask(this, 1));
                break;

            case 1:
                super.handleMessage(msg);
                WidgetWeatherActivity activity2 = (WidgetWeatherActivity) target;
                // what 105 shows the weather only when obj is WeatherData, using the activity's
                // display target and unit setting. what 404 hides the weather and progress views
                // and shows the error view.
                if (msg.what == 105) {
                    Object obj = msg.obj;
                    if (obj != null && obj instanceof WeatherData) {
                        WidgetWeatherActivity.showWeather(activity2, (WeatherData) obj, activity2.displayTarget,
                                WidgetWeatherActivity.parseUnit(activity2.unitSetting));
                    }
                } else if (msg.what == 404) {
                    activity2.weatherLayout.setVisibility(View.INVISIBLE);
                    activity2.progressView.setVisibility(View.INVISIBLE);
                    activity2.errorView.setVisibility(View.VISIBLE);
                }
                break;

            case 2:
                BaseRecyclerViewScrubber scrubber = (BaseRecyclerViewScrubber) target;
                // arg1 is the section index. With a paged container, the code finds the range of
                // sections on the page that holds this section's first item and snaps to that
                // page. With only a recycler view, it scrolls to the section's first item.
                if (msg.what == 1000) {
                    int position = msg.arg1;
                    if (scrubber.pagedContainer != null) {
                        int j = position + 1;
                        // An index at or past the last section is clamped to the last one, so
                        // index 9 with 8 sections becomes 7.
                        if (j < scrubber.sections.getSectionCount()) {
                            scrubber.sections.getSectionName(position);
                            scrubber.sections.getSectionName(j);
                        } else {
                            position = scrubber.sections.getSectionCount() - 1;
                            scrubber.sections.getSectionName(position);
                            scrubber.sections.getSectionName(position);
                        }
                        int itemPos = (Integer) scrubber.positionMap.get(scrubber.sections.getSectionName(position));
                        // last section that still starts on the same page
                        int tailPos = position;
                        // Walks forward from the section, treating a section with no map entry as
                        // on the same page. With 20 items per page and sections starting at 0, 5,
                        // 18 and 25, section 1 walks to section 3, whose start is on page 1, and
                        // steps back to end at 2.
                        while (true) {
                            Integer num = (Integer) scrubber.positionMap.get(scrubber.sections.getSectionName(tailPos));
                            if (num != null && num / scrubber.itemsPerPage != itemPos / scrubber.itemsPerPage) {
                                tailPos--;
                                break;
                            }
                            if (tailPos == scrubber.sections.getSectionCount() - 1) {
                                break;
                            }
                            tailPos++;
                        }
                        // first section that starts on the same page
                        while (true) {
                            // Walks back while the start is on the same page or missing, stopping
                            // at section 0. On reaching a section from an earlier page, that
                            // section is kept unless the next section starts exactly on a page
                            // boundary, because its items spill onto this page. With 20 per page
                            // and starts 15, 22 and 30, selecting 30 gives a first section of 15,
                            // but with 20 instead of 22 it gives 20. The next start is read only
                            // below the second-to-last section.
                            Integer num = (Integer) scrubber.positionMap.get(scrubber.sections.getSectionName(position));
                            Integer num2 = null;
                            if (position < scrubber.sections.getSectionCount() - 2) {
                                num2 = (Integer) scrubber.positionMap.get(scrubber.sections.getSectionName(position + 1));
                            }
                            if (position >= 0 && (num == null
                                    || num / scrubber.itemsPerPage == itemPos / scrubber.itemsPerPage)) {
                                if (position == 0) {
                                    break;
                                }
                                position--;
                                continue;
                            }
                            if (position < 0 || (num2 != null && num2 % scrubber.itemsPerPage == 0)) {
                                position++;
                            }
                            break;
                        }
                        scrubber.updateSectionRange(position, tailPos);
                        // The page is the start item divided by items per page, so item 45 at 20
                        // per page is page 2.
                        int page = itemPos / scrubber.itemsPerPage;
                        ((PagedView) scrubber.pagedContainer).snapToPage(page, 750, true);
                    } else if (scrubber.recyclerView != null) {
                        int num = (Integer) scrubber.positionMap.get(scrubber.sections.getSectionName(position));
                        // A negative section start causes no scroll.
                        if (num >= 0) {
                            scrubber.recyclerView.scrollToPosition(num);
                        }
                    }
                } else if (msg.what == 1001) {
                    // arg1 is the section index, arg2 the span that x positions are spread across,
                    // and obj the tab id used to look up the shown section name.
                    final int position = msg.arg1;
                    final int k = msg.arg2;
                    final int tabId = (Integer) msg.obj;
                    if (scrubber.indicator != null) {
                        int position2 = scrubber.sections.getSectionIndex(tabId, position);
                        String text = scrubber.sections.getSectionName(position2);

                        // Without a paged host, x is spread evenly: section 3 of 12 with arg2 400
                        // gives 100. With a paged host, the stored offset for the section is used,
                        // or 0 when there is none. The indicator is then shifted left by half its
                        // measured width so it is centered on x.
                        float scrubberX = (float)(position * k) / scrubber.sections.getSectionCount();
                        if (scrubber.sections.pagedHost != null) {
                            if (scrubber.sectionBar.sectionOffsets != null
                                    && position < scrubber.sectionBar.sectionOffsets.length) {
                                scrubberX = scrubber.sectionBar.sectionOffsets[position];
                            } else {
                                scrubberX = 0;
                            }
                        }

                        float translationX = scrubberX - scrubber.indicator.getMeasuredWidth() / 2;
                        scrubber.indicator.setTranslationX(translationX);
                        scrubber.indicator.setText(text);
                    }
                } else {
                    super.handleMessage(msg);
                }
                break;

            case 3:
                if (msg.what == 7) {
                    NewThemeTabActivity activity3 = (NewThemeTabActivity) target;
                    // what 7 shows the empty-result layout when there are no themes. Otherwise it
                    // shows the grid and refreshes the grid's adapter if one exists.
                    if (activity3.themes.size() == 0) {
                        activity3.gridView.setVisibility(View.GONE);
                        activity3.noResultLayout.setVisibility(View.VISIBLE);
                    } else {
                        activity3.gridView.setVisibility(View.VISIBLE);
                        activity3.noResultLayout.setVisibility(View.GONE);
                        if (activity3.gridAdapter != null) {
                            activity3.gridAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;

            case 4:
                WallpaperCropperActivity activity4 = (WallpaperCropperActivity) target;
                // what 1001 hides the progress bar and shows a failure toast, while what 1002 only
                // shows a success toast.
                if (msg.what == 1001) {
                    ProgressBar progress = activity4.findViewById(R.id.progressBar1);
                    progress.setVisibility(View.INVISIBLE);
                    AppUtils.makeToast(activity4.getApplicationContext(), R.string.error_set_wallpaper_fail, Toast.LENGTH_SHORT).show();
                }
                if (msg.what == 1002) {
                    AppUtils.makeToast(activity4.getApplicationContext(), R.string.set_wallpaper_success, Toast.LENGTH_LONG).show();
                }
                super.handleMessage(msg);
                break;

            default:
                super.handleMessage(msg);
                // Any other kind expects an AnnularView target, which what 16 redraws.
                if (msg.what == 16) {
                    AnnularView annularView = (AnnularView) target;
                    annularView.invalidate();
                }
                break;
        }
    }
}

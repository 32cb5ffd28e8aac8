/*
 * Lets the user check apps from the installed-app list and lays them out as fixed-size pages in a
 * PagedView, or in a RecyclerView grid when usePaging is false. onCreate reads dark mode, title,
 * limits, preselected components and package filters from the intent, refreshes the static allApps
 * cache from AppCheckItem.apps, and picks the grid size. It then either starts AppLoadTask when no
 * apps are known, or marks, sorts and hands off to populateList. populateList builds scrubber
 * sections, creates every page empty and fills only the first, while loadPage fills any page that
 * is still empty. All of this needs the views bound in onCreate first.
 */
package com.welrovan.select.activities

import android.content.ComponentName
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.os.AsyncTask
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.click.ClickActionListener
import app.launcher.helpers.StatusBarUtils
import app.search.ui.CardClickListener
import com.welrovan.oreo.R
import com.welrovan.select.view.AutoExpandTextView
import com.welrovan.select.view.BaseRecyclerViewScrubber
import com.welrovan.select.view.PageLayout
import com.welrovan.select.view.PagedView
import com.weather.widget.NavClickListener
import paging.PageScrollListener
import selection.AppItemClickListener
import selection.AppLoadTask
import selection.PageLayoutRunnable
import adapters.AppAdapter
import sorting.AppSortComparator
import apps.AppCheckItem
import apps.NameIndexer
import java.util.Collections
import java.util.Locale

class SelectAppsActivity : AppCompatActivity() {

    /**
     * When non-empty, the header shows it with a "(selected/total)" suffix.
     */
    @JvmField
    var title: String? = ""
    /**
     * Set only when a title is given; it recounts checked items in allApps for the header and is
     * passed to the adapter in grid mode.
     */
    @JvmField
    var selectionCallback: Runnable? = null
    /**
     * Bounds read from extra_max_count and extra_min_count; by default there is no upper limit.
     */
    var maxCount = Int.MAX_VALUE
    var minCount = 0
    var isLoaded = false
    var darkMode = false
    val usePaging = true
    /**
     * Cell count down each page (it becomes cellCountY), while rows is the count across; with the
     * defaults a page holds 4 × 5 = 20 apps.
     */
    var columns = 5
    var rows = 4

    lateinit var filteredApps: ArrayList<AppCheckItem>
    /**
     * Component names passed in extra_selected; an app starts checked when its componentName is in
     * this list.
     */
    lateinit var selectedApps: ArrayList<Parcelable>

    companion object {
        // Static, so it outlives one activity instance and every instance works on the same list.
        @JvmField
        var allApps: ArrayList<AppCheckItem>? = null
    }

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: AppAdapter
    lateinit var confirmContainer: View
    lateinit var cancelButton: TextView
    lateinit var okButton: TextView
    lateinit var scrubber: BaseRecyclerViewScrubber
    lateinit var scrubberIndicator: TextView
    lateinit var pagedView: PagedView
    lateinit var titleView: TextView
    lateinit var progressView: View

    lateinit var sectionTitles: Array<String>

    /**
     * Returns at once when allApps is null, leaving the progress view showing.
     */
    fun populateList() {
        val titles = ArrayList<String>()
        val indexer = HashMap<String, Int>()

        if (allApps == null) {
            return
        }

        // Titles keep first-seen order and indexer holds the first position of each; with section
        // names "A", "1", "B" at positions 1–3 after a checked app at 0, titles are ["#", "A",
        // "B"] and indexer is {#:0, A:1, B:3}.
        for (i in allApps!!.indices) {
            if (allApps!![i].checked) {
                // Checked apps are pooled in the "#" section
                if (!titles.contains("#")) {
                    titles.add("#")
                    indexer["#"] = i
                }
            } else {
                val name = NameIndexer.getInstance().computeSectionName(allApps!![i].title)
                    .uppercase(Locale.getDefault())
                if (!TextUtils.isEmpty(name)) {
                    val c = name[0]
                    // An empty section name skips this test and becomes its own "" title below.
                    if (c !in 'A'..'Z' && c !in 'a'..'z') {
                        // Non-alphabetic character, pool it in the "#" Section
                        if (!titles.contains("#")) {
                            titles.add("#")
                            indexer["#"] = i
                        }
                        continue
                    }
                }
                if (!titles.contains(name)) {
                    titles.add(name)
                    indexer[name] = i
                }
            }
        }

        sectionTitles = titles.toTypedArray()

        // Scrubber and page scrolling share the same page size, so a scrubber position maps to the
        // page holding it.
        if (usePaging) {
            val pageSize = columns * rows
            scrubber.pagedContainer = pagedView
            scrubber.itemsPerPage = pageSize
            pagedView.pageScrollListener = PageScrollListener(scrubber, pageSize)
            pagedView.selectAppsActivity = this
        } else {
            scrubber.recyclerView = recyclerView
            adapter.notifyDataSetChanged()
        }
        // Pass the list of sections down to our scrubber
        scrubber.sections = BaseRecyclerViewScrubber.Sections(sectionTitles)
        scrubber.positionMap = indexer
        scrubber.updateSections()

        isLoaded = true
        // Build the pages and fill the first one
        if (usePaging) {
            val currentPageIndex = 0
            pagedView.removeAllViews()
            val displayMetrics = resources.displayMetrics
            // Worked example on 1080×2340 with 16 dp = 44 px: size = 1080 − 88 = 992 and the side
            // padding is 992 / 27 = 36.
            val minSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
            val size = minSize - StatusBarUtils.dpToPx(
                16f,
                displayMetrics
            ) * 2
            val pageLayoutWidth = size / 27
            pagedView.setPadding(pageLayoutWidth, 0, pageLayoutWidth, 0)
            // Continuing, (992 − 72) / 4 = 230 in integer division, then 230 × 1.2 × 5 = 1380 px;
            // the quotient is truncated before the float multiply.
            val pageLayoutHeight = (size - pageLayoutWidth * 2) / rows * 1.2f * columns
            var heightIntPx = pageLayoutHeight.toInt()
            val metrics = Resources.getSystem().displayMetrics
            // Drops columns one at a time, recomputing with factor 1.0, until the page height fits
            // the screen height less 86 × system density px.
            while (heightIntPx > displayMetrics.heightPixels - (86 * metrics.density).toInt()) {
                columns = Math.max(1, columns - 1)
                heightIntPx =
                    ((size - pageLayoutWidth * 2) / rows * 1.0f * columns).toInt()
            }

            // With the example numbers a cell is 230 wide and 1380 / 5 = 276 high; columns may
            // already be smaller here, which also changes page size for loadPage.
            val realPageLayoutWidth = (size - pageLayoutWidth * 2) / rows
            val realPageLayoutHeight = heightIntPx / columns

            // Ceiling division: 45 apps at 20 per page gives 2 + 1 = 3 pages, and no apps gives 0
            // pages and no filled page.
            val pages = (allApps!!.size / (columns * rows)) +
                    (if ((allApps!!.size % (columns * rows)) > 0) 1 else 0)

            for (i in 0 until pages) {
                val pageLayout = PageLayout(this)
                pageLayout.cellCountX = rows
                pageLayout.cellCountY = columns
                // Non-positive sizes on very small screens leave PageLayout's own cell size in
                // place.
                if (realPageLayoutWidth > 0) {
                    pageLayout.cellWidth = realPageLayoutWidth
                }
                if (realPageLayoutHeight > 0) {
                    pageLayout.cellHeight = realPageLayoutHeight
                }
                pageLayout.requestLayout()
                pagedView.addView(pageLayout)
            }

            val displayMetrics1 = resources.displayMetrics
            val minSize1 = Math.min(displayMetrics1.widthPixels, displayMetrics1.heightPixels)

            // Only page 0 is filled now; the rest stay empty so loadPage can fill them later,
            // since it skips pages that already have children.
            val currentPage = pagedView.getChildAt(currentPageIndex) as PageLayout?

            if (currentPage != null) {
                var j = 0
                for (i in 0 until columns * rows) {
                    if (j >= allApps!!.size) {
                        break
                    }
                    val app = allApps!![j]

                    val item =
                        LayoutInflater.from(this)
                            .inflate(R.layout.app_select_apps_item, currentPage, false)
                    val check = item.findViewById<ImageView>(R.id.app_select_item_check)
                    val appImageView = item.findViewById<ImageView>(R.id.app_select_item_iv)
                    val appNameView = item.findViewById<TextView>(R.id.app_select_item_tv)


                    // Item size comes from the shorter screen side, not from the computed cell
                    // size: 1080 / 4 = 270 px.
                    val cellWidth = minSize1 / 4
                    // Position i maps to (i % rows, i / rows), so with rows = 4, i = 7 sits at x
                    // 3, y 1.
                    val lp = PageLayout.LayoutParams(
                        i % rows,
                        i / rows
                    )

                    lp.height = cellWidth
                    lp.width = cellWidth

                    item.measure(
                        View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY)
                    )

                    item.tag = app
                    check.setImageResource(if (app.checked) R.drawable.app_check else R.drawable.app_uncheck)
                    appImageView.setImageBitmap(app.icon)
                    appNameView.text = app.title

                    if (darkMode) {
                        appNameView.setTextColor(resources.getColor(R.color.widget_title_text_color_dark))
                    }

                    item.setOnClickListener(
                        AppItemClickListener(this, app, check)
                    )
                    currentPage.addView(item, lp)
                    j++
                }
            }

            // Posted so it runs after the pages just added have gone through layout.
            pagedView.post(PageLayoutRunnable(this, pages, realPageLayoutWidth, realPageLayoutHeight))

            val parent = pagedView.parent as View
            val indicatorViewId = pagedView.pageIndicatorViewId
            if (indicatorViewId > -1) {
                // Page indicators are not supported in this screen
                pagedView.pageIndicator = parent.findViewById(indicatorViewId)
                throw ClassCastException()
            }
        }

        // This count is the number of names passed in; later updates from selectionCallback count
        // checked items instead.
        if (!TextUtils.isEmpty(title)) {
            titleView.text = title + " (" + selectedApps.size + "/" + allApps!!.size + ")"
        }

        progressView.visibility = View.GONE
        confirmContainer.visibility = View.VISIBLE
    }

    /**
     * A no-op when finishing, when the index has no page, or when that page already has items, so
     * repeated calls for one page fill it once.
     */
    fun loadPage(currentPageIndex: Int) {
        if (isFinishing) {
            return
        }
        // First app index of the page: page 2 at 20 per page starts at 40.
        var j = currentPageIndex * columns * rows
        val dm = resources.displayMetrics
        val pagedViewSize = Math.min(dm.widthPixels, dm.heightPixels)
        if (currentPageIndex < 0 || currentPageIndex >= pagedView.childCount) {
            return
        }
        val currentPage = pagedView.getChildAt(currentPageIndex) as PageLayout? ?: return

        if (currentPage.childCount > 0) {
            return
        }
        for (i in 0 until columns * rows) {
            if (j >= allApps!!.size) {
                break
            }
            val app = allApps!![j]
            val item =
                LayoutInflater.from(this).inflate(R.layout.app_select_apps_item, currentPage, false)
            val check = item.findViewById<ImageView>(R.id.app_select_item_check)
            val appImageView = item.findViewById<ImageView>(R.id.app_select_item_iv)
            val appNameView = item.findViewById<TextView>(R.id.app_select_item_tv)

            val cellWidth = pagedViewSize / 4
            val lp = PageLayout.LayoutParams(
                i % rows,
                i / rows
            )

            lp.height = cellWidth
            lp.width = cellWidth

            item.measure(
                View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY)
            )

            item.tag = app
            check.setImageResource(if (app.checked) R.drawable.app_check else R.drawable.app_uncheck)
            appImageView.setImageBitmap(app.icon)
            appNameView.text = app.title

            if (darkMode) {
                appNameView.setTextColor(resources.getColor(R.color.widget_title_text_color_dark))
            }

            // Items filled here get CardClickListener with kind 1, while page 0 items get
            // AppItemClickListener.
            item.setOnClickListener(
                CardClickListener(
                    this,
                    app,
                    1,
                    check
                )
            )
            currentPage.addView(item, lp)
            j++

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        val intent = getIntent()
        darkMode = intent.getBooleanExtra("extra_dark_mode", false)
        // The theme must be set before setContentView so the inflated views pick up the dark
        // style.
        if (darkMode) {
            setTheme(R.style.App_Select_Style_Dark)
        }

        setContentView(R.layout.activity_select_apps_layout)

        StatusBarUtils.setupStatusBar(window.decorView, true)

        title = intent.getStringExtra("extra_title")
        maxCount = intent.getIntExtra("extra_max_count", maxCount)
        minCount = intent.getIntExtra("extra_min_count", 0)
        titleView = findViewById(R.id.app_select_title)
        if (!TextUtils.isEmpty(title)) {
            titleView.text = title
            titleView.visibility = View.VISIBLE
            selectionCallback = Runnable {
                titleView.text = title + " (" + allApps!!.count { it.checked } + "/" + allApps!!.size + ")"
            }
        }

        progressView = findViewById(R.id.progress)

        recyclerView = findViewById(R.id.select_app_rv)
        pagedView = findViewById(R.id.select_app_pv)
        okButton = findViewById(R.id.app_select_ok)
        cancelButton = findViewById(R.id.app_select_cancel)
        confirmContainer = findViewById(R.id.app_select_confirm_container)

        scrubber = findViewById(R.id.base_scrubber)
        scrubberIndicator = findViewById(R.id.scrubberIndicator)

        val drawable: VectorDrawableCompat? =
            VectorDrawableCompat.create(
                resources,
                R.drawable.app_select_letter_indicator,
                this.getTheme()
            )
        scrubberIndicator.background = drawable
        scrubber.indicator = scrubberIndicator

        val extra: Bundle? = intent.extras

        // Requires the intent to carry extras; a missing extra_selected just yields an empty
        // selection.
        selectedApps = extra!!.getParcelableArrayList("extra_selected") ?: ArrayList()
        filteredApps = ArrayList()

        // The cache is recopied when empty or shorter than the shared list, which also happens
        // after a previous filter removed entries.
        if (allApps == null || allApps!!.size < AppCheckItem.apps.size) {
            AppCheckItem.apps.also { source ->
                val tc = synchronized(source) { source.clone() }
                allApps = tc as ArrayList<AppCheckItem>
            }
        }

        val filterPkgs: String? = intent.getStringExtra("extra_filter_pkgs")
        if (!TextUtils.isEmpty(filterPkgs)) {
            val filters: ArrayList<AppCheckItem> = ArrayList()
            for (appItem: AppCheckItem? in allApps!!) {
                if (appItem!!.intent == null) {
                    continue
                }
                val component: ComponentName? = appItem.intent!!.component
                // Matches by substring on packageName plus ";", so a filter of "a.b;c.d;" removes
                // both packages; apps without an intent are always kept.
                if (filterPkgs!!.contains(component!!.packageName + ";")) {
                    filters.add(appItem)
                    component.packageName
                }
            }

            allApps!!.removeAll(filters)
        }

        if (usePaging) {
            recyclerView.visibility = View.GONE
            pagedView.visibility = View.VISIBLE

            val dm = resources.displayMetrics

            // Tall portrait screens over 1920 px get 6 cells down.
            if (dm.heightPixels > 1920 && dm.heightPixels > dm.widthPixels) {
                columns = 6
            }

            // Landscape phones switch to 6 across and 3 down; tablets get 6 across in any
            // orientation and keep the row count chosen above.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                && !resources.getBoolean(R.bool.is_tablet)
            ) {
                rows = 6
                columns = 3
            }
            if (resources.getBoolean(R.bool.is_tablet)) {
                rows = 6
            }

        } else {
            adapter = AppAdapter(this, recyclerView, allApps)
            recyclerView.visibility = View.VISIBLE
            pagedView.visibility = View.GONE
            recyclerView.adapter = adapter
            val manager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
            recyclerView.layoutManager = manager
            adapter.listener = selectionCallback
        }

        // With no apps yet, loading goes to AppLoadTask on the serial executor and the lists stay
        // empty here.
        if (allApps!!.size == 0) {
            AppLoadTask(this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
        } else {
            for (app: AppCheckItem in allApps!!) {
                // Every app's flag is reset, so checks left from an earlier instance sharing
                // allApps do not carry over.
                if (selectedApps.contains(app.componentName)) {
                    app.checked = true
                } else {
                    app.checked = false
                }
            }

            // sort apps
            Collections.sort(allApps, AppSortComparator(2))

            progressView.visibility = View.GONE
            isLoaded = true
            populateList()
        }

        cancelButton.setOnClickListener(
            ClickActionListener(
                this,
                7
            )
        )
        okButton.setOnClickListener(
            NavClickListener(
                this,
                2                )
        )

        // Dark button and text colors are applied after populateList; page items already used
        // darkMode when they were built.
        if (darkMode) {
            cancelButton.background = resources.getDrawable(R.drawable.app_select_btn_dark)
            okButton.background = resources.getDrawable(R.drawable.app_select_btn_dark)
            ViewCompat.setBackgroundTintList(
                titleView.getParent() as View,
                ColorStateList.valueOf(resources.getColor(R.color.windowBackground_dark))
            )

            titleView.setTextColor(resources.getColor(R.color.widget_title_text_color_dark))
            val loadingTv = findViewById<TextView>(R.id.loading_tv)
            if (loadingTv != null) {
                loadingTv.setTextColor(resources.getColor(R.color.widget_title_text_color_dark))
            }
            if (scrubberIndicator != null) {
                scrubberIndicator.setTextColor(resources.getColor(R.color.widget_title_text_color_dark))
            }
            if (scrubber != null) {
                val textView1: AutoExpandTextView? = scrubber.sectionBar
                if (textView1 != null) {
                    textView1.letterColor = resources.getColor(R.color.widget_title_text_color_dark)
                    textView1.invalidate()
                }
            }
        }
    }

}

/*
 * Lets the user edit the list of widgets shown in one flip widget from a bottom sheet. It loads
 * the stored ids and component names, matches each one to a widget-model item, shows them in a
 * reorderable list and writes every change back through FlipWidgetView.saveFlipWidget.
 * appWidgetIds and customWidgetCNs are parallel lists, where a null name marks a system widget.
 * mWidgetItemList and views are rebuilt from them by bindWidgetData, so all four are edited
 * together at the same index. Order matters: the constructor loads the lists, onCreate registers
 * the bind result, and onCreateView wires the list and then starts the widget-model load, which
 * ends in bindWidgetData on the UI thread.
 */
package com.torrovex.launcher.flip

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatViewInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.welrovan.oreo.R
import com.torrovex.launcher.Launcher
import com.torrovex.launcher.LauncherAppWidgetHost
import com.torrovex.launcher.LauncherModel
import com.torrovex.launcher.LauncherSettings.Favorites
import com.torrovex.launcher.PendingAddItemInfo
import com.torrovex.launcher.Utilities
import com.torrovex.launcher.compat.AppWidgetManagerCompat
import com.torrovex.launcher.databinding.FlipWidgetConfigItemBinding
import com.torrovex.launcher.databinding.FlipWidgetConfigLayoutBinding
import com.torrovex.launcher.databinding.FlipWidgetItemEditLayoutBinding
import com.torrovex.launcher.model.PackageItemInfo
import com.torrovex.launcher.model.WidgetItem
import com.torrovex.launcher.model.WidgetsModel
import com.torrovex.launcher.widget.PendingAddWidgetInfo
import com.torrovex.launcher.widget.custom.SamsungClockView
import com.torrovex.launcher.widget.custom.SamsungClockWidget
import com.torrovex.launcher.widget.custom.SamsungClockWidgetBottomDialogFragment

import app.dock.LauncherUtils
import app.launcher.helpers.StatusBarUtils
import app.launcher.helpers.TaskExecutor
import touch.ItemTouchListener
import touch.SwipeItemTouchHelper
import util.ListUtils

import java.util.Collections
import java.util.HashMap

/**
 * Bottom sheet for one flip widget. The argument constructor opens it for a given id. The empty
 * one leaves flipWidgetId at 0, and onCreate then takes the launcher from the context.
 */
@Keep
class FlipWidgetConfigBottomSheet : BottomSheetDialogFragment {

    companion object {
        const val TAG = "FlipWidgetConfig"
    }

    /**
     * Set in onCreateView, so no binding code may run before the view exists.
     */
    private lateinit var binding: FlipWidgetConfigLayoutBinding

    /**
     * Storage key passed to getFlipWidget and saveFlipWidget. It stays 0 with the empty
     * constructor, and configFlipWidgetViews builds no views while it is 0 or below.
     */
    private var flipWidgetId = 0

    /**
     * Entry i is the custom provider for id i, or null when id i is a system widget bound through
     * the widget manager. Both lists are only changed together, at the same index.
     */
    private val customWidgetCNs = ArrayList<ComponentName?>()
    private val appWidgetIds = ArrayList<Int>()

    /**
     * Widget views built by configFlipWidgetViews in appWidgetIds order. An id that yields no view
     * adds nothing, so this list can be shorter than appWidgetIds.
     */
    private val views = ArrayList<View>()

    /**
     * One row per stored id whose provider was found in the widget model; the adapter's item count
     * is its size.
     */
    private val mWidgetItemList = ArrayList<WidgetItem>()

    /**
     * Records the widget-model package entry each matched item was found under; it is rebuilt
     * together with mWidgetItemList.
     */
    private val mWidgetItemPackItemMap = HashMap<WidgetItem, PackageItemInfo>()

    private val flipWidgetAdapter = FlipWidgetAdapter(this)

    /**
     * Set to true once the clock edit dialog is opened from a row.
     */
    var hadChangeWidgetColor = false
    /**
     * a temp widget id to add
     */
    private var tempAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID - 10


    /**
     * Rebuilds mWidgetItemList from the stored ids, then rebuilds views and refreshes the list. It
     * touches binding views and the adapter, so it must run on the UI thread.
     */
    private fun bindWidgetData() {
        mWidgetItemList.clear()
        mWidgetItemPackItemMap.clear()
        // Keys are package entries, and each maps to that package's widget items.
        val items = widgetsModel.mWidgetsList.keys
        // Walks the stored ids in order, so mWidgetItemList keeps the flip widget's order. An id
        // whose provider is not found in the model adds no item and is moved behind the others
        // below, so each item's position is also its id's index in appWidgetIds.
        val unlisted = ArrayList<Int>()
        for (i in appWidgetIds.indices) {
            // Row count before this id; comparing it after the lookup tells whether an item was
            // added.
            val itemCount = mWidgetItemList.size
            val id = appWidgetIds[i]
            val cn = customWidgetCNs[i]
            if (cn != null) {
                for (item in items) {
                    // Custom providers are only searched under the entry with the fixed package
                    // name. The break after the inner loop stops at the first such entry, whether
                    // or not a provider matched.
                    if (!TextUtils.equals("com.welrovan.oreo", item.packageName)) {
                        continue
                    }
                    val widgetItemList = widgetsModel.mWidgetsList[item]
                    widgetItemList?.let {
                        for (widgetItem in widgetItemList) {
                            if (widgetItem.widgetInfo != null && cn == widgetItem.widgetInfo.provider) {
                                mWidgetItemList.add(widgetItem)
                                mWidgetItemPackItemMap[widgetItem] = item
                                break
                            }
                        }
                    }

                    break
                }
            } else {
                // Asks the widget manager which provider the id is bound to. An id it does not
                // know returns null and adds no item.
                val info = AppWidgetManagerCompat.getInstance(launcher)
                        .getLauncherAppWidgetInfo(id)
                if (info != null) {
                    for (item in items) {
                        // Only the first entry whose package equals the bound provider's package
                        // is searched.
                        if (TextUtils.equals(item.packageName, info.provider.packageName)) {
                            val widgetItemList = widgetsModel.mWidgetsList[item]
                            widgetItemList?.let {
                                for (widgetItem in widgetItemList) {
                                    if (widgetItem.widgetInfo != null && info.provider == widgetItem.widgetInfo.provider) {
                                        mWidgetItemList.add(widgetItem)
                                        mWidgetItemPackItemMap[widgetItem] = item
                                        break
                                    }
                                }
                            }

                            break
                        }
                    }
                }
            }
            if (mWidgetItemList.size == itemCount) {
                unlisted.add(i)
            }
        }
        // Each removal shifts later indexes left by one, so i - moved still points at the intended
        // id, which is then appended behind the rest. Example: [a, b, c] with a and c unlisted
        // gives [0, 2]. removeAt(0) plus append gives [b, c, a]; then removeAt(2 - 1) takes c,
        // giving [b, a, c].
        for ((moved, i) in unlisted.withIndex()) {
            appWidgetIds.add(appWidgetIds.removeAt(i - moved))
            customWidgetCNs.add(customWidgetCNs.removeAt(i - moved))
        }
        // Views are rebuilt after the reorder so that they follow the new id order.
        configFlipWidgetViews()
        // The empty text follows the stored ids, not the matched rows, so it stays hidden while
        // only unmatched ids remain.
        binding.emptyWidgetTv.visibility = if (ListUtils.isEmpty(appWidgetIds)) View.VISIBLE else View.GONE
        flipWidgetAdapter.notifyDataSetChanged()
    }

    /**
     * Swaps the progress indicator for the add and done buttons, then binds. Any exception from
     * binding is swallowed, leaving the list as far as it got.
     */
    private fun configWidgetList() {
        binding.addWidget.visibility = View.VISIBLE
        binding.widgetDone.visibility = View.VISIBLE
        binding.widgetCfgProgress.visibility = View.GONE
        try {
            bindWidgetData()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Uses the launcher's widget model directly when it already holds widgets; otherwise it loads
     * the model on a background thread. widgetsModel is assigned only on these two paths, so code
     * that reads it, such as the add-widget button, depends on one of them having run.
     */
    private fun initWidgetModel() {
        val model = launcher.model
        if (model.mBgWidgetsModel.mWidgetsList.isEmpty()) {
            TaskExecutor.execute { onWidgetModelLoaded(model) }
        } else {
            widgetsModel = model.mBgWidgetsModel
            configWidgetList()
        }
    }

    /**
     * Runs on the TaskExecutor thread. update fills the model off the main thread, and binding is
     * posted back with runOnUiThread because it touches views.
     */
    private fun onWidgetModelLoaded(model: LauncherModel) {
        widgetsModel = model.mBgWidgetsModel
        widgetsModel.update(launcher, null)
        launcher.runOnUiThread { configWidgetList() }
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    /**
     * Removes one row along with its id, name and view at the same index, frees the host id and
     * saves. Out-of-range positions, including -1 from a holder with no adapter position, are
     * ignored.
     */
    fun removeWidget(position: Int) {
        if (position < 0 || position >= mWidgetItemList.size) {
            return
        }
        val appWidgetId = appWidgetIds[position]
        mWidgetItemList.removeAt(position)
        appWidgetIds.removeAt(position)
        val cn = customWidgetCNs.removeAt(position)
        views.removeAt(position)

        flipWidgetAdapter!!.notifyItemRemoved(position)

        // Only a positive id is deleted from the host. Custom ids are freed as well, since
        // onSelect allocates a host id for them too.
        if (appWidgetId > 0) {
            launcher.appWidgetHost.deleteAppWidgetId(appWidgetId)
            // For providers whose class name contains the clock widget class name,
            // LauncherUtils.removeWidgetType is also called with the id.
            if (cn != null && cn.className.contains(SamsungClockWidget::class.java.name)) {
                LauncherUtils.removeWidgetType(launcher, appWidgetId)

            }
        }

        // Saved on every removal, even when the id was not positive.
        FlipWidgetView.saveFlipWidget(launcher, customWidgetCNs, appWidgetIds, flipWidgetId)

    }

    private fun showEditWidgetTabContainer() {
    }

    /**
     * Opens the widget picker over the list. The back callback hides the picker and then removes
     * itself, so one back press closes only the picker. Each call registers a new callback.
     */
    private fun showWidgetContainer(model: WidgetsModel) {
        binding.flipWidgetContainer.setWidgets(model.mWidgetsList)
        binding.flipWidgetContainer.visibility = View.VISIBLE
        binding.flipWidgetContainer.getContentView().visibility = View.VISIBLE
        (dialog as ComponentDialog).onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                binding.flipWidgetContainer.visibility = View.GONE
                remove()
            }

        }
        )
    }

    /**
     * Shows the item edit layout in a popup under anchorView at a fixed 900 by 144 pixels. Being
     * focusable and outside-touchable lets a tap outside close it.
     */
    private fun showWidgetEditConfigPopup(
            anchorView: View,
            addWidget: View,
            color:Int
    ) {
        val context1: Context = object : ContextWrapper(launcher) {
            override fun getTheme(): Resources.Theme {
                val theme = resources.newTheme()
                theme.applyStyle(R.style.ThemeOverlay_MaterialComponents_Dark, true)

                return theme
            }
        }

        val flipWidgetEditItemLayoutBinding = FlipWidgetItemEditLayoutBinding.inflate(mLayoutInflater, launcher.dragLayer, false)

        var widths = flipWidgetEditItemLayoutBinding.root.layoutParams

        // Falls back to new params when the inflated root has none; either way, the size is
        // overwritten just below.
        if (widths == null) {
            widths = ViewGroup.LayoutParams(900, 144)

        }

        widths.width = 900
        widths.height = 144

        val popup = PopupWindow(
                flipWidgetEditItemLayoutBinding.root,
                widths.width,
                widths.height
        )
        popup.isTouchable = true
        popup.isFocusable = true
        popup.isOutsideTouchable = true

        popup.showAsDropDown(anchorView, 0, 0)

        val cItems = ArrayList<View>()
        cItems.add(flipWidgetEditItemLayoutBinding.widgetConfigColorItem1)
        cItems.add(flipWidgetEditItemLayoutBinding.widgetConfigColorItem2)
        cItems.add(flipWidgetEditItemLayoutBinding.widgetConfigColorItem3)
        cItems.add(flipWidgetEditItemLayoutBinding.widgetConfigColorItem4)
        cItems.add(flipWidgetEditItemLayoutBinding.widgetConfigColorItem5)
        cItems.add(flipWidgetEditItemLayoutBinding.widgetConfigColorItem6)
        cItems.add(flipWidgetEditItemLayoutBinding.widgetConfigColorItem7)

    }



    /**
     * Rebuilds views from appWidgetIds in order. A custom name gets its view from
     * FlipWidgetView.getCustomWidgetView, and a system id gets a host view built from the info the
     * manager reports. Synchronized on the sheet, so overlapping calls cannot interleave their
     * clear and adds.
     */
    @Synchronized
    fun configFlipWidgetViews() {
        views.clear()

        // With no flip widget id, views is left empty.
        if (flipWidgetId <= 0) {
            return  // cannot create view , for 0
        }

        val appWidgetHost: LauncherAppWidgetHost = launcher.appWidgetHost

        val widgetManager: AppWidgetManagerCompat = AppWidgetManagerCompat.getInstance(launcher)

        var i = 0
        val size = appWidgetIds.size

        while (i < size) {
            val appWidgetId = appWidgetIds[i]
            val cn: ComponentName? = customWidgetCNs[i]
            var view :View? = null
            if (cn != null) {
                // this is a custom view
                view = FlipWidgetView.getCustomWidgetView(launcher, appWidgetHost, cn, appWidgetId)
            } else { // this is a system widget.
                val info = widgetManager.getLauncherAppWidgetInfo(appWidgetId)
                // An id the manager no longer knows gets no view and is skipped.
                if (info != null) {
                    view = appWidgetHost.createView(launcher, appWidgetId, info)
                }
            }

            if (view != null) {
                views.add(view)
            }

            i++
        }
    }

    private var spanX = 1
    private var spanY = 1

    /**
     * Preview area size per row; the adapter subtracts the row's margins from it.
     */
    private var widgetPreviewWidth = 200
    private var widgetPreviewHeight = 200

    /**
     * The launcher's application context, used for the list layout manager and for saving after
     * results and moves. It stays null with the empty constructor.
     */
    private var hostContext: Context? = null

    /**
     * Empty constructor for the fragment framework. It leaves flipWidgetId at 0, and onCreate
     * fetches the launcher from the context.
     */
    constructor()

    private lateinit var launcher : Launcher
    private lateinit var widgetsModel : WidgetsModel

    /**
     * Opens the sheet for one flip widget. It loads the stored names and ids into the parallel
     * lists and prepares the themed inflater used for rows and the popup.
     */
    constructor(
        launcher: Launcher, flipWidgetId: Int, widthSpan: Int, heightSpan: Int,
        widgetPreviewWidth: Int, widgetPreviewHeight: Int
    ) {
        this.hostContext = launcher.applicationContext
        this.flipWidgetId = flipWidgetId
        this.spanX = widthSpan
        this.spanY = heightSpan
        this.launcher = launcher
        this.widgetPreviewWidth = widgetPreviewWidth
        this.widgetPreviewHeight = widgetPreviewHeight

        this.appWidgetHost = launcher.appWidgetHost

        // Fills customWidgetCNs and appWidgetIds from storage before any view exists, so the lists
        // are ready when binding starts.
        FlipWidgetView.getFlipWidget(launcher, customWidgetCNs, appWidgetIds, flipWidgetId)

        val inflater = AppCompatViewInflater()

        // Every view inflated through mLayoutInflater gets the DayNight AppCompat theme over the
        // launcher.
        mLayoutInflater = LayoutInflater.from(
            ContextThemeWrapper(
                launcher,
                androidx.appcompat.R.style.Theme_AppCompat_DayNight
            )
        )

        (mLayoutInflater as LayoutInflater).factory2 = object : LayoutInflater.Factory2 {
            // AppCompatViewInflater maps platform tags such as TextView to their AppCompat
            // versions, and a null result makes LayoutInflater create the view itself. The flags
            // keep the parent's context out, read android:theme only before Lollipop, read
            // app:theme and wrap the context for it.
            override fun onCreateView(
                parent: View?,
                name: String,
                context: Context,
                attributeSet: AttributeSet
            ): View? {
                val view = inflater.createView(
                    parent, name, context, attributeSet,
                    false,
                    !StatusBarUtils.ATLEAST_LOLLIPOP,
                    true,
                    true
                )
                return view
            }

            // Same mapping for the factory call that has no parent.
            override fun onCreateView(
                name: String,
                context: Context,
                attrs: AttributeSet
            ): View? {
                return inflater.createView(
                    null, name, context, attrs,
                    false,
                    !Utilities.ATLEAST_LOLLIPOP,
                    true,
                    true
                )
            }
        }
    }


    /**
     * Launches the system bind-permission screen. It is registered in onCreate, before the
     * fragment starts, as ActivityResult registration requires.
     */
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null



    /**
     * Called by the picker with the chosen widget. Custom widgets only get a host id; others are
     * bound with bindAppWidgetIdIfAllowed, and when that is refused the user is asked through the
     * bind screen, whose result is handled in onCreate. A successful add goes to the front of both
     * lists and is saved. Either way, the picker and edit panel are then hidden and the list is
     * rebound.
     */
    private var selectListener: FlipWidgetSelectListener = object : FlipWidgetSelectListener {
        override fun onSelect(info: PendingAddItemInfo?) {
            val appWidgetHost: LauncherAppWidgetHost = launcher.appWidgetHost
            var appWidgetId = 0
            var success = false
            var cn: ComponentName? = null

            if (info is PendingAddWidgetInfo) {
                // special case for config
                val widgetItem: PendingAddWidgetInfo = info
                val itemType: Int = widgetItem.itemType
                val providerInfo: AppWidgetProviderInfo = info.info
                // Reads as (custom type, or a non-null name in the fixed package) and a non-null
                // name. For example, a custom item with a null componentName goes to the bind
                // branch.
                if ((itemType == Favorites.ITEM_TYPE_CUSTOM_APPWIDGET
                            || widgetItem.componentName != null
                            && TextUtils.equals(
                        "com.welrovan.oreo",
                        widgetItem.componentName.packageName
                    )) && widgetItem.componentName != null
                ) {
                    cn = providerInfo.provider
                    appWidgetId = appWidgetHost.allocateAppWidgetId()
                    success = true
                } else {
                    appWidgetId = appWidgetHost.allocateAppWidgetId()
                    success = AppWidgetManagerCompat.getInstance(launcher)
                        .bindAppWidgetIdIfAllowed(appWidgetId, providerInfo, widgetItem.bindOptions)
                    // The bind is not allowed yet, so the allocated id is sent with the bind
                    // intent. success stays false, so nothing is added here.
                    if (!success) {
                        val intent: Intent = Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                        intent.putExtra(
                            AppWidgetManager.EXTRA_APPWIDGET_PROVIDER,
                            widgetItem.componentName
                        )
                        activityResultLauncher!!.launch(intent)
                    }
                }
            }
            if (success) {
                appWidgetIds.add(0, appWidgetId)
                customWidgetCNs.add(0, cn)
                FlipWidgetView.saveFlipWidget(launcher, customWidgetCNs, appWidgetIds, flipWidgetId)
            }

            binding.flipWidgetContainer.setVisibility(View.GONE)

            binding.widgetEditPanelContainer.setVisibility(View.GONE)

            bindWidgetData()
        }
    }

    private lateinit var mLayoutInflater: LayoutInflater

    private var touchHelper: SwipeItemTouchHelper? = null

    private lateinit var frameReceiver: BroadcastReceiver

    var appWidgetHost: LauncherAppWidgetHost? = null

    /**
     * Registers the bind result handler and, for the empty constructor, picks up the launcher from
     * the context.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!::launcher.isInitialized && context != null) {
            launcher = Launcher.getLauncher(context)
        }
        activityResultLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                val resultCode = result.resultCode
                val data = result.data
                // Falls back to -1 when the result has no data or no id extra.
                val appWidgetId = data?.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, -1
                ) ?: -1
                when (resultCode) {
                    // A refused bind frees the id allocated in onSelect. appWidgetHost is set only
                    // by the argument constructor.
                    Activity.RESULT_CANCELED -> {
                        if (appWidgetId > 0) {
                            appWidgetHost!!.deleteAppWidgetId(appWidgetId)
                        }
                    }
                    // An accepted bind is added at the front as a system widget, with a null name,
                    // and saved.
                    Activity.RESULT_OK -> {
                        appWidgetIds.add(0, appWidgetId)
                        customWidgetCNs.add(0, null)
                        FlipWidgetView.saveFlipWidget(hostContext, customWidgetCNs, appWidgetIds, flipWidgetId)
                        bindWidgetData()
                    }
                }

            }
    }

    /**
     * Inflates the sheet with the launcher as context rather than the given inflater. It then
     * wires the buttons, picker and list, and starts the widget-model load.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding2 = LayoutInflater.from(launcher)
        binding = FlipWidgetConfigLayoutBinding.inflate(binding2, container, false)
        binding.addWidget.setOnClickListener { v: View? ->
            showWidgetContainer(widgetsModel)
            showEditWidgetTabContainer()
        }
        binding.widgetDone.setOnClickListener({ v -> onCloseClick(v) })

        binding.flipWidgetContainer.setFlipWidgetSelect(selectListener)

        binding.widgetRv.setAdapter(flipWidgetAdapter)
        // the touch helper of the list is created and attached on first use
        val widgetRv = binding.widgetRv
        if (touchHelper == null) {
            touchHelper = SwipeItemTouchHelper()
            touchHelper!!.attachToRecyclerView(widgetRv)
        }
        // Rows are reordered by long-press drag; dismissals reach onItemDismiss.
        touchHelper!!.callback.longPressDragEnabled = true
        if (touchHelper == null) {
            touchHelper = SwipeItemTouchHelper()
            touchHelper!!.attachToRecyclerView(widgetRv)
        }
        binding.widgetRv.itemAnimator = DefaultItemAnimator()
        binding.widgetRv.setLayoutManager(
            LinearLayoutManager(
                hostContext,
                RecyclerView.VERTICAL,
                false
            )
        )
        if (touchHelper == null) {
            touchHelper = SwipeItemTouchHelper()
            touchHelper!!.attachToRecyclerView(widgetRv)
        }
        // Both handlers keep the four lists aligned and save right away.
        touchHelper!!.callback.itemTouchListener = object : ItemTouchListener {
                override fun onItemDismiss(viewHolder: RecyclerView.ViewHolder) {
                    // bindingAdapterPosition can be NO_POSITION (-1); removeWidget ignores it.
                    val position = viewHolder.bindingAdapterPosition
                    removeWidget(position)
                }

                override fun onItemMove(
                    source: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ) {
                    val fromPosition = source.bindingAdapterPosition
                    val toPosition = target.bindingAdapterPosition

                    // Both positions are checked against mWidgetItemList; the swap runs only
                    // while both indexes are inside it, so the id lists are assumed to be at
                    // least as long; views is swapped only when both indexes are inside it too.
                    if (fromPosition < mWidgetItemList.size && toPosition < mWidgetItemList.size) {
                        Collections.swap(mWidgetItemList, fromPosition, toPosition)
                        Collections.swap(appWidgetIds, fromPosition, toPosition)
                        Collections.swap(customWidgetCNs, fromPosition, toPosition)
                        if (fromPosition < views.size && toPosition < views.size) {
                            Collections.swap(views, fromPosition, toPosition)
                        }
                    }

                    flipWidgetAdapter!!.notifyItemMoved(fromPosition, toPosition)

                    // Storage is written on every move step, so the order stays saved while a row
                    // is dragged.
                    FlipWidgetView.saveFlipWidget(
                        hostContext,
                        customWidgetCNs,
                        appWidgetIds,
                        flipWidgetId
                    )

                }

            }

        // Loads or reuses the widget model; the list fills once it is ready.
        initWidgetModel()

        return binding.getRoot()

    }

    /**
     * tempAppWidgetId starts below zero, because INVALID_APPWIDGET_ID is 0. The host delete
     * therefore runs only if a positive id has been stored there.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (tempAppWidgetId > 0 && appWidgetHost != null) {
            appWidgetHost!!.deleteAppWidgetId(tempAppWidgetId)
        }

        // Any exception from unregistering is swallowed, including the one thrown when
        // frameReceiver, a lateinit, was never assigned.
        try {
            hostContext!!.unregisterReceiver(frameReceiver)
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * Gives Material's bottom sheet container the rounded background on every start; nothing
     * happens when there is no dialog.
     */
    override fun onStart() {
        super.onStart()
        val d = dialog
        if (d != null) {
            val bottomSheet =
                d.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.background =
                resources.getDrawable(R.drawable.flip_widget_config_round_bg)
        }
    }

    /**
     * Keeps the row binding so the adapter can reach the title, preview, edit and delete views.
     */
    class FlipWidgetHolder(binding: FlipWidgetConfigItemBinding, v: View) :
        RecyclerView.ViewHolder(v) {
        val itemBinding: FlipWidgetConfigItemBinding

        init {
            this.itemBinding = binding
        }
    }

    /**
     * Shows one row per mWidgetItemList entry and reads the sheet's lists directly, so the sheet
     * must call the notify methods after each change. Ids left unmatched sit after the matched
     * ones and get no row.
     */
    class FlipWidgetAdapter(val dialog: FlipWidgetConfigBottomSheet) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return dialog.mWidgetItemList.size
        }

        /**
         * Binds the title, the delete button and, when one exists at the same index, the prebuilt
         * widget view. The edit button appears only for the clock widget.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val flipWidgetHolder = holder as FlipWidgetHolder
            val widgetItem = dialog.mWidgetItemList.get(position)
            // Rows inflated without params get match-parent width and wrap-content height.
            var margins = flipWidgetHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams?
            if (margins == null) {
                margins = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

            }

            flipWidgetHolder.itemView.setLayoutParams(margins)

            flipWidgetHolder.itemBinding.widgetTitle.setText(widgetItem.label)
            flipWidgetHolder.itemBinding.widgetDelete.setOnClickListener(GridPickerConfirmListener(this, flipWidgetHolder))

            // prevent a long time press
            flipWidgetHolder.itemBinding.widgetDelete.setOnLongClickListener { true }
            // Clears the recycled holder's old preview and hides its edit button first.
            flipWidgetHolder.itemBinding.widgetPreview.removeAllViews()
            flipWidgetHolder.itemBinding.widgetEdit.visibility = View.GONE

            if (dialog.views.size > position) {
                val view = dialog.views[position]
                // A view can have only one parent, so it is taken out of the row it was bound to
                // before; otherwise addView would throw.
                val oldParent = view.parent as ViewGroup?
                oldParent?.removeView(view)

                // Sized only once, since a view that already has params keeps them. For example, a
                // 200 by 200 preview with margins of 8 on each side gives 184 by 184, centered.
                if (view.layoutParams == null) {
                    val surelyMargins = flipWidgetHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                    val widgetWidth = dialog.widgetPreviewWidth - surelyMargins.leftMargin - surelyMargins.rightMargin
                    val widgetHeight = dialog.widgetPreviewHeight - surelyMargins.topMargin - surelyMargins.bottomMargin
                    val params = FrameLayout.LayoutParams(
                        widgetWidth, widgetHeight
                    )
                    params.gravity = Gravity.CENTER
                    view.layoutParams = params
                }

                flipWidgetHolder.itemBinding.widgetPreview.addView(dialog.views[position])
                val info = widgetItem.widgetInfo
                // Only custom widgets can be edited; any other widget stops here with the edit
                // button hidden.
                if (info == null || !info.isCustomWidget) {
                    return
                }

                val cn = info.provider
                if (cn == null || !cn.className.contains(SamsungClockWidget::class.java.name)) {
                    return
                }

                flipWidgetHolder.itemBinding.widgetEdit.visibility = View.VISIBLE

                flipWidgetHolder.itemBinding.widgetEdit.setImageResource(R.drawable.qm_edit)
                flipWidgetHolder.itemBinding.widgetEdit.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The sheet may be detached by the time the button is tapped.
                        if (dialog.getContext() == null) {
                            return
                        }
                        // Expects the widget view's first child to be the clock view that the
                        // dialog edits.
                        val widgetViewGroup = view as ViewGroup
                        val widgetView = widgetViewGroup.getChildAt(0) as SamsungClockView
                        val ctx = dialog.getContext()!!
                        val widgetDialog = SamsungClockWidgetBottomDialogFragment()

                        widgetDialog.samsungClockView = widgetView;
                        // Shown on the activity's fragment manager, so the context must be an
                        // AppCompatActivity.
                        widgetDialog.show((ctx as AppCompatActivity).getSupportFragmentManager(), "widget_dialog");
                        dialog.hadChangeWidgetColor = true;
                    }

                })

            }
        }

        /**
         * Rows use the sheet's themed inflater. The delete icon is loaded as a vector drawable,
         * and any failure leaves the icon as inflated.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = FlipWidgetConfigItemBinding.inflate(
                dialog.mLayoutInflater, parent, false
            )

            try {
                val dr = VectorDrawableCompat.create(
                    dialog.mLayoutInflater.context.resources,
                    R.drawable.flip_widget_delete, null
                )
                binding.widgetDelete.setImageDrawable(dr)
            } catch (ignored: Exception) {
            }

            return FlipWidgetHolder(binding, binding.root)
        }

    }

}

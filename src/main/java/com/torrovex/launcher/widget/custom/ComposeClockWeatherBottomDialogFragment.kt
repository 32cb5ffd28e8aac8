/*
 * Bottom sheet showing a two-column grid of clock widget styles fetched through Request, with the
 * item matching composeWidgetView's current type marked. The grid starts empty with the progress
 * view shown. Request callbacks build a fresh bean list from the nodes and post ListRefreshTask or
 * SortedListRefreshTask with the shared list, the new list, the grid and the progress view.
 * Tapping a preview hands the bean and this fragment to DispatchingClickListener.
 */
package com.torrovex.launcher.widget.custom

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.welrovan.auto.wallpaper.sources.DispatchingClickListener
import com.welrovan.oreo.R
import com.lib.request.NodeBean
import com.lib.request.Request
import com.google.gson.reflect.TypeToken
import com.torrovex.launcher.databinding.WidgetThemesItemLayoutBinding

class ComposeClockWeatherBottomDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.compose_clock_req_dialog_layout,
            container, false
        )
        val rv = view.findViewById<RecyclerView>(R.id.rv)!!
        val progress = view.findViewById<View>(R.id.progress)!!
        progress.setVisibility(View.VISIBLE)
        rv.setLayoutManager(GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false))
        val widgets: ArrayList<ComposeWidgetBean> = ArrayList()

        // Posting defers adding the decoration until after the current layout pass is queued. The
        // decoration keeps a reference to widgets, so it sees later changes to that same list.
        view.postDelayed(Runnable { rv.addItemDecoration(ComposeWidgetItemDecoration(widgets)) }, 0)
        val adapter = object : RecyclerView.Adapter<`ComposeClockWeatherReqUtil$Holder`>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): `ComposeClockWeatherReqUtil$Holder` {
                // Items are inflated with no parent, so onBindViewHolder sets their layout params
                // itself.
                return `ComposeClockWeatherReqUtil$Holder`(
                    WidgetThemesItemLayoutBinding.inflate(
                        LayoutInflater.from(this@ComposeClockWeatherBottomDialogFragment.getContext()),
                        null, false
                    )
                )
            }

            override fun onBindViewHolder(
                viewHolder: `ComposeClockWeatherReqUtil$Holder`,
                position: Int
            ) {
                // Each cell is a fixed 120 dp square, which is 360 px at density 3;
                // ComposeWidgetItemDecoration assumes the same width when spacing columns.
                viewHolder.itemBinding.getRoot()
                    .setLayoutParams(
                        FrameLayout.LayoutParams(
                            (120 * Resources.getSystem().displayMetrics.density).toInt(),
                            (120 * Resources.getSystem().displayMetrics.density).toInt()
                        )
                    )
                val bean: ComposeWidgetBean = widgets.get(position)

                // An empty name shows the bundled empty placeholder instead of loading a preview.
                if (bean.name.length == 0) {
                    viewHolder.itemBinding.iv.setImageResource(R.drawable.widget_empty_2x2)
                } else {
                    Request.setPreview(
                        this@ComposeClockWeatherBottomDialogFragment.requireContext(),
                        viewHolder.itemBinding.iv,
                        bean.preview_name,
                        bean.previewUrl
                    )
                }
                // The check mark shows only on the item whose name equals the host view's current
                // widget type.
                viewHolder.itemBinding.selected.setVisibility(if (bean.name == composeWidgetView.widgetType) View.VISIBLE else View.GONE)
                viewHolder.itemBinding.iv.setOnClickListener(
                    DispatchingClickListener(
                        2,
                        bean,
                        this@ComposeClockWeatherBottomDialogFragment
                    )
                )
            }

            override fun getItemCount(): Int {
                return widgets.size
            }
        }
        rv.setAdapter(adapter)

        // The callbacks never change widgets directly; each posts a task to view, so the change
        // runs on the UI thread.
        Request.newRetrofitReqData(
            requireContext(), "https://cdn.example/clock/", "compose_clock",
            "compose-clock", object : Request.Callback<ComposeWidgetBean> {
                override fun onUpgrade(node: ArrayList<NodeBean<ComposeWidgetBean>>) {
                    // Each node's resources object becomes the bean, and the node's name and
                    // preview URL are copied onto it.
                    val newList = ArrayList<ComposeWidgetBean>()
                    for (n in node) {
                        val nn: NodeBean<ComposeWidgetBean> = n
                        val widgetBean: ComposeWidgetBean = nn!!.getResources()!!
                        widgetBean.name = nn.getName()
                        widgetBean.previewUrl = nn.getPreview()
                        newList.add(widgetBean)
                    }
                    // An update posts a refresh only when the item count changes. For example, 6
                    // shown and 6 received posts nothing, while 6 shown and 8 received posts a
                    // ListRefreshTask.
                    if (newList.size != widgets.size) {
                        view.post(ListRefreshTask(widgets, newList, rv, progress, 0))
                    }
                }


                override fun onResult(node: ArrayList<NodeBean<ComposeWidgetBean>>) {
                    val newList = ArrayList<ComposeWidgetBean>()
                    for (n in node) {
                        val nn: NodeBean<ComposeWidgetBean> = n
                        val widgetBean: ComposeWidgetBean = nn!!.getResources()!!
                        widgetBean.name = nn.getName()
                        widgetBean.previewUrl = nn.getPreview()
                        newList.add(widgetBean)
                    }
                    // A full result always posts, using the sorted variant of the refresh task.
                    view.post(SortedListRefreshTask(widgets, newList, rv, progress, 0))
                }

                override fun onFail(throwable: Throwable) {

                }

            }, TypeToken.get(ComposeWidgetBean::class.java).type)

        return view
    }

    /**
     * Host widget view whose widgetType marks the selected item; it must be assigned before the
     * grid binds any item.
     */
    lateinit var composeWidgetView: ComposeClockWeatherWidgetView
}

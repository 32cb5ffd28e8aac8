/*
 * Shows a bottom sheet listing clock widget styles in a two-column grid. The styles are fetched
 * through Request into one shared list that both the adapter and the spacing decoration read.
 * Results arrive in callbacks, are filtered and sorted, then swapped into the list on the UI
 * thread, which also hides the progress indicator. Tapping a tile hands off to
 * WidgetItemClickListener, so samsungClockView must be set before the sheet is shown.
 */
package com.torrovex.launcher.widget.custom

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.welrovan.oreo.R
import com.lib.request.NodeBean
import com.lib.request.Request
import com.torrovex.launcher.databinding.WidgetThemesItemLayoutBinding
import com.google.gson.reflect.TypeToken

class SamsungClockWidgetBottomDialogFragment : BottomSheetDialogFragment() {
    /**
     * Must be assigned before the list binds, since binding compares each item to its widgetType
     * and the click listener casts and updates it.
     */
    lateinit var samsungClockView: SamsungClockView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.compose_clock_req_dialog_layout, container, false)
        val recyclerView = v.findViewById<RecyclerView>(R.id.rv)!!
        val progress = v.findViewById<View>(R.id.progress)!!
        progress.visibility = View.VISIBLE

        recyclerView.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        val datas = ArrayList<SamsungClockWidgetBean>()
        // The decoration holds the same datas reference, so later clear and addAll calls change
        // the item count it uses for bottom gaps.
        v.postDelayed({ recyclerView.addItemDecoration(SamsungClockItemDecoration(datas)) }, 0)

        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return `ComposeClockWeatherReqUtil$Holder`(WidgetThemesItemLayoutBinding.inflate(
                    LayoutInflater.from(
                        context
                    )
                ))
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder as `ComposeClockWeatherReqUtil$Holder`

                // Fixed 120dp tiles; the decoration assumes this same width when computing gaps.
                val widthPx = (120 * Resources.getSystem().displayMetrics.density).toInt()
                val heightPx = (120 * Resources.getSystem().displayMetrics.density).toInt()
                val params = FrameLayout.LayoutParams(widthPx, heightPx)
                holder.itemBinding.root.layoutParams = params

                val data = datas[position]
                // An item with an empty name gets the blank placeholder instead of a fetched
                // preview.
                if (data.name.isEmpty()) {
                    holder.itemBinding.iv.setImageResource(R.drawable.widget_empty_2x2)
                } else {
                    Request.setPreview(requireContext(), holder.itemBinding.iv, data.preview_name, data.previewUrl)
                }
                holder.itemBinding.selected.visibility = if (data.name == samsungClockView.widgetType) View.VISIBLE else View.GONE
                holder.itemBinding.iv.setOnClickListener(WidgetItemClickListener(progress, data, this@SamsungClockWidgetBottomDialogFragment))
            }

            override fun getItemCount(): Int {
                return datas.size
            }

        }

        Request.newRetrofitReqData<SamsungClockWidgetBean>(
            requireContext(), "https://res.example/clock/", "parallax_clock", "oreo-parallax",
            object : Request.Callback<SamsungClockWidgetBean> {
                override fun onUpgrade(list: ArrayList<NodeBean<SamsungClockWidgetBean>>) {
                    val items = ArrayList<SamsungClockWidgetBean>()
                    list.forEach {
                        // Only resources of version 1 or lower are listed; each takes the node's
                        // name and preview URL so binding and clicks can use them.
                        if (it.resources.version <= 1) {
                            it.resources.name = it.name
                            it.resources.previewUrl = it.preview
                            items.add(it.resources)
                        }
                    }

                    // A refresh with the same item count as the one shown is skipped, even if the
                    // contents differ.
                    if (items.size != datas.size)
                        v.post {
                            // The sort is stable, so "love" items move to the front and the rest
                            // keep the order they arrived in.
                            items.sortWith(SortByLoveStyleOnUpgrade())
                            datas.clear()
                            datas.addAll(items)
                            recyclerView.adapter?.notifyDataSetChanged()
                            progress.visibility = View.GONE
                        }
                }

                // Failures are ignored, so the progress indicator stays visible.
                override fun onFail(throwable: Throwable) {

                }

                // Unlike onUpgrade, every result replaces the list, even one of the same size.
                override fun onResult(list: ArrayList<NodeBean<SamsungClockWidgetBean>>) {
                    val items = ArrayList<SamsungClockWidgetBean>()
                    list.forEach {
                        if (it.resources.version <= 1) {
                            it.resources.name = it.name
                            it.resources.previewUrl = it.preview
                            items.add(it.resources)
                        }
                    }
                    v.post {
                        items.sortWith(SortByLoveStyleOnResult())
                        datas.clear()
                        datas.addAll(items)
                        recyclerView.adapter?.notifyDataSetChanged()
                        progress.visibility = View.GONE
                    }
                }
            },
            object: TypeToken<SamsungClockWidgetBean>() {}.type
        )

        return v
    }
}

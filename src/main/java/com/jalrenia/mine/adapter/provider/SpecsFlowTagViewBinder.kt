/*
 * Renders each Specs group as a title over a single-choice FlowTagLayout of its SpecsDetail tags.
 * noSelectedFlag is fixed at construction and decides which of two tag adapters every row uses.
 * Tag selections flow through SpecsTagSelectListener to the OnTagCheckedModelListener, which gets
 * the row's current position with the chosen key and value, or a clear call when nothing is
 * selected.
 */
package com.jalrenia.mine.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.hhl.library.FlowTagLayout
import com.hhl.library.OnTagSelectListener
import com.jalrenia.common.entity.Specs
import com.jalrenia.common.entity.SpecsDetail
import com.jalrenia.mine.R
import com.jalrenia.mine.adapter.NoSelectedTagAdapter
import com.jalrenia.mine.adapter.SelectedTagAdapter
import com.drakeet.multitype.ItemViewBinder

class SpecsFlowTagViewBinder(
    private val noSelectedFlag: Boolean,
    listener: OnTagCheckedModelListener
) : ItemViewBinder<Specs, SpecsFlowTagViewBinder.ViewHolder>() {

    /**
     * Nullable, so callbacks are skipped through the safe calls whenever it is null.
     */
    private var listener: OnTagCheckedModelListener? = listener

    public interface OnTagCheckedModelListener {
        public fun checkTagCheckedModel(position: Int, key: Int, value: String)

        public fun noCheckTagCheckedModel(position: Int)
    }

    private class SpecsTagSelectListener(
        private val adapter: BaseAdapter,
        private val binder: SpecsFlowTagViewBinder,
        private val specs: Specs,
        private val holder: ViewHolder
    ) :
        OnTagSelectListener {

        /**
         * The key is read from specs.list and the value from the layout adapter at the same index,
         * so both lists must hold the same order; binding with setData(item.list) keeps them in
         * step.
         */
        override fun onItemSelect(parent: FlowTagLayout?, selectedList: MutableList<Int>?) {
            if (selectedList != null && selectedList.size > 0) {
                for (index in selectedList) {
                    binder.listener?.let {
                        // The position is looked up when the tap happens, so it matches where the
                        // holder sits now, not where it was when bound.
                        val itemPosition = binder.getPosition(holder)
                        it.checkTagCheckedModel(
                            itemPosition,
                            specs.list[index].key,
                            ( parent!!.adapter.getItem(index) as SpecsDetail).value
                        )
                    }
                }
            } else {
                // A null or empty selection is reported as a clear for this row.
                binder.listener?.noCheckTagCheckedModel(binder.getPosition(holder))
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: ViewHolder, item: Specs) {
        holder.apply {
            // A fresh adapter is made on every bind, so a recycled row's tags and selection do not
            // carry over.
            val tag: BaseAdapter = if (noSelectedFlag) {
                NoSelectedTagAdapter<SpecsDetail>(itemView.context)
            } else {
                SelectedTagAdapter<SpecsDetail>(itemView.context)
            }
            val tvName = itemView.findViewById<AppCompatTextView>(R.id.mine_item_ac_bsd_tv_the_exam_type)
            tvName.text = item.name
            val flowTagLayout = itemView.findViewById<FlowTagLayout>(R.id.mine_item_ac_bsd_flow_layout)
            flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE)
            flowTagLayout.adapter = tag
            flowTagLayout.setOnTagSelectListener(SpecsTagSelectListener(tag, this@SpecsFlowTagViewBinder, item, this@apply))
            // The cast uses the same flag as the branch above, so it always matches the adapter
            // that was created.
            if (noSelectedFlag) {
                (tag as NoSelectedTagAdapter<SpecsDetail>).setData(item.list)
            } else {
                (tag as SelectedTagAdapter<SpecsDetail>).setData(item.list)
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.mine_item_ac_bsd_rv_specs, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

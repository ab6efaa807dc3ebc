/*
 * Renders each CourseEvaluation as a tappable tag whose text and background colours show whether
 * it is selected. A tap does not change the item. It passes the row's adapter position and the
 * opposite of its current isSelect to the listener. The listener must update the item and refresh
 * the list before the new colours appear.
 */
package com.jalrenia.mine.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalrenia.mine.R
import com.jalrenia.mine.entity.CourseEvaluation
import com.drakeet.multitype.ItemViewBinder

class CourseEvaluationViwBinder(listener: OnTagListener) :
    ItemViewBinder<CourseEvaluation, CourseEvaluationViwBinder.ViewHolder>() {
    private var listener: OnTagListener? = listener

    interface OnTagListener {
        fun chooseTag(position: Int, isEnabled: Boolean)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CourseEvaluation) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.mine_item_course_evaluation_tv_tag).text = item.tag
            // Both branches set the text colour and the background, so a recycled view never keeps
            // the colours of the tag it showed before.
            if (!item.isSelect) {
                findViewById<AppCompatTextView>(R.id.mine_item_course_evaluation_tv_tag).apply {
                    setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.mine_course_evaluation_no_select
                        )
                    )
                    setBackgroundResource(R.color.mine_course_evaluation_no_select_bg)
                }
            } else {
                findViewById<AppCompatTextView>(R.id.mine_item_course_evaluation_tv_tag).apply {
                    setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.mine_course_evaluation_select
                        )
                    )
                    setBackgroundResource(R.color.mine_course_evaluation_select_bg)
                }
            }
            setOnClickListener {
                // For example, tapping an unselected tag at position 2 calls chooseTag(2, true).
                // The position is read at tap time through getPosition.
                listener?.chooseTag(getPosition(holder), !item.isSelect)
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.mine_item_course_evaluation_tag, parent, false)
        return ViewHolder(root)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

/*
 * Backs an ExpandableListView from two parallel lists: groups[i] supplies the header of group i
 * and children[i] its lessons, so both lists must have the same length and order. Group and child
 * views are recycled when possible and fully rewritten on every bind. The header arrow and each
 * lesson's status text come from the expansion state, the type passed in and each lesson's flags,
 * and a notifyDataSetChanged call, as onGroupToggle makes, refreshes them all.
 */
package com.jalrenia.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jalrenia.common.entity.Record
import com.jalrenia.common.entity.VideoIntro
import com.jalrenia.mine.R

/**
 * Lesson tree of a course: one group per category, one child per lesson. Type 1 is a bought
 * course; otherwise lessons open for a trial are marked as such. The lesson now playing is marked.
 */
class OnLineFragmentExpandListAdapter(
    private val type: Int,
    private val groups: ArrayList<Record>,
    private val children: ArrayList<List<VideoIntro>>,
    private val activity: FragmentActivity
) : BaseExpandableListAdapter() {

    override fun getGroupCount(): Int = groups.size

    /**
     * children must hold one list per group, since it is indexed by the group position directly.
     */
    override fun getChildrenCount(groupPosition: Int): Int = children[groupPosition].size

    override fun getGroup(groupPosition: Int): Record = groups[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): VideoIntro = children[groupPosition][childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    /**
     * Child ids are only positions inside their group, for example child 0 of every group has id
     * 0.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(activity).inflate(R.layout.mine_item_online_group, parent, false)
        view.findViewById<TextView>(R.id.mine_item_online_group_tv_name).text = groups[groupPosition].category
        // Rotated 180 degrees while expanded and reset to 0 otherwise, so a recycled header never
        // keeps another group's arrow.
        view.findViewById<View>(R.id.mine_item_online_group_img_arrow).rotation = if (isExpanded) 180f else 0f
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(activity).inflate(R.layout.mine_item_online_child, parent, false)
        val item = getChild(groupPosition, childPosition)
        view.findViewById<TextView>(R.id.mine_item_online_child_tv_title).text = item.title
        // Teacher and time are joined into one line with two spaces between them.
        view.findViewById<TextView>(R.id.mine_item_online_child_tv_time).text = "${item.teacher}  ${item.time}"
        // The playing mark wins over the trial mark: a lesson that is playing and has try_see 1
        // shows only the playing text. With type 1 no trial mark shows at all, and the empty
        // string clears text left in a recycled row.
        view.findViewById<TextView>(R.id.mine_item_online_child_tv_status).text = when {
            item.isPlaying -> activity.getString(R.string.mine_online_playing)
            type != 1 && item.try_see == 1 -> activity.getString(R.string.mine_online_try_see)
            else -> ""
        }
        // Reset on every bind, true only for the lesson now playing.
        view.isSelected = item.isPlaying
        return view
    }

    /**
     * Called after a group header was tapped, with the state it had before; the headers are
     * redrawn so that their arrows follow.
     */
    fun onGroupToggle(expanded: Boolean) {
        // A full refresh rebinds every visible header, which recomputes its arrow from the
        // isExpanded value the list passes in.
        notifyDataSetChanged()
    }
}

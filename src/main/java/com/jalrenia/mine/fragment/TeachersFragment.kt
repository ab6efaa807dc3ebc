/*
 * Shows a fixed list of teachers passed in through newInstance, with no loading of its own. The
 * list is kept in the fragment's arguments Bundle through a property delegate, so it comes back
 * with the arguments when the fragment is recreated. loadData copies it into the adapter's rows
 * once, and onViewCreated binds those rows to the RecyclerView.
 */
package com.jalrenia.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.jalrenia.base.BaseLifecycleFragment
import com.jalrenia.common.entity.TeacherInfo
import com.jalrenia.mine.R
import com.jalrenia.mine.adapter.provider.TeacherIntroViewBinder
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class TeachersFragment : BaseLifecycleFragment() {
    private val mAdapter = MultiTypeAdapter()

    private val mItems: MutableList<Any> = mutableListOf()

    companion object {
        // teacherLists may be null; the delegate then stores a null entry, and loadData adds no
        // rows.
        fun newInstance(teacherLists: List<TeacherInfo>?): TeachersFragment {
            return TeachersFragment().also {
                it.mTeacherLists = teacherLists
            }
        }
    }

    // 以属性名为键存取于 Fragment 的 arguments 中
    private var mTeacherLists: List<TeacherInfo>? by object : ReadWriteProperty<Fragment, List<TeacherInfo>?> {
        // Creates an empty Bundle first so that requireArguments cannot throw; a missing key and a
        // null entry both read back as null.
        override fun getValue(thisRef: Fragment, property: KProperty<*>): List<TeacherInfo>? {
            if (arguments == null) {
                arguments = Bundle()
            }
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            return requireArguments().get(property.name) as List<TeacherInfo>?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: List<TeacherInfo>?) {
            if (arguments == null) {
                arguments = Bundle()
            }
            // putAll merges into the existing arguments, so other keys already in the Bundle are
            // kept; the key is the property name, "mTeacherLists".
            requireArguments().putAll(bundleOf(property.name to value))
        }
    }

    override fun loadData() {
        // The emptiness check stops repeat calls from adding the teachers twice; if the list was
        // null or empty, a later call tries again.
        if (mItems.isEmpty()) {
            mItems.run {
                mTeacherLists?.let { addAll(it) }
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mine_fg_teacher, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter.register(TeacherInfo::class.java, TeacherIntroViewBinder())
        mAdapter.items = mItems
        requireView().findViewById<RecyclerView>(R.id.mine_fg_teacher_rv).run {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = mAdapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Renders a content string as rich text in a text view. newInstance stores the string in the
 * fragment's arguments through the delegate, and loadData renders it into the inflated layout;
 * onDestroyView clears what RichText bound to the activity.
 */
package com.jalrenia.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.jalrenia.base.BaseLifecycleFragment
import com.jalrenia.mine.R
import app.util.StringUtils
import com.zzhoujay.richtext.RichText

class IntroBriefFragment : BaseLifecycleFragment() {
    private var mContent by IntroBriefFragmentArgsDelegate(this)

    companion object {
        fun newInstance(url: String): IntroBriefFragment {
            val introBriefFragment = IntroBriefFragment()
            introBriefFragment.mContent = url
            return introBriefFragment
        }
    }

    /**
     * Skips rendering when the content is empty; because requireView() is called, loadData must
     * run only while the view exists.
     */
    override fun loadData() {
        if (!StringUtils.isEmpty(mContent)) {
            RichText.from(mContent).bind(activity)
                .into(requireView().findViewById<AppCompatTextView>(R.id.mine_fragment_brief_intro_ima_url))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mine_fragment_cocurse_intro_content, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RichText.clear(activity)
    }
}

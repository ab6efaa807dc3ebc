/*
 * Reuses NoSelectedTagAdapter's views and adds the initial-selection query the tag layout asks,
 * answering true only for position 0.
 */
package com.jalrenia.mine.adapter

import android.content.Context
import com.hhl.library.OnInitSelectedPosition

/**
 * Tags of one spec row with the first option shown selected, as the course detail screen
 * preselects each row's first option.
 */
class SelectedTagAdapter<T>(context: Context) : NoSelectedTagAdapter<T>(context), OnInitSelectedPosition {
    override fun isSelectedPosition(position: Int): Boolean = position == 0
}

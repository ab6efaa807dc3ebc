/*
 * Shows one TeacherInfo per row: formatted name and teaching-time strings, a star rating, the
 * brief text, and an avatar that Glide loads with a circle crop. The rating bar's fill colour is
 * set once in onCreateViewHolder, so binding only has to write values.
 */
package com.jalrenia.mine.adapter.provider

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalrenia.common.entity.TeacherInfo
import com.jalrenia.mine.R
import com.drakeet.multitype.ItemViewBinder

class TeacherIntroViewBinder : ItemViewBinder<TeacherInfo, TeacherIntroViewBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: ViewHolder, item: TeacherInfo) {
        holder.apply {
            val nameTv = itemView.findViewById<AppCompatTextView>(R.id.mine_fg_teacher_txt_teacher_name)
            nameTv.text = itemView.context.getString(R.string.mine_lecturer, item.name)
            val ratingBar = itemView.findViewById<AppCompatRatingBar>(R.id.mine_fg_teacher_ratingBar)
            // star_rating is converted to Float, which is the type the rating bar accepts.
            ratingBar.rating = item.star_rating.toFloat()
            val durationTv = itemView.findViewById<AppCompatTextView>(R.id.mine_fg_teacher_txt_duration)
            durationTv.text = itemView.context.getString(R.string.mine_give_lessons, item.teaching_time)
            val introTv = itemView.findViewById<AppCompatTextView>(R.id.mine_fg_teacher_txt_intro)
            introTv.text = item.brief
            val avatarImg = itemView.findViewById<AppCompatImageView>(R.id.mine_fg_teacher_img_avatar)
            // Glide loads into avatarImg on its own schedule and applies a circle crop; calling it
            // on each bind ties the request to the current item's image.
            Glide.with(itemView.context)
                .load(item.head_portrait)
                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                .into(avatarImg)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.mine_item_teachers, parent, false)
        val holder = ViewHolder(view)
        // The third layer of the rating bar's LayerDrawable is tinted with SRC_ATOP. This needs
        // progressDrawable to be a LayerDrawable with at least three layers, or the cast or the
        // index fails.
        val ratingBar = holder.itemView.findViewById<AppCompatRatingBar>(R.id.mine_fg_teacher_ratingBar)
        (ratingBar.progressDrawable as LayerDrawable).getDrawable(2).setColorFilter(
            Color.parseColor("#FFCE1D"), PorterDuff.Mode.SRC_ATOP)
        return holder
    }
}

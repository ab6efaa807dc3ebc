/*
 * Fills a comment row with the commenter's avatar, nickname, time, text and star rating, taken
 * straight from a CommentsInfo item. There are no click handlers, so the row is display only.
 */
package com.jalrenia.mine.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalrenia.mine.R
import com.jalrenia.mine.entity.CommentsInfo
import de.hdodenhof.circleimageview.CircleImageView
import com.drakeet.multitype.ItemViewBinder

class CommentsViwBinder : ItemViewBinder<CommentsInfo, CommentsViwBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: CommentsInfo) {

        holder.itemView.apply {
            // The head-portrait drawable is shown while the avatar loads, and it stays in place if
            // loading fails.
            Glide.with(context).load(item.user_avatar)
                .placeholder(R.drawable.mine_icon_head_portrait)
                .error(R.drawable.mine_icon_head_portrait)
                .into(findViewById<CircleImageView>(R.id.item_comments_head_portrait))
            findViewById<AppCompatTextView>(R.id.item_comments_tv_user_nick_name).text =
                item.user_nickname
            findViewById<AppCompatTextView>(R.id.item_comments_tv_user_time).text = item.created_at
            findViewById<AppCompatTextView>(R.id.item_comments_tv_user_content).text = item.remark
            // star_rating is assigned unchanged, with no rounding or range check here.
            findViewById<AppCompatRatingBar>(R.id.item_comments_tv_user_content_rating_bar).rating =
                item.star_rating
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.mine_item_comments,parent,false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

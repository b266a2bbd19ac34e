/*
 * Binds each video to a card showing its title, creation date and a YouTube thumbnail, and opens a
 * player screen when the card is tapped. The adapter reads the list it is given in place, and
 * VideoActivity makes a new adapter whenever it switches lists. onBindViewHolder derives the
 * thumbnail from the link: a link with no slash is used directly as the video id, a youtube or
 * youtu.be URL goes through extractYTId, and any other link leaves the cover without a loaded
 * image.
 */
package com.mellevo.prepjoy.ui.videos

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.analytics.FirebaseAnalytics
import com.mellevo.domain.entities.VideosData
import com.mellevo.prepjoy.R
import java.util.regex.Matcher
import java.util.regex.Pattern

class VideoAdapter(
    recyclerDataArrayList: ArrayList<VideosData>,
    private val mContext: Context
) :
        RecyclerView.Adapter<VideoAdapter.RecyclerViewHolder>() {

        /**
         * Keeps the caller's list itself, so item count and positions follow that list.
         */
        private val videoDataArrayList: ArrayList<VideosData> = recyclerDataArrayList

        override fun onCreateViewHolder(
                parent: ViewGroup, viewType: Int
        ): RecyclerViewHolder {
                val view =
                        LayoutInflater.from(parent.context).inflate(R.layout.layout_video_card, parent, false)
                return RecyclerViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
                val video = videoDataArrayList[position]
                holder.txtTitle.text = video.title
                // The description view shows the creation date, not the description text.
                holder.txtDescription.text = video.dateCreated
                holder.txtDescription.visibility = View.VISIBLE
                // A recycled row may still hold another item's cover; clearing its load puts the
                // placeholder back for rows without a YouTube link.
                Glide.with(mContext).clear(holder.imgVideoCover)
                // A null or empty link starts no load, so the cleared cover stays.
                if (video.videoLink != null && video.videoLink.length != 0) {
                        // A link with no "/" is the bare video id itself, as the player takes it.
                        if (!video.videoLink.contains("/")) {
                                val videoId = video.videoLink
                                val thumbnail = "https://i.ytimg.com/vi/$videoId/0.jpg?sqp=-oaymwEZCOgCEMoBSFXyq4qpAwsIARUAAIhCGAFwAQ==&rs=AOn4CLBilBbDRvGZxa9XbFa4MHTPTUc-uA"
                                Glide.with(mContext).load(thumbnail)
                                        .placeholder(R.mipmap.prepjoy_icon_light)
                                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                                        .error(R.mipmap.prepjoy_icon_light)
                                        .centerCrop()
                                        .into(holder.imgVideoCover)
                        } else if (video.videoLink.contains("youtube") || video.videoLink.contains("youtu.be")) {
                                val videoId = extractYTId(video.videoLink)
                                val thumbnail = "https://i.ytimg.com/vi/$videoId/0.jpg?sqp=-oaymwEZCOgCEMoBSFXyq4qpAwsIARUAAIhCGAFwAQ==&rs=AOn4CLBilBbDRvGZxa9XbFa4MHTPTUc-uA"
                                Glide.with(mContext).load(thumbnail)
                                        .placeholder(R.mipmap.prepjoy_icon_light)
                                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                                        .error(R.mipmap.prepjoy_icon_light)
                                        .centerCrop()
                                        .into(holder.imgVideoCover)
                        }
                }
                // The listener captures this position's video and is set again on every bind, so a
                // recycled card opens its current video. The player receives the raw link as
                // "resLink" and the title as "videoResName". The analytics event is logged after
                // startActivity, so an exception there skips it.
                holder.cardVideo.setOnClickListener {
                        try {
                                val playerIntent = Intent(mContext, CustomMediaPlayer::class.java)
                                playerIntent.putExtra("resLink", video.videoLink)
                                playerIntent.putExtra("videoResName", video.title)
                                mContext.startActivity(playerIntent)
                                val bundle = Bundle()
                                bundle.putString("activity_name", "VideoAdapter watch")
                                bundle.putString("location", "VideoAdapter watch")
                                FirebaseAnalytics.getInstance(mContext).logEvent("action", bundle)
                        } catch (e: Exception) {
                                e.printStackTrace()
                        }
                }
        }

        override fun getItemCount(): Int {
                return videoDataArrayList.size
        }

        /**
         * Looks up the card's views once per holder, so binding only sets their contents.
         */
        inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                val txtTitle: TextView = itemView.findViewById(R.id.videolinktitle)
                val txtDescription: TextView = itemView.findViewById(R.id.videoDesciption)
                val imgVideoCover: ImageView = itemView.findViewById(R.id.videolinkthumbnail)
                val cardVideo: CardView = itemView.findViewById(R.id.videoCardLayout)
        }

        // Returns the YouTube video id from a youtube.com or youtu.be URL, or "" if none is found
        fun extractYTId(videoUrl: String): String {
                // Group 1 captures the id that follows youtu.be/, watch?v= (optionally after
                // feature=youtu.be&), v/, embed/ or one or more user/ path parts, and it ends
                // before &, #, ? or a line break. The pattern is compiled on every call.
                val pattern = "http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?(?:feature=youtu.be\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)"
                val regex = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE)
                val matcher: Matcher = regex.matcher(videoUrl)
                // find searches anywhere in the text, so the URL need not start the string.
                return if (matcher.find()) {
                        matcher.group(1)
                } else {
                        ""
                }
        }

}

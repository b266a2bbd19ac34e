/*
 * Binds a fixed list of ranked users into leaderboard rows and reports row taps. Each row holds
 * two copies of the same fields, one layout for the signed-in user and one for everyone else;
 * onBindViewHolder fills both copies, then shows one set by comparing the row's name with
 * currentUser. Taps hand the row's image, name, rank and points to LeaderBoardListener.
 */
package com.mellevo.prepjoy.ui.leaderboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.mellevo.domain.entities.UserRankDataCurrent
import com.mellevo.prepjoy.R

class LeaderBoardAdapter(
    private val list: List<UserRankDataCurrent>,
    val currentUser: String,
    val listener: LeaderBoardListener
) : RecyclerView.Adapter<LeaderBoardAdapter.LeaderBoardHolder>() {

    /**
     * Looks up every view once per inflated row, so binding only sets text and visibility.
     */
    class LeaderBoardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textRank = itemView.findViewById<TextView>(R.id.textRank)
        val textName = itemView.findViewById<TextView>(R.id.textName)
        val textPoints = itemView.findViewById<TextView>(R.id.textScore)
        val userName = itemView.findViewById<TextView>(R.id.userName)
        val userRank = itemView.findViewById<TextView>(R.id.userRank)
        val userPoints = itemView.findViewById<TextView>(R.id.userScore)
        val userImage = itemView.findViewById<ImageView>(R.id.userRankImage)
        val parentView = itemView.findViewById<LinearLayout>(R.id.item_leader_board_parent)
        val userState = itemView.findViewById<TextView>(R.id.userState)
        val textState = itemView.findViewById<TextView>(R.id.textState)
        val layoutTextNamestate = itemView.findViewById<LinearLayout>(R.id.lltTextNameState)
        val layoutUserNamestate = itemView.findViewById<LinearLayout>(R.id.lltNameState)

        /**
         * Shows the user set and hides the other set; showOthers is the exact reverse, and one of
         * them runs on every bind so a recycled row never keeps the wrong set visible.
         */
        fun showUser(){

            userName.visibility = View.VISIBLE
            userRank.visibility = View.VISIBLE
            userPoints.visibility = View.VISIBLE
            userState.visibility = View.VISIBLE

            layoutUserNamestate.visibility = View.VISIBLE

            textRank.visibility = View.GONE
            textName.visibility = View.GONE
            textPoints.visibility = View.GONE
            textState.visibility = View.GONE

            layoutTextNamestate.visibility = View.GONE

        }

        fun showOthers(){

            userName.visibility = View.GONE
            userRank.visibility = View.GONE
            userPoints.visibility = View.GONE
            userState.visibility = View.GONE

            layoutUserNamestate.visibility = View.GONE


            textRank.visibility = View.VISIBLE
            textName.visibility = View.VISIBLE
            textPoints.visibility = View.VISIBLE
            textState.visibility = View.VISIBLE

            layoutTextNamestate.visibility = View.VISIBLE

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaderBoardHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_leader_board, parent, false)
        return LeaderBoardHolder(itemView)
    }

    override fun onBindViewHolder(holder: LeaderBoardHolder, position: Int) {
        val name = list[position].name
        val points = list[position].userPoints
        val rank = list[position].rank
        val image = list[position].userProfileImage
        val userState = list[position].userState

        holder.textName.text = name
        holder.textPoints.text = points
        holder.textRank.text = rank

        holder.userName.text = name
        holder.userPoints.text = points
        holder.userRank.text = rank
        holder.userState.text = userState
        holder.textState.text = userState

        // Cancel the previous user's load and reset the placeholder first, so a recycled row never
        // keeps or later gets the previous user's image.
        Glide.with(holder.itemView.context).clear(holder.userImage)
        holder.userImage.setImageResource(R.drawable.prepjoy_full_icon)

        // An empty image string leaves the placeholder in place; the timestamp signature changes
        // the cache key on each load, so pictures are fetched again whenever a row is bound.
        if (image.length > 0) {
            Glide.with(holder.itemView.context)
                .load(image)
                .signature(ObjectKey(System.currentTimeMillis()))
                .into(holder.userImage)
        }

        // The lambda captures this row's values, so a recycled holder gets a new listener that
        // reports the new user.
        holder.parentView.setOnClickListener {
            listener.onUserClicked(image,name,rank,points)
        }

        // Matching is by name and ignores case: with currentUser "player1", a row named "Player1"
        // uses the user layout, and so does every other row with that name.
        if (currentUser.equals(name, ignoreCase = true))
            holder.showUser()
        else
            holder.showOthers()


    }

    /**
     * The row count follows the list given to the constructor, and nothing here changes that list
     * after creation.
     */
    override fun getItemCount(): Int = list.size
}

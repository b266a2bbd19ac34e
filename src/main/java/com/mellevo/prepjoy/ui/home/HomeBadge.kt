/*
 * Maps a rank name to its badge drawable and writes the drawable and the name into the given
 * views. getImageIcon works only from its own arguments, so one instance can serve any pair of
 * views.
 */
package com.mellevo.prepjoy.ui.home

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.mellevo.prepjoy.R

class HomeBadge(
    context: Context?,
    imageView: ImageView,
    textView: TextView,
    badgeName: String
) {

    /**
     * Shows the badge drawable and name for the given rank.
     */
    fun getImageIcon(
        context: Context?,
        imageView: ImageView,
        textView: TextView,
        badgeName: String
    ) {

        // Order matters: each index selects the drawable in the matching branch below. The names
        // are the ones BadgesDialog lists, which the server's currentBadge uses.
        val rank = listOf(
            "pNovice",
            "pWarrior",
            "pKnight",
            "pNinga",
            "pCommander",
            "pSupreme",
            "pUltimate"
        )

        // Matching ignores case, so "PNOVICE" and "pnovice" pick the same drawable.
        if (badgeName.equals(rank[0], true))
            // Each branch reads resources through context!!, so a null context throws
            // NullPointerException before any drawable is set.
            imageView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context!!.resources,
                    R.drawable.ic_pnovice,
                    null
                )
            )
        else if (badgeName.equals(rank[1], true))
            imageView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context!!.resources,
                    R.drawable.ic_pwariour,
                    null
                )
            )
        else if (badgeName.equals(rank[2], true))
            // For example, badgeName "pKnight" fails the first two checks and matches rank[2], so
            // ic_pknight is shown.
            imageView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context!!.resources,
                    R.drawable.ic_pknight,
                    null
                )
            )
        else if (badgeName.equals(rank[3], true))
            imageView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context!!.resources,
                    R.drawable.ic_pninga,
                    null
                )
            )
        else if (badgeName.equals(rank[4], true))
            imageView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context!!.resources,
                    R.drawable.ic_pcommander,
                    null
                )
            )
        else if (badgeName.equals(rank[5], true))
            imageView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context!!.resources,
                    R.drawable.ic_psupreme,
                    null
                )
            )
        else if (badgeName.equals(rank[6], true))
            // Names outside the list, such as an empty string or an unknown rank, fall through to
            // the final else and get the novice drawable.
            imageView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context!!.resources,
                    R.drawable.ic_pultimate,
                    null
                )
            )
        else
            imageView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context!!.resources,
                    R.drawable.ic_pnovice,
                    null
                )
            )
        // The label shows badgeName exactly as passed, so "PNOVICE" stays in capitals even though
        // it matched pNovice, and unknown names appear as given beside the novice image.
        textView.text = badgeName


    }

}

/*
 * Shows one leaderboard user's name, rank, points and optional picture in a bottom sheet. onCreate
 * copies the string arguments "name", "rank", "points" and "image" into fields, and onViewCreated
 * writes them into the inflated layout, so the arguments must be set before the sheet is shown.
 */
package com.mellevo.prepjoy.ui.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mellevo.prepjoy.R
import de.hdodenhof.circleimageview.CircleImageView

class LBBottomSheetDialog: BottomSheetDialogFragment() {

    /**
     * Each field is assigned only when its argument exists; if name, rank or points is absent,
     * reading it in onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var userName: String
    lateinit var userRank: String
    lateinit var userScore: String
    var userImage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments?.get("name") !=null)
            userName = arguments?.getString("name")!!
        if (arguments?.get("rank") != null)
            userRank = arguments?.getString("rank")!!
        if (arguments?.get("points") !=null)
            userScore = arguments?.getString("points")!!
        if (arguments?.get("image") !=null)
            userImage = arguments?.getString("image")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_leader_board_bottom_sheet,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val name = view.findViewById<TextView>(R.id.textName)
        val rank = view.findViewById<TextView>(R.id.userRank)
        val points = view.findViewById<TextView>(R.id.userPoints)
        val image = view.findViewById<CircleImageView>(R.id.userRankImage)

        name.text = userName
        rank.text = userRank
        points.text = userScore


        // No load is started when the image argument is missing.
        if (userImage !=null)
            // A timestamp signature gives each load a new cache key, so the picture is fetched
            // again every time the sheet opens.
            Glide.with(image.context)
                .load(userImage)
                .signature(ObjectKey(System.currentTimeMillis()))
                .into(image)
    }
}

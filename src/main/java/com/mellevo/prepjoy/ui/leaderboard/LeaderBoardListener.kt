/*
 * Receives a tapped leaderboard row's image, name, rank and points strings.
 */
package com.mellevo.prepjoy.ui.leaderboard

interface LeaderBoardListener {

    fun onUserClicked(image: String,name: String,rank: String,points: String)

}

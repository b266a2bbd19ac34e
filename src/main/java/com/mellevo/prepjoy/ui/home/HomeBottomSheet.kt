/*
 * Builds the sheet in code as a vertical column of three buttons, Practice, Play and Test. A tap
 * passes the lowercase key paired with its label to the listener given at construction.
 */
package com.mellevo.prepjoy.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Offers the ways to take a quiz and hands the one chosen ("practice", "play" or "test") to the
 * listener.
 */
class HomeBottomSheet(private val listener: QuizOptionsListener) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val options = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        for ((label, option) in listOf("Practice" to "practice", "Play" to "play", "Test" to "test")) {
            options.addView(Button(requireContext()).apply {
                text = label
                setOnClickListener {
                    // The sheet dismisses itself before reporting, so the listener acts with it
                    // already closing.
                    dismiss()
                    listener.onOptionSelected(option)
                }
            })
        }
        return options
    }
}

/*
 * Receives the option string a user picks from quiz options.
 */
package com.mellevo.prepjoy.ui.home

interface QuizOptionsListener {
    fun onOptionSelected(option: String)
}

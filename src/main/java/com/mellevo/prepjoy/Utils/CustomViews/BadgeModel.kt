/*
 * One badge row: a display name and its points text, both plain strings.
 */
package com.mellevo.prepjoy.Utils.CustomViews

data class BadgeModel(
    val name: String,
    val userPoints: String
)

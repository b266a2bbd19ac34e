/*
 * Resolves the fixed "current_affairs" key to its flavour and maps it to a type string.
 */
package com.mellevo.prepjoy.Utils

object FlavourHelper {
    private val selectedFlavour = Flavours.flavourOf("current_affairs")

    val currentAffairsType = when (selectedFlavour) {
        Flavours.CURRENT_AFFAIRS -> {
            "Main"
        }
    }
}

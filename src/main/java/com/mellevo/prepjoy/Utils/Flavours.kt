/*
 * App flavours keyed by string; flavourOf scans all values for an exact, case-sensitive match and
 * throws IllegalArgumentException when none matches.
 */
package com.mellevo.prepjoy.Utils

enum class Flavours(val flavour: String) {
    CURRENT_AFFAIRS("current_affairs");

    companion object {
        fun flavourOf(flavourValue: String): Flavours {
            for (flavour in values()) {
                if (flavour.flavour == flavourValue) {
                    return flavour
                }
            }
            throw IllegalArgumentException("$flavourValue does not match any existing flavours")
        }
    }
}

/*
 * Declares a class with no properties, so every instance carries no state.
 */
package com.mellevo.domain.entities

class UpdateUserImageData {
}

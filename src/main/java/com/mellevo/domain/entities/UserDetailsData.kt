/*
 * A plain class wrapping one non-null siteId, compared by reference rather than by value.
 */
package com.mellevo.domain.entities

class UserDetailsData(val siteId:String)

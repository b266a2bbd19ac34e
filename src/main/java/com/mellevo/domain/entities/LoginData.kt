/*
 * Carries the username, password and site id that LoginUseCase maps into the login request.
 */
package com.mellevo.domain.entities

data class LoginData(val username: String, val password: String, val siteId: String)

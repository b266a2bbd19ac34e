package com.mellevo.data

/**
 * Marker interface implemented by the repositories.
 */
interface IRepository {
}

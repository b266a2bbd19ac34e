/*
 * Holds a daily test's id and name, as parsed by DataMapper.
 */
package com.mellevo.domain.entities.tests

data class DailyTestResponse(val testId: String, val testName: String)

package com.mellevo.domain.usecase.tests

import com.mellevo.domain.entities.tests.DailyTestResponse

/**
 * The daily tests that DataMapper.dailyTests reads from the server's list.
 */
typealias DailyTestsResult = List<DailyTestResponse>

/*
 * Carries the one date string that CurrentAffairsDatesUseCase turns into a request.
 */
package com.mellevo.domain.entities

data class CurrentAffairsData(val inputDate: String)

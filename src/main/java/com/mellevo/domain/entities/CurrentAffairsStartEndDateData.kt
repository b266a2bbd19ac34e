package com.mellevo.domain.entities

/**
 * The request for the current-affairs start and latest dates; the server needs no field for it.
 */
class CurrentAffairsStartEndDateData

package com.prinotec.waterpal.main.pet

/**
 * One day of the week's sign-in ("weekList"): week is the day number 1..7, status 0 not signed
 * yet, 1 missed (a make-up sign is needed), 2 signed.
 */
data class SignData(val week: Int = 0, val score: Int = 0, var status: Int = 0)

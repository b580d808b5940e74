package com.prinotec.waterpal.main.pet

/** One pet of the growth config ("config"): its level, name and the score that unlocks it. */
data class PetData(val level: Int = 0, val name: String = "", val score: Int = 0)

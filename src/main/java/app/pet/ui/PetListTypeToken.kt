package app.pet.ui

import com.google.gson.reflect.TypeToken
import com.prinotec.waterpal.main.pet.PetData

/**
 * Same pattern as the task and sign lists, here for the pets of the growth config.
 */
class PetListTypeToken : TypeToken<List<PetData>>()

/*
 * Keeps the generic List<SignData> type so Gson can parse the weekly sign list.
 */
package app.pet.ui

import com.google.gson.reflect.TypeToken
import com.prinotec.waterpal.main.pet.SignData

class SignListTypeToken : TypeToken<List<SignData>>()

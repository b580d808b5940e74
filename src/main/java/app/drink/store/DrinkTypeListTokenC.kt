/*
 * Gson type token describing a nullable list of nullable DrinkType entries.
 */
package app.drink.store

import com.google.gson.reflect.TypeToken
import com.prinotec.waterpal.data.bean.DrinkType

class DrinkTypeListTokenC : TypeToken<List<DrinkType?>?>()

/*
 * Gson type token for a JSON list of nullable DrinkType values.
 */
package app.drink.store

import com.google.gson.reflect.TypeToken
import com.prinotec.waterpal.data.bean.DrinkType

class DrinkTypeListTokenA : TypeToken<List<DrinkType?>?>()

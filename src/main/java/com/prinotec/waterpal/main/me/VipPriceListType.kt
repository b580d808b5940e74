/*
 * Carries the full generic type so Gson can parse a list of VipPriceData.
 */
package com.prinotec.waterpal.main.me

import com.google.gson.reflect.TypeToken
import com.prinotec.waterpal.module.removead.RemoveAdsActivity

class VipPriceListType : TypeToken<List<RemoveAdsActivity.VipPriceData>>()

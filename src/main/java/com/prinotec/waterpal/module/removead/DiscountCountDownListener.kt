/*
 * Callback that receives the remaining discount seconds whenever a countdown tick is delivered.
 */
package com.prinotec.waterpal.module.removead

interface DiscountCountDownListener {

    fun onTick(seconds: Long)

}

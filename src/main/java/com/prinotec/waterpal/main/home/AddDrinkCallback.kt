/*
 * Receives the server reply to an add-drink request through the shared request callback base and
 * reads its result code.
 */
package com.prinotec.waterpal.main.home

import com.prinotec.waterpal.request.BaseCallback
import com.prinotec.waterpal.request.ResultData

class AddDrinkCallback : BaseCallback() {
    override fun onResponseSucceed(resultData: ResultData) {
        if (resultData.code == 0) {
            resultData.msg
        }
    }
}

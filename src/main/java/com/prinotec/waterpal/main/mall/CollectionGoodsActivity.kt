/*
 * Shows the collection screen by inflating its layout; it adds no behaviour of its own.
 */
package com.prinotec.waterpal.main.mall

import android.os.Bundle
import com.prinotec.waterpal.R
import app.ui.BaseActivity

class CollectionGoodsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collection_activity)
    }
}

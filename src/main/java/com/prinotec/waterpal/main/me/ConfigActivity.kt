/*
 * Shows the stored configuration as indented JSON text. Nothing is filled in when the
 * configuration is missing or empty.
 */
package com.prinotec.waterpal.main.me

import android.os.Bundle
import android.widget.TextView
import com.prinotec.waterpal.R
import ad.manager.AdHelper
import app.ui.BaseActivity
import com.google.gson.JsonParser
import com.google.gson.GsonBuilder

class ConfigActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.config_activity)
        val jsonString: String = AdHelper.readConfig(this) ?: return
        if (jsonString.isEmpty()) {
            return
        }
        val configTextView = findViewById<TextView>(R.id.configText)
        val gson = GsonBuilder()
        gson.setPrettyPrinting()
        // Gson's parseString throws on malformed text, so a bad config stops onCreate here.
        configTextView.text = gson.create().toJson(JsonParser.parseString(jsonString))
    }
}

package com.prinotec.waterpal.main

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import app.guide.callbacks.ExplanationDialog
import app.storage.KeyValueStore
import app.ui.BaseActivity
import com.prinotec.waterpal.Constants
import com.prinotec.waterpal.module.guide.WelcomeGuideNewActivity

/**
 * The launcher: asks for the policy consent on the first start (ExplanationDialog), then goes on to
 * the welcome guide on a first run, else to MainActivity, which shows the splash ad itself.
 */
class SplashActivity : BaseActivity(), DialogInterface.OnDismissListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (KeyValueStore.getBoolean(Constants.MMKV_HAS_AGREE_POLICY, false)) {
            goOn()
        } else {
            showDialog(ExplanationDialog(this))
        }
    }

    /** Every ExplanationDialog hands its dismissal here; the consent is stored before it is dismissed. */
    override fun onDismiss(dialog: DialogInterface?) {
        if (!isFinishing && KeyValueStore.getBoolean(Constants.MMKV_HAS_AGREE_POLICY, false)) {
            goOn()
        }
    }

    private fun goOn() {
        // A first start goes to the welcome guide (leaving it clears MMKV_KEY_IS_FIRST_TIME_ENTER_SPLASH).
        if (KeyValueStore.getBoolean("MMKV_KEY_IS_FIRST_TIME_ENTER_SPLASH", true)) {
            startActivity(Intent(this, WelcomeGuideNewActivity::class.java))
        } else {
            startActivity(Intent(this, MainActivity::class.java)
                    .putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_SPLASH"))
        }
        finish()
    }
}

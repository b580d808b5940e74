/*
 * Base activity that wraps its context with the stored language, recreates itself after that
 * setting changes, and tracks one dialog at a time. onCreate registers a ContentObserver on the
 * language key that only sets a flag. onResume consumes the flag, so any number of changes while
 * the activity is in the background lead to a single recreate on return. onDestroy dismisses the
 * tracked dialog and unregisters the observer.
 */
package com.prinotec.cnframework

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.cnframework.utils.HBLanguageUtil

@SuppressLint("Registered")
open class HBActivity : AppCompatActivity() {

    /**
     * Holds only the dialog last passed to showDialog, or null once it has been dismissed.
     */
    private var dialog: Dialog? = null
    private var isLanguageChanged = false

    private var observer: ContentObserver? = null

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(HBLanguageUtil.attachBaseContext(context))
    }

    /**
     * Returns false when no dialog is tracked.
     */
    fun isDialogShowing() = dialog?.isShowing ?: false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreate on next resume once the stored language setting changes
        observer = object : ContentObserver(Handler()) {
            override fun onChange(selfChange: Boolean) {
                isLanguageChanged = true
            }
        }
        HBMMKV.registerObserver(
            this,
            observer!!,
            "MMKV_LANGUAGE_COUNTRY"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissDialog()
        observer?.let {
            HBMMKV.unregisterObserver(this, it)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // Keeps getIntent() returning the newest intent, while a null intent leaves the
            // previous one in place.
            setIntent(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isLanguageChanged) {
            // The flag is cleared before recreate, so one change causes one recreate.
            isLanguageChanged = false
            recreate()
        }
    }

    fun showDialog(dialog: Dialog?): Boolean {
        return try {
            if (isFinishing) {
                return false
            }
            // The earlier dialog is dismissed first, so only the newest one is tracked; any
            // exception thrown by show makes the call return false.
            dismissDialog()
            this.dialog = dialog
            dialog?.show()
            true
        } catch (e: Exception) {
            false
        }
    }

    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }
}

/*
 * Shows the further-remind dialog, whose two buttons share one listener class told apart by 0 or
 * 1, and records in MMKV that the dialog was shown.
 */
package app.main.home

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseDialog
import unnamed.ReminderToggleClickListener
import com.prinotec.waterpal.R
import com.tencent.mmkv.MMKV

class FurtherRemindDialog(context: Context) : BaseDialog(context) {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.dialog_further_remind)
        findViewById<View>(R.id.laterBtn).setOnClickListener(ReminderToggleClickListener(0, this))
        findViewById<View>(R.id.remindMeBtn).setOnClickListener(ReminderToggleClickListener(1, this))
        // The flag is written in onCreate, so it is set as soon as the dialog is built, whichever
        // button is pressed or none.
        val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", 2)
        mmkv.putBoolean("MMKV_HAS_CHECKED_FURTHER_REMIND", true)
    }
}

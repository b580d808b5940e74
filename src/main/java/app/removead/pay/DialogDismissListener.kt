package app.removead.pay

import android.view.View
import d.h.a.a.f.m

class DialogDismissListener(private val dialog: m) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}

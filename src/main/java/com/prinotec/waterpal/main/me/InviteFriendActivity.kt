/*
 * Shows the signed-in user's invitation code under a toolbar whose back arrow closes the screen,
 * and copies that code to the clipboard when the copy text is tapped.
 */
package com.prinotec.waterpal.main.me

import app.shared.core.UserSession
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.prinotec.cnframework.HBActivity
import com.prinotec.waterpal.R

class InviteFriendActivity : HBActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_invite_friend)
        this.supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }
        val arrowBack = VectorDrawableCompat.create(resources, R.drawable.ic_arrow_back, null)
        // The toolbar's own navigation listener closes the screen, so the back arrow does not
        // depend on the action bar's home-as-up handling.
        findViewById<Toolbar>(R.id.toolbar).let {
            it.navigationIcon = arrowBack
            it.setNavigationOnClickListener {
                finish()
            }
        }
        findViewById<AppCompatTextView>(R.id.toolbarTitle).let {
            it.text = "填写邀请码"
        }


        val inviteCodeTextView = findViewById<TextView>(R.id.inviteCode)
        // The safe call followed by toString means that when there is no user info or no
        // invitation code, Kotlin renders the null as the literal text "null", and that text is
        // what appears.
        val inviteCode = UserSession.instance.userInfo?.invitationCode.toString()
        inviteCodeTextView.text = inviteCode

        val copyTextView = findViewById<TextView>(R.id.copyTextView)
        copyTextView.setOnClickListener{
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The session is read again at click time rather than taken from the TextView, so the
            // clip holds the session's current code, and the "InviteCode" label is only the clip's
            // description.
            val clip = ClipData.newPlainText("InviteCode", UserSession.instance.userInfo?.invitationCode)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show()
        }
    }

}

package com.prinotec.waterpal.main.me

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.analytics.AnalyticsTracker
import app.ui.BaseActivity
import com.prinotec.waterpal.R
import com.prinotec.waterpal.request.BaseCallback
import com.prinotec.waterpal.request.RequestManager
import com.prinotec.waterpal.request.ResultData
import com.prinotec.waterpal.request.UserRequest
import unnamed.SaveImageClickListener

/**
 * Feedback screen, opened from the Me tab and the rate dialog: the text is sent to
 * /api/feedback/create; the official-account QR image below can be saved to the gallery.
 */
class FeedbackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.navigationIcon = VectorDrawableCompat.create(resources, R.drawable.ic_arrow_back, null)
        toolbar.setNavigationOnClickListener(SaveImageClickListener(0, this))
        findViewById<AppCompatTextView>(R.id.toolbarTitle).text = getString(R.string.feedback)

        findViewById<Button>(R.id.submitButton).setOnClickListener { submit() }
        findViewById<Button>(R.id.saveImageButton).setOnClickListener(SaveImageClickListener(1, this))
        AnalyticsTracker.logEvent(this, "feedback_page_viewed", "feedback_page_viewed")
    }

    private fun submit() {
        val content = findViewById<EditText>(R.id.feedbackEditText).text.toString().trim()
        // The text is trimmed first, so whitespace-only feedback counts as empty and no request is
        // sent.
        if (content.isEmpty()) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show()
            return
        }
        val submitButton = findViewById<Button>(R.id.submitButton)
        // The button stays disabled while the request runs, so one text is sent once. On success
        // the screen finishes; only failure enables it again.
        submitButton.isEnabled = false
        RequestManager.getRetrofit().create(UserRequest::class.java).feedback(content)
            .enqueue(object : BaseCallback() {
                override fun onResponseSucceed(resultData: ResultData) {
                    // A response with any other code is handled like a failed request: the button
                    // is enabled again and the failure toast shows.
                    if (resultData.code == RequestManager.REQUEST_SUCCESS_CODE) {
                        Toast.makeText(this@FeedbackActivity, R.string.feedback_sent, Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        onResponseFailed()
                    }
                }

                override fun onResponseFailed() {
                    submitButton.isEnabled = true
                    Toast.makeText(this@FeedbackActivity, R.string.feedback_failed, Toast.LENGTH_SHORT).show()
                }
            })
    }
}

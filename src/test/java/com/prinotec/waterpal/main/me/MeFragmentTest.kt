package com.prinotec.waterpal.main.me

import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import com.prinotec.cnframework.HBActivity
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class MeFragmentTest {

    @Test
    fun showsStoredGenderAndStoresTheOneChosenInItsRow() {
        StubServer.shared()
        HBMMKV.putInt("MMKV_USER_GENDER", 201)
        val activity = Robolectric.buildActivity(HBActivity::class.java).setup().get()
        val fragment = MeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val genderText = fragment.requireView().findViewById<TextView>(R.id.userGenderTextView)!!
        assertEquals(activity.getString(R.string.male), genderText.text.toString())

        // the gender row opens its dialog; choosing female and OK stores 200 and the row follows
        fragment.requireView().findViewById<View>(R.id.userGenderLayout)!!.performClick()
        val alert = ShadowDialog.getLatestDialog()
        alert.findViewById<RadioButton>(R.id.radio_button1)!!.performClick()
        alert.findViewById<Button>(R.id.ok_button)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(200, HBMMKV.getInt("MMKV_USER_GENDER", -1))
        assertEquals(activity.getString(R.string.female), genderText.text.toString())
    }
}

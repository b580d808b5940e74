package com.prinotec.waterpal.main.me

import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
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

    private fun showMeFragment(): MeFragment {
        StubServer.shared()
        val activity = Robolectric.buildActivity(HBActivity::class.java).setup().get()
        val fragment = MeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun showsStoredGenderAndStoresTheOneChosenInItsRow() {
        HBMMKV.putInt("MMKV_USER_GENDER", 201)
        val fragment = showMeFragment()
        val genderText = fragment.requireView().findViewById<TextView>(R.id.userGenderTextView)!!
        assertEquals(fragment.getString(R.string.male), genderText.text.toString())

        // the gender row opens its dialog; choosing female and OK stores 200 and the row follows
        fragment.requireView().findViewById<View>(R.id.userGenderLayout)!!.performClick()
        val alert = ShadowDialog.getLatestDialog()
        alert.findViewById<RadioButton>(R.id.radio_button1)!!.performClick()
        alert.findViewById<Button>(R.id.ok_button)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(200, HBMMKV.getInt("MMKV_USER_GENDER", -1))
        assertEquals(fragment.getString(R.string.female), genderText.text.toString())
    }

    @Test
    fun weightPickedInPoundsIsStoredInKilograms() {
        HBMMKV.putInt("MMKV_WEIGHT_UNIT", 103)
        HBMMKV.putFloat("MMKV_USER_WEIGHT", 70f)
        val fragment = showMeFragment()
        fragment.requireView().findViewById<View>(R.id.userWeightLayout)!!.performClick()
        val alert = ShadowDialog.getLatestDialog()
        // 70 kg is 154.3 lb: the picker stands on 154 (index 153 from 1 lb)
        assertEquals(153, alert.findViewById<NumberPickerView>(R.id.picker_weight_number)!!.value)
        alert.findViewById<Button>(R.id.ok_button)!!.performClick()
        assertEquals(154 * 0.45359237f, HBMMKV.getFloat("MMKV_USER_WEIGHT", 0f), 0.001f)
    }
}

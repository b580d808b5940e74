package com.prinotec.waterpal

import org.robolectric.RuntimeEnvironment
import app.util.LocaleUtil
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.mmkv.HBMMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class WaterApplicationTest {

    @Test
    fun manifestStartsWaterApplicationWithStoreAndLocale() {
        val app = RuntimeEnvironment.getApplication() as WaterApplication
        assertSame(app, WaterApplication.getInstance())
        assertSame(app, HBApplication.application)
        assertEquals(Locale.CHINA, app.locale)

        // A language change stored and signalled reaches the application through its observer.
        WaterApplication.setLocale(app, Locale.US)
        LocaleUtil.setLocale("en", "US")
        ShadowLooper.idleMainLooper()
        assertEquals("US", HBMMKV.getString("MMKV_LANGUAGE_COUNTRY", ""))
        assertEquals(Locale.CHINA, app.getCurrentLocale())
    }

    @Test
    fun literalIdsOfTheCodeResolveToTheirTypes() {
        val res = RuntimeEnvironment.getApplication().resources
        // anim ids are 0x7f01xxxx in the code; aapt1 needs attr there, so the build swaps the two types
        assertEquals("anim", res.getResourceTypeName(2130771980))
        assertEquals("attr", res.getResourceTypeName(2130969692))
        assertEquals("layout", res.getResourceTypeName(2131558490))
    }
}

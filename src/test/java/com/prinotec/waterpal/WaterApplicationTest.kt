package com.prinotec.waterpal

import android.app.Activity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.util.LocaleUtil
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.mmkv.HBMMKV
import android.app.job.JobScheduler
import com.prinotec.keepalive.GuardJobService
import com.prinotec.keepalive.PermanentService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WaterApplicationTest {

    @Test
    fun manifestStartsWaterApplicationWithStoreAndLocale() {
        val app = RuntimeEnvironment.getApplication() as WaterApplication
        // The application's own instance and the framework's static must both be this object.
        assertSame(app, WaterApplication.getInstance())
        assertSame(app, HBApplication.application)
        assertEquals(Locale.CHINA, app.locale)

        // A language change stored and signalled reaches the application through its observer.
        WaterApplication.setLocale(app, Locale.US)
        LocaleUtil.setLocale("en", "US")
        // Idling delivers the change to the application's observer.
        ShadowLooper.idleMainLooper()
        assertEquals("US", HBMMKV.getString("MMKV_LANGUAGE_COUNTRY", ""))
        assertEquals(Locale.CHINA, app.getCurrentLocale())
    }

    @Test
    fun trackerFollowsActivitiesAndFinishesThem() {
        val app = RuntimeEnvironment.getApplication() as WaterApplication
        // Clears the services started while the application was created, so the next one read is
        // this activity's.
        shadowOf(app).clearStartedServices()
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        // the first start after none asks the keep-alive service to refresh its notification
        assertEquals("ACTION_REFRESH_NOTIFICATION", shadowOf(app).nextStartedService.action)
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        // Activities are listed in the order they were created.
        assertEquals(listOf(first.get(), second.get()), app.getActivities())

        // code 1001 (forced logout) keeps only the newest
        app.finishOtherActivities()
        // The first activity finishes and the newest stays.
        assertEquals(listOf(true, false), app.getActivities().map { it.isFinishing })

        // five minutes with nothing started finishes every activity
        first.stop(); second.stop()
        // Both activities are stopped, so nothing has started; five minutes of looper time then
        // run out the finish-all delay.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES)
        assertTrue(second.get().isFinishing)
        // A finishing activity stays listed until it is destroyed.
        first.destroy()
        assertEquals(listOf(second.get()), app.getActivities())
    }

    @Test
    fun startRunsTheKeepAliveServiceInTheForegroundWithItsGuardJob() {
        val app = RuntimeEnvironment.getApplication() as WaterApplication
        // Other services may be queued first; first throws if no keep-alive start is queued.
        val start = generateSequence { shadowOf(app).nextStartedService }.first { it.action == "ACTION_KEEP_ALIVE" }
        // startCommand with flags 0 and start id 1.
        val service = Robolectric.buildService(PermanentService::class.java, start).create().startCommand(0, 1).get()
        ShadowLooper.idleMainLooper()
        assertEquals(PermanentService.getNotificationId(), shadowOf(service).lastForegroundNotificationId)
        assertNotNull(shadowOf(service).lastForegroundNotification)
        // single also checks that exactly one job is pending.
        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(GuardJobService::class.java.name, job.service.className)
        assertTrue(job.isPeriodic)
        // each run of the guard job starts the service again
        Robolectric.buildService(GuardJobService::class.java).create().get().onStartJob(null)
        // any reads the queue only until a keep-alive start turns up.
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.any { it.action == "ACTION_KEEP_ALIVE" })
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

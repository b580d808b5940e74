package com.prinotec.waterpal

import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** The README's start command: boots the app from its manifest and prints what it shows. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    companion object {
        /** The stand-in backend, started before the app boots; the app's base URLs point at it. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            println("Stand-in server: ${StubServer.shared().url()}")
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}, locale ${(app as WaterApplication).locale}")
    }
}

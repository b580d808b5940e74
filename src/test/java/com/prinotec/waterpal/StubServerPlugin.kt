package com.prinotec.waterpal

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import stubserver.StubServer

/**
 * Starts the stand-in server (and points the base-URL setting at it) before Robolectric creates the
 * application of every test, so that what WaterApplication asks at start (the ad config) reaches it.
 */
class StubServerPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // Runs before each test's application is created, so requests made while it starts find
        // the server running.
        StubServer.shared()
    }
}

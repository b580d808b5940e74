/*
 * Publishes the base context and the application through companion properties and initialises
 * HBMMKV early. The context is set in attachBaseContext, but the application only in onCreate, so
 * reading application before that throws.
 */
package com.prinotec.cnframework

import android.app.Application
import android.content.Context
import com.prinotec.cnframework.mmkv.HBMMKV

open class HBApplication : Application() {

    companion object {
        lateinit var application: Application
            private set

        lateinit var context: Context
            private set
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        context = base
        HBMMKV.init(this)
    }

    override fun onCreate() {
        super.onCreate()
        application = this
    }
}

/*
 * Delivers messages to an IHandler held through a WeakReference, so queued messages do not keep
 * that target alive; once it is collected, messages are dropped. The no-looper constructor binds
 * to the calling thread's Looper.
 */
package com.prinotec.cnframework.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

class HBHandler : Handler {

    interface IHandler{
        fun handleMessage(message: Message)
    }

    val weakReference : WeakReference<IHandler>

    constructor(handler: IHandler):super(){
        weakReference = WeakReference(handler)
    }

    constructor(looper: Looper,handler: IHandler):super(looper){
        weakReference = WeakReference(handler)
    }

    override fun handleMessage(msg: Message) {
        val handler = weakReference.get() ?: return
        if (msg != null) {
            handler.handleMessage(msg)
        }
    }
}

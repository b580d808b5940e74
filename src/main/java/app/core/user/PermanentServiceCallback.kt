/*
 * Empty hook handed to PermanentService; it adds no behavior of its own.
 */
package app.core.user

import com.prinotec.keepalive.PermanentService

class PermanentServiceCallback : PermanentService.KeepAliveHook {

}

/*
 * Logger for the Xiaomi push SDK that accepts the tag and log calls and discards them all.
 */
package app.push

import com.xiaomi.channel.commonutils.logger.LoggerInterface

class XiaomiPushCallback : LoggerInterface {

    override fun setTag(tag: String) {}

    override fun log(content: String, t: Throwable) {

    }

    override fun log(content: String) {

    }

}

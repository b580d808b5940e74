package app.push

import d.v.a.a.a.a_2

/**
 * Both callbacks are empty, so results and errors here are ignored.
 */
class XiaomiPushCallback : a_2 {

    override fun a(content: String, t: Throwable) {

    }

    override fun a(content: String) {

    }

}

/*
 * Keeps a short newest-first list of dynamic contents and, when UserPresentManager reports that
 * the user is present, calls onUserPresent on the newest entry if it is everlasting or at most 60
 * seconds old. The list is then emptied either way. Registering drops any entry with the same
 * contentName, puts the new one at the front, and trims the list to five. Every list read and
 * write holds dynamicContentLock.
 */
package com.prinotec.waterpal.module.remind.userpresent

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import java.util.LinkedList

/**
 * 用户点亮屏幕时，第一时间展示内容
 */
class UserPresentPlacement private constructor() {

    companion object {
        /**
         * 动态内容保留的有效期
         */
        private const val DYNAMIC_CONTENT_PERIOD_OF_VALIDITY_MILLIS = 60 * 1000L

        /**
         * 最大动态内容数量
         */
        private const val MAX_DYNAMIC_CONTENT_SIZE = 5

        @Volatile
        var instance: UserPresentPlacement? = null
            get() {
                if (field == null) {
                    synchronized(UserPresentPlacement::class.java) {
                        if (field == null) {
                            field = UserPresentPlacement()
                        }
                    }
                }
                return field
            }
            private set
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val dynamicContentLock = Any()
    private val dynamicContents = LinkedList<DynamicContentInfo>()

    /**
     * Registered once per instance. Only the newest entry is ever delivered.
     */
    init {
        UserPresentManager.addListener(object : UserPresentManager.Listener {

            override fun onUserPresent() {
                synchronized(dynamicContentLock) {
                    if (dynamicContents.isNotEmpty()) {
                        val info = dynamicContents[0]
                        // Example: a non-everlasting content registered at time t and a present
                        // event at t+61000 ms fails the 60000 ms check, so nothing is called.
                        if (info.dynamicContent != null && (info.dynamicContentEverLasting || System.currentTimeMillis() - info.dynamicContentTimeStamp <= DYNAMIC_CONTENT_PERIOD_OF_VALIDITY_MILLIS)) {
                            info.dynamicContent!!.contentName
                            info.dynamicContent!!.onUserPresent()
                            // Clearing after delivery means a registration fires at most once.
                            // Older entries are also discarded.
                            dynamicContents.clear()
                        } else {
                            dynamicContents.clear()
                        }
                    }
                }
            }

            override fun onUserAbsent() {
            }
        })
    }

    fun registerDynamicContent(content: IUserPresentDynamicContent): Boolean {
        content.contentName
        return registerDynamicContent(content, false)
    }

    fun unregisterDynamicContent(content: IUserPresentDynamicContent): Boolean {
        synchronized(dynamicContentLock) {
            for (i in dynamicContents.indices) {
                // Matching uses contentName through TextUtils.equals, so two null names count as
                // equal. Returning at once avoids iterating after the removal.
                if (TextUtils.equals(content.contentName, dynamicContents[i].dynamicContent!!.contentName)) {
                    dynamicContents.removeAt(i)
                    return true
                }
            }
            return false
        }
    }

    /**
     * Re-registering a name replaces the old entry and resets its timestamp.
     */
    fun registerDynamicContent(content: IUserPresentDynamicContent, everLasting: Boolean): Boolean {
        content.contentName
        synchronized(dynamicContentLock) {
            for (i in dynamicContents.indices) {
                if (TextUtils.equals(content.contentName, dynamicContents[i].dynamicContent!!.contentName)) {
                    dynamicContents.removeAt(i)
                    break
                }
            }
            dynamicContents.add(0, DynamicContentInfo(content, everLasting))
            // Example: with five entries, a sixth goes in at index 0 and removeAt(5) drops the
            // oldest.
            if (dynamicContents.size > MAX_DYNAMIC_CONTENT_SIZE) {
                dynamicContents.removeAt(MAX_DYNAMIC_CONTENT_SIZE)
            }
            return true
        }
    }

    private inner class DynamicContentInfo(var dynamicContent: IUserPresentDynamicContent?, var dynamicContentEverLasting: Boolean) {
        /**
         * Set when the entry is built, which is the registration time checked by onUserPresent.
         */
        var dynamicContentTimeStamp = System.currentTimeMillis()
    }

}

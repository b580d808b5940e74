/*
 * A ContentProvider used only as a call() endpoint; its query, insert, update, delete and getType
 * do nothing and return null or zero. registerDynamicContent packs a DynamicContent into a Bundle
 * and calls this provider's own authority through ProviderCaller. call() then unpacks it and
 * passes it to DynamicContentManager. call() also reports whether the user is present and
 * unregisters content. Every branch sends exceptions to ErrorReporter and still returns a Bundle.
 * An unknown method or a failed branch therefore yields an empty Bundle, and callers reading it
 * get their getBoolean defaults.
 */
package com.prinotec.waterpal.module.remind.userpresent

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import app.base.AppContextHolder
import app.keepalive.device.ProviderCaller
import app.remind.presence.DynamicContent
import app.remind.presence.DynamicContentManager
import app.remind.presence.UserPresentMonitor
import app.report.ErrorReporter

class UserPresentPlacementProvider : ContentProvider() {

    companion object {
        fun getPlacementUri(context: Context): Uri {
            return Uri.parse("content://" + context.packageName + ".user_present_placement" + "/")
        }

        /**
         * Returns true only when the call comes back with EXTRA_KEY_REGISTER_SUCCEED set to true.
         * A null result or any exception, which is reported, leaves it false. It never sends the
         * ever-lasting flag, so call() registers the content with false.
         */
        fun registerDynamicContent(dynamicContent: DynamicContent): Boolean {
            var succeed = false
            try {
                val extras = Bundle()
                extras.putParcelable("EXTRA_KEY_DYNAMIC_CONTENT", dynamicContent)

                val returnBundle = ProviderCaller.call(
                    getPlacementUri(AppContextHolder.appContext),
                    "METHOD_REGISTER_DYNAMIC_CONTENT",
                    null,
                    extras
                )
                if (returnBundle != null) {
                    succeed = returnBundle.getBoolean("EXTRA_KEY_REGISTER_SUCCEED", false);
                }
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
            return succeed
        }
    }

    /**
     * There is no state to set up, so creation always succeeds.
     */
    override fun onCreate(): Boolean {
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val returnBundle = Bundle()
        when {
            "METHOD_IS_USER_PRESENTED" == method -> {
                try {
                    // Present means both unlocked and interactive; an interactive screen that is
                    // still locked gives false.
                    returnBundle.putBoolean("EXTRA_KEY_IS_USER_PRESENTED", !UserPresentMonitor.isLocked() && UserPresentMonitor.isInteractive())
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }
            }
            "METHOD_UNREGISTER_DYNAMIC_CONTENT" == method -> {
                try {
                    if (extras == null) {
                        returnBundle.putBoolean("EXTRA_KEY_UNREGISTER_SUCCEED", false)
                    } else {
                        // Without the app class loader, the Bundle could not find the
                        // DynamicContent class when unmarshalling it.
                        extras.classLoader = AppContextHolder.appContext.classLoader

                        // If the parcel is missing, !! throws, the catch below reports it, and the
                        // Bundle is returned without the flag, which callers read as false.
                        val dynamicContent = extras.getParcelable<DynamicContent>("EXTRA_KEY_DYNAMIC_CONTENT")!!
                        val manager = DynamicContentManager.getInstance()!!
                        val succeed = manager.unregister(dynamicContent)
                        // Passes on the manager's own unregister result.
                        returnBundle.putBoolean("EXTRA_KEY_UNREGISTER_SUCCEED", succeed);
                    }
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }
            }
            "METHOD_REGISTER_DYNAMIC_CONTENT" == method -> {
                try {
                    if (extras == null) {
                        returnBundle.putBoolean("EXTRA_KEY_REGISTER_SUCCEED", false)
                    } else {
                        extras.classLoader = AppContextHolder.appContext.classLoader

                        val dynamicContent = extras.getParcelable<DynamicContent>("EXTRA_KEY_DYNAMIC_CONTENT")!!
                        // Defaults to false when the sender leaves it out, as
                        // registerDynamicContent does.
                        val everLasting = extras.getBoolean("EXTRA_KEY_DYNAMIC_CONTENT_EVER_LASTING", false);

                        val manager = DynamicContentManager.getInstance()!!
                        manager.register(dynamicContent, everLasting)
                        // Success here means only that register returned without throwing.
                        returnBundle.putBoolean("EXTRA_KEY_REGISTER_SUCCEED", true);
                    }
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }
            }
        }
        return returnBundle
    }
}

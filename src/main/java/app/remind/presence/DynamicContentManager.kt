/*
 * Keeps a newest-first list of at most five content entries under one lock, and the present
 * callback reads that list when the user unlocks the device. Registering removes any entry with
 * the same name and puts the new one at the head. Unregistering removes an entry by name. Creating
 * the single instance also adds a PresentPlacementCallback to UserPresentMonitor, which is what
 * lets the list be consumed.
 */
package app.remind.presence

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.remind.DrinkRemindUserPresentContent
import java.util.LinkedList

/**
 * ContentManager 管理器，采用 LinkedList 实现，最多只缓存5个动态内容
 */
class DynamicContentManager private constructor() {

    /**
     * Index 0 is the most recently registered entry. PresentPlacementCallback reads and clears
     * this list too, so it must hold lock while doing so.
     */
    internal val contents = LinkedList<ContentEntry>()

    internal val lock = Object()

    class ContentEntry constructor(val content: DynamicContent?, val visible: Boolean) {

        // Set when the entry is created. PresentPlacementCallback checks it against a 60 s window
        // when visible is false.
        val timestamp = System.currentTimeMillis()

    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Touching UserPresentMonitor here also runs its init, which registers the screen broadcast
     * receiver.
     */
    init {
        UserPresentMonitor.addListener(PresentPlacementCallback(this))
    }

    fun registerContent(content: DynamicContent, isContentVisible: Boolean): Boolean {
        synchronized(lock) {
            for (i in contents.indices) {
                // Content must be a DrinkRemindUserPresentContent or the cast throws. Example:
                // [A,B,C,D,E] plus F gives [F,A,B,C,D,E], and trimming drops E. Registering B
                // again gives [B,A,C,D,E].
                if (TextUtils.equals((content as DrinkRemindUserPresentContent).name,
                                (contents[i].content!! as DrinkRemindUserPresentContent).name)) {
                    contents.removeAt(i)
                    break
                }
            }
            contents.add(0, ContentEntry(content, isContentVisible))
            if (contents.size > 5) {
                contents.removeAt(5)
            }
        }
        return true
    }

    fun unregisterContent(content: DynamicContent): Boolean {
        synchronized(lock) {
            for (i in contents.indices) {
                if (TextUtils.equals((content as DrinkRemindUserPresentContent).name,
                                (contents[i].content!! as DrinkRemindUserPresentContent).name)) {
                    contents.removeAt(i)
                    return true
                }
            }
            return false
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: DynamicContentManager? = null

        /**
         * Double-checked locking on the class, with a volatile field, creates only one instance.
         */
        fun getInstance(): DynamicContentManager {
            if (INSTANCE == null) {
                synchronized(DynamicContentManager::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = DynamicContentManager()
                    }
                }
            }
            return INSTANCE!!
        }
    }

}

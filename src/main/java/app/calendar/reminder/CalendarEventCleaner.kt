/*
 * Removes the calendar events this app wrote earlier, and is posted to CalendarManager's handler
 * thread. It does nothing without calendar permission or without a stored calendar id. Otherwise
 * it queries the events provider for non-deleted rows whose title contains the app's event title,
 * and deletes each match by id.
 */
package app.calendar.reminder

import android.content.ContentUris
import android.net.Uri
import android.provider.CalendarContract
import app.base.AppContextHolder
import app.report.ErrorReporter
import com.prinotec.waterpal.R

object CalendarEventCleaner : Runnable {
    override fun run() {
        if (!CalendarManager.hasCalendarPermission()) {
            return
        }
        // A stored id below zero (the default is -1) means no usable calendar was recorded, so the
        // scan is skipped.
        if (CalendarManager.getCalendarId() < 0) {
            return
        }
        try {
            AppContextHolder.get().contentResolver.query(
                    Uri.parse("content://com.android.calendar/events"),
                    null,
                    // 查询标题带有应用名称并且没有被删除的日程
                    "(title like ?) and (deleted != 1)",
                    arrayOf("%" + AppContextHolder.get().getString(R.string.calendar_event_title, AppContextHolder.get().getString(R.string.app_name)) + "%"),
                    null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Each matched row is deleted while the cursor is still open: its _ID is
                    // appended to the events content URI.
                    val id = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events._ID))
                    val deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id)
                    AppContextHolder.get().contentResolver.delete(deleteUri, null, null)
                }
            }
        } catch (e: Exception) {
            // Errors are passed to ErrorReporter instead of propagating out of run().
            ErrorReporter.report(e)
        }
    }
}

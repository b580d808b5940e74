package com.prinotec.waterpal.remind

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.net.Uri
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.remind.data.AlarmDataProvider
import com.prinotec.waterpal.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The phone's calendar (com.android.calendar) in the test: its calendars, events and reminders tables, columns as written. */
class CalendarProviderFixture : ContentProvider() {
    /**
     * An in-memory database (null path), built on first use, so every provider instance starts
     * with no tables.
     */
    private val db by lazy { SQLiteDatabase.create(null) }
    private val columns = mutableMapOf<String, MutableSet<String>>()

    private fun table(uri: Uri) = uri.pathSegments[0].also {
        db.execSQL("create table if not exists $it (_id integer primary key autoincrement, deleted integer default 0)")
    }

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val t = table(uri)
        // known.add is true only for a name not seen before, so each column is altered in once.
        // Columns get no declared type.
        val known = columns.getOrPut(t) { mutableSetOf("_id", "deleted") }
        values!!.keySet().filter { known.add(it) }.forEach { db.execSQL("alter table $t add column $it") }
        // Any query parameters are dropped before the new row id is appended.
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), db.insert(t, null, values))
    }

    // a column no row has written yet: nothing found
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
        try { db.query(table(uri), projection, selection, args, null, null, order) } catch (e: SQLiteException) { MatrixCursor(arrayOf("_id")) }

    /**
     * A uri that ends in an id deletes that row alone. A bare table uri deletes by the selection.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) =
        if (uri.pathSegments.size > 1) db.delete(table(uri), "_id = ?", arrayOf(uri.lastPathSegment)) else db.delete(table(uri), selection, args)

    /**
     * Updates change nothing and report 0 rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    override fun getType(uri: Uri): String? = null
}

/** The Me tab's calendar row asks for the calendar, then puts each reminder time in it as an event with a reminder; again, takes them out. */
@RunWith(RobolectricTestRunner::class)
class CalendarReminderTest {

    @Test
    fun calendarRowAddsAndRemovesTheReminderEvents() {
        StubServer.shared()
        val app = RuntimeEnvironment.getApplication()
        // Registered under the calendar authority, so the app's calendar reads and writes reach
        // this fixture.
        Robolectric.setupContentProvider(CalendarProviderFixture::class.java, "com.android.calendar")
        fun count(table: String) = app.contentResolver.query(Uri.parse("content://com.android.calendar/$table"), null, null, null, null)!!.use { it.count }
        val reminders = { app.contentResolver.query(AlarmDataProvider.URI_ALARM, null, "Enable = ?", arrayOf("1"), null)!!.use { it.count } }
        // The default reminders are written asynchronously at start. The enabled count is how many
        // events are expected.
        until { reminders() > 0 }

        val main = startOnMeTab()
        fun clickCalendarRow() = clickReminderRow(main, R.string.calendar_aid_reminder)

        // a new user has not granted the calendar: the row asks for it, and writes once it is granted
        clickCalendarRow()
        val request = shadowOf(main).lastRequestedPermission
        assertTrue(Manifest.permission.WRITE_CALENDAR in request.requestedPermissions)
        assertEquals(0, count("events"))
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // The grant is set first, then the result is delivered. An all-zero IntArray means every
        // permission is PERMISSION_GRANTED.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        // There is one event and one reminder row for each enabled reminder time, written
        // asynchronously.
        until { count("events") == reminders() && count("reminders") == reminders() }
        assertEquals(reminders(), count("events"))
        // All events go into a single calendar.
        assertEquals(1, count("calendars"))

        // A second click, with the permission already held, removes the events.
        clickCalendarRow()
        until { count("events") == 0 }
        assertEquals(0, count("events"))
    }
}

package com.prinotec.waterpal.common

/** The older code's name for the app's SQLiteOpenHelper base: app.ui.SafeSQLiteOpenHelper. */
typealias SafeSQLiteOpenHelper = app.ui.SafeSQLiteOpenHelper

package com.prinotec.waterpal.common

/** The older code's name for the activity base with the transparent status bar: app.ui.BaseActivity. */
typealias WaterActivity = app.ui.BaseActivity

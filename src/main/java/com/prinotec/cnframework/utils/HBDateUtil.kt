package com.prinotec.cnframework.utils

/** The older code's name for the app's date helper: day and week arithmetic, time-of-day texts. */
typealias HBDateUtil = app.util.DateUtils

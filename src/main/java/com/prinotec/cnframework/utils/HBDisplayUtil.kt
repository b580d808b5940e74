package com.prinotec.cnframework.utils

/** The older code's name for the app's display helper: dp/sp conversion, screen size, colours. */
typealias HBDisplayUtil = app.util.DisplayUtils

package com.prinotec.cnadunion.utils

/** The ad library's name for the app's display helper. */
typealias DisplayUtil = app.util.DisplayUtils

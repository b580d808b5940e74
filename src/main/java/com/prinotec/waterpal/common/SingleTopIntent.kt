package com.prinotec.waterpal.common

/** The older code's name for the intent that reuses the target activity: app.ui.ActivityIntent. */
typealias SingleTopIntent = app.ui.ActivityIntent

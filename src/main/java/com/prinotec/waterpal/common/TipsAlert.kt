package com.prinotec.waterpal.common

/** The dialog that shows one tip text: app.ui.TipsDialog. */
typealias TipsAlert = app.ui.TipsDialog

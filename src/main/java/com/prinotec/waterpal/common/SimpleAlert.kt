package com.prinotec.waterpal.common

/** The confirm dialog (message, confirm and optional cancel button): app.ui.PermissionDialog. */
typealias SimpleAlert = app.ui.PermissionDialog

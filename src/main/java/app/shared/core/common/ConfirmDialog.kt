package app.shared.core.common

/** The confirm dialog (message, confirm and optional cancel button): app.ui.PermissionDialog. */
typealias ConfirmDialog = app.ui.PermissionDialog

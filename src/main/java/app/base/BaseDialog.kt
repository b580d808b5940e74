package app.base

/**
 * The newer code's name for the app's dialog base: the alert dialog of the older code, with a plain
 * window background, no outside-touch cancel and the anti-leak listener setters.
 */
typealias BaseDialog = com.prinotec.cnframework.HBAlertDialog

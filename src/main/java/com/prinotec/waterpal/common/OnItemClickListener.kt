package com.prinotec.waterpal.common

/** The older code's name for the item click listener of the lists: app.ui.ItemClickListener. */
typealias OnItemClickListener = app.ui.ItemClickListener

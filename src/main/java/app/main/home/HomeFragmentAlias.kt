package app.main.home

/** The newer code's name for the Home tab fragment. */
typealias HomeFragment = com.prinotec.waterpal.main.home.HomeFragment

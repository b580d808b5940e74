package app.me

/** The newer code's name for the Me tab: com.prinotec.waterpal.main.me.MeFragment. */
typealias MeFragment = com.prinotec.waterpal.main.me.MeFragment

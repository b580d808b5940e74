package app.core.user

/** The login state the pet page checks before the seventh sign-in day (isLogin()): UserInfoManager. */
typealias MemberManager = com.prinotec.waterpal.UserInfoManager

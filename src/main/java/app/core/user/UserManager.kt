package app.core.user

/**
 * The newer code's name of the one login state: UserInfoManager (the stored token
 * MMKV_USER_LOGIN_TOKEN, userMeta, syncUser).
 */
typealias UserManager = com.prinotec.waterpal.UserInfoManager

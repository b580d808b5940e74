package app.shared.core

/** The logged-in user's session (token, profile): UserInfoManager. */
typealias UserSession = com.prinotec.waterpal.UserInfoManager

package app.shared.core.network

/** The phone login and binding endpoints (message/sendV2, user/login, user/bound-phone, user/force-bound-phone): LoginRequest. */
typealias PhoneApi = com.prinotec.waterpal.request.LoginRequest

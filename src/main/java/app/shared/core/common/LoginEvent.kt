package app.shared.core.common

/** Posted on EventBus after the user has logged in (by phone number or WeChat). */
class LoginEvent

package core.health.app.common

/** Posted on EventBus after the user has logged out; the earn page reloads its lists. */
class UserLogoutEvent

package app.shared.core.common

/** Posted on EventBus after a phone number has been bound to the logged-in account. */
class PhoneBoundEvent

package base.module.core.common

/** Posted on the EventBus once the server has accepted the invite code entered. */
class InviteCodeVerifiedEvent

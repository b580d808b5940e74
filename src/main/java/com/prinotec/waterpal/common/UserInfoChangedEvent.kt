package com.prinotec.waterpal.common

/** Posted on EventBus after the user's profile (UserInfoManager.userMeta) is replaced. */
class UserInfoChangedEvent

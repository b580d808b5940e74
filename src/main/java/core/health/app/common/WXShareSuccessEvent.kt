package core.health.app.common

/** Posted on EventBus when WeChat reports a share as sent; the earn page claims the share task. */
class WXShareSuccessEvent

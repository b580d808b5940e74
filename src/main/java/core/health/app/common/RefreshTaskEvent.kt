package core.health.app.common

/** Asks the earn page on EventBus to load its task list again. */
class RefreshTaskEvent

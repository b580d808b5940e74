package core.health.app.earn.task

/** A task's state; the id orders the list (TaskComparator): a reward to get first, done last. */
enum class TaskState(val id: Int) {
    /**
     * These ids are sort keys, not the server's status; TaskHelper.getState maps that.
     */
    CAN_GET(0),
    TODO(1),
    WAITING_TODO(2),
    DONE(3)
}

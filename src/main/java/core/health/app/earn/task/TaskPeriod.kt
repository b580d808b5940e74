package core.health.app.earn.task

/** How often a task can be done; id is the `task_type` the server sends and takes. */
enum class TaskPeriod(val id: Int) {
    /**
     * getPeriod throws for any task_type other than these two ids.
     */
    LIFE_CYCLE(1),
    EVERY_DAY(2)
}

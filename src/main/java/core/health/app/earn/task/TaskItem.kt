package core.health.app.earn.task

/** One row of the earn page's task list. */
data class TaskItem(
    val type: TaskType,
    val title: String,
    val desc: String,
    val iconUrl: String,
    val coins: Int,
    val state: TaskState,
    val period: TaskPeriod,
    val isDouble: Int,
    val seconds: Int
)

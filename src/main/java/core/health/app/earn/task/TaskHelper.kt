package core.health.app.earn.task

/** Reads the task list's numbers: task ids, `status` (0 to do, 1 reward to get, 2 done) and `task_type`. */
object TaskHelper {

    @JvmStatic
    fun getIds(): List<Int> = TaskType.values().map { it.id }

    @JvmStatic
    fun getType(id: Int): TaskType = TaskType.values().first { it.id == id }

    @JvmStatic
    fun getState(status: Int): TaskState = when (status) {
        0 -> TaskState.TODO
        1 -> TaskState.CAN_GET
        2 -> TaskState.DONE
        else -> TaskState.WAITING_TODO
    }

    @JvmStatic
    fun getPeriod(taskType: Int): TaskPeriod = TaskPeriod.values().first { it.id == taskType }
}

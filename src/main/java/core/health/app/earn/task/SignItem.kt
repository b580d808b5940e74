package core.health.app.earn.task

/** One day of the earn page's sign-in week, as the check list sends it. */
data class SignItem(
    val day: Int,
    val status: SignStatus,
    val coins: Int,
    val taskId: Int,
    val taskType: Int,
    val isDouble: Boolean
)

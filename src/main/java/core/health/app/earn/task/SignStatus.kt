package core.health.app.earn.task

/** Whether a day of the sign-in week is signed (the check list's `isSign`). */
enum class SignStatus {
    NOT_CHECKED,
    /**
     * SignAdapter shows "已签" instead of the coins for this status.
     */
    CHECKED
}

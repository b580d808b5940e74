package core.health.app.earn.task

/** The earn page's tasks; id is the task's `id` in the server's task list. */
enum class TaskType(val id: Int) {
    /**
     * getType throws for a server id missing from this list.
     */
    INPUT_INVITE_CODE(1),
    BIND_PHONE(2),
    BIND_WEIXIN(3),
    INVITE_FRIEND(4),
    SHARE_TO_FRIEND(5),
    WATCH_VIDEO_AD(6),
    READ_YUEMENG(7)
}

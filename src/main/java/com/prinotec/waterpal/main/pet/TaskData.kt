package com.prinotec.waterpal.main.pet

/** One of the day's tasks ("taskList"): status 0 in progress, 1 done and waiting to be harvested, 2 harvested. */
data class TaskData(
    val taskId: Int = 0,
    val taskType: Int = 0,
    val title: String = "",
    val desc: String = "",
    val score: Int = 0,
    var status: Int = 0
)

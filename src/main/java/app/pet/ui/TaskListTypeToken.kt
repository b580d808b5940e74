/*
 * Keeps the generic List<TaskData> type so Gson can parse the task list.
 */
package app.pet.ui

import com.google.gson.reflect.TypeToken
import com.prinotec.waterpal.main.pet.TaskData

class TaskListTypeToken : TypeToken<List<TaskData>>()

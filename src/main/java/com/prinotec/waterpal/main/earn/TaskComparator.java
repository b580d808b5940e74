/*
 * Sorts tasks by state id in ascending order, and tasks with the same state by coins in descending
 * order; a null task compares equal.
 */
package com.prinotec.waterpal.main.earn;

import core.health.app.earn.task.TaskItem;

import java.util.Comparator;

/**
 * Task排序用比较器。依次比较：
 * 1. 状态
 * 2. 奖励（从高到低）
 */
public final class TaskComparator implements Comparator<TaskItem> {
    @Override
    public int compare(TaskItem taskItem, TaskItem taskItem2) {
        if (taskItem == null || taskItem2 == null) {
            return 0;
        }
        if (taskItem.getState() != taskItem2.getState()) {
            return taskItem.getState().getId() - taskItem2.getState().getId();
        }
        // Example: coins 50 and 20 give 20 - 50, a negative result, so the 50-coin task comes
        // first.
        return taskItem2.getCoins() - taskItem.getCoins();
    }
}

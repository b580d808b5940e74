/*
 * Orders items by ascending day; each element is cast to SignItem, so elements of any other type
 * throw ClassCastException.
 */
package com.prinotec.waterpal.main.earn;

import core.health.app.earn.task.SignItem;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * 天数比较
 */
public final class SignDayComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(((SignItem) t).getDay(), ((SignItem) t2).getDay());
    }
}

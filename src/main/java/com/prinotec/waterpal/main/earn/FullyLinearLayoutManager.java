package com.prinotec.waterpal.main.earn;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 任务列表的布局管理器：列表随页面一起滚动，自身不滚动，所有行都排出。
 */
public final class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}

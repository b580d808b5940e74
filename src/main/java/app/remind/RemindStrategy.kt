package app.remind

/**
 * 提醒策略
 */
interface RemindStrategy

package app.push

/**
 * 为不同的Push服务商注入特定回调, 桥梁依赖
 */
interface PushCallback

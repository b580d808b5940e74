// Stand-in for the Xiaomi push SDK's logger (com.xiaomi.channel.commonutils.logger), not served on Maven
// Central.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);
    void log(String content);
    void log(String content, Throwable t);
}

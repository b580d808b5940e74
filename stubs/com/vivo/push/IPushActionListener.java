// Stand-in for the vivo push SDK (com.vivo.push), which is not served on Maven Central: the result of a
// push action (0 = success).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}

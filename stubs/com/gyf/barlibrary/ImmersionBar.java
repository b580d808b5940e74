// Stand-in for ImmersionBar 2.x under its old name (com.gyf.barlibrary), which Maven Central does not serve;
// the same library is served as com.geyifeng.immersionbar:immersionbar (package com.gyf.immersionbar), which
// this delegates to.
package com.gyf.barlibrary;

import android.app.Activity;

public final class ImmersionBar {
    private ImmersionBar() {}

    public static int getStatusBarHeight(Activity activity) {
        return com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(activity);
    }
}

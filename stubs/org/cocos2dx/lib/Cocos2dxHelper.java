/*
 * Stand-in for cocos2d-x's Cocos2dxHelper: keeps the package name the engine records at start.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    private static String packageName;

    static void init(Activity activity) {
        packageName = activity.getApplicationInfo().packageName;
    }

    public static String getCocos2dxPackageName() {
        return packageName;
    }
}

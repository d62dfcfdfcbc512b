/*
 * Debounces clicks: isFastClick returns true within 500 ms of the last accepted click, and only
 * accepted clicks reset the timer.
 */
package com.selvolio.ifiremaintenance.util;

public class UtilOnclick {
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}

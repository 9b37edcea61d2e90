/*
 * Keeps one static debug flag, false at start, read through isDebug.
 */
package com.fenvitec.tpimageapplibrary.util;

public class DebugConfig {
    private static boolean debug = false;

    private static void setDebug() {
        debug = true;
    }

    public static boolean isDebug() {
        return debug;
    }
}

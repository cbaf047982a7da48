package com.cyrera.hdcemerablur.opernCamera.log;

public class Logger {

    static {
        com.orhanobut.logger.Logger.init();
    }

    public static void json(String tag, String msg) {
        com.orhanobut.logger.Logger.t(tag).json(msg);
    }

    public static void xml(String tag, String msg) {
        com.orhanobut.logger.Logger.t(tag).xml(msg);
    }

    /**
     * Only json and xml reach the library set up in the static block; d, e, i and w discard their
     * arguments.
     */
    public static void d(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void e(String tag, String msg, Throwable throwable) {
    }

}

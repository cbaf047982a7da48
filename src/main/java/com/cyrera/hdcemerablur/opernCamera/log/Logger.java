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
     * Like json and xml, d, e, i and w reach the library set up in the static block under the tag.
     */
    public static void d(String tag, String msg) {
        com.orhanobut.logger.Logger.t(tag).d(msg);
    }

    public static void e(String tag, String msg) {
        com.orhanobut.logger.Logger.t(tag).e(msg);
    }

    public static void i(String tag, String msg) {
        com.orhanobut.logger.Logger.t(tag).i(msg);
    }

    public static void w(String tag, String msg) {
        com.orhanobut.logger.Logger.t(tag).w(msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        com.orhanobut.logger.Logger.t(tag).e(throwable, msg);
    }

}

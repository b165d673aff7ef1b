package com.fh.ly.chat;

import com.orhanobut.logger.Logger;

public class ExceptionUtils {

    /**
     * 没有异常返回 true；有异常时记录日志并返回 false
     */
    public static boolean filterException(Exception e) {
        // null means the call succeeded; callers go on only on true.
        if (e == null) {
            return true;
        }
        Logger.e(e, "chat");
        return false;
    }
}

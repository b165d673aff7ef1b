/*
 * Stand-in for AndroidUtilCode 1.x (com.blankj.utilcode.util.CleanUtils): empties the app's cache
 * folders. Written from this app's callers, not from the library's code.
 */
package com.blankj.utilcode.util;

import java.io.File;

public final class CleanUtils {

    private CleanUtils() {
    }

    public static boolean cleanInternalCache() {
        return deleteContents(Utils.getContext().getCacheDir());
    }

    public static boolean cleanExternalCache() {
        return deleteContents(Utils.getContext().getExternalCacheDir());
    }

    /**
     * Deletes what the folder holds (not the folder); false when the folder is missing
     * (getExternalCacheDir gives null without external storage) or something could not be deleted.
     */
    private static boolean deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return false;
        }
        boolean ok = true;
        for (File file : files) {
            if (file.isDirectory()) {
                ok &= deleteContents(file);
            }
            ok &= file.delete();
        }
        return ok;
    }
}

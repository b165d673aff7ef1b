package com.fh.ly.utils;

import java.io.File;

public class DataCleanManager {
    private static final String[] UNITS = {"Byte", "KB", "MB", "GB", "TB"};

    /**
     * 目录大小，如 "0.0Byte"、"1.5KB"、"2.34MB"（最多两位小数）
     */
    public static String getCacheSize(File file) throws Exception {
        double size = getFolderSize(file);
        int i = 0;
        while (size >= 1024 && i < UNITS.length - 1) {
            size /= 1024;
            i++;
        }
        return Math.round(size * 100) / 100.0 + UNITS[i];
    }

    private static long getFolderSize(File file) {
        long size = 0;
        for (File f : file.listFiles()) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }
}

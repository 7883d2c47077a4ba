/*
 * Empties the app's internal and external cache directories depth first, keeping the two
 * directories themselves.
 */
package com.mibeto.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存: empties the app's internal and external cache folders.
 */
public class DataCleanManager {

    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // A null directory (no external cache) or a plain file, whose listFiles() is null, ends
        // the recursion here.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children go first, so a directory is already empty by the time delete() reaches it.
            deleteContents(file);
            file.delete();
        }
    }
}

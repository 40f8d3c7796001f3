/*
 * Measures and empties the app's cache folders: the internal one always, and the external one only
 * while external storage reports MEDIA_MOUNTED. Both operations walk the folder tree by recursion.
 * The total is turned into text by dividing by 1024 until the value is under 1024 or GB is
 * reached; for example, 12800 bytes gives 12.5KB.
 */
package uitl;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and cleaning of the app's internal and external cache folders.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File dir) {
        // A null folder, or one that listFiles cannot read, counts as 0 bytes; getExternalCacheDir
        // can return null.
        File[] files = dir == null ? null : dir.listFiles();
        long size = 0;
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    // Empties the folder but keeps it.
    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteContents(file);
                // Deleting only after the recursion empties a folder first, since File.delete
                // fails on a folder that still has files; a failed delete is ignored.
                file.delete();
            }
        }
    }

    // e.g. 0.0Byte, 12.5KB, 1.2MB
    private static String getFormatSize(double size) {
        String unit = "Byte";
        for (String next : new String[]{"KB", "MB", "GB"}) {
            if (size < 1024) {
                break;
            }
            size /= 1024;
            unit = next;
        }
        return String.format(Locale.US, "%.1f%s", size, unit);
    }
}

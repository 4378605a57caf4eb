package com.meltavex.evmenia.utils;

import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xutils.x;

/**
 * Sizes and removal of cache folders, and saving a picture to the phone's gallery.
 */
public class SDCardUtils {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * Size of a file or of everything under a folder, in bytes (1), KB (2), MB (3) or GB (4); 0 for
     * a path that does not exist.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = sizeOf(new File(filePath));
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024.0;
            case SIZETYPE_MB:
                return size / 1048576.0;
            case SIZETYPE_GB:
                return size / 1073741824.0;
            default:
                return size;
        }
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything inside the folder (the folder itself stays); a file path deletes the
     * file.
     */
    public static void delFilePath(String filePath) throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            if (!file.delete()) {
                throw new IOException("cannot delete " + file);
            }
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    delFilePath(child.getAbsolutePath());
                }
                if (!child.delete()) {
                    throw new IOException("cannot delete " + child);
                }
            }
        }
    }

    /**
     * Adds the picture file to the phone's gallery under the given name; false when that fails.
     */
    public static boolean savePic2PhoneImage(String fileUrl, String fileName) {
        try {
            return MediaStore.Images.Media.insertImage(x.app().getContentResolver(), fileUrl, fileName, null) != null;
        } catch (FileNotFoundException e) {
            return false;
        }
    }
}

package com.galmera.gameplus.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            // listFiles() gives null on an I/O error. The folder then keeps its children and its
            // own delete() fails.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Results of the children are not checked. A child that stays makes the
                    // folder's delete() return false.
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static String readFileAsString(String path, String charset) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            // The whole file is held in memory. An unknown charset name throws
            // UnsupportedEncodingException, which is an IOException.
            return new String(bos.toByteArray(), charset);
        } finally {
            in.close();
        }
    }
}

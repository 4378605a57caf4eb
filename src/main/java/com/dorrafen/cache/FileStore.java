/*
 * Persists one serialized object per key as a file named after the key inside the given directory.
 * write serializes with ObjectOutputStream, encodes the bytes to text with Base642 and overwrites
 * the file. read takes the first line, decodes it and deserializes it. Every path goes through
 * fileFor, which creates a missing directory, so even exists and delete can create it.
 */
package com.dorrafen.cache;

import android.text.TextUtils;

import com.dorrafen.codec.Base642;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;

public class FileStore {

    /**
     * Returns null when the file is absent, is not a regular file, or has an empty or missing
     * first line; decoding and deserialization failures propagate to the caller.
     */
    public static <T> T read(File cacheDirectory, String key) throws Exception {
        File file = fileFor(cacheDirectory, key);

        if (file == null || !file.exists())
            return null;
        if (!file.isFile()) return null;
            BufferedReader inputStream = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        try {
                String encode = inputStream.readLine();
            if (encode==null){
                return null;
            }
                if ("".equals(encode)) return null;
                byte[] b = Base642.decode(encode.toCharArray());
                ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(b));
            try {
                return (T)oin.readObject();
                } finally {
                oin.close();
            }
            } finally {
                inputStream.close();
            }
    }

    /**
     * An empty key or a null object returns without touching disk; the object must be
     * Serializable, or writeObject throws.
     */
    public static void write(File cacheDirectory, String key,Object object) throws IOException {
        if (TextUtils.isEmpty(key)) return;
        if (object==null)return;
        File file = fileFor(cacheDirectory, key);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteArrayOutputStream);
        try {
                out.writeObject(object);
            } finally {
            out.flush();
            out.close();
        }

            // The object stream is closed before toByteArray, so every serialized byte, including
            // buffered block data, is in the array.
            String encode = Base642.encode(byteArrayOutputStream.toByteArray());

            OutputStreamWriter outputStream = new OutputStreamWriter(new FileOutputStream(file));

        try {
                outputStream.write(encode);
            } finally {
            outputStream.flush();
            outputStream.close();
        }
    }

    /**
     * Deletes only the regular files directly in the directory and leaves subdirectories; it
     * returns true whatever the individual deletes report.
     */
    public static boolean clearDirectory(File directory){
        File[] childFiles = directory.listFiles();
        if (childFiles != null && childFiles.length > 0) {
            for (File childFile : childFiles) {
                if (childFile == null) continue;
                if (childFile.isFile()){
                    childFile.delete();
                }
            }
        }
        return true;
    }


    /**
     * Returns false when no regular file exists for the key, otherwise the result of the delete.
     */
    public static boolean delete(File cacheDirectory, String key) {
        File file = fileFor(cacheDirectory, key);

        if (file != null && file.exists() && file.isFile())
            return file.delete();
        return false;
    }

    public static boolean exists(File cacheDirectory, String key) {
        File file = fileFor(cacheDirectory, key);
        return file != null && file.exists() && file.isFile();
    }

    public static File fileFor(File cacheDirectory, String key) {
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
        return new File(cacheDirectory, key);
    }

}

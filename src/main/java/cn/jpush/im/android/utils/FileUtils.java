/*
 * File helpers: readBytes loads a whole file into a byte array, and saveBytes writes a byte array
 * to a directory and name, creating the directory first. Both print the stack trace and return
 * null on failure instead of throwing. filesDir and externalDir are computed once when the class
 * loads, so ClientContext.context must be set before first use.
 */
package cn.jpush.im.android.utils;

import android.os.Environment;

import cn.jpush.im.android.ClientContext;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

    /**
     * Evaluated at class initialisation; a null ClientContext.context at that point fails the
     * class load.
     */
    public static final String filesDir = ClientContext.context.getFilesDir().getAbsolutePath();
    public static String externalDir = Environment.getExternalStorageDirectory()+"/";

    public static byte[] readBytes(String filePath) {
        byte buffer[] = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            // Reads in 1024-byte chunks until read returns -1, e.g. a 2500-byte file takes reads
            // of 1024, 1024 and 452.
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays null when the file is missing or a read fails.
        return buffer;
    }

    public static File saveBytes(byte[] bs, String filePath, String fileName) {
        File file = null;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(filePath + File.separator + fileName);
            // createNewFile just returns false for an existing file; the FileOutputStream below
            // then truncates it, so existing content is replaced.
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bs);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while creating or writing gives null, even though a partial file may
            // already exist on disk.
            file = null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    // A failed flush on closing the buffered stream also counts as failure,
                    // because buffered bytes may not have reached the file.
                    file = null;
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }
}

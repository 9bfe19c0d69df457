/*
 * Stores and loads single Serializable objects as private files in the app's internal files
 * directory, using Java object serialization. readObject first checks that the file exists and
 * returns null on any failure. When reading fails with an InvalidClassException, it deletes the
 * file so that cache is not read again. isReadDataCache performs a full read and keeps only
 * whether the result was null.
 */
package com.solveno.ewgt.app.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CacheManager {

    /**
     * 保存对象
     * @param ser
     * @param file
     * @return 是否保存成功
     */
    public static boolean saveObject(Context context, Serializable ser, String file) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        boolean isSuccess = false;
        try {
            // MODE_PRIVATE replaces any earlier content of the file with the new object.
            fos = context.openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            // Becomes true only after the write and flush both finish; any exception leaves it
            // false.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try. A stream left null because opening failed, or a failing
            // close, then neither skips the other close nor changes the result.
            try {
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
        return isSuccess;
    }

    /**
     * 读取对象
     * @param file
     * @return 读取到的对象，失败时返回null
     */
    public static Serializable readObject(Context context, String file) {
        if (!isExistDataCache(context, file))
            return null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput(file);
            ois = new ObjectInputStream(fis);
            // A stored null also comes back as null, the same result as a failed read.
            return (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            // 反序列化失败 - 删除缓存文件
            if (e instanceof InvalidClassException) {
                File data = context.getFileStreamPath(file);
                data.delete();
            }
        } finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    // 判断缓存是否可读
    public static boolean isReadDataCache(Context context, String cachefile) {
        return readObject(context, cachefile) != null;
    }
    // 判断缓存是否存在
    public static boolean isExistDataCache(Context context, String cachefile) {
        boolean exist = false;
        // A null context reports no cache instead of throwing.
        if (context != null) {
            File data = context.getFileStreamPath(cachefile);
            if (data.exists())
                exist = true;
        }
        return exist;
    }

}

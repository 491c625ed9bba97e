/*
 * Saves and loads single objects through Java serialization into files in the app's private file
 * area. Each call opens its own streams and closes both in finally. Errors are printed and
 * swallowed, so a failed save leaves no signal. A failed or missing load returns null, so callers
 * must cast the result and handle null.
 */
package com.bellevo.mulapp.dualspace.account.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectStorage {

    public static void saveObject(Context context, String fileName, Object object) {
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;

        try {
            // MODE_PRIVATE replaces any existing file of that name. The object, and everything it
            // references, must be Serializable, or writeObject throws and the error is only
            // printed.
            fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null)
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            if (objectOutputStream != null)
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

        }

    }

    public static Object loadObject(Context context, String fileName) {
        // A missing file returns null without opening any stream.
        if (!context.getFileStreamPath(fileName).exists())
            return null;
        Object readObject = null;
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;

        try {
            fileInputStream = context.openFileInput(fileName);
            objectInputStream = new ObjectInputStream(fileInputStream);
            readObject = objectInputStream.readObject(); //读取对象
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (objectInputStream != null)
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return readObject;
    }
}

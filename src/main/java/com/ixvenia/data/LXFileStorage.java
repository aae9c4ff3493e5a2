/*
 * Writes one object to a file with Java serialization and reads it back, returning a boolean or
 * null instead of throwing. Save creates the parent directory first. Both methods close their
 * streams inside the try block and again in finally, so a failure partway through still releases
 * them. Every error is logged through ULog.
 */
package com.ixvenia.data;

import android.text.TextUtils;

import com.ixvenia.io.LXFile;
import com.ixvenia.utils.ULog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * object to file save or read
 */
public class LXFileStorage {

    /**
     * Returns false for a null object or an empty path, or when LXFile.CreateDir does not report
     * success. A path with no parent directory skips that step.
     */
    public static boolean Save(Object object, String filePath) {
        if (object == null || TextUtils.isEmpty(filePath))
            return false;

        File file = new File(filePath);
        String dirPath = file.getParent();
        if (dirPath != null) {
            if (!LXFile.CreateDir(dirPath))
                return false;
        }
        FileOutputStream fileOut = null;
        ObjectOutputStream objectOut = null;
        try {
            fileOut = new FileOutputStream(filePath);
            objectOut = new ObjectOutputStream(fileOut);
            // The whole object graph must be Serializable. Otherwise a NotSerializableException,
            // which is an IOException, is logged below and Save returns false.
            objectOut.writeObject(object);
            objectOut.close();
            fileOut.close();
            return true;
        } catch (FileNotFoundException e) {
            ULog.e("DBFileStorage save object not found file,msg "
                    + e.toString());
        } catch (IOException e) {
            ULog.e("DBFileStorage save object error,msg " + e.toString());
        } finally {
            try {
                if (fileOut != null) {
                    fileOut.close();
                }
                if (objectOut != null) {
                    objectOut.close();
                }
            } catch (IOException e) {
                ULog.e("DBFileStorage save object error,msg " + e.toString());
            }
        }
        return false;
    }

    /**
     * Returns null for an empty path, for a missing file, or for any failure while deserializing,
     * such as a class that cannot be found. Callers must cast the result themselves.
     */
    public static Object read(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return null;

        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fileIn = null;
        ObjectInputStream objectIn = null;
        Object obj = null;
        try {
            fileIn = new FileInputStream(filePath);
            objectIn = new ObjectInputStream(fileIn);
            obj = objectIn.readObject();
            objectIn.close();
            fileIn.close();
        } catch (Exception e) {
            ULog.e("UObjectIO read object from file error,msg "
                    + e.toString());
        }finally{
        	try {
                if (objectIn != null) {
                    objectIn.close();
                }
                if (fileIn != null) {
                    fileIn.close();
                }
            } catch (IOException e) {
                ULog.e("DBFileStorage save object error,msg " + e.toString());
            }
        }
        return obj;
    }

}

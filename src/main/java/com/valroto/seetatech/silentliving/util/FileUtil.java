/*
 * File helpers for the face models and stored data. copyModelFiles picks the external cache
 * directory, or the internal cache when there is none, and saves its path in
 * SeetaApplication.cacheDirPath. It copies each of five model files from assets only when that
 * file is absent. Copying streams through a 1 KB buffer and deletes the partial file on an
 * IOException. The other methods delete files or directory trees, create internal or external
 * directories, and write or read one serialized object.
 */
package com.valroto.seetatech.silentliving.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.valroto.seetatech.silentliving.SeetaApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class FileUtil {
    //处理assets存储模型文件
       public static void copyAssetIfMissing(Context ctx, String modelName, File save, boolean force) {
        // An existing file is kept unless force is true; every call in copyModelFiles passes
        // false.
        if (!save.exists() || force) {
               try {
                       // createNewFile returns false when the file already exists, so a forced
                       // copy just overwrites it through the output stream.
                       save.createNewFile();
                       AssetManager am = ctx.getAssets();
                       InputStream is = am.open(modelName);
                       copyStreamToFile(is, save);
               } catch (IOException e) {
                       e.printStackTrace();
                       // Removes the partly written file, so the next run copies it again instead
                       // of keeping a truncated model.
                       save.delete();
               }
           }
       }

    public static void copyStreamToFile(InputStream inputStream, File save) throws IOException {//流文件保存到文件中
        // The nested finally blocks close the output stream and then the input stream even when
        // writing fails, and the IOException still reaches the caller.
        try {
            FileOutputStream outputStream = new FileOutputStream(save);
            try {
                pipeStream(inputStream, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }

    }

    private static void pipeStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buff = new byte[1024];
        int len = -1;
        // Each pass writes exactly len bytes, so a 2500-byte asset is written as 1024, 1024 and
        // 452 bytes.
        while ((len = inputStream.read(buff)) != -1) {
            outputStream.write(buff, 0, len);
        }
    }

    //模型文件
    public static void copyModelFiles(Context context) {
        // A null name selects the cache branch of getExternalDirectory.
        File faceCacheDir = getExternalDirectory(context, null);
        String faceFolderPath = faceCacheDir.getAbsolutePath();
        Log.d("cacheDir", faceFolderPath + "");
        // The shared path is overwritten on every call, even when all models already exist.
        SeetaApplication.cacheDirPath = faceFolderPath;
        if (!fileExists(faceFolderPath, "face_detector.csta")) {
            File model1 = new File(faceCacheDir + "/face_detector.csta");
            copyAssetIfMissing(context, "face_detector.csta", model1, false);
        }
        if (!fileExists(faceFolderPath, "face_landmarker_pts5.csta")) {
            File model2 = new File(faceCacheDir + "/face_landmarker_pts5.csta");
            copyAssetIfMissing(context, "face_landmarker_pts5.csta", model2, false);
        }
        if (!fileExists(faceFolderPath, "fas_first.csta")) {
            File model3 = new File(faceCacheDir + "/fas_first.csta");
            copyAssetIfMissing(context, "fas_first.csta", model3, false);
        }
        if (!fileExists(faceFolderPath, "fas_second.csta")) {
            File model4 = new File(faceCacheDir + "/fas_second.csta");
            copyAssetIfMissing(context, "fas_second.csta", model4, false);

        }
        if (!fileExists(faceFolderPath, "face_recognizer.csta")) {
            File model5 = new File(faceCacheDir + "/face_recognizer.csta");
            copyAssetIfMissing(context, "face_recognizer.csta", model5, false);
        }
    }

    /**
     * 删除单个文件或目录
     *
     * @param filePath 需要删除的文件的路径
     * @return 删除成功返回true，否则返回false
     */
    public static boolean deletePath(String filePath) {
        // A missing path returns false; otherwise the call goes to the file or the directory
        // deleter.
        boolean flag = false;
        File file = new File(filePath);
        if (!file.exists()) {
            return flag;
        }
        if (file.isFile()) {
            return deleteFile(filePath);
        }
        return deleteDirectory(filePath);
    }

    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // A directory or a missing path returns false without deleting anything.
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 删除目录以及目录下的文件
     *
     * @param dirPath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String dirPath) {
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }

        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }

        // Deletes files and subdirectories depth first and stops at the first failure. A partly
        // emptied directory is then left in place and false is returned.
        boolean flag = true;
        File[] files = dirFile.listFiles();
        // listFiles returns null when the directory cannot be read; that case and an empty
        // directory go straight to deleting the directory itself.
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    flag = deleteFile(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                } else if (files[i].isDirectory()) {
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
            }
        }
        if (!flag) {
            return false;
        }
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean fileExists(String path, String fileName) {
        // Only existence is checked, so a directory with that name also counts as present.
        File mFile = new File(path + "/" + fileName);
        if (mFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * get Internal Directory. Without a directory name this is Context.getCacheDir(),
     * otherwise the named directory under Context.getFilesDir().
     *
     * @param context    Context
     * @param secondName The name of the directory
     * @return The directory for Internal files
     */
    public static File getInternalDirectory(Context context, String secondName) {
        File targetFile;
        // A null or empty name selects the cache directory; any other name becomes a subfolder of
        // the files directory.
        if (TextUtils.isEmpty(secondName)) {
            targetFile = context.getCacheDir();
        } else {
            targetFile = new File(context.getFilesDir(), secondName);
        }
        // A failed mkdirs is only logged and the File is returned anyway, so callers cannot assume
        // it exists.
        if (!targetFile.exists() && !targetFile.mkdirs()) {
            Log.e("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
        }
        return targetFile;
    }

    public static File getExternalDirectory(Context context, String secondName) {
        File targetFile;
        if (TextUtils.isEmpty(secondName)) {
            // getExternalCacheDir returns null when external storage is unavailable, and the
            // internal cache is used instead.
            targetFile = context.getExternalCacheDir();
            if (targetFile == null) {
                targetFile = context.getCacheDir();
            }
        } else {
            // A named directory is placed under the internal files directory, not on external
            // storage.
            targetFile = new File(context.getFilesDir(), secondName);
        }
        if (!targetFile.exists() && !targetFile.mkdirs()) {
            Log.e("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
        }
        return targetFile;
    }

    /*将对象保存到文件中
     **/
    public static void writeObject(String path, Object object) {
        FileOutputStream out = null;
        ObjectOutputStream objOut = null;
        try {
            File dir = new File(path);

            // Creates missing parent directories and the file first. FileOutputStream then
            // truncates old content, so only the latest object is kept.
            if (!dir.getParentFile().exists()) {
                dir.getParentFile().mkdirs();
            }
            if (!dir.exists()) {
                dir.createNewFile();
            }
            out = new FileOutputStream(dir.toString());
            objOut = new ObjectOutputStream(out);
            objOut.writeObject(object);
        } catch (Exception e) {
            // Exceptions are caught and not rethrown, so the caller gets no sign of a failed
            // write.
            e.getStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.getStackTrace();
                }
                if (objOut != null) {
                    try {
                        objOut.close();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
            }
        }
    }


    public static Object readObject(String path) {
        FileInputStream in = null;
        ObjectInputStream objIn = null;
        try {
            File dir = new File(path);

            if (!dir.getParentFile().exists()) {
                dir.getParentFile().mkdirs();
            }
            // A missing file is created empty, so reading its stream header fails and null is
            // returned.
            if (!dir.exists()) {
                dir.createNewFile();
            }
            in = new FileInputStream(dir.toString());
            objIn = new ObjectInputStream(in);
            return objIn.readObject();
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.getStackTrace();
                }
                if (objIn != null) {
                    try {
                        objIn.close();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
            }
        }
        return null;
    }
}

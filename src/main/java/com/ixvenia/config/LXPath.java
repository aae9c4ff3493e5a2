/*
 * Computes internal and external directory paths from the application context and the external
 * card path, storing them in static fields and creating the directories in Init. The fields start
 * as "", so calls before Init, or external paths when no card exists, resolve to "" through
 * GetPath. GetPath only joins strings and never creates directories, unlike BasePath.getPath, so
 * callers needing a directory must rely on Init having created it.
 */
package com.ixvenia.config;

import android.text.TextUtils;

import com.ixvenia.app.LXApplication;
import com.ixvenia.io.LXFile;
import com.ixvenia.utils.Util;

import java.io.File;

public class LXPath {
    
    /** 包内文件目录 */
    private static String PACK_FILESDIR_PATH;

    /** 内部数据路径 */
    public static String PATH_COMMON = "";

    /** 内部明文数据路径 */
    public static String PATH_UNCLEAR = "";

    /** 外部存储路径 */
    public static String PATH_EXSTORAGE = "";

    /** 外部SD卡的存储应用下的路径 */
    public static String PATH_ROOT = "";

    /** 外部SD卡的存储应用下载目录 */
    public static String PATH_DOWNLOAD = "";

    /** 路径初始化 */
    public static void Init(String root) {
        // 安装包路径
        PACK_FILESDIR_PATH = LXApplication.getContext().getFilesDir() + File.separator;

        // 内部数据
        PATH_COMMON = PACK_FILESDIR_PATH + "common" + File.separator;

        // 明文数据
        PATH_UNCLEAR = PACK_FILESDIR_PATH + "unclear" + File.separator;
        
        // 拼接以"/"结尾
        if (!root.endsWith(File.separator)) {
            // root must not be null; the separator is added so the download path built from it
            // ends correctly.
            root += File.separator;
        }
        
        // 内部目录, 明文
        LXFile.CreateDir(PATH_COMMON);
        LXFile.CreateDir(PATH_UNCLEAR);

        // Without an external card this returns here, so the external paths stay "" and only the
        // internal directories are created.
        if(!Util.ExistExCard()) return;
        // 外部路径
        PATH_EXSTORAGE = Util.GetExCardPath();
        // Normalized so PATH_ROOT joins cleanly, e.g. "/sdcard" and "app/" give "/sdcard/app/".
        if(!PATH_EXSTORAGE.endsWith(File.separator)) {
            PATH_EXSTORAGE += File.separator;
        }

        // 外部根目录
        PATH_ROOT = PATH_EXSTORAGE + root;

        // 下载
        PATH_DOWNLOAD = PATH_ROOT + "download" + File.separator;
        
        //创建所有路径
        // 外部目录
        LXFile.CreateDir(PATH_ROOT);
        //下载目录
        LXFile.CreateDir(PATH_DOWNLOAD);
        // Depends on PATH_ROOT being set just above, giving PATH_ROOT plus "error/".
        LXFile.CreateDir(GetPathError());
    }

    /** 获取外部存储路径 */
    public static String GetPathExStorage() {
        return GetPathExStorage(null);
    }

    /** 获取外部存储路径 */
    public static String GetPathExStorage(String type) {
        // Reads the card path on each call rather than PATH_EXSTORAGE, so it does not depend on
        // Init.
        return GetPath(Util.GetExCardPath(), type);
    }

    /** 获取错误日志路径 */
    public static String GetPathError() {
        return GetPath(PATH_ROOT, "error");
    }

    /** 获取缓存路径 */
    public static String GetPathCache() {
        return GetPath(PATH_ROOT, "cache");
    }

    public static String GetPathRoot() {
        return GetPathRoot(null);
    }
    
    public static String GetPathRoot(String type) {
        return GetPath(PATH_ROOT, type);
    }
    
    public static String GetPathDownload() {
        return GetPathDownload(null);
    }
    
    public static String GetPathDownload(String type) {
        return GetPath(PATH_DOWNLOAD, type);
    }
    
    public static String GetPathCommon() {
        return GetPathCommon(null);
    }
    
    public static String GetPathCommon(String type) {
        return GetPath(PATH_COMMON, type);
    }
    
    public static String GetPathUnClear() {
        return GetPathUnClear(null);
    }
    
    public static String GetPathUnClear(String type) {
        return GetPath(PATH_UNCLEAR, type);
    }
    
    /**
     * 获取路径
     * 
     * @param root 根
     * @param type 类型
     */
    public static String GetPath(String root, String type) {
        // Example: root "/sdcard/app/" and type "cache" give "/sdcard/app/cache/"; an empty root
        // gives "" whatever the type, and an empty or null type returns root as is, without adding
        // a separator.
        if(TextUtils.isEmpty(root)) return "";
        if(TextUtils.isEmpty(type)) return root;
        // 拼接以"/"结尾
        if (!root.endsWith(File.separator)) root += File.separator;
        if (!type.endsWith(File.separator)) type += File.separator;

        return root + type;
    }
}

/*
 * Builds directory paths under the app's internal files directory and under the external card,
 * stores them in static fields and creates the directories. init must run before the getters,
 * since until then the fields are null and getPath fails on root.endsWith. Most getters create
 * their directory on each call and return null when creation fails; getExistPath tries the
 * external location first and falls back to internal.
 */
package com.ixvenia.config;

import android.content.Context;

import com.ixvenia.utils.UFile;

import java.io.File;

/**
 * 路径管理类
 */
public class BasePath {

    /**
     * 安装包内路径
     */
    private static String PACK_FILESDIR_PATH;

    /**
     * 内部存储路径
     */
    public static String DATA_INTER_COMMON_PATH;

    /**
     * 内部明存路径
     */
    public static String DATA_INTER_UNCLEAR_PATH;

    /**
     * 外部存储路径
     */
    public static String DATA_EXSTORAGE_PATH;

    /**
     * 下载的东西
     */
    public static String DATA_EXSTORAGE_DOWN;

    /**
     * 路径初始化
     */
    public static void init(Context context, String appNamePath) {
        // 获取安装包的路径
        PACK_FILESDIR_PATH = context.getFilesDir() + File.separator;

        // 公共内部存放数据
        DATA_INTER_COMMON_PATH = PACK_FILESDIR_PATH + "Common" + File.separator;

        // 不加密的内部数据
        DATA_INTER_UNCLEAR_PATH = PACK_FILESDIR_PATH + "UnClear" + File.separator;
        // 拼接以"/"结尾
        if (!appNamePath.endsWith(File.separator)) {
            // appNamePath must not be null; the separator is added so the joined external path
            // ends with one.
            appNamePath += File.separator;
        }
        // 外部SD卡的存储应用下的路径
        String appSDPath = UFile.getExCardPath() + File.separator + appNamePath;

        DATA_EXSTORAGE_PATH = appSDPath;

        // 外部SD卡的存储应用下载的路径
        DATA_EXSTORAGE_DOWN = DATA_EXSTORAGE_PATH + File.separator + "download" + File.separator;

        // 初始化内外存储目录
        // 安装包内部路径总是存在的
        UFile.openOrCreatDir(DATA_INTER_COMMON_PATH);
        UFile.openOrCreatDir(DATA_INTER_UNCLEAR_PATH);
        // Creation results are ignored here; a failure shows up later as null from the getters.
        UFile.openOrCreatDir(DATA_EXSTORAGE_PATH);
        UFile.openOrCreatDir(DATA_EXSTORAGE_DOWN);
    }

    /**
     * 获取外部存储路径，不带参数
     * 
     * 建议使用getExistPath(String)方法，这个方法区分内外部存储路径
     */
    public static String getOuternalPath() {
        // Returns null whenever the directory cannot be opened or created at call time.
        if (!UFile.openOrCreatDir(DATA_EXSTORAGE_PATH)) {
            return null;
        }
        return DATA_EXSTORAGE_PATH;
    }

    /**
     * 获取外部存储指定路径，路径会自动创建
     */
    public static String getOuternalPath(String type) {
        return getPath(DATA_EXSTORAGE_PATH, type);
    }

    /**
     * 获取内部存储路径，不带参数。如果内部存储路径都获取不到。 那么我们就相信程序已经挂掉了。
     * 
     * 建议使用getExistPath(String)方法，这个方法区分内外部存储路径
     */
    public static String getInternalPath() {
        if (!UFile.openOrCreatDir(DATA_INTER_COMMON_PATH)) {
            return null;
        }
        return DATA_INTER_COMMON_PATH;
    }

    /**
     * 获取内部存储指定路径，路径会自动创建。
     * 
     * 建议使用getExistPath(String)方法，这个方法区分内外部存储路径
     */
    public static String getInternalPath(String type) {
        return getPath(DATA_INTER_COMMON_PATH, type);
    }

    /**
     * 获取内部存储的明存路径
     */
    public static String getInternalUnclearPath() {
        if (!UFile.openOrCreatDir(DATA_INTER_UNCLEAR_PATH)) {
            return null;
        }
        return DATA_INTER_UNCLEAR_PATH;
    }

    /**
     * 获取内部存储的明存路径
     */
    public static String getInternalUnclearPath(String type) {
        return getPath(DATA_INTER_UNCLEAR_PATH, type);
    }

    /**
     * 获取一个路径，优先级外部存储，内部存储。 除非内外部存储都出问题了才会挂掉
     */
    public static String getExistPath(String type) {
        // The external result is null only when getPath fails to create the directory, and then
        // the internal common directory is used.
        String suc = getOuternalPath(type);
        if (suc == null) {
            suc = getInternalPath(type);
        }
        return suc;
    }

    /**
     * 获取缓存路径，优先外部存储cache
     */
    public static final String getCachePath() {
        // Resolves to the app's external directory plus "Cache/" when that can be created,
        // otherwise the internal common directory plus "Cache/".
        return getExistPath("Cache/");
    }

    /**
     * 获取路径
     * 
     * @param root 根
     * @param type 类型
     */
    protected static String getPath(String root, String type) {
        // 拼接以"/"结尾
        if (!root.endsWith(File.separator)) {
            // Example: root "/files/Common" and type "img" become "/files/Common/img/", which is
            // created before being returned; a null type returns the root without creating
            // anything.
            root += File.separator;
        }
        if (type == null) {
            return root;
        }
        // 拼接以"/"结尾
        if (!type.endsWith(File.separator)) {
            type += File.separator;
        }
        String path = root + type;
        if (!UFile.openOrCreatDir(path)) {
            return null;
        }
        return path;
    }

    /**
     * 获取下载目录
     */
    public static String getDownloadPath() {
        // Returns the field as is, without creating the directory, unlike the other getters.
        return DATA_EXSTORAGE_DOWN;
    }
}

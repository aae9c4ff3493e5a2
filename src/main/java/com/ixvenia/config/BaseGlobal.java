/*
 * Holds app-wide settings in static fields that any caller can read or change, with no
 * synchronization. init fills them in a fixed order: screen orientation and auto-load-more from
 * the default SharedPreferences, then channel key and soft id from asset text files, then package
 * name and version from the package manager. Until init runs, the channel key keeps its built-in
 * default, auto-load-more is false and orientation is -1.
 */
package com.ixvenia.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ixvenia.utils.UConvert;
import com.ixvenia.utils.UFile;
import com.ixvenia.utils.ULog;

import java.io.IOException;
import java.io.InputStream;

public class BaseGlobal {

    /**
     * Preference keys must match the keys under which these settings are stored; the orientation
     * key is spelled as it stands, and LXGlobal reads the same two key strings.
     */
    static final String KEY_AUTO_LOADMORE_PREFERENCE = "auto_loadmore_preference";

    static final String KEY_ORIENTATION_PREFERENCE = "orienation_preference";

    private static boolean gIsAutoLoadMore;

    // 初始化为自动感应
    private static int mCustomOrientation = -1;

    // 目前打包应用都需要将其初始化为对应值,否则将使用默认值,将导致使用默认值错误操作
    private static String mChannelKey = "8FFD966A";

    /**
     * Stays null when the softid.txt asset cannot be read.
     */
    private static String mSoftId;

    // 软件版本
    private static String mVersionName;

    // 软件包名
    private static String mPkg;

    // 搜索关键字
    private static String mKeyWord;

    // 初始化
    public static void init(Context context) {
        initCustomOrientation(context);
        initAutoLoadMore(context);
        initChannelKey(context);
        initVersion(context);
    }

    /**
     * 初始化自定义方向
     */
    public static void initCustomOrientation(Context context) {
        SharedPreferences sharedpreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        String custom = sharedpreferences.getString(KEY_ORIENTATION_PREFERENCE,
                "0");
        // The setting is stored as a string; when absent the default "0" is used, which
        // setCustomOrientation maps to -1.
        int ori = UConvert.toInt(custom, 0);
        setCustomOrientation(ori);
    }

    /**
     * Maps the stored numbering to the returned one: 1 gives 1, 2 gives 0, 0 gives -1; any other
     * value, e.g. 3, leaves the current field unchanged.
     */
    public static void setCustomOrientation(int ori) {
        // 竖屏
        if (1 == ori) {
            mCustomOrientation = 1;
        }
        // 横屏
        else if (2 == ori) {
            mCustomOrientation = 0;
        }
        // 自动感应
        else if (ori == 0) {
            mCustomOrientation = -1;
        }
    }

    /**
     * 获取自定义方向
     */
    public static int getCustomOrientation() {
        return mCustomOrientation;
    }

    /**
     * 设置是否自动加载更多
     */
    public static void setAutoLoadMore(boolean auto) {
        gIsAutoLoadMore = auto;
    }

    /**
     * 是否自动加载更多
     */
    public static boolean isAutoLoadMore() {
        return gIsAutoLoadMore;
    }

    public static void initAutoLoadMore(Context context) {
        SharedPreferences sharedpreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // An absent key yields true, unlike the field's false before init.
        boolean isAuto = sharedpreferences.getBoolean(
                KEY_AUTO_LOADMORE_PREFERENCE, true);

        setAutoLoadMore(isAuto);
    }

    /**
     * 是否禁用下载模块
     * 
     * @return true 禁用;false 不禁用
     */
    public static boolean isBanDownloadModule() {
        // Returns true only when the channel key matches this fixed key, ignoring case; a null key
        // gives false.
        final String ZIYOU_KEY_APP_MARKET = "93AF19DA";

        if (getChannelKey() == null)
            return false;

        // 普通接入应用市场的屏蔽应用下载模块
        if (getChannelKey().equalsIgnoreCase(ZIYOU_KEY_APP_MARKET)) {
            return true;
        }
        return false;
    }

    /**
     * 优先从配置文件中读取key值，如果没有读取到则读取code方式传递进来的key值
     */
    public static void initChannelKey(Context context) {
        // 1、优先从配置文件中获取渠道号
        try {
            // If the asset is missing, the IOException is logged and the previous channel key, the
            // built-in default on first run, is kept.
            InputStream is = context.getResources().getAssets()
                    .open("channelkey.txt");

            String channelkey = UFile.toString(is);
            setChannelKey(channelkey);
        } catch (IOException e) {
            // 读取不到，则先跳过
            ULog.e("BaseGlobal  set ChannelKey error,msg " + e.toString());
        }

        // 获取softid
        try {
            // Read independently of the channel key, so one file failing does not skip the other.
            InputStream in = context.getResources().getAssets()
                    .open("softid.txt");
            String softid = UFile.toString(in);
            setSoftId(softid);
        } catch (IOException e) {
            // 读取不到，则先跳过
            ULog.e("BaseGlobal  set softid error,msg " + e.toString());
        }

    }

    public static void initVersion(Context context) {
        try {
            // The package name is set before the lookup, so it survives a failing getPackageInfo.
            mPkg = context.getPackageName();
            // Stores the integer versionCode, not versionName, as text, e.g. code 12 becomes "12";
            // any exception is swallowed and leaves the field unchanged, so getVersion falls back
            // to "1.0".
            mVersionName = "" + context.getPackageManager().getPackageInfo(mPkg, 0).versionCode;
        } catch (Exception e) {
        }
    }

    public static void setChannelKey(String key) {
        mChannelKey = key;
    }

    public static String getChannelKey() {
        return mChannelKey;
    }

    public static void setSoftId(String id) {
        mSoftId = id;
    }

    public static String getSoftId() {
        return mSoftId;
    }
    
    public static void setKeyWord(String key) {
        mKeyWord = key;
    }

    public static String getVersion() {
        // A null or empty version is replaced by "1.0" and written back to the field; setVersion
        // can still replace it afterwards.
        if (TextUtils.isEmpty(mVersionName)) {
            mVersionName = "1.0";
        }
        return mVersionName;
    }
    
    public static String getPkg() {
        return mPkg;
    }
    
    public static void setVersion(String version) {
        mVersionName = version;
    }
    
    public static String getKeyWord() {
        if (TextUtils.isEmpty(mKeyWord)) {
            // A null or empty keyword is replaced by this fixed fallback value and kept in the
            // field.
            mKeyWord = "2A2552F124EF4488BDBC64303B11ABEB";
        }
        return mKeyWord;
    }
}

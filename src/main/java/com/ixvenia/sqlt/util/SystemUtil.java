/*
 * Finds storage locations and reads or writes whole text files, catching and printing every
 * exception instead of passing it to the caller. For a given name, the read and write helpers
 * build the same path, so a file written by writeFileContent is read back from that path by
 * readFileContent. From Android 9 (API 28) up, both use the app's external files directory taken
 * from Lua_SDK.context, which must be set before either helper runs.
 */
package com.ixvenia.sqlt.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.ixvenia.game.cocos2dx.Lua_SDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

public class SystemUtil {
	public static String errorMessageSavePath(Context context){
		return getLexunBasePath(context) + File.separator + "lexundoudizhu";
	}
	
    public static String getLexunBasePath(Context context) {
        String baseFilePath = "";
        // Uses the external storage root when it is mounted and otherwise the app's internal files
        // directory. With no media and a null context the result is an empty string, so
        // errorMessageSavePath then begins with the separator.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
             baseFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }else if(context != null){
            baseFilePath = context.getFilesDir().getAbsolutePath();
        }
       
        return baseFilePath;
    }
	/**
	 * 写文件；Android 9 及以上写到/Android/data/%包名%/files中
	 * @param fileName 存储在SD卡的文件名，里面也会带上存储在SD卡的上一级路径
	 * @param message  文件里的内容
	 */
	public static void writeFileContent(String fileName,String message){
		try {
	    	String pathS =Environment.getExternalStoragePublicDirectory("")+ "/" + fileName;
	    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
				File externalFilePath = Lua_SDK.context.getExternalFilesDir(null);
				pathS = externalFilePath + "/" + fileName;
	    	}
            File f = new File(pathS);
            if(!f.exists()){
                // createNewFile does not create parent folders, so a fileName whose subdirectory
                // does not exist lands in the catch block and nothing is written.
                f.createNewFile();
            }
            System.out.println("the path is " + pathS);
            // FileOutputStream truncates any earlier content, so each call replaces the whole
            // file; getBytes uses the platform default charset.
            FileOutputStream fos = new FileOutputStream(pathS); //得到输出流
            fos.write(message.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * 读文件；Android 9 及以上从/Android/data/%包名%/files中读取
	 * @param fileName 存储在SD卡的文件名，里面也会带上存储在SD卡的上一级路径
	 */
	public static String readFileContent(String fileName){
		String res="";
		String pathS="";
		try {
			pathS=Environment.getExternalStoragePublicDirectory("")+ "/" + fileName;
	    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
				File externalFilePath = Lua_SDK.context.getExternalFilesDir(null);
				pathS = externalFilePath + "/" + fileName;
	    	}
			FileReader fread = new FileReader(pathS);
			BufferedReader br = new BufferedReader(fread);
			StringBuffer sb = new StringBuffer();
			String readline =null;
			// readLine drops line terminators, so a multi-line file comes back joined into one
			// string with no newlines. On any failure, such as a missing file, the result is an
			// empty string.
			while((readline=br.readLine())!=null){
				System.out.println("readline:" + readline);
				sb.append(readline);
			}
			res = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * true 可用
	 * false 不可用
	 */
	public static boolean IsCanUseSdCard() {
		// Same mounted check as getLexunBasePath; any exception thrown by the state query gives
		// false.
		try {
			return Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}

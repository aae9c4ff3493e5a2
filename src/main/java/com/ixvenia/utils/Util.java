/*
 * Static helpers for Android apps: external-storage checks, a default-locale language test,
 * in-place sorting of map lists by one key, file names built from URLs, and random UUID strings.
 * Each method stands alone and keeps no state.
 */
package com.ixvenia.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/** 
 * 工作单元(实用类)
 * 
 */
public class Util {

	/**
	 * 设置参数
	 * 
	 * @param ArgsValue
	 *            参数值
	 */
	public static void SetParams(String... ArgsValue) {
		for (String arg : ArgsValue) {
		}
	}

	/**
	 * 取得外部存储卡路径
	 */
	public static String GetExCardPath() {
		String ExPath = "";
		// Returns the empty string unless storage reports MEDIA_MOUNTED, so callers must check for
		// empty before building paths from the result.
		if (ExistExCard())
			ExPath = Environment.getExternalStorageDirectory().toString();
		return ExPath;
	}

	/**
	 * 是否存在外部存储卡
	 */
	public static boolean ExistExCard() {
		boolean IsExist = false;
		String ExState = Environment.getExternalStorageState();
		if (ExState.equals(Environment.MEDIA_MOUNTED))
			IsExist = true;
		return IsExist;
	}

	/**
	 * 当前语言是否为中文
	 */
	public static boolean IsLanguageCN() {
		boolean IsCN = false;
		String Lang = Locale.getDefault().getLanguage();
		// Compares only the language code of the default locale, ignoring case.
		if (Lang.equalsIgnoreCase("zh") || Lang.equalsIgnoreCase("cn"))
			IsCN = true;
		return IsCN;
	}

	/**
	 * 按Key排序(升序)
	 * 
	 * @param dataList
	 *            所有数据列表
	 * @param sortKey
	 *            用于排序的Key
	 */
	public static void Sort(List<Map> dataList, final String sortKey) {
		Sort(dataList, sortKey, true);
	}

	/**
	 * 按Key排序
	 * 
	 * @param dataList
	 *            所有数据列表
	 * @param sortKey
	 *            用于排序的Key
	 * @param IsAsc
	 *            是否升序排列
	 */
	public static void Sort(List<Map> dataList, final String sortKey,
			final boolean IsAsc) {
		// Sorts in place with a collator for the default locale; the collator's Object compare
		// casts each value to String, so every map needs a String under sortKey. Descending order
		// swaps the arguments rather than negating the result.
		Collections.sort(dataList, new Comparator<Map>() {
			private final Collator collator = Collator.getInstance();

			public int compare(Map o1, Map o2) {
				if (IsAsc)
					return collator.compare(o1.get(sortKey), o2.get(sortKey));
				return collator.compare(o2.get(sortKey), o1.get(sortKey));
			}
		});
	}

	/**
	 * 取得文件名，匹配不到时返回Url的MD5
	 */
	public static String GetUrlName(String Url) {
		final String FileName = URegex.Match(Url.trim(), URegex.RegUrlName);

		if (TextUtils.isEmpty(FileName)) {
			// A null or empty match falls back to UMD5.GetMD5 of the untrimmed Url; a null Url
			// fails earlier, at trim.
			return UMD5.GetMD5(Url);
		} else {
			return FileName;
		}
	}

	/** 生成一个唯一标识 */
	public static String GetGUID() {
		return UUID.randomUUID().toString();
	}

	public static String UrlToFileName(String Url){
		if(TextUtils.isEmpty(Url))return "unknow";
		
		if(Url.startsWith("http://")){
			Url=Url.substring(7);
		}
		
		if(Url.startsWith("www.")){
			Url=Url.substring(4);
		}
		Url=Url.replace("/", "-");
		
		return Url +"t";
	}

}

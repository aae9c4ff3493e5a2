/*
 * Runs a paged HTTP request and feeds the response stream into a caller-supplied BllXmlPull
 * parser, with optional file caching of the first page. The Get and Post overloads delegate to
 * request, each with a fixed POST flag, with or without cache arguments. request may return a
 * parser read from the cache file before any network call. Otherwise it advances the page counter,
 * fetches, parses, may save the parser to the cache file, and on a failed result rolls the page
 * back and returns null. PostFiles uploads files and parses the reply without paging or caching.
 */
package com.ixvenia.xml;

import android.content.Context;
import android.text.TextUtils;

import com.ixvenia.bean.CPage;
import com.ixvenia.bean.CResult;
import com.ixvenia.data.LXFileStorage;
import com.ixvenia.net.http.BllHttp;
import com.ixvenia.net.http.HttpUtil;
import com.ixvenia.utils.ULog;
import com.ixvenia.utils.UMessage;

import java.io.EOFException;
import java.io.File;

public class BllObject
{
	public static BllXmlPull Get(BllXmlPull pXmlPull, Context pContext, String pUrl, String pAPI, CPage pCPage, String pCacheFile,
			boolean pReadCacheFlag, boolean pSaveCacheFlag)
	{
		return request(pXmlPull, pContext, pUrl, pAPI, pCPage, pCacheFile, pReadCacheFlag, pSaveCacheFlag, false);
	}
	public static BllXmlPull Post(BllXmlPull pXmlPull, Context pContext, String pUrl, String pAPI, CPage pCPage, String pCacheFile,
			boolean pReadCacheFlag, boolean pSaveCacheFlag, boolean pIsPost)
	{
		return request(pXmlPull, pContext, pUrl, pAPI, pCPage, pCacheFile, pReadCacheFlag, pSaveCacheFlag, true);
	}
	
	public static BllXmlPull Get(BllXmlPull pXmlPull, Context pContext, String pUrl, String pAPI, CPage pCPage)
	{
		return request(pXmlPull, pContext, pUrl, pAPI, pCPage, null, false, false, false);
	}
	public static BllXmlPull Post(BllXmlPull pXmlPull, Context pContext, String pUrl, String pAPI, CPage pCPage)
	{
		return request(pXmlPull, pContext, pUrl, pAPI, pCPage, null, false, false, true);
	}
	
	/**
	 * The caller's CPage is changed in place, so the same instance must be passed across calls to
	 * walk pages in order.
	 */
	public static BllXmlPull request(BllXmlPull pXmlPull, Context pContext, String pUrl, String pAPI, CPage pCPage, String pCacheFile, boolean pReadCacheFlag, boolean pSaveCacheFlag, boolean pIsPost)
	{
		// 检测读缓存
		if(pReadCacheFlag&&(pCPage==null||pCPage.getP()<=0)&&!TextUtils.isEmpty(pCacheFile)&&new File(pCacheFile).exists())
		{
			// Only a fresh first request (no page, or P at or below 0) can be served from cache,
			// and a cached object that is null or empty falls through to the network.
			BllXmlPull tBllXmlPull = (BllXmlPull) LXFileStorage.read(pCacheFile);
			if(tBllXmlPull!=null&&!tBllXmlPull.isEmpty())
			{
				ULog.d("bllobject read from file");
				tBllXmlPull.mReadFile = true;
				return tBllXmlPull;
			}
		}
		
		// A null parser still gets the cache lookup above but never reaches the network.
		if (pXmlPull == null)
			return null;
		
		pXmlPull.mReadFile = false;
		
		// A page with index 0 has not been filled from a response, so the last-page check applies
		// only after one response has set index to 1.
		if (pCPage == null)
			pCPage = new CPage();
		else if (!pCPage.hasNextPage() && pCPage.getIndex() != 0)
		{
			UMessage.Show("当前已是最后一页");
			return null;
		}
		
		// P counts pages already loaded, so P 0 becomes 1 and page 1 is requested.
		pCPage.setP(pCPage.getP() + 1);
		
		HttpUtil tHttpUtil;
		
		if (pIsPost)
			tHttpUtil = BllHttp.getHttpPost(pContext, pCPage, pUrl, pAPI);
		else
			tHttpUtil = BllHttp.getHttp(pContext, pCPage, pUrl, pAPI);
		
		try
		{
			// The transport flags are copied before parsing, so a later exception overwrites them
			// through setError.
			pXmlPull.mInStream = tHttpUtil.mInStream;
			pXmlPull.setResult(tHttpUtil);
			pXmlPull.read();
		}
		catch (EOFException ex)
		{

		}
		catch (Exception ex)
		{
			pXmlPull.setError(ex, pUrl);
			ULog.d("http error,msg " + ex.toString());
		}
		
		// Saving needs a cache file name plus either flag, or an existing cache file.
		if (((pSaveCacheFlag || pReadCacheFlag) && !TextUtils.isEmpty(pCacheFile)) || (!TextUtils.isEmpty(pCacheFile) && new File(pCacheFile).exists()))
		{
			// Only a non-empty first page is written, so the cache always holds page one.
			if (pXmlPull.isEmpty() || pXmlPull.mPage.getP() > 1)
			{

			}
			else
			{
				// Total is read before Save and written back after, so the in-memory value stays
				// the one parsed from the response.
				int tTotal = pXmlPull.mPage.getTotal();
				LXFileStorage.Save(pXmlPull, pCacheFile);
				pXmlPull.mPage.setTotal(tTotal);
			}
		}
		
		if(!CResult.isSuccess(pContext, pXmlPull.mResult))
		{
			// Undoing the increment means a retry asks for the same page again, for example P 1
			// back to 0.
			pCPage.setP(pCPage.getP() - 1);
			return null;
		}
		
		return pXmlPull;
	}
	
	/**
	 * Uses no CPage or cache; a null parser yields null before any upload.
	 */
	public static BllXmlPull PostFiles(BllXmlPull pXmlPull, Context pContext, String pUrl, String pAPI, String[] pFiles, HttpUtil.OnPostedListener onPostedListener)
	{
		if (pXmlPull == null)
			return null;
		
		HttpUtil tHttpUtil;
		
		
		tHttpUtil = HttpUtil.postFiles(pContext, pUrl, pAPI, pFiles, onPostedListener);
		
		try
		{
			pXmlPull.mInStream = tHttpUtil.mInStream;
			pXmlPull.setResult(tHttpUtil);
			pXmlPull.read();
		}
		catch (Exception ex)
		{
			pXmlPull.setError(ex, pUrl);
		}
		
		if(!CResult.isSuccess(pContext, pXmlPull.mResult))
		{
			return null;
		}
		
		return pXmlPull;		
		
	}

}

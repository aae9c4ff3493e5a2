/*
 * Base list adapter that holds one BllXmlPull data object and, when file caching is on, saves row
 * images to local files in the background. Callers pass loadImage a row range. getNeedLoadInfos
 * collects URLs only for rows whose local file is missing or empty, and startLoadImg hands them to
 * a UImageSever whose per-image callback refreshes the list. getBitmap then reads the saved files
 * as thumbnails. Subclasses supply the data handling through clearBll and addBll, and the image
 * locations through getItemImgUrl and getItemImgLocalPath.
 */
package com.ixvenia.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.ixvenia.utils.UBitmap;
import com.ixvenia.xml.BllXmlPull;

import java.io.File;

/**
 * 此类提供了ListView/GridView列表和异步加载数据的多数常用功能，是核心的抽象。<br>
 * 泛型的作用：省去强制造型<br>
 * @param <E>
 */
public abstract class ComAdapter<E extends BllXmlPull> extends BaseAdapter{
	protected Context mContext;
	/**
	 * Current data for the whole list; hasNextPage reads its mPage, and subclasses grow or reset
	 * it in addBll and clearBll.
	 */
	protected E mBll;

	/**
	 * Turns image file caching on by default.
	 */
	public ComAdapter(Context context, E bll) {
		this(context, bll, true);
	}

	public ComAdapter(Context context, E bll, boolean isImgToFileCache) {
		this.mContext = context;
		this.mBll = bll;
		this.mIsImgToFileCache = isImgToFileCache;
	}

	/** 是否有下一页*/
	public boolean hasNextPage() {
		// Without data or page information there is no next page, so paging stops.
		if (mBll != null && mBll.mPage != null)
			return mBll.mPage.getIsnextpage();
		return false;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	/** 清空列表*/
	public abstract void clearBll();

	/** 追加新数据*/
	public abstract void addBll(E bll);

	public E getBll() {
		return mBll;
	}

	//---------------列表图片的操作------------开始-------------------

	/* 是否文件缓存图片 */
	protected boolean mIsImgToFileCache = false;

	/**
	 * 此方法如被重写，您必须清楚目的。
	 * @param position
	 */
	public String getItemImgUrl(int position){
		return null;
	}

	/**
	 * 由于加载图片，当继承此类时，可能会有图片的操作，而且有两种情况，一种是从mBll中读取数据中的本地存储路径，
	 * 一种是计算映照出来的。此方法如被重写，您必须清楚目的。
	 * @param position
	 * @return
	 */
	public String getItemImgLocalPath(int position){
		return null;
	}

	/** 获取列表项的位图
	 * 此方法如被重写，您必须清楚目的。
	 * @param position
	 * @return
	 */
	public Bitmap getBitmap(int position){
		Bitmap bm = null;
		// Returns null unless caching is on and the row's local file exists with content, so a
		// half-written empty file is never decoded.
		if(mIsImgToFileCache == false)
			return bm;

		String localFilePath = getItemImgLocalPath(position);
		if(TextUtils.isEmpty(localFilePath))
			return bm;

		File file = new File(localFilePath);
		if(file.exists() && file.length()>0){
			bm = UBitmap.getThumbnailBitmap(localFilePath,mBitmapAimWidth, mBitmapAimHeight);
		}
		return bm;
	}

	/**
	 * Default thumbnail target of 72 by 72, changed through setBitmapAimRect before getBitmap
	 * runs.
	 */
	private int mBitmapAimWidth=72;
	private int mBitmapAimHeight=72;
	public void setBitmapAimRect(int w,int h){
		mBitmapAimWidth = w;
		mBitmapAimHeight = h;
	}

	/**
	 * Replaced on every startLoadImg, so stopLoadImg reaches only the most recently started
	 * server.
	 */
	UImageSever mImgSaver;

	/** 加载图片
	 */
	public void loadImage(int firstVisibleItem, int visibleItemCount){
		if(mIsImgToFileCache){
			loadImageToFile(firstVisibleItem, visibleItemCount);
		}
	}

	/** 停止加载图片服务 */
	public void stopLoadImg(){
		if(mImgSaver != null){
			mImgSaver.stop();
		}
	}

	/** 加载图片到文件
	 * @param firstVisibleItem 起始行
	 * @param visibleItemCount 结束行（不含）
	 */
	private void loadImageToFile(int firstVisibleItem, int visibleItemCount){
		// visibleItemCount is an exclusive end row, not a count. For example, first 20 and end 40
		// with 40 rows checks rows 20 to 39, but with 30 rows it returns at once.
		int amount = getCount();
		if (amount < visibleItemCount)
			return;
		if (visibleItemCount <= firstVisibleItem) {
			return;
		}

		// Null means every row in the range already has a file or has no path.
		String[][] infos = getNeedLoadInfos(firstVisibleItem, visibleItemCount);
		if(infos == null)
			return;

		startLoadImg(infos[0], infos[1]);
	}

	/** 获取需要下载的图片信息 */
	protected String[][] getNeedLoadInfos(int firstVisibleItem, int visibleItemCount) {
		// Both arrays are indexed by offset i, so slot i belongs to row firstVisibleItem+i.
		// Skipped rows keep a null URL, which the loader passes over without downloading.
		int amount = visibleItemCount-firstVisibleItem;
		String sUrlDown[] = new String[amount]; // 待下载图片地址
		String sPathsDown[] = new String[amount];// 存路径地址
		int needDown = 0;
		int position;
		for(int i=0; i<amount; i++){
			position = firstVisibleItem + i;
			sPathsDown[i] = getItemImgLocalPath(position);
			// A row without a local path has nowhere to be saved, so it is skipped.
			if (TextUtils.isEmpty(sPathsDown[i])) {
				continue;
			}
			File f = new File(sPathsDown[i]);
			// A zero-length file is an unfinished download, as getBitmap also counts it.
			if (f.exists() && f.length() > 0){
				continue;
			}
			// 下载
			sUrlDown[i] = getItemImgUrl(position);
			needDown ++;
		}

		if (needDown <= 0) {
			return null;
		}
		return new String[][]{sUrlDown,sPathsDown};
	}

	void startLoadImg(String[] sUrlDown, String[] sPaths){
		// Both arrays stay parallel, so the server pairs each URL with the path in the same slot.
		mImgSaver = new UImageSever(mContext, sUrlDown, sPaths);
		mImgSaver.setOnLoadedListener(new UImageSever.LoadedListener() {
			// The position received is the count of entries processed so far, and every entry,
			// including skipped ones, triggers a full list refresh.
			@Override
			public void call(int position, String url, String filePath,	boolean isSuccess) {
				// 每张图片处理完后刷新列表
				notifyDataSetChanged(position);
			}
		});
		mImgSaver.start();
	}

	/**
	 * The argument is ignored here and the whole list is redrawn; a subclass can override this to
	 * use it.
	 */
	public void notifyDataSetChanged(int firstVisibleItem){
		super.notifyDataSetChanged();
	}
	//---------------列表图片的操作------------结束-------------------

	/**
	 * @return the mIsImgToFileCache
	 */
	public boolean isImgToFileCache() {
		return mIsImgToFileCache;
	}

	/**
	 * @param isImgToFileCache the mIsImgToFileCache to set
	 */
	public void setImgToFileCache(boolean isImgToFileCache) {
		this.mIsImgToFileCache = isImgToFileCache;
	}

}

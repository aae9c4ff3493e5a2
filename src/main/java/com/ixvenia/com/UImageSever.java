/*
 * Downloads a list of image URLs one by one on an AsyncTask, saving each to its paired local path.
 * Entries are saved as raw bytes or, in thumbnail mode, decoded into a Bitmap and written with
 * UFile.bitmapToFile. The cursor mWhichLoading survives stop and start, so start resumes after the
 * last processed entry. stop clears the run flags that both the item loop and the byte copy check.
 * Each processed entry, downloaded or skipped, is reported to the LoadedListener on the UI thread,
 * and the finish listener fires once the loop ends.
 */
package com.ixvenia.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.ixvenia.net.http.HttpUtil;
import com.ixvenia.utils.OnFinishedListener;
import com.ixvenia.utils.UConvert;
import com.ixvenia.utils.UFile;
import com.ixvenia.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 图像服务<br>
 *
 */
public class UImageSever{
	private boolean mIsRunning = false;//是否在下载
	private boolean mIsLetGo=false;
	/**
	 * Index of the next entry to process; never reset, so a restart skips finished entries.
	 */
	private int mWhichLoading = 0;
	private final Context mContext;
	private final String[] mUrlArray;//待转换的图片网址
	private final String[] mSavePathArray;//图片本地储存地址
	private final DownLoadToFile mDownLoadToFile = new DownLoadToFile();
	private LoadedListener mLoadedListener;
	/**
	 * When true, images are decoded and rewritten as bitmaps instead of copied byte for byte.
	 */
	private boolean mIsCreadNail = false;
	private OnFinishedListener onFinishedListener;

	/**
	 * 存储路径由图片网址换算得出。
	 * @param imgUrls 图片网址
	 * @param savePath 未使用
	 */
	public UImageSever(Context context, final String[] imgUrls, final String savePath) {
		this.mContext = context;
		this.mUrlArray = imgUrls;
		this.mSavePathArray = new String[imgUrls.length];
		// Each save path comes from Util.UrlToFileName on the matching URL; the savePath argument
		// is not read.
		for(int i=mUrlArray.length-1;i>=0;i--){
			mSavePathArray[i] = Util.UrlToFileName(mUrlArray[i]);
		}
	}

	public UImageSever(Context context, final String[] urlArray, final String[] savePathPrefixArray) {
		this.mContext = context;
		this.mUrlArray = urlArray;
		// The arrays are used as given and must be the same length, since entries are paired by
		// index.
		this.mSavePathArray = savePathPrefixArray;
	}

	/**
	 * 停止下载
	 */
	public void stop(){
		// Clears both flags: the outer one ends the loop before the next entry, the inner one cuts
		// off a copy in progress.
		setLetGo(false);
		mDownLoadToFile.setLetGo(false);
	}

	/**
	 * 设置放行状态
	 * @param isLetGo
	 */
	public void setLetGo(boolean isLetGo){
		mIsLetGo = isLetGo;
	}

	/**
	 * 是否放行(允许继续)
	 * @return
	 */
	public boolean isLetGo(){
		return mIsLetGo;
	}

	/**
	 * 是否正在下载
	 * @param run
	 */
	public void setIsRunning(boolean run){
		mIsRunning = run;
	}

	/**
	 * 是否正在下载
	 * @return
	 */
	public boolean isRunning(){
		return mIsRunning;
	}

	/**
	 * 设置加载监听器
	 */
	public void setOnLoadedListener(LoadedListener l){
		mLoadedListener = l;
	}

	/**
	 * 获取加载监听器
	 * @return
	 */
	public UImageSever.LoadedListener getLoadedListener(){
		return mLoadedListener;
	}

	/**
	 * 启动下载，从上次停止的位置继续。
	 */
	public void start(){
		setLetGo(true);
		mDownLoadToFile.setLetGo(true);
		// Each call launches a new task, so calling it while one runs would let two loops share
		// mWhichLoading.
		new LoadTask("").execute();
	}

	public void setCreadNail(boolean mIsCreadNail) {
		this.mIsCreadNail = mIsCreadNail;
	}

	public boolean isCreadNail() {
		return mIsCreadNail;
	}

	public interface LoadedListener {
		public void call(int whichFinished, String imgUrl, String savePath, boolean isSuccess);
	}
	/*
	 * 任务
	 */
	class LoadTask extends AsyncTask<Integer, String, Integer> {
		private String mTag;
		public LoadTask(String tag){
			mTag = tag;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int whichFinished;
			String url;
			String savePath;
			setIsRunning(true);
			while(true){
				// Checked before every entry, so stop takes effect between downloads.
				if(isLetGo()==false){
					break;
				}
				if(mWhichLoading >= mUrlArray.length){
					break;
				}
				whichFinished = mWhichLoading;
				url = mUrlArray[whichFinished];
				savePath = mSavePathArray[whichFinished];
				boolean isSucceed = false;
				// URLs that are null or of four characters or fewer, and null paths, are skipped
				// but still counted and reported as failed.
				if(url!=null && url.length() > 4
					&& savePath != null){
					isSucceed = mDownLoadToFile.load(mContext, url, savePath);
				}
				mWhichLoading++;
				// Reports the processed count after the increment, so the first entry is reported
				// as 1.
				publishProgress(""+mWhichLoading, url, savePath, isSucceed?"1":"0");// 对应 完成数 图片网址 当地储存地址
			}
			setIsRunning(false);
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress){
			if(mLoadedListener != null){
				// Runs on the UI thread. A count that fails to parse becomes 0, and the flag
				// string ends with 1 only on success.
				mLoadedListener.call(UConvert.toInt(progress[0], 0),
							progress[1], progress[2],
							progress[3].endsWith("1"));
				}
			}

		@Override
		protected void onPostExecute(Integer aInt){
			if(onFinishedListener != null){
				// Called with 2 whether the loop finished or was stopped.
				onFinishedListener.finish(2);
			}
		}

		public void setTag(String tag){
			mTag = tag;
		}
		public String getTag(){
			return mTag;
		}
	}

	/**
	 * 下载到本地文件
	 */
	public class DownLoadToFile{
		private boolean mIsLetGo = true;
		public void setLetGo(boolean isLetGo){
			mIsLetGo = isLetGo;
		}
		public boolean isLetGo(){
			return mIsLetGo;
		}

		/**
		 * 下载
		 * @param context
		 * @param url 图片地址
		 * @param savePath 本地保存路径
		 * @return 是否下载完成
		 */
		public boolean load(Context context, String url, String savePath) {
			// Interrupted or non-200 downloads delete the file, and a failed thumbnail writes none,
			// so the outcome is whether the file exists.
			File file = new File(savePath);

			//这语句 很重要
			UFile.openOrCreatDir(file.getParent());

			// Thumbnail mode reads the outer mIsCreadNail, since this class is an inner class of
			// the server.
			HttpURLConnection conn;
			try {
				conn = HttpUtil.getHttpURLConnection(context, url, new HttpUtil(), false);
				// No connection means no file was written, so it fails without touching the disk.
				if(conn == null)
					return false;
				InputStream is = conn.getInputStream();
				if(mIsCreadNail == false){
					byte[] buffer = new byte[4096];
					int i;
					OutputStream os = new FileOutputStream(file);
					// Checked before every 4096-byte read, so stop ends the copy mid-file.
					while (isLetGo()) {
						i = is.read(buffer);
						if (i == -1)
							break;
						os.write(buffer, 0, i);
					}
					os.flush();
					os.close();
				}else{
					Bitmap tempBitmap=null;
					try{
						// The whole image is decoded in memory; out-of-memory and other errors are
						// swallowed, leaving no file and so a false result.
						tempBitmap = BitmapFactory.decodeStream(is);
						if(tempBitmap != null){
							UFile.bitmapToFile(tempBitmap, savePath);
						}
					}catch(OutOfMemoryError  e){
					}  catch (Exception e) {
					}
				}

				// The status is read after the body, so a non-200 reply is written first and
				// deleted here.
				int responseCode = conn.getResponseCode();
				conn.disconnect();

				if(!isLetGo()){//中断
					file.delete();
				}else if(HttpURLConnection.HTTP_OK != responseCode){
					file.delete();
				}
			} catch (IOException e1) {
				return false;
			}

			return file.exists();
		}
	}

	public OnFinishedListener getOnFinishedListener() {
		return onFinishedListener;
	}
	public void setOnFinishedListener(OnFinishedListener onFinishedListener) {
		this.onFinishedListener = onFinishedListener;
	}
}

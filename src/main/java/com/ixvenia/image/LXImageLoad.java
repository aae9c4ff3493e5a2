/*
 * Loads list images on background threads and hands each result to the thread that built the
 * loader. A request first waits while loading is locked. It then goes ahead only on first load or
 * when its position is in the set range. It checks a soft-reference memory cache, then a file
 * under the save path on external storage, and then downloads. Lock, UnLock and Restore switch the
 * shared flags that gate both the start of loading and the delivery of results.
 */
package com.ixvenia.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.ixvenia.net.http.HttpDown;
import com.ixvenia.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LXImageLoad {
	private final Object lock = new Object();
	private boolean IsAllowLoad = true; // 标识当前是否允许加载图像
	private boolean IsFirstLoad = true; // 标识当前是否是第一次加载(第一次加载头几幅可见图像)
	private String SavePath = "";// 图片缓存的路劲
	private int StartLoadLimit = 0; // 开始位置
	private int StopLoadLimit = 0; // 结束位置

	/**
	 * 构造
	 * 
	 * @param savepath
	 * 图片缓存的路劲
	 */
	public LXImageLoad(String savepath) {
		this.SavePath = savepath;
	}

	/**
	 * 重设加载图像的位置区间
	 * 
	 * @param start
	 *            开始位置
	 * @param stop
	 *            结束位置
	 */
	public void SetLoadLimit(int start, int stop) {
		// A reversed range is ignored and the old limits stay; for example, SetLoadLimit(5, 2)
		// changes nothing.
		if (start > stop)
			return;
		this.StartLoadLimit = start;
		this.StopLoadLimit = stop;
	}

	/**
	 * 恢复加载图像
	 */
	public void Restore() {
		IsAllowLoad = true;
		IsFirstLoad = true;
	}

	/**
	 * 锁定程序加载图像
	 */
	public void Lock() {
		IsAllowLoad = false;
		// Clearing IsFirstLoad means later requests are filtered by the position range until
		// Restore sets it again.
		IsFirstLoad = false;
	}

	/**
	 * 解除程序加载图像的锁定
	 */
	public void UnLock() {
		// Set under the lock, so a loader that saw the lock cannot miss this notification.
		synchronized (lock) {
			IsAllowLoad = true;
			lock.notifyAll(); // 通知
		}
	}

	/**
	 * Created on the thread that constructs this loader, so every callback posted here runs on
	 * that thread's looper.
	 */
	final Handler handler = new Handler();

	// 内部缓存图片的容器, shared by the loader threads
	private final Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

	/**
	 * 得到图片后的接口回调
	 * 
	 */
	public interface OnImageLoadListener {
		public void onImageLoad(Integer t, Drawable drawable);

		public void onError(Integer t);
	}

	/**
	 * 加载图像(主调用方法)
	 * 
	 * @param position
	 *            当前图片需要显示的位置
	 * @param imageUrl
	 *            需要加载图片的URL
	 * @param listener
	 *            回调接口
	 */
	public void LoadImage(final Integer position, final String imageUrl,
			final OnImageLoadListener listener) {
		// Each call starts its own thread, so requests run concurrently and may finish out of
		// order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					if (IsAllowLoad == false) {
						try {
							// Blocks until UnLock notifies; an interruption is swallowed and the
							// flags are checked again below.
							lock.wait();
						} catch (InterruptedException e) {
						}
					}
				}

				// The range is inclusive; for example, with limits 3..8, position 9 is skipped
				// once IsFirstLoad is false, and no callback fires.
				if ((IsAllowLoad == true)
						&& (IsFirstLoad || (position <= StopLoadLimit && position >= StartLoadLimit))) {
					LoadImage(imageUrl, position, listener);
				}
			}
		}).start();
	}

	/**
	 * 加载图片的具体实现方法
	 * 
	 * @param imageUrl
	 * 需要加载图片的超链接地址
	 * @param position
	 * 需要在列表中显示的位置
	 * @param listener
	 * 回调接口
	 */
	private void LoadImage(final String imageUrl, final Integer position,
			final OnImageLoadListener listener) {
		// 如果缓存过就从缓存中取出数据
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			// The garbage collector may have cleared the reference; a null drawable falls through
			// to a fresh load.
			final Drawable d = softReference.get();
			if (d != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The flag is read when the callback is delivered, so a Lock made after
						// loading suppresses the callback.
						if (IsAllowLoad)
							listener.onImageLoad(position, d);
					}
				});
				return;
			}
		}

		final Drawable d = LoadImageFromUrl(imageUrl, SavePath);
		if (d != null) {
			// Only non-null drawables are cached, but a null result is still passed to
			// onImageLoad; this class does not call onError.
			imageCache.put(imageUrl, new SoftReference<Drawable>(d));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (IsAllowLoad)
					listener.onImageLoad(position, d);
			}
		});
	}

	public static Drawable LoadImageFromUrl(String url, String savepath) {
		if (Util.ExistExCard()) {
			// The URL name is appended to savepath with no separator added.
			File file = new File(savepath + Util.GetUrlName(url));
			if (file.exists()) {
				try (FileInputStream in = new FileInputStream(file)) {
					// If reading the cached file fails, the IOException is dropped and the image
					// is downloaded instead.
					return Drawable.createFromStream(in, "src");
				} catch (IOException e) {
				}
			}
			// Downloads to the cache file path and decodes the stream that comes back.
			return Drawable.createFromStream(HttpDown.DownFileSimple(url,
					file.getPath()), "src");

		} else {
			// Without external storage nothing is written to disk, so every request downloads
			// again.
			return Drawable.createFromStream(HttpDown.DownFileSimple(url),
					"src");
		}
	}

}

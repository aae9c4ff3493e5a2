/*
 * Base background task that loads one page into a ListViewLM list, with E the list adapter and T
 * the page data. The constructor chooses between a first load or refresh, which starts from a
 * fresh CPage, and paging, which reuses the adapter's current page and spins the footer icon.
 * onPreExecute marks the list busy. Subclasses fill mBll in doInBackground and may call
 * publishFileReaded to show cached data early. onPostExecute sets the empty or error state, merges
 * mBll into the adapter, toggles the footer by hasNextPage, scrolls to the new rows and starts
 * image caching.
 */
package com.ixvenia.com;

import android.app.Activity;

import com.ixvenia.bean.CPage;
import com.ixvenia.task.Task;
import com.ixvenia.view.EmptyView;
import com.ixvenia.view.ListViewLM;
import com.ixvenia.xml.BllXmlPull;

/**
 * 列表加载任务的父类，采用泛型，因为这边的ListView列表都差不多——绝大部分ListView的页面样式、数据控制都差不多共性比较多
 * @param<E> ComAdapter具体业务的列表Adapter
 * @param<T> 具体业务的BLL
 */
public abstract class ComTask<E extends ComAdapter<T>, T extends BllXmlPull> extends Task {
	/** 当前页面 */
	protected Activity mActivity;
	/**
	 * Row count before this load, used to scroll to and cache images from the first new row.
	 */
	protected int	mCurPosition = 0;
	/** 当前页数据 */
	protected T mBll;
	/** 列表适配器 */
	protected E mAdapter;
	/** 该列表 */
	protected ListViewLM mListViewLM;
	/** 是否读取缓存文件 */
	protected boolean mIsReadFile = false;
	/** 强制刷新 */
	protected boolean mIsRefresh = false;

	/**
	 * 构造函数
	 * @param activity 当前页面
	 * @param listViewLM 该列表
	 * @param isReadFile 是否读取缓存文件
	 * @param isRefresh 强制刷新
	 */
	public ComTask(Activity activity, ListViewLM listViewLM, boolean isReadFile, boolean isRefresh) {
		super(activity, false);
		this.mActivity = activity;
		this.mListViewLM = listViewLM;
		// Reads the adapter's row count before anything is added, so it marks where appended rows
		// begin.
		this.mCurPosition = listViewLM.getGyAdapter().getCount();
		this.mIsReadFile = isReadFile;
		this.mIsRefresh = isRefresh;
		this.mPage = getPage();
		// A page number of at least 1 without forced refresh means paging, so only the footer
		// spinner shows.
		if(mPage != null && mPage.getP() >= 1 && mIsRefresh == false) {
			setDialog(false, null);
			listViewLM.mFooterView.showRotateIcon();
		} else {
			listViewLM.mFooterView.hideRotateIcon();
		}
	}

	protected CPage mPage;
	public CPage getPage(){
		// Refresh and cache reads start over from a fresh page instead of continuing the adapter's
		// current one.
		if(mIsRefresh || mIsReadFile){
			return new CPage();
		}else{
			ComAdapter adapter = mListViewLM.getGyAdapter();
			if(adapter == null){
				mPage = new CPage();
			}else{
				mPage = adapter.getBll().mPage;
			}
		}
		return mPage;
	}
	/*
	 * 即便是没有网络也先显示个转圈。
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mListViewLM.setBindingTask(true);// 绑定正在加载
		/*
		 * 无论是刚进列表页面，还是已经在进行翻页了，都改为加载中状态。
		 */
		mListViewLM.changeState(EmptyView.State.LOADING);
	};

	/*
	 * 读取缓存文件后先把数据填充到列表
	 */
	@Override
	protected void onProgressUpdate(Integer... process) {
		// Shows cached data only for a cache read that is not a refresh, and only when mBll holds
		// items.
		if(mIsRefresh) return;
		if(!mIsReadFile) return;
		if(mBll == null || mBll.isEmpty()) return;
		ComAdapter adapter = mListViewLM.getGyAdapter();
		if(adapter == null) return;
		if(adapter != null && mBll != null){
			adapter.addBll(mBll);
			adapter.notifyDataSetChanged();
		}
	};


	@Override
	protected abstract String doInBackground(String... params);

	/*
	 * <后台阻塞执行完毕要执行的上下文操作放这>，也就是doInBackground完成后
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		mListViewLM.setBindingTask(false);// 解除绑定正在加载
		mListViewLM.mFooterView.hideRotateIcon();// 结束自刷新滚动条
		// A null mBll counts as no error, so the list falls back to the empty state.
		if(mBll != null && !mBll.mResult.isSucceed()){
			/*
			 * 返回码不为成功，则提示错误
			 */
			mListViewLM.changeState(EmptyView.State.ERROR);
		}else{
			mListViewLM.changeState(EmptyView.State.EMPTY);
		}

		if(mBll == null || mBll.isEmpty()) return;
		ComAdapter adapter = mListViewLM.getGyAdapter();
		if(adapter == null) return;
		// A refresh or cache read replaces the list, which also drops cached rows added earlier by
		// onProgressUpdate.
		if(mIsRefresh || mIsReadFile){
			adapter.clearBll();
			mCurPosition = 0;
		}

		adapter.addBll(mBll);
		/*
		 * 注意：必须先addBll再判断是否已经没有下一页了-不需要显示底部栏了
		 */
		if(!adapter.hasNextPage()){
			mListViewLM.hideFooterView();
		}else{
			mListViewLM.showFooterView();
		}
		adapter.notifyDataSetChanged();// 列表数据填充，即拉新列表
		// With 20 existing rows and 20 appended, this selects row 20, the first new one.
		mListViewLM.setSelection(mCurPosition);// 跳到刚刷新的第一行

		/*
		 * 加载网络图片到本地
		 */
		if(adapter.isImgToFileCache()){
			// Caches images for rows mCurPosition up to getCount, exclusive.
			adapter.loadImage(mCurPosition, adapter.getCount());
		}
		mCurPosition += adapter.getCount();
	}

	/*
	 * 通知进度，之后让线程暂停片刻
	 */
	protected void publishFileReaded(){
		// Triggers onProgressUpdate on the UI thread to show cached data, then pauses 100 ms. An
		// interrupt only prints the trace and the task goes on.
		publishProgress(1);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}

/*
 * Combines a ListView with an empty-state view and a load-more footer inside one LinearLayout. The
 * ListView is told about the empty view, so it can show that view when the adapter has no items.
 * The footer is attached or detached through a flag that mirrors its state. Binding an adapter
 * first applies the footer choice, then sets the adapter, then fires the finished listener. The
 * empty view can be replaced or removed, and the state and refresh calls reach it only while it is
 * an EmptyView.
 */
package com.ixvenia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixvenia.com.ComAdapter;
import com.ixvenia.config.Resources;
import com.ixvenia.utils.OnFinishedListener;
import com.ixvenia.utils.ViewHelper;

public class ListViewLM extends LinearLayout {

	private View mEmptyView;
	public ListView mListView;

	public LoadMoreFooter mFooterView;
	/**
	 * True only while mFooterView is attached to mListView. It keeps addFooterView from running
	 * twice and keeps removeFooterView from running for a footer that was never added.
	 */
	private boolean mIsLoadMoreAdd = false;

	/**
	 * Only stored here and returned by isBindingTask; nothing else in this class reads it.
	 */
	private boolean mIsBindingTask = false;
	private ComAdapter<?> mGyAdapter;
	private OnFinishedListener mOnFinishedListener;

	public ListViewLM(Context context) {
		super(context);
		initView();
	}

	public ListViewLM(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Runs from both constructors. The empty view is added before the list, so it is the first
	 * child of this layout.
	 */
	public void initView() {
		mEmptyView = new EmptyView(getContext());
		mEmptyView.setLayoutParams(ViewHelper.getFLParam(-1, -1));

		mFooterView = new LoadMoreFooter(getContext());

		mListView = new ListView(getContext());
		mListView.setDividerHeight(1);
		mListView.setCacheColorHint(0);
		mListView.setFadingEdgeLength(0);
		mListView.setFastScrollEnabled(true);
		mListView.setFooterDividersEnabled(true);
		int drawable = ViewHelper.getResourceId(getContext(), Resources.list_item_selecte);
		mListView.setSelector(drawable);
		mListView.setLayoutParams(ViewHelper.getFLParam(-1, -1));
		mListView.setEmptyView(mEmptyView);
		addView(mEmptyView);
		addView(mListView);
	}

	/** set your custom emptyview */
	public void setEmpytView(View view) {
		// The old view leaves this layout even when view is null. In that case the method returns
		// without registering anything with the ListView.
		removeView(mEmptyView);
		mEmptyView = view;
		if (view == null)
			return;

		addView(mEmptyView);
		mListView.setEmptyView(mEmptyView);
	}

	/**
	 * Only works when the empty view is an EmptyView; returns false for a
	 * custom empty view
	 */
	public boolean changeState(EmptyView.State state) {
		// Also false after removeEmptyView or setEmpytView(null), since the field is then null.
		boolean result = false;
		if (mEmptyView != null && mEmptyView instanceof EmptyView) {
			((EmptyView) mEmptyView).changeState(state);
			result = true;
		}
		return result;
	}

	/**
	 * Only works when the empty view is an EmptyView; returns false for a
	 * custom empty view
	 */
	public boolean setFreshListener(EmptyView.OnFreshListener onFreshListener) {
		boolean result = false;
		if (mEmptyView != null && mEmptyView instanceof EmptyView) {
			((EmptyView) mEmptyView).setFreshListener(onFreshListener);
			result = true;
		}
		return result;
	}

	/*-----------------------------------FooterView as a Button---------------------------------------*/
	public void showFooterView() {
		if (mIsLoadMoreAdd == false) {
			mIsLoadMoreAdd = true;
			mListView.addFooterView(mFooterView);
		}
	}

	public void hideFooterView() {
		if (mIsLoadMoreAdd == true) {
			mIsLoadMoreAdd = false;
			mListView.removeFooterView(mFooterView);
		}
	}

	public void setFooterViewVisible(boolean visible) {
		if (visible) {
			showFooterView();
		} else {
			hideFooterView();
		}
	}

	/**
	 * Shows or hides the FooterView, binds the adapter to the ListView and
	 * then notifies the OnFinishedListener.
	 */
	public void setAdapter(BaseAdapter adapter, boolean isFooterShow) {
		// The footer is attached or detached before the adapter is bound, and the listener fires
		// right after, within the same call.
		setFooterViewVisible(isFooterShow);
		mListView.setAdapter(adapter);
		if (mOnFinishedListener != null)
			mOnFinishedListener.finish();
	}

	/** OnNextPageClickListener for FooterView(Button) */
	public void setOnNextPageClickListener(View.OnClickListener l) {
		mFooterView.setOnClickListener(l);
	}

	/** OnFinishedListener called after the adapter has been set */
	public void setOnFinishedListener(OnFinishedListener onFinishedListener) {
		mOnFinishedListener = onFinishedListener;
	}

	/** OnFinishedListener called after the adapter has been set */
	public OnFinishedListener getOnFinishedListener() {
		return mOnFinishedListener;
	}

	/**
	 * Stores the adapter and binds it with the FooterView shown
	 */
	public void setGyAdapter(ComAdapter<?> adapter) {
		// Kept so getGyAdapter can return it; the footer is always shown for this adapter.
		mGyAdapter = adapter;
		setAdapter(adapter, true);
	}

	public ComAdapter<?> getGyAdapter() {
		return mGyAdapter;
	}

	/*--------------------------------attributes about ListView-------------------------------------*/
	public void setSelection(int position) {
		mListView.setSelection(position);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		mListView.setOnItemClickListener(l);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mListView.setOnScrollListener(l);
	}

	public void setAutoShowEmptyView() {
		// Changes only the current visibility of whichever view the ListView holds as its empty
		// view, and does nothing when none is registered.
		View empty = mListView.getEmptyView();
		if (empty != null) empty.setVisibility(View.VISIBLE);
	}

	public void setAlwaysHideEmptyView() {
		View empty = mListView.getEmptyView();
		if (empty != null) empty.setVisibility(View.GONE);
	}

	public void removeEmptyView() {
		// Clears both the child and the ListView's registration, so changeState and
		// setFreshListener return false afterwards.
		removeView(mEmptyView);
		mEmptyView = null;
		mListView.setEmptyView(null);
	}

	public void setBindingTask(boolean isBind) {
		mIsBindingTask = isBind;
	}

	public boolean isBindingTask() {
		return mIsBindingTask;
	}

	public boolean isLoadMoreShowing() {
		// Reports whether the footer is attached, not the visibility set through
		// LoadMoreFooter.setFooterViewVisible.
		return mIsLoadMoreAdd;
	}
}

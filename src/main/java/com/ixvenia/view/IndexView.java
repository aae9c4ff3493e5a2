/*
 * Draws a vertical column of index characters and turns touches on it into a selected position.
 * onMeasure fixes the character set and calls completeSpace, which splits the exact height into
 * equal rows by deriving either the text size or the gap. onDraw and getPosition then both use the
 * same row height: two gaps plus the width of "W". Touch down and move go through getPosition to
 * showChar, which tells the listener when the row changes and shows the character in a floating
 * window. Any other action schedules cancelChar to remove that window after mHitDelay
 * milliseconds.
 */
package com.ixvenia.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvenia.utils.ViewHelper;

public class IndexView extends View {

	private Paint mPaint ;
	private char[] mChars ;
	/**
	 * Gap above and below each character in pixels; set by setSpace, or derived in completeSpace
	 * when a text size is set.
	 */
	private float mSpace ;
	/**
	 * Text size in pixels from setTextSize; zero means completeSpace picks the size from the
	 * height.
	 */
	private float mTextSize ;
	/**
	 * Gap used when neither a size nor a gap is set, computed in completeSpace.
	 */
	private float mDeFaultSpace ;
	private OnIndexChangeListener mIndexListener ;
	/**
	 * Non-null exactly while the hint view is added to the window manager; showChar creates it and
	 * cancelChar clears it.
	 */
	private WindowManager.LayoutParams mWlp ;
	private TextView mHitView ;
	private int mHitDelay ;
	private boolean mHitShow ;
	/**
	 * Row last reported to the listener, or -1 after cancelChar, so the next touch always reports
	 * again.
	 */
	private int mLastPosition ;
	private WindowManager mWManager ;

	public IndexView(Context context) {
		this(context, null);
		init();
	}

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	void init(){
		mPaint = new Paint() ;
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.RED);
		mHitView = new TextView(getContext());
		mHitView.setBackgroundColor(0xffB3B3B3);
		mHitView.setTextColor(0xffFFFFFF);
		mHitView.setTextSize(23);
		// The hint stays for 500 ms after the touch ends unless setHitDelay changes it.
		mHitDelay = 500;
		mHitShow = true ;
		mLastPosition = -1 ;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final float x = getPaddingLeft();
		float y = getPaddingTop();
		final float space = getSpace();
		final float W = mPaint.measureText("W");
		// Each row moves y by space plus the width of "W" to the baseline, then by another space,
		// so a row is W + 2 × space tall.
		for (int i = 0, len = mChars.length; i < len; i++) {
			y = y + (space + W);
			canvas.drawText(String.valueOf(mChars[i]), x, y, mPaint);
			y = y + space;
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			showChar(getPosition(event.getY()));
		} else {
			// Up, cancel and any other action remove the hint after the delay rather than at once.
			postDelayed(new Runnable() {
				
				@Override
				public void run() {
					cancelChar();
				}
			}, mHitDelay);
		}
		// Returning true claims the gesture so move and up events keep arriving here.
		return true;
	}
	
	int getPosition(float y){
		// The same row height as onDraw: two gaps and the width of "W".
		float singleH = mPaint.measureText("W") + getSpace() * 2;
		float paddingT = getPaddingTop();
		// Example: top padding 10, "W" 20 px wide and a gap of 5 give rows of 30; y = 75 maps to
		// (75 − 10) / 30 = 2, the third character, and touches outside the column clamp to the
		// first or last.
		int position = (int) ((y - paddingT) / singleH);
		// keep the index inside the current character set
		return Math.min(mChars.length - 1, Math.max(0, position));
	}
	
	void showChar(int postion){
		char ch = mChars[postion];
		// The listener fires only when the row differs from the last one reported, so moving
		// within a row gives a single call.
		if (mIndexListener != null && mLastPosition != postion) {
			mLastPosition = postion ;
			mIndexListener.onIndexChange(postion, ch);
		}
		// With the hint turned off the listener is still told, but no window is shown.
		if (!mHitShow) {
			return ;
		}
		WindowManager wManager = getWManager();
		// The window is added once per touch sequence; later calls only change its text and lay it
		// out again.
		if (mWlp == null) {
			int padding = (int) ViewHelper.getDimension(getContext(), 5);
			mHitView.setPadding(padding, padding, padding, padding);
			mWlp = new WindowManager.LayoutParams() ;
			mWlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			mWlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			mWlp.alpha = 0.8f ;
			mWlp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			wManager.addView(mHitView, mWlp);
		}
		mHitView.setText(String.valueOf(ch));
		wManager.updateViewLayout(mHitView, mWlp);
	}
	
	void cancelChar(){
		// Removes the hint only if it was added, and resets the last row so the listener hears the
		// same row again next time.
		if (mWlp != null) {
			getWManager().removeView(mHitView);
			mWlp = null ;
		}
		mLastPosition = -1 ;
	}
	
	WindowManager getWManager(){
		if (mWManager == null) {
			mWManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		}
		return mWManager ;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height must be exact because completeSpace divides it among the rows.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("IndexView height can only be used in EXACTLY mode.");
		}
		int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		// The default set applies only when setIndexChars has not supplied one before measuring.
		if(mChars == null){
			mChars = getDefaultChars();
		}
		// Runs after setMeasuredDimension because completeSpace reads getMeasuredHeight.
		completeSpace();
	}
	
	@Override
	protected int getSuggestedMinimumWidth() {
		int width = super.getSuggestedMinimumWidth();
		float left = getPaddingLeft() + getPaddingRight() ;
		// Width is the horizontal padding plus the text size, or 12 pixels when no size is set.
		left += mTextSize == 0 ? 12 : mTextSize ;
		width = Math.max(width, (int)left);
		return width;
	}
	
	protected char[] getDefaultChars(){
		return "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	}

	/**
	 * 设置index view的文本大小
	 * @param textSize
	 */
	public void setTextSize(float textSize) {
		Resources res = getContext().getResources();
		// Converts sp to pixels, truncated to an int; a change starts a new layout so
		// completeSpace recomputes the gap.
		int ts = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				textSize, res == null ? Resources.getSystem()
						.getDisplayMetrics() : res.getDisplayMetrics());
		if (ts != mTextSize) {
			mTextSize = ts;
			mPaint.setTextSize(ts);
			requestLayout();
		}
	}

	/**
	 * 设置index view的显示的字母
	 * @param chars
	 */
	public void setIndexChars(String chars){
		// A null or empty string leaves the current characters in place.
		if (TextUtils.isEmpty(chars)) {
			return ;
		}
		mChars = chars.toCharArray();
	}

	/**
	 * 设置index view之间的间隔
	 * @param space
	 */
	public void setSpace(int space){
		if (this.mSpace != space) {
			this.mSpace = space;
			// The new layout pass recomputes the text size through onMeasure.
			requestLayout();
		}
	}

	/**
	 * 设置hit view上面字的大小
	 * @param textSize
	 */
	public void setHitTextSize(float textSize){
		mHitView.setTextSize(textSize);
	}

	/**
	 * 设置hit view的文本颜色
	 * @param color
	 */
	public void setHitTextColor(int color){
		mHitView.setTextColor(color);
	}

	/**
	 * 设置hit view的背景drawalbe id
	 * @param resId
	 */
	public void setHitBackgroudResources(int resId){
		mHitView.setBackgroundResource(resId);
	}

	/**
	 * 设置hit view的颜色
	 * @param color
	 */
	public void setHitBackgroudColor(int color){
		mHitView.setBackgroundColor(color);
	}

	/**
	 * 设置hitview 的背景drawable
	 * @param drawable
	 */
	public void setHitBackgroundDrawable(Drawable drawable){
		mHitView.setBackgroundDrawable(drawable);
	}

	/**
	 * 是否允许显示hitview
	 * @param hitShow
	 */
	public void setHitShow(boolean hitShow){
		this.mHitShow = hitShow ;
	}

	/**
	 * 设置hit view 的隐藏延时
	 * @param hitDelay
	 */
	public void setHitDelay(int hitDelay){
		this.mHitDelay = hitDelay ;
	}

	/**
	 * 设置index view的改变事件
	 * @param listener
	 */
	public void setOnIndexChangeListener(OnIndexChangeListener listener){
		this.mIndexListener = listener ;
	}

	void completeSpace(){
		int height = getMeasuredHeight();
		int pTop = getPaddingTop();
		int pBottom = getPaddingBottom();
		int space = height - pTop - pBottom;
		int len = mChars.length ;
		if (mTextSize == 0) {
			// Example: 540 free pixels and 27 characters give a gap of 540 / 162 = 3.33 and text
			// of 13.33, so each row is 4 units of text and 2 of gap.
			if(mSpace == 0){
				/*2：1*/
				mDeFaultSpace = (float) ((double)space / (len * 6));
				mPaint.setTextSize(4 * mDeFaultSpace);
			}else{
				// Each row holds two gaps of the given spacing.
				mPaint.setTextSize((float) ((double)(space - len * 2 * mSpace)/ len));
			}
		}else{
			// With a fixed size the leftover height is shared as two gaps per row: 540 free
			// pixels, 27 characters and size 16 give (540 − 432) / 54 = 2.
			mSpace = (float) ((double)(space - len * mTextSize) / (len * 2));
		}
		// Redraws with the new size and spacing.
		invalidate();
	}

	float getSpace(){
		// The default spacing holds only when neither a text size nor a spacing was set.
		return mTextSize == 0 && mSpace == 0 ? mDeFaultSpace : mSpace ;
	}
	
	
	/**
	 * Called from showChar with the touched row and its character, only when the row changes.
	 */
	public static interface OnIndexChangeListener{
		void onIndexChange(int postion, char ch);
	}
}

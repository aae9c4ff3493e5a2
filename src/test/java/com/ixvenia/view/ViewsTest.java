/*
 * Robolectric tests that place the package's custom views in a resumed activity, lay them out,
 * draw them once to an offscreen bitmap and drive them with synthetic touches. They then check
 * listener callbacks, drawn glyph positions, enabled states, child drawables and layout geometry.
 * host must run before any touch or assertion, so that each view has a size and has been drawn
 * once. touch and tap send MotionEvents through dispatchTouchEvent, and tap then drains the main
 * looper so that posted click handling runs. rows records drawText calls through an overriding
 * Canvas, which lets tests read baselines and text sizes without looking at pixels.
 */
package com.ixvenia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixvenia.adapter.ItemHintMoreAdapter;
import com.tencent.tmgp.csbywpb.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The framework's views measured, drawn and touched inside an activity. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	/** Lays the views out in a vertical column of a started activity and draws them. */
	static Activity host(View... views) {
		// setup() takes the activity through create, start and resume, so setContentView has a
		// window and a layout pass can happen.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout column = new LinearLayout(activity);
		column.setOrientation(LinearLayout.VERTICAL);
		// Views are stacked top to bottom in argument order, so in host(list, menu, ...) the list
		// is on top.
		for (View v : views)
			column.addView(v);
		activity.setContentView(column);
		// Running the pending traversal gives every child its size; without it tap would compute
		// centres from zero widths and heights.
		shadowOf(Looper.getMainLooper()).idle();
		// One draw runs each view's onDraw, as a real frame would, before any touch or rows call;
		// the bitmap is thrown away.
		column.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		return activity;
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are equal and metaState is 0; coordinates are in v's own space
		// because the event goes straight to v.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		// The event is recycled right after dispatch, so nothing handling it may keep a reference.
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static void tap(ViewGroup parent, View child) {
		// The child's centre in parent coordinates; a child at left 240 with width 240 gives x =
		// 360, and the parent routes the event to that child.
		float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
		touch(parent, MotionEvent.ACTION_DOWN, x, y);
		touch(parent, MotionEvent.ACTION_UP, x, y);
		// A view posts its click on ACTION_UP, so the looper must be drained before listeners have
		// run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * An explicit 16 by 16 size gives the drawable an intrinsic size, so an ImageView holding it
	 * measures non-zero; each call returns a new instance, which lets assertSame tell on from off.
	 */
	static Drawable dot() {
		GradientDrawable d = new GradientDrawable();
		d.setSize(16, 16);
		return d;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // glyphs measured as drawn
	public void indexViewReportsCharacterUnderTouch() {
		IndexView index = new IndexView(Robolectric.setupActivity(Activity.class));
		index.setIndexChars("ABC");
		index.setLayoutParams(new LinearLayout.LayoutParams(60, 300));
		host(index);
		final StringBuilder seen = new StringBuilder();
		index.setOnIndexChangeListener(new IndexView.OnIndexChangeListener() {
			@Override
			public void onIndexChange(int position, char ch) {
				seen.append(position).append(ch);
			}
		});
		// y 40 and y 50 both fall on A, and A is reported only once, so the listener fires on a
		// change of character, not on every move.
		touch(index, MotionEvent.ACTION_DOWN, 30, 40);
		touch(index, MotionEvent.ACTION_MOVE, 30, 50);
		touch(index, MotionEvent.ACTION_MOVE, 30, 150);
		touch(index, MotionEvent.ACTION_MOVE, 30, 250);
		touch(index, MotionEvent.ACTION_UP, 30, 250);
		// idleFor lets any delayed work from the first gesture run; the new DOWN at 250 then
		// reports C again, because a new gesture reports even an unchanged character.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		touch(index, MotionEvent.ACTION_DOWN, 30, 250);
		// Just above the end of the second row, as drawn, is still B.
		List<float[]> rows = rows(index);
		// The baseline pitch p is rows[1] minus rows[0]; if row k covers [k·p, (k+1)·p), then 2p −
		// 1 is the last pixel of row 1, e.g. p = 100 gives y = 199, still B.
		touch(index, MotionEvent.ACTION_MOVE, 30, 2 * (rows.get(1)[0] - rows.get(0)[0]) - 1);
		// Pairs read position then character: three from the first gesture, then C on the new
		// DOWN, then B from the final move.
		assertEquals("0A1B2C2C1B", seen.toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "hdpi")
	public void indexViewDrawsInsideItsPaddingAtTheGivenSize() {
		IndexView index = new IndexView(Robolectric.setupActivity(Activity.class), null, 0);
		// With 80 px of padding at each end of a 400 px view, content ends at 320, so every drawn
		// baseline must stay at or above it.
		index.setPadding(0, 80, 0, 80);
		index.setLayoutParams(new LinearLayout.LayoutParams(60, 400));
		host(index);
		assertTrue(lastRow(index)[0] <= 320);
		index.setIndexChars("ABCDEFGHIJ");
		index.setTextSize(12);
		// The delay lets the relayout and redraw that the two setters request take place before
		// rows reads the drawing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		float[] last = lastRow(index);
		assertTrue(last[0] <= 320);
		// At hdpi the density is 1.5, so 12 sp becomes 12 × 1.5 = 18 px of text size.
		assertEquals(18f, last[1], 0f); // 12 sp at hdpi

		// A spacing set before the first measure, then changed: the rows, two gaps each, fill the height.
		IndexView spaced = new IndexView(index.getContext());
		spaced.setSpace(3);
		spaced.setLayoutParams(new LinearLayout.LayoutParams(60, 400));
		host(spaced);
		// Changing the spacing after the first measure must still take effect, so the check below
		// uses 4, not 3.
		spaced.setSpace(4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		List<float[]> spacedRows = rows(spaced);
		Paint glyph = new Paint();
		glyph.setTextSize(spacedRows.get(0)[1]);
		// Each row is the glyph width of "W" at the drawn size plus one gap above and one below;
		// if "W" measured 6.8 px, a row would be 14.8 px.
		float rowHeight = 2 * 4 + glyph.measureText("W");
		// Row 26 is the 27th; its baseline sits one gap above the bottom of 27 rows, e.g. 27 ×
		// 14.8 − 4 = 395.6, allowing 1 px of rounding.
		assertEquals(27 * rowHeight - 4, spacedRows.get(26)[0], 1);
		assertTrue(27 * rowHeight <= 400);
	}

	/** Baseline and text size of each letter that the view draws. */
	static List<float[]> rows(View v) {
		final List<float[]> rows = new ArrayList<>();
		// Only the drawText(String, float, float, Paint) overload is captured; text drawn through
		// another overload adds no row. The view must already be laid out, since a bitmap cannot
		// have zero width or height.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				rows.add(new float[] { y, paint.getTextSize() });
			}
		});
		return rows;
	}

	static float[] lastRow(View v) {
		List<float[]> rows = rows(v);
		// Throws when the view drew no text, because the index would be −1.
		return rows.get(rows.size() - 1);
	}

	@Test
	public void listRowsMenuPagesRatingTitleAndWebItem() {
		ListView list = new ListView(Robolectric.setupActivity(Activity.class));
		list.setLayoutParams(new LinearLayout.LayoutParams(-1, 120));
		MenuBar menu = new MenuBar(list.getContext());
		PageHintBar pages = new PageHintBar(list.getContext());
		RatingLayout rating = new RatingLayout(list.getContext());
		TitleBar title = new TitleBar(list.getContext());
		WebItem web = new WebItem(list.getContext());
		// The adapter receives one icon but two rows of text; row 1 is read back below.
		list.setAdapter(new ItemHintMoreAdapter(list.getContext(), new int[] { R.drawable.icon },
				new String[] { "a", "b" }, new String[] { "1", "2" }, null));
		menu.setLayoutParams(new LinearLayout.LayoutParams(-1, 150));
		menu.setAdapter(new String[] { "one", "two", "three" });
		menu.setDefaultView(0);
		Drawable off = dot(), on = dot();
		pages.setChildDrawable(on, off);
		pages.setTotalPages(3);
		rating.setImageDrawable(off, on);
		rating.setRating(1);
		rating.setIndicator(false);
		title.setText("back", "Title", null);
		web.setValue("name", "body");
		host(list, menu, pages, rating, title, web);

		// ListView children exist only after host's layout pass, and child 1 is the second row
		// because the list starts scrolled to the top.
		ItemHintView row = (ItemHintView) list.getChildAt(1);
		assertEquals("b", row.mInfo.getText().toString());
		assertEquals("2", row.mInfoB.getText().toString());
		assertEquals(View.GONE, row.mIconB.getVisibility());

		final List<Integer> clicked = new ArrayList<>();
		// The listener records the position and passes the clicked view back to setClickedView;
		// the asserts below show this disables that child and re-enables child 0, which
		// setDefaultView(0) had disabled.
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked.add(position);
				menu.setClickedView(view);
			}
		});
		assertFalse(menu.getChildAt(0).isEnabled());
		// With child 1 gone, tapping child 2 is expected to report position 1, so the list records
		// the position the bar passes rather than the child index.
		menu.getChildAt(1).setVisibility(View.GONE);
		shadowOf(Looper.getMainLooper()).idle();
		tap(menu, menu.getChildAt(2));
		assertEquals("[1]", clicked.toString());
		assertTrue(menu.getChildAt(0).isEnabled());
		assertFalse(menu.getChildAt(2).isEnabled());
		// After the tap and relayout, the clicked child's height is exactly its measured height.
		assertEquals(menu.getChildAt(2).getMeasuredHeight(), menu.getChildAt(2).getHeight());

		// After both calls the current page is 2, the last of three, with dot 0 off and dot 2 on.
		pages.setLightUp(3);
		pages.setLightUp(9);
		assertEquals(2, pages.getCurPage());
		assertSame(off, ((ImageView) pages.getChildAt(0)).getDrawable());
		assertSame(on, ((ImageView) pages.getChildAt(2)).getDrawable());
		// Shrinking the total removes surplus dot children.
		pages.setTotalPages(2);
		assertEquals(2, pages.getChildCount());

		// Tapping the third star gives rating 3 (counted from 1); stars up to it show the on
		// drawable and later ones off.
		tap(rating, rating.getChildAt(2));
		assertEquals(3, rating.getRationg());
		assertSame(on, ((ImageView) rating.getChildAt(2)).getDrawable());
		assertSame(off, ((ImageView) rating.getChildAt(3)).getDrawable());
		// setNumStars rebuilds the children to the new count.
		rating.setNumStars(3);
		assertEquals(3, rating.getChildCount());

		// Measured loosely, then to an exact width: each item is centred in its even slot.
		MenuBar bar = new MenuBar(menu.getContext());
		bar.setAdapter(new String[] { "a", "b" }, -1, false, false);
		bar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		bar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		bar.layout(0, 0, 480, 100);
		View second = bar.getChildAt(1);
		assertEquals(360, (second.getLeft() + second.getRight()) / 2, 1);

		// Hiding the empty view of a list with rows leaves the whole width to the list.
		ListViewLM lm = new ListViewLM(menu.getContext());
		// One row is present, so the empty view would not normally be needed;
		// setAlwaysHideEmptyView must still leave all 480 px to mListView.
		lm.setAdapter(new ArrayAdapter<>(lm.getContext(), android.R.layout.simple_list_item_1, new String[] { "row" }), false);
		lm.setAlwaysHideEmptyView();
		lm.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		lm.layout(0, 0, 480, 200);
		assertEquals(480, lm.mListView.getWidth());

		title.showProgress();
		assertTrue(title.isProgress());
		// INVISIBLE, not GONE, so the right button keeps its space while the progress shows.
		assertEquals(View.INVISIBLE, title.mButtonRight.getVisibility());
		title.hideProgress();
		assertFalse(title.isProgress());

		// The content text is laid out wholly below the copy button.
		assertTrue(web.mContentTv.getTop() >= web.mCopyB.getBottom());
	}
}

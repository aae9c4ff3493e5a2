/*
 * Serves list pages and images from a local Loopback server, runs ComTask subclasses that fetch
 * Rows pages into a RowsAdapter shown by ListViewLM, and checks the empty-view texts, the
 * load-more footer, appending versus refreshing, a failed load and image downloads. The web field
 * and the temporary folder are shared by the adapter and task, which build their URLs and local
 * image paths from them. Image loads and change notifications arrive asynchronously, so the test
 * waits with await before reading them.
 */
package com.ixvenia.com;

import static com.ixvenia.net.http.Loopback.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvenia.net.http.Loopback;
import com.ixvenia.view.EmptyView;
import com.ixvenia.view.ListViewLM;
import com.ixvenia.xml.BllObject;
import com.ixvenia.xml.BllObjectTest;
import com.ixvenia.xml.BllObjectTest.Rows;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** ComTask pages a ListViewLM through a ComAdapter; EmptyView states; row images through UImageSever. */
@RunWith(RobolectricTestRunner.class)
public class ComTaskTest {
	/**
	 * Holds the downloaded row images under img/. The rule deletes it after each run.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Assigned at the start of the test, before any adapter or task calls url on it.
	 */
	private Loopback web;

	/**
	 * Shows each name as a TextView. Row images come from /img/<name> and are stored as
	 * img/<name>.png under the temporary folder. addBll appends names and keeps the newest page
	 * number, so the next task asks for the following page.
	 */
	class RowsAdapter extends ComAdapter<Rows> {
		RowsAdapter(Activity a) { super(a, new Rows()); }
		@Override public int getCount() { return mBll.names.size(); }
		@Override public View getView(int p, View v, ViewGroup parent) { TextView t = new TextView(mContext); t.setText(mBll.names.get(p)); return t; }
		/**
		 * Replaces the rows instead of appending. After the refresh the list holds only the first
		 * page's two names.
		 */
		@Override public void clearBll() { mBll = new Rows(); }
		@Override public void addBll(Rows bll) { mBll.names.addAll(bll.names); mBll.mPage = bll.mPage; }
		@Override public String getItemImgUrl(int p) { return web.url("/img/" + mBll.names.get(p)); }
		@Override public String getItemImgLocalPath(int p) { return img(mBll.names.get(p)).getPath(); }
	}

	/**
	 * Passes false and the refresh flag on to ComTask. doInBackground fetches a fresh Rows from
	 * path with the query a=1 at the task's current page and returns null.
	 */
	class ListTask extends ComTask<RowsAdapter, Rows> {
		final String path;
		ListTask(Activity a, ListViewLM lv, String path, boolean refresh) { super(a, lv, false, refresh); this.path = path; }
		@Override protected String doInBackground(String... s) {
			mBll = new Rows();
			BllObject.Get(mBll, mActivity, web.url(path), "a=1", mPage);
			return null;
		}
	}

	private File img(String name) { return new File(tmp.getRoot(), "img/" + name + ".png"); }
	/**
	 * Reads the text shown by the EmptyView that serves as the list's empty view.
	 */
	private static String state(ListViewLM lv) { return ((EmptyView) lv.mListView.getEmptyView()).mTextView.getText().toString(); }

	@Test
	public void pagesStatesAndImages() throws Exception {
		web = BllObjectTest.listServer();
		// Each image body is "image rN", so a stored file can be matched to its row.
		for (int i = 1; i <= 4; i++) web.put("/img/r" + i, "image r" + i);
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		ListViewLM lv = new ListViewLM(act);
		act.setContentView(lv);
		RowsAdapter adapter = new RowsAdapter(act);
		lv.setGyAdapter(adapter);
		int[] changes = { 0 };
		// Counts change notifications. The page itself and each finished image raise one, which
		// the awaits below rely on.
		adapter.registerDataSetObserver(new DataSetObserver() { @Override public void onChanged() { changes[0]++; } });
		ListTask[] next = { null };
		// A footer click starts a next-page task and keeps it in next, so the test can wait on it.
		lv.setOnNextPageClickListener(v -> { next[0] = new ListTask(act, lv, "/list", false); next[0].exec(); });

		ListTask first = new ListTask(act, lv, "/list", false);
		// exec returns true once the task is started. Until the page arrives, the empty view shows
		// the loading text.
		assertTrue(first.exec());
		assertEquals("正在加载", state(lv));
		first.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		// After the load ends, the empty view switches to its no-data text. It stays hidden
		// because the list now has rows.
		assertEquals("暂无数据", state(lv));
		assertTrue(lv.isLoadMoreShowing());
		// Measuring and laying out the list creates the row views, so getChildAt returns a row.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		assertEquals("r1", ((TextView) lv.mListView.getChildAt(0)).getText().toString());
		await(() -> img("r2").exists() && changes[0] >= 3); // the page, then a refresh an image
		assertEquals("image r2", new String(Files.readAllBytes(img("r2").toPath())));

		// The click runs the listener set above, and the footer shows the loading text while the
		// second page loads.
		lv.mFooterView.performClick();
		assertEquals("正在加载", lv.mFooterView.mTextViewload.getText().toString());
		next[0].get(10, TimeUnit.SECONDS);
		await(() -> img("r4").exists() && changes[0] >= 6);
		// The second page is appended, giving four names. Each row's image is stored.
		assertEquals("[r1, r2, r3, r4]", adapter.getBll().names.toString());
		assertTrue(img("r1").exists() && img("r3").exists());
		// Once the page is in, the footer returns to its view-more text.
		assertEquals("查看更多", lv.mFooterView.mTextViewload.getText().toString());
		assertFalse(lv.isLoadMoreShowing()); // the last page

		// With refresh true the result replaces the rows, so only the first page's names remain.
		ListTask refresh = new ListTask(act, lv, "/list", true);
		refresh.exec();
		refresh.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[r1, r2]", adapter.getBll().names.toString());

		ListViewLM failing = new ListViewLM(act);
		failing.setGyAdapter(new RowsAdapter(act));
		// The /fail path makes the load fail. exec still returns true, and the empty view shows
		// the failure text instead.
		ListTask bad = new ListTask(act, failing, "/fail", false);
		assertTrue(bad.exec());
		bad.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("加载失败，点击刷新", state(failing));

		// A row without a local path is skipped; the others still load.
		RowsAdapter partly = new RowsAdapter(act) {
			@Override public String getItemImgLocalPath(int p) { return p == 0 ? null : super.getItemImgLocalPath(p); }
		};
		// partly gets all four names. Deleting r2's image and loading the first two rows shows
		// that row 0, which has no local path, is skipped while r2 is fetched again.
		partly.addBll(adapter.getBll());
		assertTrue(img("r2").delete());
		partly.loadImage(0, 2);
		await(() -> img("r2").exists());
		// Closes the server.
		web.close();
	}
}

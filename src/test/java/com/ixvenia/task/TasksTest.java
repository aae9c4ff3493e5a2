/*
 * Runs Task and LXTaskDialog through AsyncTask under Robolectric. It checks how a task's type
 * limits how many can run, how the listener hears start and end, and how the progress dialog and
 * views change. Load blocks in the background on the shared gate latch until the test opens it, so
 * several tasks can be in flight at once. finish waits for the background result and then idles
 * the main looper so the end callbacks run.
 */
package com.ixvenia.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Tasks run through AsyncTask with their listener, progress dialogs and hint views. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

	/**
	 * The latch is static and counted down only once for the whole class, so every Load created
	 * after that returns at once.
	 */
	static final CountDownLatch gate = new CountDownLatch(1);

	static class Load extends Task {
		Load(Activity activity, int type, BaseTask.TaskListener listener) {
			super(activity);
			// The inherited type field is what exec checks against running tasks of the same type.
			mTaskType = type;
			mListener = listener;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Waits at most 5 s, so a test that never opens the gate still ends.
				gate.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected Message getResult() {
			// This message reaches onTaskEnd, which records its what value, 7.
			return Message.obtain(null, 7);
		}
	}

	static void finish(android.os.AsyncTask<?, ?, ?> task) throws Exception {
		// get rethrows a failure from the background and gives up after 5 s.
		task.get(5, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void oneTaskOfATypeAtATimeWithListenerAndDialog() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final StringBuilder events = new StringBuilder();
		BaseTask.TaskListener listener = new BaseTask.TaskListener() {
			@Override
			public void onTaskStart(int taskId, boolean reload) {
				events.append("start").append(taskId).append(' ');
			}

			@Override
			public void onTaskEnd(int taskId, boolean reload, Message msg) {
				events.append("end").append(taskId).append(':').append(msg.what).append(' ');
			}
		};
		Load first = new Load(activity, 1, listener);
		first.setDialog(true, "Loading");
		assertTrue(first.exec());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// A second task of type 1 is refused while the first is running, but a task of type 2 runs
		// alongside it.
		assertFalse(new Load(activity, 1, listener).exec());
		Load other = new Load(activity, 2, listener);
		assertTrue(other.exec());
		gate.countDown();
		finish(first);
		finish(other);
		// Starts are reported as exec runs and ends only after idling, so both starts come first.
		assertEquals("start1 start2 end1:7 end2:7 ", events.toString());
		assertFalse(dialog.isShowing());
		Load again = new Load(activity, 1, listener);
		assertTrue(again.exec());
		finish(again);

		// A cancelled task frees its type too.
		Load cancelled = new Load(activity, 3, null);
		assertTrue(cancelled.exec());
		// Cancelling and then idling frees type 3, so a new task of that type is accepted.
		cancelled.cancel(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new Load(activity, 3, null).exec());

		// A Task built with true shows a dialog, and cancelling that dialog finishes the activity.
		Task shown = new Task(activity, true);
		shown.exec();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		finish(shown);
	}

	@Test
	public void dialogTaskSwapsContentAndHintViews() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView content = new TextView(activity), hint = new TextView(activity);
		hint.setVisibility(View.GONE);
		LXTask task = new LXTaskDialog(activity, true).addContentView(content).addHitView(hint);
		task.exec();
		// While the task runs, the content view is hidden and the hint view shown; finishing
		// reverses both and closes the dialog.
		assertEquals(View.GONE, content.getVisibility());
		assertEquals(View.VISIBLE, hint.getVisibility());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		finish(task);
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals(View.GONE, hint.getVisibility());
		assertFalse(dialog.isShowing());
	}
}

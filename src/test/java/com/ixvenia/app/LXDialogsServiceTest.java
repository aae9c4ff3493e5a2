/*
 * Shows LXBuilder alert dialogs on a plain activity and clicks their buttons, then sets window
 * attributes through LXDialog's setters and reads them back from the decor view's layout params.
 * It also checks that LXService starts a worker thread when created and that the thread ends after
 * destroy.
 */
package com.ixvenia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** LXBuilder and LXDialog on a screen; LXService's worker. */
@RunWith(RobolectricTestRunner.class)
public class LXDialogsServiceTest {

	/**
	 * Counts OK clicks. Creating an Ask shows its dialog at once, which is why the latest alert
	 * dialog can be read right after the constructor.
	 */
	static class Ask extends LXBuilder {
		int oks;
		Ask(Context c, String ok, String cancel) { super(c, "Title", "Sure?", ok, cancel); }
		@Override public void ListenerButtonOK() { oks++; }
	}

	@Test
	public void builderButtonsAndDialogWindow() {
		android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		Ask ask = new Ask(a, "OK", "Cancel");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sure?", shadowOf(d).getMessage().toString());
		// Cancel closes the dialog without calling ListenerButtonOK, so oks stays 0.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the click handling posted to the main looper before the state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ask.oks);
		assertFalse(d.isShowing());
		// A null cancel text leaves the negative button GONE.
		ask = new Ask(a, "OK", null);
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ask.oks);

		LXDialog dlg = new LXDialog(a);
		dlg.setContentView(new View(a));
		// ShowPosition sets the window's x and y, SetGravity its gravity, SetLayout its size,
		// SetAmount the dim amount and SetAlpha the alpha, as the asserts below read back.
		dlg.ShowPosition(10, 20);
		dlg.SetGravity(Gravity.LEFT | Gravity.TOP);
		dlg.SetLayout(200, 100);
		dlg.SetAmount(0.3f);
		dlg.SetAlpha(0.8f);
		dlg.show();
		// Idling lets the window lay out, so the decor view's width and height match SetLayout.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = dlg.getWindow().getDecorView();
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decor.getLayoutParams();
		assertEquals(10, lp.x);
		assertEquals(20, lp.y);
		assertEquals(Gravity.LEFT | Gravity.TOP, lp.gravity);
		assertEquals(0.3f, lp.dimAmount, 0f);
		assertEquals(0.8f, lp.alpha, 0f);
		assertEquals(200, decor.getWidth());
		assertEquals(100, decor.getHeight());
		dlg.dismiss();
	}

	@Test
	public void serviceWorkerStartsAndStops() throws Exception {
		ServiceController<LXService> s = Robolectric.buildService(LXService.class).create();
		// The worker is a private field named thread, read by reflection.
		Thread worker = ReflectionHelpers.getField(s.get(), "thread");
		assertTrue(worker.isAlive());
		s.destroy();
		// The worker ends asynchronously after destroy, so this waits up to 2 s before checking.
		worker.join(2000);
		assertFalse(worker.isAlive());
	}
}

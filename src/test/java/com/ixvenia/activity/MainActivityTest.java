/*
 * Builds MainActivity and gives its top and bottom containers children 40 and 60 px high. After a
 * layout pass it checks that the root LinearLayout holds the title, top, main and bottom views in
 * that order with no gaps, that the main container takes the height left over, and that the root's
 * background comes from the background drawable.
 */
package com.ixvenia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tmgp.csbywpb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** MainActivity stacks the title bar over the top, main and bottom containers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void titleOverContainersOnBackground() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		// The fixed-height children size the bars. The asserts below show each container is
		// exactly as high as its child.
		a.mTopContainer.addView(new View(a), new LinearLayout.LayoutParams(-1, 40));
		a.mBottomContainer.addView(new View(a), new LinearLayout.LayoutParams(-1, 60));
		// Idling the main looper runs the layout pass, so heights and edges are set before they
		// are read.
		shadowOf(Looper.getMainLooper()).idle();

		LinearLayout root = a.mRootView;
		// The root view is the first child of the content frame.
		assertSame(root, ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
		View[] order = { a.mTitle, a.mTopContainer, a.mMainContainer, a.mBottomContainer };
		for (int i = 0; i < order.length; i++) assertSame(order[i], root.getChildAt(i));
		assertTrue(a.mTitle.getHeight() > 0);
		// Each view's bottom equals the next view's top, so the stack leaves no gaps.
		assertEquals(a.mTitle.getBottom(), a.mTopContainer.getTop());
		assertEquals(40, a.mTopContainer.getHeight());
		assertEquals(a.mTopContainer.getBottom(), a.mMainContainer.getTop());
		// The main container takes what the bars leave; the bottom bar ends at the root's bottom.
		assertTrue(a.mMainContainer.getHeight() > 0);
		assertEquals(a.mMainContainer.getBottom(), a.mBottomContainer.getTop());
		assertEquals(60, a.mBottomContainer.getHeight());
		assertEquals(root.getHeight(), a.mBottomContainer.getBottom());
		// Checks the resource id that the root's background drawable was created from.
		assertEquals(R.drawable.background, shadowOf(root.getBackground()).getCreatedFromResId());
		c.pause().stop().destroy();
	}
}

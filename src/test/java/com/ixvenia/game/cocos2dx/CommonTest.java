/*
 * Uses a Loopback server with fixed JSON replies to check that common.httpGet puts the parameters
 * in the query string and common.httpPost sends them as the body. Both fill a Profile from the
 * reply's fields. Also checks how result and msg are set for a success, a server-reported status
 * and an HTTP error.
 */
package com.ixvenia.game.cocos2dx;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixvenia.net.http.Loopback;
import com.ixvenia.sqlt.framemessageback.bean.BaseJsonBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** common.httpGet and httpPost parse a loopback server's JSON into a BaseJsonBean subclass. */
@RunWith(RobolectricTestRunner.class)
public class CommonTest {
	/**
	 * name is filled from the JSON field of the same name.
	 */
	public static class Profile extends BaseJsonBean {
		public String name = "";
	}

	@Test
	public void getAndPost() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		try (Loopback web = new Loopback()) {
			web.put("/get", "{\"result\":0,\"msg\":\"\",\"name\":\"ann\"}").put("/post", "{\"result\":2,\"msg\":\"busy\",\"name\":\"bob\"}");
			Profile got = common.httpGet(ctx, web.url("/get"), "id=7", new Profile());
			// last()[0] is the request line. For the POST, last()[2] is the body.
			assertEquals("GET /get?id=7", web.last()[0]);
			assertEquals("ann", got.name);
			assertEquals(1, got.result); // 0 with no message counts as success

			Profile posted = common.httpPost(ctx, web.url("/post"), "id=8", new Profile());
			assertEquals("POST /post", web.last()[0]);
			assertEquals("id=8", web.last()[2]);
			assertEquals("bob", posted.name);
			// A nonzero result keeps its value and message as sent.
			assertEquals(2, posted.result);
			assertEquals("busy", posted.msg);

			// An unknown path answers 404, which becomes result 0 and msg "HTTP 404".
			Profile failed = common.httpGet(ctx, web.url("/none"), "", new Profile());
			assertEquals(0, failed.result);
			assertEquals("HTTP 404", failed.msg);
		}
	}
}

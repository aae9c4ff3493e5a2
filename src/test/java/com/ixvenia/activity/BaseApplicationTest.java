/*
 * Checks that BaseApplication.onCreate fills Phone and BaseGlobal from the device id, the default
 * preferences, the key assets and the package. Preferences are written and the channel key is set
 * to another value before onCreate, so the asserts show that the start reads them again. A second
 * start without phone-state permission must not throw.
 */
package com.ixvenia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.ixvenia.com.Phone;
import com.ixvenia.config.BaseGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** BaseApplication's start reads the preferences, the key assets and the version. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseApplicationTest {

	@Test
	public void startReadsPreferencesAssetsAndVersion() {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000002");
		// Orientation "2" is expected to come out as 0, and auto load-more as false.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("orienation_preference", "2").putBoolean("auto_loadmore_preference", false).commit();
		// A value the start must replace, as the channel-key assert below shows.
		BaseGlobal.setChannelKey("other");
		app.onCreate();

		assertEquals("860000000000002", Phone.IMEI);
		assertEquals(0, BaseGlobal.getCustomOrientation());
		assertFalse(BaseGlobal.isAutoLoadMore());
		assertEquals("8FFD966A", BaseGlobal.getChannelKey());
		assertEquals("10086", BaseGlobal.getSoftId());
		assertEquals(app.getPackageName(), BaseGlobal.getPkg());
		assertEquals("1", BaseGlobal.getVersion());

		// Without the phone-state permission the start goes on.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		app.onCreate();
	}
}

package com.lanneto.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	@Test
	public void settingsSurviveARestartOfTheApp() {
		Context context = RuntimeEnvironment.getApplication();
		AppSettings.instance = null;
		AppSettings settings = AppSettings.getInstance(context);
		assertEquals(2, settings.chatDeliverFrom);
		settings.likeNotifEnabled = false;
		settings.dateMode = 1;
		settings.chatDeliverFrom = 0;
		settings.Save(context);

		AppSettings.instance = null;
		AppSettings reloaded = AppSettings.getInstance(context);
		assertFalse(reloaded.likeNotifEnabled);
		assertEquals(1, reloaded.dateMode);
		assertEquals(0, reloaded.chatDeliverFrom);
	}
}

package com.android.dict;

import android.os.Environment;

import com.android.dict.util.JniApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A device with its storage card in; the native handles, static as on a device, are freed after
 * each test, whose files are new.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void freeHandles() {
		JniApi.dealloc();
	}
}

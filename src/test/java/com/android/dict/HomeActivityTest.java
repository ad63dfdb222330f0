/*
 * Checks that the fully set-up home dashboard shows a visible Settings button with that label.
 */
package com.android.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.android.dict.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends AppTest {

	@Test
	public void dashboardShowsItsButtons() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Button settings = (Button) home.findViewById(R.id.home_btn_setting);
		assertEquals("Settings", settings.getText().toString());
		assertTrue(settings.isShown());
	}
}

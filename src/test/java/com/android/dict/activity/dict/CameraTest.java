/*
 * Checks that the camera preview of CameraCaptureActivity follows the surface and the lifecycle:
 * no preview after setup, preview once the surface exists, and none after pause.
 */
package com.android.dict.activity.dict;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	@Test
	public void previewRunsWhileTheScreenIsShown() {
		ActivityController<CameraCaptureActivity> controller = Robolectric.buildActivity(CameraCaptureActivity.class).setup();
		CameraCaptureActivity screen = controller.get();
		// The preview view is the first child of the activity's content view.
		CameraPreview preview = (CameraPreview) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		Camera camera = screen.camera;
		assertFalse(shadowOf(camera).isPreviewing());
		// Robolectric creates no real surface, so surfaceCreated is fired by hand on every
		// callback registered with the fake holder.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(preview.getHolder());
		assertTrue(shadowOf(camera).isPreviewing());
		// Pausing the activity must stop the preview that the surface callback started.
		controller.pause();
		assertFalse(shadowOf(camera).isPreviewing());
	}
}

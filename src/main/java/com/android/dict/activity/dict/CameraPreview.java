/*
 * Runs the camera preview on this surface only while a camera is set and the surface exists,
 * whichever of the two arrives first. Each one calls startPreview when it appears, and the preview
 * stops when the surface goes or the camera is swapped.
 */
package com.android.dict.activity.dict;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's preview while both the camera and the surface are there.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private Camera camera;
	/**
	 * True between surfaceCreated and surfaceDestroyed; the preview cannot be attached to a
	 * surface outside that time.
	 */
	private boolean surfaceReady;

	public CameraPreview(Context context) {
		super(context);
		getHolder().addCallback(this);
		// Older Android versions need push buffers for a camera preview; newer ones ignore this.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void setCamera(Camera camera) {
		// The old camera stops first; passing null only stops it and starts nothing.
		if (this.camera != null)
			this.camera.stopPreview();
		this.camera = camera;
		startPreview();
	}

	private void startPreview() {
		if (camera == null || !surfaceReady)
			return;
		try {
			camera.setPreviewDisplay(getHolder());
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		startPreview();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		if (camera != null)
			camera.stopPreview();
	}
}

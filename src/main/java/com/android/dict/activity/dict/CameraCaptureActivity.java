/*
 * Full-screen landscape activity whose only view is a CameraPreview. The camera is opened and
 * handed to the preview in onResume, then detached and released in onPause, so the device is held
 * only while the activity is in the foreground.
 */
package com.android.dict.activity.dict;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class CameraCaptureActivity extends Activity {

	private CameraPreview preview;
	Camera camera;
	int cameraId;
	int unusedCounter;
	int initialCameraId=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preview = new CameraPreview(this);
		setContentView(preview);
	}

	@Override
	protected void onPause(){
		super.onPause();

		if(camera!=null){
			// Detach the camera from the preview before releasing it, so the preview stops using
			// the camera object.
			preview.setCamera(null);
			camera.release();
			camera=null;
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		camera=Camera.open();
	    cameraId=initialCameraId;
		preview.setCamera(camera);
	}
	
}

/*
 * Opens one camera, turns its display to match the screen's rotation and picks its largest preview
 * size, then measures itself to show that picture unstretched inside its parent. The holder
 * callbacks bind the camera to the surface and restart the preview. stop() releases the camera and
 * clears mCamera, after which every callback returns early.
 */
package com.garrilio.ultrasound.scanner;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Live preview of one camera, sized to fit its parent while keeping the preview's aspect ratio.
 * ScanActivity adds it to cameraView and calls stop() before removing it.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	public enum LayoutMode {
		FitToParent
	}

	/**
	 * Package-visible; stop() sets it to null, and each callback checks for null before use.
	 */
	Camera mCamera;
	private final Camera.Size mPreviewSize;
	/** True when the display shows the camera turned by 90 or 270 degrees. */
	private final boolean mTurned;

	public CameraPreview(Activity activity, int cameraId, LayoutMode mode) {
		super(activity);
		mCamera = Camera.open(cameraId);

		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
		// Back camera with sensor at 90 on an unrotated screen: (90 - 0 + 360) % 360 = 90. A front
		// camera is mirrored, so orientation 270 with rotation 0 gives (360 - 270) % 360 = 90.
		int turn = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
				? (360 - (info.orientation + degrees) % 360) % 360
				: (info.orientation - degrees + 360) % 360;
		mCamera.setDisplayOrientation(turn);
		mTurned = turn % 180 != 0;

		Camera.Parameters parameters = mCamera.getParameters();
		// Keeps the size with the largest pixel area; on equal areas the first listed wins, since
		// the comparison is strict.
		Camera.Size largest = null;
		for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
			if (largest == null || size.width * size.height > largest.width * largest.height) {
				largest = size;
			}
		}
		mPreviewSize = largest;
		parameters.setPreviewSize(largest.width, largest.height);
		mCamera.setParameters(parameters);

		getHolder().addCallback(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		float ratio = mTurned ? (float) mPreviewSize.height / mPreviewSize.width
				: (float) mPreviewSize.width / mPreviewSize.height;
		// ratio is width over height as shown on screen: 640x480 turned gives 0.75, so a 1080x1920
		// parent has 1080 < 1440 and the height becomes round(1080 / 0.75) = 1440.
		if (width < height * ratio) {
			height = Math.round(width / ratio);
		} else {
			width = Math.round(height * ratio);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mCamera == null) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			Log.e("CameraPreview", "No preview display", e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCamera == null) {
			return;
		}
		// Stopping first lets the preview restart on the surface's new size.
		mCamera.stopPreview();
		mCamera.startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			mCamera.stopPreview();
		}
	}

	/** Stops the preview and releases the camera; later calls do nothing. */
	public void stop() {
		if (mCamera == null) {
			return;
		}
		mCamera.stopPreview();
		mCamera.release();
		mCamera = null;
	}

}

/*
 * Robolectric tests of the scan screen, run on a back camera and on media players whose every clip
 * lasts 150 ms. Each test sets the shared code and builds ScanActivity, then taps the dialog's OK.
 * tapOk fires the surface callbacks that the test surface doesn't fire itself. Tests then advance
 * the main looper's clock to step through the timed scan: sounds, then release of the preview and
 * players, then ResultActivity at 7100 ms. Back and leaving the screen must cut that sequence
 * short.
 */
package com.garrilio.ultrasound.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

	private int soundsPlayed;

	@Before
	public void setUpTheDevice() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		// With sensor orientation 90 and screen rotation 0, CameraPreview computes a display turn
		// of 90.
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		// Each clip's data source counts as one sound played, and each clip reports 150 ms
		// duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			soundsPlayed++;
			return new ShadowMediaPlayer.MediaInfo(150, 0);
		});
	}

	private ScanActivity start(int code) {
		AppHelper.btn_selection_pos = code;
		return Robolectric.setupActivity(ScanActivity.class);
	}

	private static void idleFor(long millis) {
		// Moves the main looper's clock forward and runs every message due within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Taps OK and lets the preview's surface come up, as the system would. */
	private static CameraPreview tapOk(Dialog dialog) {
		dialog.findViewById(R.id.ok).performClick();
		// cameraView is static, so it is read through the class; OK must have added the preview as
		// its first child.
		CameraPreview preview = (CameraPreview) ScanActivity.cameraView.getChildAt(0);
		FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// Calls surfaceCreated then surfaceChanged in the system's order, which binds the camera
		// and starts its preview.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 480, 640);
		}
		return preview;
	}

	@Test
	public void theDialogShowsThePictureOfTheChosenPart() {
		start(7);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog can't be cancelled, so OK is the only way on.
		assertFalse(shadowOf(dialog).isCancelable());
		ImageView bg = (ImageView) dialog.findViewById(R.id.bg_main);
		assertEquals(R.drawable.chest_sentence, shadowOf(bg.getBackground()).getCreatedFromResId());

		start(3);
		bg = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.bg_main);
		// Code 3 sets no background on bg_main.
		assertNull(bg.getBackground());
	}

	@Test
	public void okScansWithSoundThenShowsTheResult() {
		ScanActivity activity = start(2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View bar = activity.findViewById(R.id.scanningbar);
		assertEquals(View.GONE, bar.getVisibility());

		CameraPreview preview = tapOk(dialog);
		Camera camera = preview.mCamera;
		assertFalse(dialog.isShowing());
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertTrue(shadowOf(camera).isPreviewing());

		idleFor(2100);
		// The largest preview size, 640x480, turned upright and fitted into the parent.
		assertEquals(90, shadowOf(camera).getDisplayOrientation());
		assertEquals(640, camera.getParameters().getPreviewSize().width);
		assertEquals(ScanActivity.cameraView.getHeight(), preview.getHeight());
		// The 640x480 preview turned gives ratio 0.75; this parent is wide enough that the height
		// is kept, so the width is round(height * 480 / 640).
		assertEquals(Math.round(preview.getHeight() * 480f / 640), preview.getWidth());
		assertEquals(3, soundsPlayed);
		assertTrue(activity.scanSound.isPlaying());
		assertNull(shadowOf(activity).getNextStartedActivity());

		MediaPlayer earlier = activity.scanSound;
		// 2100 + 4000 + 1000 = 7100 ms in all: by then both players are released, the preview is
		// removed, its camera is released and ResultActivity is started.
		idleFor(4000);
		MediaPlayer last = activity.scanSound;
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(earlier).getState());
		idleFor(1000);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
		assertEquals(0, ScanActivity.cameraView.getChildCount());
		assertTrue(shadowOf(camera).isReleased());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// stopanimation is static and must hide the scanning bar again.
		ScanActivity.stopanimation();
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void backDuringTheScanStopsItWithoutAResult() {
		ScanActivity activity = start(9);
		Camera camera = tapOk(ShadowDialog.getLatestDialog()).mCamera;
		idleFor(1500);
		MediaPlayer player = activity.scanSound;

		activity.onBackPressed();
		// 10000 ms is well past the 7100 ms the scan takes, so a result started late would show up
		// here.
		idleFor(10000);

		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(0, ScanActivity.cameraView.getChildCount());
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void leavingDuringTheScanReleasesItAndReturningScansAgain() {
		AppHelper.btn_selection_pos = 4;
		ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
		ScanActivity activity = controller.get();
		Camera camera = tapOk(ShadowDialog.getLatestDialog()).mCamera;
		idleFor(1500);
		MediaPlayer player = activity.scanSound;

		// Pausing and stopping mid-scan must release the camera and the player at once.
		controller.pause().stop();
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		idleFor(10000);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Returning must add a preview with a newly opened camera and scan from the start, so a
		// full 7100 ms reaches ResultActivity.
		controller.restart().resume();
		CameraPreview preview = (CameraPreview) ScanActivity.cameraView.getChildAt(0);
		assertFalse(shadowOf(preview.mCamera).isReleased());
		idleFor(7100);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
	}
}

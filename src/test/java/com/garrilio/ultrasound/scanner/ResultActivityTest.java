/*
 * Robolectric tests of the result screen. Each test sets the shared body-part code and builds
 * ResultActivity, then checks the picture shown or clicks share or home and reads the intent
 * Robolectric recorded. The gallery test registers a content provider under the media authority,
 * so that getImageUri's insert and file write reach an object the test can inspect.
 */
package com.garrilio.ultrasound.scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

	@After
	public void noFill() {
		// fill is static, so it is reset after each test to keep a filled ad from carrying into
		// the next test.
		InterstitialAd.fill = false;
	}

	private static ResultActivity start(int code) {
		// The code is set before setupActivity, which runs the activity's creation, so the
		// activity sees this code and not one left by an earlier test.
		AppHelper.btn_selection_pos = code;
		return Robolectric.setupActivity(ResultActivity.class);
	}

	private static Bitmap shown(ResultActivity activity) {
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.result_img)).getDrawable();
		// Null when the ImageView has no drawable, as the tests expect for code 3.
		return drawable == null ? null : drawable.getBitmap();
	}

	@Test
	public void showsThePictureOfTheChosenPart() {
		Bitmap shown = shown(start(6));
		// getCreatedFromResId names the resource the shown bitmap was decoded from.
		assertEquals(R.drawable.liver_pg, shadowOf(shown).getCreatedFromResId());

		assertNull(shown(start(3)));
	}

	@Test
	public void shareSendsThePictureAsAPngFromTheCache() {
		ResultActivity activity = start(8);
		activity.findViewById(R.id.share_btn).performClick();

		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/png", sent.getType());
		File file = new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(activity.getCacheDir(), file.getParentFile());
		// A name made of digits plus .png, inside the cache directory and non-empty, shows the
		// bitmap was actually written there.
		assertTrue(file.getName().matches("\\d+\\.png"));
		assertTrue(file.length() > 0);
	}

	@Test
	public void shareWithoutAPictureSendsNothing() {
		ResultActivity activity = start(3);
		activity.findViewById(R.id.share_btn).performClick();
		// getNextStartedActivity returns null when nothing was started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void homeReturnsToTheMainScreenWithOrWithoutTheInterstitial() {
		// Runs once with no ad and once with a loaded ad, whose show() calls onAdClosed at once;
		// both paths must start MainActivity exactly once and finish.
		for (boolean fill : new boolean[] {false, true}) {
			InterstitialAd.fill = fill;
			ResultActivity activity = start(1);
			assertEquals(fill, activity.admob_interstitial.isLoaded());

			activity.findViewById(R.id.home_btn).performClick();

			assertFalse(activity.admob_interstitial.isLoaded());
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			// A second null proves the ad-closed path and the direct path did not both start
			// MainActivity.
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void getImageUriSavesThePictureToTheGallery() throws IOException {
		// The media authority routes getImageUri's insert and openFile calls to this provider
		// instance.
		Gallery gallery = Robolectric.setupContentProvider(Gallery.class, "media");
		ResultActivity activity = start(5);

		Uri uri = activity.getImageUri(activity, shown(activity));

		// getImageUri must return exactly the Uri that insert produced.
		assertEquals(gallery.saved, uri);
		byte[] jpeg = Files.readAllBytes(gallery.file.toPath());
		assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, new byte[] {jpeg[0], jpeg[1]});
	}

	/** Robolectric has no media provider: this one keeps the one picture written to it. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by insert to the inserted Uri with id 1 appended.
		 */
		Uri saved;
		/**
		 * A new temp file is created on each openFile call, and only the last one is kept.
		 */
		File file;

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			saved = ContentUris.withAppendedId(uri, 1);
			return saved;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			try {
				file = File.createTempFile("gallery", ".jpg");
			} catch (IOException e) {
				// openFile may only throw FileNotFoundException, so the IOException's message is
				// carried over into one.
				throw new java.io.FileNotFoundException(e.getMessage());
			}
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			// Reports one row updated, so any update after the write succeeds.
			return 1;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}

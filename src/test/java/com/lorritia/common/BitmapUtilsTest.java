/*
 * Checks BitmapUtils under Robolectric with native graphics, so bitmaps, JPEG files and EXIF tags
 * are real. Covers fit-scaling, EXIF orientation degrees, clockwise turning, and path and
 * orientation lookup through a content provider.
 */
package com.lorritia.common;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {

	private static Bitmap bitmap(int w, int h) {
		return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void scaleFitsWithinTheLimitsWhicheverSideIsLonger() {
		// For 400x1600 into 800x800 the ratio is min(2, 0.5) = 0.5, giving 200x800. The wide case
		// mirrors it.
		Bitmap tall = BitmapUtils.scale(bitmap(400, 1600), 800, 800);
		assertEquals(200, tall.getWidth());
		assertEquals(800, tall.getHeight());
		Bitmap wide = BitmapUtils.scale(bitmap(1600, 400), 800, 800);
		assertEquals(800, wide.getWidth());
		assertEquals(200, wide.getHeight());
		// For 800x50 the ratio is min(1, 16) = 1, so the same bitmap comes back and must not be
		// recycled.
		Bitmap fits = bitmap(800, 50);
		assertSame(fits, BitmapUtils.scale(fits, 800, 800));
		assertFalse(fits.isRecycled());
	}

	@Test
	public void exifOrientationGivesTheDegreesToTurn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File file = new File(app.getCacheDir(), "a.jpg");
		BitmapUtils.save(bitmap(4, 4), file.getPath(), Bitmap.CompressFormat.JPEG, 90);
		assertEquals(0, BitmapUtils.getBitmapOrientation(file.getPath()));
		// Tags 6, 3 and 8 must give 90, 180 and 270 in turn. Each pass rewrites the tag in the
		// same JPEG.
		String[] tags = {"6", "3", "8"};
		for (int i = 0; i < 3; i++) {
			ExifInterface exif = new ExifInterface(file.getPath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, tags[i]);
			exif.saveAttributes();
			assertEquals(90 * (i + 1), BitmapUtils.getBitmapOrientation(file.getPath()));
		}
		// The loop leaves tag 8 in place, so the file: URI goes to the EXIF reader and yields 270.
		assertEquals(270, BitmapUtils.getBitmapOrientation(app, Uri.fromFile(file)));
		// A missing file makes the EXIF read fail, and the failure is expected to come back as 0.
		assertEquals(0, BitmapUtils.getBitmapOrientation(file.getPath() + "-none"));
	}

	@Test
	public void adjustBitmapOrientationTurnsClockwise() {
		// These are where pixel (0,0) of a 3x2 bitmap lands after a clockwise turn. At 90 degrees
		// the result is 2x3 with the pixel at (1,0). At 180 it stays 3x2 with the pixel at (2,1).
		// At 270 the pixel is at (0,2).
		int[][] marked = {{1, 0}, {2, 1}, {0, 2}};
		for (int i = 0; i < 3; i++) {
			Bitmap b = bitmap(3, 2);
			b.setPixel(0, 0, Color.RED);
			Bitmap turned = BitmapUtils.adjustBitmapOrientation(b, 90 * (i + 1));
			assertEquals(i == 1 ? 3 : 2, turned.getWidth());
			assertEquals(Color.RED, turned.getPixel(marked[i][0], marked[i][1]));
		}
		Bitmap b = bitmap(3, 2);
		assertSame(b, BitmapUtils.adjustBitmapOrientation(b, 0));
	}

	@Test
	public void contentUriGivesThePathAndOrientationItsProviderHolds() {
		Robolectric.setupContentProvider(Media.class, "media.test");
		Application app = RuntimeEnvironment.getApplication();
		Uri uri = Uri.parse("content://media.test/1");
		assertEquals("/x/a.jpg", BitmapUtils.getImgPahtFromUri(app, uri));
		assertEquals(90, BitmapUtils.getBitmapOrientation(app, uri));
		Uri none = Uri.parse("content://media.test/none");
		assertNull(BitmapUtils.getImgPahtFromUri(app, none));
		assertEquals(0, BitmapUtils.getBitmapOrientation(app, none));
		assertEquals("/x/a.jpg", BitmapUtils.getImgPahtFromUri(app, Uri.parse("file:///x/a.jpg")));
	}

	/**
	 * Answers each query with one row for the asked column: a fixed path for DATA and 90 for
	 * anything else. The /none path gets an empty cursor, so moveToFirst fails and the lookups
	 * fall back to null and 0.
	 */
	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(p);
			if (!u.getPath().equals("/none"))
				c.addRow(new Object[] {p[0].equals(MediaStore.Images.Media.DATA) ? "/x/a.jpg" : 90});
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}
}

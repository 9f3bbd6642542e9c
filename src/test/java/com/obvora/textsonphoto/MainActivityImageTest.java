/*
 * Checks, under Robolectric with native graphics, how MainActivity turns an album or camera photo
 * into a scaled, turned background. It also checks how sharing and saving write the composed
 * image, and that a failed write shows the error toast. The bare helper calls come from
 * MainActivityTest through the static import.
 */
package com.obvora.textsonphoto;

import static com.obvora.textsonphoto.MainActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.lorritia.common.BitmapUtils;
import com.obvora.textsonphoto.entity.TextEntity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowResolveInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityImageTest {

	/**
	 * Each test gets a fresh activity, its background view and the Pictures/TextOnPhoto folder the
	 * images are checked in.
	 */
	MainActivity a = start();
	ImageView bg = a.findViewById(R.id.imageview_bg);
	File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TextOnPhoto");

	/**
	 * Registered under MediaStore's authority for the camera case. Its call answers with a file:
	 * URI under EXTRA_STREAM for the path passed as arg.
	 */
	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		public Bundle call(String m, String arg, Bundle e) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Writes a 1700x900 JPEG, red on the left half and blue on the right, tagged with EXIF
	 * orientation 6, which means a quarter clockwise turn.
	 */
	static void jpeg(File f) throws Exception {
		Bitmap b = Bitmap.createBitmap(1700, 900, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.BLUE);
		c.clipRect(0, 0, 850, 900);
		c.drawColor(Color.RED);
		BitmapUtils.save(b, f.getPath(), Bitmap.CompressFormat.JPEG, 100);
		ExifInterface exif = new ExifInterface(f.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
		exif.saveAttributes();
	}

	Bitmap background() {
		return ((BitmapDrawable) bg.getDrawable()).getBitmap();
	}

	void picked(Intent data) throws Exception {
		pick(a, Activity.RESULT_OK, data);
		done();
		// Bytes 1 to 3 of the saved file must read PNG, part of the PNG signature.
		assertEquals("PNG", new String(Files.readAllBytes(new File(dir, "TextOnPhoto.png").toPath()), 1, 3));
		Bitmap b = background();
		// The turned 900x1700 image scaled by 800/1700 gives 424x800, since 900 × 0.47 rounds to
		// 424.
		assertEquals("424x800", b.getWidth() + "x" + b.getHeight());
		// After the quarter turn the red left half is on top and the blue right half is below, so
		// a pixel near the top must be red and one near the bottom blue.
		assertTrue(Color.red(b.getPixel(212, 100)) > 200 && Color.blue(b.getPixel(212, 700)) > 200);
		// Clears the background so that the next pick is checked afresh.
		bg.setImageDrawable(null);
	}

	@Test
	public void albumAndCameraPhotosBecomeTheBackgroundScaledAndTurned() throws Exception {
		File album = new File(a.getCacheDir(), "album.jpg");
		jpeg(album);
		// Registers an album picker for ACTION_PICK of images, so the Album choice resolves.
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"),
				ShadowResolveInfo.newResolveInfo("Album", "album"));
		photo(a, "Album");
		picked(new Intent().setData(Uri.fromFile(album)));

		shadowOf(a.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
				ShadowResolveInfo.newResolveInfo("Camera", "camera"));
		// The camera path needs the camera feature, a capture activity and this provider under
		// MediaStore's authority.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		photo(a, "Camera");
		// Takes the capture intent out of the chooser that was started and writes the photo where
		// its EXTRA_OUTPUT points.
		Intent camera = shadowOf(a).peekNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
		jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// A camera result carries no data intent, so null is passed.
		picked(null);
	}

	/**
	 * Two colours count as near when their RGB channels differ by less than 12 in total, which
	 * leaves room for compression drift.
	 */
	static boolean near(int p, int c) {
		return Math.abs(Color.red(p) - Color.red(c)) + Math.abs(Color.green(p) - Color.green(c)) + Math.abs(Color.blue(p) - Color.blue(c)) < 12;
	}

	/**
	 * The composed image must keep the background colour at two opposite corners and differ from
	 * it in more than 20 pixels, where the text was drawn.
	 */
	void composed(File f) {
		Bitmap b = BitmapFactory.decodeFile(f.getPath());
		int c = background().getPixel(0, 0), w = b.getWidth(), h = b.getHeight(), text = 0;
		assertTrue(near(b.getPixel(0, 0), c) && near(b.getPixel(w - 1, h - 1), c));
		for (int i = 0; i < w * h; i++) {
			text += near(b.getPixel(i % w, i / w), c) ? 0 : 1;
		}
		assertTrue(text > 20);
	}

	void compose(String button) throws Exception {
		tap(a, "Text");
		// Returns a red WWW text as the result of the Text screen.
		pick(a, Activity.RESULT_OK, new Intent().putExtra("data", new TextEntity("WWW", Color.RED, Color.RED, "system_default")));
		ShadowLooper.idleMainLooper();
		tap(a, "Share");
		tap(a, button);
		done();
	}

	@Test
	public void shareSendsTheComposedImage() throws Exception {
		compose("Share");
		File f = new File(dir, "ShareTextOnPhoto.png");
		Intent send = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(f), send.getParcelableExtra(Intent.EXTRA_STREAM));
		composed(f);
	}

	@Test
	public void saveWritesTheComposedImageToTheCameraAlbum() throws Exception {
		compose("Save");
		composed(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles()[0]);
		toast(a, R.string.msg_save);
	}

	@Test
	public void aShareThatCannotBeWrittenToastsTheError() throws Exception {
		// A folder in place of the share file makes its write fail.
		new File(dir, "ShareTextOnPhoto.png").mkdirs();
		compose("Share");
		toast(a, R.string.msg_save_image_error);
	}

	@Test
	public void aSaveThatCannotBeWrittenToastsTheError() throws Exception {
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		// A plain file named Camera blocks the DCIM/Camera folder, so the save fails.
		new File(dcim, "Camera").createNewFile();
		compose("Save");
		toast(a, R.string.msg_save_image_error);
	}
}

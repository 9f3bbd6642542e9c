package com.lorritia.common;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * The file path behind a file: URI, or the DATA column of a media content: URI (null when the
	 * provider has none).
	 */
	public static String getImgPahtFromUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return queryFirst(context, uri, MediaStore.Images.Media.DATA);
	}

	/**
	 * Degrees from the ORIENTATION column of a media content: URI; a file: URI is read from the
	 * file's EXIF.
	 */
	public static int getBitmapOrientation(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return getBitmapOrientation(uri.getPath());
		}
		String degrees = queryFirst(context, uri, MediaStore.Images.ImageColumns.ORIENTATION);
		return degrees == null ? 0 : Integer.parseInt(degrees);
	}

	/**
	 * The column's value in the first row the URI's provider answers, or null.
	 */
	private static String queryFirst(Context context, Uri uri, String column) {
		String value = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { column }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				value = cursor.getString(0);
			}
			cursor.close();
		}
		return value;
	}

	/**
	 * Degrees the image must be turned clockwise, from its EXIF orientation; 0 when it has none.
	 */
	public static int getBitmapOrientation(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
		}
		return 0;
	}

	/**
	 * Decodes at the largest power-of-two reduction that still covers maxWidth by maxHeight.
	 */
	public static Bitmap decodeBitmapFromFile(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= maxWidth
				&& options.outHeight / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Shrinks the bitmap, keeping its proportions, to fit within maxWidth by maxHeight; a bitmap
	 * that already fits is returned as it is.
	 */
	public static Bitmap scale(Bitmap bitmap, int maxWidth, int maxHeight) {
		float ratio = Math.min((float) maxWidth / bitmap.getWidth(),
				(float) maxHeight / bitmap.getHeight());
		if (ratio >= 1) {
			return bitmap;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
				Math.round(bitmap.getHeight() * ratio), true);
		recycleBitmap(bitmap);
		return scaled;
	}

	/**
	 * Turns the bitmap clockwise by degrees.
	 */
	public static Bitmap adjustBitmapOrientation(Bitmap bitmap, int degrees) {
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
				matrix, true);
		recycleBitmap(bitmap);
		return rotated;
	}

	public static void save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality)
			throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			if (!bitmap.compress(format, quality, out)) {
				throw new IOException("cannot compress to " + path);
			}
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * Saves the bitmap as a PNG in the camera album (DCIM/Camera) and has the media scanner add
	 * it; returns the file, or null when it cannot be written.
	 */
	public static File saveToCamera(Context context, Bitmap bitmap) {
		File file = FileUtils.getExtStorageDCIMFile("Camera", "IMG_" + System.currentTimeMillis() + ".png");
		try {
			save(bitmap, file.getAbsolutePath(), Bitmap.CompressFormat.PNG, 100);
		} catch (IOException e) {
			return null;
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return file;
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static Bitmap getRoundedCornerBitmap(int width, int height, int[] rgb) {
		return getRoundedCornerBitmap(width, height, Color.rgb(rgb[0], rgb[1], rgb[2]));
	}

	/**
	 * A width by height swatch of the colour with corners rounded by a quarter of its shorter side.
	 */
	public static Bitmap getRoundedCornerBitmap(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		float radius = Math.min(width, height) / 4f;
		new Canvas(bitmap).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		return bitmap;
	}
}

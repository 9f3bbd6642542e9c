/*
 * Lets an Activity get a picture from a camera or gallery app, then decodes it within size bounds,
 * corrects its rotation and saves it as PNG to a caller-given file. Start with
 * takePictureFromCamera or takePictureFromAlbum, then forward the Activity's onActivityResult to
 * handleRootActivityResultIntent with the same tmpFile. Image work runs on a new thread, and each
 * outcome is posted as an ErrorType message to handler, which dismisses the progress dialog and
 * then calls CallBack or shows a toast. filePath is shared across these steps: it is the camera
 * output path, is briefly replaced by the gallery image path, and is reset to tmpFile before
 * saving.
 */
package com.lorritia.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class LeyiImagePicker {
	/**
	 * These codes must reach handleRootActivityResultIntent unchanged. With RESULT_OK, other codes
	 * are ignored there.
	 */
	public final static int REQUEST_TAKE_FROM_CAMERA = 10086;
	public final static int REQUEST_TAKE_FROM_ALBUM = 10087;
	public enum ErrorType{NONE, NO_CAMERA_DEVICE, NO_CAMERA_APP_FOUND, NO_ALBUM_APP_FOUND, SAVE_IMAGE_FAILED, CANCEL};
	/**
	 * The default bound used for both decoding and scaling is 800 by 800; the setters change it.
	 */
	public final static int DEFAULT_MAX_OUTPUT_WIDTH = 800;
	public final static int DEFAULT_MAX_OUTPUT_HEIGHT = 800;
	
	private Activity rootActivity;
	private ProgressDialog progressDialog;
	private CallBack callback;
	private int maxOutputWidth;
	private int maxOutputHeight;
	private String filePath="";
	
	public LeyiImagePicker(Activity rootActivity, CallBack callback){
		this.rootActivity = rootActivity;
		this.callback = callback;
		this.maxOutputWidth = DEFAULT_MAX_OUTPUT_WIDTH;
		this.maxOutputHeight = DEFAULT_MAX_OUTPUT_HEIGHT;
	}
	
	/**
	 * Reused for every send, but each send first takes a fresh Message from obtainMessage.
	 */
	private Message message;
	/**
	 * Built with the no-Looper constructor, so it is bound to the constructing thread's Looper.
	 * Callbacks, toasts and the dialog dismissal run on that thread, and the worker thread reaches
	 * them only through this handler.
	 */
	private Handler handler = new Handler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			if(progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			// Every sender in this class puts an ErrorType in obj.
			ErrorType errorType=(ErrorType) msg.obj;
			
			switch (errorType) {
			case NONE:
				callback.pictureTaken(filePath);
				break;
				
			case NO_CAMERA_DEVICE:
				PhoneUtils.showToast(rootActivity, R.string.msg_no_camera);
				break;
				
			case NO_CAMERA_APP_FOUND:
				PhoneUtils.showToast(rootActivity, R.string.msg_no_camera_app);
				break;
				
			case NO_ALBUM_APP_FOUND:
				PhoneUtils.showToast(rootActivity, R.string.msg_no_album_app);
				break;
				
			case SAVE_IMAGE_FAILED:
				PhoneUtils.showToast(rootActivity, R.string.msg_save_image_error);
				break;
				
			case CANCEL:
				callback.cancelTakePictrue();
				break;
				
			default:
				break;
			}
			return true;
		}
	});
	
	public void takePictureFromCamera(File tmpFile){
		// Set before the feature check, so the path is recorded even when an error message
		// follows.
		filePath=tmpFile.getAbsolutePath();
		if(PhoneUtils.hasSystemFeature(rootActivity, PackageManager.FEATURE_CAMERA)){
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if(PhoneUtils.resolveActivity(rootActivity, intent)){
				// The camera app writes the full-size image to tmpFile. Later processing reads it
				// back through filePath, which holds the same path.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
				intent = Intent.createChooser(intent, "Take photo from camera");
				rootActivity.startActivityForResult(intent, REQUEST_TAKE_FROM_CAMERA);
			}else{
				message=handler.obtainMessage();
				message.obj=ErrorType.NO_CAMERA_APP_FOUND;
				handler.sendMessage(message);
			}	
		}else{
			message=handler.obtainMessage();
			message.obj=ErrorType.NO_CAMERA_DEVICE;
			handler.sendMessage(message);
		}
	}
	
	public void takePictureFromAlbum(){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent = Intent.createChooser(intent, "Take photo from album");
		if(PhoneUtils.resolveActivity(rootActivity, intent)){
			rootActivity.startActivityForResult(intent, REQUEST_TAKE_FROM_ALBUM);
		}else{
			message=handler.obtainMessage();
			message.obj=ErrorType.NO_ALBUM_APP_FOUND;
			handler.sendMessage(message);
		}
	}
	
	public void handleRootActivityResultIntent(final int requestCode, int resultCode, Intent resultIntent, final File tmpFile){
		// A result other than RESULT_OK becomes CANCEL for any request code, including codes this
		// class did not issue.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == REQUEST_TAKE_FROM_ALBUM||requestCode==REQUEST_TAKE_FROM_CAMERA){
				// Shown on the calling thread and dismissed in handler once the worker posts its
				// result.
				progressDialog = ProgressDialog.show(rootActivity, "", "Waiting...");
				new Thread(new Runnable(){
					@Override
					public void run() {
						int rotate = 0;
						//手机相册
						if(requestCode == REQUEST_TAKE_FROM_ALBUM){
							Uri selectedImageUri = resultIntent.getData();
							filePath = BitmapUtils.getImgPahtFromUri(rootActivity, selectedImageUri);
							rotate = BitmapUtils.getBitmapOrientation(rootActivity, selectedImageUri);
						}
						//拍照
						if(requestCode == REQUEST_TAKE_FROM_CAMERA){
							rotate = BitmapUtils.getBitmapOrientation(filePath);
						}
						
						// Both decoding and scaling receive the current maximum width and height.
						Bitmap origin = BitmapUtils.decodeBitmapFromFile(filePath, maxOutputWidth, maxOutputHeight);
						Bitmap bitmap = BitmapUtils.scale(origin, maxOutputWidth, maxOutputHeight);
						bitmap = BitmapUtils.adjustBitmapOrientation(bitmap, rotate);
						// Output always goes to tmpFile, so a gallery pick is written out as a new
						// file rather than changed in place. CallBack.pictureTaken receives this
						// path.
						filePath = tmpFile.getAbsolutePath();
						try {
							// PNG is lossless, so Bitmap.compress ignores the quality value 80.
							BitmapUtils.save(bitmap, filePath, Bitmap.CompressFormat.PNG, 80);
							Log.e("ImagePicker", "到这里了");
							message=handler.obtainMessage();
							message.obj=ErrorType.NONE;
							handler.sendMessage(message);
						} catch (IOException e) {
							message=handler.obtainMessage();
							message.obj=ErrorType.SAVE_IMAGE_FAILED;
							handler.sendMessage(message);
						}finally{
							// Recycles the processed bitmap whether the save succeeded or threw.
							BitmapUtils.recycleBitmap(bitmap);
						}
					}
				}).start();
			}
		}else{
			//取消拍照或者选择图片
			message=handler.obtainMessage();
			message.obj=ErrorType.CANCEL;
			handler.sendMessage(message);
		}
	}
	

	public int getMaxOutputWidth() {
		return maxOutputWidth;
	}
	public void setMaxOutputWidth(int maxOutputWidth) {
		this.maxOutputWidth = maxOutputWidth;
	}
	public int getMaxOutputHeight() {
		return maxOutputHeight;
	}
	public void setMaxOutputHeight(int maxOutputHeight) {
		this.maxOutputHeight = maxOutputHeight;
	}


	public CallBack getCallback() {
		return callback;
	}
	public void setCallback(CallBack callback) {
		this.callback = callback;
	}


	/**
	 * pictureTaken receives the saved tmpFile path. cancelTakePictrue runs for any result other
	 * than RESULT_OK.
	 */
	public static interface CallBack {
		public abstract void pictureTaken(String path);
		public void cancelTakePictrue();
	}
}

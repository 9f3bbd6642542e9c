/*
 * Builds a photo with text captions on it and exports the result by saving or sharing. The
 * background is a random bundled drawable or an image from the camera or album through the image
 * picker. AddTextActivity returns a TextEntity that either updates the tapped CustomTextView or
 * becomes a new one centred in the main frame. Tapping a text places edit and delete icons around
 * it. A handler runnable hides the toolbar after six seconds of inactivity. Save and share render
 * the frame on a worker thread and report back through handler messages that close the progress
 * dialog.
 */
package com.obvora.textsonphoto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obvora.textsonphoto.entity.TextEntity;
import com.obvora.textsonphoto.widget.CustomTextView;
import com.obvora.textsonphoto.widget.CustomTextView.CustomTextViewListener;
import com.lorritia.common.BitmapUtils;
import com.lorritia.common.FileUtils;
import com.lorritia.common.LeyiImagePicker;
import com.lorritia.common.PhoneUtils;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 * Acts as the click listener for the root content view and every created text view, as the
 * picker's result callback, and as the move listener of each text view.
 */
public class MainActivity extends Activity implements View.OnClickListener,
		LeyiImagePicker.CallBack, CustomTextViewListener {

	/**
	 * Joined with an index from createRandomNum to name a drawable, e.g. index 3 gives
	 * "bg_home_3".
	 */
	private static final String BG_HOME_PREFIX = "bg_home_";
	/**
	 * One request code serves both new and edited text; onActivityResult tells them apart by the
	 * "update" extra.
	 */
	private static final int REQUEST_ADD_TEXT = 0x1234;
	private ImageView imgBg;
	/**
	 * The text view tapped last, which the edit and delete icons act on; it becomes null after a
	 * delete.
	 */
	private CustomTextView currentTextView = null;
	public LeyiImagePicker imagePicker;
	private LinearLayout linearLayoutTakePhoto;
	private LinearLayout linearLayoutSaveSharePhoto;
	/**
	 * Static caches: each animation is loaded on its first use and then reused, so the animationId
	 * passed to later calls has no effect.
	 */
	public static Animation animationFadeIn = null;
	public static Animation animationFadeOut = null;
	private FrameLayout framFrameLayoutMain;
	private RelativeLayout relativeLayoutToolBar;
	private FrameLayout frameLayoutFullScreen;
	/**
	 * Created on the main thread in init, so messages sent from the save and share worker threads
	 * run their toasts and dialog dismissal on the UI thread.
	 */
	private Handler mainHandler;
	private Runnable runnable;
	/**
	 * Six seconds of inactivity before the runnable toggles the toolbar.
	 */
	private static final int delayMs = 6 * 1000;
	private ImageView imgEdit;
	private ImageView imgDelete;

	private static final int WHAT_SHARE_ERROR = 0x1235;
	private static final int WHAT_SAVED = 0x1236;
	private static final int WHAT_DIALOG_CLOSE = 0x1237;
	/**
	 * Created by save or share and set back to null by whichever message dismisses it.
	 */
	private ProgressDialog progressDialog;
	private static Boolean isClick = false;

	private InterstitialAd interstitialAd;
	private String adUnitId = "YOUR_AD_UNIT_ID";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findView();
		init();
		showFullScreenAd();
	}

	private void findView() {
		frameLayoutFullScreen = (FrameLayout) findViewById(android.R.id.content);
		framFrameLayoutMain = (FrameLayout) findViewById(R.id.framlayout_main);
		relativeLayoutToolBar = (RelativeLayout) findViewById(R.id.relativelayout_gongjulan);
		imgBg = (ImageView) findViewById(R.id.imageview_bg);
		linearLayoutTakePhoto = (LinearLayout) findViewById(R.id.linearlayout_takephoto);
		linearLayoutSaveSharePhoto = (LinearLayout) findViewById(R.id.linearlayout_savaSharePhoto);
	}

	private void init() {

		// Chooses one of ten bundled backgrounds at start-up.
		changeBackground(createRandomNum());
		mainHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				int what = msg.what;
				switch (what) {
				case WHAT_SAVED:
					PhoneUtils.showToast(MainActivity.this,
							R.string.msg_save);
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					break;

				case WHAT_SHARE_ERROR:
					PhoneUtils.showToast(MainActivity.this,
							R.string.msg_save_image_error);
					break;
				case WHAT_DIALOG_CLOSE:
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					break;
				}
				// Returning false lets the Handler's own handleMessage run as well.
				return false;
				
				
			}
		});
		// A tap on empty screen area reaches onClick with android.R.id.content.
		frameLayoutFullScreen.setOnClickListener(this);
		runnable = new Runnable() {

			@Override
			public void run() {
				exchangeToolBarState();
			}
		};
		// Starts the first auto-hide countdown for the toolbar.
		mainHandler.postDelayed(runnable, delayMs);
		imagePicker = new LeyiImagePicker(this, this);
		imgEdit = createImageView(R.drawable.img_edit);
		imgDelete = createImageView(R.drawable.img_delete);
		// The icons are added to the frame before any text view, so bringToFront in onClick has to
		// raise them above texts added later.
		addViewToFrameLayout(imgEdit);
		addViewToFrameLayout(imgDelete);
		// The icons stay hidden until a text is tapped.
		showOperate(false);

		imgEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						AddTextActivity.class);
				// Editing does nothing without a selected text; the current entity is passed so
				// AddTextActivity can fill in its fields, and the result returns with "update"
				// set.
				if (currentTextView != null) {
					intent.putExtra("data",
							currentTextView.getTextEntity());
					startActivityForResult(intent, REQUEST_ADD_TEXT);
					// 纪录编辑TextView
					EasyTracker.getTracker().sendEvent(
							"ui_action",
							"btn_press",
							"textViewEdit", null);
				}
			}
		});

		imgDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				framFrameLayoutMain.removeView(currentTextView);
				currentTextView = null;
				showOperate(false);
				// 记录删除TextView
				EasyTracker.getTracker().sendEvent(
						"ui_action",
						"btn_press",
						"textViewDelte", null);
			}
		});
	}

	// 产生一个随机数
	private int createRandomNum() {
		Random random = new Random();
		// Returns a value from 0 to 9 inclusive.
		return random.nextInt(10);
	}

	// 按编号更换一张背景图片
	private void changeBackground(int dstNum) {
		String structure = BG_HOME_PREFIX + dstNum;
		// getIdentifier returns 0 when no drawable has that name.
		int drawbleId = this.getResources().getIdentifier(structure, "drawable",
				this.getPackageName());
		imgBg.setImageResource(drawbleId);
	}

	// 切换拍照选项栏的显示状态
	public void onClickChangeBg(View view) {
		exchangeTakePhotoState(true);
		// Removing the pending runnable before posting it again restarts the full six-second
		// countdown instead of queuing a second hide.
		mainHandler.removeCallbacks(runnable);
		mainHandler.postDelayed(runnable, delayMs);
		// 记录换一张
		EasyTracker
				.getTracker()
				.sendEvent("ui_action",
						"btn_press",
						"changeBackground", null);
	}

	public void onClickTakephotoCamera(View view) {
		// Closes the option panel before the camera opens.
		if (linearLayoutTakePhoto.isShown()) {
			exchangeTakePhotoState(true);
		}
		// The camera writes to a fixed file in external pictures storage; onActivityResult passes
		// the same file back so the picker can read it.
		imagePicker.takePictureFromCamera(FileUtils.getExtStoragePicturesFile(
				APP_TAG, TEMP_NAME));
		// 纪录相机拍照
		EasyTracker.getTracker().sendEvent("ui_action",
				"btn_press",
				"TakephotoFromCamera", null);
	}

	public void onClickTakePhotoAlbum(View view) {
		if (linearLayoutTakePhoto.isShown()) {
			exchangeTakePhotoState(true);
		}
		imagePicker.takePictureFromAlbum();
		// 纪录从相册中选取图片
		EasyTracker.getTracker().sendEvent("ui_action",
				"btn_press",
				"TakePhotoFromAlbum", null);
	}

	public void onClickAddText(View view) {
		Intent intent = new Intent(this, AddTextActivity.class);
		startActivityForResult(intent, REQUEST_ADD_TEXT);
		// 纪录增加文本
		EasyTracker.getTracker().sendEvent("ui_action",
				"btn_press",
				"AddText", null);
	}

	public void onClickShare(View view) {
		// 改变分享和保存的状态
		mainHandler.removeCallbacks(runnable);
		mainHandler.postDelayed(runnable, delayMs);
		exchangeSaveShareState(true);
		// 纪录分享和保存
		EasyTracker
				.getTracker()
				.sendEvent("ui_action",
						"btn_press",
						"menu_shareOrsave", null);
	}

	// 分享图片
	public void onClickSharePhoto(View view) {
		if (linearLayoutSaveSharePhoto.isShown()) {
			exchangeSaveShareState(true);
		}
		// The icons are hidden before the frame is rendered so they do not appear in the exported
		// image.
		showOperate(false);
		// Indeterminate dialog; a WHAT_DIALOG_CLOSE or WHAT_SAVED message dismisses it.
		progressDialog = ProgressDialog.show(this, "Processing...",
				"Wait a moment", true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap = extractBitmapFromUi();
				File file = FileUtils.getExtStoragePicturesFile(APP_TAG,
						SHARE_TEMP_NAME);
				try {
					// PNG is lossless, so the quality value 80 does not change the output.
					BitmapUtils.save(bitmap, file.getAbsolutePath(),
							Bitmap.CompressFormat.PNG, 80);
					bitmap.recycle();
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					intent.setType("image/*");
					// The share chooser receives a file URI for the temporary PNG, which is
					// overwritten on each share.
					startActivity(intent);
				} catch (IOException e) {
					mainHandler.sendEmptyMessage(WHAT_SHARE_ERROR);
				} finally {
					// Runs after both success and IOException, so the dialog always closes once
					// the attempt ends.
					mainHandler.sendEmptyMessage(WHAT_DIALOG_CLOSE);
				}

			}
		}).start();
		// 记录分享
		EasyTracker.getTracker().sendEvent("ui_action",
				"btn_press",
				"share", null);
	}

	// 保存图片
	public void onClickSavePhoto(View view) {
		if (linearLayoutSaveSharePhoto.isShown()) {
			exchangeSaveShareState(true);
		}
		showOperate(false);
		progressDialog = ProgressDialog.show(this, "Processing...",
				"Wait a moment", true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap = extractBitmapFromUi();
				// A null result marks a failed save; this path must send WHAT_DIALOG_CLOSE itself
				// because only WHAT_SAVED dismisses the dialog otherwise.
				if (BitmapUtils.saveToCamera(MainActivity.this, bitmap) == null) {
					mainHandler.sendEmptyMessage(WHAT_SHARE_ERROR);
					mainHandler.sendEmptyMessage(WHAT_DIALOG_CLOSE);
					return;
				}
				mainHandler.sendEmptyMessage(WHAT_SAVED);
			}
		}).start();
		// 记录保存
		EasyTracker.getTracker().sendEvent("ui_action",
				"btn_press",
				"save", null);
	}

	// 完成TakePhoto View 随时显示和隐藏
	public void exchangeTakePhotoState(boolean hasAnim) {
		// isShown also requires every ancestor to be visible, so a hidden parent makes this branch
		// show the panel.
		if (linearLayoutTakePhoto.isShown()) {
			linearLayoutTakePhoto.setVisibility(View.GONE);
			if (hasAnim) {
				fadeOutAnimation(linearLayoutTakePhoto, R.anim.fade_out);
			}

		} else {
			linearLayoutTakePhoto.setVisibility(View.VISIBLE);
			if (hasAnim) {
				fadeInAnimation(linearLayoutTakePhoto, R.anim.fade_in);
			}
			// Showing this panel closes the save and share panel, so at most one of the two is
			// open.
			if (linearLayoutSaveSharePhoto.isShown()) {
				exchangeSaveShareState(true);
			}
		}
	}

	// 切换分享和保存的状态
	public void exchangeSaveShareState(boolean hasAnim) {
		if (linearLayoutSaveSharePhoto.isShown()) {
			linearLayoutSaveSharePhoto.setVisibility(View.GONE);
			if (hasAnim) {
				fadeOutAnimation(linearLayoutSaveSharePhoto, R.anim.fade_out);
			}

		} else {
			// This mirrors exchangeTakePhotoState: opening save and share closes the take-photo
			// panel first.
			if (linearLayoutTakePhoto.isShown()) {
				exchangeTakePhotoState(true);
			}

			linearLayoutSaveSharePhoto.setVisibility(View.VISIBLE);
			if (hasAnim) {
				fadeInAnimation(linearLayoutSaveSharePhoto, R.anim.fade_in);
			}
		}
	}

	public void fadeInAnimation(View view, int animationId) {
		if (view != null) {
			// A missing animation resource leaves the cache null, and the view is shown or hidden
			// without animation.
			if (animationFadeIn == null) {
				try {
					animationFadeIn = AnimationUtils.loadAnimation(this,
							animationId);
				} catch (Resources.NotFoundException e) {
					return;
				}
			}
			view.startAnimation(animationFadeIn);
		}
	}

	public void fadeOutAnimation(View view, int animationId) {
		if (view != null) {
			if (animationFadeOut == null) {
				try {
					animationFadeOut = AnimationUtils.loadAnimation(this,
							animationId);
				} catch (Resources.NotFoundException e) {
					return;
				}
			}
			view.startAnimation(animationFadeOut);
		}
	}

	// 切换工具条的状态
	public void exchangeToolBarState() {
		// When hidden, any pending toggle is cancelled; when shown, a new hide is scheduled. The
		// timer therefore only hides the toolbar, and a tap is needed to show it again.
		if (relativeLayoutToolBar.isShown()) {
			relativeLayoutToolBar.setVisibility(View.GONE);
			mainHandler.removeCallbacks(runnable);
		} else {
			relativeLayoutToolBar.setVisibility(View.VISIBLE);
			mainHandler.postDelayed(runnable, delayMs);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		// A tap on the background toggles the toolbar, closes both panels without animation and
		// hides the icons.
		case android.R.id.content:
			exchangeToolBarState();
			if (linearLayoutTakePhoto.isShown()) {
				exchangeTakePhotoState(false);
			}
			if (linearLayoutSaveSharePhoto.isShown()) {
				exchangeSaveShareState(false);
			}
			showOperate(false);
			break;

		}

		if (v instanceof CustomTextView) {
			currentTextView = (CustomTextView) v;
			CustomTextView myTextView = (CustomTextView) v;
			// 通过缩放中心获取中点
			Point point = myTextView.getCenterPoint();
			// The translation is truncated to whole pixels before use.
			float tx = (int) myTextView.getTranslationX();
			float ty = (int) myTextView.getTranslationY();
			float sx = myTextView.getScaleX();
			// Puts the delete icon just left of the text's left edge as drawn after scaling about
			// its centre. Example: width 200, scale 0.5, tx 100, icon width 40 gives 0.5*200/2 +
			// 100 - 40 = 110, which ends at the visible left edge of 150.
			float deleteLocationX = ((1 - sx) * myTextView.getWidth() / 2) + tx
					- imgDelete.getWidth();
			// Both icons are vertically centred on the text's centre point shifted by its
			// translation.
			float deleteLocationY = point.y + ty - imgDelete.getHeight() / 2;
			PointF deletePointF = restrictedArea(imgDelete, deleteLocationX,
					deleteLocationY);
			imgDelete.setTranslationX(deletePointF.x);
			imgDelete.setTranslationY(deletePointF.y);
			// Puts the edit icon at the scaled right edge. With the same numbers, 100 + 200 -
			// 200*0.5/2 = 250.
			float editLocationX = tx + myTextView.getWidth()
					- myTextView.getWidth() * (1 - sx) / 2;
			float editLocationY = point.y + ty - imgEdit.getHeight() / 2;
			PointF editPointF = restrictedArea(imgEdit, editLocationX,
					editLocationY);
			imgEdit.setTranslationX(editPointF.x);
			imgEdit.setTranslationY(editPointF.y);
			// Raises both icons above the text view that was just tapped.
			bringToFront();
			showOperate(true);
		}

	}

	@Override
	public void pictureTaken(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		imgBg.setImageBitmap(bitmap);
	}

	/**
	 * A cancelled pick keeps the current background.
	 */
	@Override
	public void cancelTakePictrue() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the picker first, with the same temp file the camera used, before
		// add-text results are handled.
		imagePicker.handleRootActivityResultIntent(requestCode, resultCode,
				data, FileUtils.getExtStoragePicturesFile(APP_TAG, TEMP_NAME));
		if (resultCode == RESULT_OK && requestCode == REQUEST_ADD_TEXT) {
			// The "update" extra decides between updating the current text and creating a new
			// view.
			boolean isUpdate = data.getBooleanExtra("update", false);
			TextEntity textEntity = data.getParcelableExtra("data");
			createMyTextView(isUpdate, textEntity);
		}
	}

	/**
	 * 更新当前的MyTextView，或创建一个新的MyTextView
	 */
	private void createMyTextView(boolean isUpdate, TextEntity textEntity) {
		// 更新文字信息
		if (isUpdate) {
			// An update that arrives after the selected text was deleted is dropped.
			if (currentTextView != null) {
				currentTextView.setTextEntity(textEntity);
			}
			// 创建一个新的控件，并添加文字信息
		} else {
			CustomTextView tv = new CustomTextView(this, textEntity);
			addViewToFrameLayout(tv);
			tv.setOnClickListener(this);
			tv.setListener(this);
			// Centring waits until after layout, because the new view has no width until it is
			// measured.
			adjustViewLocation(tv);
		}
	}

	/**
	 * 调整文字的位置在主布局正中
	 */
	private void adjustViewLocation(final View view) {
		// The frame size is read at call time and kept by the listener.
		final int viewWidth = framFrameLayoutMain.getWidth();
		final int viewHeight = framFrameLayoutMain.getHeight();
		ViewTreeObserver vto = view.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener removes itself, so later layouts of the view (for example, after
				// its text changes) do not re-centre it.
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int bitWidth = view.getWidth();
				int bitHeight = view.getHeight();
				// Example: a frame 1080x1500 and a view 400x100 give a translation of (340, 700).
				float defaultX = (viewWidth - bitWidth) / 2f;
				float defaultY = (viewHeight - bitHeight) / 2f;
				view.setTranslationX(defaultX);
				view.setTranslationY(defaultY);
			}
		});

	}

	/**
	 * 创建一个ImageView
	 */
	private ImageView createImageView(int resId) {
		ImageView img = new ImageView(this);
		img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		img.setImageResource(resId);
		return img;

	}

	/**
	 * 添加View到FrameLayout
	 */
	private void addViewToFrameLayout(View view) {
		// Views are placed at the top-left with wrap-content size; translation alone moves them.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		framFrameLayoutMain.addView(view, lp);
	}

	private void showOperate(boolean isShow) {
		if (isShow) {
			imgEdit.setVisibility(View.VISIBLE);
			imgDelete.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icons measured, so onClick can use their real
			// width and height to place them.
			imgEdit.setVisibility(View.INVISIBLE);
			imgDelete.setVisibility(View.INVISIBLE);
		}
	}

	private void bringToFront() {
		imgDelete.bringToFront();
		imgEdit.bringToFront();
		// bringToFront changes child order, and requestLayout makes the frame lay out and draw in
		// the new order.
		framFrameLayoutMain.requestLayout();
	}

	/**
	 * do not move outside the region
	 */
	public PointF restrictedArea(View view, float x, float y) {
		// Clamps a position so the view's box stays within the frame's bounds. The right and
		// bottom checks run last, so they win when the view is larger than the frame. Example:
		// left 0, right 1080, view width 60, x 1050 gives x 1020.
		PointF pointF = new PointF(x, y);
		int mainLeft = framFrameLayoutMain.getLeft();
		int mainTop = framFrameLayoutMain.getTop();
		int mainRight = framFrameLayoutMain.getRight();
		int mainBottom = framFrameLayoutMain.getBottom();
		if (x < mainLeft) {
			pointF.x = mainLeft;
		}
		if (x > mainRight - view.getWidth()) {
			pointF.x = mainRight - view.getWidth();
		}
		if (y < mainTop) {
			pointF.y = mainTop;
		}
		if (y > mainBottom - view.getHeight()) {
			pointF.y = mainBottom - view.getHeight();
		}
		return pointF;
	}

	/**
	 * 移动就隐藏imgEdit和imgDelete
	 */
	@Override
	public void onMove(View view) {
		// Dragging a text hides its icons, because their positions would no longer match the text.
		showOperate(false);
	}

	/**
	 * The icons stay hidden until the text is tapped again.
	 */
	@Override
	public void onMoveDone(View view) {
	}

	/**
	 * 将界面截取为图片，并裁去背景图以外的区域
	 */
	private Bitmap extractBitmapFromUi() {
		int viewWidth = framFrameLayoutMain.getWidth();
		int viewHeight = framFrameLayoutMain.getHeight();
		// The canvas matches the frame size, and the background and then the frame are drawn onto
		// it.
		Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		imgBg.draw(canvas);
		framFrameLayoutMain.draw(canvas);

		// Precondition: the background drawable must be a BitmapDrawable, or this cast throws.
		Bitmap resource = ((BitmapDrawable) imgBg.getDrawable()).getBitmap();
		int bitmapWidth = resource.getWidth();
		int bitmapHeight = resource.getHeight();
		RectF rect = new RectF(0, 0, bitmapWidth, bitmapHeight);
		// Maps the bitmap bounds through the ImageView's matrix to find where the image is
		// displayed, then clips that area to the canvas. Example: a displayed area of
		// (0,480,1080,1020) in a 1080x1500 frame crops from top 481 with height 539.
		imgBg.getImageMatrix().mapRect(rect);
		float left = rect.left < 0 ? 0 : rect.left;
		float top = rect.top < 0 ? 1 : rect.top + 1;
		float right = rect.right > viewWidth ? viewWidth : rect.right;
		float bottom = rect.bottom > viewHeight ? viewHeight : rect.bottom;
		rect.set(left, top, right, bottom);
		Log.e("devlog", " width:" + viewWidth + " height:" + viewHeight
				+ " bitmapWidth:" + bitmapWidth + " bitmapHeight:"
				+ bitmapHeight);
		Log.e("devlog", rect.toString());
		// The final crop keeps only the area covered by the background image.
		bitmap = Bitmap.createBitmap(bitmap, (int) rect.left,
				(int) rect.top, (int) rect.width(), (int) rect.height());
		return bitmap;

	}

	private void showFullScreenAd() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(adUnitId);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		// The interstitial is shown as soon as it finishes loading.
		interstitialAd.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-arms the auto-hide countdown when the activity returns with the toolbar visible.
		if (relativeLayoutToolBar.isShown()) {
			mainHandler.postDelayed(runnable, delayMs);
		}
	}

	
	@Override
	public void onStart() {
	    super.onStart();
	    // Starts analytics for this activity; the session ends in onStop.
	    EasyTracker.getInstance().activityStart(this);  
	}

	@Override
	public void onStop() {
		super.onStop();
	    EasyTracker.getInstance().activityStop(this);  
	}


	/**
	 * Folder name and file names for the camera temp file and the share temp file in external
	 * pictures storage.
	 */
	private static final String APP_TAG = "TextOnPhoto";
	private static final String TEMP_NAME = "TextOnPhoto.png";
	private static final String SHARE_TEMP_NAME = "ShareTextOnPhoto.png";


}

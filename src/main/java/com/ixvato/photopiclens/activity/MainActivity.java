/*
 * Hosts a collage editor. Photos whose paths arrive in the "multi" extra are decoded on background
 * tasks and added as StickerView layers inside mContentRootView, next to clip-art and text layers
 * returned by other screens. stickerViews keeps the layers' stacking order and is updated together
 * with the view group whenever a layer is raised, lowered or removed. currentSticker and
 * textSticker track which photo and text layer is in edit mode. Child screens report back through
 * onActivityResult by request code, and bitmaps travel through static BitmapUtils fields rather
 * than intents. Saving draws mMainFrame into a bitmap on a background task, writes a timestamped
 * JPEG and opens the share screen.
 */
package com.ixvato.photopiclens.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinhnguyen.sticker.view.StickerBase;
import com.chinhnguyen.photopicker.SelectMode;
import com.chinhnguyen.photopicker.intent.PhotoPickerIntent;
import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.IxvatoApplication;
import com.ixvato.photopiclens.bitmap.AlbumLoader;
import com.ixvato.photopiclens.bitmap.BitmapUtils;
import com.ixvato.photopiclens.bitmap.DateFormatter;
import com.ixvato.photopiclens.bitmap.FontManager;
import com.ixvato.photopiclens.bitmap.ImageProcessor;
import com.ixvato.photopiclens.bitmap.KeyboardHelper;
import com.ixvato.photopiclens.bitmap.StorageManager;
import com.ixvato.photopiclens.bitmap.StringUtils;
import com.ixvato.photopiclens.bitmap.ViewAnimator;
import com.ixvato.photopiclens.customview.StickerView;
import com.ixvato.photopiclens.customview.TextStickerView;
import com.ixvato.photopiclens.fragment.EditTextFragment;
import com.ixvato.photopiclens.model.Sticker;

import java.util.ArrayList;
import java.util.Date;

public class MainActivity  extends BaseActivity implements EditTextFragment.EditTextCallbacks{

	@Bind(R.id.rl_content_root)
	RelativeLayout mContentRootView;

	@Bind(R.id.layout_ads)
	RelativeLayout layoutAds;

	@Bind(R.id.main_multi_iv_background)
	ImageView mIvBackground;

	@Bind(R.id.mainFrame)
	FrameLayout mMainFrame;

	@Bind(R.id.main_tv_textsmall)
	TextView mTvMainTextSmall;

	@Bind(R.id.main_layout_edit_this_photo)
	RelativeLayout mLayoutEditThisPhoto;

	@Bind(R.id.fragment_container)
	FrameLayout mLayoutEditTextSticker;


	@Bind(R.id.view_main_edit_this_bt_drop)
	RelativeLayout mLayoutDropSticker;
	@Bind(R.id.view_main_edit_this_bt_rise)
	RelativeLayout mLayoutRiseSticker;

	@Bind(R.id.switch_compat_shadow)
	SwitchCompat mSwitchCompatShadow;
	/**
	 * Created and added to the fragment container in onCreate; its edits come back through the
	 * EditTextCallbacks methods below.
	 */
	EditTextFragment editTextFragment;



	private Context context;
	/**
	 * maxWidth and maxHeight are the decode bounds for photos, set to two thirds of the screen
	 * size in onCreate.
	 */
	public int maxWidth;
	public int maxHeight;
	/**
	 * The photo or clip-art layer targeted by edit, drop, rise, delete and the shadow switch. It
	 * is null until the first layer is added.
	 */
	private StickerView currentSticker;
	/**
	 * A final field with a constant initializer is a compile-time constant, which is what lets
	 * onActivityResult use it as a case label.
	 */
	private final int galleryRequestCode = 101;
	/**
	 * Holds both photo and text layers, bottom first, so the last element is the top layer. Raise,
	 * drop and focus use indexOf on this list.
	 */
	private ArrayList<View> stickerViews = new ArrayList<View>();

	/**
	 * The text layer currently being edited; the fragment callbacks write straight into it. It is
	 * null until the first text layer is added.
	 */
	public TextStickerView textSticker;
	ArrayList<String> imagePaths;
	/**
	 * The path of the photo picked from the gallery, kept so case 1001 can attach it to the new
	 * layer once cropping returns.
	 */
	String photoPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Binding must follow setContentView, and every bound field below is used only after this
		// call.
		ButterKnife.bind(this);
		context = this;

		FontManager.applyFont(this, mTvMainTextSmall);

		EditActivity.mode = 1001;
		mLayoutEditThisPhoto.setVisibility(View.GONE);
		mLayoutEditTextSticker.setVisibility(View.GONE);

		maxWidth = IxvatoApplication.getInstance().screenWidth;
		maxHeight = IxvatoApplication.getInstance().screenHeight;
		// Worked example: a 1080 by 1920 screen gives bounds of 720 by 1280.
		maxWidth = maxWidth * 2 / 3;
		maxHeight = maxHeight * 2 / 3;

		// This starts the background loads; each finished task later adds its layer on the main
		// thread.
		loadImagePaths();

		setupAdView();
		// start edittext
		editTextFragment = EditTextFragment.newInstance();
		// commit runs asynchronously, so the fragment is attached on a later pass of the main
		// thread rather than before onCreate returns.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container,
						editTextFragment).commit();

	}

	public void loadImagePaths() {
		// The launching intent must carry a "multi" string list. With an empty list no task starts
		// and no photo layer is added.
		imagePaths = getIntent().getExtras().getStringArrayList("multi");
		for (int i = 0; i < imagePaths.size(); i++) {
			// Each task receives its own index, so it can find its path and pass a 1-based
			// position on to addPhotoSticker.
			new PhotoLoadTask().execute(i);
		}
	}

	// load photo
	private class PhotoLoadTask extends AsyncTask<Integer, Void, Bitmap> {

		/**
		 * Written in doInBackground and read again in addLoadedPhoto, so each task remembers which
		 * path it loaded.
		 */
		int index = 0;

		@Override
		protected Bitmap doInBackground(Integer... param) {
			Bitmap photoLoad = null;
			try {
				// If decoding or bordering throws, photoLoad stays null, and onPostExecute still
				// passes that null result on to addLoadedPhoto.
				index = param[0];
				Bitmap scaleImg = BitmapUtils.decodeSampledBitmap(imagePaths.get(index), maxWidth,
						maxHeight);
				// The same default border, 7 in Color.WHITE, that addPhotoSticker applies.
				photoLoad = BitmapUtils.addBorder(context, scaleImg, 7, Color.WHITE,
						"");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return photoLoad;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			addLoadedPhoto(result);
		}

		protected void addLoadedPhoto(Bitmap result) {
			try {
				// Passes the total count and a 1-based position, so the third path gives col 3 of
				// imagePaths.size(). false marks a photo, unlike the clip-art and text bitmaps
				// added with true.
				addPhotoSticker(imagePaths.size(), index+1, imagePaths.get(index), result, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The ad area is made visible again on every resume, not only on first start.
		layoutAds.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onDestroy() {
		try {
			// Only the list is cleared; the layer views go away with the activity's view
			// hierarchy.
			if (stickerViews != null) {
				stickerViews.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void setupAdView() {
		LinearLayout adViewArea = (LinearLayout) findViewById(R.id.adViewArea);
		// The banner is loaded into adViewArea through adLoader, which this class uses but does
		// not declare.
		adLoader.loadBannerAd(this, adViewArea);
	}

	@OnClick(R.id.main_menu_bt_add_text)
	void onClickedText() {
		Intent i = new Intent(MainActivity.this, AddText2Activity.class);
		// Request 10000 returns to case 10000, which builds a new text layer from the "text"
		// extra.
		startActivityForResult(i, 10000);
	}

	@Override
	public void onHideRequested() {
		ViewAnimator.hideWithSlideOut(context, mLayoutEditTextSticker);
	}

	/**
	 * These callbacks forward the fragment's edits to textSticker. The panel is only shown from a
	 * text layer's onStickerSelected, so a current text layer exists by the time they fire.
	 */
	@Override
	public void onTextConfirmed(String text) {
		textSticker.setText(text);
	}

	@Override
	public void onFontSelected(Typeface selectedFont) {
		textSticker.setFont(selectedFont);
	}

	@Override
	public void onTextColorChanged(int newColor) {
		textSticker.setTextColor(newColor);
	}

	@Override
	public void onBorderWidthChanged(int newSize) {
		textSticker.setBorderValue(newSize);
	}

	@Override
	public void onBorderColorChanged(int newColor) {
		textSticker.setBorderColor(newColor);
	}

	@OnClick(R.id.main_menu_bt_background)
	void onClickedBackground() {
		Intent i = new Intent(MainActivity.this, BackgroundActivity.class);
		// Request 1006 returns to case 1006, which shows BitmapUtils.backgroundBitmap. A 2001
		// result from any screen tiles that same bitmap instead.
		startActivityForResult(i, 1006);
	}

	@OnClick(R.id.main_menu_bt_sticker)
	void onClickedSticker() {

		Intent i = new Intent(MainActivity.this, StickerActivity.class);
		// Request 1005 returns to case 1005, which adds BitmapUtils.stickerBitmap as a layer if it
		// is non-null.
		startActivityForResult(i, 1005);
	}

	@OnClick(R.id.main_menu_bt_gallery)
	void onClickedGallery() {

		// The current layer leaves edit mode before picking. The picked photo goes through
		// galleryRequestCode and CropActivity, then comes back as request 1001; case 1001 replaces
		// a layer only if that layer reports getFocus().
		setCurrentSticker(null);
		PhotoPickerIntent intent = new PhotoPickerIntent(this);
		intent.setSelectMode(SelectMode.SINGLE);
		startActivityForResult(intent, galleryRequestCode);

	}

	@OnClick(R.id.main_menu_bt_save)
	void onClickedSave() {
		if(currentSticker != null)
			currentSticker.setInEdit(false);
		if(textSticker != null)
			textSticker.setInEdit(false);
			SaveTask task  = new SaveTask();
			// execute returns the task itself, which is what gets passed to showProgressDialog.
			// The dialog is dismissed in onSaved.
			showProgressDialog("Saving...", task.execute("save"));

	}

	@OnClick(R.id.rl_content_root)
	public void screenOnclick(){
		// Tapping the canvas background takes both current layers out of edit mode, hides the
		// keyboard, and closes both edit panels without any animation.
		if (currentSticker != null)
			currentSticker.setInEdit(false);
		if (textSticker != null)
			textSticker.setInEdit(false);

		KeyboardHelper.hideKeyboard(this);
			mLayoutEditThisPhoto.setVisibility(View.GONE);
			mLayoutEditTextSticker.setVisibility(View.GONE);

	}

	@OnClick(R.id.view_main_edit_this_bt_edit)
	public void editPhotoCurrent(){
		// Edits only a focused layer; otherwise the photo panel just slides out. The layer's
		// Sticker detail is sent as the "sticker" extra, and case 1001 reads it back to replace
		// this layer's bitmap.
		if(currentSticker != null && currentSticker.getFocus()){
			try {
				// Decoding starts again from the layer's file, at the same two-thirds bound used
				// on load. Layers made from BitmapUtils.stickerBitmap or textBitmap carry a null
				// path.
				Bitmap scaledBitmap = BitmapUtils.decodeSampledBitmap(currentSticker.getPathPhoto(), maxWidth, maxHeight);
				// The bitmap goes through the static BitmapUtils.sourceBitmap, not the intent.
				// Case 1001 reads the result back from the same field.
				BitmapUtils.sourceBitmap = ImageProcessor.processImage(currentSticker.getPathPhoto(), scaledBitmap);
				Intent intent = new Intent(MainActivity.this, EditActivity.class);
				intent.putExtra("sticker", currentSticker.getStickerViewDetail());
				startActivityForResult(intent, 1001);
			} catch (Exception e) {
				e.printStackTrace();
				showToast("Image processing errors, please exit the camera and try again");
			}
		}else{
			ViewAnimator.hideWithSlideOut(context, mLayoutEditThisPhoto);
		}
	}

	@OnClick(R.id.view_main_edit_photo_back)
	public void backLayoutEditPhotoCurrent(){
			// Ends editing the current layer and slides the photo panel away.
			setCurrentSticker(null);
			ViewAnimator.hideWithSlideOut(context, mLayoutEditThisPhoto);
	}

	@OnClick(R.id.view_main_edit_this_bt_drop)
	public void dropPhotoCurrent(){
		// Moves the current layer to the bottom of both the list and the view group; for example
		// [A, B, C] with C current becomes [C, A, B]. currentSticker must be in stickerViews,
		// since the index returned by indexOf is passed straight to remove.
		int position = stickerViews.indexOf(currentSticker);
		StickerView sticker = (StickerView) stickerViews.remove(position);
		mContentRootView.removeView(currentSticker);
		stickerViews.add(0, sticker);
		mContentRootView.addView(sticker, 0);
		// Once a layer is at the bottom, only the rise button is offered.
		mLayoutDropSticker.setVisibility(View.GONE);
		mLayoutRiseSticker.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.view_main_edit_this_bt_rise)
	public void risePhotoCurrent(){
		// The reverse of drop: the current layer goes to the end of both the list and the view
		// group, which is the top. For example, [C, A, B] with C current becomes [A, B, C].
		int position = stickerViews.indexOf(currentSticker);
		StickerView sticker = (StickerView) stickerViews.remove(position);
		mContentRootView.removeView(currentSticker);
		stickerViews.add(sticker);
		mContentRootView.addView(sticker);
		mLayoutDropSticker.setVisibility(View.VISIBLE);
		mLayoutRiseSticker.setVisibility(View.GONE);
	}

	@OnClick(R.id.view_main_edit_this_bt_delete)
	public void deletePhotoCurrent(){
		// Nothing changes until Yes is pressed. The layer is then released, removed from both the
		// list and the view group, and deselected.
		new AlertDialog.Builder(context).setTitle("Ixvato")
				.setMessage("Do you want to delete this photo?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						currentSticker.release();
						stickerViews.remove(currentSticker);
						mContentRootView.removeView(currentSticker);
						setCurrentSticker(null);
					}
				}).setNegativeButton("No", null).show();
	}

	// save image
	private class SaveTask extends AsyncTask<String, Void, String> {

		/**
		 * The action is set in saveImage on the worker thread and read in onSaved on the main
		 * thread, after AsyncTask hands the result over.
		 */
		String lastAction = "";

		@Override
		protected String doInBackground(String... params) {
			return saveImage(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onSaved(result);
		}


		protected void onSaved(String filePath) {
			super.onPostExecute(filePath);
			dismissProgressDialog();
			// If saveImage returns no path, an error toast is shown. Otherwise, for the "save"
			// action, the path is toasted and passed to ShareActivity as the "Path" extra.
			if (StringUtils.isBlank(filePath)) {
				showToast("Image processing errors, please exit the camera and try again");
			} else {
				try {
					if (lastAction.equalsIgnoreCase("save")) {
						Toast.makeText(MainActivity.this,
								filePath, Toast.LENGTH_LONG).show();
						Intent shareIntent = new Intent(MainActivity.this, ShareActivity.class);
						shareIntent.putExtra("Path", filePath);
						startActivityForResult(shareIntent, 1008);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		protected String saveImage(String... params) {

			String imgPath = null;

			try {
				lastAction = params[0].toString();

				// Captures mMainFrame exactly as it is laid out now, including the background and
				// every layer drawn inside it.
				Bitmap image = captureView(mMainFrame);
				// File names have one-second resolution, in the form yyyyMMddHHmmss.jpg.
				String imgName = DateFormatter.format(new Date(),
						"yyyyMMddHHmmss");
				String imgWithExtension = imgName + ".jpg";
				imgPath = AlbumLoader.saveBitmap(
						StorageManager.getInstance().getIxvatoDir() + "/" + imgWithExtension,
						false, image);
				// The media scan makes the new file visible to other apps; its callback only logs
				// the path.
				MediaScannerConnection.scanFile(MainActivity.this,
						new String[]{imgPath}, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(String path, Uri uri) {
								Log.i("TAG", "Finished scanning " + path);
							}
						});
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Stays null if any step above throws, and onSaved then shows the error toast.
			return imgPath;
		}

	}

	/**
	 * Draws the view into a new ARGB_8888 bitmap of its current size. The view must already be
	 * laid out, because createBitmap rejects a zero width or height.
	 */
	public static Bitmap captureView(View view) {
		Bitmap screenshot = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(screenshot);
		view.draw(c);
		return screenshot;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The OK results are keyed by request code: 101 for the gallery, 1005 for clip-art,
			// 1006 for the background, 1001 for edit or crop, 1007 for a text bitmap, 10000 for a
			// new text layer and 10001 for a text update.
			switch (requestCode) {
				case galleryRequestCode:
					try {
						ArrayList<String> paths = data.getStringArrayListExtra(
								"select_result");
						// Single-select mode is requested, so only the first path is used.
						photoPath = paths.get(0);

						// This decode uses the full screen size rather than the two-thirds bound,
						// and CropActivity reads the result back from this static field.
						BitmapUtils.sourceBitmap = BitmapUtils.decodeSampledBitmap(photoPath,
								IxvatoApplication.getInstance().screenWidth, IxvatoApplication.getInstance().screenHeight);

						Intent intent = new Intent(MainActivity.this, CropActivity.class);
						startActivityForResult(intent, 1001);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					break;
				case 1005:
					try {
						if (BitmapUtils.stickerBitmap != null) {
							addPhotoSticker(1, 1, null, BitmapUtils.stickerBitmap, true);
						}
					} catch (Exception e) {
						try {
							Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					break;
				case 1006:
					try {
						mIvBackground.setImageBitmap(BitmapUtils.backgroundBitmap);
					} catch (Exception e) {
						try {
							Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					break;

				// 1001 is shared by EditActivity (focused sticker) and CropActivity (new photo). A
				// focused sticker gets its bitmap replaced; otherwise, or with no photo sticker yet
				// (this screen rebuilt before its photos load), a new sticker is added.
				case 1001:

					try {
						if (currentSticker != null && currentSticker.getFocus()) {
							// The unshadowed copy is kept so the shadow switch can rebuild the
							// displayed bitmap from it. The displayed bitmap gets a shadow only if
							// the layer's shadow flag is on.
							currentSticker.setBitmapProcessNoShadow(BitmapUtils.sourceBitmap);
							if (!currentSticker.isShadowPhoto()) currentSticker.setBitmapProcessing(BitmapUtils.sourceBitmap);
							else currentSticker.setBitmapProcessing(BitmapUtils.addShadow(BitmapUtils.sourceBitmap));

							if (data.getSerializableExtra("sticker") != null) {
								Sticker sticker = (Sticker) data.getSerializableExtra("sticker");
								currentSticker.setStickerViewDetail(sticker);
							}
						} else {
							if (BitmapUtils.sourceBitmap != null) {
								addPhotoSticker(1, 1, photoPath, BitmapUtils.sourceBitmap, false);
									if (data.getSerializableExtra("sticker") != null) {
										Sticker sticker = (Sticker) data.getSerializableExtra("sticker");
										// addPhotoSticker has just made the new layer current, so
										// the returned detail is applied to that new layer.
										currentSticker.setStickerViewDetail(sticker);
									}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast("Image processing errors, please exit the camera and try again");
					}
					break;

				case 1007:
					try {
						// Adds BitmapUtils.textBitmap as a clip-art style layer, with no path.
						addPhotoSticker(1, 1, null, BitmapUtils.textBitmap, true);
					} catch (Exception e) {
						try {
							Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					break;
				case 10000:
					try {
						// addTextSticker makes the new layer current, so the following setText
						// lands on that same layer.
						addTextSticker(data.getStringExtra("text"));
						textSticker.setText(data.getStringExtra("text"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case 10001:
					try {
						// Updates only the current text layer.
						textSticker.setText(data.getStringExtra("text"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}


		} else {
			try {
				// A 2000 result from a child screen closes this screen as well and passes the same
				// code on to its own caller.
				if (resultCode == 2000) {

					setResult(2000);
					this.finish();

				} else if (resultCode == 2001) {
					try {
						// The background image is cleared, and the bitmap is tiled in both
						// directions as the view's background instead.
						BitmapDrawable drawable = new BitmapDrawable(BitmapUtils.backgroundBitmap);
						drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

						mIvBackground.setImageBitmap(null);
						mIvBackground.setBackgroundDrawable(drawable);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@OnClick(R.id.switch_compat_shadow)
	public void changeShadowImage(){
		try{
			// Each toggle rebuilds the displayed bitmap from the unshadowed copy, so repeated
			// toggling never stacks one shadow on another. With no current layer, the exception is
			// caught and only printed.
			if(currentSticker.isShadowPhoto()){
				currentSticker.setShadowPhoto(false);
				currentSticker.setBitmapProcessing(currentSticker.getBmProcessNoShadow());
			}else{
				currentSticker.setShadowPhoto(true);
				currentSticker.setBitmapProcessing(BitmapUtils.addShadow(currentSticker.getBmProcessNoShadow()));
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the text panel first, then the photo panel, and only asks to leave the
		// screen when neither panel is showing.
		if(mLayoutEditTextSticker.isShown()){
			mLayoutEditTextSticker.setVisibility(View.GONE);
		}else if(mLayoutEditThisPhoto.isShown()){
			mLayoutEditThisPhoto.setVisibility(View.GONE);
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Do you want to back menu?");
			builder.setCancelable(false).setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setNegativeButton("Cancel", null);
			final AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}


	private void addPhotoSticker(int totalPhoto, int col, String pathPhoto, Bitmap resourceBitmap, boolean isSticker) {
		// The layer is sized from the root's measured size. It gets a default 7-wide white border
		// when its detail has none, and it is added on top and made current.
		final StickerView stickerView = new StickerView(this, mContentRootView.getMeasuredWidth(), mContentRootView.getMeasuredHeight());
		if(stickerView.getStickerViewDetail().getBorderSize() <= 0) {
			stickerView.getStickerViewDetail().setBorderSize(7);
			stickerView.getStickerViewDetail().setPatternIndex(Color.WHITE);
		}
		stickerView.setPhoto(totalPhoto, col, pathPhoto, resourceBitmap, isSticker);


		stickerView.setVisibleTop(false);
		stickerView.setVisibleFlip(false);

		stickerView.setOperationListener(new StickerBase.OperationListener() {
			@Override
			public void onDelete() {
				try {
					// When isPhoto is false, deletion waits for confirmation; when it is true, the
					// layer is removed at once.
					if (!stickerView.isPhoto) {
						new AlertDialog.Builder(context).setTitle("Ixvato")
								.setMessage("Do you want to delete this photo?")
								.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										stickerView.release();
										stickerViews.remove(stickerView);
										mContentRootView.removeView(stickerView);
										setCurrentSticker(null);
									}
								}).setNegativeButton("No", null).show();
					}else{
						stickerView.release();
						stickerViews.remove(stickerView);
						mContentRootView.removeView(stickerView);
						setCurrentSticker(null);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onStickerUpdated(StickerBase sticker) {
				try {
					// The selection switches only if a current layer already exists. The shadow
					// switch is then synced to the new layer's flag.
					if (currentSticker != null) {
						currentSticker.setInEdit(false);
						currentSticker = (StickerView) sticker;
						currentSticker.setInEdit(true);
						if (textSticker != null) {
							textSticker.setInEdit(false);
						}
						mSwitchCompatShadow.setChecked(currentSticker.isShadowPhoto());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onStickerFocused(StickerBase sticker) {
				try {
					// Brings the focused layer to the top unless it is already last; for example,
					// [A, B, C] with A focused becomes [B, C, A]. add(size, x) is the same as
					// appending.
					int position = stickerViews.indexOf(sticker);
					if (position != stickerViews.size() - 1) {
						StickerView stickerView = (StickerView) stickerViews.remove(position);
						mContentRootView.removeView(sticker);
						stickerViews.add(stickerViews.size(), stickerView);
						mContentRootView.addView(stickerView);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onStickerSelected(StickerBase sticker) {
				try {
					// A layer whose isPhoto is false opens the photo panel and closes the text
					// panel. The layer is then raised, and only the drop button is shown.
					if (!sticker.isPhoto) {
						mLayoutEditTextSticker.setVisibility(View.GONE);
						ViewAnimator.showWithSlideIn(context, mLayoutEditThisPhoto);

					} else {
						ViewAnimator.hideWithSlideOut(context, mLayoutEditThisPhoto);
					}
					onStickerFocused(sticker);
					mLayoutDropSticker.setVisibility(View.VISIBLE);
					mLayoutRiseSticker.setVisibility(View.GONE);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mContentRootView.addView(stickerView, layoutParams);
		stickerViews.add(stickerView);
		setCurrentSticker(stickerView);
	}

	private void addTextSticker(String text) {
		final TextStickerView textSticker = new TextStickerView(this);
		textSticker.setText(text);
		// The listener reads the field MainActivity.this.textSticker, meaning the current text
		// layer, and not this method's local variable with the same name.
		textSticker.setOperationListener(new TextStickerView.OperationListener() {
			@Override
			public void onDelete() {
				// Deletes only while the current text layer shows its controls, and it also ends
				// photo-layer editing.
				if (MainActivity.this.textSticker.controlsShown) {
					ViewAnimator.hideWithSlideOut(context, mLayoutEditTextSticker);
					stickerViews.remove(MainActivity.this.textSticker);
					mContentRootView.removeView(MainActivity.this.textSticker);
					setCurrentSticker(null);
				}
			}

			@Override
			public void onStickerUpdated(TextStickerView sticker) {

						if (currentSticker != null)
							currentSticker.setInEdit(false);
						// Makes the text layer that fired the callback current; the previous text
						// layer and the photo layer leave edit mode.
						MainActivity.this.textSticker.setInEdit(false);
						MainActivity.this.textSticker = sticker;
						MainActivity.this.textSticker.setInEdit(true);


			}

			@Override
			public void onStickerFocused(TextStickerView sticker) {
				// Raises the layer to the top, as the photo listener does, but only while the
				// current text layer shows its controls.
				if(MainActivity.this.textSticker.controlsShown){
					int position = stickerViews.indexOf(sticker);
					if (position != stickerViews.size() - 1) {
						TextStickerView stickerView = (TextStickerView) stickerViews.remove(position);
						mContentRootView.removeView(stickerView);
						stickerViews.add(stickerViews.size(), stickerView);
						mContentRootView.addView(stickerView);
					}
				}

			}

			@Override
			public void onStickerSelected(TextStickerView sticker) {
				if (editTextFragment != null) {
					editTextFragment.hideEditPanels();
				}
				// Closes any open sub-panels of the fragment, shows the text panel, hides the
				// photo panel, and then raises the layer.
				ViewAnimator.showWithSlideIn(MainActivity.this, mLayoutEditTextSticker);
				mLayoutEditThisPhoto.setVisibility(View.GONE);
				onStickerFocused(sticker);
			}
		});
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mContentRootView.addView(textSticker, layoutParams);
		stickerViews.add(textSticker);
		setCurrentText(textSticker);
	}

	/**
	 * A non-null layer becomes current and editable, and the text layer leaves edit mode. With
	 * null, currentSticker keeps its old reference but leaves edit mode, and the photo panel
	 * slides away.
	 */
	private void setCurrentSticker(StickerView theSticker) {
		try {
			if (currentSticker != null)
				currentSticker.setInEdit(false);
			if(theSticker != null) {
				currentSticker = theSticker;
				if (textSticker != null) {
					textSticker.setInEdit(false);
				}
				currentSticker.setInEdit(true);
			}else{
				currentSticker.setInEdit(false);
				ViewAnimator.hideWithSlideOut(context, mLayoutEditThisPhoto);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Takes both current layers out of edit mode first, so the new text layer is the only one left
	 * editable.
	 */
	private void setCurrentText(TextStickerView theText) {
		try {
			if (currentSticker != null)
				currentSticker.setInEdit(false);
			if (textSticker != null)
				textSticker.setInEdit(false);
			if(theText != null) {
				textSticker = theText;
				textSticker.setInEdit(true);
			}else{
				theText.setInEdit(false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

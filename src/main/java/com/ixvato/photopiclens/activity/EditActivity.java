/*
 * Lets the user restyle the photo held in the shared BitmapUtils.sourceBitmap, then either save it
 * or hand it back, depending on the static mode. Images flow through a chain: the original, then a
 * filtered base, then an effect applied on that base. The result is rendered as shape art in a
 * MaskView, as a shape in a ClipLayout, or as the plain image with an optional patterned border in
 * an ImageView. refreshImage is the single point that re-renders from the current flags and
 * indexes, and it records each choice in the Sticker so that an edit passed in by intent can be
 * restored. Filter, save and blur-capture work runs in AsyncTasks that update the fields, then
 * call back into refreshImage or the result flow.
 */
package com.ixvato.photopiclens.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.IxvatoApplication;
import com.ixvato.photopiclens.bitmap.AlbumLoader;
import com.ixvato.photopiclens.bitmap.BitmapUtils;
import com.ixvato.photopiclens.bitmap.DateFormatter;
import com.ixvato.photopiclens.bitmap.FontManager;
import com.ixvato.photopiclens.bitmap.StorageManager;
import com.ixvato.photopiclens.bitmap.StringUtils;
import com.ixvato.photopiclens.clip.ClipLayout;
import com.ixvato.photopiclens.clip.MaskView;
import com.ixvato.photopiclens.clip.PatternView;
import com.ixvato.photopiclens.clip.ShapeArtView;
import com.ixvato.photopiclens.clip.ShapeView;
import com.ixvato.photopiclens.control.HorizontalListView;
import com.ixvato.photopiclens.effect.EffectUtils;
import com.ixvato.photopiclens.effect.FilterUtils;
import com.ixvato.photopiclens.model.ShapeArt;
import com.ixvato.photopiclens.model.Sticker;

import java.util.Date;

public class EditActivity extends BaseActivity {

    /**
     * Set by the caller before this screen starts and read in initViews, the save task and
     * onDoneClicked. 1000 saves and shares; 1001 returns the edit to MainActivity; 1002 does
     * nothing on done; 1003 shows a square editor over a blurred background and saves a capture of
     * it. Any other value prepares resultBitmap and returns.
     */
    static public int mode = 0;
    ImageView blurImageView;
    TextView smallText;
    ImageButton blurButton;
    LinearLayout blurLayout;

    Sticker sticker;
    private Context context;
    private Paint paint;
    private ImageView editImage;
    /**
     * originalBitmap is the untouched photo and baseBitmap is that photo after the chosen filter.
     * filteredBitmap is baseBitmap after the chosen effect. displayBitmap is whichever of the last
     * two refreshImage picks, before any shape or border is applied.
     */
    private Bitmap baseBitmap, originalBitmap, displayBitmap, filteredBitmap;
    /**
     * Holds the shape or shape art capture made for blurring, kept in a field so onDestroy can
     * recycle it.
     */
    Bitmap processedBitmap;
    /**
     * The bitmap last put into editImage by displayImage, bordered or blurred as shown. It is the
     * image saved or returned when no shape or shape art is chosen.
     */
    private Bitmap resultBitmap;
    private RelativeLayout shapePanel;
    private RelativeLayout shapeArtPanel;
    private LinearLayout patternPanel;
    private LinearLayout borderPanel;
    private HorizontalListView filterList;
    private HorizontalListView effectList;
    private LinearLayout filterTab;
    private LinearLayout effectTab;
    private LinearLayout borderTab, shapeTab, backgroundTab;
    private SeekBar borderSeekBar;
    /**
     * shapeChosen and shapeArtChosen are kept mutually exclusive through clearShapeSelection.
     * filterApplied means displayBitmap comes from filteredBitmap rather than baseBitmap.
     */
    private Boolean shapeChosen = false, patternChosen = false,blurOn=false, shapeArtChosen = false,  filterApplied = false;
    /**
     * effectIndex stays -1 until an effect is picked, and a negative value stops a new filter from
     * re-applying an effect. patternIndex holds a color when patternName is empty, and is 0 when a
     * named pattern is used.
     */
    private int effectIndex = -1, borderSize = 0, patternIndex = -1;
    private RelativeLayout editorLayout;
    private String patternName = "", shapeName = "";
    private RelativeLayout lensLayout;
    private RelativeLayout shapeLayout;
    private ShapeArt selectedShapeArt;
    private MaskView lensEffect;
    private ClipLayout shapeProcessor;
    PatternView patternSelector;
    ShapeArtView shapeArtSelector;
    ShapeView shapeSelector;
    /**
     * Passed to the MaskView when it is first created; set to false in mode 1003.
     */
    Boolean previewEnabled = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing when the process was restarted on this screen: there is nothing to edit.
        if (BitmapUtils.sourceBitmap == null) {
            showToast("Image processing errors, please exit the camera and try again");
            finish();
            return;
        }
        context = this;
        setContentView(R.layout.activity_edit);
        ButterKnife.bind(this);
        setupAd();
        paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        originalBitmap = Bitmap.createBitmap(BitmapUtils.sourceBitmap);
        resultBitmap = Bitmap.createBitmap(BitmapUtils.sourceBitmap);
        // Until a filter or effect is chosen, both stages point at the original, so refreshImage
        // shows the unmodified photo.
        baseBitmap = originalBitmap;
        filteredBitmap = originalBitmap;
        // Must run before the adapters are bound, since it is where filterList and effectList are
        // looked up.
        initViews();
        FilterUtils.bindFilterAdapter(context, filterList);
        EffectUtils.bindEffectThumbs(context, effectList);
        editImage.setImageBitmap(originalBitmap);
        try {
            // An incoming sticker restores a previous edit in this order: shape art, which wins
            // over a plain shape, then border and pattern, then filter and effect, with each of
            // the last paths ending in a refresh.
            if (getIntent().getExtras() != null) {
                sticker = (Sticker) getIntent().getSerializableExtra("sticker");
                if (sticker.getShapeArt() != null) {
                    clearShapeSelection();
                    shapeArtChosen = true;
                    selectedShapeArt = sticker.getShapeArt();
                    // Creates the shape art selector and opens its panel, as if the tool had been
                    // tapped.
                    shapeArtOnclick();
                } else if (!sticker.getShape().equals(""))
                {
                    clearShapeSelection();
                    shapeChosen = true;
                    shapeName = sticker.getShape();
                    shapeOnclick();
                }
                patternIndex = sticker.getPatternIndex();
                borderSize = sticker.getBorderSize();
                patternName = sticker.getPatternName();
                // A stored border size above 0 is what marks the pattern as chosen; a size of 0
                // leaves the border off even when a pattern name or color was stored.
                if (borderSize > 0) {
                    patternChosen = true;
                }
                // With a filter stored, effectIndex is set first so setBaseFilter re-applies that
                // effect on the filtered base before refreshing. With only an effect stored, the
                // effect goes straight onto the original.
                if (sticker.getFilterIndex() > 0) {
                    effectIndex = sticker.getEffectIndex();
                    setBaseFilter(sticker.getFilterIndex());

                } else if (sticker.getEffectIndex() > 0) {
                    filterApplied = true;
                    effectIndex = sticker.getEffectIndex();
                    filteredBitmap = EffectUtils.applyEffect(context, baseBitmap, effectIndex);

                    refreshImage();
                } else {
                    refreshImage();
                }

            } else {
                // A fresh sticker starts recording choices; editImage already shows the original,
                // set above.
                sticker = new Sticker();
            }
        } catch (Exception e) {
            // Any failure during the restore, such as a missing value in the sticker, is only
            // logged, and the remaining steps are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Places a banner ad in the adViewArea container.
     */
    private void setupAd() {
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adViewArea);
        adLoader.loadBannerAd(this,adContainer);
    }

    /**
     * Looks up the views and wires the pattern, effect, filter and border listeners; called once
     * from onCreate before the image is shown. Any exception is only logged, leaving the fields
     * after the failing step null.
     */
    public void initViews() {
        try {
            borderTab = (LinearLayout) findViewById(R.id.view_edit_image_tv_border);
            effectTab = (LinearLayout) findViewById(R.id.view_edit_image_tv_effect);
            filterTab = (LinearLayout) findViewById(R.id.view_edit_image_tv_filter);
            shapeTab = (LinearLayout) findViewById(R.id.view_edit_image_tv_shape);
            backgroundTab = (LinearLayout) findViewById(R.id.view_edit_image_tv_background);
            blurButton = (ImageButton) findViewById(R.id.view_edit_ibt_blur);
            blurLayout = (LinearLayout) findViewById(R.id.view_edit_layout_button_Blur);
            // On API 17 and below, the blur control and the filter tab are removed from the
            // layout.
            if (Build.VERSION.SDK_INT <= 17)
            {
                blurLayout.setVisibility(View.GONE);
                filterTab.setVisibility(View.GONE);
            }
             shapeArtPanel = (RelativeLayout) findViewById(R.id.acti_edit_layout_shape_art);
             shapePanel = (RelativeLayout) findViewById(R.id.acti_edit_layout_shape);
            editorLayout = (RelativeLayout) findViewById(R.id.view_editor_layout_main_editor);
            smallText = (TextView) findViewById(R.id.view_editor_tv_textsmall);
            FontManager.applyFont(this, smallText);
            // Mode 1003 makes the editor a square as wide as the screen and fills the background
            // with the source blurred at radius 10. It also sets previewEnabled to false for the
            // MaskView.
            if (mode == 1003) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(IxvatoApplication.getInstance().screenWidth, IxvatoApplication.getInstance().screenWidth);
                editorLayout.setLayoutParams(layoutParams);
                blurImageView = (ImageView) findViewById(R.id.viewediter_imageview_blur);
                blurImageView.setImageBitmap(BitmapUtils.blur(context, BitmapUtils.sourceBitmap, 10));
                previewEnabled = false;
            } else {
                smallText.setVisibility(View.GONE);
            }
            patternPanel = (LinearLayout) findViewById(R.id.view_crop_ll_pattern);
            // Each callback updates the border state and re-renders at once. Choosing a pattern or
            // color while the width is 0 sets it to 7 so the choice is visible. Choosing none
            // keeps borderSize, so picking a pattern again reuses the old width.
            patternSelector = new PatternView(context, patternPanel, new PatternView.PatternListener() {
                @Override
                public void onPatternSelected(String selected) {
                    patternName = selected;
                    patternIndex = 0;
                    patternChosen = true;
                    if (borderSize == 0) {
                        borderSize = 7;
                    }
                    refreshImage();
                }

                @Override
                public void onColorPicked(int color) {
                    // The color is stored in patternIndex with an empty name, which is how it is
                    // told apart from a named pattern.
                    patternIndex = color;
                    patternName = "";
                    patternChosen = true;
                    if (borderSize == 0) {
                        borderSize = 7;
                    }
                    refreshImage();
                }

                @Override
                public void onNoneSelected() {
                    patternChosen = false;
                    patternName = "";
                    patternIndex = 0;
                    refreshImage();
                }
            });


            borderPanel = (LinearLayout) findViewById(R.id.view_crop_ll_Border);
            // Starts with the pattern panel closed; the call only hides it if it is currently
            // shown.
            hidePatternPanel();
            editImage = (ImageView) findViewById(R.id.viewediter_cropedImageview);
            // Any touch on the image closes the panels. Returning false leaves the touch
            // unconsumed for other handlers.
            editImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideAllPanels();
                    return false;
                }
            });
            lensLayout = (RelativeLayout) findViewById(R.id.view_editor_layout_lens_processing);
            shapeLayout = (RelativeLayout) findViewById(R.id.view_editor_layout_shape_processing);
            filterList = (HorizontalListView) findViewById(R.id.viewCrop_hrz_listview_filter);
            effectList = (HorizontalListView) findViewById(R.id.viewCrop_hrz_listview_Effect);
            // Position 0 means no effect, so the filtered stage is set back to the base. The index
            // is kept here for re-applying after a filter change, and also in the sticker.
            effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    effectIndex = position;
                    filterApplied = true;
                    if (position == 0) {
                        filteredBitmap = baseBitmap;
                    } else {

                        filteredBitmap = EffectUtils.applyEffect(context, baseBitmap, position);
                    }
                    if (sticker != null) {
                        sticker.setEffectIndex(position);
                    }
                    refreshImage();


                }
            });
            // The new filter runs in ApplyFilterTask while a progress dialog shows. filterApplied
            // stays cleared until the task re-applies the effect, if any, on the new base.
            filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    filterApplied = false;
                    if (sticker != null) {
                        sticker.setFilterIndex(position);
                    }

                    showProgressDialog("", new ApplyFilterTask().execute(position));

                }

            });
            borderSeekBar = (SeekBar) findViewById(R.id.seekBar_border_bitmap);
            // The bar runs from 0 to 15, but widths below 2 are raised to 2. So 0 and 1 both give
            // a border of 2, while 10 gives 10.
            borderSeekBar.setMax(15);
            borderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (progress < 2) {
                        progress = 2;
                    }
                    borderSize = progress;
                    refreshImage();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each tab handler opens its own tool and hides the others, leaving only that tool open after
     * a tap.
     */
    @OnClick(R.id.view_edit_image_tv_effect)
    public void effect() {
        hidePatternPanel();
        hideShapePanel();
        hideList(filterList);
        showList(effectList);
        hideShapeArtPanel();
    }

    @OnClick(R.id.view_edit_image_tv_filter)
    public void filter() {
        hidePatternPanel();
        hideShapePanel();
        hideList(effectList);
        showList(filterList);
        hideShapeArtPanel();
    }

    @OnClick(R.id.view_edit_image_tv_background)
    public void background() {
        hideList(filterList);
        hideList(effectList);
        hideShapePanel();
        showPatternPanel();
        hideShapeArtPanel();
    }

    /**
     * Creates the ShapeView on first use and keeps it. An empty shape name from it means no shape;
     * any other name replaces a chosen shape art.
     */
    @OnClick(R.id.view_edit_image_tv_shape)
    public void shapeOnclick() {
        if (shapeSelector == null) {
            shapePanel = (RelativeLayout) findViewById(R.id.acti_edit_layout_shape);
            shapeSelector = new ShapeView(context, shapePanel, new ShapeView.ShapeListener() {
                @Override
                public void onShapeSelected(String shape) {
                    if (!shape.equals("")) {
                        clearShapeSelection();
                        shapeChosen = true;
                        shapeName = shape;
                    } else {
                        shapeChosen = false;
                    }
                    refreshImage();
                }
            });
        }
        hidePatternPanel();
        hideList(filterList);
        hideList(effectList);
        showShapePanel();
        hideShapeArtPanel();
    }

    @OnClick(R.id.view_edit_image_tv_shape_art)
    public void shapeArtOnclick() {
        if (shapeArtSelector == null) {
            shapeArtPanel = (RelativeLayout) findViewById(R.id.acti_edit_layout_shape_art);
            shapeArtSelector = new ShapeArtView(this, shapeArtPanel, new ShapeArtView.ShapeArtListener() {
                @Override
                public void onItemSelected(ShapeArt item) {
                    if (item != null) {
                        clearShapeSelection();
                        shapeArtChosen = true;
                        selectedShapeArt = item;
                    } else {
                        shapeArtChosen = false;
                    }
                    refreshImage();
                }
            });

        }

        hideList(filterList);
        hideList(effectList);
        hideShapePanel();
        hidePatternPanel();
        showShapeArtPanel();
    }

    /**
     * Picks the image to save in the same order as the mode 1001 branch and refreshImage: shape
     * art, then shape, then resultBitmap (the photo with its border, if any). In mode 1003 the
     * whole editor layout is captured instead, blurred background included. The name has
     * one-second resolution, so two saves in the same second get the same name.
     */
    private class SaveImageTask extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null when saving throws, which onSaveFinished reports as an error.
         */
        String savedPath = null;

        protected Void saveImage(Void... params) {
            try {

                String fileName = DateFormatter.format(new Date(), "yyyyMMddHHmmss") + ".png";
                if (mode == 1003) {

                    savedPath = AlbumLoader.saveBitmapToFile(StorageManager.getInstance().getIxvatoDir() + "/" + fileName,
                            captureView(editorLayout));
                } else {
                    if (patternChosen && !shapeArtChosen && !shapeChosen) {
                        savedPath = AlbumLoader.saveBitmapToFile(StorageManager.getInstance().getIxvatoDir() + "/" + fileName,
                                resultBitmap);
                    } else {
                        if (shapeArtChosen) {
                            savedPath = AlbumLoader.saveBitmapToFile(StorageManager.getInstance().getIxvatoDir() + "/" + fileName,
                                    lensEffect.captureBitmap());
                        } else {
                            if (shapeChosen) {
                                savedPath = AlbumLoader.saveBitmapToFile(StorageManager.getInstance().getIxvatoDir() + "/" + fileName,
                                        shapeProcessor.captureBitmap());
                            } else {
                                savedPath = AlbumLoader.saveBitmapToFile(StorageManager.getInstance().getIxvatoDir() + "/" + fileName,
                                        resultBitmap);
                            }

                        }
                    }
                }
                // Tell the media scanner about the new file so that it is immediately available to the user.
                MediaScannerConnection.scanFile(EditActivity.this, new String[]{savedPath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("TAG", "Finished scanning " + path);
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return saveImage(params);

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onSaveFinished(aVoid);
        }


        /**
         * Runs on the UI thread: closes the dialog, then on success shows the path and opens
         * ShareActivity with it under the Path key, using request code 1003.
         */
        protected void onSaveFinished(Void aVoid) {
            dismissProgressDialog();
            if (StringUtils.isBlank(savedPath)) {
                showToast("Image processing errors, please exit the camera and try again");
                return;
            }
            try {

                Toast.makeText(EditActivity.this, savedPath, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(EditActivity.this, ShareActivity.class);
                intent.putExtra("Path", savedPath);
                startActivityForResult(intent, 1003);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @OnClick(R.id.title_edit_left_btn)
    void onBackClicked() {
        // Recycles the shared source bitmap, so it must not be drawn again after leaving this way.
        BitmapUtils.sourceBitmap.recycle();
        finish();
    }

    @OnClick(R.id.title_edit_right_btn)
    void onDoneClicked() {
        switch (mode) {
            case 1000: {
                showProgressDialog("Saving...", new SaveImageTask().execute());
            }
            break;

            case 1001: {
                if (patternChosen && !shapeArtChosen && !shapeChosen) {
                    BitmapUtils.sourceBitmap = resultBitmap;
                } else {
                    if (shapeArtChosen) {
                        BitmapUtils.sourceBitmap = lensEffect.captureBitmap();
                    } else {
                        if (shapeChosen) {
                            BitmapUtils.sourceBitmap = shapeProcessor.captureBitmap();
                        } else {
                            // A copy, because resultBitmap is then the display bitmap, which
                            // onDestroy recycles.
                            BitmapUtils.sourceBitmap = resultBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        }

                    }
                }
                // The sticker, with every recorded choice, goes back in the result intent under
                // the same extra key that onCreate reads.
                if (sticker != null) {
                    Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                    resultIntent.putExtra("sticker", sticker);
                    setResult(RESULT_OK, resultIntent);
                } else {
                    setResult(RESULT_OK);
                }
                finish();
            }
            break;
            case 1002:
                break;
            case 1003: {
                showProgressDialog("Saving...", new SaveImageTask().execute());
            }
            break;
            default:
                // Other modes hand back resultBitmap through BitmapUtils.prepareBitmap; the shape
                // and shape art flags are not consulted here.
                BitmapUtils.sourceBitmap = BitmapUtils.prepareBitmap(resultBitmap);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Hiding the pattern panel also hides the border panel that goes with it.
     */
    public void hidePatternPanel() {
        if (patternPanel.isShown()) {
            patternPanel.setVisibility(View.GONE);
            patternPanel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            hideBorderPanel();
        }
    }

    public void showPatternPanel() {
        if (!patternPanel.isShown()) {
            // Shape art ignores borders, so its border panel is hidden and the patterns give way to
            // the notice that shape art keeps its own background.
            if (shapeArtChosen) {
                hideBorderPanel();
                patternSelector.setPatternsUsable(false);
            } else {
                patternSelector.setPatternsUsable(true);
                showBorderPanel();
            }
            patternPanel.setVisibility(View.VISIBLE);
            patternPanel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        }
    }

    public void showShapeArtPanel() {
        if (shapeArtPanel != null) {
            if (!shapeArtPanel.isShown()) {
                shapeArtPanel.setVisibility(View.VISIBLE);
                shapeArtPanel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));

            }
        }
    }

    public void hideShapeArtPanel() {
        if (shapeArtPanel != null) {
            if (shapeArtPanel.isShown()) {
                shapeArtPanel.setVisibility(View.GONE);
                shapeArtPanel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            }
        }

    }

    public void showBorderPanel() {
        if (borderPanel != null) {
            if (!borderPanel.isShown()) {
                borderPanel.setVisibility(View.VISIBLE);
                borderPanel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom));

            }
        }
    }

    public void hideBorderPanel() {
        if (borderPanel != null) {
            if (borderPanel.isShown()) {
                borderPanel.setVisibility(View.GONE);
                borderPanel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom));
            }
        }
    }

    public void showShapePanel() {

        if (shapePanel != null) {
            if (!shapePanel.isShown()) {
                shapePanel.setVisibility(View.VISIBLE);
                shapePanel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));

            }
        }

    }

    public void hideShapePanel() {
        if (shapePanel != null) {
            if (shapePanel.isShown()) {
                shapePanel.setVisibility(View.GONE);
                shapePanel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            }
        }
    }

    /**
     * Called before either kind of shape is chosen, so shape and shape art never stay on together.
     */
    public void clearShapeSelection() {
        shapeChosen = false;

        shapeArtChosen = false;

    }

    /**
     * Tests getVisibility, not isShown, so a list inside a hidden parent still counts as visible.
     */
    public void showList(HorizontalListView listView) {
        if (listView.getVisibility() == View.GONE) {
            listView.setVisibility(View.VISIBLE);
            listView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom));
        }
    }

    public void hideList(HorizontalListView listView) {
        if (listView.getVisibility() == View.VISIBLE) {
            listView.setVisibility(View.GONE);
            listView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom));
        }

    }

    /**
     * Re-renders from the current state. Shape art takes priority and is drawn by the MaskView
     * with no border. Otherwise a chosen shape is drawn by the ClipLayout with the border
     * settings. With neither, editImage shows the image, bordered when a pattern is chosen. Each
     * branch records the rendered choice in the sticker.
     */
    public void refreshImage() {
        if (filterApplied) {
            displayBitmap = filteredBitmap;
        } else {
            displayBitmap = baseBitmap;
        }
        // Any re-render shows the unblurred image, so the blur toggle is reset.
        setBlur(false);
        if (shapeArtChosen) {
            lensLayout.setVisibility(View.VISIBLE);
            shapeLayout.setVisibility(View.GONE);
            editImage.setVisibility(View.GONE);
            // The MaskView and ClipLayout are each built once and afterwards only given new
            // images.
            if(lensEffect==null) {
                lensEffect = new MaskView(context, lensLayout,previewEnabled, new MaskView.MaskListener() {
                    @Override
                    public void onPathTapped() {
                        hideAllPanels();
                    }
                });
            }
            // Needs selectedShapeArt to be set whenever shapeArtChosen is true.
            lensEffect.setImage(displayBitmap, selectedShapeArt.mask, selectedShapeArt.frame);
            if (sticker != null) {
                sticker.setShapeArt(selectedShapeArt);
                sticker.setShape("");
            }

        } else {
            editImage.setVisibility(View.GONE);
            lensLayout.setVisibility(View.GONE);
            shapeLayout.setVisibility(View.VISIBLE);
            if (shapeChosen) {
                if(shapeProcessor==null) {
                    shapeProcessor = new ClipLayout(context, shapeLayout, new ClipLayout.ClipListener() {
                        @Override
                        public void onClicked() {
                            hideAllPanels();
                        }
                    });
                }
                shapeProcessor.setImage(displayBitmap, shapeName, patternIndex, patternName, borderSize);
                if (sticker != null) {
                    sticker.setShape(shapeName);
                    sticker.setShapeArt(null);
                }
            } else {
                if (sticker != null) {
                    sticker.setShape("");
                    sticker.setShapeArt(null);
                }
                lensLayout.setVisibility(View.GONE);
                shapeLayout.setVisibility(View.GONE);
                if (patternChosen) {
                    // addBorder builds the bordered image from borderSize, patternIndex and
                    // patternName; displayImage then makes it resultBitmap.
                    displayImage(BitmapUtils.addBorder(context, displayBitmap, borderSize, patternIndex, patternName));
                } else {
                    displayImage(displayBitmap);
                }
            }
        }
        // Pattern and border are recorded in every branch, even for shape art, which does not draw
        // them.
        if (sticker != null) {
            sticker.setPatternIndex(patternIndex);
            sticker.setPatternName(patternName);
            sticker.setBorderSize(borderSize);
        }
    }

    /**
     * Whatever is shown here becomes resultBitmap, including a blurred image from BlurOnclick, so
     * a save after blurring a plain image keeps the blur.
     */
    public void displayImage(Bitmap bitmap) {
        try {
            editImage.setVisibility(View.VISIBLE);
            editImage.setImageBitmap(bitmap);
            resultBitmap = bitmap;
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Synchronous counterpart of ApplyFilterTask, used while restoring in onCreate. Index 0
     * returns to the original, and any chosen effect is then re-applied on the new base before
     * refreshing.
     */
    public void setBaseFilter(int filterIndex) {
        try {
            if (filterIndex == 0) {
                baseBitmap = originalBitmap;
            } else {
                baseBitmap = FilterUtils.applyFilter(context, filterIndex, originalBitmap);
            }
            if (effectIndex >= 0) {
                filterApplied = true;
                filteredBitmap = EffectUtils.applyEffect(context, baseBitmap, effectIndex);
            }
            refreshImage();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes any open panel or list, and only leaves the screen when none is open.
        if (filterList.isShown() || effectList.isShown() || shapePanel.isShown() || patternPanel.isShown() || shapeArtPanel.isShown()) {
            hideList(effectList);
            hideList(filterList);
            hideShapeArtPanel();
            if (!shapePanel.isShown()) {
                hidePatternPanel();
            }
            hideShapePanel();
        } else
            super.onBackPressed();
    }

    /**
     * doInBackground replaces baseBitmap off the UI thread; onPostExecute then re-applies the
     * current effect and refreshes. If the filter throws, baseBitmap stays as it was and the
     * refresh still runs.
     */
    class ApplyFilterTask extends AsyncTask<Integer, Void, Void> {
        protected Void applyFilter(Integer... params) {
            try {
                int filter = params[0];
                if (filter == 0) {
                    baseBitmap = originalBitmap;
                } else {
                    baseBitmap = FilterUtils.applyFilter(context, filter, originalBitmap);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected Void doInBackground(Integer... params) {
            return applyFilter(params);

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            refreshAfterFilter(aVoid);
            super.onPostExecute(aVoid);
        }


        protected void refreshAfterFilter(Void aVoid) {
            dismissProgressDialog();
            if (effectIndex >= 0) {
                filterApplied = true;
                filteredBitmap = EffectUtils.applyEffect(context, baseBitmap, effectIndex);
            }
            refreshImage();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // ShareActivity reporting 2000 makes this screen pass 2000 on to its own caller and close
        // as well.
        if (resultCode == 2000) {
            setResult(2000);
            finish();
        }
    }

    /**
     * Draws the view's current hierarchy into a new ARGB_8888 bitmap of its laid-out size. The
     * view must already be measured, since Bitmap.createBitmap rejects a width or height of 0.
     */
    public Bitmap captureView(ViewGroup v) {
        int width = v.getWidth();
        int height = v.getHeight();
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    @OnClick(R.id.view_editor_layout_main_editor)
    public void ScreenOnclick() {
        hideAllPanels();


    }

    /**
     * Toggles blur. Turning it on with no shape chosen blurs resultBitmap at radius 20. With a
     * shape or shape art, the shaped image is captured in a background task, then blurred and
     * shown in editImage in place of the shape layouts. Turning it off re-renders through
     * refreshImage, which also resets the toggle.
     */
    @OnClick(R.id.view_edit_layout_button_Blur)
    public void BlurOnclick() {
        try {
            if (Build.VERSION.SDK_INT > 16)
            {
                if (!blurOn) {
                    setBlur(true);
                    if (!shapeArtChosen && !shapeChosen) {
                        displayImage(BitmapUtils.blur(context, resultBitmap, 20));
                    } else {
                        lensLayout.setVisibility(View.GONE);
                        shapeLayout.setVisibility(View.GONE);

                        // Capture the shaped image off the UI thread, then blur it
                        new AsyncTask() {
                            // Shape art is checked before shape, but clearShapeSelection keeps at
                            // most one of them set, so only one capture is made.
                            protected Void processInBackground(Void... params) {

                                if (shapeArtChosen) {
                                    processedBitmap = lensEffect.captureBitmap();
                                }
                                if (shapeChosen) {
                                    processedBitmap = shapeProcessor.captureBitmap();
                                }
                                return null;
                            }

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                showProgressDialog("Processing...");
                            }

                            // Runs on the UI thread after the capture. The blurred result goes
                            // through displayImage, so it becomes resultBitmap.
                            protected void finishProcessing(Void aVoid) {
                                super.onPostExecute(aVoid);
                                dismissProgressDialog();

                                displayImage(BitmapUtils.blur(context, processedBitmap, 20));
                            }

                            @Override
                            protected Object doInBackground(Object[] params) {
                                return processInBackground((Void[]) params);
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                finishProcessing((Void) o);
                            }
                        }.execute(new Void[0]);

                    }
                } else {
                    setBlur(false);
                    refreshImage();
                }
            }
            else
            {
                if (!blurOn) {
                    setBlur(true);
                    refreshImage();
                } else {
                    setBlur(false);
                    refreshImage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the flag and the checkbox icon of the blur button in step.
     */
    public void setBlur(boolean value) {
        blurOn = value;
        if (blurOn)
            blurButton.setImageResource(R.drawable.ic_check_box_black_24dp);
        else
            blurButton.setImageResource(R.drawable.ic_crop_square_black_24dp);
    }

    /**
     * Used for taps on the image, the editor area and the shape views, closing every tool at once.
     */
    public void hideAllPanels() {
        hidePatternPanel();
        hideShapePanel();
        hideList(effectList);
        hideList(filterList);
        hideBorderPanel();
        hideShapeArtPanel();
    }

    /**
     * Recycles the stage bitmaps and the blur capture. The null checks cover an early finish from
     * onCreate, when none of them were created.
     */
    @Override
    protected void onDestroy() {
        try {
            if (originalBitmap != null) {
                originalBitmap.recycle();
                originalBitmap = null;
            }
            if (filteredBitmap != null) {
                filteredBitmap.recycle();
                filteredBitmap = null;
            }
            if (baseBitmap != null) {
                baseBitmap.recycle();
                baseBitmap = null;
            }
            if (processedBitmap != null) {
                processedBitmap.recycle();
                processedBitmap = null;
            }
            if (displayBitmap != null) {
                displayBitmap.recycle();
                displayBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }





}

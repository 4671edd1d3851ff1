/*
 * Robolectric tests that drive the photo app screen by screen: menu, gallery, crop, editor and
 * share. They check what each screen shows and the bitmaps it produces. setUp writes solid-colour
 * JPEGs to fake external storage and registers them with the media store. Background tasks go to a
 * paused executor, so work runs only when settle drains it. Each step helper settles before
 * returning, so the fields gallery, crop and edit hold screens that are already up to date. The
 * colour the editor first shows is kept in photo, and later checks measure changes against it.
 */
package com.ixvato.photopiclens;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvato.photopiclens.activity.CropActivity;
import com.ixvato.photopiclens.activity.EditActivity;
import com.ixvato.photopiclens.activity.GalleryActivity;
import com.ixvato.photopiclens.activity.MenuActivity;
import com.ixvato.photopiclens.activity.ShareActivity;
import com.ixvato.photopiclens.bitmap.BitmapUtils;
import com.ixvato.photopiclens.bitmap.StorageManager;
import com.ixvato.photopiclens.control.LoadingDialog;
import com.piclary.photopiclary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The photo editor and PIP, from the menu to the share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoEditorAndPipTest {
    /**
     * Solid colours the test photos are written in; pixel checks compare against these through
     * assertColor's tolerance.
     */
    static final int CAMERA = 0xff4080c0, TRIP_OLD = 0xffc08040, TRIP_NEW = 0xff40c080, DOWNLOAD = 0xff808080;

    /**
     * AsyncTasks are routed here by setUp and wait until settle runs them, so a test can see a
     * progress dialog before the work finishes.
     */
    private final PausedExecutorService tasks = new PausedExecutorService();
    /**
     * Each screen is kept in a field because the share test later sends results back up the chain
     * to gallery, crop and edit in turn.
     */
    private GalleryActivity gallery;
    private CropActivity crop;
    private EditActivity edit;
    /**
     * Centre pixel of the editor's first image, set by openEditor; filter, effect and shape checks
     * compare against it.
     */
    private int photo;

    @Before
    public void setUp() throws IOException {
        // Without this override, tasks would run on Robolectric's own schedule and the dialog
        // checks could not catch work still pending.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // Granted before any activity is built, so the gallery's media query is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File root = Environment.getExternalStorageDirectory();
        // 200 wide and 300 tall, so the crop test can tell a turned image by which side is longer.
        File camera = TestPhotos.write(new File(root, "DCIM/Camera"), "c.jpg", 200, 300, CAMERA);
        // Both Trip photos are 300 by 200 and differ only in colour, so a pixel tells which one
        // was opened.
        File trip = new File(root, "Pictures/Trip");
        // The media store also lists the camera photo, and a download deleted since it was listed.
        TestPhotos.registerMediaStore(camera, TestPhotos.write(trip, "old.jpg", 300, 200, TRIP_OLD),
                TestPhotos.write(trip, "new.jpg", 300, 200, TRIP_NEW), new File(root, "Download/gone.jpg"),
                TestPhotos.write(new File(root, "Download"), "d.jpg", 100, 100, DOWNLOAD));
    }

    @Test
    public void galleryListsAlbumsAndOpensThePhotoInCrop() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        click(menu, R.id.menu_bt_edit);
        gallery = next(menu, GalleryActivity.class);
        AdapterView<?> albums = gallery.findViewById(R.id.lvAlbums);
        AdapterView<?> photos = gallery.findViewById(R.id.gvGallery);
        // One row per folder; Download counts 2 below because the media store lists gone.jpg even
        // though no file was written for it.
        assertEquals(3, albums.getChildCount());
        // The gallery must close the media store cursor once the album list is built.
        assertTrue(TestPhotos.lastCursor.isClosed());
        assertAlbum(albums.getChildAt(0), "Camera", 1, CAMERA);
        // Trip and Download can come in either order at rows 1 and 2, so the Trip row is found by
        // name; 3 - trip is then the other row, e.g. trip = 2 gives Download at 1.
        int trip = text(albums.getChildAt(1), R.id.item_list_image_tv_name).equals("Trip") ? 1 : 2;
        assertAlbum(albums.getChildAt(trip), "Trip", 2, TRIP_NEW);
        assertAlbum(albums.getChildAt(3 - trip), "Download", 2, DOWNLOAD);

        // The position is passed as the id too; getChildAt(position) matches only while the list
        // is not scrolled.
        albums.performItemClick(albums.getChildAt(trip), trip, trip);
        settle();
        assertEquals("Trip", ((TextView) gallery.findViewById(R.id.title_middle)).getText().toString());
        assertEquals(View.GONE, albums.getVisibility());
        assertEquals(2, photos.getChildCount());
        click(gallery, R.id.title_left_area);
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertEquals(View.GONE, photos.getVisibility());
        albums.performItemClick(albums.getChildAt(trip), trip, trip);
        settle();
        // Back while the grid is open returns to the album list instead of closing the gallery.
        gallery.onBackPressed();
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertFalse(gallery.isFinishing());

        // A cell the grid reuses for the photo that is gone shows nothing, not the photo it had.
        albums.performItemClick(albums.getChildAt(3 - trip), 3 - trip, 3 - trip);
        settle();
        ImageView cell = (ImageView) photos.getChildAt(0);
        // The thumbnail is not drawn by a task on the paused executor, so this polls up to 200
        // times, about two seconds, idling the main looper each time until a drawable appears.
        for (int i = 0; i < 200 && cell.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Rebinds the already-filled cell to position 1 by passing it as convertView, as the grid
        // does when it recycles a cell.
        photos.getAdapter().getView(1, cell, photos);
        settle();
        assertNull(cell.getDrawable());
        click(gallery, R.id.title_left_area);

        albums.performItemClick(albums.getChildAt(trip), trip, trip);
        settle();
        // In Trip, position 1 is the photo drawn in TRIP_OLD, as the pixel check below confirms.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        crop = next(gallery, CropActivity.class);
        // The crop screen reads the picture from the static BitmapUtils.sourceBitmap; this one is
        // 300 wide.
        assertEquals(300, BitmapUtils.sourceBitmap.getWidth());
        assertColor(TRIP_OLD, BitmapUtils.sourceBitmap.getPixel(150, 100));
        // The first back leaves the photo grid for the album list; only the second one finishes
        // the gallery.
        gallery.onBackPressed();
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void cropTurnsThePhotoAndHandsTheCropToTheEditor() {
        crop = openCrop(R.id.menu_bt_edit);
        com.edmodo.cropper.CropImageView view = crop.findViewById(R.id.viewCrop_CropImageView);
        Bitmap first = view.getCroppedImage();
        // The camera photo is taller than wide, so before any turn the crop is portrait too.
        assertTrue(first.getHeight() > first.getWidth());
        // Each tap turns the picture a quarter turn: one tap makes it landscape, two bring it back
        // to portrait.
        click(crop, R.id.title_crop_right_btn);
        Bitmap turned = view.getCroppedImage();
        assertTrue(turned.getWidth() > turned.getHeight());
        click(crop, R.id.title_crop_right_btn);
        assertTrue(view.getCroppedImage().getHeight() > view.getCroppedImage().getWidth());
        // The third tap leaves it landscape, so the editor should receive the same size as turned.
        click(crop, R.id.title_crop_right_btn);

        click(crop, R.id.title_crop_tv_next);
        edit = next(crop, EditActivity.class);
        Bitmap shown = shown();
        assertEquals(turned.getWidth(), shown.getWidth());
        assertEquals(turned.getHeight(), shown.getHeight());
        // A solid photo keeps its colour after turning and cropping, so the centre still matches
        // CAMERA.
        assertColor(CAMERA, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // Reopened after the process was restarted, with no photo handed over: both screens say so and close.
        BitmapUtils.sourceBitmap = null;
        for (Class<? extends Activity> screen : Arrays.asList(CropActivity.class, EditActivity.class)) {
            // setup runs onCreate, which must detect the missing bitmap and finish at once; the
            // toast text is checked after each screen.
            assertTrue(Robolectric.buildActivity(screen).setup().get().isFinishing());
            assertEquals("Image processing errors, please exit the camera and try again", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void filterTabAppliesTheTappedCurveWithTheProgressDialog() throws Exception {
        openEditor(R.id.menu_bt_edit);
        click(edit, R.id.view_edit_image_tv_filter);
        AdapterView<?> filters = edit.findViewById(R.id.viewCrop_hrz_listview_filter);
        assertEquals(View.VISIBLE, filters.getVisibility());
        // Every asset under "f" gets one row, and all of them are laid out at this screen size.
        assertEquals(edit.getAssets().list("f").length, filters.getChildCount());
        Bitmap original = BitmapFactory.decodeResource(edit.getResources(), R.drawable.bm_filter3);
        // Row 0 shows the bundled sample unchanged; other rows show it with their curve applied,
        // at the same size.
        assertTrue(thumb(filters, 0).sameAs(original));
        assertFalse(thumb(filters, 1).sameAs(original));
        assertEquals(original.getWidth(), thumb(filters, 7).getWidth());

        filters.performItemClick(filters.getChildAt(1), 1, 1);
        // The filter work is queued on the paused executor, so the loading dialog is still showing
        // until settle runs it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog && dialog.isShowing());
        settle();
        assertFalse(dialog.isShowing());
        int bright = centre(shown());
        tapItem(filters, 7);
        settle();
        int dark = centre(shown());
        // sum adds the three colour channels; a change above 30 rules out JPEG noise, so filter 1
        // must brighten and filter 7 must darken.
        assertTrue(sum(bright) > sum(photo) + 30 && sum(dark) < sum(photo) - 30);
        tapItem(filters, 0);
        settle();
        // Filter 0 restores the exact original centre pixel, not merely something close to it.
        assertEquals(photo, centre(shown()));
    }

    @Test
    public void effectTabMultipliesTheTextureAndStaysOnWhenTheFilterChanges() throws Exception {
        openEditor(R.id.menu_bt_edit);
        AdapterView<?> filters = edit.findViewById(R.id.viewCrop_hrz_listview_filter);
        AdapterView<?> effects = edit.findViewById(R.id.viewCrop_hrz_listview_Effect);
        tapItem(filters, 7);
        settle();
        int dark = centre(shown());
        click(edit, R.id.view_edit_image_tv_effect);
        assertEquals(View.VISIBLE, effects.getVisibility());
        // Opening the effect tab hides the filter list; only one tab's list is visible at a time.
        assertEquals(View.GONE, filters.getVisibility());
        String[] thumbs = edit.getAssets().list("effect/thumbs");
        assertEquals(thumbs.length, effects.getChildCount());
        Bitmap texture = BitmapFactory.decodeStream(edit.getAssets().open("effect/large/" + thumbs[2]));
        // The sample point (200, 200) assumes the texture is nearly even there, so one texel
        // stands for the colour the blend applies at the photo's centre.
        int tone = texture.getPixel(200, 200);

        tapItem(effects, 2);
        // The effect multiplies per channel on top of the darkened photo; e.g. a channel of 0x80
        // under a tone of 0x80 gives 0x40.
        assertColor(multiply(dark, tone), centre(shown()));
        tapItem(filters, 0);
        settle();
        // Changing the filter redoes the blend with the same texture on the new photo, so the
        // effect stays on.
        assertColor(multiply(photo, tone), centre(shown()));
        tapItem(effects, 0);
        assertEquals(photo, centre(shown()));
    }

    @Test
    public void backgroundTabFramesThePhotoInAPatternOrAColour() throws Exception {
        openEditor(R.id.menu_bt_edit);
        Bitmap plain = shown();
        click(edit, R.id.view_edit_image_tv_background);
        assertTrue(edit.findViewById(R.id.view_crop_ll_Border).isShown());
        AdapterView<?> patterns = edit.findViewById(R.id.layout_pattern_hlv_pattern);
        String[] names = edit.getAssets().list("pattern");
        assertEquals(names.length, patterns.getChildCount());
        Bitmap pattern = BitmapFactory.decodeStream(edit.getAssets().open("pattern/" + names[1]));

        tapItem(patterns, 1);
        Bitmap framed = shown();
        // The frame adds 14 pixels to the width by default. After the slider moves, the width
        // gains 4 at progress 1 and 30 at progress 15.
        assertEquals(plain.getWidth() + 14, framed.getWidth());
        // (3, 20) lies in the frame's left strip, where the pattern is drawn unscaled from its own
        // origin.
        assertEquals(pattern.getPixel(3, 20), framed.getPixel(3, 20));
        // The photo is drawn unchanged inside the frame, so its centre pixel is untouched.
        assertEquals(photo, centre(framed));
        SeekBar slider = edit.findViewById(R.id.seekBar_border_bitmap);
        slider.setProgress(1);
        assertEquals(plain.getWidth() + 4, shown().getWidth());
        slider.setProgress(15);
        assertEquals(plain.getWidth() + 30, shown().getWidth());

        edit.findViewById(R.id.layout_pattern_bt_color).performClick();
        settle();
        ImageView palette = edit.findViewById(R.id.layout_pattern_iv_get_color);
        // The palette is drawn into a bitmap first, so the colour under the touch point can be
        // read from it.
        Bitmap drawn = Bitmap.createBitmap(palette.getWidth(), palette.getHeight(), Bitmap.Config.ARGB_8888);
        palette.draw(new Canvas(drawn));
        palette.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 10, 0));
        // Touching (30, 10) on the palette fills the frame with the colour drawn there; (5, 40) is
        // a frame pixel.
        assertEquals(drawn.getPixel(30, 10), shown().getPixel(5, 40));
        // Changing the frame's colour keeps the width the slider set.
        assertEquals(plain.getWidth() + 30, shown().getWidth());

        edit.findViewById(R.id.layout_pattern_bt_none).performClick();
        // "None" brings back the exact unframed bitmap.
        assertTrue(shown().sameAs(plain));
    }

    @Test
    public void shapeTabClipsThePhotoAndOutlinesItWithThePattern() throws Exception {
        openEditor(R.id.menu_bt_edit);
        click(edit, R.id.view_edit_image_tv_background);
        tapItem(edit.findViewById(R.id.layout_pattern_hlv_pattern), 1);
        // The pattern chosen in the background tab is kept, because the shape draws its outline
        // with it.
        Bitmap pattern = BitmapFactory.decodeStream(edit.getAssets().open("pattern/" + edit.getAssets().list("pattern")[1]));
        click(edit, R.id.view_edit_image_tv_shape);
        AdapterView<?> shapes = edit.findViewById(R.id.view_shape_gv);
        // One grid cell per asset under shape/mask.
        assertEquals(edit.getAssets().list("shape/mask").length, shapes.getChildCount());

        // A quick double tap: the second comes before the shape is laid out.
        shapes.performItemClick(shapes.getChildAt(1), 1, 1);
        // tapItem settles after the second tap, so the view checked below is the one left after
        // both taps.
        tapItem(shapes, 1);
        ViewGroup shape = edit.findViewById(R.id.view_editor_layout_shape_processing);
        // While a shape is on, the shape layout replaces the plain image view.
        assertEquals(View.VISIBLE, shape.getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.viewediter_cropedImageview).getVisibility());
        Bitmap drawn = draw(shape);
        // x is the middle column and top is 2 % of the height from the top; e.g. a 700-pixel-tall
        // drawing gives top = 14.
        int x = drawn.getWidth() / 2, top = Math.round(drawn.getHeight() * 0.02f);
        assertEquals(drawn.getWidth(), drawn.getHeight());
        assertEquals(photo, centre(drawn));
        // Outside the mask the pixel is fully transparent, so both alpha and colour are 0.
        assertEquals(0, drawn.getPixel(1, 1));
        // The outline shows the pattern tiled from the layout's origin, so modulo finds the
        // matching texel.
        assertEquals(pattern.getPixel(x % pattern.getWidth(), top % pattern.getHeight()), drawn.getPixel(x, top));
        // Done saves the shape that is shown, not the photo in its border.
        click(edit, R.id.title_edit_right_btn);
        // Done reports the saved file's path in a toast; decoding it proves the saved image is the
        // clipped shape.
        assertTrue(BitmapFactory.decodeFile(ShadowToast.getTextOfLatestToast()).sameAs(drawn));

        tapItem(shapes, 0);
        // Shape 0 turns clipping off and brings back the plain image view.
        assertEquals(View.GONE, shape.getVisibility());
        assertEquals(photo, centre(shown()));

        // The twin circles, then a filter: both circles show the new photo.
        tapItem(shapes, 7);
        // 27 % and 73 % across the middle row fall inside the two circles.
        assertBothWindowsFiltered(shape, 27, 73);
    }

    @Test
    public void shapeArtTabShowsThePhotoInTheOverlayWindows() throws Exception {
        openEditor(R.id.menu_bt_edit);
        click(edit, R.id.view_edit_image_tv_shape_art);
        AdapterView<?> arts = edit.findViewById(R.id.view_shape_art_gv);
        String[] thumbs = edit.getAssets().list("pip/thumbs");
        assertEquals(thumbs.length, arts.getChildCount());
        // Mask and thumbnail share a file name, so a thumbnail's index also names its mask.
        Bitmap mask = BitmapFactory.decodeStream(edit.getAssets().open("pip/mask/" + thumbs[1]));

        // A quick double tap: the second comes before the art is laid out.
        arts.performItemClick(arts.getChildAt(1), 1, 1);
        // tapItem settles after the second tap, so the lens view checked below is the one left
        // after both taps.
        tapItem(arts, 1);
        ViewGroup lens = edit.findViewById(R.id.view_editor_layout_lens_processing);
        assertEquals(View.VISIBLE, lens.getVisibility());
        // The mask is the last child, so it is drawn above the photo windows.
        assertTrue(lens.getChildAt(lens.getChildCount() - 1) instanceof ImageView);
        Bitmap drawn = draw(lens);
        assertEquals(photo, centre(drawn));
        // At (4, 4) the mask covers the photo, so the drawing shows the mask's own pixel there.
        assertColor(mask.getPixel(4, 4), drawn.getPixel(4, 4));

        tapItem(arts, 0);
        assertEquals(View.GONE, lens.getVisibility());
        assertEquals(photo, centre(shown()));

        // The two-window art, then a filter: both windows show the new photo.
        tapItem(arts, 2);
        // The two windows of art 2 lie at 27 % and 73 % across the middle row.
        assertBothWindowsFiltered(lens, 27, 73);
    }

    @Test
    public void blurTogglesABlurredCopyOfWhatIsShown() throws Exception {
        openEditor(R.id.menu_bt_edit);
        click(edit, R.id.view_edit_image_tv_background);
        tapItem(edit.findViewById(R.id.layout_pattern_hlv_pattern), 1);
        Bitmap framed = shown();
        click(edit, R.id.view_edit_layout_button_Blur);
        Bitmap blurred = shown();
        assertEquals(framed.getWidth(), blurred.getWidth());
        // (7, 150) lies in the frame, where the pattern has detail, so blurring must change it.
        assertNotEquals(framed.getPixel(7, 150), blurred.getPixel(7, 150));
        // The centre keeps the photo's colour, since blurring a single-colour area leaves it as it
        // was.
        assertEquals(photo, centre(blurred));
        click(edit, R.id.view_edit_layout_button_Blur);
        // The second tap restores the exact bitmap shown before, not a fresh render.
        assertTrue(shown().sameAs(framed));

        click(edit, R.id.view_edit_image_tv_shape);
        tapItem(edit.findViewById(R.id.view_shape_gv), 1);
        View shape = edit.findViewById(R.id.view_editor_layout_shape_processing);
        Bitmap clipped = draw((ViewGroup) shape);
        // While a shape is on, blur runs as a background task behind the loading dialog, shown
        // until settle.
        edit.findViewById(R.id.view_edit_layout_button_Blur).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();
        // The blurred copy is shown in the plain image view, so the shape layout is hidden
        // meanwhile.
        assertEquals(View.GONE, shape.getVisibility());
        assertEquals(clipped.getWidth(), shown().getWidth());
        // The blurred copy has the shape's width but not its pixels.
        assertFalse(shown().sameAs(clipped));
        click(edit, R.id.view_edit_layout_button_Blur);
        // Turning blur off brings back the shape layout, not the plain photo.
        assertEquals(View.VISIBLE, shape.getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.viewediter_cropedImageview).getVisibility());
    }

    @Test
    public void doneSavesThePngAndTheShareScreenSharesEditsAndGoesHome() throws Exception {
        openEditor(R.id.menu_bt_edit);
        ShadowPackageManager packages = shadowOf(edit.getPackageManager());
        // Three fake send targets are registered: two take image/jpeg and one takes only
        // text/plain, so the chooser should offer the first two.
        for (String app : new String[]{"com.example.chat", "com.example.mail", "com.example.notes"}) {
            ComponentName component = new ComponentName(app, app + ".Send");
            packages.addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addDataType(app.endsWith("notes") ? "text/plain" : "image/jpeg");
            packages.addIntentFilterForActivity(component, filter);
        }
        click(edit, R.id.title_edit_right_btn);
        String path = ShadowToast.getTextOfLatestToast();
        // The PNG is written into the directory StorageManager reports, and its path is shown in a
        // toast.
        assertEquals(new File(StorageManager.getInstance().getIxvatoDir()), new File(path).getParentFile());
        assertTrue(path.endsWith(".png"));
        assertTrue(BitmapFactory.decodeFile(path).sameAs(shown()));
        // Peek leaves the intent queued, so next can still take it; it is kept to hand back to
        // edit as the result's request below.
        Intent toShare = shadowOf(edit).peekNextStartedActivity();
        ShareActivity share = next(edit, ShareActivity.class);
        assertEquals(path, toShare.getStringExtra("Path"));
        assertTrue(((ImageView) share.findViewById(R.id.share_iv)).getDrawable() instanceof BitmapDrawable);

        click(share, R.id.share_bt_share);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Set<String> offered = new HashSet<>();
        Parcelable[] more = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // The chooser's main intent goes with the extra initial intents; each one must carry the
        // file Uri and the image type.
        for (Parcelable each : concat(more, chooser.getParcelableExtra(Intent.EXTRA_INTENT))) {
            Intent offer = (Intent) each;
            assertEquals(Uri.fromFile(new File(path)), offer.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals("image/jpeg", offer.getType());
            offered.add(offer.getPackage());
        }
        // The notes app accepts only text/plain, so it must not be offered.
        assertEquals(new HashSet<>(Arrays.asList("com.example.chat", "com.example.mail")), offered);

        click(share, R.id.title_right_area);
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), home.getComponent().getClassName());
        // The home button must start the menu on a new task and clear the old stack, and set no
        // other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());

        click(share, R.id.share_bt_edit);
        assertTrue(share.isFinishing());
        // The share screen's edit button finishes it with result 2000.
        assertEquals(2000, shadowOf(share).getResultCode());
        // Each screen that gets 2000 back finishes with the same code, so the result climbs to the
        // gallery.
        shadowOf(edit).receiveResult(toShare, 2000, null);
        assertTrue(edit.isFinishing());
        assertEquals(2000, shadowOf(edit).getResultCode());
        shadowOf(crop).receiveResult(new Intent(crop, EditActivity.class), 2000, null);
        assertTrue(crop.isFinishing());
        assertEquals(2000, shadowOf(crop).getResultCode());
        shadowOf(gallery).receiveResult(new Intent(gallery, CropActivity.class), 2000, null);
        assertTrue(gallery.isFinishing());
        assertEquals(2000, shadowOf(gallery).getResultCode());
    }

    @Test
    public void pipEditsASquareOverTheBlurredPhotoAndSavesBoth() throws Exception {
        openEditor(R.id.menu_bt_Pip);
        // The Pip menu button opens the editor with a different static mode than the editor
        // button.
        assertEquals(1003, EditActivity.mode);
        View editor = edit.findViewById(R.id.view_editor_layout_main_editor);
        int width = IxvatoApplication.getInstance().screenWidth;
        assertEquals(width, editor.getWidth());
        // In this mode the editor is a square as wide as the screen, 720 pixels at xhdpi and 360
        // dp.
        assertEquals(width, editor.getHeight());
        ImageView backdrop = edit.findViewById(R.id.viewediter_imageview_blur);
        Bitmap blurred = ((BitmapDrawable) backdrop.getDrawable()).getBitmap();
        // Behind the square sits a blurred copy as wide as the edited image.
        assertEquals(shown().getWidth(), blurred.getWidth());

        click(edit, R.id.title_edit_right_btn);
        Bitmap saved = BitmapFactory.decodeFile(ShadowToast.getTextOfLatestToast());
        assertEquals(width, saved.getWidth());
        assertEquals(width, saved.getHeight());
        // Both a corner and the centre of the saved square show the photo's colour, so the blurred
        // backdrop fills the corners.
        assertColor(photo, saved.getPixel(3, 3));
        assertColor(photo, centre(saved));
        next(edit, ShareActivity.class);
    }

    @Test
    public void mistakesKeepTheirAnswers() throws Exception {
        openEditor(R.id.menu_bt_edit);
        click(edit, R.id.view_edit_image_tv_filter);
        edit.onBackPressed();
        // Back first closes the open tab, and leaves the editor running.
        assertFalse(edit.findViewById(R.id.viewCrop_hrz_listview_filter).isShown());
        assertFalse(edit.isFinishing());

        // Storage whose folders would be inside a plain file: nothing can be saved there.
        StorageManager.getInstance();
        String root = StorageManager.rootDir;
        // The new root sits under c.jpg, which is a plain file, so no folder can be made there and
        // the save must fail.
        StorageManager.rootDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera/c.jpg/Ixvato/";
        try {
            click(edit, R.id.title_edit_right_btn);
        } finally {
            // Restored in finally, so a throw from the click cannot leave later code writing to
            // the broken root.
            StorageManager.rootDir = root;
        }
        assertEquals("Image processing errors, please exit the camera and try again", ShadowToast.getTextOfLatestToast());
        // A failed save must not open the share screen.
        assertNull(shadowOf(edit).getNextStartedActivity());
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
    }

    // ---- steps a user takes, and what is on the screen

    /** Menu button, the Camera album, its photo: the crop screen. */
    private CropActivity openCrop(int menuButton) {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        click(menu, menuButton);
        gallery = next(menu, GalleryActivity.class);
        tapItem(gallery.findViewById(R.id.lvAlbums), 0);
        tapItem(gallery.findViewById(R.id.gvGallery), 0);
        return next(gallery, CropActivity.class);
    }

    /** The crop screen's Next: the editor, and the colour of the photo it shows. */
    private void openEditor(int menuButton) {
        crop = openCrop(menuButton);
        click(crop, R.id.title_crop_tv_next);
        edit = next(crop, EditActivity.class);
        // The colour is checked within tolerance here, so later checks can compare against photo
        // exactly.
        photo = centre(shown());
        assertColor(CAMERA, photo);
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // taken once, in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent that started it, so its extras arrive; setup
        // runs create, start and resume.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /**
     * The position is also passed as the id; only positions laid out on screen can be tapped.
     */
    private void tapItem(View list, int position) {
        AdapterView<?> view = (AdapterView<?>) list;
        view.performItemClick(view.getChildAt(position), position, position);
        settle();
    }

    /** Background tasks, and what they post to the main thread, until all is done. */
    private void settle() {
        // The looper is idled first, so tasks queued by the click are submitted. It then runs them
        // all and idles again, because results posted back can queue more; it stops when runAll
        // finds nothing to run.
        shadowOf(getMainLooper()).idle();
        while (tasks.runAll() > 0) {
            shadowOf(getMainLooper()).idle();
        }
    }

    /** After the dark filter, the windows at these percentages across the middle show the same, changed photo. */
    private void assertBothWindowsFiltered(View windows, int left, int right) {
        tapItem(edit.findViewById(R.id.viewCrop_hrz_listview_filter), 7);
        Bitmap drawn = draw(windows);
        // Integer division truncates; e.g. width 720 gives x = 194 for 27 % and 525 for 73 %.
        int y = drawn.getHeight() / 2, colour = drawn.getPixel(drawn.getWidth() * left / 100, y);
        // The left window must be darker by over 30 in channel sum, and the right one must match
        // it exactly.
        assertTrue(sum(colour) < sum(photo) - 30);
        assertEquals(colour, drawn.getPixel(drawn.getWidth() * right / 100, y));
    }

    private Bitmap shown() {
        // Reads the bitmap now in the editor's main image view; it throws a ClassCastException if
        // another kind of drawable is set.
        return ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.viewediter_cropedImageview)).getDrawable()).getBitmap();
    }

    private static Bitmap thumb(AdapterView<?> list, int position) {
        // The item layout's first child is the thumbnail's ImageView, and it must hold a
        // BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) ((ViewGroup) list.getChildAt(position)).getChildAt(0)).getDrawable()).getBitmap();
    }

    private static Bitmap draw(View view) {
        // The view must already be laid out, because createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** An album row: name, count, and the thumbnail of its newest photo once the loader has drawn it. */
    private void assertAlbum(View row, String name, int count, int color) throws InterruptedException {
        assertEquals(name, text(row, R.id.item_list_image_tv_name));
        assertEquals(String.valueOf(count), text(row, R.id.item_list_image_tv_size));
        ImageView thumb = row.findViewById(R.id.item_list_image_iv);
        // Polls as the gallery test does, up to about two seconds, because the thumbnail loader
        // does not run on the paused executor.
        for (int i = 0; i < 200 && thumb.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        Bitmap bitmap = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        assertColor(color, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int sum(int color) {
        // Adds red, green and blue and leaves alpha out, giving 0 to 765; e.g. 0xff102030 sums to
        // 96.
        return (color >> 16 & 0xff) + (color >> 8 & 0xff) + (color & 0xff);
    }

    private static int multiply(int a, int b) {
        // Alpha is set opaque; each colour channel is the product of the two over 255, rounded
        // down.
        int result = 0xff000000;
        for (int shift = 0; shift < 24; shift += 8) {
            result |= ((a >> shift & 0xff) * (b >> shift & 0xff) / 255) << shift;
        }
        return result;
    }

    /** Same colour give or take what JPEG and scaling change. */
    private static void assertColor(int expected, int actual) {
        // All four bytes, alpha included, may differ by at most 6; e.g. 0x80 passes against 0x86
        // and fails against 0x87. The unsigned shift keeps the top byte from carrying the sign.
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(String.format("%08x vs %08x", expected, actual), Math.abs((expected >>> shift & 0xff) - (actual >>> shift & 0xff)) <= 6);
        }
    }

    private static Parcelable[] concat(Parcelable[] more, Parcelable first) {
        // more must not be null; first goes last, which does not matter because the caller
        // collects the offers into a set.
        Parcelable[] all = Arrays.copyOf(more, more.length + 1);
        all[more.length] = first;
        return all;
    }
}

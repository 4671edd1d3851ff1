/*
 * Robolectric tests of the main composing screen as the menu's Overlap button opens it, covering
 * photo stickers, text stickers, backgrounds, editing, saving and Back. Each test calls overlap(),
 * which registers photos with the media store, starts the menu, grants storage if asked, picks
 * every photo in the picker and stores the resulting MainActivity and its content root in the main
 * and root fields. Moving between activities is simulated: next() builds the activity that the
 * last one started, and back() hands its result to the caller, with the main looper idled after
 * each step. Touches are MotionEvents sent to the window at points relative to a view. Outcomes
 * are read by drawing views into bitmaps and scanning pixels with the DRAWN, SHADOW and near
 * tests.
 */
package com.ixvato.photopiclens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chinhnguyen.photopicker.PhotoPickerActivity;
import com.ixvato.photopiclens.activity.AddText2Activity;
import com.ixvato.photopiclens.activity.BackgroundActivity;
import com.ixvato.photopiclens.activity.CropActivity;
import com.ixvato.photopiclens.activity.EditActivity;
import com.ixvato.photopiclens.activity.MainActivity;
import com.ixvato.photopiclens.activity.MenuActivity;
import com.ixvato.photopiclens.activity.ShareActivity;
import com.ixvato.photopiclens.activity.StickerActivity;
import com.ixvato.photopiclens.bitmap.StorageManager;
import com.ixvato.photopiclens.bitmap.StoragePaths;
import com.ixvato.photopiclens.customview.PagerSlidingTabStrip;
import com.ixvato.photopiclens.customview.StickerView;
import com.ixvato.photopiclens.customview.TextStickerView;
import com.piclary.photopiclary.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.IntPredicate;

/** The Overlap screen (MainActivity, mode 1001), each job started from the menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OverlapScreenTest {
    /**
     * Photos for the picker are written here and registered with the media store.
     */
    private final File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
    /**
     * Both fields are set by overlap(); one test points root at a rebuilt screen.
     */
    private MainActivity main;
    private ViewGroup root;

    @Before
    public void setUp() {
        // AsyncTasks run inline on the calling thread, so background loads finish within the step
        // that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Storage is granted for every test by default; the first test denies it to follow the
        // request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Runs ButterKnife's re-enabling of clicks when a test stops between a click and its idle. */
    @After
    public void tearDown() {
        idle();
    }

    @Test
    public void overlapAddsUpToEightFramedPhotosByColumn() throws Exception {
        // A first start: the permission is asked for, then the picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Nine photos are picked but only eight become stickers, which is the cap under test.
        File[] photos = new File[9];
        for (int i = 0; i < 9; i++) photos[i] = TestPhotos.write(dcim, i + ".jpg", 600, 900, Color.RED);
        overlap(photos);
        assertEquals(8, root.getChildCount());
        // The eight centres are spaced evenly across the width in nine equal steps. For a 720 px
        // root, step is 80 and the centres fall at 80, 160, …, 640.
        float step = root.getWidth() / 9f;
        for (int i = 0; i < 8; i++) {
            StickerView sticker = (StickerView) root.getChildAt(i);
            Bitmap framed = sticker.getBmProcessNoShadow();
            // 600x900 fits 480x853 (two thirds of 720x1280) as 480x720, then 7 px of white round it.
            assertEquals(494, framed.getWidth());
            assertEquals(734, framed.getHeight());
            // (3, 3) lies inside the 7 px white border.
            assertEquals(Color.WHITE, framed.getPixel(3, 3));
            // (247, 367) is the middle of the 494x734 framed bitmap.
            assertTrue(near(Color.RED, framed.getPixel(247, 367)));
            assertEquals((i + 1) * step, box(sticker, near(Color.RED)).exactCenterX(), 2);
        }
    }

    @Test
    public void stickersSelectMoveTurnLayerShadowAndDelete() throws Exception {
        overlap(TestPhotos.write(dcim, "blue.jpg", 600, 800, Color.BLUE),
                TestPhotos.write(dcim, "red.jpg", 1200, 900, Color.RED));
        View blue = root.getChildAt(0), red = root.getChildAt(1);
        Rect b = box(blue, DRAWN);
        // A tap 10 px inside blue's left edge selects it: the edit panel appears and blue moves to
        // the top of the stack, at index 1.
        tap(b.left + 10, b.centerY());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_layout_edit_this_photo).getVisibility());
        assertSame(blue, root.getChildAt(1));

        Rect e = box(blue, DRAWN);
        // A drag of (40, 30) must move the drawn box by the same amount, within 2 px on each edge.
        touch(MotionEvent.ACTION_DOWN, e.centerX(), e.centerY());
        touch(MotionEvent.ACTION_MOVE, e.centerX() + 40, e.centerY() + 30);
        touch(MotionEvent.ACTION_UP, e.centerX() + 40, e.centerY() + 30);
        e.offset(40, 30);
        assertRect(e, box(blue, DRAWN));

        // The resize handle, on the bottom-right corner, turned a quarter about the centre and
        // brought to 0.8 of its distance: the photo turns upright-to-sideways at 0.8 of its size.
        float cx = e.exactCenterX(), cy = e.exactCenterY(), dx = e.right - 25 - cx, dy = e.bottom - 25 - cy;
        // Rotating the handle's offset (dx, dy) a quarter turn gives (-dy, dx), scaled here by
        // 0.8. For dx=100 and dy=150, the finger goes to (cx-120, cy+80).
        touch(MotionEvent.ACTION_DOWN, e.right - 25, e.bottom - 25);
        touch(MotionEvent.ACTION_MOVE, cx - 0.8f * dy, cy + 0.8f * dx);
        touch(MotionEvent.ACTION_UP, cx - 0.8f * dy, cy + 0.8f * dx);
        Rect turned = box(blue, DRAWN);
        // Taking off 50 removes the handles' 25 px overhang on each side, which keeps its size as
        // the photo scales. The new width is then 0.8 of the old height, and the reverse.
        assertEquals(0.8f * (e.height() - 50), turned.width() - 50, 3);
        assertEquals(0.8f * (e.width() - 50), turned.height() - 50, 3);

        // Drop moves the selected sticker one place down the stack and Rise moves it back.
        click(main, R.id.view_main_edit_this_bt_drop);
        assertSame(blue, root.getChildAt(0));
        click(main, R.id.view_main_edit_this_bt_rise);
        assertSame(blue, root.getChildAt(1));

        // Shadow on gives more than 100 dark, half-transparent pixels around blue; shadow off
        // gives none.
        click(main, R.id.switch_compat_shadow);
        assertTrue(count(blue, SHADOW) > 100);
        click(main, R.id.switch_compat_shadow);
        assertEquals(0, count(blue, SHADOW));

        // Red's right edge reaches past blue's, so a tap just inside it selects red.
        Rect r = box(red, near(Color.RED));
        tap(r.right - 5, r.centerY());
        r = box(red, DRAWN);
        // 25 px in from the drawn top-left corner is the delete handle. For a photo it opens a
        // confirmation, and nothing is removed until the answer.
        tap(r.left + 25, r.top + 25);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(2, root.getChildCount());
        // Confirming removes red and leaves blue as the only child.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, root.getChildCount());
        assertSame(blue, root.getChildAt(0));
    }

    @Test
    public void editOnThePhotoPanelReplacesThePhotoKeepingItsFrame() throws Exception {
        overlap(TestPhotos.write(dcim, "grey.jpg", 1200, 900, Color.LTGRAY));
        StickerView sticker = (StickerView) root.getChildAt(0);
        // With one sticker, a tap at the centre of the root selects it.
        tap(root.getWidth() / 2, root.getHeight() / 2);
        click(main, R.id.view_main_edit_this_bt_edit);
        EditActivity edit = next(main, EditActivity.class);
        // The sticker's saved frame is restored in the editor.
        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.viewediter_cropedImageview)).getDrawable()).getBitmap();
        // 1200x900 fits 480x853 as 480x360, and the 7 px border on each side gives 494x374. (247,
        // 187) is therefore its centre.
        assertEquals(494, shown.getWidth());
        assertEquals(Color.WHITE, shown.getPixel(3, 3));
        AdapterView<?> effects = edit.findViewById(R.id.viewCrop_hrz_listview_Effect);
        // Effect 3 is applied, and the editor's save result is handed back to main.
        effects.performItemClick(null, 3, 3);
        click(edit, R.id.title_edit_right_btn);
        back(main, edit);
        assertEquals(1, root.getChildCount());
        // The same StickerView is kept and its bitmap replaced, so position and stack order do not
        // change.
        assertSame(sticker, root.getChildAt(0));
        Bitmap edited = sticker.getBmProcessNoShadow();
        assertEquals(494, edited.getWidth());
        assertEquals(Color.WHITE, edited.getPixel(3, 3));
        // The centre no longer looks light grey, so the effect reached the sticker; the drawn
        // centre shows that same pixel.
        assertFalse(near(Color.LTGRAY, edited.getPixel(247, 187)));
        Rect drawn = box(sticker, DRAWN);
        assertEquals(edited.getPixel(247, 187), pixel(sticker, drawn.centerX(), drawn.centerY()));
    }

    @Test
    public void galleryPhotoGoesThroughCropAndEditorToANewSticker() throws Exception {
        overlap(TestPhotos.write(dcim, "red.jpg", 300, 300, Color.RED));
        File green = TestPhotos.write(dcim, "green.jpg", 300, 200, Color.GREEN);
        // Registered after overlap(), so the gallery picker lists it separately from the photos
        // already placed.
        TestPhotos.registerMediaStore(green);
        click(main, R.id.main_menu_bt_gallery);
        // Place 0 is picked; the new sticker's path is later checked to be green's.
        pick(main, 0);
        CropActivity crop = next(main, CropActivity.class);
        click(crop, R.id.title_crop_tv_next);
        // The controller is kept so the editor can be destroyed before main receives the photo.
        ActivityController<EditActivity> editor = Robolectric.buildActivity(EditActivity.class, shadowOf(crop).getNextStartedActivity()).setup();
        EditActivity edit = editor.get();
        ((AdapterView<?>) edit.findViewById(R.id.viewCrop_hrz_listview_Effect)).performItemClick(null, 3, 3);
        click(edit, R.id.title_edit_right_btn);
        back(crop, edit);
        // The editor is gone by the time the photo is drawn.
        editor.pause().stop().destroy();
        back(main, crop);
        assertEquals(2, root.getChildCount());
        StickerView added = (StickerView) root.getChildAt(1);
        // The sticker records the gallery file's path, not a path of an edited copy.
        assertEquals(green.getPath(), added.getPathPhoto());
        Rect g = box(added, DRAWN);
        int shown = pixel(added, g.centerX(), g.centerY());
        // The drawn centre is not plain green, so the edited pixels are what the sticker shows.
        assertFalse(near(Color.GREEN, shown));
        // The editor's edits are handed back with the photo, so they are there when it is edited again.
        tap(g.centerX(), g.centerY());
        click(main, R.id.view_main_edit_this_bt_edit);
        EditActivity again = next(main, EditActivity.class);
        Bitmap restored = ((BitmapDrawable) ((ImageView) again.findViewById(R.id.viewediter_cropedImageview)).getDrawable()).getBitmap();
        // The editor reopens with exactly the shown pixel at its centre, because the edits
        // travelled back with the photo.
        assertEquals(shown, restored.getPixel(restored.getWidth() / 2, restored.getHeight() / 2));
    }

    @Test
    public void aCropHandedBackToTheScreenRebuiltAfterATurnIsAdded() throws Exception {
        overlap(TestPhotos.write(dcim, "red.jpg", 300, 300, Color.RED));
        TestPhotos.registerMediaStore(TestPhotos.write(dcim, "green.jpg", 300, 200, Color.GREEN));
        click(main, R.id.main_menu_bt_gallery);
        pick(main, 0);
        CropActivity crop = next(main, CropActivity.class);
        click(crop, R.id.title_crop_tv_next);
        EditActivity edit = next(crop, EditActivity.class);
        click(edit, R.id.title_edit_right_btn);
        back(crop, edit);
        // The phone was turned meanwhile: the screen is built anew and gets the result before its photos load.
        ActivityController<MainActivity> rebuilt = Robolectric.buildActivity(MainActivity.class, main.getIntent()).create().start();
        // The result is delivered between start and resume, before the rebuilt screen has loaded
        // its photos.
        shadowOf(rebuilt.get()).callOnActivityResult(1001, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        rebuilt.resume().visible();
        idle();
        // root now points at the rebuilt screen; the old one is no longer checked.
        root = rebuilt.get().findViewById(R.id.rl_content_root);
        assertEquals(2, root.getChildCount());
        Rect g = box(root.getChildAt(0), DRAWN);
        // The handed-back photo is at index 0 and shows green at its centre.
        assertTrue(near(Color.GREEN, pixel(root.getChildAt(0), g.centerX(), g.centerY())));
    }

    @Test
    public void stickerTabsRememberTheLastAndThePickComesBackAsClipArt() throws Exception {
        overlap(TestPhotos.write(dcim, "red.jpg", 300, 300, Color.RED));
        // The folder is emptied first, so the Saved tab lists only this one magenta file.
        writePng(new File(emptied(StoragePaths.stickerDir), "saved.png"), Color.MAGENTA);
        click(main, R.id.main_menu_bt_sticker);
        StickerActivity first = next(main, StickerActivity.class);
        assertTabs(first, "Local", "Saved", "Online");
        tab(first, 0);
        // The Local tab lists exactly the files in the sticker/sticker_items asset folder.
        assertEquals(main.getAssets().list("sticker/sticker_items").length, grid(first, 0, R.id.sticker_gv).getCount());
        // Leaving while on tab 1 makes the next visit open on page 1.
        tab(first, 1);
        click(first, R.id.back);
        click(main, R.id.main_menu_bt_sticker);
        StickerActivity again = next(main, StickerActivity.class);
        assertEquals(1, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
        AdapterView<?> saved = grid(again, 1, R.id.sticker_gv);
        assertEquals(1, saved.getCount());
        // Picking the saved sticker sends it back, and main adds it as clip-art at index 1.
        saved.performItemClick(null, 0, 0);
        back(main, again);
        assertEquals(2, root.getChildCount());
        StickerView clipArt = (StickerView) root.getChildAt(1);
        Rect c = box(clipArt, DRAWN);
        assertTrue(near(Color.MAGENTA, pixel(clipArt, c.centerX(), c.centerY())));
        // Clip-art goes at once from its delete handle, without asking.
        tap(c.left + 25, c.top + 25);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void backgroundsFillTheFrameBehindTheStickers() throws Exception {
        overlap(TestPhotos.write(dcim, "red.jpg", 300, 300, Color.RED));
        // A thumbnail and a full-size copy are both written, one in the thumbs folder and one in
        // the emptied background folder.
        writePng(new File(StoragePaths.thumbsBgDir, "saved.png"), Color.GREEN);
        writePng(new File(emptied(StoragePaths.backgroundDir), "saved.png"), Color.GREEN);
        ImageView background = main.findViewById(R.id.main_multi_iv_background);
        View frame = main.findViewById(R.id.mainFrame);

        click(main, R.id.main_menu_bt_background);
        BackgroundActivity local = next(main, BackgroundActivity.class);
        assertTabs(local, "Local", "Pattern", "Online");
        tab(local, 0);
        AdapterView<?> items = grid(local, 0, R.id.background_gv);
        // The Local grid holds every bundled asset plus the one saved background.
        assertEquals(1 + main.getAssets().list("background/bg_items").length, items.getCount());
        // Item 0 is the saved green background: the captured frame is green at both corners and
        // red in the middle, where the photo sticker sits.
        items.performItemClick(null, 0, 0);
        idle();
        back(main, local);
        Bitmap shot = MainActivity.captureView(frame);
        assertTrue(near(Color.GREEN, shot.getPixel(2, 2)));
        assertTrue(near(Color.GREEN, shot.getPixel(shot.getWidth() - 2, shot.getHeight() - 2)));
        assertTrue(near(Color.RED, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2)));

        click(main, R.id.main_menu_bt_background);
        BackgroundActivity pattern = next(main, BackgroundActivity.class);
        tab(pattern, 1);
        // Choosing a pattern finishes with result code 2001.
        grid(pattern, 1, R.id.background_gv).performItemClick(null, 0, 0);
        assertEquals(2001, shadowOf(pattern).getResultCode());
        back(main, pattern);
        BitmapDrawable tiles = (BitmapDrawable) background.getBackground();
        // A pattern leaves the ImageView's bitmap empty and sets the view's background to the
        // tiled asset, repeating on both axes.
        assertNull(((BitmapDrawable) background.getDrawable()).getBitmap());
        assertEquals(Shader.TileMode.REPEAT, tiles.getTileModeX());
        assertEquals(Shader.TileMode.REPEAT, tiles.getTileModeY());
        assertTrue(tiles.getBitmap().sameAs(BitmapFactory.decodeStream(main.getAssets().open("pattern/checks.png"))));
    }

    @Test
    public void backgroundFromTheGalleryIsBlurred() throws Exception {
        overlap(TestPhotos.write(dcim, "red.jpg", 300, 300, Color.RED));
        File half = new File(dcim, "half.png");
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        // A new Paint draws in black, so the left half (x 0 to 31) is black and the right half is
        // white.
        new Canvas(photo).drawRect(0, 0, 32, 64, new Paint());
        try (FileOutputStream out = new FileOutputStream(half)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TestPhotos.registerMediaStore(half);
        click(main, R.id.main_menu_bt_background);
        BackgroundActivity background = next(main, BackgroundActivity.class);
        click(background, R.id.btGallery);
        pick(background, 0);
        back(main, background);
        Bitmap blurred = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.main_multi_iv_background)).getDrawable()).getBitmap();
        // Radius 7, three passes: the black-white edge at x 32 spreads 21 px either way.
        assertEquals(Color.BLACK, blurred.getPixel(4, 32));
        // x=20 is 12 px from the edge, inside the spread, so some white has reached it.
        assertTrue(Color.red(blurred.getPixel(20, 32)) > 8);
        // x=31 is next to the edge and comes out near half-bright, 120 ± 30.
        assertEquals(120, Color.red(blurred.getPixel(31, 32)), 30);
    }

    @Test
    public void textStickerIsAddedAndEditedFromItsPanel() throws Exception {
        overlap(TestPhotos.write(dcim, "red.jpg", 300, 300, Color.RED));
        // Leading and trailing spaces are trimmed, so the sticker holds "Hello".
        addText(" Hello ");
        TextStickerView text = (TextStickerView) root.getChildAt(1);
        assertEquals("Hello", text.text);
        // A tap 10 px above the text's centre selects it and shows the text panel.
        tap(text.centerX, text.centerY - 10);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_container).getVisibility());

        click(main, R.id.btEdit);
        // The edit screen opens with the current text; Done sends "World" back to the same
        // sticker.
        AddText2Activity edit = next(main, AddText2Activity.class);
        EditText field = edit.findViewById(R.id.editText);
        assertEquals("Hello", field.getText().toString());
        field.setText("World");
        click(edit, R.id.layout_input_text_bt_done);
        back(main, edit);
        assertEquals("World", text.text);

        click(main, R.id.btFont);
        // The font list has one row per file in the fonts asset folder. Each label is the name
        // before the first dot, so abc.ttf would show abc.
        ListView fonts = main.findViewById(R.id.lvFont);
        String[] files = main.getAssets().list("fonts");
        assertEquals(files.length, fonts.getCount());
        for (int i = 0; i < files.length; i++) {
            TextView row = (TextView) fonts.getAdapter().getView(i, null, fonts).findViewById(R.id.view_font_tv);
            assertEquals(files[i].split("\\.")[0], row.getText().toString());
            assertInFont("fonts/" + files[i], row.getPaint(), row.getText().toString());
        }
        // Picking row 0 sets that font on the sticker's paint.
        fonts.performItemClick(null, 0, 0);
        assertInFont("fonts/" + files[0], text.textPaint, "World");

        click(main, R.id.btColor);
        ImageView colours = main.findViewById(R.id.iv_pattern_color_text);
        // Touching the palette at (5, 5) takes that drawn pixel as the text colour.
        touch(colours, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(pixel(colours, 5, 5), text.textPaint.getColor());

        click(main, R.id.btTextBorder);
        ImageView borderColours = main.findViewById(R.id.iv_pattern_color_border);
        // Touching the border palette turns the border on at width 2, drawn in the touched colour.
        touch(borderColours, MotionEvent.ACTION_DOWN, borderColours.getWidth() - 5, 5);
        assertEquals(2, text.borderWidth);
        int blue = pixel(borderColours, borderColours.getWidth() - 5, 5);
        assertTrue(count(text, near(blue)) > 0);
        SeekBar width = main.findViewById(R.id.seekBar);
        assertEquals(2, width.getProgress());
        // A press and release at the bar's right end sets the border width to 20.
        touch(width, MotionEvent.ACTION_DOWN, width.getWidth() - 1, width.getHeight() / 2);
        touch(width, MotionEvent.ACTION_UP, width.getWidth() - 1, width.getHeight() / 2);
        assertEquals(20, text.borderWidth);

        // A slow drag, half a pixel a move, keeps the text under the finger.
        int x = text.centerX, y = text.centerY;
        touch(MotionEvent.ACTION_DOWN, x, y - 10);
        // Eight moves of half a pixel each add up to (4, -4), and the text's centre must follow
        // exactly.
        for (int i = 1; i <= 8; i++) touch(MotionEvent.ACTION_MOVE, x + i / 2f, y - 10 - i / 2f);
        touch(MotionEvent.ACTION_UP, x + 4, y - 14);
        assertEquals(x + 4, text.centerX);
        assertEquals(y - 4, text.centerY);

        // A second text, moved down: a tap just off the first's top-left corner, where it shows no
        // handle, deletes neither.
        addText("Hi");
        Rect first = box(text, DRAWN);
        TextStickerView second = (TextStickerView) root.getChildAt(2);
        // The second text is pressed, moved 300 px down, then released.
        touch(MotionEvent.ACTION_DOWN, second.centerX, second.centerY - 10);
        touch(MotionEvent.ACTION_MOVE, second.centerX, second.centerY + 290);
        touch(MotionEvent.ACTION_UP, second.centerX, second.centerY - 10);
        // A tap 30 px above and left of the first text's drawn box must leave all three children
        // in place.
        tap(first.left - 30, first.top - 30);
        assertEquals(3, root.getChildCount());
    }

    @Test
    public void saveCapturesTheFrameIntoAPngAndOpensShare() throws Exception {
        overlap(TestPhotos.write(dcim, "red.jpg", 300, 300, Color.RED));
        View frame = main.findViewById(R.id.mainFrame);
        click(main, R.id.main_menu_bt_save);
        // The idle lets the capture and write complete before the share screen is read.
        idle();
        ShareActivity share = next(main, ShareActivity.class);
        File saved = new File(share.getIntent().getStringExtra("Path"));
        // The PNG is written into the app's ixvato folder.
        assertEquals(new File(StorageManager.getInstance().getIxvatoDir()), saved.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding fills options.outMimeType, which shows the file is a PNG whatever its name
        // says.
        Bitmap image = BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals("image/png", options.outMimeType);
        // The saved pixels match a fresh capture of the frame exactly.
        assertTrue(image.sameAs(MainActivity.captureView(frame)));
        assertNotNull(((ImageView) share.findViewById(R.id.share_iv)).getDrawable());
    }

    @Test
    public void emptyTextStaysOffAndBackClosesThePanelBeforeAsking() throws Exception {
        overlap(TestPhotos.write(dcim, "red.jpg", 300, 300, Color.RED));
        // A text of spaces still adds a view at index 1, but that view draws nothing.
        addText("   ");
        assertEquals(0, count(root.getChildAt(1), DRAWN));

        tap(root.getWidth() / 2, root.getHeight() / 2);
        View panel = main.findViewById(R.id.main_layout_edit_this_photo);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The first Back only hides the edit panel and asks nothing.
        main.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The second Back asks first; the screen finishes only after the positive answer.
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(main.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    /** Menu "Overlap": the picker takes every photo given, then MainActivity opens on them. */
    private void overlap(File... photos) throws Exception {
        // photos are reversed into newestFirst before they are registered with the media store.
        File[] newestFirst = new File[photos.length];
        for (int i = 0; i < photos.length; i++) newestFirst[photos.length - 1 - i] = photos[i];
        TestPhotos.registerMediaStore(newestFirst);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        click(menu, R.id.menu_bt_overlap);
        // The request is null when storage was already granted; only then does the picker open
        // without asking.
        ShadowActivity.PermissionsRequest asked = shadowOf(menu).getLastRequestedPermission();
        if (asked != null) { // the user grants the storage permission that the phone asks for
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            // A grant is simulated by granting the permission, then calling the menu's callback
            // with PERMISSION_GRANTED.
            menu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // Places 0 to n-1, so every registered photo is picked.
        int[] all = new int[photos.length];
        for (int i = 0; i < all.length; i++) all[i] = i;
        pick(menu, all);
        // MainActivity is built from the intent the menu started once the picker returned.
        main = next(menu, MainActivity.class);
        root = main.findViewById(R.id.rl_content_root);
    }

    /** Picks the photos at these places of the picker that the activity started. */
    /** Types the text on the add-text screen from the menu, taps Done and comes back. */
    private void addText(String text) throws Exception {
        click(main, R.id.main_menu_bt_add_text);
        AddText2Activity add = next(main, AddText2Activity.class);
        ((EditText) add.findViewById(R.id.editText)).setText(text);
        click(add, R.id.layout_input_text_bt_done);
        back(main, add);
    }

    private static void pick(Activity from, int... places) throws Exception {
        // The picker is built from the intent the caller started.
        PhotoPickerActivity picker = next(from, PhotoPickerActivity.class);
        // The first AdapterView found depth-first in the picker's window is taken as the photo
        // grid.
        AdapterView<?> grid = find(picker.getWindow().getDecorView(), AdapterView.class);
        // Each place is clicked with its position also used as the item id.
        for (int place : places) grid.performItemClick(null, place, place);
        // If the clicks did not already finish the picker, the first Button found in its layout is
        // pressed.
        if (!picker.isFinishing()) find(picker.getWindow().getDecorView(), Button.class).performClick();
        back(from, picker);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so successive calls return later
        // starts in order.
        T activity = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    private static void back(Activity to, Activity from) throws Exception {
        // The caller gets back its own request intent together with the result code and data
        // intent that from set. Robolectric matches it to the request code the caller used when it
        // started that intent.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** A tap on a view; ButterKnife takes the next click only after the main looper has run. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        // Runs every task due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void touch(int action, float x, float y) {
        // Coordinates are relative to the content root.
        touch(root, action, x, y);
    }

    /** A finger on the window at (x, y) of the view; a down comes on a drawn screen, as the user sees it. */
    private static void touch(View view, int action, float x, float y) {
        View window = view.getRootView();
        int[] at = new int[2];
        // The view's offset in the window turns view-relative points into window points.
        view.getLocationInWindow(at);
        if (action == MotionEvent.ACTION_DOWN) draw(window);
        // Both downTime and eventTime are 0 and metaState is 0; the event goes through the whole
        // window, so hit testing follows the real view stack.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + at[0], y + at[1], 0));
        idle();
    }

    private static void tab(FragmentActivity activity, int index) {
        // The indicator's first child is the row of tab views; clicking one switches the pager.
        LinearLayout tabs = (LinearLayout) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
        tabs.getChildAt(index).performClick();
        idle();
    }

    private static void assertTabs(FragmentActivity activity, String... titles) {
        // Checks both the number of tabs and each tab's title, in order.
        LinearLayout tabs = (LinearLayout) ((PagerSlidingTabStrip) activity.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals(titles.length, tabs.getChildCount());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
    }

    /** The grid of the pager's page at index. */
    private static AdapterView<?> grid(FragmentActivity activity, int index, int id) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // The fragment's view must already exist, because getView is used at once.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        return page.getView().findViewById(id);
    }

    private static <T> T find(View view, Class<T> type) {
        // Searches depth-first in child order and returns the first match, or null when none is
        // found.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    private static Bitmap draw(View view) {
        // The bitmap is sized to the view, so the view must already be laid out;
        // Bitmap.createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int pixel(View view, int x, int y) {
        return draw(view).getPixel(x, y);
    }

    /**
     * More than half opaque counts as drawn, so soft edges and shadows mostly fall outside.
     */
    private static final IntPredicate DRAWN = p -> Color.alpha(p) > 128;
    /** Dark, half-transparent pixels: those of a drop shadow. */
    private static final IntPredicate SHADOW = p -> Color.alpha(p) > 20 && Color.alpha(p) < 200
            && Color.red(p) < 60 && Color.green(p) < 60 && Color.blue(p) < 60;

    /**
     * Fixes color as the reference, so the predicate can be passed to box, count and scan.
     */
    private static IntPredicate near(int color) {
        return p -> near(color, p);
    }

    private static Rect box(View view, IntPredicate test) {
        // The box stays empty (0, 0, 0, 0) when no pixel passes.
        Rect box = new Rect();
        scan(view, test, box);
        return box;
    }

    private static int count(View view, IntPredicate test) {
        return scan(view, test, new Rect());
    }

    /** Counts the pixels of the drawn view that pass the test, and puts their bounds in box. */
    private static int scan(View view, IntPredicate test, Rect box) {
        Bitmap bitmap = draw(view);
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (test.test(bitmap.getPixel(x, y))) {
                    // The first match sets a 1x1 box and each later match widens it. The scan runs
                    // row by row, and the count is returned as well.
                    if (count++ == 0) box.set(x, y, x + 1, y + 1);
                    else box.union(x, y);
                }
        return count;
    }

    private static boolean near(int a, int b) {
        // Only b must be fully opaque, and each channel must lie within 15 of a's. For example,
        // a=0xFFFF0000 and b=0xFFF50808 differ by 10, 8 and 8, so they match.
        return Color.alpha(b) == 255 && Math.abs(Color.red(a) - Color.red(b)) < 16
                && Math.abs(Color.green(a) - Color.green(b)) < 16 && Math.abs(Color.blue(a) - Color.blue(b)) < 16;
    }

    /** The paint draws the text as wide as the font file does. */
    private static void assertInFont(String font, Paint paint, String text) {
        // A copy is used, so the paint under test keeps its own typeface and size.
        Paint own = new Paint(paint);
        own.setTypeface(Typeface.createFromAsset(RuntimeEnvironment.getApplication().getAssets(), font));
        // The same text width within 0.01 px shows the paint uses that font.
        assertEquals(own.measureText(text), paint.measureText(text), 0.01);
        own.setTypeface(Typeface.DEFAULT);
        // A width more than 0.5 px away from the default typeface's shows that the match above is
        // not simply the default font.
        assertNotEquals(own.measureText(text), paint.measureText(text), 0.5);
    }

    private static void assertRect(Rect expected, Rect actual) {
        // Each edge may be off by up to 2 px, allowing for anti-aliased borders.
        assertEquals(expected.left, actual.left, 2);
        assertEquals(expected.top, actual.top, 2);
        assertEquals(expected.right, actual.right, 2);
        assertEquals(expected.bottom, actual.bottom, 2);
    }

    /** The folder with nothing saved in it yet (the app keeps its paths for the whole run). */
    private static File emptied(String path) {
        File folder = new File(path);
        folder.mkdirs();
        // mkdirs runs first, so listFiles returns an array even for a new folder; only files
        // directly inside are deleted.
        for (File file : folder.listFiles()) file.delete();
        return folder;
    }

    private static void writePng(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        // A solid 80x80 image saved as PNG keeps the colour exact, which is why the near checks on
        // it hold.
        Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

/*
 * Robolectric tests that start each secondary screen, act on it with the click and tap helpers
 * from OnlineContentTest, and check what it shows, the result code it finishes with and the static
 * bitmaps it leaves on BitmapUtils. ShadowLooper advances the main looper's clock, so posted steps
 * and timers (drawer slides, promo text, banner turns) run at a chosen moment. Where a static
 * bitmap on BitmapUtils is the result, the test sets it to null just before the action, so a
 * non-null value afterwards can only come from that action. Files are written into the
 * StoragePaths and StorageManager folders before a screen is built, because the screens list those
 * folders when they start.
 */
package com.ixvato.photopiclens;

import static com.ixvato.photopiclens.OnlineContentTest.await;
import static com.ixvato.photopiclens.OnlineContentTest.classOf;
import static com.ixvato.photopiclens.OnlineContentTest.click;
import static com.ixvato.photopiclens.OnlineContentTest.main;
import static com.ixvato.photopiclens.OnlineContentTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.Manifest;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvato.photopiclens.activity.AddTextActivity;
import com.ixvato.photopiclens.activity.BaseActivity;
import com.ixvato.photopiclens.activity.MenuActivity;
import com.ixvato.photopiclens.activity.SplashActivity;
import com.ixvato.photopiclens.bitmap.AdManager;
import com.ixvato.photopiclens.bitmap.StorageManager;
import com.ixvato.photopiclens.model.FontItem;
import com.ixvato.photopiclens.activity.MainActivity;
import com.ixvato.photopiclens.activity.StickersActivity;
import com.ixvato.photopiclens.bitmap.BitmapUtils;
import com.ixvato.photopiclens.bitmap.StoragePaths;
import com.ixvato.photopiclens.fragment.AlbumFragment;
import com.ixvato.photopiclens.fragment.NavigationDrawerFragment;
import com.ixvato.photopiclens.model.Album;
import com.ixvato.photopiclens.model.PhotoItem;
import com.piclary.photopiclary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The other screens: sticker drawer, text, albums, menu, share and the bundled backgrounds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OtherScreensTest {

    @Before
    public void enableClicks() throws Exception {
        // Every test begins with OnlineContentTest's per-test setup, because the helpers imported
        // from that class are shared.
        OnlineContentTest.enableClicks();
    }

    @Test
    public void stickersDrawerSwapsRecentPicksAndLocalAndAPickFinishes() throws Exception {
        // Written before the activity is built, so the Recent Picks grid has at least one saved
        // sticker to list when it loads.
        TestPhotos.write(new File(StoragePaths.stickerDir), "recent.jpg", 30, 30, Color.RED);
        StickersActivity stickers = Robolectric.buildActivity(StickersActivity.class).setup().get();
        NavigationDrawerFragment fragment = (NavigationDrawerFragment) stickers.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        AdapterView<?> drawer = (AdapterView<?>) fragment.getView();
        // The drawer opens on a first visit; Back does not leave while it is open but closes it.
        assertTrue(fragment.isDrawerOpen());
        // title_left_area works as Back here; while the drawer is open, the click must close it
        // rather than finish the activity.
        click(stickers.findViewById(R.id.title_left_area));
        assertFalse(stickers.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A frame moves the drawer to where its slide has got to.
        View frame = stickers.getWindow().getDecorView();
        // The bitmap is only a drawing target and is thrown away; the draw pass is what matters.
        frame.draw(new Canvas(Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(fragment.isDrawerOpen());
        TextView title = stickers.findViewById(R.id.title_middle);
        // The drawer has two entries, and the first page shown is Recent Picks.
        assertEquals(2, drawer.getCount());
        assertEquals("Recent Picks", title.getText().toString());
        AdapterView<?> grid = stickers.findViewById(R.id.sticker_gv);
        // The expected count comes from the folder itself, not a fixed 1, so any file already in
        // stickerDir is counted the same way the grid counts it.
        int saved = new File(StoragePaths.stickerDir).list().length;
        // The grid fills asynchronously, so the count is polled until it matches.
        await(() -> grid.getCount() == saved);

        tap(drawer, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Local", title.getText().toString());
        AdapterView<?> local = stickers.findViewById(R.id.sticker_gv);
        // The Local grid can still have no adapter when the page switches, so both the adapter and
        // its six items are waited for.
        await(() -> local.getAdapter() != null && local.getCount() == 6);
        BitmapUtils.stickerBitmap = null;
        tap(local, 2);
        assertTrue(stickers.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());
        assertNotNull(BitmapUtils.stickerBitmap);

        // With the drawer swiped shut, Back leaves.
        StickersActivity again = Robolectric.buildActivity(StickersActivity.class).setup().get();
        ((DrawerLayout) again.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
        click(again.findViewById(R.id.title_left_area));
        assertTrue(again.isFinishing());
    }

    @Test
    public void addTextRendersTypedTextInFontAndColourForMainsStickerAndIgnoresAnEmptyField() throws Exception {
        // With nothing typed, Done neither finishes the screen nor sets a text bitmap.
        AddTextActivity empty = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        BitmapUtils.textBitmap = null;
        click(empty.findViewById(R.id.btDone));
        assertFalse(empty.isFinishing());
        assertNull(BitmapUtils.textBitmap);

        AddTextActivity text = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        EditText field = text.findViewById(R.id.edtText);
        field.setText("Hello");
        click(text.findViewById(R.id.btFont));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AdapterView<?> fonts = text.findViewById(R.id.lvFont);
        // Five fonts are offered; picking the third puts that item's typeface on the field.
        assertEquals(5, fonts.getCount());
        tap(fonts, 2);
        assertEquals(((FontItem) fonts.getItemAtPosition(2)).getTypeface(), field.getTypeface());
        click(text.findViewById(R.id.btColor));
        // The latest dialog is the colour chooser; accepting it unchanged gives opaque blue
        // (0xFF0000FF) as the text colour.
        click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        assertEquals(0xFF0000FF, field.getCurrentTextColor());
        click(text.findViewById(R.id.btDone));
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Bitmap rendered = BitmapUtils.textBitmap;
        // The rendered bitmap is exactly as wide as the field.
        assertEquals(field.getWidth(), rendered.getWidth());
        // Counting opaque blue pixels shows the glyphs themselves were drawn in the chosen colour;
        // more than 100 rules out stray edge pixels.
        int blue = 0;
        for (int x = 0; x < rendered.getWidth(); x++) {
            for (int y = 0; y < rendered.getHeight(); y++) if (rendered.getPixel(x, y) == 0xFF0000FF) blue++;
        }
        assertTrue(blue > 100);

        MainActivity main = main();
        ViewGroup content = main.findViewById(R.id.rl_content_root);
        int before = content.getChildCount();
        // A RESULT_OK for request code 1007, with no data intent, makes the main screen add one
        // view to its content root.
        shadowOf(main).callOnActivityResult(1007, Activity.RESULT_OK, null);
        assertEquals(before + 1, content.getChildCount());
    }

    @Test
    public void albumListsAlbumsThenTheTappedAlbumsPhotosAndReturnsThePickedOne() throws Exception {
        // Album a0 gets one photo and album a1 gets two, all under rootPath/DCIM.
        File dir = new File(StoragePaths.rootPath, "DCIM");
        ArrayList<Album> albums = new ArrayList<>();
        for (int a = 0; a < 2; a++) {
            ArrayList<PhotoItem> photos = new ArrayList<>();
            for (int p = 0; p <= a; p++) {
                // Width is 50 + 10*a + p, so each photo can be told apart by size: a=1, p=1 gives
                // 61. The first photo of an album is green and the others are blue.
                String path = TestPhotos.write(new File(dir, "a" + a), p + ".jpg", 50 + 10 * a + p, 40, p == 0 ? Color.GREEN : Color.BLUE).getPath();
                photos.add(new PhotoItem(path, p));
            }
            // The album's cover path is its first photo.
            albums.add(new Album("Album " + a, dir + "/a" + a, photos.get(0).getPath(), photos));
        }
        Bundle args = new Bundle();
        args.putSerializable("photos", albums);
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        // A plain FragmentActivity hosts the fragment, so finishing and setting the result after a
        // pick fall on this host.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously; the idle then runs whatever it posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> list = host.findViewById(R.id.lvAlbums);
        AdapterView<?> grid = host.findViewById(R.id.gvGallery);
        assertEquals(2, list.getCount());
        // Tapping the second album hides the album list and fills the grid with that album's two
        // photos.
        tap(list, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(2, grid.getCount());
        // Once both cells are laid out, 300 ms of real time lets work off the main thread finish,
        // and the idle runs what it posted.
        await(() -> grid.getChildCount() == 2);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        tap(grid, 1);
        // 61 is 50 + 10*1 + 1, the width of the second photo in album 1, so the tapped photo is
        // the one returned.
        assertEquals(61, BitmapUtils.backgroundBitmap.getWidth());
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
    }

    @Test
    public void menuCyclesThePromoOpensMarketLinksTurnsBannersAndMovesLeftPhotos() throws Exception {
        // Granted before the splash screen, so the menu may read the root folder when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        StorageManager storage = StorageManager.getInstance();
        new File(storage.getIxvatoDir()).mkdirs();
        // After the menu starts, left.jpg has moved into the ixvato folder while other.png stays
        // where it is.
        File left = TestPhotos.write(new File(StorageManager.rootDir), "left.jpg", 10, 10, Color.RED);
        File other = TestPhotos.write(new File(StorageManager.rootDir), "other.png", 10, 10, Color.RED);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The menu is built from the intent the splash screen started, just as it would be in the
        // app.
        ActivityController<MenuActivity> screen = Robolectric.buildActivity(MenuActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        MenuActivity menu = screen.get();
        assertFalse(left.exists());
        assertTrue(new File(storage.getIxvatoDir(), "left.jpg").exists());
        assertTrue(other.exists());

        TextView promo = menu.findViewById(R.id.menu_tv_ads_my_app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fotos Grid", promo.getText().toString());
        // Clearing the text and advancing 3 seconds shows that a repeating timer writes the promo
        // text again.
        promo.setText("");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("Fotos Grid", promo.getText().toString());

        // buttons[i] must open links[i]: each click starts an ACTION_VIEW intent with that market
        // URI.
        int[] buttons = {R.id.menu_bt_like, R.id.menu_bt_moreapp, R.id.menu_bt_ads_myapp};
        String[] links = {"market://details?id=com.piclary.photopiclary", "market://search?q=pub:Example Apps",
                "market://details?id=com.example.fotosgrid"};
        for (int i = 0; i < 3; i++) {
            click(menu.findViewById(buttons[i]));
            Intent market = shadowOf(menu).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals(links[i], market.getData().toString());
        }

        ViewPager banner = menu.findViewById(R.id.pagerBanner);
        // The banner starts on page 1, moves on every 5 seconds, and wraps from 2 back to 0.
        assertEquals(1, banner.getCurrentItem());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2, banner.getCurrentItem());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, banner.getCurrentItem());

        // Once the menu is gone, its promo stops turning.
        screen.pause().stop().destroy();
        // After destroy, a cleared promo stays empty through the same 3 seconds, so the timer was
        // stopped.
        promo.setText("");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("", promo.getText().toString());
    }

    /** The interstitial the share screen's ad manager last asked for, null when none. */
    static Object interstitial(Activity share) throws Exception {
        // Reflection reads the private adLoader field declared on BaseActivity, then the
        // interstitialAd field of that AdManager. A Field taken from BaseActivity also reads the
        // field on a subclass instance.
        Field manager = BaseActivity.class.getDeclaredField("adLoader");
        manager.setAccessible(true);
        Field ad = AdManager.class.getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        return ad.get(manager.get(share));
    }

    @Test
    public void everySecondShareVisitAsksForAnInterstitial() throws Exception {
        MainActivity main = main();
        // Save starts the share screen only after its work completes, so the test polls until an
        // intent is queued.
        click(main.findViewById(R.id.main_menu_bt_save));
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent shareIntent = shadowOf(main).getNextStartedActivity();
        // The share intent's Path extra names a file that exists on disk.
        assertTrue(new File(shareIntent.getStringExtra("Path")).exists());
        boolean[] asked = new boolean[4];
        // Each visit builds a new share activity from the same intent. The false, true, false,
        // true pattern across separate instances shows the visit count lives outside any one
        // activity.
        for (int visit = 0; visit < 4; visit++) {
            ActivityController<?> share = Robolectric.buildActivity(classOf(shareIntent), shareIntent).setup();
            asked[visit] = interstitial((Activity) share.get()) != null;
            // Each share screen is destroyed before the next visit begins, as happens when the
            // user leaves it.
            share.pause().stop().destroy();
        }
        assertArrayEquals(new boolean[]{false, true, false, true}, asked);
    }

    @Test
    public void pickingABundledBackgroundReturnsThatPicture() throws Exception {
        MainActivity main = main();
        click(main.findViewById(R.id.main_menu_bt_background));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // classOf resolves the activity class from the started intent, so the test needs no direct
        // reference to it.
        AppCompatActivity background = (AppCompatActivity) Robolectric.buildActivity(classOf(intent), intent).setup().get();
        // The indicator's first child is the row of tabs; its first child is the first tab.
        click(((ViewGroup) ((ViewGroup) background.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AdapterView<?> grid = OnlineContentTest.page(background, 0).findViewById(R.id.background_gv);
        // The grid loads asynchronously; at least five items must be present before the last one
        // is tapped.
        await(() -> grid.getCount() >= 5);
        BitmapUtils.backgroundBitmap = null;
        tap(grid, grid.getCount() - 1);
        assertTrue(background.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(background).getResultCode());
        // The last item must be the asset 5_lime.png; sameAs compares size, config and every
        // pixel.
        Bitmap expected = BitmapFactory.decodeStream(background.getAssets().open("background/bg_items/5_lime.png"));
        assertTrue(expected.sameAs(BitmapUtils.backgroundBitmap));
    }
}

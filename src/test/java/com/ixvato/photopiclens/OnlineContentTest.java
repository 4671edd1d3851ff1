/*
 * Drives the online sticker and background tabs and the shape list under Robolectric, against a
 * ContentServer on port 8765 that serves a temporary folder. Helpers click through ButterKnife
 * views and poll with await, which advances main-looper time while sleeping so network threads can
 * answer. The tests cover listing, a cut download, offline reuse of saved files, error messages,
 * and shape paging and results.
 */
package com.ixvato.photopiclens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixvato.photopiclens.activity.MainActivity;
import com.ixvato.photopiclens.activity.ShapeActivity;
import com.ixvato.photopiclens.bitmap.BitmapUtils;
import com.ixvato.photopiclens.bitmap.StoragePaths;
import com.ixvato.photopiclens.model.ShapeItem;
import com.piclary.photopiclary.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import contentserver.ContentServer;

/** Online content: the online sticker and background tabs and the shape list, against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OnlineContentTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private File folder;
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        folder = temp.newFolder();
        // Serves two stickers, two backgrounds and 25 shapes. Image i is 40+i px wide and 30 tall,
        // with a 10 by 10 thumbnail, so a width of 41 later identifies the full-size kind1.jpg.
        for (String kind : new String[]{"stickers", "backgrounds", "shapes"}) {
            for (int i = 0; i < (kind.equals("shapes") ? 25 : 2); i++) {
                TestPhotos.write(new File(folder, kind), kind + i + ".jpg", 40 + i, 30, 0xFF0000FF);
                TestPhotos.write(new File(folder, kind + "/thumbs"), kind + i + ".jpg", 10, 10, 0xFF00FF00);
            }
        }
        // The port is fixed, so a server left running would stop the next test's server from
        // binding; stop closes it.
        server = ContentServer.start(8765, folder);
        enableClicks();
        // Registers 100000 total, free and available blocks for the external storage directory, so
        // storage statistics read under Robolectric are not zero.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    /** ButterKnife drops a click until the main looper runs again, and keeps that in a static. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click an earlier test left waiting for its looper would block every later ButterKnife click. */
    static void enableClicks() throws Exception {
        // If this private static field is renamed or removed, getDeclaredField throws
        // NoSuchFieldException and every test fails in setup.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 1000 rounds of 50 ms main-looper time plus 10 ms real sleep, about 50 s
        // simulated and 10 s real. This gives HTTP threads time to answer while their posted
        // callbacks run.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static MainActivity main() {
        Intent multi = new Intent().putStringArrayListExtra("multi", new ArrayList<String>());
        return Robolectric.buildActivity(MainActivity.class, multi).setup().get();
    }

    static void tap(AdapterView<?> list, int position) {
        // performItemClick needs the child at position minus the first visible position; the
        // position also serves as the id argument.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** Main's button opens the screen; its third tab, Online, is tapped. */
    static AppCompatActivity openOnlineTab(int button) {
        MainActivity main = main();
        click(main.findViewById(button));
        // Robolectric records the started Intent but launches nothing, so its activity is built
        // here from that Intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        AppCompatActivity screen = (AppCompatActivity) Robolectric.buildActivity(classOf(next), next).setup().get();
        // The indicator's first child holds the tabs, and its child 2, the third tab, is Online.
        click(((ViewGroup) ((ViewGroup) screen.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(2));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return screen;
    }

    /** The view of the tabbed screen's page, by the tag FragmentPagerAdapter gives its fragments. */
    static View page(AppCompatActivity screen, int index) {
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index).getView();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lists the two served items; a download cut midway keeps nothing; then downloads the tapped one and its thumbnail, then takes the saved file offline. */
    private void listDownloadReuse(int button, int gridId, String kind, String dir, String thumbs) throws Exception {
        // Round 0 works online and saves the file. Round 1 stops the server once the list is
        // shown, so its tap must use the file saved in round 0.
        for (int round = 0; round < 2; round++) {
            AppCompatActivity screen = openOnlineTab(button);
            GridView grid = page(screen, 2).findViewById(gridId);
            await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
            if (round == 1) server.stop(0);
            // Cleared so that the width check below reads this round's pick, not the previous one.
            BitmapUtils.stickerBitmap = BitmapUtils.backgroundBitmap = null;
            if (round == 0) {
                String path = "/files/" + kind + "/" + kind + "1.jpg";
                byte[] image = Files.readAllBytes(new File(folder, kind + "/" + kind + "1.jpg").toPath());
                // HttpServer picks the longest matching context, so this path wins for the tapped
                // item. It answers 200 with half the bytes and then drops the connection.
                server.createContext(path, exchange -> {
                    exchange.sendResponseHeaders(200, 0);
                    exchange.getResponseBody().write(image, 0, image.length / 2);
                    exchange.getResponseBody().flush();
                    throw new IOException("connection dropped");
                });
                tap(grid, 1);
                Dialog loading = ShadowDialog.getLatestDialog();
                // The loading dialog closing marks the end of the failed download. The screen must
                // stay open, and no file may be left behind.
                await(() -> !loading.isShowing());
                assertFalse(screen.isFinishing());
                assertFalse(new File(dir, kind + "1.jpg").exists());
                server.removeContext(path);
            }
            tap(grid, 1);
            await(screen::isFinishing);
            // A successful pick finishes the screen with RESULT_OK and leaves the bitmap in
            // BitmapUtils' static field for that kind.
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            Bitmap picked = kind.equals("stickers") ? BitmapUtils.stickerBitmap : BitmapUtils.backgroundBitmap;
            // 41 px is the full kind1.jpg (40+1), not its 10 px thumbnail.
            assertEquals(41, picked.getWidth());
            await(() -> new File(thumbs, kind + "1.jpg").length() > 0 && new File(dir, kind + "1.jpg").length() > 0);
        }
    }

    @Test
    public void onlineTabsListDownloadAndReuseSavedFiles() throws Exception {
        listDownloadReuse(R.id.main_menu_bt_sticker, R.id.sticker_gv, "stickers", StoragePaths.stickerDir, StoragePaths.thumbsStickerDir);
        // Round 1 of the sticker run stopped the server, so a fresh one is started on the same
        // port for backgrounds.
        server = ContentServer.start(8765, folder);
        listDownloadReuse(R.id.main_menu_bt_background, R.id.background_gv, "backgrounds", StoragePaths.backgroundDir, StoragePaths.thumbsBgDir);
    }

    @Test
    public void onlineTabsShowTheServerErrorTextAndToastWithoutAnswer() throws Exception {
        server.stop(0);
        // A bare server on the same port that answers every path with message 2 and no data, which
        // is the form of a server error.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"message\":2,\"totalCount\":0,\"data\":[]}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String text = RuntimeEnvironment.getApplication().getString(R.string.mess_error_server);
        int[] buttons = {R.id.main_menu_bt_sticker, R.id.main_menu_bt_background};
        for (int button : buttons) {
            TextView message = page(openOnlineTab(button), 2).findViewById(R.id.message);
            await(() -> message.getVisibility() == View.VISIBLE);
            assertEquals(text, message.getText().toString());
        }
        // Nothing listens on the port any more, so each request fails. Setting server to null
        // keeps stop from stopping it a second time.
        server.stop(0);
        server = null;
        for (int button : buttons) {
            int shown = ShadowToast.shownToastCount();
            View page = page(openOnlineTab(button), 2);
            await(() -> ShadowToast.shownToastCount() > shown);
            assertEquals(text, ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, page.findViewById(R.id.progress).getVisibility());
        }
    }

    static int shapes(GridView grid) {
        // Counts from position 0 up to the first position the adapter reports disabled, and takes
        // that as the number of shapes. Later cells, such as the footer's, are not counted.
        int count = 0;
        while (count < grid.getAdapter().getCount() && grid.getAdapter().isEnabled(count)) count++;
        return count;
    }

    /** A slow drag upwards from the first cell shown: the grid follows the finger and stops with it. */
    static void swipeUp(ViewGroup grid) {
        long t = SystemClock.uptimeMillis();
        // Starts a quarter of the way across and 10 px above the bottom of the first child shown,
        // so the touch lands inside the grid.
        float x = grid.getWidth() / 4f, y = grid.getChildAt(0).getBottom() - 10;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 80 px, 10 ms apart, drag 800 px in 100 ms. The last move repeats that point
        // 200 ms later, so the velocity at release is near zero.
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 80, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x, y - 800, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y - 800, 0));
    }

    @Test
    public void shapesListAssetsSavedThenServerPagesAndGoBackOffline() throws Exception {
        // A saved shape and its thumbnail. Together with the bundled shapes it makes the 8 local
        // ones, and it sits last, at position 7.
        TestPhotos.write(new File(StoragePaths.shapeDir), "saved.jpg", 20, 20, 0xFFFF0000);
        TestPhotos.write(new File(StoragePaths.thumbsShapeDir), "saved.jpg", 20, 20, 0xFFFF0000);
        ShapeActivity shape = Robolectric.buildActivity(ShapeActivity.class).setup().get();
        GridView grid = shape.findViewById(R.id.viewCrop_hrz_listview_shape);
        // Before any scroll only the 8 local shapes are listed; paging starts when the grid is
        // scrolled.
        await(() -> shapes(grid) == 8);
        // 8 shapes in 5 columns: the footer's cell comes after two full rows.
        View footer = ((ViewGroup) grid.getAdapter().getView(10, null, grid)).getChildAt(0);
        assertEquals(View.GONE, footer.getVisibility());
        swipeUp(grid);
        // Runs single tasks until the footer shows, to catch the loading state before the answer
        // hides it; await would idle straight past it.
        for (int i = 0; i < 10000 && footer.getVisibility() == View.GONE; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(8, shapes(grid));
        // The first served page adds 20 shapes, making 28 in all, and hides the footer again.
        await(() -> shapes(grid) == 28 && footer.getVisibility() == View.GONE);
        ImageView saved = grid.getChildAt(7).findViewById(R.id.item_shape_image);
        await(() -> saved.getDrawable() != null);
        swipeUp(grid);
        await(() -> shapes(grid) >= 33 && footer.getVisibility() == View.GONE);
        // The second page brings the remaining 5 of the 25 and no more.
        assertEquals(33, shapes(grid));

        ShadowConnectivityManager network = shadowOf((ConnectivityManager) shape.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no active, Wi-Fi or mobile network info, ConnectivityManager reports no network at
        // all.
        network.setActiveNetworkInfo(null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        swipeUp(grid);
        // Scrolling while offline drops the served shapes and goes back to the 8 local ones, with
        // the network-error toast.
        await(() -> shapes(grid) == 8);
        assertEquals(shape.getString(R.string.mess_error_network), ShadowToast.getTextOfLatestToast());
        // Still offline, with only the shapes kept here: another scroll neither reloads nor warns again.
        int toasts = ShadowToast.shownToastCount();
        swipeUp(grid);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(8, shapes(grid));

        // Save hands back the tapped shape; Close and Save with nothing tapped only finish.
        tap(grid, 7);
        click(shape.findViewById(R.id.title_right_area));
        assertTrue(shape.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shape).getResultCode());
        // The result carries the whole ShapeItem as a Serializable extra; for a saved shape, its
        // url is the file path.
        ShapeItem picked = (ShapeItem) shadowOf(shape).getResultIntent().getSerializableExtra("shape");
        assertEquals(StoragePaths.shapeDir + "saved.jpg", picked.getUrl());
        for (int button : new int[]{R.id.title_left_area, R.id.title_right_area}) {
            // A fresh activity each time means no shape is tapped, so both buttons must end with
            // RESULT_CANCELED.
            ShapeActivity other = Robolectric.buildActivity(ShapeActivity.class).setup().get();
            click(other.findViewById(button));
            assertTrue(other.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
        }
    }
}

/*
 * Uses native graphics on a 360x640 dp xhdpi configuration, so the drawn window holds real pixels.
 * The only assertion is the class name of the Intent that the splash starts.
 */
package com.ixvato.photopiclens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixvato.photopiclens.activity.MenuActivity;
import com.ixvato.photopiclens.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The README's start command: the splash opens the menu, whose window is drawn into target/menu.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchAppTest {

    @Test
    public void splashOpensTheMenu() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric only records this Intent and launches nothing, so the menu is built below
        // from the same Intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        // One second of virtual main-looper time runs the menu's posted and delayed work, so it is
        // drawn in a settled state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = menu.getWindow().getDecorView();
        // createBitmap throws if either dimension is zero, so this relies on setup having laid out
        // the decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the stream fails to open if the
        // target folder does not exist.
        File png = new File("target/menu.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Menu drawn into " + png.getAbsolutePath());
    }
}

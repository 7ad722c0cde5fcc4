/*
 * Walks the launch path once: the splash runs with the permission granted, the intent it starts is
 * used to build MainActivity, and the decor view is drawn into an ARGB bitmap saved as PNG. NATIVE
 * graphics mode makes the drawing produce real pixels.
 */
package com.solteno.bluelightfilter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

/**
 * The start: launches the app as the launcher would, grants the overlay permission as a user would
 * in the system settings, follows the splash into the main screen and writes a picture of it to
 * target/main-screen.png. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // One second gives the splash time to start MainActivity, so next holds that intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building from the splash's own intent passes on whatever extras it set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View window = main.getWindow().getDecorView();
        // The laid-out size of the decor view sets the size of the picture.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen: " + file);
    }
}

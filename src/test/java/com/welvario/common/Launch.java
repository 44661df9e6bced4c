/*
 * Finds the activity the manifest marks as launcher and runs it through create, start and resume,
 * then reports which panel it shows and renders its window. SplashTest also uses launch(), so both
 * tests depend on the manifest naming the splash as launcher. At mdpi one dp is one pixel, so the
 * configured screen is 640 by 360 pixels.
 */
package com.welvario.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.unity3d.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;

/**
 * The start: Robolectric plays the Android host, launching the manifest's launcher activity as a
 * tap on the app's icon does, then draws the screen to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class Launch {
    /**
     * Returns the controller so callers can still pause or resume the activity; if the manifest
     * has no launcher, getLaunchIntentForPackage gives null and this throws.
     */
    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    @Test
    public void start() throws Exception {
        Activity splash = launch().get();
        boolean agreement = splash.findViewById(R.id.qinman_agreement).getVisibility() == View.VISIBLE;
        System.out.println(splash.getClass().getSimpleName() + " shows "
                + (agreement ? "the user agreement panel" : "the splash"));
        View screen = splash.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so this fails if the decor view has not
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen drawn to target/launch.png");
    }
}

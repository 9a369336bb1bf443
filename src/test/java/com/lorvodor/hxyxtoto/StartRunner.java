/*
 * Starts the stub server, opens the launcher screen in a 360 x 720 dp configuration, waits for its
 * requests and picture loads, and draws the whole window into a PNG under target/screens. Native
 * graphics mode makes the draw produce real pixels. It asserts nothing.
 */
package com.lorvodor.hxyxtoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorvodor.hxyxtoto.ui.activity.others.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start (mvn -q test -Pstart): stubs/server, then the launcher, then target/screens/start.png. Not a test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartRunner {

    @Test
    public void start() throws Exception {
        StubHttp.server();
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StubHttp.settle();
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the picture covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screens/start.png");
        // Creates target/screens if it is missing. try-with-resources closes the stream even when
        // compressing fails.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // server() returns the server already started, so the printed address is the one the app
        // used.
        System.out.println("start: " + png.getAbsolutePath() + " (app requests went to " + StubHttp.server().url() + ")");
    }
}

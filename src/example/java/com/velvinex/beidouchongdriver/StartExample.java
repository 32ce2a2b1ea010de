/*
 * Starts the local API server, points the app's shared HTTP client at it, launches SplashAcitvity
 * and waits for the screen the splash hands over to. It then builds that screen on its own and
 * prints its class name. When the run uses native graphics, it also draws that screen's whole
 * window into a PNG. The server must start before the client is set, and the client must be set
 * before any activity sends a request.
 */
package com.velvinex.beidouchongdriver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velvinex.beidouchongdriver.ui.SplashAcitvity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.FileOutputStream;

import apiserver.ApiServer;
import apiserver.Loopback;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app: the API server stand-in, the app pointed at it, then the
 * manifest's launcher screen under Robolectric. Prints the screen that comes to the front and, where
 * the machine can draw it (run with -Drobolectric.graphicsMode=NATIVE, which Robolectric's native
 * runtime supports on x86_64), saves its picture to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        // Everything below sends its requests to this server's port, so it has to be running
        // first.
        ApiServer server = ApiServer.start();
        // Replaces the process-wide OkHttpUtils client, so every NetworkController call made by
        // the activities goes to the local server.
        OkHttpUtils.initClient(Loopback.client(server.port()));
        // setup() takes the splash through create, start and resume, which is what schedules its
        // move to the next screen.
        Activity splash = Robolectric.buildActivity(SplashAcitvity.class).setup().get();
        // the splash screen moves on after about two seconds
        long end = System.currentTimeMillis() + 5000;
        // Waits at most 5 s of wall time. Every 100 ms it idles the main looper, so that work
        // posted to it gets to run and can start the next activity.
        while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        // getNextStartedActivity also removes that intent. If nothing was started within the 5 s,
        // it returns null and this line fails with a NullPointerException.
        Class<? extends Activity> next = Class.forName(shadowOf(splash).getNextStartedActivity().getComponent().getClassName())
                .asSubclass(Activity.class);
        // Builds a new instance of the target class without the splash's intent, so no extras from
        // that intent reach it.
        Activity screen = Robolectric.buildActivity(next).setup().get();
        shadowOf(getMainLooper()).idle();
        System.out.println("Front screen: " + screen.getClass().getSimpleName());
        // Only native graphics draws real pixels, so the picture is skipped in every other mode.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            savePicture(screen.getWindow().getDecorView());
        }
        // Reached only when every step above succeeded.
        server.stop();
    }

    private static void savePicture(View root) throws Exception {
        // Math.max turns a 0 width or height into 1, because a bitmap with a zero size cannot be
        // created. A window that was never laid out gives a 1x1 picture.
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target directory has to exist
        // already.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value 100 has no effect here.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }
}

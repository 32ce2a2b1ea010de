/*
 * Base class for the app's Robolectric tests. Before each test it starts an ApiServer with its
 * seed data, points OkHttpUtils at that server through Loopback, and clears the app's static
 * fields. It also registers a callback that records every activity created, so that after the test
 * their Timer fields can be cancelled before the server stops. Server answers arrive on the main
 * looper, so after any action that makes a request a test must call waitFor or idle the looper.
 * answer() adds interceptors on top of the current client to lose, delay or replace one action's
 * requests.
 */
package com.velvinex.beidouchongdriver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.content.Intent;
import android.widget.EditText;

import com.velvinex.beidouchongdriver.ui.LoginActivity;
import com.velvinex.beidouchongdriver.ui.MainActivity;
import com.velvinex.beidouchongdriver.utils.PreferencesManager;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.Loopback;
import okhttp3.Interceptor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Each test gets a fresh API server stand-in with its seed data, and the app's requests go to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A new server per test; tests read and change its drivers and orders directly.
     */
    protected ApiServer server;
    /**
     * Filled by tracker with every activity created during the test, including those built
     * directly through Robolectric; only stopServer reads it.
     */
    private final List<Activity> created = new ArrayList<>();
    /**
     * Only creation is recorded; the other callbacks are required by the interface and do nothing.
     */
    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
            created.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        // Replaces the OkHttpUtils client for this test; answer() later builds on whichever client
        // is current.
        OkHttpUtils.initClient(Loopback.client(server.port()));
        // static state of the app outlives Robolectric's per-test application
        reset(PreferencesManager.class, "instance");
        reset(BeidouchongdriverApplication.class, "userInfo");
        reset(BeidouchongdriverApplication.class, "mChuxingLocation");
        reset(MainActivity.class, "instance");
        // This field is reachable from the test package, so it is cleared directly instead of
        // through reset.
        BeidouchongdriverApplication.UserChuxingConfig = null;
        // Registered after the resets, on this test's application, so only this test's activities
        // are recorded.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
    }

    /**
     * The screens' countdown and poll timers run on their own threads and would post into the next
     * test: they are stopped with the server.
     */
    @After
    public void stopServer() throws Exception {
        for (Activity activity : created) {
            // Walks each activity's class chain up to, but not including, Activity, so Timer
            // fields declared in app base classes are found too.
            for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getType() == Timer.class) {
                        f.setAccessible(true);
                        Timer timer = (Timer) f.get(activity);
                        // A timer field that is still null was never started and is skipped.
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                }
            }
        }
        // Runs after every timer has been cancelled.
        server.stop();
    }

    /**
     * Clears a static field by name regardless of its access; a wrong name throws
     * NoSuchFieldException, and an instance field fails because there is no object to set it on.
     */
    protected static void reset(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** How the network answers one of the app's requests: n counts that action's requests from 1. */
    protected interface Answer {
        /**
         * n is 1 for the first matching request. Throwing IOException fails that request as if the
         * connection were lost. An InterruptedException from a delay is turned into an
         * IOException.
         */
        okhttp3.Response answer(Interceptor.Chain chain, int n) throws IOException, InterruptedException;
    }

    /**
     * From now on the app's requests for that action (the end of the URL) are answered so: lost,
     * late or garbled on the way. Returns how many of them were made.
     */
    protected AtomicInteger answer(String action, Answer answer) {
        // Shared by the interceptor and the caller; it is atomic because OkHttp runs interceptors
        // on its own threads.
        AtomicInteger n = new AtomicInteger();
        // Each call adds an interceptor to a copy of the current client and installs that copy, so
        // interceptors from earlier calls stay in place.
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            // Matched by the end of the encoded path, so a shorter action also catches longer
            // paths that end with it; other requests go on untouched.
            if (!chain.request().url().encodedPath().endsWith(action)) {
                return chain.proceed(chain.request());
            }
            try {
                return answer.answer(chain, n.incrementAndGet());
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }).build());
        return n;
    }

    /** A web page where the app expects JSON, as a Wi-Fi login or a gateway's error page answers. */
    protected static okhttp3.Response page(Interceptor.Chain chain) {
        // Built without touching the network; the builder needs the request, protocol, code and
        // message before build() succeeds.
        return new okhttp3.Response.Builder().request(chain.request()).protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK")
                .body(okhttp3.ResponseBody.create(okhttp3.MediaType.parse("text/html"), "<html><body>请先登录 Wi-Fi</body></html>")).build();
    }

    /**
     * Runs the main looper until the condition holds (server answers arrive on it), 10 s at most.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each round advances the looper clock by 20 ms and then checks, so the condition is
            // always checked at least once after idling.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real-time sleep lets OkHttp's threads deliver answers that the next idle
                // then runs; within 10 s there are at most 500 such sleeps.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last check after the deadline, which fails the test with "timed out" if the condition
        // still does not hold.
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(c, intent);
        // setup() runs the screen to resumed; it is never destroyed here, and its timers are
        // stopped by stopServer.
        return controller.setup().get();
    }

    /**
     * Logs a driver in through the login screen, as a driver does, and returns the next screen's
     * intent, or null when the login is refused (its message is the latest toast).
     */
    protected Intent login(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // Counted before the click so that a refusal toast, as well as the screen finishing, ends
        // the wait.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.email_sign_in_button).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Grants location and gives the device a GPS fix.
     */
    protected static void fix(double lat, double lng) {
        // The fix's time is set to now, so it reads as a current location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Robolectric's LocationManager shadow now returns this as the last known GPS location.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * The seed driver logged in, with a fix near the seed orders, on the main screen once it has
     * its first location.
     */
    protected MainActivity main() {
        login("zhangshifu", "123456");
        fix(31.8206, 117.2272);
        MainActivity main = start(MainActivity.class, null);
        // Tests start only once the app holds a location built from the fix.
        waitFor(() -> BeidouchongdriverApplication.getmChuxingLocation() != null);
        return main;
    }

    /**
     * Everything the app's voice has said.
     */
    protected static List<String> spoken() {
        // Reads only the most recently created TextToSpeech, so speech from an earlier instance is
        // not included.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    /**
     * Taps a row of a list as a finger does (the adapters' item listeners read touches), far
     * enough from the last tap not to count as a double tap.
     */
    protected static void tap(RecyclerView list, int position) {
        // Advances the looper clock past the double-tap timeout plus 100 ms; with the usual 300 ms
        // timeout that is 400 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
        list.scrollToPosition(position);
        // The row exists as a view only after layout and adapter updates have settled at the
        // scrolled position.
        waitFor(() -> !list.isLayoutRequested() && !list.hasPendingAdapterUpdates()
                && list.getLayoutManager().findViewByPosition(position) != null);
        View row = list.getLayoutManager().findViewByPosition(position);
        // The centre of the row, in the list's own coordinates, which is where the touch events
        // are sent.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up are 50 ms apart, short enough to count as a tap and not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the item callbacks that the touch posted.
        shadowOf(getMainLooper()).idle();
    }
}

/*
 * Exercises taking orders: the pending list and its popups, today's trips, new and voice order
 * offers, assigned orders and the accept screen with its route. Every screen is built through
 * show, which records its controller so destroyScreens can tear it down after the test and stop
 * its timers. Reflection helpers read private fields, such as popups, players and countdown
 * counters, and some tests overwrite counters to force a timeout. Outcomes are checked on the
 * server's stored orders, the started intents, toasts and the spoken text that AppTest records.
 */
package com.velvinex.beidouchongdriver;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvinex.beidouchongdriver.model.ChuxingOrderIndex;
import com.velvinex.beidouchongdriver.ui.CarpoolingOrderListsActivity;
import com.velvinex.beidouchongdriver.ui.ChayueOrderListsActivity;
import com.velvinex.beidouchongdriver.ui.ChuxingJiedanActivity;
import com.velvinex.beidouchongdriver.ui.ChuxingOrderInfoActivity;
import com.velvinex.beidouchongdriver.ui.LoginActivity;
import com.velvinex.beidouchongdriver.ui.MainActivity;
import com.velvinex.beidouchongdriver.ui.OrderAssignActivity;
import com.velvinex.beidouchongdriver.ui.OrderNewActivity;
import com.velvinex.beidouchongdriver.ui.OrderNewVoiceActivity;
import com.velvinex.beidouchongdriver.utils.PreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TakingOrdersTest extends AppTest {
    /**
     * Every controller built in a test, in build order; destroyScreens empties nothing, as each
     * test gets a new instance.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Builds and shows a screen; it is destroyed after the test, as Android does with finished ones (their timers stop). */
    <T extends Activity> ActivityController<T> show(Class<T> c, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        screens.add(controller);
        return controller;
    }

    <T extends Activity> T open(Class<T> c, Intent intent) {
        return show(c, intent).get();
    }

    @After
    public void destroyScreens() {
        // Finished screens are destroyed too, since finish alone leaves their timers and players
        // running into the next test.
        screens.forEach(ActivityController::destroy);
    }

    /** Taps a row as a finger does: down and up at its centre (not so soon after a tap that it makes a double tap). */
    /** A private field of a screen (its popups, players, countdowns). */
    static Field field(Object o, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, so a field inherited from a
            // superclass is not found and the test fails with AssertionError.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) {
        try {
            // The cast is unchecked; a wrong expected type shows up as a ClassCastException where
            // the caller uses the result.
            return (T) field(o, name).get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        // Searching from the decor view reaches any view in the window, not only the content
        // layout.
        return text(a.getWindow().getDecorView(), id);
    }

    static Intent opened(Activity a, Class<?> c) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
        // the next one, or null.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Taps a button, then lets the looper run (butterknife ignores a second tap in the same frame). */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs the posted work before the next tap is made.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Makes a raw sound playable (Robolectric's player knows only registered media): ms long. */
    static void sound(int raw, int ms) {
        // The URI is built from the package name and the raw resource id, so it matches what the
        // screen hands to its player.
        String uri = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw;
        // MediaInfo takes the duration in ms and a preparation delay of 0, so the sound is ready
        // at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(uri)),
                new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    static Intent order(int id) {
        return new Intent().putExtra("order_id", id);
    }

    static void pull(Activity a) {
        // Calls the private listener directly, so the screen reloads without a swipe gesture. This
        // only works while the view's runtime class is exactly SwipeRefreshLayout, as field
        // searches that class alone.
        SwipeRefreshLayout.OnRefreshListener l = get(a.findViewById(R.id.swipeLayout), "mListener");
        l.onRefresh();
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> rows(Activity a) {
        // The raw adapter returns its backing list itself, so later reads see rows the screen
        // loads afterwards.
        return ((BaseQuickAdapter) ((RecyclerView) a.findViewById(R.id.rv_list)).getAdapter()).getData();
    }

    boolean ignored(int orderId) {
        // Compares the whole JSON array text, so it holds only when driver 1 alone ignored the
        // order; "[1,1]" or another driver would make it false.
        return server.order(orderId).has("ignored_by") && server.order(orderId).getAsJsonArray("ignored_by").toString().equals("[1]");
    }

    /** The pending order list opened from the main screen, loaded. */
    ChayueOrderListsActivity orderList(MainActivity main) {
        main.findViewById(R.id.chayuedingdan).performClick();
        // The list is built from the intent the main screen really started, so extras it passes
        // are kept.
        ChayueOrderListsActivity list = open(ChayueOrderListsActivity.class, opened(main, ChayueOrderListsActivity.class));
        // Rows arrive from the server, so a popup cannot be opened before the list is non-empty.
        waitFor(() -> !rows(list).isEmpty());
        return list;
    }

    /** Taps the order's row and returns its popup's content. */
    static View popup(ChayueOrderListsActivity list, int orderId, String popupField) {
        List<ChuxingOrderIndex> rows = rows(list);
        // Finds the row by order id rather than by position, since the server's order decides
        // positions; the order must be among the loaded rows.
        int row = rows.stream().map(o -> o.getId()).collect(Collectors.toList()).indexOf(orderId);
        tap(list.findViewById(R.id.rv_list), row);
        // Each business type has its own popup field, for example 401 uses popupWindowZhuanche,
        // 601 uses popupWindowChuzuche and 501 uses popupWindowYouche.
        PopupWindow window = get(list, popupField);
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    @Test
    public void orderListTakesASpecialCarOrder() {
        ChayueOrderListsActivity list = orderList(main());
        List<ChuxingOrderIndex> rows = rows(list);
        // The list must mix business types 1, 2 and 3 so that every popup kind can be reached.
        assertTrue(rows.stream().map(ChuxingOrderIndex::getBiz_type).collect(Collectors.toSet()).containsAll(Arrays.asList(1, 2, 3)));
        View p = popup(list, 401, "popupWindowZhuanche");
        assertEquals("合肥大剧院", text(p, R.id.saddress));
        assertEquals("合肥南站", text(p, R.id.eaddress));
        assertEquals("¥27.0", text(p, R.id.yugujiage));
        assertEquals("请准时到达", text(p, R.id.user_beizhu));
        assertTrue(text(p, R.id.julitext).startsWith("距离"));
        p.findViewById(R.id.btn_jiedan).performClick();
        // Accepting closes the list and opens the order screen for the same id, with driver 1
        // stored as its driver.
        waitFor(list::isFinishing);
        assertEquals(401, opened(list, ChuxingOrderInfoActivity.class).getIntExtra("order_id", 0));
        assertEquals(1, server.order(401).get("duser_id").getAsInt());
        assertTrue(spoken().contains("抢单成功"));
    }

    @Test
    public void orderListPopupsByBizTypeAndATakenOrder() {
        MainActivity main = main();
        ChayueOrderListsActivity list = orderList(main);
        // 3 (taxi): closing reports the order as ignored and it leaves the list
        View p = popup(list, 601, "popupWindowChuzuche");
        p.findViewById(R.id.btn_hulue).performClick();
        waitFor(() -> ignored(601));
        pull(list);
        // Nine orders were pending (see the cancellation loop below); ignoring 601 leaves 8 after
        // the refresh.
        waitFor(() -> rows(list).size() == 8);
        // another driver was faster: the server refuses and the driver hears why
        p = popup(list, 602, "popupWindowChuzuche");
        assertEquals("渠道商订单", text(p, R.id.biz_type_text));
        assertEquals("渠道奖励3元", text(p, R.id.jiangli));
        assertEquals(View.GONE, p.findViewById(R.id.user_beizhu).getVisibility());
        // Driver 2 takes 602 just before the tap, so the server refuses driver 1.
        server.takeOrder(602, 2);
        View accept = p.findViewById(R.id.btn_jiedan);
        accept.performClick();
        // The button is disabled while the request is pending and enabled again after the refusal,
        // so the driver can retry.
        assertFalse(accept.isEnabled());
        waitFor(() -> spoken().contains("订单已被抢"));
        assertTrue(accept.isEnabled());
        assertFalse(list.isFinishing());
        // accepted: the order screen
        popup(list, 603, "popupWindowChuzuche").findViewById(R.id.btn_jiedan).performClick();
        waitFor(list::isFinishing);
        assertEquals(603, opened(list, ChuxingOrderInfoActivity.class).getIntExtra("order_id", 0));
        assertEquals(1, server.order(603).get("duser_id").getAsInt());

        // 2 (carpool): the amount must be typed, then it is offered and the trip list opens
        ChayueOrderListsActivity list2 = orderList(main);
        p = popup(list2, 501, "popupWindowYouche");
        assertEquals("2", text(p, R.id.passenger_count));
        assertEquals("可拼座", text(p, R.id.share_text));
        p.findViewById(R.id.btn_jiedan).performClick();
        // An empty amount is refused with a toast before any request.
        assertEquals("请确认金额", ShadowToast.getTextOfLatestToast());
        ((EditText) p.findViewById(R.id.amount)).setText(".");
        p.findViewById(R.id.btn_jiedan).performClick();
        // "." is not a usable amount; the popup stays open and nothing is sent.
        assertTrue(((PopupWindow) get(list2, "popupWindowYouche")).isShowing());
        ((EditText) p.findViewById(R.id.amount)).setText("30");
        p.findViewById(R.id.btn_jiedan).performClick();
        waitFor(list2::isFinishing);
        opened(list2, CarpoolingOrderListsActivity.class);
        // The amount typed, 30, must reach the server, and the order must join the carpool group.
        assertEquals(30, server.order(501).get("amount").getAsDouble(), 0);
        assertEquals("PC20240601001", server.order(501).get("order_group_sn").getAsString());
    }

    @Test
    public void orderListWantsADriverAndShowsWhenNothingIsPending() {
        MainActivity main = main();
        ChayueOrderListsActivity list = orderList(main);
        // These are all nine pending orders; cancelling every one leaves the list empty.
        for (int id : new int[]{401, 402, 403, 501, 502, 503, 601, 602, 603}) {
            server.cancelByPassenger(id);
        }
        pull(list);
        waitFor(() -> rows(list).isEmpty());
        // An empty result swaps the list for the empty view rather than showing an empty list.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.rv_list).getVisibility());

        // A stored user id of 0 means no driver, so the list closes at once and opens login
        // instead.
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setLoginUserid(0);
        ChayueOrderListsActivity again = open(ChayueOrderListsActivity.class, null);
        assertTrue(again.isFinishing());
        opened(again, LoginActivity.class);
    }

    @Test
    public void todaysTripsListTheCarpoolOrders() {
        MainActivity main = main();
        main.findViewById(R.id.btn_xingcheng).performClick();
        ActivityController<CarpoolingOrderListsActivity> c = show(CarpoolingOrderListsActivity.class, opened(main, CarpoolingOrderListsActivity.class));
        CarpoolingOrderListsActivity trips = c.get();
        // Today's trips hold the five carpool orders 201 to 205.
        waitFor(() -> rows(trips).size() == 5);
        RecyclerView rv = trips.findViewById(R.id.rv_list);
        waitFor(() -> rv.getChildCount() > 0);
        assertEquals("1#  去接乘客", text(rv.getChildAt(0), R.id.carpooling_index));
        assertEquals("乘客：刘先生 13600001201（1人）", text(rv.getChildAt(0), R.id.carpooling_passenger));
        tap(rv, 1);
        // Row index 1 is the second trip, order 202.
        assertEquals(202, opened(trips, ChuxingOrderInfoActivity.class).getIntExtra("order_id", 0));

        server.takeOrder(502, 1);
        // Pausing and resuming reloads the list, which now also holds 502 taken by driver 1: 5 + 1
        // = 6 rows.
        c.pause().resume();
        waitFor(() -> rows(trips).size() == 6);
        for (int id = 201; id <= 205; id++) {
            server.cancelByPassenger(id);
        }
        server.cancelByPassenger(502);
        pull(trips);
        waitFor(() -> rows(trips).isEmpty());
        assertEquals(View.VISIBLE, trips.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void orderOfferIsShownCountedDownAndTaken() {
        main();
        // Registers the offer's sound so the player can run; unregistered media would not play
        // under Robolectric.
        sound(R.raw.ding, 100);
        OrderNewActivity offer = open(OrderNewActivity.class, order(403));
        waitFor(() -> text(offer, R.id.saddress).length() > 0);
        assertEquals("专车", text(offer, R.id.biz_type_text));
        assertEquals("奖励5元", text(offer, R.id.jiangli));
        assertEquals("合肥野生动物园", text(offer, R.id.eaddress));
        // A non-reserved order hides the reservation time.
        assertEquals(View.GONE, offer.findViewById(R.id.yuyueshijian).getVisibility());
        waitFor(() -> spoken().size() > 0 && spoken().get(0).startsWith("专车订单，从安徽博物院新馆到合肥野生动物园"));
        TextView count = offer.findViewById(R.id.jiedan_time);
        waitFor(() -> count.getVisibility() == View.VISIBLE);
        int left = Integer.parseInt(count.getText().toString());
        // The countdown shows only after loading and has already started, so it lies between 1 and
        // 29.
        assertTrue(left > 0 && left < 30);

        click(offer, R.id.btn_jiedan);
        waitFor(offer::isFinishing);
        assertEquals(403, opened(offer, ChuxingOrderInfoActivity.class).getIntExtra("order_id", 0));
        // Status 1 is what the server stores once the offer is taken.
        assertEquals(1, server.order(403).get("status").getAsInt());
    }

    @Test
    public void orderOfferClosesWhenIgnoredTakenGoneOrTimedOut() throws Exception {
        main();
        OrderNewActivity ignore = open(OrderNewActivity.class, order(401));
        waitFor(() -> text(ignore, R.id.saddress).length() > 0);
        click(ignore, R.id.btn_hulue);
        waitFor(ignore::isFinishing);
        assertTrue(ignored(401));

        OrderNewActivity taken = open(OrderNewActivity.class, order(402));
        waitFor(() -> text(taken, R.id.saddress).length() > 0);
        server.takeOrder(402, 2);
        // No tap here: the screen closes itself once the server shows another driver has the
        // order.
        waitFor(taken::isFinishing);

        OrderNewActivity gone = open(OrderNewActivity.class, order(101));
        // Order 101 is no longer offered, so the screen closes without any action.
        waitFor(gone::isFinishing);

        OrderNewActivity late = open(OrderNewActivity.class, order(601));
        waitFor(() -> late.findViewById(R.id.jiedan_time).getVisibility() == View.VISIBLE);
        // Setting the private counter to 1 makes the next tick the last, forcing the timeout
        // without waiting the full time.
        field(late, "order_refresh_timer").setInt(late, 1);
        waitFor(late::isFinishing);
        // A timed-out offer leaves the order without a driver: duser_id stays 0.
        assertEquals(0, server.order(601).get("duser_id").getAsInt());
    }

    @Test
    public void voiceOfferPlaysTheRecordingAndCallsThePassenger() {
        main();
        // the sound of the offer, then the passenger's recording
        sound(R.raw.new_tel_order, 200);
        DataSource recording = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(server.order(603).get("record_voice").getAsString()));
        // The recording is registered as 60 s long, so it is still playing when the toggles below
        // are checked.
        ShadowMediaPlayer.addMediaInfo(recording, new ShadowMediaPlayer.MediaInfo(60000, 0));
        OrderNewVoiceActivity offer = open(OrderNewVoiceActivity.class, order(603));
        waitFor(() -> get(offer, "voicePlaying"));
        // The player must be loaded with the order's own recording, not with the offer's sound.
        assertEquals(recording, shadowOf((MediaPlayer) get(offer, "mMediaPlayer")).getDataSource());
        click(offer, R.id.btn_voice);
        // The voice button toggles playback: the first tap pauses, the second resumes.
        assertFalse(get(offer, "voicePlaying"));
        click(offer, R.id.btn_voice);
        assertTrue(get(offer, "voicePlaying"));
        assertEquals(View.VISIBLE, offer.findViewById(R.id.btn_tel).getVisibility());
        TextView count = offer.findViewById(R.id.jiedan_time);
        waitFor(() -> count.getVisibility() == View.VISIBLE);
        // Voice offers show a countdown of at least 30, unlike the plain offer above.
        assertTrue(Integer.parseInt(count.getText().toString()) >= 30);

        // The call permission is granted first; the call button then fetches the number before
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(offer, R.id.btn_tel);
        // the wait dialog first, then the number to confirm
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "确定拨打乘客电话：13600001603".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent dial = shadowOf(offer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600001603", dial.getDataString());
        // Replaces the TeltoUser reply with what page(chain) builds; the screen must then show the
        // network error toast rather than dial.
        answer("TeltoUser", (chain, n) -> page(chain));
        click(offer, R.id.btn_tel);
        waitFor(() -> offer.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));

        click(offer, R.id.btn_jiedan);
        waitFor(offer::isFinishing);
        assertEquals(603, opened(offer, ChuxingOrderInfoActivity.class).getIntExtra("order_id", 0));
    }

    @Test
    public void voiceOfferWithoutARecordingSaysSo() throws Exception {
        main();
        OrderNewVoiceActivity offer = open(OrderNewVoiceActivity.class, order(601));
        waitFor(() -> offer.findViewById(R.id.jiedan_time).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offer.findViewById(R.id.btn_tel).getVisibility());
        click(offer, R.id.btn_voice);
        // Order 601 has no recording, so the button is hidden and tapping voice only speaks the
        // apology.
        assertTrue(spoken().contains("抱歉，该订单没有音频录音！"));
        click(offer, R.id.btn_hulue);
        waitFor(offer::isFinishing);
        assertTrue(ignored(601));

        // without the main screen (the system closed it) there is no voice to say it
        reset(MainActivity.class, "instance");
        OrderNewVoiceActivity alone = open(OrderNewVoiceActivity.class, order(602));
        waitFor(() -> alone.findViewById(R.id.jiedan_time).getVisibility() == View.VISIBLE);
        click(alone, R.id.btn_voice);

        // a recording that cannot be loaded leaves the voice button ready
        sound(R.raw.new_tel_order, 200);
        // Loading this recording throws IOException, so playback never starts.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(server.order(603).get("record_voice").getAsString())), new IOException("offline"));
        OrderNewVoiceActivity unloaded = open(OrderNewVoiceActivity.class, order(603));
        // Waits until the offer's sound has been created and has stopped, after which the failed
        // recording must leave voicePlaying false.
        waitFor(() -> get(unloaded, "mMediaPlayerDing") != null && !((MediaPlayer) get(unloaded, "mMediaPlayerDing")).isPlaying());
        assertFalse(get(unloaded, "voicePlaying"));
    }

    @Test
    public void assignedOrderIsConfirmed() {
        main();
        sound(R.raw.ding, 100);
        OrderAssignActivity assign = open(OrderAssignActivity.class, order(701));
        waitFor(() -> text(assign, R.id.saddress).length() > 0);
        assertEquals("合肥站", text(assign, R.id.saddress));
        assertEquals("合肥大剧院", text(assign, R.id.eaddress));
        waitFor(() -> spoken().size() > 0 && spoken().get(0).startsWith("专车订单，从合肥站到合肥大剧院"));
        click(assign, R.id.btn_confirm);
        waitFor(assign::isFinishing);
        assertEquals(701, opened(assign, ChuxingOrderInfoActivity.class).getIntExtra("order_id", 0));
        assertEquals(1, server.order(701).get("duser_id").getAsInt());
    }

    @Test
    public void assignedOrderIsCancelledWithAReasonOrGone() {
        main();
        OrderAssignActivity assign = open(OrderAssignActivity.class, order(702));
        waitFor(() -> text(assign, R.id.saddress).length() > 0);
        click(assign, R.id.btn_cancel);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The cancel menu offers five reasons; item index 2 is the third.
        assertEquals(5, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(2);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定取消该派单？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(assign::isFinishing);
        // The chosen reason is stored and the assignment to this driver is removed.
        assertEquals("车辆故障", server.order(702).get("assign_cancelreason").getAsString());
        assertFalse(server.order(702).has("assign_duser_id"));

        OrderAssignActivity gone = open(OrderAssignActivity.class, order(401));
        // Order 401 is not assigned, so the assign screen closes on its own.
        waitFor(gone::isFinishing);
    }

    @Test
    public void acceptScreenDrawsTheRouteAndTakesTheOrder() {
        main();
        ChuxingJiedanActivity accept = open(ChuxingJiedanActivity.class, order(402));
        waitFor(() -> text(accept, R.id.saddress).length() > 0);
        assertEquals("预约", text(accept, R.id.dingdanleixing));
        assertEquals("2024-06-30 09:00", text(accept, R.id.shijian));
        // The distance to the pickup varies with the driver's position; the route's full length is
        // fixed at 3.0 km.
        assertTrue(text(accept, R.id.daohangjuli).matches("距离[0-9.]+公里 / 全程3.0公里"));
        AMap map = get(accept, "aMap");
        // The route is drawn as exactly one polyline once the route query returns.
        waitFor(() -> map.getPolylines().size() == 1);
        // Waits until the accept button's countdown text starts with 2.
        waitFor(() -> text(accept, R.id.jiedan).startsWith("接单（2"));

        accept.findViewById(R.id.jiedan).performClick();
        waitFor(accept::isFinishing);
        assertEquals(402, opened(accept, ChuxingOrderInfoActivity.class).getIntExtra("order_id", 0));
        assertEquals(1, server.order(402).get("duser_id").getAsInt());
    }

    @Test
    public void acceptScreenDeclinesTimesOutAndReportsRouteErrors() throws Exception {
        main();
        ChuxingJiedanActivity decline = open(ChuxingJiedanActivity.class, order(401));
        waitFor(() -> text(decline, R.id.saddress).length() > 0);
        decline.findViewById(R.id.jujuejiedan).performClick();
        waitFor(decline::isFinishing);
        assertTrue(ignored(401));

        // time runs out and the decline's reply is slow: it is sent once
        AtomicInteger declines = answer("ChuxingHuluedingdan", (chain, n) -> {
            Thread.sleep(2500);
            return chain.proceed(chain.request());
        });
        ChuxingJiedanActivity late = open(ChuxingJiedanActivity.class, order(403));
        waitFor(() -> text(late, R.id.jiedan).startsWith("接单（"));
        // Setting the remaining time to 1 forces the timeout on the next tick.
        field(late, "shengyushijian").setInt(late, 1);
        waitFor(late::isFinishing);
        assertTrue(ignored(403));
        // Despite the slow reply, the timeout must send exactly one decline.
        assertEquals(1, declines.get());

        // A destination at 0,0 makes the route query fail; the error code it returns, 1901, is
        // shown as a toast.
        server.order(601).addProperty("elat", 0);
        server.order(601).addProperty("elng", 0);
        open(ChuxingJiedanActivity.class, order(601));
        waitFor(() -> "1901".equals(ShadowToast.getTextOfLatestToast()));
    }
}

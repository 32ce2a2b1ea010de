/*
 * Robolectric tests that walk orders through their in-progress states: sliding the main action
 * button, setting the fare, taking online or cash payment, the order menu, calling the passenger,
 * both navigation screens, the payment screen and the complaint screen. Screens are opened through
 * open(), which keeps their ActivityControllers in screens so close() and the @After closeAll can
 * run onDestroy and stop their timers. Dialogs, menus and popups are found among Robolectric's
 * shown dialogs and WindowManagerGlobal's root views, newest first. Each test then checks both the
 * views and the server's order records, polling with waitFor because every step waits on network
 * answers.
 */
package com.velvinex.beidouchongdriver;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.velvinex.beidouchongdriver.model.ChuxingLocation;
import com.velvinex.beidouchongdriver.ui.CarpoolingOrderEditEndAddressActivity;
import com.velvinex.beidouchongdriver.ui.CarpoolingOrderEditStartAddressActivity;
import com.velvinex.beidouchongdriver.ui.ChuxingNavActivity;
import com.velvinex.beidouchongdriver.ui.ChuxingOrderInfoActivity;
import com.velvinex.beidouchongdriver.ui.ChuxingOrderInfoForPayActivity;
import com.velvinex.beidouchongdriver.ui.ChuxingOrderInfoNavActivity;
import com.velvinex.beidouchongdriver.ui.ChuxingShensuActivity;
import com.velvinex.beidouchongdriver.ui.WebviewActivity;
import com.velvinex.beidouchongdriver.ui.view.ScrollHorizontalRightButton;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An order in progress: the order screen, its payment popups and menu, the navigation screens, the
 * payment screen and the complaint screen.
 */
public class OrderInProgressTest extends AppTest {
    /**
     * Every screen opened here, in opening order, so closeAll can tear each one down after the
     * test.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Opens a screen by Intent as the app does; it is destroyed at the end (its timers stop). */
    private <T extends Activity> T open(Intent intent) throws Exception {
        // The class comes from the intent's component name, so an intent captured from a started
        // activity can be opened as it is; the unchecked cast trusts the caller's T.
        @SuppressWarnings("unchecked")
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume with this intent, as a
        // normal launch would.
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private <T extends Activity> T open(Class<T> c, int orderId) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), c).putExtra("order_id", orderId));
    }

    /** Closes a finishing screen as Android does (onDestroy runs). */
    private void close(Activity a) {
        // A screen already destroyed is skipped, so calling close and then closeAll on the same
        // screen runs onDestroy only once.
        for (ActivityController<? extends Activity> c : screens) {
            if (c.get() == a && !a.isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    @After
    public void closeAll() {
        for (ActivityController<? extends Activity> c : screens) {
            close(c.get());
        }
    }

    /** Drags the slide button from its left end to its right end. */
    private static void slide(ScrollHorizontalRightButton b) {
        // The button must be laid out first; at width 0 the drag positions would be meaningless.
        waitFor(() -> b.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        float y = b.getHeight() / 2f;
        // Down 5 px from the left, one move and the up 5 px from the right, all at the same time
        // t: on a 600 px button, from x 5 to 595.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, b.getWidth() - 5},
                {MotionEvent.ACTION_UP, b.getWidth() - 5}}) {
            MotionEvent m = MotionEvent.obtain(t, t, (int) e[0], e[1], y, 0);
            b.dispatchTouchEvent(m);
            m.recycle();
        }
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    private static CharSequence title(Activity a) {
        // The cast restricts this helper to ChuxingOrderInfoActivity screens.
        return ((ChuxingOrderInfoActivity) a).getSupportActionBar().getTitle();
    }

    /** The shown message dialog whose message contains the text, or null. */
    private static AlertDialog dialog(String part) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest dialogs are checked first. ProgressDialog is an AlertDialog subclass, so it is
        // excluded to keep wait spinners from matching, and String.valueOf turns a missing message
        // into "null".
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog)
                    && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(part)) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static void ok(String part) {
        // The wait is needed because the dialog appears only after an asynchronous answer.
        waitFor(() -> dialog(part) != null);
        dialog(part).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Picks an item of the latest shown menu (BottomMenu). */
    private static void pick(int index) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // Among shown dialogs, only an AlertDialog with an item list counts as a menu; the
            // newest one showing is clicked.
            if (shown.get(i).isShowing() && shown.get(i) instanceof AlertDialog && shadowOf((AlertDialog) shown.get(i)).getItems() != null) {
                shadowOf((AlertDialog) shown.get(i)).clickOnItem(index);
                return;
            }
        }
        throw new AssertionError("no menu");
    }

    /** A view of the topmost window (popup) that has the id. */
    private static View popupView(int id) {
        // mViews holds the root views of all windows, with the newest last. Scanning backwards
        // finds a popup's view before one with the same id in the activity below, and isShown
        // skips hidden copies.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no popup view");
    }

    private static Intent started(Activity a, Class<?> c) {
        // Consumes the next started intent, so repeated calls check starts in the order they
        // happened.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    private int status(int id) {
        return server.order(id).get("status").getAsInt();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void orderScreenSlidesThroughPickupAndTrip() throws Exception {
        main();
        ChuxingOrderInfoActivity info = open(ChuxingOrderInfoActivity.class, 101);
        waitFor(() -> text(info, R.id.mobile).length() > 0);
        // Order 101 starts at the pickup stage, with the pickup address also shown as the
        // navigation target and no remark.
        assertEquals("1101", text(info, R.id.mobile));
        assertEquals("合肥南站", text(info, R.id.start_address));
        assertEquals("包公园", text(info, R.id.end_address));
        assertEquals("合肥南站", text(info, R.id.nav_address));
        assertEquals(View.GONE, info.findViewById(R.id.order_remark).getVisibility());
        assertEquals("去接乘客", title(info));
        waitFor(() -> text(info, R.id.nav_desc).startsWith("剩余"));

        // Each slide moves the order one status forward: 1 to 2 (reached pickup), then 3 (trip),
        // then 4 (details). The title changes each time.
        slide(info.btn_main_action);
        waitFor(() -> "抵达上车点".equals(title(info)));
        assertEquals(2, status(101));
        // The pickup arrival stores the driver's current fix in loc2, the same latitude the main
        // screen uploads.
        assertEquals(31.8206, server.order(101).getAsJsonObject("loc2").get("lat").getAsDouble(), 1e-6);
        slide(info.btn_main_action);
        waitFor(() -> "行程中".equals(title(info)));
        // Once the trip starts, the navigation target switches to the drop-off address and the
        // pickup announcement is spoken.
        assertEquals("包公园", text(info, R.id.nav_address));
        assertTrue(spoken().contains("去送尾号一一零一的乘客，全部乘客请系好安全带。"));
        slide(info.btn_main_action);
        waitFor(() -> "详情".equals(title(info)));
        assertEquals(4, status(101));
        // At status 4 the slide button is hidden and the secondary button turns to setting the
        // fare.
        assertEquals(View.GONE, info.btn_main_action.getVisibility());
        assertEquals("确定金额", text(info.btn_sub_action));
    }

    @Test
    public void slideWithoutAFixOffersToLocateAgain() throws Exception {
        main();
        ChuxingOrderInfoActivity info = open(ChuxingOrderInfoActivity.class, 101);
        waitFor(() -> "去接乘客".equals(title(info)));
        // the device loses its fix
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both the device's last GPS fix and the app's stored location are cleared, so the slide
        // cannot use either.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        BeidouchongdriverApplication.getInstance().setmChuxingLocation(new ChuxingLocation());
        slide(info.btn_main_action);
        waitFor(() -> dialog("尚未定位当前位置，确定重新定位？") != null);
        // The order stays at status 1 while the dialog is up, so the slide sends nothing without a
        // fix.
        assertEquals(1, status(101));
        // a fix comes back and the driver has the main screen locate again
        fix(31.80, 117.28);
        ok("尚未定位当前位置");
        waitFor(() -> server.driver(1).get("lat").getAsDouble() == 31.80);
        slide(info.btn_main_action);
        waitFor(() -> status(101) == 2);
    }

    @Test
    public void fareThenOnlinePayment() throws Exception {
        main();
        ChuxingOrderInfoActivity info = open(ChuxingOrderInfoActivity.class, 104);
        waitFor(() -> "确定金额".equals(text(info.btn_sub_action)));
        info.btn_sub_action.performClick();
        popupView(R.id.btn_order_amount).performClick();
        // An empty amount is refused with a toast before any request is sent.
        assertEquals("请填写订单金额", toast());
        ((EditText) popupView(R.id.edit_order_amount)).setText("25.5");
        popupView(R.id.btn_order_amount).performClick();
        // 25.5 moves order 104 to status 5 with that total, and the button turns to confirming
        // payment while the payment popup stays open.
        waitFor(() -> status(104) == 5);
        assertEquals(25.5, server.order(104).get("totalamount").getAsDouble(), 1e-6);
        waitFor(() -> "确认收款".equals(text(info.btn_sub_action)));

        popupView(R.id.btn_payment_online).performClick();
        // Online payment needs a confirmation first; it then sets send_online_pay to 1, and the
        // button's next tap finishes the screen.
        ok("在线支付请务必确认乘客下车前已完成费用支付");
        waitFor(() -> "继续接单".equals(text(info.btn_sub_action)));
        assertEquals(1, server.order(104).get("send_online_pay").getAsInt());
        assertTrue(spoken().contains("订单已设置为在线支付，请提醒乘客带好随身物品并及时支付订单费用"));
        info.btn_sub_action.performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void cashPaymentAndTheLaterStatuses() throws Exception {
        main();
        ChuxingOrderInfoActivity cash = open(ChuxingOrderInfoActivity.class, 105);
        waitFor(() -> "确认收款".equals(text(cash.btn_sub_action)));
        cash.btn_sub_action.performClick();
        popupView(R.id.btn_payment_cash).performClick();
        waitFor(() -> "继续接单".equals(text(cash.btn_sub_action)));
        // Cash confirmed directly from the popup moves order 105 to status 6.
        assertEquals(6, status(105));
        assertTrue(spoken().contains("已确认现金收款"));

        ChuxingOrderInfoActivity closed = open(ChuxingOrderInfoActivity.class, 107);
        // Order 107 only offers its details page, with the url built from the order id.
        waitFor(() -> "查看详情".equals(text(closed.btn_sub_action)));
        closed.btn_sub_action.performClick();
        Intent page = started(closed, WebviewActivity.class);
        assertTrue(page.getStringExtra("url").endsWith("/orderinfofordriver/order_id/107"));
        assertEquals("订单详情", page.getStringExtra("title"));

        ChuxingOrderInfoActivity cancelled = open(ChuxingOrderInfoActivity.class, 109);
        // Order 109 is already cancelled, so the screen closes on its own with a toast.
        waitFor(cancelled::isFinishing);
        assertEquals("订单已被取消", toast());

        ChuxingOrderInfoActivity remark = open(ChuxingOrderInfoActivity.class, 103);
        waitFor(() -> "行程中".equals(title(remark)));
        // The remark line is shown only for an order that has one; order 103 does.
        assertEquals(View.VISIBLE, remark.findViewById(R.id.order_remark).getVisibility());
        assertEquals("带一个行李箱", text(remark, R.id.order_remark));
    }

    @Test
    public void menuCancelsWithAReasonAndOpensThePages() throws Exception {
        main();
        ChuxingOrderInfoActivity info = open(ChuxingOrderInfoActivity.class, 102);
        waitFor(() -> "抵达上车点".equals(title(info)));
        shadowOf(info).clickMenuItem(R.id.edit_start_address_action);
        // Address edits are started for a result and carry the order id.
        Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(CarpoolingOrderEditStartAddressActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(102, edit.getIntExtra("order_id", 0));
        shadowOf(info).clickMenuItem(R.id.edit_end_address_action);
        edit = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(CarpoolingOrderEditEndAddressActivity.class.getName(), edit.getComponent().getClassName());
        // the address screen changed the order and returns OK: the order reloads
        server.order(102).addProperty("eaddress", "合肥大剧院");
        // An OK result makes the screen fetch the order again, so the end address changed on the
        // server appears.
        shadowOf(info).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("order_id", 102));
        waitFor(() -> "合肥大剧院".equals(text(info, R.id.end_address)));

        shadowOf(info).clickMenuItem(R.id.shensu_action);
        assertEquals(102, started(info, ChuxingShensuActivity.class).getIntExtra("order_id", 0));
        shadowOf(info).clickMenuItem(R.id.kefu_action);
        Intent page = started(info, WebviewActivity.class);
        assertEquals("客服中心", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("/user/chuxing/servicecenter"));
        shadowOf(info).clickMenuItem(R.id.order_info);
        assertTrue(started(info, WebviewActivity.class).getStringExtra("url").endsWith("/order_id/102"));

        shadowOf(info).clickMenuItem(R.id.cancel_action);
        // Menu item 1 is the reason the server then stores as cancelreason, and the cancel moves
        // order 102 to status 10.
        pick(1);
        waitFor(info::isFinishing);
        assertEquals(10, status(102));
        assertEquals("乘客要求取消", server.order(102).get("cancelreason").getAsString());
        assertTrue(spoken().contains("订单已取消"));
    }

    @Test
    public void callsThePassengerThroughTheDialler() throws Exception {
        main();
        // CALL_PHONE is granted beforehand, so the permission check lets the confirmed dial go
        // ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ChuxingOrderInfoActivity info = open(ChuxingOrderInfoActivity.class, 103);
        waitFor(() -> "行程中".equals(title(info)));
        info.findViewById(R.id.btn_tel).performClick();
        ok("确定拨打乘客电话：13600001103");
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the passenger's full number as a tel: URI, the same number the
        // confirmation dialog showed.
        assertEquals("tel:13600001103", dial.getDataString());
    }

    @Test
    public void statusPollClosesACancelledOrder() throws Exception {
        main();
        ChuxingOrderInfoActivity info = open(ChuxingOrderInfoActivity.class, 101);
        waitFor(() -> "去接乘客".equals(title(info)));
        // No user action follows; only the screen's own status polling can notice the cancel and
        // close it.
        server.cancelByPassenger(101);
        waitFor(info::isFinishing);
        assertTrue(spoken().contains("订单已被取消"));
    }

    @Test
    public void navigationScreenGuidesAndSlidesToTheEndOfTheTrip() throws Exception {
        main();
        ChuxingOrderInfoActivity info = open(ChuxingOrderInfoActivity.class, 101);
        waitFor(() -> "去接乘客".equals(title(info)));
        info.findViewById(R.id.btn_nav).performClick();
        // The nav button finishes the order screen, which is closed here so its timers stop before
        // the nav screen opens.
        assertTrue(info.isFinishing());
        close(info);
        Intent navIntent = started(info, ChuxingOrderInfoNavActivity.class);
        assertEquals(101, navIntent.getIntExtra("order_id", 0));

        ChuxingOrderInfoNavActivity nav = open(navIntent);
        ViewGroup naviView = nav.findViewById(R.id.navi_view);
        // The first child of navi_view carries the remaining distance, 6.3 km here.
        waitFor(() -> text(naviView.getChildAt(0)).contains("剩余"));
        assertTrue(text(naviView.getChildAt(0)).contains("剩余6.3公里"));
        waitFor(() -> spoken().stream().anyMatch(s -> s.startsWith("前方直行，剩余")));
        ScrollHorizontalRightButton slider = nav.findViewById(R.id.btn_main_action);
        // each answer is on screen (its wait dialog closed) before the next slide
        slide(slider);
        waitFor(() -> status(101) == 2 && !ShadowDialog.getLatestDialog().isShowing());
        slide(slider);
        waitFor(() -> status(101) == 3 && !ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> spoken().contains("去送尾号一一零一的乘客，全部乘客请系好安全带。"));
        slide(slider);
        // The third slide ends the trip (status 4), closes the nav screen and reopens the order
        // screen for order 101.
        waitFor(nav::isFinishing);
        assertEquals(4, status(101));
        close(nav);
        assertEquals(101, started(nav, ChuxingOrderInfoActivity.class).getIntExtra("order_id", 0));
    }

    @Test
    public void freeNavigationToTheDropOffAnnouncesArrival() throws Exception {
        main();
        ChuxingOrderInfoActivity info = open(ChuxingOrderInfoActivity.class, 101);
        waitFor(() -> "去接乘客".equals(title(info)));
        // A long click offers a menu, and item 1 starts free navigation to the drop-off
        // coordinates with the car number.
        info.findViewById(R.id.btn_nav).performLongClick();
        pick(1);
        Intent go = started(info, ChuxingNavActivity.class);
        assertEquals(31.856, go.getDoubleExtra("lat", 0), 1e-6);
        assertEquals(117.294, go.getDoubleExtra("lng", 0), 1e-6);
        assertEquals("皖A12345", go.getStringExtra("carNumber"));

        ChuxingNavActivity nav = open(go);
        waitFor(() -> text(nav, R.id.nav_info).startsWith("剩余"));
        waitFor(() -> spoken().stream().anyMatch(s -> s.startsWith("前方直行，剩余")));
        // A fix at exactly the destination coordinates makes the screen report and speak the
        // arrival.
        fix(31.856, 117.294);
        waitFor(() -> "已到达目的地".equals(text(nav, R.id.nav_info)));
        assertTrue(spoken().contains("已到达目的地"));
    }

    @Test
    public void paymentScreenRemindsTakesCashAndClosesOncePaid() throws Exception {
        main();
        ChuxingOrderInfoForPayActivity pay = open(ChuxingOrderInfoForPayActivity.class, 105);
        waitFor(() -> text(pay, R.id.total_amount).length() > 0);
        assertEquals("四牌楼", text(pay, R.id.kaishidizhi));
        // The payment screen shows the start address, order number and fare for order 105.
        assertEquals("订单编号：CX2024000105", text(pay, R.id.order_sn));
        assertEquals("行程费用：¥16.5", text(pay, R.id.xingcheng_amount));
        assertEquals("¥16.5", text(pay, R.id.yingfu_amount));
        // This button sends a payment reminder, which the server stores with the order id and
        // confirms with a toast.
        pay.findViewById(R.id.hulue).performClick();
        waitFor(() -> "已提醒乘客付款".equals(toast()));
        assertEquals(105, server.reminders().get(0).get("order_id").getAsInt());
        shadowOf(pay).clickMenuItem(R.id.action_order_payinfo);
        Intent page = started(pay, WebviewActivity.class);
        assertEquals("费用信息", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("/orderfee/order_id/105"));
        pay.findViewById(R.id.xianjinzhifu).performClick();
        // Cash needs confirmation; it then moves order 105 to status 6 and closes the screen,
        // which is destroyed before the next one opens.
        ok("确定已收到现金");
        waitFor(pay::isFinishing);
        assertEquals(6, status(105));
        close(pay);

        ChuxingOrderInfoForPayActivity online = open(ChuxingOrderInfoForPayActivity.class, 305);
        waitFor(() -> text(online, R.id.total_amount).length() > 0);
        // Order 305 is paid on the server only; the screen's polling sees it, speaks and closes.
        server.markPaid(305);
        waitFor(online::isFinishing);
        assertTrue(spoken().contains("订单已付款"));
    }

    @Test
    public void paymentScreenSkipsGarbledRepliesAndClosesWithoutTheMainScreen() throws Exception {
        // Only login runs here, with no main screen, so the close must not depend on one.
        login("zhangshifu", "123456");
        // Every order load is answered by page(chain), and the test waits until the counter
        // returned by answer shows one load.
        AtomicInteger loads = answer("getCurrentDriverOrderInfo", (chain, n) -> page(chain));
        ChuxingOrderInfoForPayActivity online = open(ChuxingOrderInfoForPayActivity.class, 305);
        waitFor(() -> loads.get() == 1);
        AtomicInteger polls = answer("getOrderStatus", (chain, n) -> n == 1 ? page(chain) : chain.proceed(chain.request()));
        server.markPaid(305);
        waitFor(online::isFinishing);
        // Two polls: the first, answered by page(chain), does not close the screen; the second,
        // passed to the server after markPaid, does.
        assertEquals(2, polls.get());
    }

    @Test
    public void complaintIsRefusedEmptyAndStored() throws Exception {
        main();
        // The config is awaited first because the customer-service line shown on this screen comes
        // from it.
        waitFor(() -> BeidouchongdriverApplication.UserChuxingConfig != null);
        ChuxingShensuActivity shensu = open(ChuxingShensuActivity.class, 106);
        assertEquals("如有疑问，请致电客服：4001234567", text(shensu, R.id.kefuanniu));
        shensu.findViewById(R.id.tijiaoanniu).performClick();
        // Empty content is refused with a toast and nothing is stored.
        assertEquals("请填写申诉内容", toast());
        assertTrue(server.complaints().isEmpty());
        ((EditText) shensu.findViewById(R.id.edittext)).setText("乘客未付车费");
        shensu.findViewById(R.id.tijiaoanniu).performClick();
        waitFor(shensu::isFinishing);
        // The stored complaint carries the typed text and order 106, and the screen closes after
        // showing a toast.
        assertEquals("乘客未付车费", server.complaints().get(0).get("content").getAsString());
        assertEquals(106, server.complaints().get(0).get("order_id").getAsInt());
        assertFalse(toast().isEmpty());
    }
}

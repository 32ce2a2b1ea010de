/*
 * Tests the carpool trip screen, the navigation screen, the QR verification screen, new order
 * creation, the call log picker and two paged lists against the per-test ApiServer. Screens opened
 * with open() are destroyed after each test, which stops their 5 s polls before AppTest cancels
 * timers and stops the server. edit() changes an order on the server under its lock, as another
 * screen or the passenger would. Places and call logs come back through receiveResult, because
 * Robolectric only records started screens. Phone answers the call log and contacts queries with
 * fixed rows.
 */
package com.velvinex.beidouchongdriver;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velvinex.beidouchongdriver.model.CallLog;
import com.velvinex.beidouchongdriver.model.OrderAddress;
import com.velvinex.beidouchongdriver.ui.AddOrderActivity;
import com.velvinex.beidouchongdriver.ui.AddOrderShowQrCodeActivity;
import com.velvinex.beidouchongdriver.ui.CallLogActivity;
import com.velvinex.beidouchongdriver.ui.CarpoolingOrderCodeActivity;
import com.velvinex.beidouchongdriver.ui.CarpoolingOrderCodeForVerifyActivity;
import com.velvinex.beidouchongdriver.ui.CarpoolingOrderEditEndAddressActivity;
import com.velvinex.beidouchongdriver.ui.CarpoolingOrderEditStartAddressActivity;
import com.velvinex.beidouchongdriver.ui.CarpoolingOrderListsActivity;
import com.velvinex.beidouchongdriver.ui.CarpoolingOrderNavActivity;
import com.velvinex.beidouchongdriver.ui.OrderEndAddressListsActivity;
import com.velvinex.beidouchongdriver.ui.PositionEndActivity;
import com.velvinex.beidouchongdriver.ui.PositionStartActivity;
import com.velvinex.beidouchongdriver.ui.VerifyOrderListActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class CarpoolTripsTest extends AppTest {
    /**
     * Controllers are kept so closeScreens can take each screen through pause, stop and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts a screen; it is closed after the test, which stops its 5 s poll. */
    private <T extends Activity> T open(Class<T> c, Intent intent) {
        // setup() takes the screen through create, start and resume before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /** Changes an order as another screen or the passenger would. */
    private void edit(int id, String key, String value) {
        // Holds the server's monitor while changing the order, as the removal in
        // carpoolTripRefusals does.
        synchronized (server) {
            server.order(id).addProperty(key, value);
        }
    }

    private static Intent order(int id) {
        return new Intent().putExtra("order_id", id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Presses a button of the latest dialog. */
    private static void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void carpoolTripShowsThePassengerAndDelivers() {
        main();
        CarpoolingOrderCodeActivity trip = open(CarpoolingOrderCodeActivity.class, order(201));
        // The order index appears once the order has loaded; the QR image is generated separately
        // and is waited for on its own.
        waitFor(() -> text(trip, R.id.order_index).length() > 0);
        assertEquals("1#", text(trip, R.id.order_index));
        assertEquals("刘先生", text(trip, R.id.user_name));
        assertEquals("合肥南站", text(trip, R.id.start_address));
        assertEquals("待验证", text(trip, R.id.paystatus));
        ImageView qr = trip.findViewById(R.id.erweima);
        waitFor(() -> qr.getDrawable() != null);

        // Tapping the mobile number first asks for confirmation; only the positive button starts
        // the dial intent.
        trip.findViewById(R.id.user_mobile).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("tel:13600001201", shadowOf(trip).getNextStartedActivity().getDataString());

        // Confirming delivery updates the order on the server, ends the screen and speaks the
        // result.
        trip.findViewById(R.id.yisongda).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(trip::isFinishing);
        assertEquals(5, server.order(201).get("status").getAsInt());
        assertEquals("乘客已送达", spoken().get(spoken().size() - 1));
    }

    @Test
    public void carpoolTripCancelsWithAReasonAndReloadsAfterAnAddressChange() {
        main();
        CarpoolingOrderCodeActivity trip = open(CarpoolingOrderCodeActivity.class, order(202));
        waitFor(() -> text(trip, R.id.user_name).length() > 0);

        trip.findViewById(R.id.btn_shangchedizhi).performClick();
        Intent edit = shadowOf(trip).getNextStartedActivity();
        assertEquals(CarpoolingOrderEditStartAddressActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(202, edit.getIntExtra("order_id", 0));
        // The server's start name is changed before the result arrives, so the new name can only
        // come from a reload triggered by RESULT_OK.
        edit(202, "saddress", "天鹅湖");
        shadowOf(trip).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("order_id", 202));
        waitFor(() -> text(trip, R.id.start_address).equals("天鹅湖"));
        shadowOf(trip).clickMenuItem(R.id.edit_end_address_action);
        assertEquals(CarpoolingOrderEditEndAddressActivity.class.getName(),
                shadowOf(trip).getNextStartedActivity().getComponent().getClassName());
        shadowOf(trip).clickMenuItem(R.id.action_order_info);
        assertTrue(shadowOf(trip).getNextStartedActivity().getStringExtra("url").endsWith("/order_id/202"));

        // The menu is inflated into a RoboMenu only to count its items.
        RoboMenu menuItems = new RoboMenu(trip);
        trip.onCreateOptionsMenu(menuItems);
        assertEquals(4, menuItems.size());
        shadowOf(trip).clickMenuItem(R.id.cancel_action);
        // Cancelling offers five reasons; the chosen item's text is stored as the reason once
        // confirmed, along with the new status.
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(5, menu.getItems().length);
        menu.clickOnItem(1);
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(trip::isFinishing);
        assertEquals(10, server.order(202).get("status").getAsInt());
        assertEquals("乘客要求取消", server.order(202).get("cancelreason").getAsString());
    }

    @Test
    public void carpoolTripNavigatesWithTheMapAppAndPollsTheOrder() {
        main();
        CarpoolingOrderCodeActivity trip = open(CarpoolingOrderCodeActivity.class, order(203));
        waitFor(() -> text(trip, R.id.user_name).length() > 0);
        trip.findViewById(R.id.btn_nav_end_address).performClick();
        // Without the map app installed, the screen speaks a message and shows a dialog instead of
        // starting navigation.
        assertEquals("您需要下载安装高德地图后才能使用导航功能", spoken().get(spoken().size() - 1));
        press(AlertDialog.BUTTON_POSITIVE);

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installing a package with that name is enough for the screen to find the map app.
        shadowOf(trip.getPackageManager()).installPackage(amap);
        trip.findViewById(R.id.btn_nav_start_address).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        Intent nav = shadowOf(trip).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", nav.getPackage());
        // The intent targets the map app's package, and its data is a route-plan URI whose
        // destination is the order's start point.
        assertTrue(nav.getDataString(), nav.getDataString().startsWith("amapuri://route/plan/?did=BGVIS2&dlat=31.8155&dlon=117.224&dname=天鹅湖"));

        // the passenger pays, then cancels: the 5 s poll shows both
        server.markPaid(203);
        // The waitFor limit of 10 s covers at least one 5 s poll.
        waitFor(() -> text(trip, R.id.paystatus).equals("已付款"));
        server.cancelByPassenger(203);
        waitFor(trip::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void carpoolNavigationArrivesCancelsAndChangesAddresses() {
        main();
        CarpoolingOrderNavActivity nav = open(CarpoolingOrderNavActivity.class, order(204));
        waitFor(() -> text(nav, R.id.user_name).equals("孙女士"));
        assertEquals("三孝口", text(nav, R.id.start_address));
        shadowOf(nav).clickMenuItem(R.id.edit_end_address_action);
        Intent edit = shadowOf(nav).getNextStartedActivity();
        assertEquals(CarpoolingOrderEditEndAddressActivity.class.getName(), edit.getComponent().getClassName());
        edit(204, "eaddress", "包公园");
        // The navigation screen reloads even though the result intent has no order_id extra.
        shadowOf(nav).receiveResult(edit, Activity.RESULT_OK, new Intent());
        waitFor(() -> text(nav, R.id.end_address).equals("包公园"));
        nav.findViewById(R.id.yisongda).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(nav::isFinishing);
        assertEquals(5, server.order(204).get("status").getAsInt());

        // Choosing the first reason on order 201 stores that reason's text.
        CarpoolingOrderNavActivity other = open(CarpoolingOrderNavActivity.class, order(201));
        waitFor(() -> text(other, R.id.user_name).length() > 0);
        shadowOf(other).clickMenuItem(R.id.cancel_action);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(other::isFinishing);
        assertEquals(10, server.order(201).get("status").getAsInt());
        assertEquals("乘客联系不上", server.order(201).get("cancelreason").getAsString());
    }

    @Test
    public void carpoolScreensOpenTheAddressEditorsWithoutTheLoadedOrder() {
        main();
        // With the server stopped, the order never loads, so these starts rely on the order_id
        // from the screen's own intent.
        server.stop();
        CarpoolingOrderCodeActivity trip = open(CarpoolingOrderCodeActivity.class, order(202));
        trip.findViewById(R.id.btn_shangchedizhi).performClick();
        assertEquals(202, shadowOf(trip).getNextStartedActivity().getIntExtra("order_id", 0));
        CarpoolingOrderNavActivity nav = open(CarpoolingOrderNavActivity.class, order(204));
        shadowOf(nav).clickMenuItem(R.id.edit_start_address_action);
        assertEquals(204, shadowOf(nav).getNextStartedActivity().getIntExtra("order_id", 0));
    }

    @Test
    public void verificationCodeWaitsForThePassengerToScan() {
        main();
        CarpoolingOrderCodeForVerifyActivity code = open(CarpoolingOrderCodeForVerifyActivity.class, order(801));
        waitFor(() -> text(code, R.id.user_name).equals("刘先生"));
        assertEquals("安徽省合肥市马鞍山路130号", text(code, R.id.end_address));
        ImageView qr = code.findViewById(R.id.erweima);
        waitFor(() -> qr.getDrawable() != null);
        TextView status = code.findViewById(R.id.yanzheng_status);
        // Blanking the status and waiting for it to be written again shows that the screen
        // rewrites the status on its poll.
        status.setText("");
        waitFor(() -> status.getText().toString().equals("等待乘客扫码验证"));
        server.markVerified(801);
        waitFor(() -> status.getText().toString().equals("已验证"));
        // The completion message is spoken exactly once, although the poll keeps running after
        // verification.
        assertEquals(1, spoken().stream().filter("订单已完成验证"::equals).count());
    }

    /**
     * The seven extras a picker returns, with lat and lng as strings, as checked in
     * startPickerReturnsThePlaceAsSevenStrings.
     */
    private static Intent place(String name, String lat, String lng) {
        return new Intent().putExtra("pos_province", "安徽省").putExtra("pos_city", "合肥市").putExtra("pos_district", "包河区")
                .putExtra("pos_address", "安徽省合肥市芜湖路58号").putExtra("pos_name", name).putExtra("pos_lat", lat).putExtra("pos_lng", lng);
    }

    /** The last start of that screen by the activity (other starts are dropped). */
    private static Intent started(Activity a, Class<?> screen) {
        // Drains every recorded start and keeps the last one for the screen, so later calls see
        // only starts made after this one.
        Intent last = null;
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                last = i;
            }
        }
        assertTrue(screen.getSimpleName() + " not started", last != null);
        return last;
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void newOrderFromTheFixToAPickedEndOpensTodaysTrips() {
        main();
        // Grants the permissions the add screen asks for, so none of its features are held back by
        // a request.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        AddOrderActivity add = open(AddOrderActivity.class, null);
        add.findViewById(R.id.toaddress).performClick();
        // The end field opens a list dialog; its first item starts PositionEndActivity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent end = started(add, PositionEndActivity.class);
        shadowOf(add).receiveResult(end, Activity.RESULT_OK, place("包公园", "31.856", "117.294"));
        assertEquals("包公园", text(add, R.id.toaddress));

        // a long press on the call log icon asks for the number and opens no call log
        View icon = add.findViewById(R.id.chazhaotonghuajilu);
        // The touch is held for longer than the long-press timeout plus 500 ms of looper time
        // before release, so the long press fires and opens the phone dialog.
        long t = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(add).getNextStartedActivity());

        // A plain click on the same icon opens the call log instead.
        icon.performClick();
        Intent calls = started(add, CallLogActivity.class);
        CallLog call = new CallLog();
        call.setNumber("13612345678");
        call.setCalltime("2024-06-30 08:00:00");
        // The call's time is sent as the order time, and its number as the passenger's mobile.
        shadowOf(add).receiveResult(calls, Activity.RESULT_OK, new Intent().putExtra("selectedCallLog", call));
        ((EditText) add.findViewById(R.id.amount_label)).setText("30");
        add.findViewById(R.id.add_order).performClick();
        waitFor(add::isFinishing);
        started(add, CarpoolingOrderListsActivity.class);
        assertEquals("订单创建成功", spoken().get(spoken().size() - 1));
        JsonObject made = server.orders().get(server.orders().size() - 1);
        assertEquals("13612345678", made.get("passenger_mobile").getAsString());
        assertEquals("安徽博物院新馆", made.get("saddress").getAsString());
        // The start comes from the fix set by main(), because only the end was picked.
        assertEquals(31.8206, made.get("slat").getAsDouble(), 1e-6);
        assertEquals("包公园", made.get("eaddress").getAsString());
        assertEquals("2024-06-30 08:00:00", made.get("order_time").getAsString());
        assertEquals(30, made.get("amount").getAsDouble(), 1e-6);
    }

    /** The device's call log and contacts, as the system providers answer them. */
    public static class Phone extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection, so each row must have exactly as many
            // values as columns asked for, or addRow throws IllegalArgumentException: five for the
            // call log, one for contacts.
            MatrixCursor c = new MatrixCursor(projection);
            // The call log rows have a name, a null name and an empty name; the contacts query
            // answers only for the second number.
            if (uri.getAuthority().equals(android.provider.CallLog.AUTHORITY)) {
                c.addRow(new Object[]{"王先生", "13912345678", 1, 1719705600000L, 65});
                c.addRow(new Object[]{null, "13698765432", 2, 1719702000000L, 30});
                c.addRow(new Object[]{"", "95588123", 3, 1719698400000L, 0});
            } else if ("13698765432".equals(args[0])) {
                c.addRow(new Object[]{"李女士"});
            }
            return c;
        }

        // read only
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Taps a row as a finger does. */
    @Test
    public void callLogListsRecentCallsAndReturnsTheTappedOne() {
        // Registered for both authorities before the screen opens, because the screen queries them
        // while it starts.
        Robolectric.setupContentProvider(Phone.class, android.provider.CallLog.AUTHORITY);
        Robolectric.setupContentProvider(Phone.class, ContactsContract.AUTHORITY);
        grant(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        CallLogActivity log = open(CallLogActivity.class, null);
        RecyclerView list = log.findViewById(R.id.rv_list);
        shadowOf(getMainLooper()).idle();
        // Three call log rows give two list items.
        assertEquals(2, list.getAdapter().getItemCount());
        // The second item is the call whose log row has a null name; its name comes from the
        // contacts lookup.
        tap(list, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(log).getResultCode());
        CallLog picked = (CallLog) shadowOf(log).getResultIntent().getSerializableExtra("selectedCallLog");
        assertEquals("13698765432", picked.getNumber());
        assertEquals("李女士", picked.getUsername());
    }

    @Test
    public void orderAddressesPageAndReturnTheTappedOne() {
        login("zhangshifu", "123456");
        OrderEndAddressListsActivity addresses = open(OrderEndAddressListsActivity.class, null);
        RecyclerView list = addresses.findViewById(R.id.rv_list);
        // The first page holds 10 addresses; scrolling to the last one loads the next page, which
        // brings the total to 15.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        tap(list, 12);
        OrderAddress picked = (OrderAddress) shadowOf(addresses).getResultIntent().getSerializableExtra("verifyOrderAddress");
        // The tapped row matches the server's address at the same index, so the list keeps the
        // server's order.
        assertEquals(server.addresses().get(12).get("name").getAsString(), picked.getName());
        assertTrue(addresses.isFinishing());
    }

    @Test
    public void ordersToVerifyPageAndWithoutAnyTheDriversQrCodeShows() {
        // the QR screen closed while no main screen is alive
        Robolectric.buildActivity(AddOrderShowQrCodeActivity.class).setup().destroy();
        main();
        VerifyOrderListActivity verify = open(VerifyOrderListActivity.class, null);
        RecyclerView list = verify.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // page 2 is lost on the network once: scrolling up and back to the end asks for it again
        answer("get_verify_order_lists", (chain, n) -> {
            // Only the first request after this call is lost; later ones pass through to the
            // server.
            if (n == 1) {
                throw new IOException("offline");
            }
            return chain.proceed(chain.request());
        });
        list.scrollToPosition(9);
        waitFor(() -> verify.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // Scrolling up and back to the end asks for the failed page again.
        for (int position : new int[]{0, 4, 9}) {
            list.scrollToPosition(position);
            waitFor(() -> !list.isLayoutRequested());
        }
        // Twelve items are the first page's 10 plus the 2 left, which matches orders 801 to 812
        // below.
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // With every order verified, a new list screen finds none, finishes and opens the driver's
        // QR screen.
        for (int id = 801; id <= 812; id++) {
            server.markVerified(id);
        }
        VerifyOrderListActivity none = open(VerifyOrderListActivity.class, null);
        waitFor(none::isFinishing);
        Intent next = shadowOf(none).getNextStartedActivity();
        assertEquals(AddOrderShowQrCodeActivity.class.getName(), next.getComponent().getClassName());
        AddOrderShowQrCodeActivity qr = open(AddOrderShowQrCodeActivity.class, next);
        assertEquals("抱歉，没有找到匹配的订单，请扫码关注“小程序”重新下单!", spoken().get(spoken().size() - 1));
        ImageView code = qr.findViewById(R.id.driver_qr_code);
        // The QR code is done only once the image is a bitmap.
        waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
    }

    /** Types into the latest input dialog and presses OK. */
    private static void typePhone(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void newOrderRefusalsRelocatingAndTheElevenDigitRule() {
        main();
        // The denial lasts only until fix() grants location again before relocating.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AddOrderActivity add = open(AddOrderActivity.class, null);
        // An empty form is refused by voice before any check of the addresses.
        add.findViewById(R.id.add_order).performClick();
        assertEquals("请填写订单关键字", spoken().get(spoken().size() - 1));
        add.findViewById(R.id.toaddress).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent end = started(add, PositionEndActivity.class);
        // With no end set, the refusal is a toast, not speech.
        add.findViewById(R.id.add_order).performClick();
        assertEquals("请设置终点位置", ShadowToast.getTextOfLatestToast());
        shadowOf(add).receiveResult(end, Activity.RESULT_OK, place("包公园", "31.856", "117.294"));

        // no start yet: relocating finds a fix with no POI within 200 m, so the start is named by its address
        add.findViewById(R.id.add_order).performClick();
        assertEquals("尚未定位当前位置，确定重新定位？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The fix is given before confirming, so relocating finds it.
        fix(31.90, 117.40);
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> text(add, R.id.fromaddress).equals("安徽省合肥市瑶海区和平路246号"));

        add.findViewById(R.id.chazhaotonghuajilu).performLongClick();
        // Ten digits are refused with a toast, and the dialog stays open for another try.
        typePhone("1381234567");
        assertEquals("请填写11位手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // This string has 11 characters but only 9 digits, so the dialog accepts it. The server
        // then refuses the order, no order is added, and the screen stays.
        typePhone("138-1234-56");
        assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
        int orders = server.orders().size();
        add.findViewById(R.id.add_order).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().endsWith("手机号码格式错误"));
        assertEquals(orders, server.orders().size());
        assertTrue(!add.isFinishing());

        // A valid eleven-digit number and a picked start let the order through.
        add.findViewById(R.id.chazhaotonghuajilu).performLongClick();
        typePhone("13812345678");
        add.findViewById(R.id.fromaddress).performClick();
        Intent from = started(add, PositionStartActivity.class);
        shadowOf(add).receiveResult(from, Activity.RESULT_OK, place("合肥站", "31.8836", "117.3095"));
        assertEquals("合肥站", text(add, R.id.fromaddress));
        add.findViewById(R.id.add_order).performClick();
        waitFor(add::isFinishing);
        JsonObject made = server.orders().get(server.orders().size() - 1);
        assertEquals("13812345678", made.get("passenger_mobile").getAsString());
        assertEquals("合肥站", made.get("saddress").getAsString());
    }

    @Test
    public void carpoolTripRefusals() {
        main();
        // Order 210 ends the screen while loading, with the server's message as a toast.
        CarpoolingOrderCodeActivity other = open(CarpoolingOrderCodeActivity.class, order(210));
        waitFor(other::isFinishing);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());

        CarpoolingOrderCodeActivity paid = open(CarpoolingOrderCodeActivity.class, order(205));
        waitFor(() -> text(paid, R.id.user_name).length() > 0);
        // For order 205 the delivered button is hidden.
        assertEquals(View.GONE, paid.findViewById(R.id.yisongda).getVisibility());

        // An empty start name and mobile hide the number and make start navigation refuse with a
        // toast.
        edit(204, "saddress", "");
        edit(204, "passenger_mobile", "");
        CarpoolingOrderCodeActivity trip = open(CarpoolingOrderCodeActivity.class, order(204));
        waitFor(() -> text(trip, R.id.user_name).length() > 0);
        assertEquals(View.GONE, trip.findViewById(R.id.user_mobile).getVisibility());
        trip.findViewById(R.id.btn_nav_start_address).performClick();
        assertEquals("提示\n上车点位置不完整", ShadowToast.getTextOfLatestToast());
        // The mobile field is removed entirely here, and the navigation screen hides the number in
        // that case as well.
        synchronized (server) {
            server.order(204).remove("passenger_mobile");
        }
        CarpoolingOrderNavActivity nav = open(CarpoolingOrderNavActivity.class, order(204));
        waitFor(() -> text(nav, R.id.user_name).length() > 0);
        assertEquals(View.GONE, nav.findViewById(R.id.user_mobile).getVisibility());

        trip.findViewById(R.id.btn_chexiaodingdan).performClick();
        // Picks the last of the five reasons; the server refuses the cancel, so order 204 keeps
        // its status and the screen stays open.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.getTextOfLatestToast().equals("订单当前状态不能取消"));
        assertEquals(4, server.order(204).get("status").getAsInt());
        assertTrue(!trip.isFinishing());
    }
}

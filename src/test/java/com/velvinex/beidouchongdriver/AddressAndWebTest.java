/*
 * Drives the address editors, the place pickers and the in-app web screen through Robolectric,
 * then checks both what the screens show and what the per-test ApiServer stored. Address tests
 * first call main(), which logs in and gives the device a GPS fix. They then open an editor with
 * an order_id extra and pump the main looper until the order has loaded. Web tests open
 * WebviewActivity with url, title, canshare and qiehuanzhanghao extras. They reach its
 * WebViewClient and JavaScript bridge through ShadowWebView and call bridge methods by reflection.
 * Confirmations always go through the newest AlertDialog's positive button.
 */
package com.velvinex.beidouchongdriver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinex.beidouchongdriver.ui.CarpoolingOrderEditEndAddressActivity;
import com.velvinex.beidouchongdriver.ui.CarpoolingOrderEditStartAddressActivity;
import com.velvinex.beidouchongdriver.ui.LoginActivity;
import com.velvinex.beidouchongdriver.ui.PositionEndActivity;
import com.velvinex.beidouchongdriver.ui.PositionStartActivity;
import com.velvinex.beidouchongdriver.ui.WebviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressAndWebTest extends AppTest {

    /**
     * Acts on whichever dialog was shown last, so every use follows an action that opens a dialog.
     */
    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * The cast fails with ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types the keyword, searches and waits for the list. */
    private static ListView search(PositionEndActivity picker, String keyword) {
        ((EditText) picker.findViewById(R.id.keyword)).setText(keyword);
        picker.findViewById(R.id.search).performClick();
        ListView list = picker.findViewById(R.id.list);
        // The toast count is taken so an empty search can also end the wait: the picker then shows
        // a toast instead of rows, and the condition accepts either rows or one more toast than
        // before.
        int toasts = ShadowToast.shownToastCount();
        waitFor(() -> list.getCount() > 0 || ShadowToast.shownToastCount() > toasts);
        return list;
    }

    /**
     * The start editor offers the place found for the device fix from main(), and submitting
     * writes that place into order 201.
     */
    @Test
    public void changesStartAddressToTheDeviceFix() {
        main();
        CarpoolingOrderEditStartAddressActivity edit = start(CarpoolingOrderEditStartAddressActivity.class,
                new Intent().putExtra("order_id", 201));
        // Waits for both fields: name holds the order's current start, and name2 holds the place
        // for the fix that the submit sends.
        waitFor(() -> text(edit, R.id.name).equals("合肥南站") && text(edit, R.id.name2).length() > 0);
        assertEquals("安徽省合肥市东流路与宁国路交叉口", text(edit, R.id.address));
        assertEquals("安徽博物院新馆", text(edit, R.id.name2));
        edit.findViewById(R.id.do_submit).performClick();
        ok();
        waitFor(edit::isFinishing);
        // The editor hands back RESULT_OK with the same order_id, which lets the calling trip
        // screen reload that order.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(201, shadowOf(edit).getResultIntent().getIntExtra("order_id", 0));
        assertEquals("安徽博物院新馆", server.order(201).get("saddress").getAsString());
        assertEquals("安徽省合肥市蜀山区怀宁路268号", server.order(201).get("startaddress").getAsString());
        // The stored latitude equals the one fix() received in main(), checked to within 1e-6.
        assertEquals(31.8206, server.order(201).get("slat").getAsDouble(), 1e-6);
        assertTrue(spoken().contains("上车地址已修改"));
    }

    @Test
    public void changesEndAddressToAPickedPlace() {
        main();
        CarpoolingOrderEditEndAddressActivity edit = start(CarpoolingOrderEditEndAddressActivity.class,
                new Intent().putExtra("order_id", 202));
        waitFor(() -> text(edit, R.id.name).equals("中国科学技术大学(东区)"));
        edit.findViewById(R.id.select_address).performClick();
        // The select button starts the picker for a result; Robolectric only records that start,
        // so the test takes the intent and builds the picker itself.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(PositionEndActivity.class.getName(), pick.getComponent().getClassName());

        PositionEndActivity picker = start(PositionEndActivity.class, pick);
        ListView list = search(picker, "合肥站");
        // Tapping the first row finishes the picker at once, with its result already set.
        shadowOf(list).performItemClick(0);
        assertTrue(picker.isFinishing());
        // Returns the picker's result to the editor under the same request intent, as the system
        // does when the picker closes.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("合肥站", text(edit, R.id.name));
        assertEquals("站前路1号", text(edit, R.id.address));

        edit.findViewById(R.id.do_submit).performClick();
        ok();
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(202, shadowOf(edit).getResultIntent().getIntExtra("order_id", 0));
        assertEquals("合肥站", server.order(202).get("eaddress").getAsString());
        assertEquals("站前路1号", server.order(202).get("endaddress").getAsString());
        // The district is not shown on the editor but is still sent, taken from the picked place.
        assertEquals("瑶海区", server.order(202).get("edistrict").getAsString());
        assertEquals(31.8836, server.order(202).get("elat").getAsDouble(), 1e-6);
        assertTrue(spoken().contains("下车地址已修改"));
    }

    @Test
    public void startPickerReturnsThePlaceAsSevenStrings() {
        // search() takes a PositionEndActivity, so passing the start picker to it means
        // PositionStartActivity is a subclass of PositionEndActivity.
        PositionStartActivity picker = start(PositionStartActivity.class, null);
        ListView list = search(picker, "南站");
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);
        Intent data = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Latitude and longitude come back as strings like the other five extras; joining all
        // seven checks every value and its order in one assertion.
        assertEquals("安徽省|合肥市|包河区|东流路与宁国路交叉口|31.799|117.2891|合肥南站",
                String.join("|", data.getStringExtra("pos_province"), data.getStringExtra("pos_city"),
                        data.getStringExtra("pos_district"), data.getStringExtra("pos_address"),
                        data.getStringExtra("pos_lat"), data.getStringExtra("pos_lng"), data.getStringExtra("pos_name")));

        // A search with no match leaves the list empty, shows a toast and keeps the picker open;
        // search() returns because the toast count rose.
        PositionEndActivity end = start(PositionEndActivity.class, null);
        assertEquals(0, search(end, "没有这个地方").getCount());
        assertEquals("没有找到相关地点", ShadowToast.getTextOfLatestToast());
        assertFalse(end.isFinishing());
    }

    @Test
    public void addressChangesRefusedOrWithoutFix() {
        main();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With no last known GPS location, the start editor has no fix to send.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        CarpoolingOrderEditStartAddressActivity noFix = start(CarpoolingOrderEditStartAddressActivity.class,
                new Intent().putExtra("order_id", 201));
        waitFor(() -> text(noFix, R.id.name).equals("合肥南站"));
        noFix.findViewById(R.id.do_submit).performClick();
        // The first ok() confirms the submit and the second dismisses the failure message that
        // appears instead of a request, so order 201 keeps its start.
        ok();
        assertEquals("获取定位数据失败，请重试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ok();
        assertFalse(noFix.isFinishing());
        assertEquals("合肥南站", server.order(201).get("saddress").getAsString());

        // a paid order keeps its addresses: the server's message is spoken and the screen stays
        CarpoolingOrderEditEndAddressActivity paid = start(CarpoolingOrderEditEndAddressActivity.class,
                new Intent().putExtra("order_id", 205));
        // Order 205 loads normally, but its submit is refused by the server: the refusal is spoken
        // and the editor stays open.
        waitFor(() -> text(paid, R.id.name).equals("万达广场(包河店)"));
        paid.findViewById(R.id.do_submit).performClick();
        ok();
        waitFor(() -> spoken().contains("订单已结束，不能修改地址"));
        assertFalse(paid.isFinishing());

        // an order that is not the driver's carpool order closes the screen with the server's message
        CarpoolingOrderEditEndAddressActivity other = start(CarpoolingOrderEditEndAddressActivity.class,
                new Intent().putExtra("order_id", 210));
        // Order 210 ends the screen while it loads, before any submit, with the server's message
        // as a toast.
        waitFor(other::isFinishing);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A page on the app's own host; pages there get the driver's token both in the query and as a
     * cookie.
     */
    private static final String OWN = "https://api.service.example/user/chuxing/messageinfo/id/3";

    /**
     * canshare decides whether the share menu item exists and qiehuan whether the change-user item
     * does, as the two menu tests check.
     */
    private WebviewActivity web(String url, boolean canshare, boolean qiehuan) {
        return start(WebviewActivity.class, new Intent().putExtra("url", url).putExtra("title", "消息")
                .putExtra("canshare", canshare).putExtra("qiehuanzhanghao", qiehuan));
    }

    /**
     * The shadow records the last loaded URL, the registered client and the JavaScript interfaces,
     * none of which a real WebView exposes.
     */
    private static ShadowWebView webView(WebviewActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView));
    }

    @Test
    public void loadsPagesWithTokenAndFollowsLinks() throws Exception {
        login("zhangshifu", "123456");
        String token = server.driver(1).get("token").getAsString();
        WebviewActivity page = web(OWN, false, false);
        assertEquals("消息", page.getSupportActionBar().getTitle());
        // The own-host URL is loaded with the token appended as a query, and the same token is
        // stored as a cookie for that URL.
        assertEquals(OWN + "?token=" + token, webView(page).getLastLoadedUrl());
        assertEquals("token=" + token, CookieManager.getInstance().getCookie(OWN));

        WebView view = page.findViewById(R.id.webView);
        android.webkit.WebViewClient client = webView(page).getWebViewClient();
        // Returning true means the screen, not the WebView, handles the link; an own-host link
        // that already carries the token is loaded exactly as given.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://api.service.example/user/chuxing/a?x=1&token=" + token));
        assertEquals("https://api.service.example/user/chuxing/a?x=1&token=" + token, webView(page).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        // another site's page opens in the browser, without the token
        client.shouldOverrideUrlLoading(view, "https://elsewhere.example/b?from=api.service.example");
        // The foreign URL names the own host in its query string, yet it still goes to the
        // browser, so the host decides and not a substring. The WebView keeps its last page.
        assertEquals("https://elsewhere.example/b?from=api.service.example", shadowOf(page).getNextStartedActivity().getDataString());
        assertEquals("https://api.service.example/user/chuxing/a?x=1&token=" + token, webView(page).getLastLoadedUrl());
        // A load error replaces the page with the bundled error.html asset; opening that asset
        // below fails the test if the file is missing.
        client.onReceivedError(view, -2, "offline", "https://elsewhere.example/b");
        assertEquals("file:///android_asset/error.html", webView(page).getLastLoadedUrl());
        page.getAssets().open("error.html").close();
        // A tel: link starts a dial intent carrying the same URI, not a call.
        client.shouldOverrideUrlLoading(view, "tel:4001234567");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        // Reaching the server's login page ends the screen and starts LoginActivity.
        client.shouldOverrideUrlLoading(view, "https://api.service.example/wap/login/index");
        assertTrue(page.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // A page on another host is loaded without a token, and links within that host load as
        // given.
        String portal = "https://api.taxi-portal.example/portal/page/index/id/4.html?back=https://api.service.example/";
        WebviewActivity other = web(portal, false, false);
        assertEquals(portal, webView(other).getLastLoadedUrl());
        webView(other).getWebViewClient().shouldOverrideUrlLoading(other.findViewById(R.id.webView),
                "https://api.taxi-portal.example/portal/page/index/id/24.html");
        assertEquals("https://api.taxi-portal.example/portal/page/index/id/24.html", webView(other).getLastLoadedUrl());
        // A key other than back leaves the screen open.
        other.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(other.isFinishing());
    }

    @Test
    public void sharesOnceThePageGaveShareData() throws Exception {
        login("zhangshifu", "123456");
        WebviewActivity page = web(OWN, true, false);
        Menu menu = menu(page);
        assertNotNull(menu.findItem(R.id.action_share));
        assertNull(menu.findItem(R.id.action_qiehuanzhanghao));
        // Before the page has given share data, the share item opens no popup.
        shadowOf(page).clickMenuItem(R.id.action_share);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // The page's script reaches the bridge under this name.
        Object js = webView(page).getJavascriptInterface("AppJsObj");
        // The arguments are title, text, link and image, in that order.
        call(js, "setsharedata", "邀请好友", "一起开车", "https://api.service.example/share/1", "https://api.service.example/t.png");
        shadowOf(page).clickMenuItem(R.id.action_share);
        android.widget.PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        panel.getContentView().findViewById(R.id.share_weixin).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // The send intent is wrapped in a chooser, and the real ACTION_SEND travels as its
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text joins title, text and link with newlines; the image URL is not part of
        // it.
        assertEquals("邀请好友\n一起开车\nhttps://api.service.example/share/1", send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(panel.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jsBridgeOpensClosesAndCopies() throws Exception {
        login("zhangshifu", "123456");
        WebviewActivity page = web(OWN, false, false);
        Object js = webView(page).getJavascriptInterface("AppJsObj");
        // The third argument is the string "true", which the new screen receives as its boolean
        // canshare extra.
        call(js, "open_url", "https://api.service.example/user/x", "明细", "true");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://api.service.example/user/x", next.getStringExtra("url"));
        assertEquals("明细", next.getStringExtra("title"));
        assertTrue(next.getBooleanExtra("canshare", false));

        call(js, "CopytoClipboard", "CX2024000201");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CX2024000201", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("内容已复制到剪贴板，可以去粘贴使用了！", ShadowToast.getTextOfLatestToast());

        // A path the server does not serve makes the save fail, and the failure toast is checked
        // right after the call.
        call(js, "saveimage", "http://127.0.0.1:" + server.port() + "/uploads/none.png");
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());

        call(js, "closepage");
        assertTrue(page.isFinishing());
    }

    @Test
    public void changeUserMenuAndPageLogOut() throws Exception {
        main();
        WebviewActivity page = web(OWN, false, true);
        Menu menu = menu(page);
        assertNotNull(menu.findItem(R.id.action_qiehuanzhanghao));
        assertNull(menu.findItem(R.id.action_share));
        // Confirming the change-user item logs out: the server drops the driver's token, and the
        // app's static user info and userid are cleared.
        shadowOf(page).clickMenuItem(R.id.action_qiehuanzhanghao);
        ok();
        waitFor(page::isFinishing);
        assertFalse(server.driver(1).has("token"));
        assertNull(BeidouchongdriverApplication.getUserInfo());
        assertEquals(0, BeidouchongdriverApplication.getInstance().getUserid());

        // main() logs in again, so the server holds a token once more before the page's own logout
        // is tried.
        main();
        assertTrue(server.driver(1).has("token"));
        WebviewActivity page2 = web(OWN, false, false);
        // Logout from the page's script also asks for confirmation, then ends the screen and opens
        // LoginActivity.
        call(webView(page2).getJavascriptInterface("AppJsObj"), "logout");
        ok();
        waitFor(page2::isFinishing);
        assertFalse(server.driver(1).has("token"));
        assertNull(BeidouchongdriverApplication.getUserInfo());
        assertEquals(LoginActivity.class.getName(), shadowOf(page2).getNextStartedActivity().getComponent().getClassName());
    }

    /** The menu of the screen's action bar. */
    private static Menu menu(Activity a) {
        // A condition that is always true still runs the main looper for one 20 ms step, enough
        // for the action bar's menu to be built.
        waitFor(() -> true);
        return ((android.support.v7.widget.Toolbar) a.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    /** Calls a @JavascriptInterface method as the page's script does. */
    private static void call(Object js, String name, String... args) throws Exception {
        // Methods are matched by name and argument count only, so every argument must be a String;
        // the first match is called. If none matches, NoSuchMethodException is thrown.
        for (Method m : js.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                // Lets the test call the method even when the bridge's class is not otherwise
                // reachable from here.
                m.setAccessible(true);
                m.invoke(js, (Object[]) args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }
}

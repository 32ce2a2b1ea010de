/*
 * Robolectric tests of the message list, the my-orders tabs, the settlement list and its payment
 * screen, and the message page with its account switch, all on one fixed phone-sized screen.
 * Helpers send real touch sequences (tap, pull, menu) so that the lists' own gesture handling
 * runs. recordRequests routes OkHttpUtils through an interceptor that writes each request into
 * asked as "action page", and filter reads that back, which lets tests assert how many pages were
 * fetched and in what order. Most checks poll with waitFor, because loads finish asynchronously.
 * The next helper consumes intents from the shadow activity queue, so tests read them in the order
 * they were started.
 */
package com.velvinex.beidouchongdriver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velvinex.beidouchongdriver.ui.ChuxingOrderInfoActivity;
import com.velvinex.beidouchongdriver.ui.ChuxingOrderPayActivity;
import com.velvinex.beidouchongdriver.ui.ChuxingShowMessageActivity;
import com.velvinex.beidouchongdriver.ui.JiesuanListActivity;
import com.velvinex.beidouchongdriver.ui.LoginActivity;
import com.velvinex.beidouchongdriver.ui.MainActivity;
import com.velvinex.beidouchongdriver.ui.MessageActivity;
import com.velvinex.beidouchongdriver.ui.MyOrdersActivity;
import com.velvinex.beidouchongdriver.ui.WebviewActivity;
import com.velvinex.beidouchongdriver.ui.view.xlistview.XListView;
import com.velvinex.beidouchongdriver.utils.PreferencesManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import apiserver.Loopback;
import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a phone-sized screen (1080 px wide), where the two 250 px swipe-menu items fit beside a row. */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MessagesAndSettlementsTest extends AppTest {
    /** Requests the app sent, as "action page". */
    private final List<String> asked = new CopyOnWriteArrayList<>();

    /** No main screen left over from an earlier test (Robolectric does not destroy activities). */
    @Before
    public void noMainScreen() throws Exception {
        // The field is static, so get and set take null as the target object; clearing it means
        // the home-button check in the messages test does not depend on what earlier tests left
        // behind.
        Field instance = MainActivity.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Must run before the screen under test starts, because only calls made through the client
     * installed here are recorded.
     */
    private void recordRequests() {
        // Builds on the loopback client for the test server's port, so requests still reach the
        // same server while every call passes through the recording interceptor first.
        OkHttpUtils.initClient(Loopback.client(server.port()).newBuilder().addInterceptor(chain -> {
            String path = chain.request().url().encodedPath();
            String page = "";
            if (chain.request().body() instanceof FormBody) {
                FormBody f = (FormBody) chain.request().body();
                for (int i = 0; i < f.size(); i++) {
                    // Keeps the last field named page, and stays blank when the body has none or
                    // is not a form, so such entries end in a space (for example "mymessagelists
                    // ").
                    page = f.name(i).equals("page") ? f.value(i) : page;
                }
            }
            // Only the last path segment is kept: a path ending in /mymessagelists with page=2 is
            // recorded as "mymessagelists 2".
            asked.add(path.substring(path.lastIndexOf('/') + 1) + " " + page);
            return chain.proceed(chain.request());
        }).build());
    }

    /**
     * Taps the centre of a row by sending the events to the list itself, so the list's own touch
     * handling (for example the swipe layout's) decides the click.
     */
    private static void tap(View list, View row) {
        int[] at = new int[2], rowAt = new int[2];
        list.getLocationOnScreen(at);
        row.getLocationOnScreen(rowAt);
        // Screen coordinates are turned into list-relative ones: a list at y 200 and a 1080×100
        // row at y 500 give x 540 and y 350.
        float x = rowAt[0] - at[0] + row.getWidth() / 2f, y = rowAt[1] - at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Click handlers may post to the main looper, so it is drained before the caller looks for
        // a started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drags down 1000 px from the top of the view and lets go. */
    private static void pull(View v) {
        // All events share one start time t. The moves step 50 px from y 100 to 1050 (20 moves),
        // and each move's event time is offset by its y, so time rises with the drag.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 1050; y += 50) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, 1050, 0));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent next(android.app.Activity a) {
        // Each call pops the oldest unread intent (null when none is left), so two calls in a row
        // return two different starts.
        return shadowOf(a).getNextStartedActivity();
    }

    // ---- messages ----

    private SwipeMenuRecyclerView messages(MessageActivity screen, int rows) {
        SwipeMenuRecyclerView list = screen.findViewById(R.id.rv_list);
        // Both conditions are needed: the adapter count proves the load arrived, and child views
        // prove rows are laid out so view holders can be found.
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    /** Drags the row leftwards until its menu is open and taps a menu item (0 mark read, 1 delete). */
    private static void menu(SwipeMenuRecyclerView list, int row, int item) {
        // The row must be laid out before its holder exists; the wait covers the scroll.
        list.scrollToPosition(row);
        waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        SwipeMenuLayout cell = (SwipeMenuLayout) list.findViewHolderForAdapterPosition(row).itemView;
        // Starting 5 px inside the right edge, 20 moves of 50 px drag the finger 1000 px left: on
        // a 1080 px list, from x 1075 to 75, well past the two 250 px menu items.
        float x = list.getWidth() - 5, y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, x - 50 * i, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x - 1000, y, 0));
        assertTrue(cell.isMenuOpen());
        ((ViewGroup) cell.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right)).getChildAt(item).performClick();
        // Robolectric draws no frames: draw one a second later so the menu's closing scroll ends
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * A linear search of the server's stored messages; it returns null once a message is deleted,
     * which the delete checks wait for.
     */
    private JsonObject message(int id) {
        for (JsonObject m : server.messages()) {
            if (m.get("id").getAsInt() == id) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void messagesPageMarkReadDeleteAndOpen() {
        // Recording is installed before login and the screen start, so the page-1 requests from
        // both the first load and Refresh are counted.
        recordRequests();
        login("zhangshifu", "123456");
        // a pull while the first load is still on its way: the late answer comes last
        answer("mymessagelists", (chain, n) -> {
            // Only when n is 1 is the answer held back by 500 ms, so the Refresh started right
            // after arrives first and the first load's page-1 answer arrives last.
            Thread.sleep(n == 1 ? 500 : 0);
            return chain.proceed(chain.request());
        });
        MessageActivity screen = start(MessageActivity.class, null);
        screen.Refresh();
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Waiting until the dispatcher has no running calls makes sure both page-1 answers have
        // been applied before the rows are counted; 10 rows means the late answer did not append a
        // second copy.
        waitFor(() -> calls.runningCallsCount() == 0);
        SwipeMenuRecyclerView list = messages(screen, 10);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("[未读] 系统通知15", text(first, R.id.message_title));
        // Scrolling to the tenth row reaches the end of the list and triggers loading page 2,
        // which brings the count to 15.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        // 5 on page 2 ends the paging: reaching the end again asks for nothing
        list.scrollToPosition(14);
        waitFor(() -> list.getLayoutManager().findViewByPosition(14) != null);
        // Two page-1 requests (first load and Refresh) followed by one page-2 request; the second
        // scroll to the end added nothing.
        assertEquals("[mymessagelists 1, mymessagelists 1, mymessagelists 2]", filter("mymessagelists").toString());
        // a row of page 2 opens its own message
        list.scrollToPosition(10);
        waitFor(() -> list.findViewHolderForAdapterPosition(10) != null);
        // With 15 messages listed newest first, position 10 holds id 5, so the opened url must end
        // in id 5.
        tap(list, list.findViewHolderForAdapterPosition(10).itemView);
        assertTrue(next(screen).getStringExtra("url").endsWith("/messageinfo/id/5"));

        // Item 0 marks row 0 read. The count falls back from 15 to 10, so the list reloads from
        // page 1, and the title loses its unread prefix.
        menu(list, 0, 0);
        waitFor(() -> message(15).get("isread").getAsInt() == 1 && list.getAdapter().getItemCount() == 10
                && text(list.findViewHolderForAdapterPosition(0).itemView, R.id.message_title).equals("系统通知15"));

        // Item 1 deletes, but only after the confirmation dialog's positive button; once message
        // 14 is gone, row 1 holds message 13.
        menu(list, 1, 1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除该消息", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> message(14) == null && text(list.findViewHolderForAdapterPosition(1).itemView, R.id.message_title)
                .equals("系统通知13"));

        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        SwipeMenuLayout row = (SwipeMenuLayout) list.findViewHolderForAdapterPosition(0).itemView;
        tap(list, row);
        Intent page = next(screen);
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/messageinfo/id/15"));

        // The home button finishes this screen and starts MainActivity, which relies on the
        // instance field cleared in @Before.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    // ---- my orders ----

    private static RecyclerView tab(MyOrdersActivity screen, int status) {
        // A tab's fragment counts only once its view exists, so this returns null until then and
        // the callers poll it. Every fragment is expected to carry arguments with a status.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("status") == status && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_list);
            }
        }
        return null;
    }

    @Test
    public void myOrdersTabsPageAndOpenAnOrder() {
        login("zhangshifu", "123456");
        // Status 1 selects the tab labelled "已完成" among the three; its list then holds nine
        // orders, and the first row opens order 308.
        Intent intent = new Intent().putExtra("status", 1);
        MyOrdersActivity screen = start(MyOrdersActivity.class, intent);
        android.support.design.widget.TabLayout tabs = screen.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("已完成", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        waitFor(() -> tab(screen, 1) != null && tab(screen, 1).getAdapter().getItemCount() == 9
                && tab(screen, 1).getChildCount() > 0);
        RecyclerView done = tab(screen, 1);
        assertEquals("已完成", text(done.getChildAt(0), R.id.zhuangtai));
        tap(done, done.getChildAt(0));
        Intent open = next(screen);
        assertEquals(ChuxingOrderInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(308, open.getIntExtra("order_id", 0));

        // in progress: 15 orders, the second page comes when the list reaches its end
        waitFor(() -> tab(screen, 0) != null && tab(screen, 0).getAdapter().getItemCount() == 10);
        RecyclerView going = tab(screen, 0);
        going.scrollToPosition(9);
        waitFor(() -> going.getAdapter().getItemCount() == 15);
        // Selecting tab 2 has its fragment show its own three orders.
        tabs.getTabAt(2).select();
        waitFor(() -> tab(screen, 2) != null && tab(screen, 2).getAdapter().getItemCount() == 3);
    }

    // ---- settlements ----

    private static XListView settlements(JiesuanListActivity screen, int rows) {
        XListView list = screen.findViewById(R.id.pull_refresh_list);
        // The adapter count includes a header and a footer row, so 10 settlements give 12.
        // Requiring more than two children ensures at least one data row is laid out.
        waitFor(() -> list.getAdapter().getCount() == rows + 2 && list.getChildCount() > 2);
        return list;
    }

    @Test
    public void settlementsListDetailAndPay() {
        MainActivity main = main();
        main.findViewById(R.id.btn_income).performClick();
        Intent toList = next(main);
        assertEquals(JiesuanListActivity.class.getName(), toList.getComponent().getClassName());
        JiesuanListActivity screen = start(JiesuanListActivity.class, toList);
        XListView list = settlements(screen, 10);
        // Child 0 is the header, so child 1 is the first settlement.
        View row = list.getChildAt(1);
        assertEquals("2024年第1周结算单", text(row, R.id.title));
        assertEquals("未支付", text(row, R.id.status));
        assertEquals("应付金额：¥100.00元", text(row, R.id.payable_amount));

        // Position 1 is the first settlement because the header takes position 0, and its detail
        // url ends in id 1.
        list.performItemClick(row, 1, 0);
        assertTrue(next(screen).getStringExtra("url").endsWith("/jiesuaninfo/id/1"));
        row.findViewById(R.id.btn_1).performClick();
        assertTrue(next(screen).getStringExtra("url").endsWith("/jiesuaninfo/id/1"));
        // The second settlement's row has no pay button, while the first row's button opens the
        // payment screen with the settlement id passed as order_id.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.btn_2).getVisibility());
        row.findViewById(R.id.btn_2).performClick();
        Intent pay = next(screen);
        assertEquals(ChuxingOrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("order_id", 0));
    }

    @Test
    public void settlementPaymentShowsTheUnpaidAnswer() {
        login("zhangshifu", "123456");
        // The payment screen is opened directly with settlement 4.
        ChuxingOrderPayActivity pay = start(ChuxingOrderPayActivity.class, new Intent().putExtra("order_id", 4));
        waitFor(() -> text(pay.getWindow().getDecorView(), R.id.result).length() > 0);
        assertEquals("2024年第4周结算单", text(pay.getWindow().getDecorView(), R.id.title));
        assertEquals("应付：130.00元", text(pay.getWindow().getDecorView(), R.id.payable_amount));
        assertEquals("支付服务未开通，订单未支付", text(pay.getWindow().getDecorView(), R.id.result));
        // Exactly one pay request is sent, with settlement 4. That settlement sits at index 3 of
        // the zero-based list, and its status stays "0" because the answer reports it unpaid.
        assertEquals(1, server.payRequests().size());
        assertEquals(4, server.payRequests().get(0).get("order_id").getAsInt());
        assertEquals("0", server.settlements().get(3).get("status").getAsString());
    }

    // ---- message page ----

    @Test
    public void messagePageActionAndAccountSwitch() {
        login("zhangshifu", "123456");
        // With isshowaction set, the action button is shown and forwards this url and title to
        // WebviewActivity; without it, as in the last check, the button stays GONE.
        Intent intent = new Intent().putExtra("title", "审核未通过").putExtra("message", "请补充资料")
                .putExtra("url", "https://api.ridehub.example/wap/driver/info").putExtra("isshowaction", true);
        ChuxingShowMessageActivity screen = start(ChuxingShowMessageActivity.class, intent);
        assertEquals("审核未通过", text(screen.getWindow().getDecorView(), R.id.titleview));
        assertEquals("请补充资料", text(screen.getWindow().getDecorView(), R.id.messageview));
        screen.findViewById(R.id.actionbtn).performClick();
        Intent web = next(screen);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://api.ridehub.example/wap/driver/info", web.getStringExtra("url"));
        assertEquals("审核未通过", web.getStringExtra("title"));

        // Switching account finishes the screen, starts login, clears the user in memory and
        // resets the stored user id to 0.
        screen.findViewById(R.id.qiehuanzhanghao).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(screen).getComponent().getClassName());
        assertNull(BeidouchongdriverApplication.getUserInfo());
        assertEquals(0, PreferencesManager.getInstance(screen).getLoginUserid());

        ChuxingShowMessageActivity plain = start(ChuxingShowMessageActivity.class, new Intent().putExtra("title", "t"));
        assertEquals(View.GONE, plain.findViewById(R.id.actionbtn).getVisibility());
    }

    // ---- rules ----

    @Test
    public void deletingTheLastMessageShowsTheEmptyView() {
        login("lishifu", "654321");
        MessageActivity other = start(MessageActivity.class, null);
        // This account has a single message, so deleting it must empty the adapter and switch the
        // nodata view from GONE to VISIBLE.
        SwipeMenuRecyclerView one = messages(other, 1);
        assertEquals(View.GONE, other.findViewById(R.id.nodata).getVisibility());
        menu(one, 0, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> other.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, one.getAdapter().getItemCount());
    }

    private List<String> filter(String action) {
        List<String> l = new java.util.ArrayList<>();
        for (String s : asked) {
            // The trailing space makes the match exact on the action, so an action whose name only
            // begins with the same text is not counted.
            if (s.startsWith(action + " ")) {
                l.add(s);
            }
        }
        return l;
    }

    @Test
    public void settlementPagesHeaderOffsetPullRefreshAndTheUnpaidRule() {
        recordRequests();
        login("zhangshifu", "123456");
        JiesuanListActivity screen = start(JiesuanListActivity.class, null);
        XListView list = settlements(screen, 10);
        // the header row tells when the list was last loaded
        assertTrue(((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString().endsWith("上次更新：刚刚"));
        // paid elsewhere: a pull at the top reloads page 1 and the pay button goes
        server.settlements().get(0).addProperty("status", "1");
        pull(list);
        waitFor(() -> filter("OrderSettlementList").size() == 2 && "已支付".equals(text(list.getChildAt(1), R.id.status)));
        // Still 12 (10 rows plus header and footer), so the pull replaced page 1 instead of
        // appending to it.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.btn_2).getVisibility());

        // the header row puts settlement n at list position n
        list.setSelection(5);
        waitFor(() -> list.getFirstVisiblePosition() == 5);
        list.performItemClick(list.getChildAt(0), 5, 0);
        assertTrue(next(screen).getStringExtra("url").endsWith("/jiesuaninfo/id/5"));
        // a full page turns load-more on at the end of the list; 5 on page 2 ends the paging
        list.setSelection(list.getCount() - 2);
        waitFor(() -> list.getAdapter().getCount() == 17);
        // Reaching the end again, now at position 15, only idles the looper: page 2 held 5 rows,
        // fewer than 10, so the recorded requests stay at three.
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[OrderSettlementList 1, OrderSettlementList 1, OrderSettlementList 2]", filter("OrderSettlementList").toString());

        // the billing stand-in refuses a paid settlement and records no payment
        ChuxingOrderPayActivity pay = start(ChuxingOrderPayActivity.class, new Intent().putExtra("order_id", 2));
        waitFor(() -> text(pay.getWindow().getDecorView(), R.id.result).length() > 0);
        assertEquals("结算单已支付", text(pay.getWindow().getDecorView(), R.id.result));
        assertTrue(server.payRequests().isEmpty());
    }
}

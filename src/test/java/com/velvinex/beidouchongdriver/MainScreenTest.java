/*
 * Robolectric tests of the main screen, each opened through the inherited main() and checked by
 * polling with waitFor until asynchronous loads land. The first test compares the screen's figures
 * with the driver status and the server's driver record, waits for a location upload and the order
 * list, then cancels order 101 on the server and refreshes so the list shrinks by one. The second
 * toggles the online button, checks that the server's is_online follows, and checks which texts
 * reach spoken().
 */
package com.velvinex.beidouchongdriver;

import android.widget.TextView;

import com.velvinex.beidouchongdriver.ui.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTest {

    @Test
    public void showsFiguresLocationAndUnfinishedOrders() {
        MainActivity main = main();
        // The driver status arrives asynchronously, and reading getOrder_count before it is set
        // would throw a NullPointerException.
        waitFor(() -> main.getDriverStatus() != null);
        assertEquals(String.valueOf(main.getDriverStatus().getOrder_count()), ((TextView) main.findViewById(R.id.order_count)).getText().toString());
        assertEquals(server.driver(1).get("car_number").getAsString(), main.getDriverStatus().getCar_number());
        assertEquals("已上线", ((TextView) main.findViewById(R.id.shangxiaxian)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.myweizhi)).getText().length() > 0);
        waitFor(() -> server.driver(1).has("location"));
        assertEquals(31.8206, server.driver(1).get("lat").getAsDouble(), 1e-6);
        waitFor(() -> BeidouchongdriverApplication.UserChuxingConfig != null);
        android.support.v7.widget.RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The row count is read after the first load, so the refresh below is compared with it
        // rather than with a fixed number: cancelling order 101 must remove exactly one row.
        int shown = list.getAdapter().getItemCount();

        server.cancelByPassenger(101);
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == shown - 1);
    }

    @Test
    public void switchesOnlineAndSpeaks() {
        MainActivity main = main();
        TextView state = main.findViewById(R.id.shangxiaxian);
        waitFor(() -> state.getText().toString().equals("已上线"));
        main.findViewById(R.id.btn_shangxiaxian).performClick();
        waitFor(() -> state.getText().toString().equals("已下线"));
        assertEquals(0, server.driver(1).get("is_online").getAsInt());

        main.SpeechText("请注意安全");
        // Null sits between two real texts, and the list checked below holds only those two, so a
        // null text must produce nothing spoken.
        main.SpeechText(null);
        main.SpeechText(R.raw.ding, "新订单");
        assertEquals(java.util.Arrays.asList("请注意安全", "新订单"), spoken());
    }
}

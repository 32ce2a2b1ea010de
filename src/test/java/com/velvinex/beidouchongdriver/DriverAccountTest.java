/*
 * Drives the driver app's account screens under Robolectric against the test server from the base
 * class: avatar change, password change, settings rows, top-up, withdrawal account and vehicle
 * choice. Each test logs in or opens the main screen, starts a screen, types into its fields and
 * clicks views. It then checks toasts, started intents, dialogs, stored preferences and what the
 * server recorded. Server answers arrive asynchronously, so checks after a submit sit behind
 * waitFor polls, while local validation toasts are checked right after the click.
 */
package com.velvinex.beidouchongdriver;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lwkandroid.imagepicker.ImagePickerActivity;
import com.velvinex.beidouchongdriver.model.User;
import com.velvinex.beidouchongdriver.ui.ChongzhiActivity;
import com.velvinex.beidouchongdriver.ui.EditAvatarActivity;
import com.velvinex.beidouchongdriver.ui.EditpassActivity;
import com.velvinex.beidouchongdriver.ui.MainActivity;
import com.velvinex.beidouchongdriver.ui.ShezhiActivity;
import com.velvinex.beidouchongdriver.ui.ShezhitixianActivity;
import com.velvinex.beidouchongdriver.ui.TaxiSelectActivity;
import com.velvinex.beidouchongdriver.ui.WebviewActivity;
import com.velvinex.beidouchongdriver.utils.PreferencesManager;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DriverAccountTest extends AppTest {

    /**
     * Only the most recent toast is readable, so each check must come directly after the click
     * that should show it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String startedClass(Activity a) {
        // Pops the next started intent from the shadow's queue, so two calls read two different
        // launches; it throws a NullPointerException if nothing was started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The cast is unchecked, so the id must belong to an EditText on the given screen.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Asks for an SMS code on the screen and waits for the countdown to start. */
    private void askCode(Activity a, String mobile) {
        TextView getcode = a.findViewById(R.id.getcode);
        getcode.performClick();
        // The button text ending in "秒" means the countdown began, which happens only after the
        // click; the disabled button then blocks a second request until it ends.
        waitFor(() -> getcode.getText().toString().endsWith("秒"));
        assertFalse(getcode.isEnabled());
        // The code is read back from the server for this mobile number, so the later submit passes
        // the server's check.
        type(a, R.id.code, server.smsCode(mobile));
    }

    /** A tap on a list row, as a finger does (BRVAH's listener reads touch events). */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's data list rather than the laid-out children, so it also returns rows
        // not yet drawn; every item is cast to String.
        for (Object o : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            out.add((String) o);
        }
        return out;
    }

    @Test
    public void avatarIsPickedCompressedUploadedAndServedBack() throws Exception {
        login("zhangshifu", "123456");
        User stored = BeidouchongdriverApplication.getUserInfo();
        EditAvatarActivity screen = start(EditAvatarActivity.class, null);
        ImageView avatar = screen.findViewById(R.id.avatar);
        // Compares by reference: the wait ends once the screen has stored a new User object, not
        // when any field changes.
        waitFor(() -> BeidouchongdriverApplication.getUserInfo() != stored);
        String oldAvatar = server.driver(1).get("avatar").getAsString();
        assertEquals(oldAvatar, BeidouchongdriverApplication.getUserInfo().getAvatar());
        Drawable shown = waitForNewPicture(avatar, null);

        // Nothing has been picked yet, so the submit is refused locally before any upload.
        screen.findViewById(R.id.submit).performClick();
        assertEquals("头像尚未修改，无法提交更新", toast());

        // the driver picks a 200x150 picture from the device
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
        // A real PNG is written so the picker has a readable file; its bytes are later compared
        // with what the server serves.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        avatar.performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        // All three answers are denied, so the screen shows a toast and launches another
        // permission request instead of the picker.
        screen.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("缺少权限", toast());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        assertFalse(String.valueOf(shadowOf(screen).peekNextStartedActivity()).contains("ImagePicker"));
        // With the permissions granted on the application, the second click skips the request and
        // goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        avatar.performClick();
        Intent toPicker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = start(ImagePickerActivity.class, toPicker);
        // The picker asks the system for content; the test answers that request with the file's
        // Uri as if a gallery returned it.
        Intent getContent = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        shadowOf(picker).receiveResult(getContent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed back to the avatar screen by hand, since
        // the test starts each activity on its own.
        shadowOf(screen).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        File[] thumbs = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES)
                .getAbsolutePath()).listFiles((d, n) -> n.startsWith("thumb_pick_"));
        // Exactly one thumbnail with this prefix must exist in the public Pictures directory; a
        // missing directory makes listFiles return null and this line throws.
        assertEquals(1, thumbs.length);
        shown = waitForNewPicture(avatar, shown);

        screen.findViewById(R.id.submit).performClick();
        // The wait ends when the stored user carries any avatar other than the old one; the next
        // lines then require it to equal the server's value.
        waitFor(() -> !oldAvatar.equals(BeidouchongdriverApplication.getUserInfo().getAvatar()));
        String served = server.driver(1).get("avatar").getAsString();
        assertEquals(served, BeidouchongdriverApplication.getUserInfo().getAvatar());
        assertEquals("头像修改成功", toast());
        byte[] bytes;
        // Downloads the served avatar URL so the test can compare it byte for byte with the picked
        // file.
        try (InputStream in = new URL(served).openStream()) {
            bytes = readAll(in);
        }
        assertArrayEquals(Files.readAllBytes(picture.toPath()), bytes);
        // Reads the locally cached user row for userid 21 from the FinalDb database; get(0) throws
        // if the row was never saved.
        User row = FinalDb.create(screen, "beidouchongdriver", false).findAllByWhere(User.class, "userid = 21").get(0);
        assertEquals(served, row.getAvatar());
        // The view must load yet another picture, the one from the served URL.
        waitForNewPicture(avatar, shown);
    }

    /** Waits until Glide has put a picture other than the given one into the view. */
    private static Drawable waitForNewPicture(ImageView view, Drawable old) {
        // Compares drawables by identity; passing null as old accepts the first bitmap that Glide
        // shows.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable && view.getDrawable() != old);
        return view.getDrawable();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads 4096 bytes at a time and stops when read returns -1 at end of stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void passwordIsChangedWithAnSmsCode() {
        login("zhangshifu", "123456");
        EditpassActivity screen = start(EditpassActivity.class, null);
        EditText mobile = screen.findViewById(R.id.mobile);
        // The mobile field is filled from the logged-in driver and can't take focus, so the code
        // always goes to that number.
        assertEquals("13800000001", mobile.getText().toString());
        assertFalse(mobile.isFocusable());
        askCode(screen, "13800000001");
        type(screen, R.id.user_pass, "newpass7");
        type(screen, R.id.confirm_password, "newpass7");
        screen.findViewById(R.id.submit).performClick();
        // The screen finishing is the success signal; logging in again with the new password and
        // reaching MainActivity proves the server stored it.
        waitFor(screen::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals(MainActivity.class.getName(), login("zhangshifu", "newpass7").getComponent().getClassName());
    }

    @Test
    public void passwordAndWithdrawalFormsRefuseMissingFields() {
        login("zhangshifu", "123456");
        EditpassActivity pass = start(EditpassActivity.class, null);
        View submit = pass.findViewById(R.id.submit);
        // Fields are checked in order: code, then password, then whether both passwords match;
        // each toast appears only once the earlier fields are filled.
        submit.performClick();
        assertEquals("请填写验证码", toast());
        type(pass, R.id.code, "000000");
        submit.performClick();
        assertEquals("请填写密码", toast());
        type(pass, R.id.user_pass, "newpass7");
        type(pass, R.id.confirm_password, "newpass8");
        submit.performClick();
        assertEquals("两次密码不一致", toast());
        type(pass, R.id.confirm_password, "newpass7");
        submit.performClick();
        // All fields pass locally, so the request reaches the server, which rejects the wrong code
        // and leaves the screen open.
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(pass.isFinishing());

        ShezhitixianActivity account = start(ShezhitixianActivity.class, null);
        View send = account.findViewById(R.id.submit);
        // The withdrawal form checks code, real name and ID number in that order.
        send.performClick();
        assertEquals("请填写验证码", toast());
        type(account, R.id.code, "000000");
        send.performClick();
        assertEquals("请填写真实姓名", toast());
        type(account, R.id.xingming, "张三");
        send.performClick();
        assertEquals("请填写身份证号码", toast());
        type(account, R.id.shenfenzheng, "340101199001011234");
        send.performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        // The wrong code left the server with no stored bank account.
        assertTrue(server.bankAccounts().isEmpty());
    }

    @Test
    public void settingsRowsOpenTheirScreensAndClearTheCache() throws Exception {
        login("zhangshifu", "123456");
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk/old.bin");
        junk.getParentFile().mkdirs();
        // 2048 bytes in a subdirectory of the cache show as "2.0KB"; after clearing, "0.0B" and
        // the deleted file show the subdirectory was emptied too.
        Files.write(junk.toPath(), new byte[2048]);
        ShezhiActivity screen = start(ShezhiActivity.class, null);
        TextView size = screen.findViewById(R.id.huancundaxiao);
        assertEquals("2.0KB", size.getText().toString());
        screen.findViewById(R.id.qinglihuancun).performClick();
        assertEquals("清理成功", toast());
        assertEquals("0.0B", size.getText().toString());
        assertFalse(junk.exists());

        screen.findViewById(R.id.jiancegengxin).performClick();
        assertEquals("已经是最新版了", toast());
        screen.findViewById(R.id.xiugaimima).performClick();
        assertEquals(EditpassActivity.class.getName(), startedClass(screen));
        // The title and URL suffix at each index belong to the row id at the same index, so both
        // arrays must stay aligned.
        String[][] pages = {{"服务协议", "id/4.html"}, {"隐私政策", "id/24.html"}, {"永久注销", "cancel_account"}};
        int[] rows = {R.id.falvtiaokuanyuyinsizhengce, R.id.yinsizhence, R.id.zhuxiaozhanghao};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            Intent page = shadowOf(screen).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i][0], page.getStringExtra("title"));
            assertTrue(page.getStringExtra("url").endsWith(pages[i][1]));
        }
        screen.findViewById(R.id.tongzhishezhi).performClick();
        // The notification row opens the system settings page for this app's package.
        Intent notify = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notify.getAction());
        assertEquals(screen.getPackageName(), notify.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        screen.findViewById(R.id.xuanfuchuang).performClick();
        // The overlay row is started for a result, with a package URI naming this app.
        Intent overlay = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + screen.getPackageName(), overlay.getDataString());
    }

    @Test
    public void topUpRowOnlyForUser28AndTopUpIsAnsweredUnpaid() {
        login("zhangshifu", "123456");
        ShezhiActivity other = start(ShezhiActivity.class, null);
        // The top-up row is hidden for the first driver and shown after logging in as the second.
        assertEquals(View.GONE, other.findViewById(R.id.chongzhi_box).getVisibility());

        login("lishifu", "654321");
        ShezhiActivity screen = start(ShezhiActivity.class, null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chongzhi_box).getVisibility());
        screen.findViewById(R.id.chongzhi).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChongzhiActivity.class.getName(), open.getComponent().getClassName());

        ChongzhiActivity topUp = start(ChongzhiActivity.class, open);
        TextView result = topUp.findViewById(R.id.result);
        // An empty amount and a lone dot are both refused locally; the empty request list below
        // shows neither reached the server.
        for (String bad : new String[]{"", "."}) {
            type(topUp, R.id.amount, bad);
            topUp.findViewById(R.id.submit).performClick();
            assertEquals("请填写充值金额", toast());
        }
        assertTrue(server.payRequests().isEmpty());
        type(topUp, R.id.amount, "50");
        topUp.findViewById(R.id.submit).performClick();
        // The result text stays empty until the server answers, so its first non-empty value is
        // the answer.
        waitFor(() -> result.getText().length() > 0);
        assertEquals("支付服务未开通，充值未完成", result.getText().toString());
        JsonObject request = server.payRequests().get(0);
        assertEquals("recharge", request.get("kind").getAsString());
        // The amount typed as "50" arrives as 50.0, sent for driver 2, the one logged in.
        assertEquals(2, request.get("driver_id").getAsInt());
        assertEquals(50.0, request.get("amount").getAsDouble(), 0);
    }

    @Test
    public void withdrawalAccountIsAddedWithItsOpenid() {
        login("zhangshifu", "123456");
        // The openid is passed in as an extra; the server must store it with the new account.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShezhitixianActivity.class).putExtra("openid", "wx-open-77");
        ShezhitixianActivity screen = start(ShezhitixianActivity.class, open);
        assertEquals("13800000001", ((TextView) screen.findViewById(R.id.mobile)).getText().toString());
        askCode(screen, "13800000001");
        type(screen, R.id.xingming, "张师傅");
        type(screen, R.id.shenfenzheng, "340101199001011234");
        screen.findViewById(R.id.submit).performClick();
        waitFor(screen::isFinishing);
        assertEquals("提现账户已添加", toast());
        JsonObject account = server.bankAccounts().get(0);
        assertEquals(1, account.get("driver_id").getAsInt());
        assertEquals("wx-open-77", account.get("openid").getAsString());
        assertEquals("340101199001011234", account.get("shenfenzheng").getAsString());
    }

    /** Opens the vehicle screen over the main screen, with the remembered plates given. */
    private TaxiSelectActivity vehicles(String remembered) {
        // The plates are stored before the screen starts so it can read them when it opens.
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setTaxiNumbers(remembered);
        TaxiSelectActivity screen = start(TaxiSelectActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // Waits for both data and laid-out children, since a tap needs a drawn row.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return screen;
    }

    /** Chooses the row, confirms, and waits for the server's answer. */
    private void choose(TaxiSelectActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_list);
        tap(list, position);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog quotes the tapped row's text in full.
        assertEquals("确定出车车辆为【" + rows(list).get(position) + "】", shadowOf(ask).getMessage().toString());
        // The count of spoken lines is taken before confirming so the wait below sees only new
        // speech.
        int said = spoken().size();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the server's answer is spoken whether the binding succeeds or not
        waitFor(() -> spoken().size() > said);
    }

    @Test
    public void vehicleIsChosenFromRememberedAndServerPlates() {
        MainActivity main = main();
        // The main screen must have loaded the driver's status before the vehicle screen opens
        // over it.
        waitFor(() -> main.getDriverStatus() != null);
        TaxiSelectActivity screen = vehicles("皖AT0003,");
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        // The reminder names the plate the server holds for this driver and can't be dismissed
        // with back or an outside tap.
        assertTrue(shadowOf(reminder).getMessage().toString().contains("【皖A12345】"));
        assertFalse(shadowOf(reminder).isCancelable());
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // Remembered plates come first in the list, followed by every plate from the server in its
        // order.
        List<String> all = new ArrayList<>(Arrays.asList("皖AT0003"));
        all.addAll(server.plates());
        assertEquals(all, rows(list));
        waitFor(() -> spoken().contains("请确认您当前车辆为 皖A12345。"));

        // Filtering by "AD" keeps the remembered plate even though it does not match, plus the two
        // matching server plates.
        type(screen, R.id.keyword_input, "AD");
        waitFor(() -> rows(list).size() == 3);
        assertEquals(Arrays.asList("皖AT0003", "皖AD1234", "皖AD5678"), rows(list));
        // The tap waits until all three filtered rows are laid out.
        waitFor(() -> list.getChildCount() == 3);
        choose(screen, 2);
        assertTrue(screen.isFinishing());
        assertEquals("皖AD5678", server.driver(1).get("car_number").getAsString());
        // The chosen plate is put first, ahead of the earlier remembered plate.
        assertEquals("皖AD5678,皖AT0003,", PreferencesManager.getInstance(screen).getTaxiNumbers());
        assertTrue(spoken().contains("车辆绑定成功"));
    }

    @Test
    public void rememberedPlatesKeepTheLastTwoAndRefusedBindingsStay() {
        // An empty plate on the server means the vehicle screen shows no reminder.
        server.driver(1).addProperty("car_number", "");
        MainActivity main = main();
        waitFor(() -> main.getDriverStatus() != null);
        // no plate yet: no reminder; nothing stored: "C,"; with "A,B,": choosing C gives "C,A", choosing B gives "B,A,"
        TaxiSelectActivity screen = vehicles("");
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog may be missing or a different one; only a dialog titled "出车提醒" would
        // fail this.
        assertTrue(latest == null || !"出车提醒".equals(String.valueOf(shadowOf(latest).getTitle())));
        choose(screen, 0);
        assertEquals("皖A12345,", PreferencesManager.getInstance(screen).getTaxiNumbers());
        screen = vehicles("皖A11111,皖A22222,");
        // With two remembered plates first, 皖A33333 sits at row 6; the check guards the index
        // before it is chosen.
        assertEquals("皖A33333", rows(screen.findViewById(R.id.rv_list)).get(6));
        choose(screen, 6);
        assertEquals("皖A33333,皖A11111", PreferencesManager.getInstance(screen).getTaxiNumbers());
        screen = vehicles("皖A11111,皖A22222,");
        choose(screen, 1);
        assertEquals("皖A22222,皖A11111,", PreferencesManager.getInstance(screen).getTaxiNumbers());

        // a plate another online driver uses is refused and the screen stays
        server.driver(2).addProperty("is_online", 1);
        screen = vehicles("皖A67890,");
        choose(screen, 0);
        // A refused binding keeps the screen open and leaves the remembered plates unchanged.
        assertFalse(screen.isFinishing());
        assertEquals("该车辆正在被其他司机使用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("皖A67890,", PreferencesManager.getInstance(screen).getTaxiNumbers());
    }
}

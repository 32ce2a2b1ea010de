/*
 * Covers start-up routing, password and SMS-code login, registration and password reset, driving
 * the real screens under Robolectric against the test server from AppTest. Each test builds
 * activities with Robolectric, types into their fields, taps buttons and then asserts on toasts,
 * the next started intent or the server's stored driver. Replies arrive asynchronously, so results
 * are awaited with waitFor rather than read right after a click. login, used throughout, returns
 * the intent the login screen started, or null when it stayed open.
 */
package com.velvinex.beidouchongdriver;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velvinex.beidouchongdriver.ui.LoginActivity;
import com.velvinex.beidouchongdriver.ui.MainActivity;
import com.velvinex.beidouchongdriver.ui.RegisterActivity;
import com.velvinex.beidouchongdriver.ui.RememberPasswordActivity;
import com.velvinex.beidouchongdriver.ui.SplashAcitvity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndLoginTest extends AppTest {

    /**
     * Builds a fresh splash screen and waits until it finishes itself before reading where it
     * went. Reading earlier could find no started intent and fail with a NullPointerException.
     */
    private String splashGoesTo() {
        SplashAcitvity splash = Robolectric.buildActivity(SplashAcitvity.class).setup().get();
        waitFor(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginThenMainOnceADriverIsStored() throws Exception {
        // Nothing is stored before the first login, so the splash must route to the login screen.
        assertEquals(LoginActivity.class.getName(), splashGoesTo());
        login("zhangshifu", "123456");
        // a restart forgets the driver in memory; the stored one comes back with its token
        Field user = BeidouchongdriverApplication.class.getDeclaredField("userInfo");
        user.setAccessible(true);
        user.set(null, null);
        assertEquals(MainActivity.class.getName(), splashGoesTo());
        // The restored driver must carry the same token the server issued for driver 1, not only
        // any user.
        assertEquals(server.driver(1).get("token").getAsString(), BeidouchongdriverApplication.getInstance().getToken());
    }

    @Test
    public void passwordLoginReachesMainAndReportsTheDevice() {
        Intent next = login("zhangshifu", "123456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // 21 is the user id this driver must end up with once login succeeds.
        assertEquals(21, BeidouchongdriverApplication.getInstance().getUserid());
        // The device report is sent after login, so wait for the server to record it before
        // checking its fields.
        waitFor(() -> server.driver(1).has("device"));
        assertEquals("driver", server.driver(1).getAsJsonObject("device").get("client").getAsString());
        assertEquals("1", server.driver(1).getAsJsonObject("device").get("appversioncode").getAsString());
        assertEquals("1.0", server.driver(1).getAsJsonObject("device").get("appversionname").getAsString());
    }

    @Test
    public void passwordLoginRefusals() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText username = login.findViewById(R.id.username);
        EditText password = login.findViewById(R.id.password);
        // With both fields empty the username is checked first, so its toast is the one shown.
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());
        username.setText("zhangshifu");
        // A five-character password is refused with the same toast as an empty password, before
        // any request is sent.
        password.setText("12345");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
        password.setText("wrong-password");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // A wrong password needs a server reply, so its toast is awaited; the screen must stay
        // open afterwards.
        waitFor(() -> ShadowToast.getTextOfLatestToast().equals("密码错误"));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void smsCodeLoginCountsDownAndReachesMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the form to code login; submit then checks the mobile number before the code.
        login.findViewById(R.id.login_type_code).performClick();
        login.findViewById(R.id.submit).performClick();
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.mobile)).setText("13800000001");
        login.findViewById(R.id.submit).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());

        TextView getcode = login.findViewById(R.id.getcode);
        getcode.performClick();
        // The button's text ends in the seconds unit once its countdown runs, and it stays
        // disabled while counting.
        waitFor(() -> getcode.getText().toString().endsWith("秒"));
        assertTrue(!getcode.isEnabled());
        ((EditText) login.findViewById(R.id.code)).setText(server.smsCode("13800000001"));
        login.findViewById(R.id.submit).performClick();
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fills the shared form of the register and reset screens, asking the server for the code.
     */
    private void fillAndSubmit(RememberPasswordActivity screen, String mobile, String pass, String confirm) {
        ((EditText) screen.findViewById(R.id.mobile)).setText(mobile);
        screen.findViewById(R.id.getcode).performClick();
        // The code exists only after the server answers the request, so reading it sooner would
        // type null.
        waitFor(() -> server.smsCode(mobile) != null);
        ((EditText) screen.findViewById(R.id.code)).setText(server.smsCode(mobile));
        ((EditText) screen.findViewById(R.id.user_pass)).setText(pass);
        ((EditText) screen.findViewById(R.id.confirm_password)).setText(confirm);
        screen.findViewById(R.id.submit).performClick();
    }

    @Test
    public void registerFromLoginThenTheNewDriverLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.zhucezhanghao).performClick();
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), open.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();
        // The register screen is passed as a RememberPasswordActivity, so it must be a subclass
        // sharing these field ids. The confirmation differs on purpose to trigger the mismatch
        // toast.
        fillAndSubmit(register, "13600000009", "newpass1", "newpass2");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.tuijianren)).setText("13800000001");
        ((EditText) register.findViewById(R.id.confirm_password)).setText("newpass1");
        register.findViewById(R.id.submit).performClick();
        waitFor(register::isFinishing);
        // The new account must log in with the password chosen at registration.
        assertEquals(MainActivity.class.getName(), login("13600000009", "newpass1").getComponent().getClassName());
    }

    @Test
    public void passwordResetReplacesTheOldPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.zhaohuimima).performClick();
        Intent open = shadowOf(login).getNextStartedActivity();
        RememberPasswordActivity reset = Robolectric.buildActivity(RememberPasswordActivity.class, open).setup().get();
        fillAndSubmit(reset, "13800000001", "changed9", "changed9");
        waitFor(reset::isFinishing);
        // After the reset the old password fails: login returns null and the wrong-password toast
        // shows.
        assertNull(login("zhangshifu", "123456"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), login("zhangshifu", "changed9").getComponent().getClassName());
    }
}

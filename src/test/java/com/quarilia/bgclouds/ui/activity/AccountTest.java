/*
 * Exercises the login, verify and register screens against the shared test server, and
 * ResponseHandler's routing of error answers. Helpers build intents from string extras, type into
 * views, wait for toasts and drive the sequence verify code, register, log in: verify opens
 * AtyRegisterVerify, asks for a code and builds the AtyRegister screen it starts, storing the
 * controller and activity in fields; submit presses register and returns the login intent that
 * follows. Users made for a test are registered straight through AccountApi with phones from
 * freshPhone, so no two tests or runs share an account. setUp logs out and registers the device
 * before each test, and the After hook clears the last register screen's countdownActive flag.
 */
package com.quarilia.bgclouds.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.TestSupport;
import com.quarilia.bgclouds.ui.activity.mine.AtyMineCenter;
import com.quarilia.bgclouds.user.AccountApi;
import com.quarilia.bgclouds.util.DesCipher;
import com.quarilia.bgclouds.util.PrefsStore;
import com.quarilia.bgclouds.util.ResponseHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account screens: login, register, forgot password, change password / phone, back and answer states. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Added to the time value in freshPhone so two calls within the same microsecond still give
     * different phones.
     */
    private static int count;
    /**
     * Set by verify so a test can pause and resume the register screen it built.
     */
    private ActivityController<AtyRegister> controller;
    /**
     * The last register screen built; stopCountdown reads it after each test, so tests that build
     * one store it here.
     */
    private AtyRegister register;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        BGCloudsApp.logout();
        TestSupport.registerDevice("account-test");
    }

    /**
     * Runs after every test, including failed ones; register is null when a test never built a
     * register screen.
     */
    @After
    public void stopCountdown() {
        if (register != null) {
            register.countdownActive = false;
        }
    }

    /**
     * "139" plus eight digits: (nanoTime / 1000 + count) mod 100000000 keeps the number under
     * eight digits and %08d pads it, so a value of 4321 gives 13900004321.
     */
    private static String freshPhone() {
        return String.format("139%08d", (System.nanoTime() / 1000 + count++) % 100000000);
    }

    /** A user registered straight through the API, as if by an earlier session. */
    private static String newUser(String pwd) {
        String phone = freshPhone();
        AccountApi api = new AccountApi();
        assertEquals("0", api.registerUser(phone, pwd, (String) api.requestCode(phone, "1").get("CODE")).get("STATE"));
        return phone;
    }

    /**
     * Logs in through the API rather than a screen, so it checks the server's stored password
     * without touching the screens' state.
     */
    private static boolean canLogIn(String phone, String pwd) {
        return "0".equals(new AccountApi().login(phone, pwd).get("STATE"));
    }

    /**
     * Extras come in key, value pairs; an odd count makes the last key read past the array's end
     * and throw.
     */
    private static Intent screen(Class cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * The toast follows an asynchronous server answer, so the latest toast is polled until it
     * shows the expected text.
     */
    private static void toast(final String text) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Only types and clicks; the caller checks the toast, the started screen or the login state
     * that results.
     */
    private static AtyLogin login(Intent intent, String phone, String pwd) {
        AtyLogin login = Robolectric.buildActivity(AtyLogin.class, intent).setup().get();
        type(login, R.id.editUserName, phone);
        type(login, R.id.editUserPwd, pwd);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Opens the verify screen with the caller's extras, asks for the code, and opens the register screen it starts. */
    private AtyRegister verify(Intent intent, String phone) throws Exception {
        AtyRegisterVerify verify = Robolectric.buildActivity(AtyRegisterVerify.class, intent).setup().get();
        if (phone != null) {
            type(verify, R.id.editPhone, phone);
        }
        verify.findViewById(R.id.verifyBtn).performClick();
        Intent next = TestSupport.nextStarted(verify);
        assertEquals(AtyRegister.class.getName(), next.getComponent().getClassName());
        // The register intent carries a four-character code, which the tests later type as the SMS
        // code.
        assertEquals(4, next.getStringExtra("code").length());
        // The verify screen finishes once it has opened the register screen.
        assertTrue(verify.isFinishing());
        controller = Robolectric.buildActivity(AtyRegister.class, next).setup();
        register = controller.get();
        return register;
    }

    /** Submits the register screen and returns the login screen it opens. */
    private static Intent submit(AtyRegister register) throws Exception {
        register.findViewById(R.id.btnRegister).performClick();
        Intent next = TestSupport.nextStarted(register);
        assertEquals(AtyLogin.class.getName(), next.getComponent().getClassName());
        assertTrue(register.isFinishing());
        return next;
    }

    @Test
    public void loginKeepsTheSessionAutoLoginAndPhoneThenOpensTheSource() throws Exception {
        AtyLogin login = Robolectric.buildActivity(AtyLogin.class,
                screen(AtyLogin.class, "source", AtyMineCenter.class.getName())).setup().get();
        // Remember is ticked at first; unticking remember also unticks auto-login, and ticking
        // auto-login ticks remember again, so auto-login never stays on without remember.
        assertTrue(login.rememberCheckBox.isChecked());
        login.autoLoginCheckBox.performClick();
        login.rememberCheckBox.performClick();
        assertFalse(login.autoLoginCheckBox.isChecked());
        login.autoLoginCheckBox.performClick();
        assertTrue(login.rememberCheckBox.isChecked());

        type(login, R.id.editUserName, "13800000000");
        type(login, R.id.editUserPwd, "123456");
        login.findViewById(R.id.btnLogin).performClick();
        // The source extra names the screen opened after a successful login.
        assertEquals(AtyMineCenter.class.getName(), TestSupport.nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("13800000000", BGCloudsApp.loginAccount);
        assertEquals("云用户小明", BGCloudsApp.nickName);
        PrefsStore prefs = BGCloudsApp.getUserDataPrefs();
        assertFalse(prefs.getString("TOKEN").isEmpty());
        assertTrue(BGCloudsApp.isAutoLogin());
        // AutoLoginSetTime holds the login time in milliseconds, so it must lie within the last
        // minute.
        assertTrue(System.currentTimeMillis() - Long.parseLong(prefs.getString("AutoLoginSetTime")) < 60000);
        assertEquals("13800000000", prefs.getString("UserName"));
        // The stored password is encrypted, so it is read back through DesCipher.
        assertEquals("123456", new DesCipher().decryptFromHex(prefs.getString("UserPswd")));
        // The userinfo UserList keeps remembered phones joined by commas, as the next test writes
        // it.
        assertTrue(new PrefsStore(login, "userinfo").getString("UserList").contains("13800000000"));
    }

    @Test
    public void rememberedPhonesAreOfferedAndTheCrossRemovesOne() throws Exception {
        new PrefsStore(RuntimeEnvironment.getApplication(), "userinfo").putString("UserList", "13800000001,13900000002");
        AtyLogin login = Robolectric.buildActivity(AtyLogin.class).setup().get();
        final AutoCompleteTextView name = (AutoCompleteTextView) login.findViewById(R.id.editUserName);
        // The name field starts with the last phone in the list.
        assertEquals("13900000002", name.getText().toString());
        // Only one remembered phone starts with 138; filtering runs asynchronously, so the adapter
        // is polled.
        name.setText("138");
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return name.getAdapter().getCount() == 1 && "13800000001".equals(name.getAdapter().getItem(0));
            }
        });
        View row = name.getAdapter().getView(0, null, null);
        assertEquals("13800000001", ((TextView) row.findViewById(R.id.simple_item_0)).getText().toString());
        // The second view in a suggestion row removes that phone from both the suggestions and the
        // stored list.
        row.findViewById(R.id.simple_item_1).performClick();
        assertEquals(0, name.getAdapter().getCount());
        assertEquals("13900000002", new PrefsStore(login, "userinfo").getString("UserList"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndClearsIt() throws Exception {
        AtyLogin login = login(screen(AtyLogin.class), "13800000000", "654321");
        toast("手机号码或密码错误");
        // After a failed login the password field is cleared and no account is set.
        assertEquals("", ((TextView) login.findViewById(R.id.editUserPwd)).getText().toString());
        assertNull(BGCloudsApp.loginAccount);
    }

    @Test
    public void badPhoneIsRefused() {
        // A phone starting 12 is refused on the screen before any request: the toast is read at
        // once and no screen is started.
        AtyLogin login = login(screen(AtyLogin.class), "12800000000", "123456");
        assertEquals("用户名不正确！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefused() {
        // A single space counts as an empty password.
        login(screen(AtyLogin.class), "13800000000", " ");
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerSendsTheCodeCountsDownAndOpensLoginWithThePhone() throws Exception {
        AtyLogin login = Robolectric.buildActivity(AtyLogin.class).setup().get();
        login.findViewById(R.id.regeditBtn).performClick();
        Intent verifyIntent = shadowOf(login).getNextStartedActivity();
        // The register button opens the verify screen with title "1", the new-user flow.
        assertEquals("1", verifyIntent.getStringExtra("title"));
        String phone = freshPhone();
        final AtyRegister register = verify(verifyIntent, phone);
        assertEquals("新用户注册", ((TextView) register.findViewById(R.id.txtTitle)).getText().toString());
        // The countdown button shows the seconds left and stays disabled while it runs.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "49秒后重新获取".equals(register.verifyButton.getText().toString());
            }
        });
        assertFalse(register.verifyButton.isEnabled());
        // coming back to the screen mid-countdown keeps the one countdown going
        controller.pause().resume();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                assertFalse("49秒后重新获取".equals(register.verifyButton.getText().toString()));
                return "47秒后重新获取".equals(register.verifyButton.getText().toString());
            }
        });

        type(register, R.id.editVerify, register.getIntent().getStringExtra("code"));
        type(register, R.id.editPwd, "abcdef");
        type(register, R.id.editPwd1, "abcdef");
        // The terms box must be ticked; untickedTermsAreRefused shows the refusal without it.
        register.findViewById(R.id.chkBoxAgree).performClick();
        Intent next = submit(register);
        // The login intent carries the new phone, which fills the name field of the login screen
        // it opens.
        assertEquals(phone, next.getStringExtra("phone"));
        AtyLogin filled = Robolectric.buildActivity(AtyLogin.class, next).setup().get();
        assertEquals(phone, ((TextView) filled.findViewById(R.id.editUserName)).getText().toString());
        assertTrue(canLogIn(phone, "abcdef"));
    }

    /** The register screen for a fresh phone, with the code and the first password typed. */
    private AtyRegister registerScreen() throws Exception {
        // Title "1" and type "1" give the same new-user register screen that the login screen's
        // button leads to.
        verify(screen(AtyRegisterVerify.class, "title", "1", "type", "1"), freshPhone());
        type(register, R.id.editVerify, register.getIntent().getStringExtra("code"));
        type(register, R.id.editPwd, "abcdef");
        return register;
    }

    @Test
    public void differentPasswordsAreRefused() throws Exception {
        AtyRegister register = registerScreen();
        type(register, R.id.editPwd1, "abcdeg");
        register.findViewById(R.id.chkBoxAgree).performClick();
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void untickedTermsAreRefused() throws Exception {
        AtyRegister register = registerScreen();
        type(register, R.id.editPwd1, "abcdef");
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals("请阅读并同意《云商汇服务条款》", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongSmsCodeIsRefusedByTheServer() throws Exception {
        AtyRegister register = registerScreen();
        String code = register.getIntent().getStringExtra("code");
        // Any four-digit code other than the real one; if the real code is 0000, 1111 is used
        // instead.
        type(register, R.id.editVerify, code.equals("0000") ? "1111" : "0000");
        type(register, R.id.editPwd1, "abcdef");
        register.findViewById(R.id.chkBoxAgree).performClick();
        register.findViewById(R.id.btnRegister).performClick();
        toast("验证码错误");
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSetsTheNewOne() throws Exception {
        String phone = newUser("abcdef");
        AtyLogin login = Robolectric.buildActivity(AtyLogin.class).setup().get();
        login.findViewById(R.id.forgetTxt).performClick();
        // The forgot link leads through the same verify screen, but the register screen then shows
        // the password-recovery title.
        AtyRegister register = verify(shadowOf(login).getNextStartedActivity(), phone);
        assertEquals("找回密码", ((TextView) register.findViewById(R.id.txtTitle)).getText().toString());
        type(register, R.id.editVerify, register.getIntent().getStringExtra("code"));
        type(register, R.id.editPwd, "ghijkl");
        type(register, R.id.editPwd1, "ghijkl");
        // Logging in with the new password and no source extra finishes the login screen without
        // starting another.
        AtyLogin login2 = login(submit(register), phone, "ghijkl");
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login2.isFinishing();
            }
        });
        assertEquals(phone, BGCloudsApp.loginAccount);
        assertNull(shadowOf(login2).getNextStartedActivity());
    }

    @Test
    public void changePasswordFromThePersonalCentre() throws Exception {
        String phone = newUser("abcdef");
        BGCloudsApp.loginAccount = phone;
        BGCloudsApp.loginPassword = "abcdef";
        // Title "3" with type "2" is the password-reset flow for the logged-in account, so no
        // phone is typed.
        AtyRegister register = verify(screen(AtyRegisterVerify.class, "title", "3", "type", "2"), null);
        assertEquals("密码重置", ((TextView) register.findViewById(R.id.txtTitle)).getText().toString());
        type(register, R.id.editVerify, register.getIntent().getStringExtra("code"));
        // This flow's password fields are editPwd1 and editPwd2, not the editPwd and editPwd1 of
        // the other flows.
        type(register, R.id.editPwd1, "mnopqr");
        type(register, R.id.editPwd2, "mnopqr");
        assertEquals(phone, submit(register).getStringExtra("phone"));
        assertTrue(canLogIn(phone, "mnopqr"));
    }

    @Test
    public void changePhoneFromThePersonalCentre() throws Exception {
        String phone = newUser("abcdef");
        BGCloudsApp.loginAccount = phone;
        BGCloudsApp.loginPassword = "abcdef";
        // Title "4" opens the register screen directly to change the phone; its code button starts
        // enabled.
        register = Robolectric.buildActivity(AtyRegister.class, screen(AtyRegister.class, "title", "4", "type", "1")).setup().get();
        final Button code = register.verifyButton;
        assertTrue(code.isEnabled());
        String newPhone = freshPhone();
        type(register, R.id.editNewPhone, newPhone);
        code.performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "49秒后重新获取".equals(code.getText().toString());
            }
        });
        assertFalse(code.isEnabled());
        // the SMS: the test asks the server again, which replaces the code just sent
        type(register, R.id.editVerify, (String) new AccountApi().requestCode(newPhone, "1").get("CODE"));
        type(register, R.id.editPwd, "stuvwx");
        type(register, R.id.editPwd1, "stuvwx");
        assertEquals(newPhone, submit(register).getStringExtra("phone"));
        assertTrue(canLogIn(newPhone, "stuvwx"));
        // The account moved to the new phone, so the old phone with the old password no longer
        // logs in.
        assertFalse(canLogIn(phone, "abcdef"));
    }

    @Test
    public void backReturnsToTheSourceScreen() throws Exception {
        String source = AtyMineCenter.class.getName();
        AtyRegisterVerify verify = Robolectric.buildActivity(AtyRegisterVerify.class,
                screen(AtyRegisterVerify.class, "title", "2", "type", "2", "source", source)).setup().get();
        // With a source extra, back starts that screen and finishes the current one; the register
        // screen does the same below.
        verify.findViewById(R.id.ibtnBack).performClick();
        assertEquals(source, shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertTrue(verify.isFinishing());
        register = Robolectric.buildActivity(AtyRegister.class,
                screen(AtyRegister.class, "title", "4", "type", "1", "source", source)).setup().get();
        register.findViewById(R.id.ibtnBack).performClick();
        assertEquals(source, shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertTrue(register.isFinishing());
    }

    @Test
    public void answerStatesRouteToLoginDialogToastAndWelcome() throws Exception {
        // A one-element array lets the anonymous listener pass the reported message back to the
        // test.
        final String[] reported = new String[1];
        ResponseHandler.ErrorListener listener = new ResponseHandler.ErrorListener() {
            public void onError(String msg) {
                reported[0] = msg;
            }
        };
        Activity screen = Robolectric.buildActivity(AtyRegisterVerify.class,
                screen(AtyRegisterVerify.class, "title", "2", "type", "2")).setup().get();
        BGCloudsApp.loginAccount = "13800000000";
        BGCloudsApp.getUserDataPrefs().putString("TOKEN", "old");
        // STATE "3" shows MSG as a toast, clears the account and TOKEN and opens login; logging in
        // then returns to the screen that was showing.
        new ResponseHandler().handleError(listener, screen, answer("3", "请先登录"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(BGCloudsApp.loginAccount);
        assertNull(BGCloudsApp.getUserDataPrefs().getString("TOKEN"));
        Intent toLogin = shadowOf(screen).getNextStartedActivity();
        assertEquals(AtyLogin.class.getName(), toLogin.getComponent().getClassName());
        AtyLogin login = login(toLogin, "13800000000", "123456");
        assertEquals(AtyRegisterVerify.class.getName(), TestSupport.nextStarted(login).getComponent().getClassName());

        // STATE "108" shows the logged-in-elsewhere dialog, and its button finishes the current
        // screen.
        new ResponseHandler().handleError(listener, screen, answer("108", "x"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("当前用户在其他终端登录"));
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(screen.isFinishing());

        // An unknown STATE shows the connectionExcept string instead of the server's MSG.
        new ResponseHandler().handleError(listener, screen, answer("11111", "x"));
        assertEquals(screen.getString(R.string.connectionExcept), ShadowToast.getTextOfLatestToast());
        // STATE "1" starts the welcome screen.
        new ResponseHandler().handleError(listener, screen, answer("1", "设备未注册"));
        assertEquals(ActiyWelcome.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Any other STATE hands MSG to the caller's ErrorListener.
        new ResponseHandler().handleError(listener, screen, answer("4", "其他"));
        assertEquals("其他", reported[0]);
    }

    /**
     * The smallest answer handleError reads: just STATE and MSG.
     */
    private static Map answer(String state, String msg) {
        Map map = new HashMap();
        map.put("STATE", state);
        map.put("MSG", msg);
        return map;
    }
}

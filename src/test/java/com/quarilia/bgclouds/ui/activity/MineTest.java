/*
 * Robolectric tests for the Mine activity drive it through its views and check which screen each
 * tap starts, reading the started intents from the activity's shadow in order. Every test begins
 * from setUp's state: a backend from TestSupport.server, no logged-in user and a registered
 * device. openMine then builds the activity and stores it in the mine field, which next() and
 * upgradeDialog read. tapEntry finds a row by its visible label rather than by an id, so these
 * tests depend on the exact texts in the layouts. The upgrade tests wait for the version answer
 * before tapping, because without it the entry only shows the up-to-date toast.
 */
package com.quarilia.bgclouds.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.quarilia.bgclouds.BGCloudsApp;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.TestSupport;
import com.quarilia.bgclouds.ui.activity.apps.AtyAppsDownloadList;
import com.quarilia.bgclouds.ui.activity.mine.AtyMineAboutBGC;
import com.quarilia.bgclouds.ui.activity.mine.AtyMineCenter;
import com.quarilia.bgclouds.ui.activity.mine.AtyMineFavoFragment;
import com.quarilia.bgclouds.ui.activity.mine.AtyMineFeedback;
import com.quarilia.bgclouds.ui.activity.mine.AtyMineMsgList;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab: logged-in and logged-out states, its entries, back, share and upgrade. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /** Taps the entry that shows the text (its first clickable view). */
    public static void tapEntry(View root, String text) {
        // TestSupport.texts yields the TextViews under root, and the first one whose text matches
        // the label exactly is the one tapped, so a label that appears twice always resolves to
        // its first occurrence.
        for (TextView view : TestSupport.texts(root)) {
            if (text.equals(view.getText().toString())) {
                View entry = view;
                // The label itself usually has no click listener, so the loop climbs parents until
                // it reaches the clickable row that holds one; it assumes some ancestor is
                // clickable.
                while (!entry.isClickable()) {
                    entry = (View) entry.getParent();
                }
                entry.performClick();
                return;
            }
        }
        // Throwing an AssertionError, rather than returning quietly, puts the missing label into
        // the test report.
        throw new AssertionError("no entry " + text);
    }

    /**
     * Written by openMine and read by next(), the upgrade helpers and the tests, so openMine must
     * run before any of them.
     */
    private AtyMine mine;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // Logging out before any activity is built means the Mine screen lays itself out in the
        // logged-out state unless a test sets the login statics first.
        BGCloudsApp.logout();
        TestSupport.registerDevice("mine-test");
    }

    private AtyMine openMine() {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and isShown can be checked.
        mine = Robolectric.buildActivity(AtyMine.class).setup().get();
        return mine;
    }

    private String next() {
        // Each call removes the next intent from the shadow's queue of started activities, so
        // successive calls pair with successive taps in the same order.
        return shadowOf(mine).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedOutShowsRegisterAndLoginWhichOpenTheirScreens() {
        openMine();
        assertTrue(mine.findViewById(R.id.llRegisterOrLogin).isShown());
        assertFalse(mine.findViewById(R.id.lytLogin).isShown());
        mine.findViewById(R.id.btnRegister).performClick();
        Intent register = shadowOf(mine).getNextStartedActivity();
        assertEquals(AtyRegisterVerify.class.getName(), register.getComponent().getClassName());
        // Registering opens the verification screen with the extras title and type both set to
        // "1".
        assertEquals("1", register.getStringExtra("title"));
        assertEquals("1", register.getStringExtra("type"));
        mine.findViewById(R.id.btnLogin).performClick();
        assertEquals(AtyLogin.class.getName(), next());
        // While logged out, the favourites entry leads to the login screen instead of its own
        // screen.
        tapEntry(mine.getWindow().getDecorView(), "我的收藏");
        assertEquals(AtyLogin.class.getName(), next());
    }

    @Test
    public void loggedInShowsTheNicknameAndPhoneAndTheEntriesOpenTheirScreens() {
        // These statics are set before openMine so that the activity reads them while it is being
        // built and shows the logged-in layout.
        BGCloudsApp.loginAccount = "13800000000";
        BGCloudsApp.loginPassword = "123456";
        BGCloudsApp.nickName = "云用户小明";
        openMine();
        assertFalse(mine.findViewById(R.id.llRegisterOrLogin).isShown());
        assertFalse(mine.findViewById(R.id.llLoginOut).isShown());
        assertEquals("云用户小明", ((TextView) mine.findViewById(R.id.userName)).getText().toString());
        assertEquals("13800000000", ((TextView) mine.findViewById(R.id.userPhone)).getText().toString());
        View root = mine.getWindow().getDecorView();
        // Each pair holds a row label and the activity class that row should start; the label also
        // serves as the assertion message, so a failure names the entry.
        String[][] entries = { { "个人中心", AtyMineCenter.class.getName() }, { "我的收藏", AtyMineFavoFragment.class.getName() },
                { "我的消息", AtyMineMsgList.class.getName() }, { "我的下载", AtyAppsDownloadList.class.getName() },
                { "意见反馈 (小云解惑)", AtyMineFeedback.class.getName() }, { "关于我们", AtyMineAboutBGC.class.getName() } };
        for (String[] entry : entries) {
            tapEntry(root, entry[0]);
            assertEquals(entry[0], entry[1], next());
        }
    }

    @Test
    public void backReturnsToTheHomeAlreadyOpen() {
        // Back does more than finish: it also starts the home activity with REORDER_TO_FRONT, so
        // an existing home instance is brought forward rather than a new one created.
        openMine().onBackPressed();
        Intent home = shadowOf(mine).getNextStartedActivity();
        assertEquals(AtyHome.class.getName(), home.getComponent().getClassName());
        // Masking with the flag isolates that one bit, so any other flags on the intent do not
        // affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, home.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        assertTrue(mine.isFinishing());
    }

    @Test
    public void shareOpensThePanelWithTheAppsTextLinkAndLogo() {
        tapEntry(openMine().getWindow().getDecorView(), "分享给好友");
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        tapEntry(panel.getWindow().getDecorView(), "分享给朋友");
        Intent chooser = shadowOf(mine).getNextStartedActivity();
        // What starts is a chooser, and the actual ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(mine.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("最具服务精神和公信力的现货电子交易、现代物流和互联网金融服务平台  http://www.app.example/download.jsp?",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The logo is attached as a file URI, and the file must exist and hold data for the share
        // to carry a picture.
        File logo = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("logo.jpg", logo.getName());
        assertTrue(logo.length() > 0);
        // Choosing a target also dismisses the share panel.
        assertFalse(panel.isShowing());
    }

    private Dialog upgradeDialog() throws Exception {
        openMine();
        // The version check answers asynchronously; waiting until updateFlag is non-null makes
        // sure the upgrade entry has an answer to show, unlike the last test in this class.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mine.updateFlag != null;
            }
        });
        tapEntry(mine.getWindow().getDecorView(), "软件升级");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void upgradeShowsTheNewVersionAndUpdateNowDownloadsAndOpensTheInstaller() throws Exception {
        Dialog dialog = upgradeDialog();
        // When a newer version is found, the row's own label changes as well, not only the dialog.
        assertEquals("发现新版本", ((TextView) mine.findViewById(R.id.softwareUpgrade)).getText().toString());
        assertEquals("1.0", ((TextView) dialog.findViewById(R.id.txtCurrentVersionVal)).getText().toString());
        assertEquals("1.2.0", ((TextView) dialog.findViewById(R.id.txtNewVersionVal)).getText().toString());
        // The release date is matched against a pattern that allows two months and two days rather
        // than one exact string.
        assertTrue(((TextView) dialog.findViewById(R.id.txtReleaseDateVal)).getText().toString().matches("2024-0[56]-0[12]"));
        dialog.findViewById(R.id.positiveButton).performClick();
        assertFalse(dialog.isShowing());
        // Choosing to update now closes the dialog and finishes the activity.
        assertTrue(mine.isFinishing());
        // The installer intent is read through TestSupport.nextStartedByApp, not from this
        // activity's shadow.
        Intent install = TestSupport.nextStartedByApp();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer points at the downloaded package file, which must be non-empty.
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void upgradeLaterClosesTheDialog() throws Exception {
        Dialog dialog = upgradeDialog();
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
        // Choosing later only dismisses the dialog; the activity keeps running.
        assertFalse(mine.isFinishing());
    }

    @Test
    public void upgradeBeforeAnyVersionAnswerSaysUpToDate() {
        // The build stops after create and start and the entry is tapped immediately, so no
        // version answer is in place and the entry falls back to the up-to-date toast.
        mine = Robolectric.buildActivity(AtyMine.class).create().start().get();
        tapEntry(mine.getWindow().getDecorView(), "软件升级");
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric tests that drive AntiAddictionManager against the test server from SdkTestCase and
 * check the dialogs it opens. Before each test, the server is started with "{}" and a player logs
 * in. The tests check the flags each poll sends, how response fields pick and configure the
 * real-name and anti-addiction dialogs, and the real-name submit flow for adult, invalid and minor
 * input.
 */
package com.lanrato.h5gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.gamesdk.baselibs.utils.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.AntiAddictionManager;
import com.lanrato.h5gamessdk.view.SQAntiAddictionDialog;
import com.lanrato.h5gamessdk.view.SQRealNameDialog;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionManagerTest extends SdkTestCase {
    /**
     * ID fixtures that the tests expect to verify as an adult and as a minor respectively.
     */
    private static final String ADULT_ID = "110101199001011234";
    private static final String MINOR_ID = "11010120150601123X";
    private AntiAddictionManager manager;

    @Before
    public void loginPlayer() throws Exception {
        startServer("{}");
        login("player");
        manager = AntiAddictionManager.getInstance();
    }

    /**
     * Records how many /anti/push requests the server has seen, triggers one requestAuthController
     * call, waits for the count to grow, and returns that new request's parameters. Counting first
     * keeps an earlier poll from being taken for this one.
     */
    private Map<String, String> poll() throws InterruptedException {
        List<Map<String, String>> polls = server.received("/anti/push");
        int count = polls.size();
        manager.requestAuthController(activity);
        waitFor(() -> polls.size() > count);
        return polls.get(count);
    }

    /**
     * Forced means both non-cancelable and with the close button gone, matching what
     * setForce(true) does.
     */
    private boolean isForced(SQRealNameDialog dialog) {
        return !shadowOf(dialog).isCancelable()
                && dialog.findViewById(R.id.realname_close).getVisibility() == View.GONE;
    }

    /**
     * Fills in the real-name dialog currently shown and clicks submit. The same dialog is returned
     * so the test can read its message afterwards.
     */
    private SQRealNameDialog submitRealName(String name, String id) {
        SQRealNameDialog dialog = shown(SQRealNameDialog.class);
        ((EditText) dialog.findViewById(R.id.realname_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.realname_id)).setText(id);
        dialog.findViewById(R.id.realname_submit).performClick();
        return dialog;
    }

    @Test
    public void firstPollShowsForcedRealNameDialogToUnverifiedAccount() throws Exception {
        // The first poll for an account that is not yet verified must open the real-name dialog in
        // its 103 state, with no way to close it.
        manager.startAuthPush(activity);
        waitFor(() -> shown(SQRealNameDialog.class) != null);
        SQRealNameDialog dialog = shown(SQRealNameDialog.class);
        assertEquals(activity.getString(R.string.sq_realname_state_103), text(dialog, R.id.realname_state));
        assertTrue(isForced(dialog));
    }

    @Test
    public void pollSendsFirstRequestAndEnteringFlagsAndStopsOnCancel() throws Exception {
        // ruif is expected to be 1 on the first poll, 0 on later polls, and 1 again after
        // cancelAuthConfigTimerTask.
        assertEquals("1", poll().get("ruif"));
        assertEquals("0", poll().get("ruif"));
        manager.cancelAuthConfigTimerTask();
        assertEquals("1", poll().get("ruif"));

        // After setEnterGame(true), entering is expected as 0 in normal mode and as 1 once BS mode
        // is on.
        manager.setEnterGame(true);
        assertEquals("0", poll().get("entering"));
        AccountManager.getInstance().setBSModel(true);
        manager.setEnterGame(true);
        assertEquals("1", poll().get("entering"));

        // Cancelling right after startAuthPush must stop the timer before any request goes out.
        // The 1.5 s sleep gives a scheduled poll time to reach the server if it had not been
        // cancelled.
        int polls = server.received("/anti/push").size();
        manager.startAuthPush(activity);
        manager.cancelAuthConfigTimerTask();
        Thread.sleep(1500);
        assertEquals(polls, server.received("/anti/push").size());
    }

    @Test
    public void responseDataPicksTheDialog() throws Exception {
        // Each of these responses makes processAntiResponseData return true and reuses the same
        // real-name dialog. Its heading moves from the 102 text to 107 and then 108, and the xwsm
        // 1 case is not forced.
        assertTrue(manager.processAntiResponseData(new JSONObject("{\"xwsm\":\"1\",\"usrif\":{\"ccls\":1}}"), null));
        SQRealNameDialog realName = shown(SQRealNameDialog.class);
        assertEquals(activity.getString(R.string.sq_realname_state_102), text(realName, R.id.realname_state));
        assertFalse(isForced(realName));
        assertTrue(manager.processAntiResponseData(new JSONObject("{\"smerr\":\"1\"}"), null));
        assertEquals(activity.getString(R.string.sq_realname_state_107), text(realName, R.id.realname_state));
        assertTrue(manager.processAntiResponseData(new JSONObject("{\"smerr\":\"2\"}"), null));
        assertEquals(activity.getString(R.string.sq_realname_state_108), text(realName, R.id.realname_state));

        // adlt 0 opens a cancelable anti-addiction dialog titled with swtxt. xwsm 2 then switches
        // that same dialog to the guest-limit title and makes it non-cancelable, as setState(204)
        // does.
        manager.processAntiResponseData(new JSONObject("{\"usrif\":{\"adlt\":0},\"swtxt\":\"Minor\",\"swcot\":\"c\"}"), null);
        SQAntiAddictionDialog anti = shown(SQAntiAddictionDialog.class);
        assertEquals("Minor", text(anti, R.id.anti_title));
        assertTrue(shadowOf(anti).isCancelable());
        assertTrue(manager.processAntiResponseData(new JSONObject("{\"xwsm\":\"2\"}"), null));
        assertEquals(activity.getString(R.string.sq_anti_guest_limit), text(anti, R.id.anti_title));
        assertFalse(shadowOf(anti).isCancelable());

        // xfcn 1 shows swcot as the content in a non-cancelable dialog, and its confirm button
        // must finish the Activity.
        manager.processAntiResponseData(new JSONObject("{\"xfcn\":\"1\",\"swtxt\":\"Limit\",\"swcot\":\"Stop\",\"swal\":\"Bye\"}"), null);
        assertEquals("Stop", text(anti, R.id.anti_content));
        assertFalse(shadowOf(anti).isCancelable());
        anti.findViewById(R.id.anti_confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void verifyingAnAdultInTheDialogClosesItForGood() throws Exception {
        // A one-element array lets the lambda set the flag, since locals captured by a lambda must
        // be effectively final.
        boolean[] dismissed = {false};
        manager.showRealNameAuthDialog(103, () -> dismissed[0] = true);
        SQRealNameDialog dialog = submitRealName("Li Lei", ADULT_ID);
        waitFor(() -> !dialog.isShowing());
        assertTrue(dismissed[0]);
        // A successful check must close the dialog, call its dismiss callback, and store a
        // non-empty value under the xncd preference key.
        assertFalse(ApplicationPrefUtils.getString(activity, "xncd", "").isEmpty());

        // A later poll must complete without reopening the real-name dialog and without opening an
        // anti-addiction dialog.
        poll();
        waitForLog("requestAuthController success");
        assertFalse(dialog.isShowing());
        assertNull(shown(SQAntiAddictionDialog.class));
    }

    @Test
    public void realNameFormShowsWhatIsWrong() throws Exception {
        // Three failures must each keep the dialog open. An empty ID is rejected before any
        // request is sent. An ID the check refuses shows its message. A stopped server still
        // leaves some error text.
        manager.showRealNameAuthDialog(103, null);
        SQRealNameDialog dialog = submitRealName("Li Lei", "");
        assertEquals(activity.getString(R.string.sq_realname_empty), text(dialog, R.id.realname_msg));
        assertTrue(server.received("/anti/realname").isEmpty());

        submitRealName("Li Lei", "110101199002301234");
        waitFor(() -> text(dialog, R.id.realname_msg).equals("The name or ID number is not valid."));
        assertTrue(dialog.isShowing());

        // With the server stopped, the request fails, and the dialog must show an error and stay
        // open.
        server.stop();
        server = null;
        submitRealName("Li Lei", ADULT_ID);
        waitFor(() -> !text(dialog, R.id.realname_msg).isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void minorVerifiedWithCouponGetsThePlayTimeLimit() throws Exception {
        boolean[] coupon = {false};
        // Calls realNameAuthRequest directly with true and the minor's ID, recording only
        // couponSendSuccess. The next poll must then show a non-cancelable anti-addiction dialog.
        manager.realNameAuthRequest(activity, true, "Han Meimei", MINOR_ID, new SQRealNameDialog.RealNameAuthCallBack() {
            @Override
            public void authSuccess(String msg) {
            }

            @Override
            public void authFail(String msg) {
            }

            @Override
            public void couponSendSuccess(String msg) {
                coupon[0] = true;
            }
        });
        waitFor(() -> coupon[0]);

        poll();
        waitFor(() -> shown(SQAntiAddictionDialog.class) != null);
        assertFalse(shadowOf(shown(SQAntiAddictionDialog.class)).isCancelable());
    }
}

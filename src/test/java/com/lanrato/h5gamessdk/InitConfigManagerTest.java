/*
 * Tests that the SDK's start-up config, served by a local SdkServer, reaches the config manager,
 * the float menu config, the account and third-login singletons and the dialogs shown on the test
 * Activity. Each test begins with startSdk, which serves the given JSON, inits the app manager and
 * runs the main looper until a non-empty init config has arrived. The base class clears the
 * singletons before and after every test. One test restarts the SDK between two configs to see
 * which red-dot records carry over. Another swaps in a generated game.cfg and then stops the
 * server, to check that a failed request leaves earlier settings alone.
 */
package com.lanrato.h5gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.View;

import com.lanrato.gamessdk.modules.login.ThirdLoginManager;
import com.lanrato.h5gamessdk.floatview.FloatConfig;
import com.lanrato.h5gamessdk.floatview.FloatMenuItem;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.view.SQNoticeDialog;
import com.lanrato.h5gamessdk.view.SQSplashView;
import com.lanrato.h5gamessdk.view.SQUpdateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitConfigManagerTest extends SdkTestCase {

    /**
     * The server must be listening before init sends its request. Waiting until getInitConfig is
     * non-empty means the returned manager has already taken in a reply. If no reply lands within
     * waitFor's 10 seconds, the test fails there instead of at a later assertion.
     */
    private InitConfigManager startSdk(String initConfig) throws Exception {
        startServer(initConfig);
        SDKAppManager.getInstance().init(activity);
        InitConfigManager initConfigManager = InitConfigManager.getInstance();
        waitFor(() -> !initConfigManager.getInitConfig().isEmpty());
        return initConfigManager;
    }

    @Test
    public void startAppliesTheServerConfig() throws Exception {
        // Some sections hold cases that the later assertions trace. splashMsgs has an empty middle
        // entry. bbsStatus is 0 but the bbs url is "b", while activityStatus is 1 but the activity
        // url is empty. The gift red dot is "0" while news and bbs carry values.
        InitConfigManager initConfigManager = startSdk("{"
                + "\"updateConfig\":{\"updateVersion\":\"3.23.0\",\"updateMsg\":\"Update me\",\"updateUrl\":\"http://127.0.0.1/u\",\"updateType\":2},"
                + "\"noticeConfig\":{\"msg\":\"Server open\"},"
                + "\"splashConfig\":{\"isShowSplash\":1,\"showTime\":2000,\"splashMsgs\":[\"m1\",\"\",\"m2\"],\"splashTips\":\"tip\"},"
                + "\"floatConfig\":{\"isShowFloat\":1,\"floatSide\":2,\"floatY\":120,\"bbsStatus\":0,\"activityStatus\":1,"
                + "\"sort\":{\"wx\":\"w\",\"bbs\":\"b\",\"coupon\":\"c\",\"download\":\"d\",\"activity\":\"\"},"
                + "\"redDot\":{\"gift\":\"0\",\"news\":\"n1\",\"bbs\":\"b1\"}},"
                + "\"guestConfig\":{\"showGuest\":0},\"logoConfig\":{\"showLogo\":1},\"cdkeyConfig\":{\"is_open\":1},"
                + "\"roiConfig\":{\"state\":\"on\"},\"syConfig\":{\"state\":0}}");

        assertTrue(initConfigManager.getInitConfig().contains("Server open"));
        assertTrue(initConfigManager.isShowFloat());
        assertEquals(2, initConfigManager.getFloatSide());
        assertEquals(120, initConfigManager.getFloatY());
        // The expected indices 4 to 8 follow the order of the keys in sort: wx, bbs, coupon,
        // download, activity.
        assertEquals(4, FloatMenuItem.FLOAT_MENU_INDEX_WX);
        assertEquals(5, FloatMenuItem.FLOAT_MENU_INDEX_BBS);
        assertEquals(6, FloatMenuItem.FLOAT_MENU_INDEX_FULI);
        assertEquals(7, FloatMenuItem.FLOAT_MENU_INDEX_DOWNLOAD);
        assertEquals(8, FloatMenuItem.FLOAT_MENU_INDEX_ACTIVE);
        FloatConfig floatConfig = initConfigManager.getFloatConfig();
        // The test expects each menu item's visibility to follow its sort url, not its status
        // flag. bbs shows with bbsStatus 0 because its url "b" is non-empty, and activity hides
        // with activityStatus 1 because its url is empty.
        assertTrue(floatConfig.isFloatShowBBS());
        assertEquals("b", floatConfig.getFloatBbsUrl());
        assertFalse(floatConfig.isFloatShowActivity());
        assertTrue(floatConfig.isFloatShowWX() && floatConfig.isFloatShowWelfares() && floatConfig.isFloatShowDownload());
        assertEquals("c", floatConfig.getFloatWelfaresQRcodeUrl());
        // The red dot values are news "n1" and bbs "b1", which raise their dots, and gift "0",
        // which is expected not to. activity has no redDot entry and stays off.
        assertTrue(floatConfig.isFloatShowNewsRedDot() && floatConfig.isFloatShowBBSRedDot());
        assertFalse(floatConfig.isFloatShowGiftRedDot());
        assertFalse(floatConfig.isFloatShowActivityRedDot());
        // These follow guestConfig showGuest 0 and logoConfig showLogo 1.
        assertFalse(AccountManager.getInstance().isGuestModel());
        assertTrue(AccountManager.getInstance().isShowLogo());
        assertFalse(ThirdLoginManager.getInstance().isSupport());
        assertTrue(initConfigManager.isCdkeyFeatureEnabled());
        // roiConfig's state is expected back as the same string, "on".
        assertEquals("on", initConfigManager.getRoiState());

        // shown gives null if no dialog of that class was recorded, so a missing dialog fails
        // inside text with a NullPointerException.
        SQUpdateDialog update = shown(SQUpdateDialog.class);
        assertEquals("Update me", text(update, R.id.update_msg));
        // contains is used because the version label may hold more text around "3.23.0".
        assertTrue(text(update, R.id.update_version).contains("3.23.0"));
        // With updateType 2 the test expects the close button to be GONE.
        assertEquals(View.GONE, update.findViewById(R.id.update_close).getVisibility());
        assertEquals("Server open", text(shown(SQNoticeDialog.class), R.id.notice_msg));
        SQSplashView splash = shown(SQSplashView.class);
        // The empty middle entry of ["m1","","m2"] is expected to be dropped and the rest joined
        // with a newline.
        assertEquals("m1\nm2", text(splash, R.id.splash_msgs));
        assertEquals("tip", text(splash, R.id.splash_tips));
        // Advances the main looper's clock by the configured showTime of 2000 ms, running whatever
        // was scheduled within it. The splash is expected to have closed by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(splash.isShowing());
    }

    @Test
    public void recordedRedDotIsNotRaisedAgainForTheSameValue() throws Exception {
        // A splash without messages still lets the float section after it be read.
        InitConfigManager initConfigManager = startSdk("{\"splashConfig\":{\"isShowSplash\":1},"
                + "\"floatConfig\":{\"redDot\":{\"gift\":\"12\",\"news\":\"n1\"}}}");
        // The first start serves gift "12", which raises the gift dot.
        assertTrue(initConfigManager.getFloatConfig().isFloatShowGiftRedDot());
        initConfigManager.updateRedDotRecord(1);
        initConfigManager.updateRedDotRecord(2);

        // Clearing the singletons means the second start builds new managers. Any record that
        // still suppresses a dot must therefore have been kept outside them.
        resetSdk();
        // startSdk stops the first server and binds a new one on the same port with the second
        // config. Gift stays "12" while news changes from "n1" to "n2".
        FloatConfig next = startSdk("{\"floatConfig\":{\"redDot\":{\"gift\":\"12\",\"news\":\"n2\"}}}").getFloatConfig();
        // The same gift value as recorded is expected to stay quiet, while the changed news value
        // raises its dot again.
        assertFalse(next.isFloatShowGiftRedDot());
        assertTrue(next.isFloatShowNewsRedDot());
    }

    @Test
    public void localConfigHidesFloatAndFailedRequestKeepsSettings() throws Exception {
        InitConfigManager initConfigManager = startSdk("{\"floatConfig\":{\"isShowFloat\":1}}");
        assertTrue(initConfigManager.isShowFloat());

        // The wrapped context's game.cfg turns the float view off, and the test expects this to
        // win over the server's isShowFloat 1. waitFor is needed because init completes through a
        // request whose callback runs on the main looper.
        initConfigManager.init(withGameCfg("SDK_CONFIG_FLOATVIEW_IS_SHOW=0"));
        waitFor(() -> !initConfigManager.isShowFloat());

        // With the server stopped, the next init request can only fail.
        server.stop();
        String initConfig = initConfigManager.getInitConfig();
        initConfigManager.init(activity);
        // The test waits on the log line because a failed request changes no state it could poll.
        waitForLog("SDK get Init Config failed");
        assertFalse(initConfigManager.isShowFloat());
        assertEquals(initConfig, initConfigManager.getInitConfig());
        // The server is cleared so that stopServer after the test does not stop it a second time.
        server = null;
    }

    /** The game's Activity with a game.cfg of the test's own in place of the shipped one. */
    private Context withGameCfg(String gameCfg) throws Exception {
        // The zip puts game.cfg under assets/, the layout an APK path has, so an AssetManager
        // given this path serves it as asset "game.cfg".
        File apk = File.createTempFile("game-cfg", ".apk");
        // The file has to outlive this method, because the AssetManager reads it after the method
        // returns.
        apk.deleteOnExit();
        // Closing the stream writes the zip's central directory, so the archive is complete before
        // addAssetPath reads it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/game.cfg"));
            zip.write(gameCfg.getBytes(StandardCharsets.UTF_8));
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // Only getAssets is replaced; every other call goes to the real Activity.
        return new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }
}

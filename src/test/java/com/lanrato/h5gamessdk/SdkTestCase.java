/*
 * Base for SDK tests. Before each test it clears the SDK's singletons and builds a fresh
 * Robolectric Activity, and after each test it stops any server and clears them again. startServer
 * (re)binds the SdkServer on port 18080 with a given init config, and login inits the app manager
 * and sets a user directly. waitFor and waitForLog poll the main looper for up to 10 seconds.
 * shown and text read the dialogs that Robolectric recorded as shown.
 */
package com.lanrato.h5gamessdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.lanrato.gamessdk.modules.login.ThirdLoginManager;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.AntiAddictionManager;
import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.model.User;
import com.lanrato.h5gamessdk.model.UserInformation;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

/** Starts the SDK on a fresh Activity against the stand-in server, on the port game.cfg names. */
public abstract class SdkTestCase {
    /**
     * Null while no server is running. A test that stops the server itself sets this to null so
     * stopServer skips it.
     */
    protected SdkServer server;
    protected Activity activity;

    @Before
    public void startGame() throws Exception {
        // Clearing first as well keeps state left by any earlier test class out of this one.
        resetSdk();
        // setup() drives the Activity through create, start and resume, so it is ready for init.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        resetSdk();
    }

    /** The SDK's singletons outlive a test in Robolectric's sandbox; a new start gets new ones. */
    protected void resetSdk() throws Exception {
        // The timer is cancelled while the current instance is still reachable, because once its
        // field is cleared the old task could no longer be cancelled.
        AntiAddictionManager.getInstance().cancelAuthConfigTimerTask();
        for (Class<?> type : new Class<?>[]{InitConfigManager.class, AntiAddictionManager.class, SDKAppManager.class,
                AccountManager.class, ThirdLoginManager.class, UserInformation.class}) {
            // Each listed class must declare a static field named exactly instance, or
            // getDeclaredField throws and the test errors. Passing null as the target works
            // because the field is static.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    protected void startServer(String initConfig) throws Exception {
        // The old server is stopped first, because binding port 18080 while it is still held would
        // throw.
        if (server != null) {
            server.stop();
        }
        server = new SdkServer(18080, initConfig);
    }

    protected void login(String account) {
        SDKAppManager.getInstance().init(activity);
        // The user is set directly, with no login request to the server.
        UserInformation.getInstance().setmUser(new User(account));
    }

    /** Runs the main looper, where the SDK's request callbacks land, until the condition holds. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 10-second deadline is wall-clock time. The 20 ms sleep between rounds gives the
        // network threads time to post responses. The condition is checked right after idle(), so
        // one that already holds returns without sleeping.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }

    protected void waitForLog(String text) throws InterruptedException {
        // This matches a substring in any log captured so far in the test, not only logs written
        // after the call.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text)));
    }

    protected <T extends Dialog> T shown(Class<T> type) {
        // The first dialog of the given type, in the order Robolectric recorded them, is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    protected String text(Dialog dialog, int id) {
        // The view is assumed to be a TextView present in the dialog. Otherwise this throws a
        // ClassCastException or a NullPointerException.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}

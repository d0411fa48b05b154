/*
 * Runs the real-name and anti-addiction checks for the logged-in account through one shared
 * instance. startAuthPush schedules a repeating timer task that posts account, game, server,
 * device and ad parameters to the anti-addiction push URL, and each reply goes to
 * processAntiResponseData, which picks the dialog to show. realNameAuthRequest submits an
 * encrypted name and ID number and, on success, stores app_pst and xncd in preferences; later
 * polls read xncd back and sign the request with it. Both dialogs are built lazily on the SDK
 * context and reused, and integer state codes set what they display. A per-account map marks
 * whether an account has polled since its last cancel, which drives the ruif flag.
 */
package com.lanrato.h5gamessdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.model.DeviceInfo;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.view.SQAntiAddictionDialog;
import com.lanrato.h5gamessdk.view.SQRealNameDialog;
import com.gamesdk.baselibs.network.DataCallback;
import com.gamesdk.baselibs.network.DoRequestUtils;
import com.gamesdk.baselibs.network.model.RequestModel;
import com.gamesdk.baselibs.utils.ApplicationPrefUtils;
import com.gamesdk.baselibs.utils.CommonUtils;
import com.gamesdk.baselibs.utils.EncUtil;
import com.gamesdk.baselibs.utils.Logger;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AntiAddictionManager {
    /**
     * Secret appended after xncd and the timestamp before hashing to build the atsin signature.
     */
    private static final String KEY_ANTI_ADDICTION_API = "YOUR_ANTI_ADDICTION_API_KEY";
    /**
     * Poll period in seconds; startAuthPush multiplies it by 1000 for Timer, giving 300000 ms.
     */
    private static final int AUTH_CONFIG_TIME_INTERVAL = 300;

    private SQRealNameDialog realNameDialog;
    private SQAntiAddictionDialog antiAddictionDialog;
    /**
     * Set true by the real-name and guest branches of processAntiResponseData, which return it
     * directly for smerr 1 or 2.
     */
    private boolean isShowRealNameAuthDialog = false;
    private boolean isShowTimeLimitDialog = false;
    /**
     * Sent inverted as the entering parameter: 1 while false, 0 once set true.
     */
    private boolean isEnterGame = false;

    /**
     * Maps login account to 1 once a poll request has been issued for it;
     * cancelAuthConfigTimerTask removes the entry.
     */
    private HashMap<String, Integer> reqCtrFlagByAccountMap = new HashMap<>();
    /**
     * Reloaded from UserInformation on each poll, so cancel clears the flag of the account polled
     * last.
     */
    private String mCurrentLoginAccount = "";
    private static AntiAddictionManager instance;
    /**
     * Shared by every scheduled task; startAuthPush creates an unnamed replacement if this is
     * null.
     */
    private Timer timer = new Timer("sdk_addiction_auth");
    private TimerTask authConfigTimerTask;
    /**
     * Blocks a second schedule while true; only cancelAuthConfigTimerTask resets it, and only when
     * a task exists.
     */
    private boolean isAuthConfigTimerRunning = false;

    private AntiAddictionManager () {

    }

    /**
     * Creates the instance on first call and returns the same one afterwards, so all callers share
     * the timer, flags and dialogs.
     */
    public static AntiAddictionManager getInstance() {
        if(instance == null) {
            instance = new AntiAddictionManager();
        }
        return instance;
    }

    /**
     * The context is captured by the task and reused for every later poll; calls made while a task
     * is running only log a warning.
     */
    public void startAuthPush (final Context context) {
        if (isAuthConfigTimerRunning) {
            Logger.w("authConfigTimer is Running, ignore!");
            return;
        }

        SQEventManager.postEvent(1036);
        authConfigTimerTask = new TimerTask() {
            @Override
            public void run() {
                requestAuthController(context);
            }
        };
        if (timer == null) {
            timer = new Timer();
        }

        Logger.i("startAuthPush() ...");
        // Set before schedule so any later call returns early at the running check.
        isAuthConfigTimerRunning = true;
        // The first poll runs 1000 ms after start, then every AUTH_CONFIG_TIME_INTERVAL seconds
        // (five minutes) until the task is cancelled.
        timer.schedule(authConfigTimerTask, 1000,
                AUTH_CONFIG_TIME_INTERVAL * 1000);
    }

    /**
     * Reports through realNameAuthCallBack: authSuccess for code 1 or 105, authFail with the
     * server msg for other codes, and authFail with the error text on request failure.
     * needSendCoupon sends from as "1"; otherwise from is empty.
     */
    public void realNameAuthRequest(final Context context, final boolean needSendCoupon,
                                    String realname,String id,
                                    final SQRealNameDialog.RealNameAuthCallBack realNameAuthCallBack) {
        if (context == null) {
            return;
        }

        Logger.i("realNameAuthRequest needSendCoupon:" + needSendCoupon);
        DataCallback callback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject data) {
                // A null response is a failure like a network error.
                if (data == null) {
                    callbackError("empty response");
                    return;
                }
                Logger.i("realNameAuthRequest success:" + data.toString());
                int code = data.optInt("code");
                String msg = data.optString("msg", "");
                if (code == 1 || code == 105) {
                    realNameAuthCallBack.authSuccess(msg);

                    // If the reply has no data object, optJSONObject yields null and the exception
                    // is caught here, so authSuccess has already fired but the preferences stay
                    // unchanged and no coupon callback runs.
                    try {
                        //处理开启防沉迷的礼包
                        JSONObject jsonData = data.optJSONObject("data");
                        // app_pst is sent back by the next realNameAuthRequest, and xncd is read
                        // by requestAuthController for its xncd parameter and signature.
                        ApplicationPrefUtils.setString(context, "app_pst", jsonData.optString("app_pst"));
                        ApplicationPrefUtils.setString(context, "xncd", jsonData.optString("xncd"));
                        // The coupon callback fires only when send_res is the string "1"; a
                        // missing field defaults to "0".
                        String isSend = jsonData.optString("send_res", "0");
                        if ("1".equals(isSend)) {
                            realNameAuthCallBack.couponSendSuccess("");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else {
                    Logger.e("实名认证失败：" + msg);
                    realNameAuthCallBack.authFail(msg);
                }
            }
            @Override
            public void callbackError(String errorMessage) {
                Logger.e("实名认证失败：" + errorMessage);
                realNameAuthCallBack.authFail(errorMessage);
            }
        };

        String from = "";
        // Empty until a successful auth reply has stored a value.
        String app_pst = ApplicationPrefUtils.getString(context, "app_pst", "");

        HashMap<String, Object> params = new HashMap<>();
        params.put("login_account", UserInformation.getInstance().getmUser().getLogin_account());
        params.put("st", 1);
        params.put("name", EncUtil.enc(realname));
        params.put("idcard", EncUtil.enc(id));
        params.put("app_pst", app_pst);
        params.put("callback", "");
        params.put("platform_id", 11);
        params.put("game_id", UserInformation.getInstance().getData_game_id());
        params.put("sub_game_id", UserInformation.getInstance().getData_c_game_id());
        params.put("sdkVersion", "3.22.0");
        params.put("from", needSendCoupon ? "1" : from);

        DoRequestUtils.doRequestWithShortTimeout(context,  callback,
                new RequestModel(UrlManager.getInstance().getUrlByName("URL_REALNAME_AUTH"), context,params,true));
    }

    /**
     * Runs on the timer thread, and holds the same lock as cancelAuthConfigTimerTask, so a poll
     * and a cancel don't interleave their map updates. A null reply is ignored and request errors
     * are only logged.
     */
    public synchronized void requestAuthController(final Context context) {
        Logger.i("requestAuthController() ...");
        DataCallback callback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject data) {
                if (data == null) return;
                Logger.i("requestAuthController success:" + data.toString());
                JSONObject jsonData = data.optJSONObject("data");
                processAntiResponseData(jsonData, null);
            }
            @Override
            public void callbackError(String errorMessage) {
                Logger.e("防沉迷配置请求失败：" + errorMessage);
            }
        };

        String xncd = ApplicationPrefUtils.getString(context, "xncd", "");
        String gxid = ApplicationPrefUtils.getString(context, "gxid", "");
        // Whole seconds as a string: 1234567 ms gives "1234".
        String timeStamp = System.currentTimeMillis() / 1000 + "";
        mCurrentLoginAccount = UserInformation.getInstance().getmUser().getLogin_account();

        HashMap<String, Object> params = new HashMap<>();
        params.put("login_account", mCurrentLoginAccount);
        params.put("xncd", xncd);
        params.put("platform_id", 11);
        params.put("game_id", UserInformation.getInstance().getData_game_id());
        params.put("sub_game_id", UserInformation.getInstance().getData_c_game_id());
        params.put("sub_game_num", UserInformation.getInstance().getData_fx_c_game_id());
        params.put("game_server_id", "" + DataReportManager.getInstance().getServerId());
        params.put("game_server_name", "" + DataReportManager.getInstance().getServerName());
        params.put("deviceNum", CommonUtils.getUnionDeviceId(context));
        params.put("sdkVersion", "3.22.0");
        params.put("time_stamp", timeStamp);
        params.put("is_client", 1);
        // Example: before setEnterGame(true) entering is 1; after it, 0.
        params.put("entering", isEnterGame ? 0 : 1);
        // 设备信息
        params.put("hjdata", new DeviceInfo().getDeviceInfo());
        params.put("gxid", gxid);
        params.put("iadr", 0);
        params.put("sqlg", AccountManager.getInstance().isShowLogo() ? 1 : 0);
        // atsin is the MD5 of xncd + timeStamp + KEY_ANTI_ADDICTION_API. It uses the same timeStamp
        // string sent as time_stamp, so both must come from the one read above.
        params.put("atsin", CommonUtils.getMd5EncryptionStr(xncd + timeStamp + KEY_ANTI_ADDICTION_API));
        // Computed before the map update below, so the first poll for an account sends ruif 1 and
        // later polls send 0 until a cancel.
        params.put("ruif", isAccountFirstRequestAntiAddictionCtr(mCurrentLoginAccount) ? 1 : 0);
        params.put("referer", UserInformation.getInstance().getData_referer());
        params.put("referer_param", UserInformation.getInstance().getData_referer_param());
        params.put("ad_param", UserInformation.getInstance().getData_adparam());
        params.put("ad_type", UserInformation.getInstance().getData_adtype());
        params.put("bid", UserInformation.getInstance().getData_adbid());
        params.put("lid", "");

        DoRequestUtils.doRequest( context,  callback,
                new RequestModel(UrlManager.getInstance().getUrlByName("URL_ANTI_ADDICTION_PUSH"),context,params,false));

        // The account is marked once the request is issued, not when a reply arrives, so a failed
        // request still counts.
        if (reqCtrFlagByAccountMap != null) {
            reqCtrFlagByAccountMap.put(mCurrentLoginAccount, 1);
        }
    }

    /**
     * Returns whether a real-name or guest dialog was shown; the anti-addiction dialogs from adlt
     * or xfcn leave it false. usrif is checked first, then the smerr, xwsm and xfcn chain, where
     * only the first match acts. callback reaches only the real-name dialog.
     */
    public boolean processAntiResponseData(JSONObject jsonData, final SQRealNameDialog.DialogDismissCallback callback) {
        if (jsonData == null)
            return false;
        boolean hasShowDialog = false;
        try {
            String smerr = jsonData.optString("smerr");
            String xwsm = jsonData.optString("xwsm");
            String xfcn = jsonData.optString("xfcn");
            String swtxt = jsonData.optString("swtxt");
            String swcot = jsonData.optString("swcot");
            String swal = jsonData.optString("swal");
            // usrif holds a nested JSON object encoded as a string.
            String usrif = jsonData.optString("usrif", "");

            // 先判断实名认证更新的拆分
            int ccls = 0;   //为0时实名框设为强制
            // A malformed usrif is caught here, so the smerr checks still run and ccls stays 0.
            try {
                if (!TextUtils.isEmpty(usrif)) {
                    JSONObject object = new JSONObject(usrif);
                    // A missing rena or adlt defaults to 1, showing no dialog; a missing ccls
                    // defaults to 0, which makes the dialog forced.
                    int rena = object.optInt("rena", 1);
                    int adlt = object.optInt("adlt", 1);
                    ccls = object.optInt("ccls", 0);
                    if (rena == 0) {
                        // 要实名认证
                        hasShowDialog = true;
                        showRealNameAuthDialog(103, callback);

                    } else if (adlt == 0) {
                        showAntiAddictionDialog(203, swtxt, swcot, swal, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // smerr 1 or 2 returns early and skips the ccls step. If usrif already showed the
            // dialog with 103, the reused dialog's state becomes 107 or 108.
            if ("1".equals(smerr)) {
                // 弹出实名认证框
                isShowRealNameAuthDialog = true;
                hasShowDialog = true;
                showRealNameAuthDialog(107, callback);
                return isShowRealNameAuthDialog;
            }else if ("2".equals(smerr)) {
                // 弹出实名认证框
                isShowRealNameAuthDialog = true;
                hasShowDialog = true;
                showRealNameAuthDialog(108, callback);
                return isShowRealNameAuthDialog;

            }else if ("1".equals(xwsm)) {
                // 弹出实名认证框
                isShowRealNameAuthDialog = true;
                hasShowDialog = true;
                showRealNameAuthDialog(102, callback);

            }else if ("2".equals(xwsm)) {
                // 弹出游客限时框
                isShowRealNameAuthDialog = true;
                hasShowDialog = true;
                showGuestTimeLimitDialog();

            }else if ("1".equals(xfcn)) {
                // 弹出防沉迷限制框
                isShowTimeLimitDialog = true;
                showAntiAddictionDialog(202, swtxt, swcot, swal, null);
            }

            // Has no effect unless a real-name dialog has been created by this or an earlier
            // reply.
            if (ccls == 0) {
                setShowRealNameForce(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasShowDialog;
    }

    /**
     * True when the account has no entry, a null value or a value below 1.
     */
    private boolean isAccountFirstRequestAntiAddictionCtr(String account) {
        return !reqCtrFlagByAccountMap.containsKey(account)
                || reqCtrFlagByAccountMap.get(account) == null
                || reqCtrFlagByAccountMap.get(account) < 1;
    }

    /**
     * The event is posted on every call, even when no task is scheduled. Removing the account's
     * flag makes the next poll send ruif 1 again.
     */
    public synchronized void cancelAuthConfigTimerTask() {
        SQEventManager.postEvent(1037);
        if (authConfigTimerTask != null) {
            Logger.w("AuthConfigTimerTask is cancel! ");
            authConfigTimerTask.cancel();
            authConfigTimerTask = null;
            isAuthConfigTimerRunning = false;
        }

        if (reqCtrFlagByAccountMap != null) {
            reqCtrFlagByAccountMap.remove(mCurrentLoginAccount);
        }
    }

    /**
     * The dialog is built once on the SDK context. If it is already showing, it isn't shown again,
     * but its state and listener are still updated. A null callback keeps the previous listener.
     */
    public void showRealNameAuthDialog(int state, SQRealNameDialog.DialogDismissCallback callback) {
        SQEventManager.postEvent(1031);
        if (realNameDialog == null) {
            realNameDialog = new SQRealNameDialog(SDKAppManager.getInstance().getContext());
        }
        if (!realNameDialog.isShowing()) {
            Logger.i("实名弹窗开始弹出：" + realNameDialog);
            realNameDialog.show();
        } else {
            Logger.w("实名弹窗已弹出，不再重复弹：" + realNameDialog);
        }
        realNameDialog.setState(state);
        if(null != callback) {
            realNameDialog.setDismissListener(callback);
        }
    }

    /**
     * Does nothing until showRealNameAuthDialog has created the dialog.
     */
    public void setShowRealNameForce(boolean isForce) {
        if(realNameDialog != null) {
            realNameDialog.setForce(isForce);
        }

    }

    /**
     * Only states 202 and 204 post an event. Unlike the real-name dialog, the listener is always
     * replaced, so a null callback clears the earlier one.
     */
    public void showAntiAddictionDialog(int state, String title, String content, String desc, SQAntiAddictionDialog.DialogDismissCallback callback) {
        if (state == 202) {
            SQEventManager.postEvent(1038);
        } else if (state == 204) {
            SQEventManager.postEvent(1039);
        }
        if (antiAddictionDialog == null) {
            antiAddictionDialog = new SQAntiAddictionDialog(SDKAppManager.getInstance().getContext());
        }
        if (!antiAddictionDialog.isShowing()) {
            antiAddictionDialog.show();
        }

        antiAddictionDialog.setTitle(title);
        antiAddictionDialog.setContent(content);
        antiAddictionDialog.setDesc(desc);
        antiAddictionDialog.setState(state);
        antiAddictionDialog.setDismissListener(callback);
    }

    /**
     * Shows state 204 with empty content, but posts no event and leaves the title, desc and
     * listener from the previous use.
     */
    public void showGuestTimeLimitDialog() {
        //取消动态数据展示
        if (antiAddictionDialog == null) {
            antiAddictionDialog = new SQAntiAddictionDialog(SDKAppManager.getInstance().getContext());
        }
        if (!antiAddictionDialog.isShowing()) {
            antiAddictionDialog.show();
        }

        antiAddictionDialog.setContent("");
        antiAddictionDialog.setState(204);
    }

    /**
     * Uses state 201 with a blank title and content and clears any dismiss listener.
     */
    public void showAntiAddictionTipsConformDialog(String desc) {
        showAntiAddictionDialog(201, "", "", desc, null);
    }


    /**
     * In BS model the flag is forced back to false, so polls keep sending entering 1.
     */
    public void setEnterGame(boolean enterGame) {
        isEnterGame = enterGame;

        if (AccountManager.getInstance().isBSModel()) {
            isEnterGame = false;
        }
    }
}

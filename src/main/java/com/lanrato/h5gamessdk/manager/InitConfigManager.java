/*
 * Fetches the SDK's startup configuration from the backend and applies it: it shows update, notice
 * and splash dialogs and fills a single shared FloatConfig along with guest, logo, cdkey, roi and
 * one-tap-login flags. init builds the request parameters and sends them. The success callback
 * reads the optional sections of the "data" object in a fixed order, and each missing section is
 * skipped. The float section calls sortFloatIndex and then parseRedDotData. parseRedDotData
 * compares server red-dot values with those stored in preferences, and updateRedDotRecord later
 * writes them back. Both rely on the context that init stores.
 */
package com.lanrato.h5gamessdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.lanrato.gamessdk.modules.login.ThirdLoginManager;
import com.lanrato.h5gamessdk.floatview.FloatConfig;
import com.lanrato.h5gamessdk.floatview.FloatMenuItem;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.UpdateConfig;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.view.SQNoticeDialog;
import com.lanrato.h5gamessdk.view.SQSplashView;
import com.lanrato.h5gamessdk.view.SQUpdateDialog;
import com.gamesdk.baselibs.network.DataCallback;
import com.gamesdk.baselibs.network.DoRequestUtils;
import com.gamesdk.baselibs.network.model.RequestModel;
import com.gamesdk.baselibs.utils.ApplicationPrefUtils;
import com.gamesdk.baselibs.utils.CommonUtils;
import com.gamesdk.baselibs.utils.Logger;
import com.gamesdk.baselibs.utils.SDKUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 初始化更新数据管理类
 * sdk初始化的时候从后台获取配置内容 并调用对应的manager 进行设置
 */
public class InitConfigManager {
    private static final String TAG = "InitConfigManager";
    // json更新数据接口返回K-V
    private static final String NAME_JSON_DATA = "data";
    //update config
    private static final String NAME_JSON_UPDATE_CONFIG = "updateConfig";
    //公告配置
    private static final String NAME_JSON_NOTICE_CONFIG = "noticeConfig";
    //闪屏配置
    private static final String NAME_JSON_SPLASH_CONFIG = "splashConfig";
    //浮窗配置
    private static final String NAME_JSON_FLOAT_CONFIG = "floatConfig";
    //游客配置
    private static final String NAME_JSON_GUEST_CONFIG = "guestConfig";
    //三方登录logo
    private static final String NAME_JSON_LOGO_CONFIG = "logoConfig";
    //cdkey feature config
    private static final String NAME_JSON_CDKEY_CONFIG = "cdkeyConfig";
    //roi state config
    private static final String NAME_JSON_ROI_CONFIG = "roiConfig";
    //shanyan config
    private static final String NAME_JSON_SHANYAN_CONFIG = "syConfig";

    //update key
    private static final String NAME_JSON_UPDATE_VERSION = "updateVersion";
    private static final String NAME_JSON_UPDATE_MSG = "updateMsg";
    private static final String NAME_JSON_UPDATE_URL = "updateUrl";
    /**
     * updateType is read with a default of 1 when the key is absent.
     */
    private static final String NAME_JSON_UPDATE_TYPE = "updateType";

    //notice key
    private static final String NAME_JSON_NOTICE_MSG = "msg";

    //splash key
    private static final String NAME_JSON_SPLASH_ISSHOWSPLASH = "isShowSplash";// 0-不显示 1-显示
    private static final String NAME_JSON_SPLASH_SHOWTIME = "showTime";// 显示时间
    private static final String NAME_JSON_SPLASH_SPLASHMSGS = "splashMsgs";
    private static final String NAME_JSON_SPLASH_SPLASHTIPS = "splashTips";

    //float key
    private static final String NAME_JSON_FLOAT_ISSHOWFLOAT = "isShowFloat";// 0-不显示 1-显示
    /**
     * floatSide defaults to 1 and floatY to 0 when missing from the float section.
     */
    private static final String NAME_JSON_FLOAT_SIDE = "floatSide";// logo 贴边方向
    private static final String NAME_JSON_FLOAT_Y = "floatY";//  logo 默认Y坐标值

    /**
     * Only a value of exactly 1 shows a button. These flags can be overwritten later by
     * resetFloatIndex when the sort object lists the same item.
     */
    private static final String NAME_JSON_FLOAT_WELFARESTATUS = "welfareStatus";// 福利按钮是否展示 1-展示 0-不展示
    private static final String NAME_JSON_FLOAT_ACTIVITYSTATUS = "activityStatus";// 活动按钮是否展示 1-展示 0-不展示
    private static final String NAME_JSON_FLOAT_BBSSTATUS = "bbsStatus";// BBS按钮是否展示 1-展示 0-不展示
    private static final String NAME_JSON_FLOAT_SHARESTATUS = "shareStatus";// 分享按钮是否展示 1-展示 0-不展示

    /**
     * These URLs are set before the sort object is read, so a sort entry for the same item
     * replaces them.
     */
    private static final String NAME_JSON_FLOAT_WELFAREQRCODE = "welfareQrcode";// 福利领取二维码地址
    private static final String NAME_JSON_FLOAT_SHAREQRCODE = "shareQrcode";// 分享二维码
    private static final String NAME_JSON_FLOAT_ACTIVITYURL = "activityUrl";// 游戏活动地址
    private static final String NAME_JSON_FLOAT_BBSURL = "bbsUrl";// 论坛地址

    //floatSort key
    private static final String NAME_JSON_FLOAT_SORT_COUPON = "coupon";//福利
    /**
     * The order in which names() returns this object's keys decides menu positions, through
     * sortFloatIndex.
     */
    private static final String NAME_JSON_FLOAT_SORT_CONFIG = "sort";
    private static final String NAME_JSON_FLOAT_SORT_BBS = "bbs";//社区
    private static final String NAME_JSON_FLOAT_SORT_ACTIVITY = "activity";//活动公告
    private static final String NAME_JSON_FLOAT_SORT_WX = "wx";//官方微信
    private static final String NAME_JSON_FLOAT_SORT_DOWNLOAD = "download";//下载攻略

    //float reddot config
    private static final String NAME_JSON_FLOAT_REDDOT_CONFIG = "redDot";
    /**
     * Red-dot values are compared as strings with the values stored in preferences. The gift value
     * must also parse as an integer.
     */
    private static final String NAME_JSON_FLOAT_REDDOT_GIFTS = "gift";//新礼包
    private static final String NAME_JSON_FLOAT_REDDOT_NEWS = "news";//新闻
    private static final String NAME_JSON_FLOAT_REDDOT_WX = "wx";//微信
    private static final String NAME_JSON_FLOAT_REDDOT_COUPON = "coupon";//福利
    private static final String NAME_JSON_FLOAT_REDDOT_BBS = "bbs";//论坛
    private static final String NAME_JSON_FLOAT_REDDOT_ACTIVITY = "activity";//活动
    private static final String NAME_JSON_FLOAT_REDDOT_DOWNLOAD = "download";//下载工具

    //guest config key
    private static final String NAME_JSON_GUEST_SHOWGUEST = "showGuest";// 0-不显示 1-显示

    //logo config key
    private static final String NAME_JSON_LOGO_SHOWLOGO = "showLogo";// 0-不显示 1-显示

    //cdkey config key
    private static final String NAME_JSON_CDKEY_IS_OPEN = "is_open";// 0-不开启 1-开启

    //roi config key
    private static final String NAME_JSON_ROI_STATE = "state";

    //shanyan config key
    private static final String NAME_JSON_SHANYAN_STATE = "state";


    /**
     * These hold the latest red-dot values from parseRedDotData and stay null until a redDot
     * object arrives. updateRedDotRecord persists them.
     */
    String bbs_rd_cfg;
    String activity_rd_cfg;
    String news_rd_cfg;
    String gift_rd_cfg;
    String download_rd_cfg;

    /**
     * Set by init. parseRedDotData and updateRedDotRecord read and write preferences through it,
     * so init has to run before either is used.
     */
    private Context mContext;
    //初始化返回config
    private String initConfig = "";

    //是否在登录/支付前显示公告
    private boolean isShowOnLogin = false;
    private boolean isShowBeforePay = false;
    private boolean isForceOnLogin = false;
    private boolean isForceOnPay = false;
    private String rnUrl = "";

    /**
     * Created once in the constructor and mutated in place by the init callback, so every getter
     * hands out the same live object.
     */
    private FloatConfig floatConfig;

    /**
     * Stays true when the response has no guestConfig section.
     */
    private boolean isShowGuest = true;
    private boolean isShowLogo = false;

    /**
     * Stays true unless syConfig sets state to something other than 1.
     */
    private boolean isShowShanYanLogin = true;

    /**
     * 判断cdkey功能是否可用
     */
    private boolean cdkeyFeatureEnabled = false;
    /**
     * roi外链状态
     */
    private String roiState = "";

    //--------单列---------------
    private static InitConfigManager instance;

    /**
     * Creating the FloatConfig here means the float getters never see null, even before init
     * completes.
     */
    private InitConfigManager() {
        if (floatConfig == null) {
            floatConfig = new FloatConfig();
        }
    }

    /**
     * The first call creates the instance and later calls return it, so all callers share the
     * fields parsed by init.
     */
    public static InitConfigManager getInstance() {
        if (instance == null) {
            instance = new InitConfigManager();
        }
        return instance;
    }

    /**
     * 获取初始化config
     *
     * @return
     */
    public String getInitConfig() {
        // Holds the full text of the last non-null init response, or an empty string before one
        // arrives.
        return initConfig;
    }

    /**
     * SDK 初始化请求
     *
     * @param context
     */
    public void init(final Context context) {
        // Kept for the preference reads and writes in parseRedDotData and updateRedDotRecord.
        this.mContext = context;
        Logger.printLog(TAG, " package manager request start init");
        DataCallback dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject result) {
                // A null result leaves all earlier state untouched.
                if (result == null) {
                    return;
                }

                // Stored before the "data" check, so a response without "data" is still kept here.
                initConfig = result.toString();
                Logger.printLog(TAG, "init success:" + initConfig);

                try {
                    JSONObject dataJsonObj = result.optJSONObject(NAME_JSON_DATA);
                    if (dataJsonObj == null) {
                        return;
                    }

                    Logger.printDebugLog(TAG, "dataJsonObj:" + dataJsonObj.toString());

                    //update 根据返回参数进行更新提示弹窗
                    JSONObject updateJsonObj = dataJsonObj.optJSONObject(NAME_JSON_UPDATE_CONFIG);
                    // The update dialog is shown whenever the section is present, with no version
                    // comparison in this code.
                    if (updateJsonObj != null) {
                        String updateMsg = updateJsonObj.optString(NAME_JSON_UPDATE_MSG);
                        String updateUrl = updateJsonObj.optString(NAME_JSON_UPDATE_URL);
                        String updateVersion = updateJsonObj.optString(NAME_JSON_UPDATE_VERSION, "");
                        int updateType = updateJsonObj.optInt(NAME_JSON_UPDATE_TYPE, 1);
                        UpdateConfig updateConfigModel = new UpdateConfig();
                        updateConfigModel.setUpdateUrl(updateUrl);
                        updateConfigModel.setUpdateMsg(updateMsg);
                        updateConfigModel.setUpdateVersion(updateVersion);
                        updateConfigModel.setUpdateType(updateType);
                        Logger.printDebugLog(TAG, "updateMsg:" + updateMsg + ",updateUrl:" + updateUrl);
                        new SQUpdateDialog(context, updateConfigModel).show();

                    }

                    //notice
                    JSONObject noticeJsonObj = dataJsonObj.optJSONObject(NAME_JSON_NOTICE_CONFIG);
                    // The notice dialog opens only for a non-empty msg. Its text is set after
                    // show() is called.
                    if (noticeJsonObj != null) {
                        Logger.printDebugLog(TAG, "[init] parse notice config");
                        String noticeMsg = noticeJsonObj.optString(NAME_JSON_NOTICE_MSG);
                        if (!TextUtils.isEmpty(noticeMsg)) {
                            SQNoticeDialog sqNoticeDialog = new SQNoticeDialog(context);
                            sqNoticeDialog.show();
                            sqNoticeDialog.setNoticeMsg(noticeMsg);
                        }
                    }

                    //splash 闪屏
                    JSONObject splashJsonObj = dataJsonObj.optJSONObject(NAME_JSON_SPLASH_CONFIG);
                    if (splashJsonObj != null) {
                        Logger.printDebugLog(TAG, "[init] parse splash config");
                        // The splash shows only when isShowSplash is exactly 1, and the default of
                        // 0 hides it when the key is missing. showTime falls back to 3000.
                        boolean isShowSplash = splashJsonObj.optInt(NAME_JSON_SPLASH_ISSHOWSPLASH, 0) == 1;
                        long showTime = splashJsonObj.optLong(NAME_JSON_SPLASH_SHOWTIME, 3000);
                        String splashTips = splashJsonObj.optString(NAME_JSON_SPLASH_SPLASHTIPS);
                        if (isShowSplash) {
                            ArrayList<String> showArrayString = new ArrayList<>();
                            JSONArray showStringArray = splashJsonObj.optJSONArray(NAME_JSON_SPLASH_SPLASHMSGS);
                            // A missing splashMsgs leaves the list empty, and the sections after the
                            // splash are still read.
                            for (int i = 0; showStringArray != null && i < showStringArray.length(); i++) {
                                String showString = showStringArray.optString(i);
                                // Empty entries are dropped, so ["a","","b"] becomes [a, b].
                                if (!TextUtils.isEmpty(showString)) {
                                    showArrayString.add(showString);
                                }
                            }
                            SQSplashView sqSplashView = new SQSplashView(context);
                            sqSplashView.setSplashTime(showTime);
                            sqSplashView.setMsgs(showArrayString);
                            sqSplashView.setTips(splashTips);
                            // show() is skipped if the view already reports it is showing.
                            if (!sqSplashView.isShowing()) {
                                sqSplashView.show();
                            }
                        }
                    }

                    //------------------浮窗配置-----------------
                    JSONObject floatJsonObj = dataJsonObj.optJSONObject(NAME_JSON_FLOAT_CONFIG);
                    if (floatJsonObj != null) {
                        Logger.printDebugLog(TAG, "[init] parse float config");

                        // The default of 1 means a missing key shows the float view, while a value
                        // such as 2 hides it.
                        floatConfig.setShowFloat(floatJsonObj.optInt(NAME_JSON_FLOAT_ISSHOWFLOAT, 1) == 1);
                        floatConfig.setFloatSide(floatJsonObj.optInt(NAME_JSON_FLOAT_SIDE, 1));
                        floatConfig.setFloatY(floatJsonObj.optInt(NAME_JSON_FLOAT_Y, 0));
                        floatConfig.setFloatShowWelfares(floatJsonObj.optInt(NAME_JSON_FLOAT_WELFARESTATUS, 0) == 1);
                        floatConfig.setFloatShowActivity(floatJsonObj.optInt(NAME_JSON_FLOAT_ACTIVITYSTATUS, 0) == 1);
                        floatConfig.setFloatShowBBS(floatJsonObj.optInt(NAME_JSON_FLOAT_BBSSTATUS, 0) == 1);
                        floatConfig.setFloatShowShare(floatJsonObj.optInt(NAME_JSON_FLOAT_SHARESTATUS, 0) == 1);

                        String welfaresUrl = floatJsonObj.optString(NAME_JSON_FLOAT_WELFAREQRCODE, "");
                        String shareUrl = floatJsonObj.optString(NAME_JSON_FLOAT_SHAREQRCODE, "");
                        String activityUrl = floatJsonObj.optString(NAME_JSON_FLOAT_ACTIVITYURL, "");
                        String bbsUrl = floatJsonObj.optString(NAME_JSON_FLOAT_BBSURL, "");
                        floatConfig.setFloatWelfaresQRcodeUrl(welfaresUrl);
                        floatConfig.setFloatShareQrcodeUrl(shareUrl);
                        floatConfig.setFloatActivityUrl(activityUrl);
                        floatConfig.setFloatBbsUrl(bbsUrl);

                        //返回按钮排序
                        JSONObject floatSortJsonObj = floatJsonObj.optJSONObject(NAME_JSON_FLOAT_SORT_CONFIG);
                        // This runs after the status and URL setters above, so items listed in
                        // sort override those values and also set the static menu indexes.
                        sortFloatIndex(floatSortJsonObj);

                        //浮窗红点
                        JSONObject redDotJsonObj = floatJsonObj.optJSONObject(NAME_JSON_FLOAT_REDDOT_CONFIG);
                        // Red dots are parsed last in the float section, and the flags it sets are
                        // only ever turned on.
                        parseRedDotData(redDotJsonObj);
                    }


                    //本地配置是否显示浮窗
                    Properties gameCfgProperties = SDKUtil.readProperties(context, "game.cfg");
                    String isShowFloatNew = gameCfgProperties.getProperty("SDK_CONFIG_FLOATVIEW_IS_SHOW", "1");
                    Logger.i("sdk local config isShowFloat ： " + isShowFloatNew);
                    if ("0".equals(isShowFloatNew)) {
                        floatConfig.setShowFloat(false);
                    }

                    //-------------游客登录是否显示------------------
                    JSONObject guestJsonObj = dataJsonObj.optJSONObject(NAME_JSON_GUEST_CONFIG);
                    if (guestJsonObj != null) {
                        Logger.printDebugLog(TAG, "[init] parse guest config");
                        // The default of 1 keeps guest login on when showGuest is absent. The
                        // result is pushed to AccountManager.
                        isShowGuest = guestJsonObj.optInt(NAME_JSON_GUEST_SHOWGUEST, 1) == 1;
                        AccountManager.getInstance().setGuestModel(isShowGuest);
                    }

                    //-------------三方渠道logo是否显示------------------
                    JSONObject logoJsonObj = dataJsonObj.optJSONObject(NAME_JSON_LOGO_CONFIG);
                    if (logoJsonObj != null) {
                        Logger.printDebugLog(TAG, "[init] parse logo config");
                        // Logo display defaults to off unless showLogo is 1.
                        isShowLogo = logoJsonObj.optInt(NAME_JSON_LOGO_SHOWLOGO, 0) == 1;
                        AccountManager.getInstance().setLogoModel(isShowLogo);
                    }

                    //cdkey功能是否开启
                    JSONObject cdkeyJsonObj = dataJsonObj.optJSONObject(NAME_JSON_CDKEY_CONFIG);
                    if (cdkeyJsonObj != null) {
                        Logger.printDebugLog(TAG, "[init] parse cdkey config");
                        // The feature is on only when is_open is exactly 1.
                        cdkeyFeatureEnabled = cdkeyJsonObj.optInt(NAME_JSON_CDKEY_IS_OPEN, 0) == 1;
                    }

                    //roi外链
                    JSONObject roiJsonObj = dataJsonObj.optJSONObject(NAME_JSON_ROI_CONFIG);
                    if (roiJsonObj != null) {
                        Logger.printDebugLog(TAG, "[init] parse roi config");
                        // Stored as the raw string, or an empty string when state is missing.
                        roiState = roiJsonObj.optString(NAME_JSON_ROI_STATE, "");
                    }

                    //闪验开关
                    JSONObject shanyanJsonObj = dataJsonObj.optJSONObject(NAME_JSON_SHANYAN_CONFIG);
                    if (shanyanJsonObj != null) {
                        Logger.printDebugLog(TAG, "[init] parse shanyan config");
                        // Only the disabling case is passed to ThirdLoginManager. A value of 1
                        // leaves its support setting as it was.
                        isShowShanYanLogin = shanyanJsonObj.optInt(NAME_JSON_SHANYAN_STATE, 1) == 1;
                        if (!isShowShanYanLogin) {
                            ThirdLoginManager.getInstance().setSupport(false);
                        }
                    }

                } catch (Exception e) {
                    // Any exception stops the remaining sections, while sections applied earlier
                    // keep their effect. For example, a failure while showing the splash skips the
                    // float, guest, logo and later sections.
                    e.printStackTrace();
                }
            }

            @Override
            public void callbackError(String error) {
                // On failure nothing is parsed, so every flag keeps its default or its value from
                // an earlier init.
                Logger.e("SDK get Init Config failed! error:" + error);
            }
        };

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("packageName", context.getPackageName());
        params.put("versionCode", CommonUtils.getVersionCode(context));
        params.put("versionName", CommonUtils.getVersionName(context));
        params.put("deviceNum", CommonUtils.getUnionDeviceId(context));
        // The SDK version is sent as a fixed literal.
        params.put("sdkVersion", "3.22.0");
        params.put("gameId", UserInformation.getInstance().getData_game_id());
        params.put("cGameId", UserInformation.getInstance().getData_c_game_id());
        params.put("referer", UserInformation.getInstance().getData_publish_platform());
        //ad 参数
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity();
        // Referrer and ad parameters come from a fresh HttpRequestEntity, are cast to String and
        // are forwarded unchanged.
        String referParams = (String) httpRequestEntity.get("REFERER_PARAM");
        String adParams = (String) httpRequestEntity.get("AD_PARAM");
        params.put("referParams", referParams);
        params.put("adParams", adParams);

        // The request goes to the URL registered as INIT_URL. The fields update only when the
        // callback runs, so getters called before then return defaults.
        DoRequestUtils.doRequest(context, dataCallback, new RequestModel(UrlManager.getInstance().getUrlByName("INIT_URL"), context, params, false));
    }

    /**
     * 解析reddotConfig
     * 通过初始化获取redDot config内数据
     * 与本地存储的上一次数据（first get default ""）比较，不一致时显示红点
     *
     * @param obj
     */
    private void parseRedDotData(JSONObject obj) {
        // A missing redDot object leaves the stored values and the red-dot flags unchanged.
        if (obj == null) {
            return;
        }
        try {
            Logger.i("\nredDotJsonObj:" + obj.toString());
            //论坛信息
            bbs_rd_cfg = obj.optString(NAME_JSON_FLOAT_REDDOT_BBS, "");
            //活动信息
            activity_rd_cfg = obj.optString(NAME_JSON_FLOAT_REDDOT_ACTIVITY, "");
            //新闻信息
            news_rd_cfg = obj.optString(NAME_JSON_FLOAT_REDDOT_NEWS, "");
            //礼包信息
            gift_rd_cfg = obj.optString(NAME_JSON_FLOAT_REDDOT_GIFTS, "");
            //下载攻略信息

            download_rd_cfg = obj.optString(NAME_JSON_FLOAT_REDDOT_DOWNLOAD, "");
            Logger.d("\nbbs_rd_cfg:" + bbs_rd_cfg + "\n");
            Logger.d("activity_rd_cfg:" + activity_rd_cfg + "\n");
            Logger.d("news_rd_cfg:" + news_rd_cfg + "\n");
            Logger.d("gift_rd_cfg:" + gift_rd_cfg + "\n");
            Logger.d("download_rd_cfg:" + download_rd_cfg + "\n");

            // An empty server value never shows a dot. Otherwise the dot shows when the value
            // differs from the stored one, which defaults to "". For example, server "v2" against
            // stored "v1" shows the dot, and after updateRedDotRecord stores "v2" the next init
            // shows none.
            if (!TextUtils.isEmpty(bbs_rd_cfg)) {
                if (!bbs_rd_cfg.equals(ApplicationPrefUtils.getString(mContext, "KEY_REDDOT_BBS_INFO", ""))) {
                    floatConfig.setFloatShowBBSRedDot(true);
                }
            }
            if (!TextUtils.isEmpty(download_rd_cfg)) {
                if (!download_rd_cfg.equals(ApplicationPrefUtils.getString(mContext, "KEY_REDDOT_DOWNLOAD_INFO", ""))) {
                    floatConfig.setFloatShowDownloadRedDot(true);
                }
            }
            if (!TextUtils.isEmpty(activity_rd_cfg)) {
                if (!activity_rd_cfg.equals(ApplicationPrefUtils.getString(mContext, "KEY_REDDOT_ACTIVITY_INFO", ""))) {
                    floatConfig.setFloatShowActivityRedDot(true);
                }
            }
            if (!TextUtils.isEmpty(news_rd_cfg)) {
                if (!news_rd_cfg.equals(ApplicationPrefUtils.getString(mContext, "KEY_REDDOT_NEWS_INFO", ""))) {
                    floatConfig.setFloatShowNewsRedDot(true);
                }
            }

            /**
             * 礼包id不为0且与本地记录的礼包id不一致时显示红点
             */
            if (!TextUtils.isEmpty(gift_rd_cfg)){

                // A gift id of "0" means no dot. Server "12" against stored "11" shows the dot. A
                // non-numeric value such as "abc" throws in parseInt, and the catch clears the
                // gift dot while dots set above stay on.
                if (Integer.parseInt(gift_rd_cfg) != 0 && !gift_rd_cfg.equals(ApplicationPrefUtils.getString(mContext, "KEY_REDDOT_GIFTID", ""))) {
                    Logger.d("有最新礼包！");
                    floatConfig.setFloatShowGiftRedDot(true);
                }
            }
        } catch (Exception e) {
            // Only the gift dot is reset here, because parseInt is the step in this block that can
            // throw on malformed data.
            floatConfig.setFloatShowGiftRedDot(false);
            Logger.e("红点解析异常！请检查数据格式");
            e.printStackTrace();
        }
    }

    /**
     * 点击菜单项后记录当前红点数据
     */
    public void updateRedDotRecord(int index) {
        // Gift and news use the fixed indexes 1 and 2, while the other items use the FloatMenuItem
        // indexes assigned by resetFloatIndex. Those are 4 plus a position, so they never collide
        // with 1 or 2. The stored value is the one from the last parseRedDotData call.
        if (index == 1) {
            ApplicationPrefUtils.setString(mContext, "KEY_REDDOT_GIFTID", gift_rd_cfg);
        } else if (index == 2) {
            ApplicationPrefUtils.setString(mContext, "KEY_REDDOT_NEWS_INFO", news_rd_cfg);
        } else if (index == FloatMenuItem.FLOAT_MENU_INDEX_ACTIVE) {
            ApplicationPrefUtils.setString(mContext, "KEY_REDDOT_ACTIVITY_INFO", activity_rd_cfg);
        } else if (index == FloatMenuItem.FLOAT_MENU_INDEX_BBS) {
            ApplicationPrefUtils.setString(mContext, "KEY_REDDOT_BBS_INFO", bbs_rd_cfg);
        } else if (index == FloatMenuItem.FLOAT_MENU_INDEX_DOWNLOAD) {
            ApplicationPrefUtils.setString(mContext, "KEY_REDDOT_DOWNLOAD_INFO", download_rd_cfg);
        }
    }

    /**
     * 浮窗按钮排序
     *
     * @param floatSortJsonObj
     */
    private void sortFloatIndex(JSONObject floatSortJsonObj) {
        // Without a sort object the static menu indexes keep their current values.
        if (floatSortJsonObj == null) return;
        try {
            // An empty sort object makes names() return null. The resulting exception is caught,
            // so nothing is reordered.
            JSONArray array = floatSortJsonObj.names();
            // The position j becomes the offset from 4. For example, keys bbs, coupon and wx give
            // indexes 4, 5 and 6.
            for (int j = 0; j < array.length(); j++) {
                resetFloatIndex(floatSortJsonObj, array.get(j).toString(), j);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each recognised key writes a static FloatMenuItem index shared by all callers. Unrecognised
     * keys are ignored but still take up a position.
     */
    private void resetFloatIndex(JSONObject floatJsonObj, String item, int index) {
        if (item.equals(NAME_JSON_FLOAT_SORT_BBS)) {
            String bbsurl = floatJsonObj.optString(NAME_JSON_FLOAT_SORT_BBS, "");
            FloatMenuItem.FLOAT_MENU_INDEX_BBS = (4 + index);
            // BBS, download and activity are shown only for a non-empty value, while coupon and wx
            // below are always shown, even with an empty URL.
            floatConfig.setFloatShowBBS(!TextUtils.isEmpty(bbsurl));
            floatConfig.setFloatBbsUrl(bbsurl);
        }

        if (item.equals(NAME_JSON_FLOAT_SORT_DOWNLOAD)) {
            String downloadurl = floatJsonObj.optString(NAME_JSON_FLOAT_SORT_DOWNLOAD, "");
            FloatMenuItem.FLOAT_MENU_INDEX_DOWNLOAD = (4 + index);
            // The download value decides only visibility here. No download URL is stored on
            // FloatConfig.
            floatConfig.setFloatShowDownload(!TextUtils.isEmpty(downloadurl));
        }

        if (item.equals(NAME_JSON_FLOAT_SORT_ACTIVITY)) {
            String activity = floatJsonObj.optString(NAME_JSON_FLOAT_SORT_ACTIVITY, "");
            FloatMenuItem.FLOAT_MENU_INDEX_ACTIVE = (4 + index);
            floatConfig.setFloatShowActivity(!TextUtils.isEmpty(activity));
            floatConfig.setFloatActivityUrl(activity);
        }

        if (item.equals(NAME_JSON_FLOAT_SORT_COUPON)) {
            String welfaresUrl = floatJsonObj.optString(NAME_JSON_FLOAT_SORT_COUPON, "");
            FloatMenuItem.FLOAT_MENU_INDEX_FULI = (4 + index);
            floatConfig.setFloatShowWelfares(true);
            floatConfig.setFloatWelfaresQRcodeUrl(welfaresUrl);
        }

        if (item.equals(NAME_JSON_FLOAT_SORT_WX)) {
            String wxUrl = floatJsonObj.optString(NAME_JSON_FLOAT_SORT_WX, "");
            FloatMenuItem.FLOAT_MENU_INDEX_WX = (4 + index);
            floatConfig.setFloatShowWX(true);
            floatConfig.setFloatWXUrl(wxUrl);
        }
    }


    /**
     * Returns the shared instance, so changes made by a later init are visible to holders of this
     * reference.
     */
    public FloatConfig getFloatConfig() {
        return floatConfig;
    }

    public boolean isShowFloat() {
        return floatConfig.isShowFloat();
    }

    public int getFloatSide() {
        return floatConfig.getFloatSide();
    }

    public int getFloatY() {
        return floatConfig.getFloatY();
    }

    /**
     * Writes into the shared config, and the next successful init that carries a float section
     * overwrites it.
     */
    public void setFloatSide(int floatSide) {
        floatConfig.setFloatSide(floatSide);
    }

    public boolean isCdkeyFeatureEnabled() {
        return cdkeyFeatureEnabled;
    }

    public String getRoiState() {
        return roiState;
    }

    /**
     * Returns false only after a syConfig state other than 1 has been received.
     */
    public boolean isShowShanYanLogin() {
        return isShowShanYanLogin;
    }
}

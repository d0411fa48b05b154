/*
 * Static helpers for a stable per-install device id, an MD5 hex digest, and the app's version code
 * and name. The digest and version helpers catch any failure and return "" or 0 instead of
 * throwing.
 */
package com.gamesdk.baselibs.utils;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public class CommonUtils {
    private static final String KEY_DEVICE_ID = "union_device_id";

    /**
     * 设备唯一id：首次生成后保存在本地，之后每次返回同一个值
     */
    public static String getUnionDeviceId(Context context) {
        // A missing key and a stored empty value are handled the same way: a new random UUID is
        // generated and saved, and that value is returned on later calls.
        String deviceId = ApplicationPrefUtils.getString(context, KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            ApplicationPrefUtils.setString(context, KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    /**
     * MD5，小写十六进制
     */
    public static String getMd5EncryptionStr(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the 16 digest bytes as unsigned, and %032x pads with
            // leading zeros, so a digest that starts with a zero byte still gives 32 characters. A
            // null str throws inside the try and yields "".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // Returns 0 when the package lookup throws; getVersionName returns "" in the same
            // case.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}

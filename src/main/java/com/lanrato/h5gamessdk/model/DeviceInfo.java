/*
 * Writes the device brand, model, manufacturer, Android release and SDK level from Build into a
 * JSON string. If a put throws, the fields added before it are still returned.
 */
package com.lanrato.h5gamessdk.model;

import android.os.Build;

import org.json.JSONObject;

/**
 * 设备信息
 */
public class DeviceInfo {
    public String getDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("sdk_int", Build.VERSION.SDK_INT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info.toString();
    }
}

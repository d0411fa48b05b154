/*
 * Loads a properties file from the app's assets.
 */
package com.gamesdk.baselibs.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class SDKUtil {
    /**
     * 读取 assets 下的配置文件，文件不存在时返回空的 Properties
     */
    public static Properties readProperties(Context context, String fileName) {
        Properties properties = new Properties();
        // Any failure here, including a null context or a missing file, is logged as a warning and
        // does not propagate to the caller.
        try (InputStream in = context.getAssets().open(fileName)) {
            properties.load(in);
        } catch (Exception e) {
            Logger.w("read " + fileName + " failed: " + e);
        }
        return properties;
    }
}

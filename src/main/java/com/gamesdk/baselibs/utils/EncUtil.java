/*
 * Base64-encodes a string's UTF-8 bytes; NO_WRAP keeps line breaks out of the output.
 */
package com.gamesdk.baselibs.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncUtil {
    /**
     * 实名请求中姓名与身份证号的编码：UTF-8 字节的 Base64
     */
    public static String enc(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}

/*
 * Static helpers for device identity and request signing. getDeviceId keeps one random UUID in a
 * private preferences file, so the value lasts until the app data is cleared. getUserAgent builds
 * a Dalvik-style agent string from Build fields. createSign joins sorted key=value pairs, appends
 * the key and hashes the result, and both public hash methods use the same private md5.
 */
package com.minenia.overseaslib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;
import java.util.UUID;

public class DeviceUtil {

    /**
     * 本次安装的设备标识, 第一次生成后保存
     */
    public static String getDeviceId(Context context) {
        // The first call finds null here, makes a random UUID and saves it. apply writes
        // asynchronously, but the in-memory copy is updated at once, so later calls in the same
        // install get the same id.
        SharedPreferences sp = context.getSharedPreferences("overseaslib_device", Context.MODE_PRIVATE);
        String deviceId = sp.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            sp.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    public static String getUserAgent(Context context) {
        // The release, model and build id come from Build; the context argument is not used.
        return "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ")";
    }

    /**
     * Hashes the UTF-8 bytes and returns 32 lower-case hex characters.
     */
    public static String md5(String str) {
        return md5(str, StandardCharsets.UTF_8);
    }

    /**
     * 签名: 参数按 key 排序, key=value 用 & 连接, 直接拼上 app key, 取 MD5 小写
     */
    public static String createSign(String characterEncoding, SortedMap<Object, Object> parameters, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, Object> entry : parameters.entrySet()) {
            // The & goes only between pairs and nothing goes before the key. So {a=1, b=2} with
            // key K hashes the text a=1&b=2K. Values are appended as their toString, with no
            // escaping.
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        sb.append(key);
        // A null or empty encoding falls back to UTF-8; an unknown encoding name makes
        // Charset.forName throw.
        Charset charset = StrUtil.isEmpty(characterEncoding) ? StandardCharsets.UTF_8 : Charset.forName(characterEncoding);
        return md5(sb.toString(), charset);
    }

    private static String md5(String str, Charset charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(charset));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so %02x always gives two lower-case
                // digits; for example, byte -1 becomes ff. The 16 digest bytes give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // The Java platform must provide MD5, so this is reached only when no provider has it;
            // the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}

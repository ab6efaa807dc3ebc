/*
 * Builds a device identifier by joining the ANDROID_ID secure setting with Build.SERIAL.
 * getRawDeviceId returns the joined text as is. getDeviceId returns it as a lowercase hex MD5
 * digest from md5, or the unhashed text when no MD5 implementation is available.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceIdUtils {

    @SuppressLint("HardwareIds")
    public static String getRawDeviceId(Context context) {

        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String serial = Build.SERIAL;
        // String concatenation turns a null setting or serial into the text "null", so the result
        // is never null.
        return deviceId + serial;
    }


    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {

        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String serial = Build.SERIAL;

        String deviceInfo = deviceId + serial;
        try {
            return md5(deviceInfo);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only when MD5 is unavailable, so callers may receive either the hashed or the
        // raw form.
        return deviceInfo;
    }


    public static String md5(String password) throws NoSuchAlgorithmException {
        //MD5加密算法，获取MD5摘要算法的 MessageDigest 对象
        MessageDigest md = MessageDigest.getInstance("MD5");
        // getBytes uses the platform default charset; an MD5 digest is always 16 bytes, so the
        // result is 32 hex characters.
        byte[] digest = md.digest(password.getBytes());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            // Masking undoes sign extension, e.g. byte -1 becomes 255 and prints "ff", while byte
            // 10 prints "a" and is padded to "0a".
            int n = digest[i];
            //转换为无符号的整数
            n = n & 255;
            //转成16进制字符串，不足两位时补0
            String hexString = Integer.toHexString(n);
            if (hexString.length() < 2) {
                sb.append(0);
            }
            //将十六进制的md5密码，拼接到sb上
            sb.append(hexString);
        }
        return sb.toString();
    }
}

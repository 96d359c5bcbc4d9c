/*
 * Produces hex digests of strings. getMBKeyHash joins the app package name with the device's
 * ANDROID_ID setting and hands the result to getSHA1. getSHA1 hashes the ISO-8859-1 bytes with
 * SHA-1 and renders them through convertToHex, one character per digest byte (20 characters). md5
 * instead hashes the default-charset bytes and writes two hex digits per byte, giving 32
 * characters.
 */
package com.aldavia.util;

import android.provider.Settings;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.library.MBLibrary;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptionUtils {
    // Encodes only the high nibble of each byte
    private static String convertToHex(byte[] data) {
        StringBuffer result = new StringBuffer();
        int length = data.length;
        for (int i = 0; i < length; i++) {
            // The mask yields 0–15. For example, byte 0xAB gives 10, which becomes 'a', and 0x3C
            // gives 3, which becomes '3'.
            int n = (data[i] >>> 4) & 0x0F;
            if ((n < 0) || (n > 9))
                result.append((char) (97 + (n - 10)));
            else
                result.append((char) (48 + n));
        }
        return result.toString();
    }

    /**
     * Returns null when any step throws, such as a missing app context or an unavailable SHA-1
     * digest.
     */
    public static String getMBKeyHash() {
        String hash = null;
        try {
            String appId = MBLibrary.getAppContext().getPackageName()
                    + Settings.Secure.getString(MBLibrary.getAppContext()
                    .getContentResolver(), Settings.Secure.ANDROID_ID);
            hash = EncryptionUtils.getSHA1(appId);
        } catch (Exception e) {
            return hash;
        }
        return hash;
    }

    public static String getSHA1(String text)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        // ISO-8859-1 encodes each char as exactly one byte, so text.length() matches the byte
        // count.
        digest.update(text.getBytes("iso-8859-1"), 0, text
                .length());
        byte[] result = digest.digest();
        return convertToHex(result);
    }

    public static String md5(String s) {
        try {
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0–255, and padding keeps two
                // digits. For example, 0x0F gives "f", padded to "0f".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Reached only when no MD5 digest is available.
        return "";
    }
}

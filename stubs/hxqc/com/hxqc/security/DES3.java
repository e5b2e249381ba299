// Stand-in for the maker's DES3 helper: triple-DES (DESede/ECB/PKCS5Padding) encryption to Base64.
package com.hxqc.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DES3 {

    /**
     * Encrypts plainText (UTF-8) with sKey's UTF-8 bytes cut or zero-padded to 24 bytes, and
     * returns the cipher text as Base64 without line breaks.
     */
    public static String encode(String plainText, String sKey) throws Exception {
        byte[] key = Arrays.copyOf(sKey.getBytes(StandardCharsets.UTF_8), 24);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}

/*
 * Wraps a JCE AES cipher in ECB mode without padding, so callers can encrypt or decrypt one
 * 16-byte block at a time, in place if they pass the same array. init must run before
 * processBlock, and checked security exceptions become IllegalStateException.
 */
package com.ellelin.mobile.security;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES on single 16-byte blocks (ECB, no padding).
 */
public class AESLightEngine {
    private Cipher cipher;

    public void init(boolean forEncryption, byte[] key) {
        try {
            cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        try {
            cipher.doFinal(in, inOff, 16, out, outOff);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

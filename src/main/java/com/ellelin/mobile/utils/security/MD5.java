/*
 * Wraps a platform MessageDigest for MD5: update feeds bytes, and finish returns the 16-byte
 * digest and resets it so the object can be reused.
 */
package com.ellelin.mobile.utils.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    private final MessageDigest digest;

    public MD5() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void update(byte[] data, int off, int len) {
        digest.update(data, off, len);
    }

    /**
     * Gives the 16-byte digest of everything passed to update.
     */
    public byte[] finish() {
        return digest.digest();
    }
}

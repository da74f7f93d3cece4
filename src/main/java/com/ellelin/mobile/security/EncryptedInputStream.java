/*
 * Decrypts the whole source stream in the constructor and then serves the plain bytes from memory.
 * The source holds a 4-byte ciphertext length, an 8-byte seed and AES blocks, and the key is 16
 * bytes drawn from java.util.Random with that seed. Once decrypted, the data starts with a 4-byte
 * plain length and a 16-byte MD5 of everything after byte 20. Any mismatch throws IOException from
 * the constructor.
 */
package com.ellelin.mobile.security;

import com.ellelin.mobile.utils.security.MD5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Random;

/**
 * Reads what EncryptedOutputStream writes: decrypts the whole stream when constructed, checks the
 * header's MD5 and then gives the plain bytes.
 */
public class EncryptedInputStream extends FilterInputStream {
    private static final int DECRYPTED_HEADER_SIZE = 20;

    public EncryptedInputStream(InputStream is) throws IOException {
        super(new ByteArrayInputStream(decrypt(is)));
    }

    private static byte[] decrypt(InputStream is) throws IOException {
        DataInputStream dis = new DataInputStream(is);
        int length = dis.readInt();
        long seed = dis.readLong();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = dis.read(buf)) >= 0; ) {
            bos.write(buf, 0, n);
        }
        // Closing the DataInputStream also closes the caller's stream.
        dis.close();
        byte[] data = bos.toByteArray();
        // For example, 36 bytes fail the 16-byte block rule, while 32 bytes pass if the header
        // also says 32.
        if (data.length != length || length < DECRYPTED_HEADER_SIZE || length % 16 != 0) {
            throw new IOException("Damaged encrypted data");
        }

        byte[] key = new byte[16];
        new Random(seed).nextBytes(key);

        AESLightEngine aes = new AESLightEngine();
        aes.init(false, key);

        for (int off = 0; off < data.length; off += 16)
            aes.processBlock(data, off, data, off);

        int plainLength = ByteBuffer.wrap(data).getInt();
        MD5 md5 = new MD5();
        md5.update(data, DECRYPTED_HEADER_SIZE, data.length - DECRYPTED_HEADER_SIZE);
        // The MD5 covers every byte past the header, padding included, and plainLength must fit
        // within those bytes.
        if (!MessageDigest.isEqual(md5.finish(), Arrays.copyOfRange(data, 4, DECRYPTED_HEADER_SIZE))
                || plainLength < 0 || plainLength > data.length - DECRYPTED_HEADER_SIZE) {
            throw new IOException("Damaged encrypted data");
        }
        return Arrays.copyOfRange(data, DECRYPTED_HEADER_SIZE, DECRYPTED_HEADER_SIZE + plainLength);
    }
}

/*
 * Buffers every written byte in memory and writes nothing until close. On close it pads the data
 * to 16-byte blocks and fills a 20-byte header with the payload length and an MD5 digest. It then
 * processes every block in place with a key drawn from a time-seeded Random, and writes the total
 * length, the seed and the result to the wrapped stream.
 */
package com.ellelin.mobile.security;

import com.ellelin.mobile.utils.security.MD5;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

public class EncryptedOutputStream extends OutputStream {
    private static final int DECRYPTED_HEADER_SIZE = 20;

    private final OutputStream os;

    private final ByteArrayOutputStream bos;

    public EncryptedOutputStream(OutputStream os) {
        this.os = os;

        // Starts with 20 zero bytes reserved for the header that close fills in.
        bos = new ByteArrayOutputStream();
        for (int i = 0; i < DECRYPTED_HEADER_SIZE; i++)
            bos.write(0);
    }

    @Override
    public void write(int b) {
        bos.write(b);
    }

    @Override
    public void write(byte[] data, int off, int len) {
        bos.write(data, off, len);
    }

    /**
     * Deliberately empty, because the data cannot be written until close has computed the header
     * and processed the blocks.
     */
    @Override
    public void flush() {
    }

    @Override
    public void close() throws IOException {
        Random random = new Random();

        int len = bos.size();
        // Pads to a multiple of 16. With 5 payload bytes, len is 25, and -25 & 15 is 7, giving 32.
        int paddingLength = -len & 15;

        for (int i = paddingLength; i > 0; i--)
            bos.write(0);

        byte data[] = bos.toByteArray();

        ByteArrayOutputStream headerBos = new ByteArrayOutputStream();
        DataOutputStream headerDos = new DataOutputStream(headerBos);
        headerDos.writeInt(len - DECRYPTED_HEADER_SIZE); // remove header

        MD5 md5 = new MD5();
        md5.update(data, DECRYPTED_HEADER_SIZE, data.length - DECRYPTED_HEADER_SIZE);
        headerDos.write(md5.finish());

        // Overwrites the zero placeholder with the length and digest; the digest covers payload
        // and padding but not the header.
        System.arraycopy(headerBos.toByteArray(), 0, data, 0, DECRYPTED_HEADER_SIZE);

        final long seed = System.nanoTime();
        // Only the seed is written out; java.util.Random yields the same key bytes for the same
        // seed.
        random.setSeed(seed);

        byte[] key = new byte[16];
        random.nextBytes(key);

        AESLightEngine aes = new AESLightEngine();
        aes.init(true, key);

        for (int off = 0; off < data.length; off += 16)
            aes.processBlock(data, off, data, off);

        DataOutputStream dos = new DataOutputStream(os);
        dos.writeInt(data.length);
        dos.writeLong(seed);
        dos.write(data);

        dos.close();
    }
}

/*
 * Builds stream chains that compress and then encrypt on write, and read through
 * EncryptedInputStream and then decompress on read.
 */
package com.ellelin.mobile.utils;

import com.ellelin.mobile.security.EncryptedInputStream;
import com.ellelin.mobile.security.EncryptedOutputStream;
import com.ellelin.mobile.utils.compress.CompressedInputStream;
import com.ellelin.mobile.utils.compress.CompressedOutputStream;
import com.ellelin.mobile.utils.compress.Compressor;
import com.ellelin.mobile.utils.compress.Decompressor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BaseEncryptionFlow {
    /**
     * Nothing reaches os until the returned stream is closed. Its close finishes compression, then
     * closes the EncryptedOutputStream, which encrypts, writes and closes os.
     */
    public static OutputStream encryptedCompressedOutput(OutputStream os, Compressor compressor) {
        return new CompressedOutputStream(new EncryptedOutputStream(os), compressor);
    }

    public static InputStream encryptedCompressedInput(InputStream is, Decompressor decompressor) throws IOException {
        return new CompressedInputStream(new EncryptedInputStream(is), decompressor);
    }
}

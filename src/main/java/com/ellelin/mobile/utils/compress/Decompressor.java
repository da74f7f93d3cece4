/*
 * Streaming decompression: feed input, drain output until finished, then destroy; decompress may
 * throw IOException.
 */
package com.ellelin.mobile.utils.compress;

import java.io.IOException;

public interface Decompressor {
    void setInput(byte[] b, int off, int len);

    boolean needsInput();

    boolean finished();

    int decompress(byte[] b, int off, int len) throws IOException;

    void destroy();
}

/*
 * Streaming compression: feed input, finish, drain the compressed output, then destroy.
 */
package com.ellelin.mobile.utils.compress;

public interface Compressor {
    void setInput(byte[] b, int off, int len);

    boolean needsInput();

    void finish();

    boolean finished();

    int compress(byte[] b, int off, int len);

    void destroy();
}

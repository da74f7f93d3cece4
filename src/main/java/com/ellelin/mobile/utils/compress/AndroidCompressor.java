/*
 * Adapts java.util.zip.Deflater to the Compressor interface and forwards every call unchanged. The
 * usual order is setInput while needsInput holds, then finish, then compress until finished, then
 * destroy, which ends the Deflater for good.
 */
package com.ellelin.mobile.utils.compress;

import java.util.zip.Deflater;

public class AndroidCompressor implements Compressor {
    private final Deflater deflater;

    public AndroidCompressor(Deflater deflater) {
        this.deflater = deflater;
    }

    @Override
    public void setInput(byte[] b, int off, int len) {
        deflater.setInput(b, off, len);
    }

    @Override
    public boolean needsInput() {
        return deflater.needsInput();
    }

    @Override
    public void finish() {
        deflater.finish();
    }

    @Override
    public boolean finished() {
        return deflater.finished();
    }

    @Override
    public int compress(byte[] b, int off, int len) {
        return deflater.deflate(b, off, len);
    }

    @Override
    public void destroy() {
        deflater.end();
    }
}

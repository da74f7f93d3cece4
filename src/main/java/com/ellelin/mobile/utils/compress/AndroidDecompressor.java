/*
 * Adapts java.util.zip.Inflater to the Decompressor interface and forwards each call. Callers feed
 * input while needsInput is true and call decompress until finished; destroy ends the Inflater.
 */
package com.ellelin.mobile.utils.compress;

import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class AndroidDecompressor implements Decompressor {
    private final Inflater inflater;

    public AndroidDecompressor(Inflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public void setInput(byte[] b, int off, int len) {
        inflater.setInput(b, off, len);
    }

    @Override
    public boolean needsInput() {
        return inflater.needsInput();
    }

    @Override
    public boolean finished() {
        return inflater.finished();
    }

    @Override
    public int decompress(byte[] b, int off, int len) throws IOException {
        try {
            return inflater.inflate(b, off, len);
        } catch (DataFormatException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void destroy() {
        inflater.end();
    }
}

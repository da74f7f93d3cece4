/*
 * Feeds written bytes to a Compressor and copies its output through a 1024-byte buffer to the
 * wrapped stream. finish, which close calls, drains the final output.
 */
package com.ellelin.mobile.utils.compress;

import java.io.IOException;
import java.io.OutputStream;

public class CompressedOutputStream extends OutputStream {

    private final OutputStream stream;

    private byte[] buf = new byte[1024];

    private final Compressor compressor;
    private byte[] singleByteBuf;

    public CompressedOutputStream(OutputStream stream, Compressor compressor) {
        this.stream = stream;
        this.compressor = compressor;
    }

    @Override
    public void write(int b) throws IOException {
        if (singleByteBuf == null) {
            singleByteBuf = new byte[1];
        }
        singleByteBuf[0] = (byte) (b & 0xff);
        write(singleByteBuf, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return;
        }
        compressor.setInput(b, off, len);
        // Keeps draining output until the compressor reports it needs more input.
        while (!compressor.needsInput()) {
            compress();
        }
    }

    public void finish() throws IOException {
        // The finished check lets repeated finish or close calls skip the final drain.
        if (!compressor.finished()) {
            compressor.finish();
            while (!compressor.finished()) {
                compress();
            }
        }
    }

    private void compress() throws IOException {
        int n = compressor.compress(buf, 0, buf.length);
        if (n > 0) {
            stream.write(buf, 0, n);
        }
    }

    public void close() throws IOException {
        try {
            finish();
        } finally {
            compressor.destroy();
            stream.close();
        }
    }

    @Override
    public void flush() throws IOException {
        // Never calls compress, so no further output is taken from the compressor; only the
        // wrapped stream is flushed.
        stream.flush();
    }
}

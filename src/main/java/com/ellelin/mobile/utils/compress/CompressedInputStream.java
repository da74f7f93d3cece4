/*
 * Presents a Decompressor's output as an InputStream. A read pulls chunks of up to 1024 bytes from
 * the wrapped stream whenever the decompressor needs input, and returns as soon as any bytes are
 * produced. The end comes when the decompressor reports finished, not when the wrapped stream
 * ends. If the wrapped stream runs out first, the read throws EOFException.
 */
package com.ellelin.mobile.utils.compress;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class CompressedInputStream extends InputStream {

    private final InputStream stream;

    private final Decompressor decompressor;

    private byte[] buf = new byte[1024];
    private byte[] singleByteBuf;
    private byte[] skipBuf;

    private boolean isEof;

    public CompressedInputStream(InputStream stream, Decompressor decompressor) {
        this.stream = stream;
        this.decompressor = decompressor;
    }

    private void fill() throws IOException {
        int n = stream.read(buf, 0, buf.length);
        if (n < 0) {
            throw new EOFException();
        }
        decompressor.setInput(buf, 0, n);
    }

    @Override
    public int read() throws IOException {
        if (singleByteBuf == null) {
            singleByteBuf = new byte[1];
        }
        // Masks to 0..255 so that a data byte of 0xFF is not mistaken for the -1 end marker.
        return read(singleByteBuf, 0, 1) < 0 ? -1 : singleByteBuf[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        while (!decompressor.finished()) {
            if (decompressor.needsInput()) {
                fill();
            }
            int n = decompressor.decompress(b, off, len);
            // A zero result loops again, fetching input when needed, instead of returning 0 to the
            // caller.
            if (n != 0) {
                return n;
            }
        }
        isEof = true;
        return -1;
    }

    @Override
    public long skip(long n) throws IOException {
        if (n < 0) {
            throw new IOException();
        }
        // Caps at Integer.MAX_VALUE and reads in chunks of up to 512. For example, skip(1200)
        // reads 512, 512, then 176, and stops early at the end of the stream.
        int remaining = (int) Math.min(n, Integer.MAX_VALUE);
        int totalRead = 0;
        if (skipBuf == null) {
            skipBuf = new byte[512];
        }
        while (totalRead < remaining) {
            int toSkip = remaining - totalRead;
            if (toSkip > skipBuf.length) {
                toSkip = skipBuf.length;
            }
            int read = read(skipBuf, 0, toSkip);
            if (read < 0) {
                isEof = true;
                break;
            }
            totalRead += read;
        }
        return totalRead;
    }

    @Override
    public void close() throws IOException {
        stream.close();
        decompressor.destroy();
    }

    @Override
    public int available() {
        // Only signals whether the end has been seen, 1 before and 0 after; it is never a real
        // byte count.
        return isEof ? 0 : 1;
    }
}

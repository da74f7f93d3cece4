/*
 * Writes a byte array to the named file with the given private-memory and encryption flags, and
 * turns any failure into a server warning instead of throwing.
 */
package com.ellelin.mobile.android;

final class WriteFileTask implements Runnable {

    WriteFileTask(String name, byte[] bytes, boolean privateMemory, boolean encrypted) {
        this.name = name;
        this.bytes = bytes;
        this.privateMemory = privateMemory;
        this.encrypted = encrypted;
    }

    @Override
    public void run() {
        try {
            NativeApp.writeFully(this.name, this.bytes, this.privateMemory, this.encrypted);
        } catch (Exception e) {
            // The warning text is the file name, a comma, then the exception message.
            NativeApp.serverLogWarning("io_error:write", this.name + ", " + e.getMessage());
        }

    }

    final String name;
    final byte[] bytes;
    final boolean privateMemory;
    final boolean encrypted;
}

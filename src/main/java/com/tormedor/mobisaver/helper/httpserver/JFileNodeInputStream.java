/*
 * Streams a JFileNode's bytes as a sequential InputStream by calling
 * DataRecoveryCaller.ReadFile2Mem at a tracked offset each time data is asked for. The offset
 * starts at zero, moves forward with read and skip, and goes back to zero on reset, and node.size
 * bounds every read. MediaHttpServer uses this stream to send response bodies.
 */
package com.tormedor.mobisaver.helper.httpserver;

import com.tormedor.mobisaver.DataRecoveryCaller;
import com.tormedor.mobisaver.JFileNode;

import java.io.InputStream;

public class JFileNodeInputStream extends InputStream {
    /**
     * Offset of the next byte within the node; read, skip, available and reset all work from this
     * one field.
     */
    private int position = 0;
    private final JFileNode node;

    public JFileNodeInputStream(JFileNode node) {
        this.node = node;
    }

    @Override
    public int read() {
        if (position >= node.size) {
            return -1;
        }

        byte[] buffer = new byte[1];
        // position++ passes the current offset and then moves past it, so each call fetches
        // exactly one byte.
        DataRecoveryCaller.ReadFile2Mem(node, buffer, position++, 1);

        // The mask maps bytes to 0..255, so a stored 0xFF comes back as 255 and is not taken as
        // the -1 end-of-stream value.
        return buffer[0] & 0xff;
    }

    @Override
    public int read(
            byte[] buffer, int byteOffset, int byteCount) {
        if (buffer == null) {
            throw new NullPointerException();
        } else if (byteOffset < 0 || byteCount < 0 || byteCount > buffer.length - byteOffset) {
            throw new IndexOutOfBoundsException();
        }

        if (position >= node.size) {
            return -1;
        }
        if (byteCount == 0) {
            return 0;
        }

        long left = node.size - position;
        // Clamps the request to the bytes left: with size 100, position 90 and byteCount 64, only
        // 10 bytes are read.
        int trueCount = (int) (byteCount > left ? left : byteCount);
        int bytesRead = 0;
        if (trueCount > 0) {
            // Reads into a fresh array and then copies it to byteOffset in the caller's buffer.
            byte[] b = new byte[trueCount];
            DataRecoveryCaller.ReadFile2Mem(node, b, position, trueCount);
            System.arraycopy(b, 0, buffer, byteOffset, trueCount);
            position += trueCount;
            bytesRead = trueCount;
        }
        return bytesRead;
    }

    @Override
    public long skip(long byteCount) {
        long left = node.size - position;
        // A negative count skips nothing, and a count past the end stops at the end: with 10 bytes
        // left, skip(50) returns 10.
        long trueCount = (byteCount < left ? (byteCount < 0 ? 0 : byteCount) : left);
        position += trueCount;
        return trueCount;
    }

    @Override
    public int available() {
        // Bytes still unread; after skip(start) this is size minus start, which the server uses as
        // the response length.
        return (int) (node.size - position);
    }

    @Override
    public synchronized void reset() {
        position = 0;
    }

}

/*
 * Keeps one TCP connection to the terminal: connect opens it after dropping any previous one,
 * write sends raw bytes, readAll returns the next STX...ETX frame, and close releases it. The
 * socket and its two streams are shared fields that are set and cleared together, and write and
 * readAll do nothing unless isConnected holds.
 */
package com.altania.e1.Pagamento.Brigde;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One TCP connection to the terminal. Messages both ways are framed as STX (0x02), payload, ETX
 * (0x03); readAll returns one payload without its frame bytes.
 */
class TcpSocket {
    private static final String TAG = "TcpSocket";
    private static final int CONNECT_TIMEOUT_MS = 5000;
    static final int STX = 2;
    static final int ETX = 3;

    private Socket socket;
    private InputStream in;
    private OutputStream out;

    boolean connect(String ip, int port) {
        // Closing first keeps a reconnect from leaving the old socket open.
        close();
        try {
            socket = new Socket();
            // After connecting, one buffered input stream is kept for the socket's life, so bytes
            // read ahead past an ETX stay available to the next readAll.
            socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
            in = new BufferedInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.toString());
            return false;
        }
    }

    boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    /**
     * Returns the number of bytes written: the whole array, or 0 on failure.
     */
    int write(byte[] data) {
        if (!isConnected()) {
            return 0;
        }
        try {
            out.write(data);
            out.flush();
            return data.length;
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.toString());
            return 0;
        }
    }

    /**
     * Reads one framed reply. Bytes before STX are skipped. Without useTimeout the read waits until
     * the frame ends or the peer closes; with it, at most timeoutMs between bytes. Returns null on
     * timeout, error or a connection closed before ETX.
     */
    byte[] readAll(boolean useTimeout, int timeoutMs) {
        if (!isConnected()) {
            return null;
        }
        try {
            // A socket timeout of 0 would mean wait forever, so a requested 0 or negative becomes
            // 1 ms; an expired wait throws and ends as null.
            socket.setSoTimeout(useTimeout ? Math.max(timeoutMs, 1) : 0);
            int b;
            do {
                b = in.read();
                if (b < 0) {
                    return null;
                }
            } while (b != STX);
            // STX bytes inside the payload are kept; STX directly followed by ETX yields an empty
            // array, not null.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            while ((b = in.read()) != ETX) {
                if (b < 0) {
                    return null;
                }
                buffer.write(b);
            }
            return buffer.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.toString());
            return null;
        }
    }

    void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
                Log.e(TAG, "Error: " + e.toString());
            }
        }
        // Cleared even when close threw, so isConnected turns false and a repeated close is
        // harmless.
        socket = null;
        in = null;
        out = null;
    }
}

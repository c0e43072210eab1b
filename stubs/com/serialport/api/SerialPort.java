/*
 * Stand-in for the native serial port (a UART device file such as /dev/ttyS3, opened by JNI at a
 * baud rate and flow control). There is no UART here: the bytes the host sends are appended to the
 * device file itself, and the bytes the device answers are read from the file "<device>.in", which
 * a run (or a test) appends to. As on a real line, what was fed before the port opened is not seen.
 */
package com.serialport.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SerialPort {

    private final File mDevice;
    private final int mBaudRate;
    private final int mFlowControl;
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    public SerialPort(File device, int baudRate, int flowControl) {
        // baudRate and flowControl are only stored and never used in this stub, which always opens
        // plain files; the native port sets the line to that speed and flow control when it opens.
        mDevice = device;
        mBaudRate = baudRate;
        mFlowControl = flowControl;
    }

    public boolean openSerialPort() {
        try {
            mFileOutputStream = new FileOutputStream(mDevice, true);
            File answers = new File(mDevice.getPath() + ".in");
            answers.createNewFile();
            mFileInputStream = new FileInputStream(answers);
            tcflush();
            return true;
        } catch (IOException e) {
            closeSerialPort();
            return false;
        }
    }

    public void closeSerialPort() {
        try {
            if (mFileInputStream != null) {
                mFileInputStream.close();
            }
            if (mFileOutputStream != null) {
                mFileOutputStream.close();
            }
        } catch (IOException ignored) {
        }
        mFileInputStream = null;
        mFileOutputStream = null;
    }

    public FileInputStream getFileInputStream() {
        return mFileInputStream;
    }

    /**
     * Reads what the device has sent, up to size bytes; -1 when the port is closed.
     */
    public int read(byte[] buffer, int size) {
        try {
            return mFileInputStream == null ? -1 : mFileInputStream.read(buffer, 0, size);
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Sends size bytes of buffer; returns the count sent, -1 when the port is closed or fails.
     */
    public int write(byte[] buffer, int size) {
        try {
            if (mFileOutputStream == null) {
                return -1;
            }
            mFileOutputStream.write(buffer, 0, size);
            return size;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Discards what the device sent and nobody read.
     */
    public void tcflush() throws IOException {
        int available;
        while (mFileInputStream != null && (available = mFileInputStream.available()) > 0) {
            mFileInputStream.read(new byte[available]);
        }
    }
}

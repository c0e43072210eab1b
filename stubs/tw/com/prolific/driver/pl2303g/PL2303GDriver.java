/*
 * Stand-in for the PL2303G USB-to-serial adapter driver (the vendor's Android USB host library).
 * There is no USB here: the adapter counts as plugged in while the file "pl2303g" exists in the
 * app's files directory (Context.getFilesDir()); the bytes sent over it are appended to that file,
 * and the bytes the device on the other end answers are read from "pl2303g.in" beside it, which a
 * run (or a test) appends to. What was fed before the line was set up is not seen. The USB host
 * support is the system feature android.hardware.usb.host.
 */
package tw.com.prolific.driver.pl2303g;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Emulates the driver's call order: enumerate must find the adapter file before any permission or
 * chip check passes, and InitByBaudRate then opens the answer file for reading and the adapter
 * file for appending. Only after that do setup, write and read stop returning -1. Rate, data
 * format and flow control are stored or ignored and never change the bytes moved. end closes both
 * streams and clears the connected flag, so enumerate must succeed again before the line is
 * reopened.
 */
public class PL2303GDriver {

    public enum BaudRate {
        B2400, B4800, B9600, B19200, B38400, B57600, B115200, B230400, B460800, B614400, B921600,
        B1228800, B2457600, B3000000, B6000000, B12000000
    }

    public enum DataBits {D8}

    public enum Parity {NONE}

    public enum StopBits {S1}

    public enum FlowControl {OFF, RTSCTS, RFRCTS, DTRDSR, RTSCTSDTRDSR, XONXOFF}

    private final UsbManager mUsbManager;
    private final Context mContext;
    private final File mAdapter;
    private final File mAnswers;
    private boolean mConnected;
    private FileOutputStream mOut;
    private FileInputStream mIn;
    private BaudRate mBaudRate;
    private FlowControl mFlowControl;
    private int mReadTimeout = 100;

    public PL2303GDriver(UsbManager usbManager, Context context, String appName) {
        mUsbManager = usbManager;
        mContext = context;
        mAdapter = new File(context.getFilesDir(), "pl2303g");
        mAnswers = new File(context.getFilesDir(), "pl2303g.in");
    }

    public boolean PL2303USBFeatureSupported() {
        return mUsbManager != null
                && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
    }

    /**
     * Looks for the adapter; true when it is plugged in.
     */
    public boolean enumerate() {
        mConnected = mAdapter.isFile();
        return mConnected;
    }

    public boolean isConnected() {
        return mConnected && mAdapter.isFile();
    }

    public boolean PL2303Device_IsHasPermission() {
        return isConnected() && mAdapter.canWrite();
    }

    public boolean PL2303Device_IsSupportChip() {
        return isConnected();
    }

    /**
     * Opens the line at the given rate; false when the adapter or its answer file can't be opened.
     */
    public boolean InitByBaudRate(BaudRate baudRate, int timeoutMs) {
        if (!PL2303Device_IsHasPermission()) {
            return false;
        }
        try {
            mAnswers.createNewFile();
            mIn = new FileInputStream(mAnswers);
            int available;
            while ((available = mIn.available()) > 0) {
                mIn.read(new byte[available]);
            }
            mOut = new FileOutputStream(mAdapter, true);
        } catch (IOException e) {
            closeLine();
            return false;
        }
        mBaudRate = baudRate;
        return true;
    }

    /**
     * Sets the line; 0 when done, -1 when the line is not open.
     */
    public int setup(BaudRate baudRate, DataBits dataBits, StopBits stopBits, Parity parity,
                     FlowControl flowControl) throws IOException {
        if (mOut == null) {
            return -1;
        }
        mBaudRate = baudRate;
        mFlowControl = flowControl;
        return 0;
    }

    public void PL2303Device_SetCommTimeouts(int readTimeoutMs) {
        mReadTimeout = readTimeoutMs;
    }

    /**
     * Sends length bytes of buffer; returns the count sent, or -1.
     */
    public int write(byte[] buffer, int length) {
        if (mOut == null || !isConnected()) {
            return -1;
        }
        try {
            mOut.write(buffer, 0, length);
            return length;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Waits up to the read timeout for answer bytes and returns how many were read into buffer
     * (0 when none came), or -1 when the line is not open.
     */
    public int read(byte[] buffer) {
        if (mIn == null || !isConnected()) {
            return -1;
        }
        try {
            long end = System.currentTimeMillis() + mReadTimeout;
            int available;
            while ((available = mIn.available()) == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
            return available == 0 ? 0 : mIn.read(buffer, 0, Math.min(available, buffer.length));
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            return 0;
        }
    }

    public void end() {
        closeLine();
        mConnected = false;
    }

    private void closeLine() {
        try {
            if (mIn != null) {
                mIn.close();
            }
            if (mOut != null) {
                mOut.close();
            }
        } catch (IOException ignored) {
        }
        mIn = null;
        mOut = null;
    }
}

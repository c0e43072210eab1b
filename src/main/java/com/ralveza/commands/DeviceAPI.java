/*
 * Sends and receives bytes on the display's port through a PL2303gAPI when serialPort is "USB", or
 * otherwise through a SerialAPI on a device file. Every public method calls openPort first.
 * openPort reuses the open port while serialPort and baudRate match mOpenedPort and
 * mOpenedBaudRate, and reopens it otherwise. At most one driver field is non-null, and each method
 * takes the USB path when mPL2303gAPI is set.
 */
package com.ralveza.commands;

import android.content.Context;
import android.hardware.usb.UsbManager;

import com.ralveza.io.PL2303gAPI;
import com.ralveza.io.SerialAPI;
import com.ralveza.utils.LogUtils;

import java.io.File;
import java.util.Arrays;

/**
 * Base of the display commands: the port the display hangs on. serialPort "USB" is the PL2303
 * USB adapter, any other value the path of a serial device; baudRate is the line rate the display
 * is set to. The named port is opened on first use, and again when serialPort or baudRate change.
 */
public class DeviceAPI {

    private static final String TAG = "DeviceAPI";

    public String serialPort;
    public int baudRate = 9600;

    private final Context mContext;
    private SerialAPI mSerialAPI;
    private PL2303gAPI mPL2303gAPI;
    private String mOpenedPort;
    private int mOpenedBaudRate;

    public DeviceAPI(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Opens the port serialPort names at baudRate, closing one opened under other settings.
     */
    private boolean openPort() {
        if (serialPort == null) {
            return false;
        }
        // Example: after a write on /dev/ttyS1 at 9600, a second write with the same settings
        // returns here. Setting baudRate to 115200 makes the next call reopen the port.
        if (serialPort.equals(mOpenedPort) && baudRate == mOpenedBaudRate) {
            return true;
        }
        closePort();
        if ("USB".equals(serialPort)) {
            UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
            PL2303gAPI usb = new PL2303gAPI(usbManager, mContext, mContext.getPackageName());
            if (usb.openUsbSerial(baudRate, 0) != 0) {
                // A failed USB open is closed again before giving up, and the field stays null, so
                // the next call retries from scratch.
                usb.closeUsbSerial();
                LogUtils.e(TAG, "USB open failed");
                return false;
            }
            mPL2303gAPI = usb;
        } else {
            SerialAPI serial = new SerialAPI(new File(serialPort), baudRate, 0);
            if (serial.openDevice() != 0) {
                LogUtils.e(TAG, serialPort + " open failed");
                return false;
            }
            mSerialAPI = serial;
        }
        mOpenedPort = serialPort;
        mOpenedBaudRate = baudRate;
        return true;
    }

    private void closePort() {
        if (mSerialAPI != null) {
            mSerialAPI.closeDevice();
            mSerialAPI = null;
        }
        if (mPL2303gAPI != null) {
            mPL2303gAPI.closeUsbSerial();
            mPL2303gAPI = null;
        }
        mOpenedPort = null;
    }

    /**
     * Sends size bytes of buf from off. Returns 0 when all were written, a negative value
     * otherwise.
     */
    public int write(byte[] buf, int off, int size, int timeoutMs) {
        if (!openPort()) {
            return -1;
        }
        if (mPL2303gAPI != null) {
            // The USB driver takes a whole array, so only a partial range is copied out. timeoutMs
            // is not used on this path.
            byte[] data = (off == 0 && size == buf.length) ? buf : Arrays.copyOfRange(buf, off, off + size);
            return mPL2303gAPI.writeDataToSerial(data);
        }
        // The third argument is the end index off + size, not a count. Anything short of size
        // bytes counts as failure.
        int written = mSerialAPI.writeBuffer(buf, off, off + size, timeoutMs);
        return written == size ? 0 : -1;
    }

    /**
     * Reads up to size bytes into buf from off within timeoutMs, stopping early after the byte ch
     * when stopOnChar is set. Returns the count read, or a negative value when nothing came.
     */
    public int read(byte[] buf, int off, int size, int timeoutMs, boolean stopOnChar, byte ch) {
        if (!openPort()) {
            return -1;
        }
        if (mPL2303gAPI != null) {
            return mPL2303gAPI.readDataFromSerial(buf, off, size, timeoutMs, stopOnChar, ch);
        }
        long end = System.currentTimeMillis() + timeoutMs;
        byte[] part = new byte[size];
        int total = 0;
        int len = -1;
        do {
            // Each pass asks only for the bytes still missing, within the time left, and then
            // appends them at off + total.
            len = mSerialAPI.readBuffer(part, 0, size - total, (int) Math.max(0, end - System.currentTimeMillis()));
            if (len > 0) {
                System.arraycopy(part, 0, buf, off + total, len);
                total += len;
                if (stopOnChar && buf[off + total - 1] == ch) {
                    break;
                }
            } else if (len < -1) {
                break;
            } else {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    break;
                }
            }
        } while (total < size && System.currentTimeMillis() < end);
        // Partial reads still count: 3 bytes and then 2 bytes give 5. The last driver code is
        // returned only when nothing came.
        return total > 0 ? total : len;
    }

    /**
     * Drops what the display sent and nobody read.
     */
    public void clearbuffer() {
        if (!openPort()) {
            return;
        }
        if (mPL2303gAPI != null) {
            mPL2303gAPI.clear();
        } else {
            mSerialAPI.clear();
        }
    }

    /**
     * Moves the open port to another rate, leaving baudRate (the display's configured rate) as it
     * is. Returns 0 on success.
     */
    public int setBaudrate(int baud) {
        if (!openPort()) {
            return -1;
        }
        if (mPL2303gAPI != null) {
            return mPL2303gAPI.setBaudRate(baud);
        }
        // The serial driver is reopened at baud while mOpenedBaudRate keeps baudRate, so openPort
        // still sees a match and leaves the port at baud.
        mSerialAPI.closeDevice();
        mSerialAPI = new SerialAPI(new File(serialPort), baud, 0);
        int rc = mSerialAPI.openDevice();
        if (rc != 0) {
            mSerialAPI = null;
            mOpenedPort = null;
        }
        return rc;
    }
}

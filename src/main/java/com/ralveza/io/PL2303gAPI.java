/*
 * Wraps a PL2303G USB serial driver behind integer-result calls to open, configure, write, read
 * and clear the line. The constructor builds the driver and sets it to null when USB host mode is
 * unsupported; every later method checks for that null first. openUsbSerial must succeed before
 * isOpen reports true. setBaudRate and openUsbSerial share the stored line settings, so a flow
 * control chosen at open time is applied by a later setBaudRate. closeUsbSerial ends the driver
 * and sets it to null, so afterwards open, write and read on the same instance return -1.
 */
package com.ralveza.io;

import android.content.Context;
import android.hardware.usb.UsbManager;

import com.ralveza.utils.ByteUtils;
import com.ralveza.utils.LogUtils;

import java.io.IOException;

import tw.com.prolific.driver.pl2303g.PL2303GDriver;

public class PL2303gAPI {

    private static final String TAG = "PL2303gAPI";
    /**
     * Null when USB host mode is unsupported or after closeUsbSerial; every public method tests
     * this before touching the driver.
     */
    PL2303GDriver mSerial;
    /**
     * Set true only at the end of a successful openUsbSerial and false by closeUsbSerial; clear()
     * needs it before it will drain input.
     */
    private boolean isOpened;
    /**
     * Line settings default to 9600 baud, 8 data bits, no parity, 1 stop bit and no flow control,
     * and persist across calls.
     */
    private PL2303GDriver.BaudRate mBaudrate = PL2303GDriver.BaudRate.B9600;
    private PL2303GDriver.DataBits mDataBits = PL2303GDriver.DataBits.D8;
    private PL2303GDriver.Parity mParity = PL2303GDriver.Parity.NONE;
    private PL2303GDriver.StopBits mStopBits = PL2303GDriver.StopBits.S1;
    private PL2303GDriver.FlowControl mFlowControl = PL2303GDriver.FlowControl.OFF;


    /**
     * A failed enumerate is only logged, so the object is still built and open calls can fail
     * later with -1 when nothing is connected.
     */
    public PL2303gAPI(UsbManager usbManager, Context mContext, String sAppName) {

        mSerial = new PL2303GDriver(usbManager, mContext, sAppName);

        if (!mSerial.PL2303USBFeatureSupported()) {
            LogUtils.d(TAG, "No Support USB host API");
            mSerial = null;
        }

        // The null test short-circuits so enumerate is not called on a driver that was dropped
        // above.
        if (mSerial != null && !mSerial.enumerate()) {
            LogUtils.d(TAG, "no more devices found");
        }
    }

    /**
     * USB是否串口打开
     */
    public Boolean isOpen() {

        // With no driver this logs and returns false, whatever isOpened holds.
        if (null != mSerial)
            return isOpened;
        else {

            LogUtils.i(TAG, "PL2303 is not opened");
            return false;
        }
    }

    /**
     * Applies the baud rate together with the stored data bits, stop bits, parity and flow
     * control. Returns the result of setup, or -1 when there is no driver or setup throws
     * IOException.
     */
    public int setBaudRate(int baudRate) {


        int res = -1;

        // Only the listed rates map to driver constants; any other value, such as 14400, falls
        // back to B9600. The choice is stored before the driver check, so it is kept even when
        // this call returns -1.
        switch (baudRate) {
            case 2400:
                mBaudrate = PL2303GDriver.BaudRate.B2400;
                break;
            case 4800:
                mBaudrate = PL2303GDriver.BaudRate.B4800;
                break;
            case 9600:
                mBaudrate = PL2303GDriver.BaudRate.B9600;
                break;
            case 19200:
                mBaudrate = PL2303GDriver.BaudRate.B19200;
                break;
            case 38400:
                mBaudrate = PL2303GDriver.BaudRate.B38400;
                break;
            case 57600:
                mBaudrate = PL2303GDriver.BaudRate.B57600;
                break;
            case 115200:
                mBaudrate = PL2303GDriver.BaudRate.B115200;
                break;
            case 230400:
                mBaudrate = PL2303GDriver.BaudRate.B230400;
                break;
            case 460800:
                mBaudrate = PL2303GDriver.BaudRate.B460800;
                break;
            case 614400:
                mBaudrate = PL2303GDriver.BaudRate.B614400;
                break;
            case 921600:
                mBaudrate = PL2303GDriver.BaudRate.B921600;
                break;
            case 1228800:
                mBaudrate = PL2303GDriver.BaudRate.B1228800;
                break;
            case 2457600:
                mBaudrate = PL2303GDriver.BaudRate.B2457600;
                break;
            case 3000000:
                mBaudrate = PL2303GDriver.BaudRate.B3000000;
                break;
            case 6000000:
                mBaudrate = PL2303GDriver.BaudRate.B6000000;
                break;
            case 12000000:
                mBaudrate = PL2303GDriver.BaudRate.B12000000;
                break;
            default:
                mBaudrate = PL2303GDriver.BaudRate.B9600;
                break;

        }

        // The null check comes after the switch so the stored rate is updated for a later open
        // even without a driver.
        if (mSerial == null) {
            return -1;
        }
        try {
            // Passes all five stored settings at once, so flow control picked in openUsbSerial
            // takes effect here.
            res = mSerial.setup(mBaudrate, mDataBits, mStopBits, mParity, mFlowControl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Returns 0 when opened, -1 when there is no driver, no connected device or the line fails to
     * open, -2 when permission is missing and -3 when the chip is not supported.
     */
    public int openUsbSerial(int baudRate, int flowControl) {

        LogUtils.d(TAG, "Enter openUsbSerial");

        if (mSerial == null) {

            LogUtils.d(TAG, "No mSerial");
            return -1;
        }

        // Opening is only attempted while the driver reports a connected device; otherwise -1 is
        // returned at the end.
        boolean isConnected = mSerial.isConnected();
        if (isConnected) {

            LogUtils.d(TAG, "openUsbSerial : isConnected ");
            // Same rate mapping as setBaudRate, with unlisted rates falling back to B9600.
            switch (baudRate) {
                case 2400:
                    mBaudrate = PL2303GDriver.BaudRate.B2400;
                    break;
                case 4800:
                    mBaudrate = PL2303GDriver.BaudRate.B4800;
                    break;
                case 9600:
                    mBaudrate = PL2303GDriver.BaudRate.B9600;
                    break;
                case 19200:
                    mBaudrate = PL2303GDriver.BaudRate.B19200;
                    break;
                case 38400:
                    mBaudrate = PL2303GDriver.BaudRate.B38400;
                    break;
                case 57600:
                    mBaudrate = PL2303GDriver.BaudRate.B57600;
                    break;
                case 115200:
                    mBaudrate = PL2303GDriver.BaudRate.B115200;
                    break;
                case 230400:
                    mBaudrate = PL2303GDriver.BaudRate.B230400;
                    break;
                case 460800:
                    mBaudrate = PL2303GDriver.BaudRate.B460800;
                    break;
                case 614400:
                    mBaudrate = PL2303GDriver.BaudRate.B614400;
                    break;
                case 921600:
                    mBaudrate = PL2303GDriver.BaudRate.B921600;
                    break;
                case 1228800:
                    mBaudrate = PL2303GDriver.BaudRate.B1228800;
                    break;
                case 2457600:
                    mBaudrate = PL2303GDriver.BaudRate.B2457600;
                    break;
                case 3000000:
                    mBaudrate = PL2303GDriver.BaudRate.B3000000;
                    break;
                case 6000000:
                    mBaudrate = PL2303GDriver.BaudRate.B6000000;
                    break;
                case 12000000:
                    mBaudrate = PL2303GDriver.BaudRate.B12000000;
                    break;
                default:
                    mBaudrate = PL2303GDriver.BaudRate.B9600;
                    break;

            }

            // Codes 0 to 5 select a flow control mode; any other code leaves the previous
            // mFlowControl unchanged, for example 7 keeps OFF from the default.
            switch (flowControl) {
                case 0:
                    mFlowControl = PL2303GDriver.FlowControl.OFF;
                    break;
                case 1:
                    mFlowControl = PL2303GDriver.FlowControl.RTSCTS;
                    break;
                case 2:
                    mFlowControl = PL2303GDriver.FlowControl.RFRCTS;
                    break;
                case 3:
                    mFlowControl = PL2303GDriver.FlowControl.DTRDSR;
                    break;
                case 4:
                    mFlowControl = PL2303GDriver.FlowControl.RTSCTSDTRDSR;
                    break;
                case 5:
                    mFlowControl = PL2303GDriver.FlowControl.XONXOFF;
                    break;
                default:
                    break;

            }
            LogUtils.d(TAG, "baudRate:" + baudRate);

            // Only the baud rate is given to the driver here; the stored flow control, parity,
            // data and stop bits reach it only through setBaudRate's setup call.
            if (!mSerial.InitByBaudRate(mBaudrate, 700)) {
                // After a failed init, the cause is narrowed in order: missing permission gives
                // -2, an unsupported chip gives -3 and anything else gives -1.
                if (!mSerial.PL2303Device_IsHasPermission()) {

                    LogUtils.d(TAG, "cannot open, maybe no permission");
                    return -2;
                }

                // Permission is known to be held at this point, so only the chip check decides
                // between -3 and -1.
                if (mSerial.PL2303Device_IsHasPermission() && (!mSerial.PL2303Device_IsSupportChip())) {

                    LogUtils.d(TAG, "cannot open, maybe this chip has no support, please use PL2303G chip.");
                    return -3;
                }
                return -1;
            } else {

                LogUtils.d(TAG, "connected : OK");
                LogUtils.d(TAG, "Exit  openUsbSerial");
            }

        } else {

            LogUtils.d(TAG, "connected failed, Please plug in PL2303 cable again!");
            return -1;
        }

        // Reached only when init succeeded; every failure path returned earlier, leaving isOpened
        // unchanged.
        isOpened = true;
        return 0;
    }


    /**
     * Always returns 0, even with no driver; once the driver is dropped this instance cannot be
     * reopened.
     */
    public int closeUsbSerial() {

        if (null != mSerial) {
            mSerial.end();
            mSerial = null;
        }
        isOpened = false;
        LogUtils.i(TAG, "USB is closed");
        return 0;
    }

    /**
     * Returns -1 with no driver, -2 when not connected, -3 when the driver write returns a
     * negative value, else 0; a short write still returns 0.
     */
    public int writeDataToSerial(byte[] writeBuffer) {

        LogUtils.d(TAG, "Enter writeDataToSerial");
        if (mSerial == null) {
            return -1;
        }
        boolean isConnected = mSerial.isConnected();
        if (!isConnected) {
            return -2;
        }

        // writeBuffer must not be null, since its length is read here before the write.
        LogUtils.d(TAG, "PL2303Driver Write 2(" + writeBuffer.length + ") : " + ByteUtils.bytesToHexString(writeBuffer));

        int res = mSerial.write(writeBuffer, writeBuffer.length);
        if (res < 0) {
            LogUtils.d(TAG, "setup2: fail to controlTransfer: " + res);
            return -3;
        }

        LogUtils.d(TAG, "Leave writeDataToSerial");
        return 0;
    }

    /**
     * Collects chunks into readBuffer, from offsetSize on, until readSize bytes have arrived, or
     * until a chunk ends with endChar when isCheckChar is set, or until waitTime ms pass. A
     * timeout returns -2, the same code as not connected, and bytes already copied stay in
     * readBuffer.
     */
    public int readDataFromSerial(byte[] readBuffer, int offsetSize, int readSize, int waitTime, boolean isCheckChar, byte endChar) {

        LogUtils.d(TAG, "Enter readDataFromSerial");
        if (mSerial == null) {
            return -1;
        }
        boolean isConnected = mSerial.isConnected();
        if (!isConnected) {
            return -2;
        }

        // The driver's comm timeout is set to 100 before polling, separate from the overall
        // waitTime deadline below.
        mSerial.PL2303Device_SetCommTimeouts(100);
        // Each driver read lands in this scratch array from index 0 and is then copied into
        // readBuffer after the bytes already received.
        byte[] buffer = new byte[readBuffer.length];
        int iTotal = 0;
        int len = 0;
        // Stays true unless the size or end-character test ends the loop, so any other exit is
        // reported as a timeout.
        boolean timeIsOut = true;
        long startTime = System.currentTimeMillis();

        do {
            // The deadline is tested before the size test, so waitTime 0 returns -2 at once even
            // when readSize is 0.
            if (System.currentTimeMillis() - startTime >= waitTime) {
                break;
            }
            // With a positive waitTime and readSize of 0 or less, this exits on the first pass and
            // the method returns 0.
            if (iTotal >= readSize) {
                timeIsOut = false;
                break;
            }
            // Stop when the last chunk read ends with the expected character
            if (isCheckChar && len > 0) {

                // len holds the previous chunk's length after clamping, so this tests the last
                // byte actually copied, not the last byte of all data.
                if (buffer[len - 1] == endChar) {
                    timeIsOut = false;
                    break;
                }

            }

            // Each call overwrites buffer from index 0; bytes from earlier chunks survive only in
            // readBuffer.
            len = mSerial.read(buffer);

            // Clamps the chunk so the copy never runs past readBuffer. For example, with a length
            // of 64, offsetSize 0, iTotal 60 and a chunk of 10, only 4 bytes are copied.
            if (len > readBuffer.length - offsetSize - iTotal) {
                len = readBuffer.length - offsetSize - iTotal;
            }

            // Chunk byte j goes to readBuffer[offsetSize + iTotal + j]; for offsetSize 2, iTotal 5
            // and len 3 that fills indices 7, 8 and 9.
            if (len > 0) {
                for (int i = iTotal; i < iTotal + len; i++) {
                    readBuffer[offsetSize + i] = buffer[i - iTotal];
                }
            }
            // A negative read result adds nothing, so iTotal counts only bytes copied.
            iTotal += Math.max(len, 0);

            try {
                // Pauses 100 nanoseconds between reads; an interrupt is ignored and polling
                // continues.
                Thread.sleep(0, 100);
            } catch (InterruptedException e) {

            }
        } while (true);

        if (timeIsOut) {
            LogUtils.d(TAG, "read data timeout");
            return -2;
        }

        if (iTotal < 0) {
            LogUtils.d(TAG, "Fail to bulkTransfer(read data)");
            return -3;
        }

        // Logs the whole readBuffer in hex, not only the bytes received by this call.
        LogUtils.d(TAG, "read len=" + iTotal + " :" + ByteUtils.bytesToHexString(readBuffer));
        LogUtils.d(TAG, "Leave readDataFromSerial");
        return iTotal;
    }

    /**
     * Discards pending input by reading up to 2048 bytes for at most 100 ms; the read result is
     * ignored.
     */
    public void clear() {

        if (null != mSerial) {

            // The non-short-circuit & calls isConnected even when the port is not open.
            if (mSerial.isConnected() & isOpened) {

                int len = 2048;
                byte[] buffer = new byte[len];
                LogUtils.i(TAG, "USB clear buffer");
                readDataFromSerial(buffer, 0, len, 100, false, (byte) 0);
            }

        }

    }
}

/*
 * Drives a serial device file through SerialPort with integer results. The constructor only stores
 * the path, baud rate and flow control; openDevice creates and opens the port, and a non-null port
 * is what isOpen reports as open. Writes go out one byte at a time under an overall deadline,
 * reads wait for available input by polling before making one read, and clear flushes and drains
 * the input. openDevice must succeed before writeBuffer or closeDevice, which use the port
 * directly.
 */
package com.ralveza.io;

import android.os.SystemClock;

import com.ralveza.utils.LogUtils;
import com.serialport.api.SerialPort;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SerialAPI {

    private static final String TAG = "SerialAPI";
    /**
     * Chunk size for blockSizeCustom; at 1, each write call sends one byte.
     */
    private static final int WRITEBYTEMAX = 1;
    //最小读取长度
    private int readMinSize = 0;
    //查询数据时间间隔
    private int sleepReadTime = 50;

    private int mFlowControl;
    private final File mFile;
    private int mBaudRate;
    private SerialPort mSerialPort;
    private boolean ThreadFlg = false;
    //是否需要读写超时
    private boolean isNeedOutTime = true;

    /**
     * 串口类
     *
     * @param device      设备号
     * @param baudRate    波特率
     * @param flowControl 流控制
     */
    public SerialAPI(File device, int baudRate, int flowControl) {

        mFile = device;
        mBaudRate = baudRate;
        mFlowControl = flowControl;
    }

    public String getFilePath() {

        return mFile.getAbsolutePath();
    }

    /**
     * 打开串口
     */
    public int openDevice() {

        // Opening is idempotent: an already open port returns 0 without being rebuilt.
        if (isOpen()) {
            return 0;
        }

        try {
            mSerialPort = new SerialPort(mFile, mBaudRate, mFlowControl);
            LogUtils.v(TAG, "openDevice 开始连接");
            // A failed open drops the port so isOpen stays false and -1 is returned below.
            if (!mSerialPort.openSerialPort()) {
                LogUtils.i(TAG, mFile + " serial openSerialPort 失败");
                mSerialPort = null;
            }

        } catch (SecurityException e) {
            LogUtils.i(TAG, mFile + " serial:" + e.getMessage());
            e.printStackTrace();
            mSerialPort = null;
        }

        if (mSerialPort == null) {

            LogUtils.i(TAG, mFile + " serial can't open serial");
            return -1;
        }

        LogUtils.i(TAG, mFile + " serial open success");
        return 0;
    }

    /**
     * Returns the number of bytes the port accepted, -1 on timeout or -2 when offsetSize exceeds
     * writeSize.
     */
    public int writeBuffer(byte[] writeBuffer, int offsetSize, int writeSize, int waitTime) {

        return blockSizeCustom(writeBuffer, offsetSize, writeSize, waitTime);
    }

    /**
     * 读取串口数据
     *
     * @param readBuffer 存放缓冲区
     * @param offsetSize 起始偏移量
     * @param readSize   读取的长度
     * @param waitTime   读取的超时时间
     * @return if <0 error
     */
    public int readBuffer(byte[] readBuffer, int offsetSize, int readSize, int waitTime) {

        // Returns -2 when not open or when readSize is outside 1 to 1024.
        if (mSerialPort == null || readSize < 1 || readSize > 1024) {
            return -2;
        }
        int len = -1;
        boolean isCanRead = true;
        boolean threadflag = false;
        FileInputStream fileInputStream = mSerialPort.getFileInputStream();
        try {
            int available = fileInputStream.available();
            LogUtils.e(TAG, mFile + " available:" + available);

            // readSize acts as an end index, not a count: with offsetSize 4 and readSize 20, up to
            // 16 bytes are wanted, stored in readBuffer[4] to readBuffer[19]. offsetSize must not
            // exceed readSize.
            if (available < readSize - offsetSize) {

                isCanRead = false;

                //非阻塞老配置
                int pollStatus = -2;
                // readMinSize defaults to 0; a positive value only sets a flag that causes an
                // extra log line.
                if (readMinSize > 0) {

                    LogUtils.i(TAG, mFile + " Thread not block");
                    threadflag = true;
                }


                //快速读取
                if (pollStatus == -1) {

                    isCanRead = false;
                    LogUtils.e(TAG, mFile + " readBuffer time out");
                } else if (pollStatus == -2) {

                    //用时间轮询来判读串口接收是否完整
                    int num = (waitTime + 100) / 100;
                    for (int i = 0; i < num; i++) {

                        available = fileInputStream.available();
                        // Any available byte ends the wait, even fewer than requested, so the read
                        // below may return a short count.
                        if (available > 0) {
                            isCanRead = true;
                            break;
                        }
                        SystemClock.sleep(100);
                        if (i == num - 1) {
                            LogUtils.e(TAG, mFile + " readBuffer time out");
                        }
                    }

                } else {

                    available = fileInputStream.available();
                    if (available < readSize - offsetSize) {
                        SystemClock.sleep(sleepReadTime);
                    }
                    isCanRead = true;
                }
            }

            // When polling timed out, len stays -1 and is returned unchanged.
            if (isCanRead) {
                // A single read, which can return fewer bytes than requested, stored from
                // offsetSize on.
                byte[] data = new byte[readSize - offsetSize];
                len = mSerialPort.read(data, data.length);
                if (len > 0) {
                    System.arraycopy(data, 0, readBuffer, offsetSize, len);
                }
            }
            if (threadflag) {

                LogUtils.i(TAG, mFile + " Thread blocking");
            }

        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        LogUtils.i(TAG, mFile + " len:" + len);
        return len;
    }

    /**
     * 判断串口是否打开或者存在
     */
    public Boolean isOpen() {

        if (null == mSerialPort) {
            return false;
        }
        LogUtils.i(TAG, mFile + " serial opened");
        return true;
    }

    /**
     * Requires an open port; afterwards isOpen reports false until openDevice is called again.
     */
    public int closeDevice() {

        mSerialPort.closeSerialPort();
        mSerialPort = null;
        LogUtils.i(TAG, mFile + " serial close device");
        return 0;
    }

    /**
     * 默认串口发送方法
     */
    private int blockSend(byte[] buf, int offset, int size, long timeOut) {

        int writed = 0, len = 0;
        if (offset > size) {
            return -2;
        }
        len = mSerialPort.write(buf, size);
        writed += len;
        LogUtils.i(TAG, mFile + " transfer data:" + writed);
        if (writed != (size - offset)) {
            LogUtils.i(TAG, mFile + " lost " + (size - offset - writed));
        }
        return writed;

    }

    /**
     * 自定义发送方式(默认为一个字节)
     */
    private int blockSizeCustom(byte[] writeBuffer, int offsetSize, int writeSize, int waitTime) {

        if (offsetSize > writeSize) {
            return -2;
        }
        int writed = 0, len = 0, allTransferSize = 0;
        byte[] data = null;
        long startTime = System.currentTimeMillis();

        do {
            int chunkSize = 0;
            // With writeSize 5 and offsetSize 2, remaining starts at 3 and the loop sends 3 single
            // bytes.
            int remaining = writeSize - writed - offsetSize;

            if (remaining <= 0) {

                break;
            }

            //保证每次发送只为一个字节
            if (remaining < WRITEBYTEMAX) {

                chunkSize = remaining;
                data = new byte[remaining];
            } else {
                chunkSize = WRITEBYTEMAX;
                // The chunk array is allocated once and reused for every full-size chunk.
                if (null == data) {
                    data = new byte[WRITEBYTEMAX];
                }
            }
            System.arraycopy(writeBuffer, offsetSize + writed, data, 0, chunkSize);
            writed += chunkSize;
            len = mSerialPort.write(data, data.length);
            // Whatever write returns is added, so the total is what the port reported, not what
            // was copied.
            allTransferSize += len;
            long endTime = System.currentTimeMillis();
            // The deadline is tested after each byte is sent, so a timeout returns -1 and drops
            // the count of bytes already sent.
            if (isNeedOutTime && (endTime - startTime) > waitTime) {
                LogUtils.e(TAG, mFile + " transfered time out");
                return -1;
            }
        } while (true);

        // A size mismatch is only logged; the count is still returned.
        if (allTransferSize == (writeSize - offsetSize)) {

            LogUtils.i(TAG, mFile + " transfered size " + allTransferSize);
        } else {

            LogUtils.e(TAG, mFile + " transfered size " + allTransferSize + " all size " + (writeSize - offsetSize));
        }

        return allTransferSize;
    }


    /**
     * 清空串口缓存
     */
    public void clear() {

        if (null == mSerialPort) {
            return;
        }

        if (null == mSerialPort.getFileInputStream()) {
            return;
        }

        try {

            mSerialPort.tcflush();

            int available = mSerialPort.getFileInputStream().available();
            LogUtils.i(TAG, mFile + " clearbuffer data " + available);
            if (available > 0) {
                mSerialPort.read(new byte[available], available);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}

/*
 * Sends short ESC-prefixed (0x1B) byte commands to an LED display through the write method
 * inherited from DeviceAPI. Each command uses a 100 ms timeout and returns true only when write
 * returns 0. Small numeric arguments are shifted by 0x30, so 0 to 9 go out as the ASCII digits '0'
 * to '9'.
 */
package com.ralveza.commands;

import android.content.Context;

import java.io.UnsupportedEncodingException;

public class LedAPI extends DeviceAPI {

    private static final String TAG = "LedAPI";

    public LedAPI(Context mContext) {
        super(mContext);
    }

    /**
     * 设置光标显示方式
     */
    public boolean LED_SetCursorFlag(int LineFlag) {
        byte[] mCmd = new byte[3];
        mCmd[0] = 0x1B;
        mCmd[1] = 0x5F;
        // LineFlag 1 becomes 0x31, ASCII '1'. The hex round trip leaves the sum unchanged and
        // throws NumberFormatException if the sum is negative.
        mCmd[2] = (byte) Integer.parseInt(Integer.toHexString(LineFlag + 0x30), 16);

        int rc = write(mCmd, 0, mCmd.length, 100);
        return rc == 0;
    }

    /**
     * 移动光标位置
     * position为需要移动到的位置
     */
    public boolean LED_MoveCursor(int position) {
        /* 命令长度 */
        byte[] mCmd = new byte[3];
        mCmd[0] = 0x1B;
        mCmd[1] = 0x6C;
        // Position 5 is sent as 0x35. Positions of 0xD0 and above wrap in the byte cast.
        mCmd[2] = (byte) Integer.parseInt(Integer.toHexString(position + 0x30), 16);

        int rc = write(mCmd, 0, mCmd.length, 100);
        return rc == 0;
    }

    /**
     * 设置灯的状态
     */
    public boolean LED_SetStatusLight(int mStatusLight) {
        byte[] mCmd = new byte[3];
        mCmd[0] = 0x1B;
        mCmd[1] = 0x73;
        mCmd[2] = (byte) Integer.parseInt(Integer.toHexString(mStatusLight + 0x30), 16);

        int rc = write(mCmd, 0, mCmd.length, 100);
        return rc == 0;
    }

    /**
     * 清屏
     */
    public boolean LED_ClearScreen() {
        byte[] mCmd = new byte[1];
        mCmd[0] = 0x0C;

        int rc = write(mCmd, 0, mCmd.length, 100);
        return rc == 0;
    }

    /**
     * 清行
     */
    public boolean LED_ClearLine() {
        byte[] mCmd = new byte[1];
        mCmd[0] = 0x18;

        int rc = write(mCmd, 0, mCmd.length, 100);
        return rc == 0;
    }

    /**
     * 初始化
     */
    public boolean LED_Init() {
        /* 命令长度 */
        byte[] mCmd = new byte[2];
        mCmd[0] = 0x1B;
        mCmd[1] = 0x40;

        int rc = write(mCmd, 0, mCmd.length, 100);
        return rc == 0;
    }

    /**
     * 显示
     * display 为要显示的字符串，charsetName 为其编码
     */
    public boolean LED_Display(String display, String charsetName) {
        try {
            byte[] mDisplay = display.getBytes(charsetName);
            // The frame is 1B 51 41, the encoded text, then 0x0D as terminator, which is four
            // bytes of overhead; "12" in ASCII sends 1B 51 41 31 32 0D.
            byte[] mCmd = new byte[mDisplay.length + 4];
            mCmd[0] = 0x1B;
            mCmd[1] = 0x51;
            mCmd[2] = 0x41;
            for (int i = 0; i < mDisplay.length; i++) {
                mCmd[i + 3] = mDisplay[i];
            }
            mCmd[mDisplay.length + 3] = 0x0D;

            int rc = write(mCmd, 0, mCmd.length, 100);
            if (rc == 0) {
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * set baud rate
     */
    public boolean LED_SetBaudRate(int baudChoose) {
        byte[] STX_BAD = new byte[3];
        STX_BAD[0] = 0x02;
        STX_BAD[1] = 0x42;
        // Unlike the ESC commands, this one starts with 0x02 0x42. The choice goes out as an ASCII
        // digit, so 2 sends 0x32.
        STX_BAD[2] = (byte) Integer.parseInt(Integer.toHexString(baudChoose + 0x30), 16);

        int rc = write(STX_BAD, 0, STX_BAD.length, 100);
        return rc == 0;
    }

}

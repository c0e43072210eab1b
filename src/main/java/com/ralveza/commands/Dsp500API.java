/*
 * Builds byte command frames for a colour customer display and sends them through the write and
 * read methods inherited from Dsp220API; every frame starts with 0x02 0x07, then an opcode byte
 * and its arguments. Most setters write one frame with a 100 ms timeout and report success when
 * write returns 0. DSP_UploadPicture is the multi-step exchange. It raises both ends of the link
 * to 115200 baud, announces a file header, streams the image in 256-byte chunks, checks the CRC
 * the display echoes back, and returns both ends to the inherited baudRate. Its progress and error
 * codes go to an optional UploadListener.
 */
package com.ralveza.commands;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.ralveza.utils.ByteUtils;
import com.ralveza.utils.CRC16X;
import com.ralveza.utils.CharsetMap;
import com.ralveza.utils.ImageUtils;
import com.ralveza.utils.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class Dsp500API extends Dsp220API {

    private static final String TAG = "Dsp500API";
    /**
     * Receives upload progress. Null means no callbacks, and every call in DSP_UploadPicture
     * checks for null first.
     */
    private UploadListener mUploadListener;

    public Dsp500API(Context mContext) {
        super(mContext);
    }

    /**
     * 设置显示器通信波特率
     * 3、4、5、6个字节发送的是波特率
     */
    private boolean DSP_ChangeBaudRate(int baudrate) {
        // The frame is 02 07 04 followed by the four bytes ByteUtils.intToBytes4 produces for the
        // rate, in positions 3 to 6. Only the write result is checked and no reply is read, so
        // true means the bytes were written, not that the display confirmed the new rate.
        byte[] mCmd = new byte[7];
        mCmd[0] = 0x02;
        mCmd[1] = 0x07;
        mCmd[2] = 0x04;
        byte[] bytes = ByteUtils.intToBytes4(baudrate);
        System.arraycopy(bytes, 0, mCmd, 3, bytes.length);
        int rc = write(mCmd, 0, mCmd.length, 100);
        return rc == 0;
    }

    /**
     * 查询显示器固件版本
     */
    public int DSP_GetFirmwareVersion_LCD() {
        // Sends 02 07 16 02 and waits up to 200 ms for a single reply byte. The byte is widened to
        // int with its sign, so a reply of 0x85 returns -123. A failed write and a missing reply
        // both return 0, which a caller cannot tell apart from a reply byte of 0.
        byte[] cmd = new byte[4];
        byte[] reply = new byte[1];

        cmd[0] = 0x02;
        cmd[1] = 0x07;
        cmd[2] = 0x16;
        cmd[3] = 0x02;

        int rc = write(cmd, 0, cmd.length, 100);
        if (rc == 0) {
            rc = read(reply, 0, reply.length, 200, false, (byte) 0);
            if (rc > 0) {
                LogUtils.i(TAG, ByteUtils.bytesToAscii(reply));
                return reply[0];
            }
        }

        return 0;
    }

    /**
     * 设置抬头标题类型
     */
    public boolean DSP_SetHeaderType(int headerType) {
        byte[] mCmd = new byte[3];
        mCmd[0] = 0x02;
        mCmd[1] = 0x07;
        // For a non-negative sum the hex round trip gives back the same number, so the opcode is
        // the low 8 bits of headerType + 0x09; headerType 2 gives 0x0B. A negative sum yields an
        // eight-digit hex string that parseInt rejects with NumberFormatException.
        mCmd[2] = (byte) Integer.parseInt(Integer.toHexString(headerType + 0x09), 16);

        int rc = write(mCmd, 0, mCmd.length, 100);
        return rc == 0;
    }

    /**
     * 设置显示模式，设置后重启显示器
     */
    public boolean DSP_SetDisplayStyle(int style) {
        byte[] mCmd = new byte[5];
        mCmd[0] = 0x02;
        mCmd[1] = 0x07;
        mCmd[2] = 0x16;
        mCmd[3] = 0x04;

        // Style 0 sends mode byte 0x03 and any other value sends 0x01.
        if (style == 0) {
            mCmd[4] = (byte) Integer.parseInt(Integer.toHexString(0x03), 16);
        } else {
            mCmd[4] = (byte) Integer.parseInt(Integer.toHexString(0x01), 16);
        }

        // The write result is ignored. The method returns whatever DSP_Restart returns, and that
        // call runs right after the mode byte is sent.
        write(mCmd, 0, mCmd.length, 100);

        return DSP_Restart();
    }

    /**
     * 设置显示行数
     */
    public boolean DSP_SetLines(int lines) {
        byte[] mCmd = new byte[4];
        mCmd[0] = 0x02;
        mCmd[1] = 0x07;
        mCmd[2] = 0x14;
        // The line count goes out as its low 8 bits, so 4 sends 0x04. The same hex round trip as
        // in DSP_SetHeaderType throws on a negative count.
        mCmd[3] = (byte) Integer.parseInt(Integer.toHexString(lines), 16);

        int rc = write(mCmd, 0, mCmd.length, 100);
        return rc == 0;
    }

    /**
     * 设置显示器主体第一~四行默认显示信息，每行补齐为20个字符
     */
    public boolean DSP_SetBodyDefaultText(String line1, String line2,
                                          String line3, String line4, String charsetName) {
        try {
            // %1$-20s left-justifies each line and pads it with spaces to at least 20 characters
            // but never truncates, so the joined text is at least 80 characters long. A null line
            // becomes the text "null" padded to 20.
            String linecontent1 = String.format("%1$-20s", line1);
            String linecontent2 = String.format("%1$-20s", line2);
            String linecontent3 = String.format("%1$-20s", line3);
            String linecontent4 = String.format("%1$-20s", line4);

            String mLineContent = linecontent1 + linecontent2 + linecontent3 + linecontent4;
            byte[] linecontent;

            // The cp866 path takes exactly the first 80 characters and maps each through
            // CharsetMap.cp866Map. A character missing from the map falls back to the first byte
            // of the platform default encoding. Text beyond 80 characters is dropped here, while
            // other charsets send every encoded byte.
            if (charsetName.equalsIgnoreCase("cp866")) {
                linecontent = new byte[80];
                for (int i = 0; i < 80; i++) {
                    char mChar = mLineContent.charAt(i);
                    if (CharsetMap.cp866Map.containsKey(String.valueOf(mChar))) {
                        linecontent[i] = CharsetMap.cp866Map.get(String.valueOf(mChar));
                    } else {
                        linecontent[i] = String.valueOf(mChar).getBytes()[0];
                    }
                }
            } else {
                // An unknown charset name throws UnsupportedEncodingException, which is an
                // IOException, and the catch below turns it into false.
                linecontent = mLineContent.getBytes(charsetName);
            }

            // The frame is 02 07 18 followed by the encoded text with no terminator. Its length
            // follows the encoding: 83 bytes for the cp866 path or for any single-byte charset
            // with 80 characters.
            byte[] mCmd = new byte[linecontent.length + 3];
            mCmd[0] = 0x02;
            mCmd[1] = 0x07;
            mCmd[2] = 0x18;

            for (int i = 0; i < linecontent.length; i++) {
                mCmd[i + 3] = linecontent[i];
            }

            int rc = write(mCmd, 0, mCmd.length, 100);
            if (rc == 0) {
                return true;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 设置抬头标题栏字体RGB颜色
     */
    public boolean DSP_SetTextColor_Header(int rgbValue) {
        /*
          tcolor_R、tcolor_G、tcolor_B为RGB颜色值
         */
        int tcolor_R = (rgbValue & 0xFF0000) >> 16;
        int tcolor_G = (rgbValue & 0x00FF00) >> 8;
        int tcolor_B = (rgbValue & 0x0000FF);

        // The alpha bits are masked off above, so 0x336699 sends R 0x33, G 0x66 and B 0x99 after
        // opcode 0x0B, the header text colour.
        byte[] mCmd = new byte[6];
        mCmd[0] = 0x02;
        mCmd[1] = 0x07;
        mCmd[2] = 0x0B;
        mCmd[3] = (byte) tcolor_R;
        mCmd[4] = (byte) tcolor_G;
        mCmd[5] = (byte) tcolor_B;

        int rc = write(mCmd, 0, mCmd.length, 100);
        return rc == 0;
    }

    /**
     * 设置主体字体RGB颜色
     */
    public boolean DSP_SetTextColor_Central(int rgbValue) {
        /*
          tcolor_R、tcolor_G、tcolor_B为RGB颜色值
         */
        int tcolor_R = (rgbValue & 0xFF0000) >> 16;
        int tcolor_G = (rgbValue & 0x00FF00) >> 8;
        int tcolor_B = (rgbValue & 0x0000FF);

        byte[] mCmd = new byte[6];
        mCmd[0] = 0x02;
        mCmd[1] = 0x07;
        // Same layout as the header text colour, with opcode 0x0E for the body text.
        mCmd[2] = 0x0E;
        mCmd[3] = (byte) tcolor_R;
        mCmd[4] = (byte) tcolor_G;
        mCmd[5] = (byte) tcolor_B;

        int rc = write(mCmd, 0, mCmd.length, 100);
        return rc == 0;
    }

    /**
     * 设置底部字体RGB颜色
     */
    public boolean DSP_SetTextColor_Footer(int rgbValue) {
        /*
          tcolor_R、tcolor_G、tcolor_B为RGB颜色值
         */
        int tcolor_R = (rgbValue & 0xFF0000) >> 16;
        int tcolor_G = (rgbValue & 0x00FF00) >> 8;
        int tcolor_B = (rgbValue & 0x0000FF);

        byte[] mCmd = new byte[6];
        mCmd[0] = 0x02;
        mCmd[1] = 0x07;
        // Footer text uses opcode 0x10, with RGB split the same way as in the header variant.
        mCmd[2] = 0x10;
        mCmd[3] = (byte) tcolor_R;
        mCmd[4] = (byte) tcolor_G;
        mCmd[5] = (byte) tcolor_B;

        int rc = write(mCmd, 0, mCmd.length, 100);
        return rc == 0;
    }

    /**
     * 设置标题栏背景颜色
     */
    public boolean DSP_SetBackGroundColor_Header(int rgbValue) {
        /*
          tcolor_R、tcolor_G、tcolor_B为RGB颜色值
         */
        int tcolor_R = (rgbValue & 0xFF0000) >> 16;
        int tcolor_G = (rgbValue & 0x00FF00) >> 8;
        int tcolor_B = (rgbValue & 0x0000FF);

        byte[] mCmd = new byte[6];
        mCmd[0] = 0x02;
        mCmd[1] = 0x07;
        // Header background uses 0x0C, one above the header text opcode 0x0B.
        mCmd[2] = 0x0c;
        mCmd[3] = (byte) tcolor_R;
        mCmd[4] = (byte) tcolor_G;
        mCmd[5] = (byte) tcolor_B;

        int rc = write(mCmd, 0, mCmd.length, 100);
        return rc == 0;
    }

    /**
     * 设置主体背景颜色
     */
    public boolean DSP_SetBackGroundColor_Central(int rgbValue) {
        /*
          tcolor_R、tcolor_G、tcolor_B为RGB颜色值
         */
        int tcolor_R = (rgbValue & 0xFF0000) >> 16;
        int tcolor_G = (rgbValue & 0x00FF00) >> 8;
        int tcolor_B = (rgbValue & 0x0000FF);

        byte[] mCmd = new byte[6];
        mCmd[0] = 0x02;
        mCmd[1] = 0x07;
        // Body background uses 0x0F, one above the body text opcode 0x0E.
        mCmd[2] = 0x0f;
        mCmd[3] = (byte) tcolor_R;
        mCmd[4] = (byte) tcolor_G;
        mCmd[5] = (byte) tcolor_B;

        int rc = write(mCmd, 0, mCmd.length, 100);
        return rc == 0;
    }

    /**
     * 设置底部背景颜色
     */
    public boolean DSP_SetBackGroundColor_Footer(int rgbValue) {
        /*
          tcolor_R、tcolor_G、tcolor_B为RGB颜色值
         */
        int tcolor_R = (rgbValue & 0xFF0000) >> 16;
        int tcolor_G = (rgbValue & 0x00FF00) >> 8;
        int tcolor_B = (rgbValue & 0x0000FF);

        byte[] mCmd = new byte[6];
        mCmd[0] = 0x02;
        mCmd[1] = 0x07;
        // Footer background uses 0x11, one above the footer text opcode 0x10.
        mCmd[2] = 0x11;
        mCmd[3] = (byte) tcolor_R;
        mCmd[4] = (byte) tcolor_G;
        mCmd[5] = (byte) tcolor_B;

        int rc = write(mCmd, 0, mCmd.length, 100);
        return rc == 0;
    }

    /**
     * 显示二维码
     */
    public boolean DSP_ShowQrCode(String data, int x, int y) {
        // UTF-8 is a charset every Java runtime supports, so mData is set before its length is
        // used below.
        byte[] mData = null;

        try {
            mData = data.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The frame is 02 07 1D, x, y, the UTF-8 bytes and a trailing 0x00, which is six bytes of
        // overhead. For example, "AB" at x 10, y 20 sends 02 07 1D 0A 14 41 42 00. x and y keep
        // only their low 8 bits.
        byte[] mCmd = new byte[6 + mData.length];

        mCmd[0] = 0x02;
        mCmd[1] = 0x07;
        mCmd[2] = 0x1d;
        mCmd[3] = (byte) Integer.parseInt(Integer.toHexString(x), 16);
        mCmd[4] = (byte) Integer.parseInt(Integer.toHexString(y), 16);

        System.arraycopy(mData, 0, mCmd, 5, mData.length);
        // The trailing zero marks where the variable-length payload ends.
        mCmd[mCmd.length - 1] = 0x00;

        int rc = write(mCmd, 0, mCmd.length, 100);
        return rc == 0;
    }

    /**
     * 在背景图上添加二维码
     */
    public boolean DSP_ShowQrCodeOnPicture(String data, int x, int y) {
        byte[] mData = null;

        try {
            mData = data.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Same layout as DSP_ShowQrCode, with opcode 0x1E in place of 0x1D.
        byte[] mCmd = new byte[6 + mData.length];

        mCmd[0] = 0x02;
        mCmd[1] = 0x07;
        mCmd[2] = 0x1e;
        mCmd[3] = (byte) Integer.parseInt(Integer.toHexString(x), 16);
        mCmd[4] = (byte) Integer.parseInt(Integer.toHexString(y), 16);

        System.arraycopy(mData, 0, mCmd, 5, mData.length);
        mCmd[mCmd.length - 1] = 0x00;

        int rc = write(mCmd, 0, mCmd.length, 100);
        return rc == 0;
    }

    /**
     * Sends 02 07 1A and the picture index as one byte, so index 3 sends 0x03.
     */
    public boolean DSP_ShowPicture(int index) {
        byte[] mCmd = new byte[4];
        mCmd[0] = 0x02;
        mCmd[1] = 0x07;
        mCmd[2] = 0x1a;
        mCmd[3] = (byte) Integer.parseInt(Integer.toHexString(index), 16);
        int rc = write(mCmd, 0, mCmd.length, 100);
        return rc == 0;
    }

    /**
     * 轮播设置
     */
    public boolean DSP_SetPlayed(int value) {
        byte[] mCmd = new byte[5];
        mCmd[0] = 0x02;
        mCmd[1] = 0x07;
        mCmd[2] = 0x28;
        // The value goes out big-endian in two bytes, so 259 (0x0103) sends 01 03. Bits above the
        // low 16 are dropped.
        mCmd[3] = (byte) ((value >> 8) & 0xFF);
        mCmd[4] = (byte) (value & 0xFF);

        int rc = write(mCmd, 0, mCmd.length, 100);
        return rc == 0;
    }

    /**
     * 设置轮播图片时间间隔
     */
    public boolean DSP_SetPlayInterval(int time) {
        // The interval goes out as one byte after opcode 0x1B, so values above 255 wrap; 300 sends
        // 0x2C.
        byte[] mCmd = new byte[4];
        mCmd[0] = 0x02;
        mCmd[1] = 0x07;
        mCmd[2] = 0x1b;
        mCmd[3] = (byte) Integer.parseInt(Integer.toHexString(time), 16);

        int rc = write(mCmd, 0, mCmd.length, 100);
        return rc == 0;
    }

    /**
     * 待机时间设置
     */
    public boolean DSP_SetStandbyTime(int time) {
        // Same single-byte encoding as DSP_SetPlayInterval, under opcode 0x1C.
        byte[] mCmd = new byte[4];
        mCmd[0] = 0x02;
        mCmd[1] = 0x07;
        mCmd[2] = 0x1c;
        mCmd[3] = (byte) Integer.parseInt(Integer.toHexString(time), 16);

        int rc = write(mCmd, 0, mCmd.length, 100);
        return rc == 0;
    }


    /**
     * 发送图片文件到客显
     */
    public synchronized int DSP_UploadPicture(String FileName, String FilePath, int Width, int Height) {
        // Because the method is synchronized, two uploads on one instance cannot interleave their
        // baud changes and chunks. It returns 0 on success and -1 when the file cannot be opened.
        // It returns -2 for an empty image or a failed chunk write, and -3 when the echoed CRC is
        // missing or wrong. The listener receives the same code together with the last progress
        // value.
        byte[] buffer;
        int progress = 0;
        LogUtils.i(TAG, serialPort + " **上传图片到客显 FileName:" + FileName + " FilePath:" + FilePath + " Width:" + Width + " Height:" + Height);
        // The file is decoded, scaled to Width by Height and converted to bytes with ImageUtils.
        // Those bytes, not the file on disk, are what gets sent and checksummed.
        Bitmap orgBitmap = BitmapFactory.decodeFile(FilePath);
        Bitmap newBitmap = ImageUtils.scaleImageTo(orgBitmap, Width, Height);
        buffer = ImageUtils.bitmapToByte(newBitmap);
        int fileSize = buffer.length;
        // An empty buffer returns -2 before the baud rate is touched, so nothing needs restoring
        // on this path.
        if (fileSize == 0) {
            if (mUploadListener != null) {
                mUploadListener.onUpload(progress, -2);
            }
            LogUtils.e(TAG, "  上传文件 加载文件失败");
            return -2;
        }

        // CRC-16/CCITT-FALSE is computed over the whole buffer. The display must echo this value
        // back as decimal text at the end.
        int crc = CRC16X.crc_16_CCITT_False(buffer, buffer.length);
        LogUtils.i(TAG, serialPort + " 图片 OrgWidth:" + orgBitmap.getWidth() + " OrgHeight:" + orgBitmap.getHeight() + " NewWidth:" + newBitmap.getWidth() + " NewHeight:" + newBitmap.getHeight());
        LogUtils.i(TAG, serialPort + " 图片 FileSize:" + fileSize + " FileCRC:" + crc);

        byte[] FileNameBytes = null;

        int pointer = 0;
        byte[] reply;
        byte[] data;
        byte[] outData = new byte[256];

        try {
            // Both branches do the same thing. The display is told first, while both sides still
            // use the current rate, and after 100 ms the host port follows. Reversing the order
            // would send the change command at a rate the display is not using.
            if ("USB".equals(serialPort)) {
                DSP_ChangeBaudRate(115200);
                SystemClock.sleep(100);
                setBaudrate(115200);
            } else {
                DSP_ChangeBaudRate(115200);
                SystemClock.sleep(100);
                setBaudrate(115200);
            }
            SystemClock.sleep(100);

            // The header line is name,size,crc ending in a newline; for a 1024-byte image with CRC
            // 4660 named logo.bmp it reads "logo.bmp,1024,4660\n".
            String fileNameCrc = FileName + ",";
            fileNameCrc += String.valueOf(fileSize);
            fileNameCrc += ",";
            fileNameCrc += String.valueOf(crc);
            fileNameCrc += "\n";

            try {
                FileNameBytes = fileNameCrc.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            LogUtils.i(TAG, serialPort + "  上传文件 打开文件");
            //命令表示清屏命令
            DSP_ClearScreen();
            DSP_Dispay("Downloading", "ASCII");

            clearbuffer();

            reply = new byte[3];
            byte[] cmd = new byte[4];

            // The open-file frame is 02 07 05 01 followed by the header line. The data chunks that
            // follow are sent raw, without this prefix.
            cmd[0] = 0x02;
            cmd[1] = 0x07;
            cmd[2] = 0x05;
            cmd[3] = 0x01;
            cmd = ByteUtils.byteMerger(cmd, FileNameBytes);

            //cmd 为打开一个文件，然后写这个文件的命令

            int rc = write(cmd, 0, cmd.length, 200);
            // Every failure exit after the switch to 115200 repeats the same restore. It waits 1
            // s, tells the display to return to baudRate, waits 100 ms, then moves the host port
            // back.
            if (rc != 0) {
                if (mUploadListener != null) {
                    mUploadListener.onUpload(progress, -1);
                }
                SystemClock.sleep(1000);
                DSP_ChangeBaudRate(baudRate);

                SystemClock.sleep(100);
                setBaudrate(baudRate);
                return -1;
            }

            rc = read(reply, 0, reply.length, 200, false, (byte) 0);
            if (rc < 0) {
                if (mUploadListener != null) {
                    mUploadListener.onUpload(progress, -1);
                }
                SystemClock.sleep(1000);
                DSP_ChangeBaudRate(baudRate);

                SystemClock.sleep(100);
                setBaudrate(baudRate);
                return -1;
            }

            //返回的是OK。
            if (reply[0] == (byte) 0x4F && reply[1] == (byte) 0x4B) {
                LogUtils.i(TAG, serialPort + "  打开文件成功");
                if (mUploadListener != null) {
                    mUploadListener.onUpload(progress, 0);
                }
                //循环写入文件数据，每次 256 字节
                while (fileSize - pointer > 0) {
                    if ((fileSize - pointer) < 256) {
                        // outData stays 256 bytes long and is replaced by a smaller array only for
                        // the final partial chunk, so arraycopy stays inside buffer.
                        outData = new byte[fileSize - pointer];
                    }

                    /* 每次获取256字节 */
                    System.arraycopy(buffer, pointer, outData, 0, outData.length);
                    /* 写数据 */

                    LogUtils.i(TAG, serialPort + " 写数据包：" + ByteUtils.bytesToHexString(outData));
                    rc = write(outData, 0, outData.length, 100);
                    if (rc != 0) {
                        //显示器清屏
                        DSP_ClearScreen();
                        DSP_Dispay("Download failed", "ASCII");
                        LogUtils.e(TAG, serialPort + " 写数据包失败（写错误）");
                        if (mUploadListener != null) {
                            mUploadListener.onUpload(progress, -2);
                        }
                        SystemClock.sleep(1000);
                        DSP_ChangeBaudRate(baudRate);

                        SystemClock.sleep(100);
                        setBaudrate(baudRate);
                        return -2;
                    }

                    pointer += 256;

                    data = new byte[20];

                    /**
                     * 图片传输完成后，会传输一个 CRC
                     */
                    crcCheck:
                    if (pointer >= fileSize) {
                        // After the final chunk the display gets 500 ms, then one reply is read
                        // with the flag true and terminator 0x0A, the newline byte. A match breaks
                        // out of the labelled block only and falls through to the progress report,
                        // which clamps 768/600 to 100. Any other outcome restores the baud rate
                        // and returns -3.
                        SystemClock.sleep(500);

                        /**
                         * 传输完成后，会读取返回的 Crc
                         */
                        rc = read(data, 0, data.length, 500, true, (byte) 0x0A);
                        if (rc >= 0) {
                            // rc - 1 drops the last byte received, which is the newline when the
                            // reply ends with one, leaving the decimal CRC text.
                            int len = rc - 1;
                            try {
                                byte[] rcv_mCrcData;

                                rcv_mCrcData = ByteUtils.copy(data, 0, len);
                                String rcv_mCrc = ByteUtils.bytesToAscii(rcv_mCrcData);

                                // The CRC is compared as decimal text, so "4660" matches crc 4660.
                                // A reply with leading zeros or extra characters counts as a
                                // mismatch.
                                if (rcv_mCrc.equals(String.valueOf(crc))) {
                                    break crcCheck;
                                }

                                //显示器清屏
                                DSP_ClearScreen();
                                DSP_Dispay("Download failed", "ASCII");

                                LogUtils.e(TAG, serialPort + " 上传失败 CRC错误: 上位机:" + crc + " 下位机:" + rcv_mCrc);
                                if (mUploadListener != null) {
                                    mUploadListener.onUpload(progress, -3);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                //显示器清屏
                                DSP_ClearScreen();
                                DSP_Dispay("Download failed", "ASCII");

                                LogUtils.e(TAG, serialPort + " 上传失败，读CRC错误");
                                if (mUploadListener != null) {
                                    mUploadListener.onUpload(progress, -3);
                                }
                            }
                        } else {
                            //显示器清屏
                            DSP_ClearScreen();
                            DSP_Dispay("Download failed", "ASCII");
                            if (mUploadListener != null) {
                                mUploadListener.onUpload(progress, -3);
                            }
                        }
                        SystemClock.sleep(1000);
                        DSP_ChangeBaudRate(baudRate);

                        SystemClock.sleep(100);
                        setBaudrate(baudRate);
                        return -3;
                    }

                    // Progress is the share of bytes sent so far: 256 of 600 reports 42 and 512
                    // reports 85. The overshoot of the final step is clamped to 100.
                    progress = (int) (pointer * 1.0 / fileSize * 100);
                    if (progress > 100) {
                        progress = 100;
                    }
                    if (mUploadListener != null) {
                        mUploadListener.onUpload(progress, 0);
                    }
                }

                // The success path restores the baud rate the same way as the failure exits, then
                // shows "Download Complete".
                SystemClock.sleep(1000);
                DSP_ChangeBaudRate(baudRate);

                SystemClock.sleep(100);
                setBaudrate(baudRate);

                DSP_ClearScreen();
                DSP_Dispay("Download Complete", "ASCII");

                LogUtils.i(TAG, serialPort + "   上传完成");

                clearbuffer();
                return 0;
            } else {
                LogUtils.i(TAG, serialPort + "  打开文件失败");
                if (mUploadListener != null) {
                    mUploadListener.onUpload(progress, -1);
                }
                SystemClock.sleep(1000);
                DSP_ChangeBaudRate(baudRate);

                SystemClock.sleep(100);
                setBaudrate(baudRate);
                return -1;
            }
        } catch (Throwable e) {
            // 出错时恢复原波特率后再抛出
            SystemClock.sleep(1000);
            DSP_ChangeBaudRate(baudRate);

            SystemClock.sleep(100);
            setBaudrate(baudRate);
            throw e;
        }
    }

    public void setUploadListener(UploadListener mUploadListener) {
        this.mUploadListener = mUploadListener;
    }

    /**
     * Callback for DSP_UploadPicture: process is the percentage sent, from 0 to 100. error is 0
     * while the upload proceeds, or -1, -2 or -3 matching the method's return value.
     */
    public interface UploadListener {
        void onUpload(int process, int error);
    }
}

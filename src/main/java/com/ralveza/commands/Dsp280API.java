/*
 * Builds fixed byte frames for a display device and sends them through the write and read methods
 * inherited from Dsp220API. Every frame starts with 2, followed by 7 or 8 and a command byte, then
 * arguments, and string payloads end with a 0 byte. Most methods send one frame and report true,
 * or a status, only when write returns 0. Picture upload is a multi-step exchange: it sends an
 * open frame carrying a name,size,crc header, waits for an OK reply, streams the image in 256-byte
 * chunks, then checks the CRC the device sends back, reporting progress through the optional
 * UploadListener.
 */
package com.ralveza.commands;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.ralveza.utils.ByteUtils;
import com.ralveza.utils.CRC16X;
import com.ralveza.utils.ImageUtils;
import com.ralveza.utils.LogUtils;

import java.io.UnsupportedEncodingException;

public class Dsp280API extends Dsp220API {
    private static final String TAG = "Dsp280API";
    /**
     * Optional callback for upload progress and errors; each notification checks it for null
     * first, so uploads also work without one.
     */
    private UploadListener mUploadListener;

    public Dsp280API(Context context) {
        super(context);

    }

    /**
     * Sends 2,7,22,2 and waits up to 200 ms for a single reply byte, returned as a signed int.
     * Values above 127 therefore come back negative, and 0 is returned when the write fails or
     * nothing arrives.
     */
    public int DSP_GetFirmwareVersion_LCD() {
        byte[] sendData = new byte[4];
        byte[] recData = new byte[1];
        sendData[0] = 2;
        sendData[1] = 7;
        sendData[2] = 22;
        sendData[3] = 2;
        int recSize;
        int nReturn = this.write(sendData, 0, sendData.length, 100);
        if (nReturn == 0) {
            recSize = this.read(recData, 0, recData.length, 200, false, (byte) 0);
            if (recSize > 0) {
                LogUtils.i(TAG, ByteUtils.bytesToAscii(recData));
                return recData[0];
            }
        }
        return 0;

    }

    public boolean DSP_SetDefaultStyle(int nStyleIndex) {
        byte[] sendData = new byte[4];
        sendData[0] = 2;
        sendData[1] = 8;
        sendData[2] = 7;
        // The round trip through hex text leaves a non-negative index unchanged, and the cast
        // keeps only its low 8 bits, so index 3 sends 0x03 and 300 sends 0x2C.
        sendData[3] = (byte) Integer.parseInt(Integer.toHexString(nStyleIndex), 16);
        int nReturn = this.write(sendData, 0, sendData.length, 100);
        if (nReturn == 0) {
            return true;
        } else {
            return false;
        }
    }

    //切换任务单
    public boolean DSP_SwitchStyle(int nStyleIndex) {
        byte[] sendData = new byte[4];
        sendData[0] = 2;
        sendData[1] = 8;
        // Same frame as DSP_SetDefaultStyle except command byte 0 instead of 7.
        sendData[2] = 0;
        sendData[3] = (byte) Integer.parseInt(Integer.toHexString(nStyleIndex), 16);
        int nReturn = this.write(sendData, 0, sendData.length, 100);
        if (nReturn == 0) {
            return true;
        } else {
            return false;
        }
    }

    //显示图片指令
    public boolean DSP_ShowPicture(String szFileName, int nPosX, int nPosY, int nType) {
        // The type is clamped to 0 or 1 because it travels in byte 3, the byte that also holds 16
        // for text and 32 for QR frames under the same 2,8,6 command.
        if (nType < 0) {
            nType = 0;
        }
        if (nType > 1) {
            nType = 1;
        }

        byte[] pFileName = new byte[0];
        try {
            pFileName = szFileName.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] posX = ByteUtils.intToBytes2(nPosX);
        byte[] posY = ByteUtils.intToBytes2(nPosY);
        // Eight header bytes plus the name plus a trailing 0; for "a.bmp" (5 bytes) the frame is
        // 14 bytes with the name at offsets 8 to 12.
        byte[] sendData = new byte[9 + pFileName.length];
        sendData[0] = 2;
        sendData[1] = 8;
        sendData[2] = 6;
        sendData[3] = (byte) nType;
        // Each coordinate is split into two bytes by ByteUtils.intToBytes2 and sent in the order
        // that method returns them.
        sendData[4] = posX[0];
        sendData[5] = posX[1];
        sendData[6] = posY[0];
        sendData[7] = posY[1];
        System.arraycopy(pFileName, 0, sendData, 8, pFileName.length);
        sendData[sendData.length - 1] = 0;
        int nReturn = this.write(sendData, 0, sendData.length, 100);
        if (nReturn == 0) {
            return true;
        } else {
            return false;
        }
    }

    //显示二维码
    public boolean DSP_ShowQrCode(String qrcode_text, int qrcode_size, int x_pos, int y_pos) {
        byte[] text = null;
        try {
            text = qrcode_text.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Size is clamped to 15..255 so it fits the single byte at offset 4; 10 becomes 15 and 400
        // becomes 255.
        if (qrcode_size < 15) {
            qrcode_size = 15;
        }
        if (qrcode_size > 255) {
            qrcode_size = 255;
        }
        byte[] xPos = ByteUtils.intToBytes2(x_pos);
        byte[] yPos = ByteUtils.intToBytes2(y_pos);
        // Nine header bytes, the UTF-8 text, then a 0 terminator, so "abc" gives a 13-byte frame.
        byte[] sendData = new byte[10 + text.length];
        sendData[0] = 2;
        sendData[1] = 8;
        sendData[2] = 6;
        sendData[3] = 32;
        sendData[4] = (byte) Integer.parseInt(Integer.toHexString(qrcode_size), 16);
        sendData[5] = xPos[0];
        sendData[6] = xPos[1];
        sendData[7] = yPos[0];
        sendData[8] = yPos[1];
        System.arraycopy(text, 0, sendData, 9, text.length);
        sendData[sendData.length - 1] = 0;

        int nReturn = this.write(sendData, 0, sendData.length, 100);
        if (nReturn == 0) {
            return true;
        } else {
            return false;
        }
    }


    //显示文字指令
    private boolean DSP_ShowText(String strText, int nFontType, int x,
                                 int y) {
        byte[] pstrText = null;
        try {
            pstrText = strText.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] posX = ByteUtils.intToBytes2(x);
        byte[] posY = ByteUtils.intToBytes2(y);
        // Text variant of the 2,8,6 frame: byte 3 is 16 and byte 4 carries the font type, laid out
        // like the QR frame.
        byte[] sendData = new byte[10 + pstrText.length];
        sendData[0] = 2;
        sendData[1] = 8;
        sendData[2] = 6;
        sendData[3] = 16;
        sendData[4] = (byte) Integer.parseInt(Integer.toHexString(nFontType), 16);
        sendData[5] = posX[0];
        sendData[6] = posX[1];
        sendData[7] = posY[0];
        sendData[8] = posY[1];
        System.arraycopy(pstrText, 0, sendData, 9, pstrText.length);
        sendData[sendData.length - 1] = 0;
        int nReturn = this.write(sendData, 0, sendData.length, 100);
        if (nReturn == 0) {

            return true;
        } else {

            return false;
        }
    }


    //显示彩色文字指令
    public boolean DSP_ShowColorText(String strText, int flashAddr, int nFontType, int x,
                                     int y, int nColor) {
        byte[] pstrText = null;
        try {
            pstrText = strText.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] posX = ByteUtils.intToBytes2(x);
        byte[] posY = ByteUtils.intToBytes2(y);
        // Splits a 0xRRGGBB value into three bytes; 0xFF8000 gives red 255, green 128, blue 0.
        int red = (nColor & 0xFF0000) >> 16;
        int green = (nColor & 0x00FF00) >> 8;
        int blue = nColor & 0x0000FF;
        // Twelve header bytes (command 9, flash address, font, position, RGB), then the text and a
        // 0 terminator, so the total is 13 plus the text length.
        byte[] sendData = new byte[11 + 2 + pstrText.length];

        sendData[0] = 2;
        sendData[1] = 8;
        sendData[2] = 9;
        sendData[3] = (byte) Integer.parseInt(Integer.toHexString(flashAddr), 16);
        sendData[4] = (byte) Integer.parseInt(Integer.toHexString(nFontType), 16);
        sendData[5] = posX[0];
        sendData[6] = posX[1];
        sendData[7] = posY[0];
        sendData[8] = posY[1];
        sendData[9] = (byte) red;
        sendData[10] = (byte) green;
        sendData[11] = (byte) blue;

        System.arraycopy(pstrText, 0, sendData, 12, pstrText.length);
        sendData[sendData.length - 1] = 0;
        int nReturn = this.write(sendData, 0, sendData.length, 100);
        if (nReturn == 0) {

            return true;
        } else {

            return false;
        }
    }

    //删除图片指令
    private boolean DSP_DeletePicture(String szFileName) {
        byte[] fileName = ByteUtils.stringToBytes(szFileName);
        // Four header bytes, the name, and a 0 terminator; the 2,7,5 prefix matches the upload
        // open frame, with 4 in place of 1 as the last header byte.
        byte[] sendData = new byte[5 + fileName.length];
        sendData[0] = 0x02;
        sendData[1] = 0x07;
        sendData[2] = 0x05;
        sendData[3] = 0x04;
        System.arraycopy(fileName, 0, sendData, 4, fileName.length);
        sendData[sendData.length - 1] = 0x00;
        int ret = this.write(sendData, 0, sendData.length, 100);
        if (ret == 0) {

            return true;
        } else {

            return false;
        }
    }

    /**
     * Returns 0 on success, -1 if the open frame fails or is not answered with OK, -2 if the image
     * is empty or a chunk write fails, and -3 if the closing CRC cannot be read or does not match.
     * Synchronized so two uploads on one instance cannot interleave their frames.
     */
    synchronized public int DSP_UploadPicture(String szFileName, String szFilePath, int nWidth, int nHeight) {
        LogUtils.i(TAG, serialPort + " **上传图片到客显 FileName:" + szFileName + " FilePath:" + szFilePath + " Width:" + nWidth + " Height:" + nHeight);
        int percent = 0;
        Bitmap orgBitmap = BitmapFactory.decodeFile(szFilePath);
        Bitmap bm = ImageUtils.scaleImageTo(orgBitmap, nWidth, nHeight);
        byte[] filebytes = ImageUtils.bitmapToByte(bm);
        int fileSize = filebytes.length;
        if (0 == fileSize) {
            if (mUploadListener != null) {
                mUploadListener.onUpload(percent, -2);
            }
            LogUtils.e(TAG, "  上传文件 加载文件失败");
            return -2;
        }
        // CRC-16/CCITT-FALSE over the scaled image bytes; the device must echo this value as
        // decimal text at the end.
        int fileCRC = CRC16X.crc_16_CCITT_False(filebytes, filebytes.length);
        LogUtils.i(TAG, serialPort + " 图片 OrgWidth:" + orgBitmap.getWidth() + " OrgHeight:" + orgBitmap.getHeight() + " NewWidth:" + bm.getWidth() + " NewHeight:" + bm.getHeight());
        LogUtils.i(TAG, serialPort + " 图片 FileSize:" + fileSize + " FileCRC:" + fileCRC);
        int writeSize = 0;
        int bytewrote = 0;
        try {
            SystemClock.sleep(100);
            // Header: "name,size,crc\n"
            String strFileInfo = szFileName + ",";
            strFileInfo += String.valueOf(fileSize);
            strFileInfo += ",";
            strFileInfo += String.valueOf(fileCRC);
            strFileInfo += "\n";
            byte[] bytes = null;
            try {
                bytes = strFileInfo.getBytes("ASCII");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            LogUtils.i(TAG, serialPort + "  上传文件 打开文件");
            clearbuffer();
            byte[] recData = new byte[3];
            byte[] sendData = new byte[4];
            sendData[0] = 2;
            sendData[1] = 7;
            sendData[2] = 5;
            sendData[3] = 1;
            // The ASCII header is appended directly after the 2,7,5,1 command bytes in one write.
            sendData = ByteUtils.byteMerger(sendData, bytes);
            int nReturn = this.write(sendData, 0, sendData.length, 200);

            if (nReturn != 0) {
                if (mUploadListener != null) {
                    mUploadListener.onUpload(percent, -1);
                }
                return -1;
            }
            int recSize = read(recData, 0, recData.length, 200, false, (byte) 0);
            // A zero-length read passes this check but leaves recData zeroed, so the OK test below
            // fails and the upload still returns -1.
            if (recSize < 0) {
                if (mUploadListener != null) {
                    mUploadListener.onUpload(percent, -1);
                }
                return -1;
            }
            // Device answers "OK" when the file was opened
            if (recData[0] == 79 && recData[1] == 75) {
                LogUtils.i(TAG, serialPort + "  打开文件成功");
                if (mUploadListener != null) {
                    mUploadListener.onUpload(percent, 0);
                }
            } else {
                LogUtils.i(TAG, serialPort + "  打开文件失败");
                if (mUploadListener != null) {
                    mUploadListener.onUpload(percent, -1);
                }
                return -1;
            }
            // For a 600-byte image the chunks are 256, 256 and 88 bytes; only the last one is
            // copied into a shorter array.
            while (true) {
                if ((fileSize - writeSize) <= 0) {
                    break;
                }
                byte[] chunk = new byte[256];

                int writeLen = 256;
                if ((fileSize - writeSize) < 256) {
                    writeLen = fileSize - writeSize;
                    chunk = new byte[writeLen];
                }

                // bytewrote stays 0 for the whole loop, so each chunk is filled from offset 0 and
                // the success status passed to the listener and returned is 0.
                System.arraycopy(filebytes, writeSize, chunk,
                        bytewrote, chunk.length);
                LogUtils.i(TAG, serialPort + " 写数据包：" + ByteUtils.bytesToHexString(chunk));
                int ret = this.write(chunk, bytewrote, chunk.length, 100);

                if (ret != 0) {
                    LogUtils.e(TAG, serialPort + " 写数据包失败（写错误）");
                    if (mUploadListener != null) {
                        mUploadListener.onUpload(percent, -2);
                    }
                    return -2;
                }
                // Advanced by a full 256 even after a short final chunk, so writeSize can pass
                // fileSize; the 600-byte case reaches 768.
                writeSize += 256;
                byte[] result = new byte[20];
                int len;
                // Only after the last chunk does the device answer; it gets 500 ms, then up to 20
                // bytes are read until a 0x0A line end.
                if (writeSize >= fileSize) {
                    SystemClock.sleep(500);
                    len = this.read(result, 0, result.length, 500, true, (byte) 0x0A);
                    if (len < 0) {
                        if (mUploadListener != null) {
                            mUploadListener.onUpload(percent, -3);
                        }
                        return -3;
                    }
                    // Drops the trailing newline so the remaining bytes are compared as the
                    // decimal CRC text.
                    len -= 1;

                    try {
                        byte[] temp = ByteUtils.copy(result, bytewrote, len);

                        String crc = ByteUtils.bytesToAscii(temp);
                        if (!crc.equals(String.valueOf(fileCRC))) {
                            LogUtils.e(TAG, serialPort + " 上传失败 CRC错误: 上位机:" + fileCRC + " 下位机:" + crc);
                            if (mUploadListener != null) {
                                mUploadListener.onUpload(percent, -3);
                            }
                            return -3;
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        LogUtils.e(TAG, serialPort + " 上传失败，读CRC错误: " + ex.toString());
                        if (mUploadListener != null) {
                            mUploadListener.onUpload(percent, -3);
                        }
                        return -3;

                    }
                }
                // With 600 bytes this yields 42, 85, then 128, which is clamped to 100 below.
                percent = (int) (writeSize * 1.0 / fileSize * 100);

                if (percent > 100) {
                    percent = 100;
                }
                if (mUploadListener != null) {
                    mUploadListener.onUpload(percent, bytewrote);
                }
                SystemClock.sleep(10);
            }
        } finally {
            SystemClock.sleep(1000);
        }
        LogUtils.i(TAG, serialPort + "   上传完成");
        clearbuffer();
        return bytewrote;
    }


    public void setUploadListener(UploadListener listener) {
        mUploadListener = listener;

    }


    /**
     * progress is a 0..100 percentage; status is 0 while the upload proceeds and -1, -2 or -3 on
     * the failures listed for DSP_UploadPicture.
     */
    public interface UploadListener {
        void onUpload(int progress, int status);
    }
}

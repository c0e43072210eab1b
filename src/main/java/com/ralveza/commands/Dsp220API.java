/*
 * Builds command byte sequences for a character display and sends each one through the write
 * method inherited from LedAPI. A write result of exactly 0 counts as success and is reported as
 * true. Text methods first turn a string into bytes: with the charset "cp866" they map one char at
 * a time through CharsetMap.cp866Map, and otherwise they use String.getBytes with the named
 * charset. They then wrap those bytes in a fixed header and, for some commands, a trailer. Each
 * int argument of a public method goes into a single byte after a hex round trip. DSP_GetModel and
 * DSP_GetFirmwareVersion_VFD write a request and then call the inherited read for the reply, while
 * the private DSP_UploadChars streams a file's bytes to the device in 256-byte blocks with pauses
 * between them.
 */
package com.ralveza.commands;

import android.content.Context;

import com.ralveza.utils.ByteUtils;
import com.ralveza.utils.CharsetMap;
import com.ralveza.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Dsp220API extends LedAPI {
    /**
     * Log tag for the reply dumps in DSP_GetModel and DSP_GetFirmwareVersion_VFD.
     */
    private static final String TAG = "Dsp220API";

    public Dsp220API(Context mContext) {
        super(mContext);
    }

    /**
     * Sends only the encoded string bytes, with no command prefix or terminator. Returns false
     * when write returns anything but 0, or when the charset name is not supported.
     */
    public boolean DSP_Dispay(String DisplayStr, String charset) {
        try {
            byte[] pbyOutput;
            // The charset test is case-insensitive, so "CP866" also takes this branch. A null
            // charset throws NullPointerException here, which the IOException handler does not
            // catch.
            if (charset.equalsIgnoreCase("cp866")) {
                pbyOutput = new byte[DisplayStr.length()];
                for (int i = 0; i < DisplayStr.length(); i++) {
                    char inputChar = DisplayStr.charAt(i);
                    // This branch always gives one byte per char. Mapped chars use the cp866Map
                    // value. Any other char takes the first byte of the platform default encoding,
                    // so a char that encodes to several bytes keeps only its first. An empty
                    // string sends zero bytes.
                    if (CharsetMap.cp866Map
                            .containsKey(String.valueOf(inputChar))) {
                        pbyOutput[i] = CharsetMap.cp866Map
                                .get(String.valueOf(inputChar));
                    } else {
                        pbyOutput[i] = String.valueOf(inputChar).getBytes()[0];
                    }
                }
            } else {
                // For other names getBytes may throw UnsupportedEncodingException, which is an
                // IOException, so the handler below prints the trace and the method returns false.
                pbyOutput = DisplayStr.getBytes(charset);
            }
            // Only a write result of exactly 0 counts as success; any other value falls through to
            // return false.
            int len = write(pbyOutput, 0, pbyOutput.length, 100);
            if (len == 0) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the same 0x1F 0x24 column row prefix that DSP_MoveCursor sends, followed by the
     * encoded text, all in one buffer so the position and the text go out in a single write.
     */
    public boolean DSP_Dispay_At(String DisplayStr, String charset, int row, int column) {
        try {
            byte[] pbyOutput;
            if (charset.equalsIgnoreCase("cp866")) {
                pbyOutput = new byte[DisplayStr.length()];
                for (int i = 0; i < DisplayStr.length(); i++) {
                    char inputChar = DisplayStr.charAt(i);
                    if (CharsetMap.cp866Map
                            .containsKey(String.valueOf(inputChar))) {
                        pbyOutput[i] = CharsetMap.cp866Map
                                .get(String.valueOf(inputChar));
                    } else {
                        pbyOutput[i] = String.valueOf(inputChar).getBytes()[0];
                    }
                }
            } else {
                pbyOutput = DisplayStr.getBytes(charset);
            }

            // Four extra bytes hold the two command bytes plus column and row. With charset
            // "ASCII", "AB" at row 2, column 5 becomes 1F 24 05 02 41 42.
            byte[] pbyPut = new byte[pbyOutput.length + 4];
            pbyPut[0] = (byte) 0x1f;
            pbyPut[1] = 0x24;

            // Column comes before row. The hex round trip returns the same int for any
            // non-negative value, and the cast keeps its low 8 bits, so 5 becomes 0x05 and 300
            // becomes 0x2C. A negative value makes toHexString produce eight digits that parseInt
            // rejects, so an uncaught NumberFormatException is thrown.
            pbyPut[2] = (byte) Integer.parseInt(Integer.toHexString(column), 16);
            pbyPut[3] = (byte) Integer.parseInt(Integer.toHexString(row), 16);

            for (int i = 0; i < pbyOutput.length; i++) {
                pbyPut[i + 4] = pbyOutput[i];
            }

            int len = write(pbyPut, 0, pbyPut.length, 100);
            if (len == 0) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Frames the text as 1B 51 44, then the encoded bytes, then 0x0D. The buffer is therefore four
     * bytes longer than the payload: three header bytes and one trailer.
     */
    public boolean DSP_Dispay_UpperLineScroll(String DisplayStr, String charset) {
        try {
            byte[] pbyOutput;
            if (charset.equalsIgnoreCase("cp866")) {
                pbyOutput = new byte[DisplayStr.length()];
                for (int i = 0; i < DisplayStr.length(); i++) {
                    char inputChar = DisplayStr.charAt(i);
                    if (CharsetMap.cp866Map
                            .containsKey(String.valueOf(inputChar))) {
                        pbyOutput[i] = CharsetMap.cp866Map
                                .get(String.valueOf(inputChar));
                    } else {
                        pbyOutput[i] = String.valueOf(inputChar).getBytes()[0];
                    }
                }
            } else {
                pbyOutput = DisplayStr.getBytes(charset);
            }

            byte[] pbyPut = new byte[pbyOutput.length + 4];
            pbyPut[0] = (byte) 0x1B;
            pbyPut[1] = (byte) 0x51;
            pbyPut[2] = (byte) 0x44;

            for (int i = 0; i < pbyOutput.length; i++) {
                pbyPut[i + 3] = pbyOutput[i];
            }
            // The trailer goes at index length + 3, the last slot of a buffer sized length + 4, so
            // an empty string yields 1B 51 44 0D.
            pbyPut[pbyOutput.length + 3] = (byte) 0x0D;

            int len = write(pbyPut, 0, pbyPut.length, 100);
            if (len == 0) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The cursor and clear methods each send a fixed one- or two-byte command and use the same
     * zero-result success rule. None of them catches an exception, since they do no encoding.
     */
    public boolean DSP_MoveCursorLeft() {
        byte[] pbyPut = new byte[1];
        pbyPut[0] = 0x08;

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    public boolean DSP_MoveCursorRight() {
        byte[] pbyPut = new byte[1];
        pbyPut[0] = 0x09;

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    /**
     * DSP_MoveCursorDown sends 0x0A alone, while this method puts a 0x1F prefix in front of it. In
     * the same way, DSP_MoveCursorEndRight puts 0x1F in front of 0x0D, the byte
     * DSP_MoveCursorEndLeft sends alone.
     */
    public boolean DSP_MoveCursorUp() {
        byte[] pbyPut = new byte[2];
        pbyPut[0] = (byte) 0x1F;
        pbyPut[1] = (byte) 0x0A;

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    public boolean DSP_MoveCursorDown() {
        byte[] pbyPut = new byte[1];
        pbyPut[0] = (byte) 0x0A;

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    public boolean DSP_MoveCursorHome() {
        byte[] pbyPut = new byte[1];
        pbyPut[0] = (byte) 0x0B;

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    public boolean DSP_MoveCursorEndLeft() {
        byte[] pbyPut = new byte[1];
        pbyPut[0] = (byte) 0x0D;

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    public boolean DSP_MoveCursorEndRight() {
        byte[] pbyPut = new byte[2];
        pbyPut[0] = (byte) 0x1F;
        pbyPut[1] = (byte) 0x0D;

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    public boolean DSP_MoveCursorEnd() {
        byte[] pbyPut = new byte[2];
        pbyPut[0] = (byte) 0x1F;
        pbyPut[1] = (byte) 0x42;

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    /**
     * Row and column go through the same hex round trip as in DSP_Dispay_At, column first. A
     * negative argument throws NumberFormatException out of the method.
     */
    public boolean DSP_MoveCursor(int row, int column) {
        byte[] pbyPut = new byte[4];
        pbyPut[0] = (byte) 0x1F;
        pbyPut[1] = 0x24;

        pbyPut[2] = (byte) Integer.parseInt(Integer.toHexString(column), 16);
        pbyPut[3] = (byte) Integer.parseInt(Integer.toHexString(row), 16);

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    /**
     * Sends 1B 40; DSP_UploadChars calls this as the last step of its upload sequence.
     */
    public boolean DSP_Init() {
        byte[] pbyPut = new byte[2];
        pbyPut[0] = (byte) 0x1B;
        pbyPut[1] = (byte) 0x40;

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    public boolean DSP_ClearScreen() {
        byte[] pbyPut = new byte[1];
        pbyPut[0] = (byte) 0x0C;

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    public boolean DSP_ClearLine() {
        byte[] pbyPut = new byte[1];
        pbyPut[0] = (byte) 0x18;

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    /**
     * Sends a 20-char field framed as 02 07 16 06, then the encoded text, then a 00 byte.
     */
    public boolean DSP_SetWelMessage_1(String DisplayStr, String charset) {
        try {
            // The format pads on the right with spaces to at least 20 chars but never cuts a
            // longer string, so "HI" becomes "HI" followed by 18 spaces.
            String padded = String.format("%1$-20s", DisplayStr);
            byte[] pbyOutput;
            // The cp866 branch reads only the first 20 chars of the padded string and always
            // yields exactly 20 bytes, so any chars beyond 20 are dropped.
            if (charset.equalsIgnoreCase("cp866")) {
                pbyOutput = new byte[20];
                for (int i = 0; i < 20; i++) {
                    char inputChar = padded.charAt(i);
                    if (CharsetMap.cp866Map
                            .containsKey(String.valueOf(inputChar))) {
                        pbyOutput[i] = CharsetMap.cp866Map
                                .get(String.valueOf(inputChar));
                    } else {
                        pbyOutput[i] = String.valueOf(inputChar).getBytes()[0];
                    }
                }
            } else {
                // This branch encodes the whole padded string, so a longer input or a multi-byte
                // charset gives more than 20 bytes, and the frame grows to match.
                pbyOutput = padded.getBytes(charset);
            }
            // The five extra bytes are the four header bytes at indexes 0 to 3 plus the 00
            // trailer, so a 20-byte payload makes a 25-byte frame.
            byte[] pbyPut = new byte[pbyOutput.length + 5];
            pbyPut[0] = (byte) 0x02;
            pbyPut[1] = (byte) 0x07;
            pbyPut[2] = (byte) 0x16;
            pbyPut[3] = (byte) 0x06;
            for (int i = 0; i < pbyOutput.length; i++) {
                pbyPut[i + 4] = pbyOutput[i];
            }

            pbyPut[pbyOutput.length + 4] = (byte) 0x00;

            int len = write(pbyPut, 0, pbyPut.length, 100);
            if (len == 0) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same as DSP_SetWelMessage_1 except that header byte 3 is 0x07 and the field is 60 chars. A
     * 60-byte payload gives a 65-byte frame, and in the cp866 branch any chars past 60 are
     * dropped.
     */
    public boolean DSP_SetWelMessage_2(String DisplayStr, String charset) {
        try {
            String padded = String.format("%1$-60s", DisplayStr);
            byte[] pbyOutput;
            if (charset.equalsIgnoreCase("cp866")) {
                pbyOutput = new byte[60];
                for (int i = 0; i < 60; i++) {
                    char inputChar = padded.charAt(i);
                    if (CharsetMap.cp866Map
                            .containsKey(String.valueOf(inputChar))) {
                        pbyOutput[i] = CharsetMap.cp866Map
                                .get(String.valueOf(inputChar));
                    } else {
                        pbyOutput[i] = String.valueOf(inputChar).getBytes()[0];
                    }
                }
            } else {
                pbyOutput = padded.getBytes(charset);
            }
            byte[] pbyPut = new byte[pbyOutput.length + 5];
            pbyPut[0] = (byte) 0x02;
            pbyPut[1] = (byte) 0x07;
            pbyPut[2] = (byte) 0x16;
            pbyPut[3] = (byte) 0x07;
            for (int i = 0; i < pbyOutput.length; i++) {
                pbyPut[i + 4] = pbyOutput[i];
            }
            pbyPut[pbyOutput.length + 4] = (byte) 0x00;

            int len = write(pbyPut, 0, pbyPut.length, 100);
            if (len == 0) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean DSP_SetWelMessage_2_Scroll(boolean Scroll) {
        byte[] pbyPut = new byte[5];
        pbyPut[0] = (byte) 0x02;
        pbyPut[1] = (byte) 0x07;
        pbyPut[2] = (byte) 0x16;
        pbyPut[3] = (byte) 0x09;
        // After the header 02 07 16 09, the last byte is 0x04 when Scroll is true and 0x06 when it
        // is false.
        pbyPut[4] = (byte) (4 | (Scroll ? 0 : 2));

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    public boolean DSP_SetCommandSet(int choice) {
        byte[] pbyPut = new byte[3];
        pbyPut[0] = (byte) 0x02;
        pbyPut[1] = (byte) 0x43;
        // The argument is offset by 0x30 before the round trip, so choice 1 sends 0x31, the ASCII
        // digit '1'.
        pbyPut[2] = (byte) Integer.parseInt(Integer.toHexString(choice + 0x30),
                16);

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    /**
     * Uses the header 02 05, whereas DSP_ChangeCharset uses 1B 52 in front of the same single
     * argument byte.
     */
    public boolean DSP_SetCharset(int charset) {
        byte[] pbyPut = new byte[3];
        pbyPut[0] = (byte) 0x02;
        pbyPut[1] = (byte) 0x05;
        pbyPut[2] = (byte) Integer.parseInt(Integer.toHexString(charset), 16);

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    public boolean DSP_ChangeCharset(int charset) {
        byte[] pbyPut = new byte[3];
        pbyPut[0] = 0x1B;
        pbyPut[1] = 0x52;

        pbyPut[2] = (byte) Integer.parseInt(Integer.toHexString(charset), 16);

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    /**
     * Uses the header 02 06, whereas DSP_ChangeCodepage uses 1B 74 in front of the same single
     * argument byte.
     */
    public boolean DSP_SetCodepage(int codepage) {
        byte[] pbyPut = new byte[3];
        pbyPut[0] = (byte) 0x02;
        pbyPut[1] = (byte) 0x06;
        pbyPut[2] = (byte) Integer.parseInt(Integer.toHexString(codepage), 16);

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    public boolean DSP_ChangeCodepage(int codepage) {
        byte[] pbyPut = new byte[3];
        pbyPut[0] = 0x1B;
        pbyPut[1] = 0x74;

        pbyPut[2] = (byte) Integer.parseInt(Integer.toHexString(codepage), 16);

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    /**
     * The third byte is the low 8 bits of the argument. DSP_UploadChars calls this first with 30
     * and later with 0.
     */
    public boolean DSP_SetBlink(int blink) {
        byte[] pbyPut = new byte[3];
        pbyPut[0] = (byte) 0x1F;
        pbyPut[1] = 0x45;

        pbyPut[2] = (byte) Integer.parseInt(Integer.toHexString(blink), 16);

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    public boolean DSP_Restart() {
        byte[] pbyPut = new byte[4];
        pbyPut[0] = (byte) 0x02;
        pbyPut[1] = (byte) 0x1D;
        pbyPut[2] = (byte) 0xAA;
        pbyPut[3] = (byte) 0x55;

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    /**
     * The fixed frame 02 07 15 27 27 shares its 02 07 prefix with the welcome-message and model
     * commands.
     */
    public boolean DSP_Restore() {
        byte[] pbyPut = new byte[5];
        pbyPut[0] = (byte) 0x02;
        pbyPut[1] = (byte) 0x07;
        pbyPut[2] = (byte) 0x15;
        pbyPut[3] = (byte) 0x27;
        pbyPut[4] = (byte) 0x27;

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads the whole file into memory, checks dwArea, sends two setup frames, and then sends the
     * file as 256-byte blocks: 6 blocks for dwArea 0 and 8 for dwArea 1. It shows progress text on
     * the device along the way. Returns true only if every block write returned 0; the results of
     * the setup frames and display calls are ignored.
     */
    private boolean DSP_UploadChars(String filename, int dwArea) {
        File f = null;
        try {
            f = new File(filename);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // The file must exist, be a regular file and be readable; otherwise nothing is sent and
        // the method returns false.
        if (f == null || !f.exists() || !f.isFile() || !f.canRead()) {
            return false;
        }

        byte[] pcoding = null;
        try {
            FileInputStream fis = new FileInputStream(f);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;

            // Copies the file in 1 KB chunks until read returns 0 or less, collecting the whole
            // content for pcoding.
            while ((len = fis.read(buf)) > 0) {
                baos.write(buf, 0, len);
            }

            pcoding = baos.toByteArray();
            fis.close();
            baos.flush();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean ret = false;
        // dwArea is checked only after the file has been read, so an invalid area still costs a
        // full read but sends nothing.
        if (!((dwArea == 0) || (dwArea == 1))) {
            return false;
        }
        // The setup frames 02 05 52 31 03 and 1B 52 01 go out before any block, and their write
        // results are not checked.
        byte data[] = new byte[5];
        data[0] = 0x02;
        data[1] = 0x05;
        data[2] = 0x52;
        data[3] = 0x31;
        data[4] = 0x03;
        write(data, 0, 5, 100);

        data = new byte[3];
        data[0] = 0x1B;
        data[1] = 0x52;
        data[2] = 0x01;
        write(data, 0, 3, 100);

        // Each block frame is 260 bytes long: 1B 53, an area byte (0x02 for area 0, 0x03 for area
        // 1), a 1-based block number, and then 256 file bytes.
        byte buf_ch[] = new byte[260];
        buf_ch[0] = 0x1B;
        buf_ch[1] = 0x53;
        if (dwArea == 0) {
            DSP_ClearLine();
            DSP_Dispay("Downloading", "ASCII");

            buf_ch[2] = 0x02;
            for (int i = 0; i < 6; i++) {
                buf_ch[3] = (byte) (i + 1);

                for (int j = 0; j < 256; j++) {
                    // Block i takes file bytes i*256 to i*256+255, so for i = 2 it reads offsets
                    // 512 to 767. Area 0 therefore needs at least 1536 bytes and area 1 at least
                    // 2048. A shorter file throws an uncaught ArrayIndexOutOfBoundsException here.
                    buf_ch[j + 4] = pcoding[i * 256 + j];
                }

                int rt = write(buf_ch, 0, buf_ch.length, 100);
                // ret stays true only while every block so far was written.
                ret = rt == 0 && (i == 0 || ret);

                // An empty counting loop whose only role is to spend time between blocks. Its
                // length depends on how fast the CPU runs it, not on a clock.
                for (int j = 0; j < 400000000; j++)
                    ;
            }

            DSP_ClearScreen();
            DSP_Dispay("Download Complete!", "ASCII");
            // Calls DSP_SetBlink with 30, waits in a second counting loop, calls it again with 0,
            // and finally calls DSP_Init before reporting the block result.
            DSP_SetBlink(30);
            for (int j = 0; j < 300000000; j++)
                ;
            DSP_SetBlink(0);
            DSP_Init();
            if (ret) {
                return true;
            }
        } else {
            // Area 1 clears the whole screen before showing "Downloading", whereas area 0 clears
            // only the line. Apart from that, the two branches differ only in area byte and block
            // count.
            DSP_ClearScreen();
            DSP_Dispay("Downloading", "ASCII");

            buf_ch[2] = 0x03;
            for (int i = 0; i < 8; i++) {
                buf_ch[3] = (byte) (i + 1);

                for (int j = 0; j < 256; j++) {
                    buf_ch[j + 4] = pcoding[i * 256 + j];
                }

                int rt = write(buf_ch, 0, buf_ch.length, 100);
                ret = rt == 0 && (i == 0 || ret);

                for (int j = 0; j < 400000000; j++)
                    ;
            }

            DSP_ClearScreen();
            DSP_Dispay("Download Complete!", "ASCII");
            DSP_SetBlink(30);
            for (int j = 0; j < 300000000; j++)
                ;
            DSP_SetBlink(0);
            DSP_Init();
            if (ret) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same single-byte argument encoding as DSP_SetBlink, behind the prefix 1F 58.
     */
    public boolean DSP_SetBrightness(int lightness) {
        byte[] pbyPut = new byte[3];
        pbyPut[0] = (byte) 0x1F;
        pbyPut[1] = 0x58;

        pbyPut[2] = (byte) Integer.parseInt(Integer.toHexString(lightness), 16);

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    /**
     * Adds 0x30 before encoding, as DSP_SetCommandSet does, so 0 sends 0x30 and 1 sends 0x31.
     */
    public boolean DSP_SetBaudRate(int BaudRate) {
        byte[] pbyPut = new byte[3];
        pbyPut[0] = (byte) 0x02;
        pbyPut[1] = (byte) 0x42;
        pbyPut[2] = (byte) Integer.parseInt(
                Integer.toHexString(BaudRate + 0x30), 16);

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            return true;
        }
        return false;
    }

    /**
     * Writes 02 07 16 01 and, if that write returns 0, calls read for up to 20 bytes with 200 as
     * its timeout argument and 0x00 as its last argument. The copied reply is logged as hex and as
     * ASCII, and the ASCII form is returned. An empty string is returned when the write fails or
     * read returns 0 or less.
     */
    public String DSP_GetModel() {
        byte[] pbyPut = new byte[4];
        byte[] pbyRead = new byte[20];

        pbyPut[0] = (byte) 0x02;
        pbyPut[1] = (byte) 0x07;
        pbyPut[2] = (byte) 0x16;
        pbyPut[3] = (byte) 0x01;

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            len = read(pbyRead, 0, pbyRead.length, 200, true, (byte) 0x00);
            if (len > 0) {
                pbyRead = ByteUtils.copy(pbyRead, 0, len - 1);
                LogUtils.i(TAG, ByteUtils.bytesToHexString(pbyRead));
                LogUtils.i(TAG, ByteUtils.bytesToAscii(pbyRead));
                return ByteUtils.bytesToAscii(pbyRead);
            }
        }
        return "";
    }

    /**
     * Writes 02 0E and reads a two-byte reply. The method returns 0 both when the exchange fails
     * and when the reply converts to the same value as the request, so a result of 0 alone does
     * not show which happened.
     */
    public int DSP_GetFirmwareVersion_VFD() {
        byte[] pbyPut = new byte[2];
        byte[] byRead = new byte[2];
        pbyPut[0] = 0x02;
        pbyPut[1] = 0x0E;

        int len = write(pbyPut, 0, pbyPut.length, 100);
        if (len == 0) {
            len = read(byRead, 0, byRead.length, 200, false, (byte) 0x00);
            if (len > 0) {
                LogUtils.i(TAG, ByteUtils.bytesToHexString(byRead));
                // The reply bytes are passed higher index first, and the same conversion of the
                // request bytes is subtracted, so a reply that echoes 02 0E gives 0.
                return (ByteUtils.bytesToInt(byRead[1], byRead[0]))
                        - (ByteUtils.bytesToInt(pbyPut[1], pbyPut[0]));
            }
        }
        return 0;
    }
}

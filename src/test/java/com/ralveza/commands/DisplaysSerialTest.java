/*
 * Checks each display API against a serial port that is a plain file: the bytes written to the
 * file are the commands the device receives, and replies come from a sibling .in file fed by
 * OutroLado. naPorta gives each API a new port file and a new OutroLado, stopping the previous
 * one, and paraDisplay stops the last one after each test. hex and junta build the expected byte
 * sequences, while imagem and confereUpload, which DisplayUsbTest shares, make a picture and check
 * its upload.
 */
package com.ralveza.commands;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.ralveza.io.SerialAPI;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each display on the stand-in serial port: the bytes that reach the device are the commands. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisplaysSerialTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    private File porta;
    private OutroLado display;

    /**
     * Numbers the port files ttyS0, ttyS1 and so on; one test can use several APIs, each with its
     * own file, so later checks see only that API's bytes.
     */
    private int portas;

    private <T extends DeviceAPI> T naPorta(T api) throws Exception {
        // Stops the previous OutroLado before its port is replaced, so only one responder runs at
        // a time.
        paraDisplay();
        porta = new File(pasta.getRoot(), "ttyS" + portas++);
        display = new OutroLado(porta, new File(porta.getPath() + ".in"));
        api.serialPort = porta.getPath();
        api.baudRate = 9600;
        return api;
    }

    @After
    public void paraDisplay() throws Exception {
        if (display != null) {
            display.para();
            display = null;
        }
    }

    /**
     * Parses hex pairs split on whitespace, so "0A 0B" gives two bytes; values above 7F wrap to
     * negative bytes through the cast.
     */
    static byte[] hex(String s) {
        String[] p = s.trim().split("\\s+");
        byte[] b = new byte[p.length];
        for (int i = 0; i < p.length; i++) {
            b[i] = (byte) Integer.parseInt(p[i], 16);
        }
        return b;
    }

    /**
     * Strings are added as UTF-8 and byte arrays as they are; any other part type throws
     * ClassCastException.
     */
    static byte[] junta(Object... partes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object p : partes) {
            byte[] b = p instanceof String ? ((String) p).getBytes(StandardCharsets.UTF_8) : (byte[]) p;
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    private byte[] enviados() throws Exception {
        // An API that wrote nothing never creates the port file, so an empty array means no bytes
        // were sent.
        return porta.exists() ? Files.readAllBytes(porta.toPath()) : new byte[0];
    }

    static String imagem(File pasta) throws Exception {
        // A 64×40 red PNG, larger than every target size the tests use, so each upload must scale
        // it down.
        Bitmap bm = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.RED);
        File f = new File(pasta, "logo-origem.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** The picture that follows the upload header line, checked to be the scaled PNG. */
    static void confereUpload(byte[] enviados, String nome, int largura, int altura) {
        // Finds the upload header, then the first newline after it; the PNG of the stated length
        // follows that newline and must decode at the requested width and height.
        int cab = OutroLado.indice(enviados, hex("02 07 05 01"), 0);
        int fim = OutroLado.indice(enviados, new byte[]{'\n'}, cab);
        // Skips the four header bytes, then splits the text up to the newline on commas into the
        // name and the byte count.
        String[] linha = new String(enviados, cab + 4, fim - cab - 4, StandardCharsets.US_ASCII).split(",");
        assertEquals(nome, linha[0]);
        Bitmap recebido = BitmapFactory.decodeByteArray(enviados, fim + 1, Integer.parseInt(linha[1]));
        assertEquals(largura, recebido.getWidth());
        assertEquals(altura, recebido.getHeight());
    }

    @Test
    public void ledMostraTextoMoveCursorELimpa() throws Exception {
        LedAPI led = naPorta(new LedAPI(RuntimeEnvironment.getApplication()));

        assertTrue(led.LED_Init());
        assertTrue(led.LED_Display("12.50", "ASCII"));
        assertTrue(led.LED_MoveCursor(2));
        assertTrue(led.LED_SetStatusLight(1));
        assertTrue(led.LED_ClearScreen());

        assertArrayEquals(junta(hex("1B 40 1B 51 41"), "12.50", hex("0D 1B 6C 32 1B 73 31 0C")), enviados());
    }

    @Test
    public void dsp220MostraTextoAjustaELeModeloEFirmware() throws Exception {
        Dsp220API dsp = naPorta(new Dsp220API(RuntimeEnvironment.getApplication()));

        // cp866 encodes each Cyrillic letter as one byte, so the five letters take five bytes
        // between the position command and the next one.
        assertTrue(dsp.DSP_Dispay_At("Итого", "cp866", 1, 2));
        assertTrue(dsp.DSP_MoveCursor(2, 5));
        assertTrue(dsp.DSP_SetBrightness(3));
        assertTrue(dsp.DSP_SetCharset(7));
        assertTrue(dsp.DSP_ClearScreen());
        assertArrayEquals(hex("1F 24 02 01 88 E2 AE A3 AE 1F 24 05 02 1F 58 03 02 05 07 0C"), enviados());

        display.responde(hex("02 07 16 01"), junta("DSP220", hex("00")));
        assertEquals("DSP220", dsp.DSP_GetModel());
        display.responde(hex("02 0E"), hex("02 13"));
        assertEquals(5, dsp.DSP_GetFirmwareVersion_VFD());

        // a display that stays silent
        assertEquals("", dsp.DSP_GetModel());
    }

    @Test
    public void serialLeNoDeslocamentoSemApagarOQueVemAntes() throws Exception {
        File tty = new File(pasta.getRoot(), "ttyS");
        SerialAPI serial = new SerialAPI(tty, 9600, 0);
        assertEquals(0, serial.openDevice());
        // Bytes appended to the .in file are what the port reads as incoming data.
        Files.write(Paths.get(tty.getPath() + ".in"), "123".getBytes(), StandardOpenOption.APPEND);
        byte[] lido = "AB...".getBytes();
        // Three bytes are waiting, so three are read and placed from index 2 on, leaving "AB" in
        // front.
        assertEquals(3, serial.readBuffer(lido, 2, 5, 500));
        assertEquals("AB123", new String(lido));
        serial.closeDevice();
    }

    @Test
    public void dsp280EnviaImagemComCrcEMostraQrCode() throws Exception {
        Dsp280API dsp = naPorta(new Dsp280API(RuntimeEnvironment.getApplication()));
        List<Integer> progresso = new ArrayList<>();
        // Records the percentage while status is 0 and the status code otherwise, so a failure
        // shows up as its own code.
        dsp.setUploadListener((p, status) -> progresso.add(status == 0 ? p : status));

        assertTrue(dsp.DSP_ShowColorText("Olá", 0, 1, 10, 20, 0xFF8000));
        assertTrue(dsp.DSP_ClearScreen());
        assertEquals(0, dsp.DSP_UploadPicture("logo.png", imagem(pasta.getRoot()), 32, 16));
        // The byte count after the upload; everything from here on comes from ShowPicture and
        // ShowQrCode.
        int depois = enviados().length;
        assertTrue(dsp.DSP_ShowPicture("logo.png", 300, 2, 1));
        assertTrue(dsp.DSP_ShowQrCode("https://x.br", 60, 10, 20));

        byte[] enviados = enviados();
        byte[] inicio = junta(hex("02 08 09 00 01 00 0A 00 14 FF 80 00"), "Olá", hex("00 0C 02 07 05 01"), "logo.png,");
        assertArrayEquals(inicio, Arrays.copyOf(enviados, inicio.length));
        confereUpload(enviados, "logo.png", 32, 16);
        assertArrayEquals(junta(hex("02 08 06 01 01 2C 00 02"), "logo.png", hex("00 02 08 06 20 3C 00 0A 00 14"), "https://x.br", hex("00")),
                Arrays.copyOfRange(enviados, depois, enviados.length));
        assertEquals(0, (int) progresso.get(0));
        assertEquals(100, (int) progresso.get(progresso.size() - 1));
    }

    @Test
    public void dsp500EnviaImagemA115200VoltaAoBaudEMostraQrCode() throws Exception {
        Dsp500API dsp = naPorta(new Dsp500API(RuntimeEnvironment.getApplication()));

        assertTrue(dsp.DSP_Dispay("Total 9,90", "ASCII"));
        assertTrue(dsp.DSP_MoveCursorHome());
        assertTrue(dsp.DSP_ClearLine());
        assertEquals(0, dsp.DSP_UploadPicture("fundo.png", imagem(pasta.getRoot()), 48, 30));
        // The comparison below starts 25 bytes before this point: the last 8 command bytes and the
        // 17 characters of "Download Complete" end the upload.
        int depois = enviados().length;
        assertTrue(dsp.DSP_ShowPicture(2));
        assertTrue(dsp.DSP_ShowQrCode("pix", 300, 5));

        byte[] enviados = enviados();
        byte[] inicio = junta("Total 9,90", hex("0B 18 02 07 04 00 01 C2 00 0C"), "Downloading", hex("02 07 05 01"), "fundo.png,");
        assertArrayEquals(inicio, Arrays.copyOf(enviados, inicio.length));
        confereUpload(enviados, "fundo.png", 48, 30);
        assertArrayEquals(junta(hex("02 07 04 00 00 25 80 0C"), "Download Complete", hex("02 07 1A 02 02 07 1D 2C 05"), "pix", hex("00")),
                Arrays.copyOfRange(enviados, depois - 25, enviados.length));
    }

    @Test
    public void uploadFalhaSemImagemSemOkComCrcErradoOuSemCrc() throws Exception {
        String imagem = imagem(pasta.getRoot());

        Dsp280API dsp = naPorta(new Dsp280API(RuntimeEnvironment.getApplication()));
        // A missing image file fails with -2 before anything is sent.
        assertEquals(-2, dsp.DSP_UploadPicture("a.png", new File(pasta.getRoot(), "nao-existe.png").getPath(), 32, 16));
        assertEquals(0, enviados().length);

        dsp = naPorta(new Dsp280API(RuntimeEnvironment.getApplication()));
        // An open reply other than the expected one fails the upload with -1.
        display.respostaAbrir = "ER\n";
        assertEquals(-1, dsp.DSP_UploadPicture("a.png", imagem, 32, 16));

        dsp = naPorta(new Dsp280API(RuntimeEnvironment.getApplication()));
        // A CRC error reply ends in -3, and the listener's last status is -3 as well.
        display.crcErro = 1;
        List<Integer> status = new ArrayList<>();
        dsp.setUploadListener((p, s) -> status.add(s));
        assertEquals(-3, dsp.DSP_UploadPicture("a.png", imagem, 32, 16));
        assertEquals(-3, (int) status.get(status.size() - 1));

        dsp = naPorta(new Dsp280API(RuntimeEnvironment.getApplication()));
        // No CRC reply at all also gives -3.
        display.respondeCrc = false;
        assertEquals(-3, dsp.DSP_UploadPicture("a.png", imagem, 32, 16));

        Dsp500API dsp500 = naPorta(new Dsp500API(RuntimeEnvironment.getApplication()));
        display.crcErro = 1;
        // The last 23 bytes checked below are 1 command byte, the 15 characters of "Download
        // failed" and 7 bytes of the next command.
        assertEquals(-3, dsp500.DSP_UploadPicture("a.png", imagem, 32, 16));
        byte[] enviados = enviados();
        // the display is told the wrong CRC, then put back to 9600
        assertArrayEquals(junta(hex("0C"), "Download failed", hex("02 07 04 00 00 25 80")),
                Arrays.copyOfRange(enviados, enviados.length - 23, enviados.length));
        // The completion text appears nowhere, so the failed upload never reports success.
        assertFalse(OutroLado.indice(enviados, "Download Complete".getBytes(StandardCharsets.US_ASCII), 0) >= 0);
    }
}

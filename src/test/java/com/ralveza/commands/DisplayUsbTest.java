/*
 * Drives the Dsp500API and Dsp220API display commands through PL2303gAPI with serialPort "USB",
 * where the adapter is a file in the app's files folder and replies are read from a sibling .in
 * file. The first test sends commands, uploads a picture and reads replies queued through
 * OutroLado, then checks the bytes in the adapter file. The second test shows that without the USB
 * host feature, without the adapter file, or with an adapter that fails to open, nothing opens and
 * nothing is written.
 */
package com.ralveza.commands;

import static com.ralveza.commands.DisplaysSerialTest.confereUpload;
import static com.ralveza.commands.DisplaysSerialTest.hex;
import static com.ralveza.commands.DisplaysSerialTest.junta;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;

import com.ralveza.io.PL2303gAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

/** The displays over the stand-in PL2303G USB adapter (serialPort "USB"). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisplayUsbTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final File adaptador = new File(context.getFilesDir(), "pl2303g");
    private final File respostas = new File(context.getFilesDir(), "pl2303g.in");

    /**
     * The value "USB" sends the API through the USB adapter rather than to a serial device path.
     */
    private <T extends DeviceAPI> T noUsb(T api) {
        api.serialPort = "USB";
        api.baudRate = 9600;
        return api;
    }

    @Test
    public void displaysFuncionamPeloAdaptadorUsb() throws Exception {
        // The USB host feature must be on, or nothing opens, as the second test shows.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
        assertTrue(adaptador.createNewFile());
        OutroLado display = new OutroLado(adaptador, respostas);
        try {
            Dsp500API dsp500 = noUsb(new Dsp500API(context));
            assertTrue(dsp500.DSP_Dispay_At("Total", "ASCII", 1, 2));
            assertTrue(dsp500.DSP_MoveCursorEnd());
            assertTrue(dsp500.DSP_SetBrightness(4));
            assertTrue(dsp500.DSP_ChangeCharset(3));
            assertTrue(dsp500.DSP_ClearScreen());
            // The expected start of the adapter file: the Dsp500 commands sent before the upload,
            // in call order.
            byte[] inicio = junta(hex("1F 24 02 01"), "Total", hex("1F 42 1F 58 04 1B 52 03 0C 02 07 04 00 01 C2 00"));
            assertEquals(0, dsp500.DSP_UploadPicture("usb.png", DisplaysSerialTest.imagem(context.getCacheDir()), 20, 10));
            assertTrue(dsp500.DSP_ShowQrCode("123", 1, 2));

            Dsp220API dsp220 = noUsb(new Dsp220API(context));
            display.responde(hex("02 07 16 01"), junta("VFD-X", hex("00")));
            assertEquals("VFD-X", dsp220.DSP_GetModel());
            display.responde(hex("02 0E"), hex("02 10"));
            assertEquals(2, dsp220.DSP_GetFirmwareVersion_VFD());

            byte[] enviados = Files.readAllBytes(adaptador.toPath());
            // The upload payload is checked apart, with confereUpload; only the start and the end
            // are compared byte for byte.
            assertArrayEquals(inicio, Arrays.copyOf(enviados, inicio.length));
            confereUpload(enviados, "usb.png", 20, 10);
            byte[] fim = junta("Download Complete", hex("02 07 1D 01 02"), "123", hex("00 02 07 16 01 02 0E"));
            assertArrayEquals(fim, Arrays.copyOfRange(enviados, enviados.length - fim.length, enviados.length));

            // a read into an offset keeps the bytes before it
            PL2303gAPI usb = new PL2303gAPI((UsbManager) context.getSystemService(Context.USB_SERVICE), context, "pdv");
            // A return of 0 means the port opened.
            assertEquals(0, usb.openUsbSerial(9600, 0));
            Files.write(respostas.toPath(), "123".getBytes(), StandardOpenOption.APPEND);
            byte[] lido = "AB...".getBytes();
            assertEquals(3, usb.readDataFromSerial(lido, 2, 3, 500, false, (byte) 0));
            assertEquals("AB123", new String(lido));
        } finally {
            display.para();
        }
    }

    @Test
    public void semUsbHostSemAdaptadorOuComLinhaQueNaoAbreNadaSeEnvia() throws Exception {
        UsbManager usb = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Without the USB host feature the adapter reports itself closed, and setBaudRate returns
        // -1.
        assertFalse(new PL2303gAPI(usb, context, "pdv").isOpen());
        assertEquals(-1, new PL2303gAPI(usb, context, "pdv").setBaudRate(9600));
        assertFalse(noUsb(new Dsp220API(context)).DSP_Init());

        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
        assertFalse(noUsb(new Dsp220API(context)).DSP_Init());

        assertTrue(adaptador.createNewFile());
        // A folder where the reply file should be makes openUsbSerial fail with -1.
        assertTrue(respostas.mkdir());
        assertEquals(-1, new PL2303gAPI(usb, context, "pdv").openUsbSerial(9600, 0));
        assertFalse(noUsb(new Dsp220API(context)).DSP_Init());
        // The adapter file stays empty: none of the three failed Init attempts sent a byte.
        assertEquals(0, adaptador.length());
    }
}

// Stand-in for the native serial-port library that com.altania.e1.Balanca.CommSerial calls. A
// device such as /dev/ttyUSB1 is two files in the folder named by the system property
// "comport.dir" (default: java.io.tmpdir/comport): bytes written go to <name>.out, and a read
// takes whatever a run has put in <name>.in (then empties it).
package com.xc.comportdemo;

import com.altania.e1.Balanca.CommSerial;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class CommSerialAPI {
    private static final Map<Integer, String> abertas = new HashMap<>();
    private static int proximoFd = 3;

    private static File pasta() {
        File dir = new File(System.getProperty("comport.dir", new File(System.getProperty("java.io.tmpdir"), "comport").getPath()));
        dir.mkdirs();
        return dir;
    }

    /** Returns a descriptor, or -1 when not called from CommSerial or the settings are unusable. */
    public static synchronized int comPortOpen(String device, int baudrate, int length, char parity, int stopbits) {
        // length, parity and stopbits are ignored in this stub, and baudrate is only checked to be
        // positive; the native library sets the port to these settings when it opens it.
        if (!CommSerial.isAuthAPI() || device == null || device.isEmpty() || baudrate <= 0) {
            return -1;
        }
        int fd = proximoFd++;
        abertas.put(fd, new File(device).getName());
        return fd;
    }

    public static synchronized boolean comPortWrite(String data, int fd) {
        String nome = abertas.get(fd);
        if (!CommSerial.isAuthAPI() || nome == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(pasta(), nome + ".out"), true)) {
            out.write(data.getBytes());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Everything pending in <name>.in, or "" when nothing is; null for a closed descriptor. */
    public static synchronized String comPortRead(int fd) {
        String nome = abertas.get(fd);
        if (!CommSerial.isAuthAPI() || nome == null) {
            return null;
        }
        File in = new File(pasta(), nome + ".in");
        try {
            if (!in.exists()) {
                return "";
            }
            String dados = new String(Files.readAllBytes(in.toPath()));
            new FileOutputStream(in).close();
            return dados;
        } catch (Exception e) {
            return "";
        }
    }

    public static synchronized int comPortClose(int fd) {
        if (!CommSerial.isAuthAPI()) {
            return -1;
        }
        return abertas.remove(fd) != null ? 0 : -1;
    }
}

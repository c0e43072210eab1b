/*
 * Drives one serial port at a fixed device path through static CommSerialAPI calls. The stored
 * descriptor is the only record that a port is open. abrir validates the line settings and stores
 * the descriptor, escrever and ler move the data as Strings, directIO chains the two, and fechar
 * releases the descriptor. Each API call is wrapped so that the static authAPI flag is true only
 * while the call runs.
 */
package com.altania.e1.Balanca;

import com.xc.comportdemo.CommSerialAPI;

import java.util.ArrayList;
import java.util.Arrays;

public final class CommSerial 
{
    /**
     * Descriptor value meaning no port is open. Any non-negative value returned by comPortOpen
     * replaces it.
     */
    private final int SEM_CONEXAO = -1;
    private int fileDescriptor;
    private int continuousReadTime;

    private final String DEVICE = "/dev/ttyUSB1";

    CommSerial() 
    {
        setFileDescriptor(SEM_CONEXAO);
    }

    int abrir(int baudrate, int length, char parity, int stopbits) 
    {
        if(getFileDescriptor() != SEM_CONEXAO)
            return -6;

        // Each setting is checked against a fixed list before the port is touched, and each
        // setting has its own error code. For example, a baudrate of 14400 gives -815 and a length
        // of 9 gives -816.
        ArrayList<Integer> baudrateList = new ArrayList<>(Arrays.asList(1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200));
        ArrayList<Integer> lengthList = new ArrayList<>(Arrays.asList(5, 6, 7, 8));
        ArrayList<Character> parityList = new ArrayList<>(Arrays.asList('n', 'N', 'e', 'E', 'o', 'O'));
        ArrayList<Integer> stopbitsList = new ArrayList<>(Arrays.asList(1, 2));

        if(!baudrateList.contains(baudrate))
            return -815;
        
        if(!lengthList.contains(length))
            return -816;
        
        if(!parityList.contains(parity))
            return -817;

        if(!stopbitsList.contains(stopbits))
            return -818;

        setAuthAPI(true);
        int fd = CommSerialAPI.comPortOpen(DEVICE, baudrate, length, parity, stopbits);        
        setAuthAPI(false);
        
        if(fd >= 0) 
        {
            setFileDescriptor(fd);
            return 0;
        }

        return -14;
    }

    int escrever(byte[] wbuffer, int len) 
    {
        if(getFileDescriptor() == SEM_CONEXAO)
            return -4;

        setAuthAPI(true);
        // The bytes are turned into a String using the platform default charset. A len past the
        // end of the buffer pads the copy with zero bytes. On success the method reports len, not
        // a count returned by the port.
        boolean ret = CommSerialAPI.comPortWrite(new String(Arrays.copyOf(wbuffer, len)), getFileDescriptor());
        setAuthAPI(false);

        if(ret)
            return len;

        return -44;
    }

    int ler(byte[] rdbuffer, int len, boolean leituraContinua) 
    {
        if(getFileDescriptor() == SEM_CONEXAO)
            return -4;

        // This link does no continuous reading; it returns -9999 without touching the port.
        if(leituraContinua)
            return -9999;

        setAuthAPI(true);
        String dataRead = CommSerialAPI.comPortRead(getFileDescriptor());
        setAuthAPI(false);

        int numReadTotal = 0;
        if(dataRead == null || dataRead.length() == 0) 
            return numReadTotal;

        int i;
        byte [] bytesRead = dataRead.getBytes();
        numReadTotal = bytesRead.length;
        
        // The result is capped by both len and rdbuffer.length. For example, reading ABCDE with
        // len 3 into a 10-byte buffer copies ABC, zeroes the other 7 bytes and returns 3. The
        // buffer is zeroed only when data arrived.
        if(numReadTotal > len) 
        {
            numReadTotal = len;
            bytesRead = Arrays.copyOf(bytesRead, numReadTotal);
        }

        Arrays.fill(rdbuffer, (byte)0);
        for(i = 0; (i < numReadTotal) && (i < rdbuffer.length); i++) 
            rdbuffer[i] = bytesRead[i];

        numReadTotal = i;

        return numReadTotal;
    }

    int directIO(byte[] wbuffer, int wlen, byte[] rdbuffer, int rdlen, boolean leituraContinua) 
    {
        if(getFileDescriptor() == SEM_CONEXAO)
            return -4;

        int read = 0;

        int write = escrever(wbuffer, wlen);
        // When rdlen is positive, the caller sees only the read result, even if the write returned
        // an error code.
        if(rdlen > 0)
            read = ler(rdbuffer, rdlen, leituraContinua);

        if(rdlen > 0)
            return read;

        return write;
    }

    int fechar() 
    {
        if(getFileDescriptor() == SEM_CONEXAO)
            return -4;

        int ret;

        setAuthAPI(true);
        ret = CommSerialAPI.comPortClose(getFileDescriptor());
        setAuthAPI(false);

        // The descriptor is cleared only on a zero result. A failed close therefore leaves the
        // port marked open, and fechar can be retried.
        if(ret == 0) 
        {
            setFileDescriptor(SEM_CONEXAO);
            return 0;
        }
        return -9999;
    }

    int getContinuousReadTime() 
    {
        return continuousReadTime;
    }

    void setContinuousReadTime(int continuousReadTime) 
    {
        this.continuousReadTime = continuousReadTime;
    }
    
    private int getFileDescriptor() 
    {
        return fileDescriptor;
    }

    private void setFileDescriptor(int fileDescriptor) 
    {
        this.fileDescriptor = fileDescriptor;
    }
    
    /**
     * Static, so it is shared by every instance and can be read through isAuthAPI.
     */
    private static boolean authAPI = false;

    public static boolean isAuthAPI() 
    {
        return authAPI;
    }

    private static void setAuthAPI(boolean permission) 
    {
        authAPI = permission;
    }
}

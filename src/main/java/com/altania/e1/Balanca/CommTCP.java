/*
 * Keeps one TCP socket to a scale and moves bytes over it. abrir connects with a 3 s limit,
 * escrever sends the first len bytes, ler collects the reply until the buffer fills, the peer
 * closes or continuousReadTime passes, and fechar closes the socket and clears it so abrir can run
 * again. The socket field is the only link state, and every call except abrir returns -4 while it
 * is null. directIO writes first; when rdlen is positive it returns the read's result instead of
 * the write's.
 */
package com.altania.e1.Balanca;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * TCP link to a scale, with the same return codes as CommSerial: -4 no link open, -6 already
 * open, -14 open failed, -44 write failed. A read waits up to continuousReadTime ms for data.
 */
final class CommTCP
{
    private static final int TIMEOUT_CONEXAO = 3000;
    private Socket socket;
    private int continuousReadTime;

    int abrir(String enderecoIP, int porta)
    {
        if(socket != null)
            return -6;
        // The socket is stored only after connect succeeds, so a failed open leaves socket null
        // and a later abrir can try again.
        Socket s = new Socket();
        try
        {
            s.connect(new InetSocketAddress(enderecoIP, porta), TIMEOUT_CONEXAO);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -14;
        }
        socket = s;
        return 0;
    }

    int escrever(byte[] wbuffer, int len)
    {
        if(socket == null)
            return -4;
        try
        {
            // Arrays.copyOf trims the buffer to len bytes. A len larger than wbuffer pads with
            // zeros, and a negative len throws and gives -44.
            socket.getOutputStream().write(Arrays.copyOf(wbuffer, len));
            socket.getOutputStream().flush();
            return len;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -44;
        }
    }

    /**
     * Returns the bytes read, at most len and rdbuffer.length, 0 when nothing came in time. The
     * rest of rdbuffer is zeroed.
     */
    int ler(byte[] rdbuffer, int len)
    {
        if(socket == null)
            return -4;
        Arrays.fill(rdbuffer, (byte)0);
        int max = Math.min(len, rdbuffer.length);
        int total = 0;
        try
        {
            // In Java an SO_TIMEOUT of 0 blocks forever, so at least 1 ms is used. The timeout
            // applies to each read, so data that keeps arriving keeps the loop going until max
            // bytes are in.
            socket.setSoTimeout(Math.max(continuousReadTime, 1));
            InputStream in = socket.getInputStream();
            while(total < max)
            {
                int n = in.read(rdbuffer, total, max - total);
                // At end of stream the loop stops and returns what has come in so far.
                if(n < 0)
                    break;
                total += n;
            }
        }
        catch (SocketTimeoutException e)
        {
            // nothing more within continuousReadTime
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -9999;
        }
        return total;
    }

    int directIO(byte[] wbuffer, int wlen, byte[] rdbuffer, int rdlen)
    {
        if(socket == null)
            return -4;
        int write = escrever(wbuffer, wlen);
        if(rdlen > 0)
            return ler(rdbuffer, rdlen);
        return write;
    }

    int fechar()
    {
        if(socket == null)
            return -4;
        try
        {
            socket.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -9999;
        }
        socket = null;
        return 0;
    }

    void setContinuousReadTime(int continuousReadTime)
    {
        this.continuousReadTime = continuousReadTime;
    }
}

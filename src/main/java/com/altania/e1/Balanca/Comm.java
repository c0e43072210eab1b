/*
 * Routes scale communication through one link at a time, either serial or TCP, depending on which
 * abrir overload succeeds. The tipoConexao state and the Serial and TCP fields change together.
 * abrir sets the state only after the link opens, escrever, ler and directIO dispatch on the
 * state, and fechar returns it to SemConexao. A call made while no link is open returns -4. The
 * continuous-read time is kept here and copied into the link that is open or opened later.
 */
package com.altania.e1.Balanca;

final class Comm 
{
    enum TipoConexao { SemConexao(0), ConexaoSerial(1), ConexaoTCP(2);
    
        int valor;

        TipoConexao(int valor) 
        {
            this.valor = valor;
        }
    }

    private TipoConexao tipoConexao;

    TipoConexao getTipoConexao() 
    {
        return tipoConexao;
    }

    private void setTipoConexao(TipoConexao tipoConexao) 
    {
        this.tipoConexao = tipoConexao;
    }

    /**
     * Non-null only while a serial link is open or after its close failed. abrir refuses to start
     * a second serial link while this is set.
     */
    private CommSerial Serial;

    private CommTCP TCP;

    Comm() 
    {
        setTipoConexao(TipoConexao.SemConexao);
    }

    /**
     * Returns -6 if a link already exists. Otherwise it creates the serial link and passes its
     * result code through unchanged. On a nonzero code the object is dropped so a later abrir can
     * try again, and the state stays SemConexao.
     */
    int abrir(int baudrate, int length, char parity, int stopbits) 
    {
        if(Serial != null) // Serial já foi utilizada
            return -6;
        
        if(getTipoConexao() != TipoConexao.SemConexao)
            return -6;

        int ret;
        Serial = new CommSerial();
        if((ret = Serial.abrir(baudrate, length, parity, stopbits)) == 0) 
        {
            setTipoConexao(TipoConexao.ConexaoSerial);
            // The new link starts with the time last set here, 500 by default, so a value set
            // before opening still applies.
            Serial.setContinuousReadTime(getContinuousReadTime());
        } 
        else 
            Serial = null;

        return ret;
    }

    /**
     * Follows the same rules as the serial overload: it returns -6 while a link exists, and the
     * state changes only when TCP.abrir returns 0.
     */
    int abrir(String enderecoIP, int porta) 
    {
        if(TCP != null) // TCP já foi utilizada
            return -6;

        if(getTipoConexao() != TipoConexao.SemConexao)
            return -6;

        int ret;
        TCP = new CommTCP();
        if((ret = TCP.abrir(enderecoIP, porta)) == 0) 
        {
            setTipoConexao(TipoConexao.ConexaoTCP);
            TCP.setContinuousReadTime(getContinuousReadTime());
        } 
        else
            TCP = null;

        return ret;
    }

    int escrever(byte[] wbuffer, int len) 
    {
        switch (getTipoConexao()) 
        {
            case SemConexao:
                return -4;

            case ConexaoSerial:
                if(Serial == null)
                    return -4;
                return Serial.escrever(wbuffer, len);

            case ConexaoTCP:
                if(TCP == null)
                    return -4;
                return TCP.escrever(wbuffer, len);

            default: return -4;
        }
    }

    int ler(byte[] rdbuffer, int len, boolean leituraContinua) 
    {
        switch (getTipoConexao()) 
        {
            case SemConexao:    
                return -4;

            case ConexaoSerial: 
                if(Serial == null)
                    return -4;
                return Serial.ler(rdbuffer, len, leituraContinua);

            case ConexaoTCP: 
                if(TCP == null)
                    return -4; 
                // The TCP link takes no continuous-read flag, so leituraContinua only affects
                // serial reads.
                return TCP.ler(rdbuffer, len);

            default:            
                return -4;
        }
    }

    int directIO(byte[] wbuffer, int wlen, byte[] rdbuffer, int rdlen, boolean leituraContinua) 
    {
        // Null buffers become empty arrays and negative lengths become 0 before dispatch. As a
        // result, neither link receives a null buffer or a negative size from here.
        if(wbuffer == null)
            wbuffer = new byte[0];

        if(wlen < 0)
            wlen = 0;

        if(rdbuffer == null)
            rdbuffer = new byte[0];

        if(rdlen < 0)
            rdlen = 0;

        switch (getTipoConexao()) 
        {
            case SemConexao:
                return -4;

            case ConexaoSerial:
                if(Serial == null)
                    return -4;
                return Serial.directIO(wbuffer, wlen, rdbuffer, rdlen, leituraContinua);

            case ConexaoTCP:
                if(TCP == null)
                    return -4;
                return TCP.directIO(wbuffer, wlen, rdbuffer, rdlen);

            default:
                return -4;
        }
    }

    int fechar() 
    {
        int ret;
        switch (getTipoConexao()) 
        {
            case SemConexao:    
                return -4;

            case ConexaoSerial: 
                if(Serial == null)
                    return -4;

                ret = Serial.fechar();
                if (ret != 0)
                    return ret;
                Serial = null; 
                break;

            case ConexaoTCP:    
                if(TCP == null)
                    return -4;
                ret = TCP.fechar();
                TCP = null;  
                break;

            default:
                return -4;
        }

        // A serial link whose fechar failed is kept above, so fechar can be called again. The
        // TCP link is dropped and the state returns to SemConexao even when its fechar failed.
        setTipoConexao(TipoConexao.SemConexao);
        return ret;
    }

    private int continuousReadTime = 500;

    int getContinuousReadTime() 
    {
        return continuousReadTime;
    }

    /**
     * Pushes the value into the open link, if there is one. It is also stored here in every case,
     * so it carries over to the next link opened.
     */
    void setContinuousReadTime(int continuousReadTime) 
    {
        switch (getTipoConexao()) 
        {
            case ConexaoSerial:
                if(Serial != null)
                    Serial.setContinuousReadTime(continuousReadTime);
                break;

            case ConexaoTCP:
                if(TCP != null)
                    TCP.setContinuousReadTime(continuousReadTime);
                break;
        }
        this.continuousReadTime = continuousReadTime;
    }
}

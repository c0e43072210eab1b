/*
 * Keeps six bridge settings in memory, each with a fixed default. readConfigs overlays them from
 * the properties file, and writeConfigs writes all six back as text. Setters change memory only,
 * so a value survives a restart only after writeConfigs returns true.
 */
package com.altania.e1.Pagamento.Brigde;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Bridge settings kept between runs in a small properties file under external storage, beside the
 * files the Arq calls write: terminal IP, transaction and status ports, response timeout in
 * seconds, and the password hash with its enabled flag.
 */
class ConfigFile {
    private static final String TAG = "ConfigFile";
    static final String NOME_ARQUIVO = "e1_bridge.properties";

    private String ipTerminal = "";
    /**
     * These defaults hold until a readConfigs succeeds, and they stay for any key the file leaves
     * out.
     */
    private int portaTransacao = 3000;
    private int portaStatus = 3001;
    private int timeoutResposta = 180;
    private String senha = "";
    private boolean senhaHabilitada = false;

    /**
     * Built afresh on every call from Environment.getExternalStorageDirectory, so reading and
     * writing always name the same file.
     */
    private File getArquivo() {
        return new File(Environment.getExternalStorageDirectory(), NOME_ARQUIVO);
    }

    /**
     * False when the file is missing or unreadable, or a number in it does not parse; the fields
     * then keep their previous values.
     */
    boolean readConfigs() {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(getArquivo())) {
            p.load(in);
            // All three numbers are parsed into locals before any field is set. So "abc" for one
            // port throws before ipTerminal or either port changes, which keeps the load
            // all-or-nothing.
            int pt = Integer.parseInt(p.getProperty("portaTransacao", String.valueOf(portaTransacao)));
            int ps = Integer.parseInt(p.getProperty("portaStatus", String.valueOf(portaStatus)));
            int t = Integer.parseInt(p.getProperty("timeoutResposta", String.valueOf(timeoutResposta)));
            // A missing key falls back to the current value, so a file holding only ipTerminal
            // keeps the other five settings.
            ipTerminal = p.getProperty("ipTerminal", ipTerminal);
            portaTransacao = pt;
            portaStatus = ps;
            timeoutResposta = t;
            senha = p.getProperty("senha", senha);
            // parseBoolean never throws: "true" in any case gives true, and every other text, such
            // as "1", gives false.
            senhaHabilitada = Boolean.parseBoolean(p.getProperty("senhaHabilitada", String.valueOf(senhaHabilitada)));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.toString());
            return false;
        }
    }

    /**
     * Replaces the whole file with all six keys taken from memory. Any failure, such as unwritable
     * storage, is logged and returns false with memory untouched.
     */
    boolean writeConfigs() {
        Properties p = new Properties();
        p.setProperty("ipTerminal", ipTerminal);
        p.setProperty("portaTransacao", String.valueOf(portaTransacao));
        p.setProperty("portaStatus", String.valueOf(portaStatus));
        p.setProperty("timeoutResposta", String.valueOf(timeoutResposta));
        p.setProperty("senha", senha);
        p.setProperty("senhaHabilitada", String.valueOf(senhaHabilitada));
        try (OutputStream out = new FileOutputStream(getArquivo())) {
            p.store(out, "E1 Bridge");
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.toString());
            return false;
        }
    }

    String getIpTerminal() {
        return ipTerminal;
    }

    void setIpTerminal(String ipTerminal) {
        this.ipTerminal = ipTerminal;
    }

    int getPortaTransacao() {
        return portaTransacao;
    }

    void setPortaTransacao(int portaTransacao) {
        this.portaTransacao = portaTransacao;
    }

    int getPortaStatus() {
        return portaStatus;
    }

    void setPortaStatus(int portaStatus) {
        this.portaStatus = portaStatus;
    }

    int getTimeoutResposta() {
        return timeoutResposta;
    }

    void setTimeoutResposta(int timeoutResposta) {
        this.timeoutResposta = timeoutResposta;
    }

    String getSenha() {
        return senha;
    }

    void setSenha(String senha) {
        this.senha = senha;
    }

    boolean isSenhaHabilitada() {
        return senhaHabilitada;
    }

    void setSenhaHabilitada(boolean senhaHabilitada) {
        this.senhaHabilitada = senhaHabilitada;
    }
}

/*
 * Creates the local nfe table and inserts one invoice record per call, with every column value
 * written as quoted SQL text through literalSql. inserirNfe relies on ConfigDb.executaSql for the
 * connection and reports any failure with a toast instead of throwing.
 */
package com.ralnoRa.pdv.repository;

import android.app.Activity;

import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.model.Nfe;
import com.ralnoRa.pdv.util.Util;

public class NfeRepository {

    public void abrirCriarTabelaNfe(Activity act){
        // id is the key and is supplied by the caller on insert. xml is declared BLOB and
        // data_emissao DATE, but inserirNfe writes both as quoted text.
        String codigoSql = "CREATE TABLE IF NOT EXISTS nfe" +
                "(id INTEGER PRIMARY KEY," +
                "id_empresa BIGINT, " +
                "xml BLOB, " +
                "chave TEXT, " +
                "numero INT, " +
                "serie TEXT, " +
                "modelo INT, " +
                "protocolo TEXT, " +
                "recibo TEXT, " +
                "status TEXT, " +
                "data_emissao DATE, " +
                "mensagem TEXT);";

        ConfigDb.abrirCriar(act, codigoSql, "Movimento");
    }

    public void inserirNfe(Activity act, Nfe nfe) {
        try {
            // Every value is quoted, including the numeric id, numero and modelo. Any null field
            // is stored as the text 'null' rather than as SQL NULL.
            String codigoSql = "INSERT INTO nfe(id, id_empresa, xml, chave, numero, serie, modelo, protocolo, recibo, status, data_emissao, mensagem) VALUES(" +
                    literalSql(nfe.getId()) + ", " +
                    literalSql(nfe.getIdEmpresa()) + "," +
                    literalSql(nfe.getXml()) + ", " +
                    literalSql(nfe.getChave()) + ", " +
                    literalSql(nfe.getNumero()) + ", " +
                    literalSql(nfe.getSerie()) + ", " +
                    literalSql(nfe.getModelo()) + ", " +
                    literalSql(nfe.getProtocolo()) + ", " +
                    literalSql(nfe.getRecibo()) + ", " +
                    literalSql(nfe.getStatus()) + ", " +
                    literalSql(nfe.getDataEmissao()) + ", " +
                    literalSql(nfe.getMensagem()) +
                    ");";
            // Any exception while building or running the statement, such as a null nfe, ends in
            // the toast below.
            ConfigDb.executaSql(act, codigoSql);

        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao inserir movimento!", act);
        }
    }

    // Apostrophes are doubled so the value stays a single SQL string literal
    private static String literalSql(Object valor) {
        // Example: a null value becomes 'null', and it's becomes 'it''s'.
        return "'" + String.valueOf(valor).replace("'", "''") + "'";
    }
}

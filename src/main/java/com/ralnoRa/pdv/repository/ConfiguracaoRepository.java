/*
 * Stores the app's print and transmission settings in the configuracao table and reads them back
 * as a Configuracao. Each write opens the database with ConfigDb.abrirBanco and calls fecharDB in
 * a finally block; the read passes its cursor to fecharDB instead. Each insert adds a new row,
 * updates and deletes target one id, and recuperaConfiguracao reads only the first row the query
 * returns. Insert and update errors are only printed, a delete error is rethrown, and a read error
 * yields null.
 */
package com.ralnoRa.pdv.repository;

import android.app.Activity;
import android.database.Cursor;

import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.model.Configuracao;

public class ConfiguracaoRepository {

    /**
     * Shared by all instances; recuperaConfiguracao overwrites it on each call.
     */
    static Cursor cursor;

    public ConfiguracaoRepository() {
    }

    //*******************************CRIAÇÃO ou abertura da tabela CONFIGURAÇÃO ***********************************************/
    public void abrirCriarTabelaConfiguracao(Activity act) {
        // The DEFAULT 1 on the three perguntar_ columns applies only to inserts that omit them;
        // inserirConfiguracao names all of them, so it writes whatever the getters return.
        String codigoSql = "CREATE TABLE IF NOT EXISTS configuracao(id INTEGER PRIMARY KEY, imprimir_venda INTEGER, perguntar_imprimir_venda INTEGER DEFAULT 1, imprimir_nfce INTEGER, perguntar_imprimir_nfce INTEGER DEFAULT 1, transmitir_nfce INTEGER, perguntar_transmitir_nfce INTEGER DEFAULT 1, motivo_nome TEXT);";
        ConfigDb.abrirCriar(act,codigoSql, "Configuração");
    }


    //*******************************INSERÇÃO de dados da CONFIGURAÇÃO ***********************************************/
    public void inserirConfiguracao(Activity act, Configuracao configuracao) {

        try {
            ConfigDb.abrirBanco(act);
            // The flag values are concatenated unquoted, and motivo_nome is bound as a parameter,
            // so a null one is stored as SQL NULL. The id is omitted so SQLite assigns it. Each
            // call adds a new row.
            String codigoSql = "INSERT INTO configuracao("+
                    "imprimir_venda, "+
                    "perguntar_imprimir_venda, "+
                    "imprimir_nfce ,"+
                    "perguntar_imprimir_nfce, "+
                    "transmitir_nfce, "+
                    "perguntar_transmitir_nfce, "+
                    "motivo_nome"+
                    ") VALUES("+
                    configuracao.getImprimirVenda() +", "+
                    configuracao.getPerguntarImprimirVenda() +", "+
                    configuracao.getImprimirNfce() + ", "+
                    configuracao.getPerguntarImprimirNfce() + ", "+
                    configuracao.getTransmitirNfce() +", "+
                    configuracao.getPerguntarTransmitirNfce() +", ?);";
            ConfigDb.executaSql(act, codigoSql, configuracao.getMotivoNome());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ConfigDb.fecharDB();
        }

    }

    //********************************ATUALIZAÇÃO de dados da CONFIGURAÇÃO*************************************************/

    public void updateConfiguracao(Activity act, Configuracao configuracao) {
        try {
            ConfigDb.abrirBanco(act);
            // The flags are concatenated as literals and only motivo_nome is bound as a parameter.
            // For id 1 the statement ends in WHERE id = 1;, and an id that matches no row changes
            // nothing without raising an error.
            String codigoSql = "UPDATE configuracao SET "+
                    "imprimir_venda = " + configuracao.getImprimirVenda()+", "+
                    "perguntar_imprimir_venda = "+ configuracao.getPerguntarImprimirVenda()+", "+
                    "imprimir_nfce = "+ configuracao.getImprimirNfce()+", "+
                    "perguntar_imprimir_nfce = "+ configuracao.getPerguntarImprimirNfce()+", "+
                    "transmitir_nfce = "+ configuracao.getTransmitirNfce()+", "+
                    "perguntar_transmitir_nfce = "+ configuracao.getPerguntarTransmitirNfce()+", "+
                    "motivo_nome = ?"+
                    " WHERE id = " + configuracao.getId() + ";";

            ConfigDb.executaSql(act, codigoSql, configuracao.getMotivoNome());
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            ConfigDb.fecharDB();
        }

    }

    //****************************************DELETE de dados da configuração***************************************************//
    public void deleteConfiguracao(Activity act, Long id) {
        try {
            ConfigDb.abrirBanco(act);
            // Query de deleção do configuracao
            String codigoSql = "DELETE FROM configuracao WHERE id = " + id + ";";
            // For id 3 the statement is DELETE FROM configuracao WHERE id = 3;. A null id
            // concatenates as id = null, which matches no row, so nothing is deleted.
            ConfigDb.executaSql(act, codigoSql);
        } catch (Exception e) {
            // Unlike insert and update, a failure here reaches the caller as a RuntimeException,
            // after the finally block runs.
            throw new RuntimeException(e);
        } finally {
            ConfigDb.fecharDB();
        }
    }


    public Configuracao recuperaConfiguracao(Activity act){
        try {
            ConfigDb.abrirBanco(act);
            // Query de recuperacao da configuracao
            String codigoSql = "SELECT * FROM configuracao;";
            // Without ORDER BY or WHERE, SQLite gives no ordering guarantee and only the first row
            // is read; since each insert adds a row, the one returned may not be the latest.
            cursor = ConfigDb.executaSqlRetorno(act, codigoSql);
            if (cursor != null){
                // The result of moveToFirst is not checked; on an empty table the getters below
                // throw, and the catch turns that into a null return.
                cursor.moveToFirst();
                Configuracao configuracao;
                configuracao = new Configuracao();
                configuracao.setId(cursor.getLong(cursor.getColumnIndex("id")));
                configuracao.setImprimirVenda(cursor.getInt(cursor.getColumnIndex("imprimir_venda")));
                configuracao.setPerguntarImprimirVenda(cursor.getInt(cursor.getColumnIndex("perguntar_imprimir_venda")));
                configuracao.setImprimirNfce(cursor.getInt(cursor.getColumnIndex("imprimir_nfce")));
                configuracao.setPerguntarImprimirNfce(cursor.getInt(cursor.getColumnIndex("perguntar_imprimir_nfce")));
                configuracao.setTransmitirNfce(cursor.getInt(cursor.getColumnIndex("transmitir_nfce")));
                configuracao.setPerguntarTransmitirNfce(cursor.getInt(cursor.getColumnIndex("perguntar_transmitir_nfce")));
                configuracao.setMotivoNome(cursor.getString(cursor.getColumnIndex("motivo_nome")));
                return  configuracao;
            }



        } catch (Exception e) {
            e.printStackTrace();
            // Callers also get null when the cursor is null, so null means no configuration could
            // be read.
            return  null;
        } finally {
            ConfigDb.fecharDB(cursor);
        }

        return  null;
    }

}

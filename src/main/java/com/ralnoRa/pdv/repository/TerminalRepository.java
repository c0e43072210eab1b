/*
 * Reads and updates terminal configuration rows through ConfigDb. Both readers open the database,
 * assign the class-wide static cursor and hand it to ConfigDb.fecharDB in finally. On an exception
 * they print the stack trace, show an error toast and return null. atualizaNumeroNfce writes a new
 * numero_nfce for one terminal id and rethrows any failure wrapped in RuntimeException.
 */
package com.ralnoRa.pdv.repository;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.model.Terminal;
import com.ralnoRa.pdv.model.enums.AmbienteEnum;
import com.ralnoRa.pdv.util.Util;

public class TerminalRepository {
    static Cursor cursor;

    /**
     * Picks the highest id through ORDER BY id DESC LIMIT 1; for example, ids 1, 3 and 7 give 7.
     * Returns null when the table is empty.
     */
    public Long retornaIdTerminal(Context act) {
        try {
            ConfigDb.abrirBanco(act);
            final String codigoSql = "SELECT id FROM terminal ORDER BY id DESC LIMIT 1;";
            cursor = ConfigDb.executaSqlRetorno(act, codigoSql);
            if(cursor != null && cursor.moveToNext()) {
                return cursor.getLong(cursor.getColumnIndex("id"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao buscar terminal!", act);
        } finally {
            ConfigDb.fecharDB(cursor);
        }
        return null;
    }

    /**
     * Maps the first row of an unordered SELECT. ambiente_nfce must spell an AmbienteEnum constant
     * exactly; otherwise valueOf throws, and the catch turns that into the toast and a null
     * result.
     */
    public Terminal retornaTerminal(Activity act) {
        try {
            final Terminal terminal = new Terminal();
            ConfigDb.abrirBanco(act);
            final String codigoSqlTerminal = "SELECT * FROM terminal;";
            cursor = ConfigDb.executaSqlRetorno(act, codigoSqlTerminal);
            if(cursor != null && cursor.moveToNext()) {
                terminal.setId(cursor.getLong(cursor.getColumnIndex("id")));
                terminal.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                terminal.setCodigoReferencia(cursor.getString(cursor.getColumnIndex("codigo_referencia")));
                terminal.setIdEmpresa(cursor.getLong(cursor.getColumnIndex("id_empresa")));
                terminal.setSerieNfce(cursor.getString(cursor.getColumnIndex("serie_nfce")));
                terminal.setDescricao(cursor.getString(cursor.getColumnIndex("descricao")));
                terminal.setNumeroNfce(cursor.getInt(cursor.getColumnIndex("numero_nfce")));
                terminal.setAmbienteNfce(AmbienteEnum.valueOf(cursor.getString(cursor.getColumnIndex("ambiente_nfce"))));
                return terminal;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao buscar terminal!", act);
        } finally {
            ConfigDb.fecharDB(cursor);
        }
        return null;
    }

    public void atualizaNumeroNfce(Context act, Long id, Integer numero) {
        try {
            ConfigDb.abrirBanco(act);
            final String codigoSql = "UPDATE terminal SET " +
                    "numero_nfce = " + numero + " " +
                    "WHERE id = " + id + ";";
            ConfigDb.executaSql(act, codigoSql);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Uses the no-argument fecharDB, since this path opens no cursor.
            ConfigDb.fecharDB();
        }
    }
}

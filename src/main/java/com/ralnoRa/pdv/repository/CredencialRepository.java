package com.ralnoRa.pdv.repository;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.model.Credenciais;
import com.ralnoRa.pdv.util.Util;

public class CredencialRepository {
    /**
     * Static cursor shared by all instances and overwritten by each query.
     */
    static Cursor cursor;

    public CredencialRepository() {
    }

    /**
     * Método para recuperar as credenciais informadas
     *
     * @return Credenciais
     */
    public Credenciais recuperaCredencial(Context activity) {

        // Returns an empty Credenciais, never null, when the table has no row.
        Credenciais credenciais;
        try {
            ConfigDb.abrirBanco(activity);
            // Query de recuperacao das credenciais
            String codigoSql = "SELECT * FROM credenciais ORDER BY id ASC LIMIT 1;";
            // ORDER BY id with LIMIT 1 picks the lowest id, so the loop runs at most once.
            cursor = ConfigDb.executaSqlRetorno(activity, codigoSql);
            credenciais = new Credenciais();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    credenciais.setToken(cursor.getString(cursor.getColumnIndex("token")));
                    credenciais.setIdTerminal(cursor.getString(cursor.getColumnIndex("id_terminal")));
                    credenciais.setId(cursor.getInt(cursor.getColumnIndex("id")));
                }
            }
        } catch (Exception e) {
            // The toast comes first, then the failure is rethrown. The finally still closes the
            // cursor.
            Util.showToaster("Erro ao buscar credenciais!", activity);
            throw new RuntimeException(e);
        } finally {
            ConfigDb.fecharDB(cursor);
        }
        return credenciais;
    }

    public void abrirOuCriarTabelaCredenciais(Activity act) {
            try {
                ConfigDb.executaSql(act, "CREATE TABLE IF NOT EXISTS credenciais (id INTEGER PRIMARY KEY, id_terminal TEXT, token TEXT);");
            } catch (Exception ex) {
                ex.printStackTrace();
                Util.showToaster("Erro ao criar tabela credenciais!", act);
            }
    }

    public void inserirCredenciais(Activity act, Credenciais cred) {
        try {
            // The id is omitted so SQLite assigns it. Repeated calls add rows, but
            // recuperaCredencial reads only the lowest id. A null field is stored as SQL NULL.
            ConfigDb.executaSql(act, "INSERT INTO credenciais (id_terminal,token) VALUES (?,?)", cred.getIdTerminal(), cred.getToken());
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao inserir credenciais!", act);
        }
    }

    /**
     * Método para verificar se as credenciais foram informadas
     *
     * @return boolean
     */
    public boolean verificaCredenciais(Activity activity) {
        try {
            String[] campos = {"id_terminal"};
            cursor = ConfigDb.buscarDados(activity, "credenciais", campos);
            // Verifica se a credenciais possui id_terminal

            if (cursor != null) {
                while (cursor.moveToNext()) {
                     // True on the first row whose id_terminal is not SQL NULL.
                     if (cursor.getString(cursor.getColumnIndex("id_terminal")) != null)
                        return true;
                }
            }
        } catch (Exception e) {
            Util.showToaster("Erro ao buscar credenciais!", activity);
            throw new RuntimeException(e);
        } finally {
            // Also runs on the early return true, so the cursor is closed on every path.
            ConfigDb.fecharDB(cursor);
        }
        return false;
    }
}

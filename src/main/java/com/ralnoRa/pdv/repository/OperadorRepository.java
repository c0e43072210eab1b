/*
 * Keeps the operators in a local operador table. abrirCriarTabelaOperador creates the table,
 * inserirOperador fills it one row per call, and the read methods return either a list of names
 * for selection or one Operador looked up by name (ignoring case) or by id. Reads open the
 * database with ConfigDb.abrirBanco and close it through fecharDB with the shared static cursor;
 * inserts and the table drop go straight to executaSql. The password column is stored and returned
 * exactly as given.
 */
package com.ralnoRa.pdv.repository;

import android.app.Activity;
import android.database.Cursor;

import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.model.Operador;
import com.ralnoRa.pdv.util.Util;

import java.util.ArrayList;
import java.util.List;

public class OperadorRepository {
    /**
     * A single cursor shared by every instance; each read assigns it and then passes it to
     * fecharDB.
     */
    static Cursor cursor;

    public void abrirCriarTabelaOperador(Activity act) {
        String codigoSql = "CREATE TABLE IF NOT EXISTS operador( id INTEGER PRIMARY KEY,codigo TEXT, codigo_referencia TEXT, nome TEXT, senha TEXT);";
        ConfigDb.abrirCriar(act, codigoSql, "Operador");
    }

    public void inserirOperador(Activity act, Operador operador) {
        // The id is quoted like the text columns, so a null id is written as the text 'null'.
        String codigoSql = "INSERT INTO operador(id,codigo,codigo_referencia,nome,senha) VALUES(" +
                literalSql(operador.getId()) + "," +
                literalSql(operador.getCodigo()) + "," +
                literalSql(operador.getCodigoReferencia()) + ", " +
                literalSql(operador.getNome()) + "," +
                literalSql(operador.getSenha()) + ");";
        ConfigDb.executaSql(act, codigoSql);
    }

    // Apostrophes are doubled so the value stays a single SQL string literal
    private static String literalSql(Object valor) {
        // Example: a null value becomes 'null', and it's becomes 'it''s'.
        return "'" + String.valueOf(valor).replace("'", "''") + "'";
    }

    public void deletarTabelaOperador(Activity act) {
        String codigoSql = "DROP TABLE IF EXISTS operador;";
        // Removes every operator; abrirCriarTabelaOperador recreates the table empty.
        ConfigDb.executaSql(act, codigoSql);
    }

    public List<String> buscaOperadores(Activity act) {
        ConfigDb.abrirBanco(act);
        List<String> operadores = new ArrayList<String>();
        String codigoSql = "SELECT * FROM operador;";
        cursor = ConfigDb.executaSqlRetorno(act, codigoSql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Only the nome column is collected. Duplicate names are kept, and there is no
                // ORDER BY, so the order is whatever the database returns.
                operadores.add(cursor.getString(cursor.getColumnIndex("nome")));
            }
        }
        ConfigDb.fecharDB(cursor);
        return operadores;
    }

    public Operador recuperaOperador(Activity act, String operadorNome) {
        Operador operador;
        try {
            // The object is created before the query, so a name with no match returns an Operador
            // with empty fields rather than null. With several matches, each row overwrites the
            // previous one and the last row wins.
            operador = new Operador();
            ConfigDb.abrirBanco(act);
            // Apostrophes are doubled so the name stays a single SQL string literal
            String codigoSql = "SELECT * FROM operador WHERE upper(nome) = '" + operadorNome.toUpperCase().replace("'", "''") + "'";
            cursor = ConfigDb.executaSqlRetorno(act, codigoSql);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    operador.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    operador.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                    operador.setNome(cursor.getString(cursor.getColumnIndex("nome")));
                    operador.setSenha(cursor.getString(cursor.getColumnIndex("senha")));
                    operador.setCodigoReferencia(cursor.getString(cursor.getColumnIndex("codigo_referencia")));
                }
            }
        } catch (Exception e) {
            Util.showToaster("Erro ao recuperar operador!", act);
            // After the toast, the error is rethrown unchecked; the finally block still closes the
            // cursor.
            throw new RuntimeException(e);
        } finally {
            ConfigDb.fecharDB(cursor);
        }
        return operador;
    }

    public Operador recuperaOperadorId(Activity act, Long id) {
        Operador operador;
        try {
            operador = new Operador();
            ConfigDb.abrirBanco(act);
            // A null id produces id = null, which matches no row, so the caller gets an empty
            // Operador.
            String codigoSql = "SELECT * FROM operador WHERE id = " + id + ";";
            cursor = ConfigDb.executaSqlRetorno(act, codigoSql);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    operador.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    operador.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                    operador.setNome(cursor.getString(cursor.getColumnIndex("nome")));
                    operador.setSenha(cursor.getString(cursor.getColumnIndex("senha")));
                    operador.setCodigoReferencia(cursor.getString(cursor.getColumnIndex("codigo_referencia")));
                }
            }
        } catch (Exception e) {
            Util.showToaster("Erro ao recuperar operador!", act);
            // Same handling as recuperaOperador: a toast, then an unchecked rethrow once the
            // cursor has been closed.
            throw new RuntimeException(e);
        } finally {
            ConfigDb.fecharDB(cursor);
        }
        return operador;
    }
}

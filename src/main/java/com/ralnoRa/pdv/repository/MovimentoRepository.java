/*
 * Stores cash-register sessions (movimento rows) in a local database table through ConfigDb, and
 * reads them back for syncing and for finding the latest session. Each write opens the database
 * with ConfigDb.abrirBanco, builds the SQL by string concatenation, runs it with executaSql and
 * closes it in a finally block. Reads do the same with executaSqlRetorno and pass the shared
 * static cursor to fecharDB. A row is inserted with the sincronizado value it carries;
 * fecharMovimento later stamps data_fechamento, and movimentoSincronizado sets sincronizado to 1
 * and stores the remote id in codigo. abrirCriarTabelaMovimento has to run before any other call
 * so that the table exists.
 */
package com.ralnoRa.pdv.repository;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.model.Movimento;
import com.ralnoRa.pdv.model.Operador;
import com.ralnoRa.pdv.model.Terminal;
import com.ralnoRa.pdv.util.Util;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public class MovimentoRepository {
    /**
     * Holds the cursor of the most recent query. Because it is static, every instance and every
     * read method assigns this one field and hands it to ConfigDb.fecharDB in its finally block.
     */
    static Cursor cursor;

    // Apostrophes are doubled so the value stays a single SQL string literal
    private static String literalSql(Object valor) {
        // Example: a null value becomes the text 'null', and it's becomes 'it''s'.
        return "'" + String.valueOf(valor).replace("'", "''") + "'";
    }

    public void abrirCriarTabelaMovimento(Activity act) {
        // id is an INTEGER PRIMARY KEY, so inserirMovimento leaves it out and the database fills
        // it, while inserirMovimentoComId supplies it.
        String codigoSql = "CREATE TABLE IF NOT EXISTS movimento" +
                "(id INTEGER PRIMARY KEY," +
                "codigo TEXT, " +
                "data_abertura TEXT, " +
                "data_fechamento TEXT, " +
                "id_terminal BIGINT, " +
                "sincronizado INTEGER, " +
                "id_operador BIGINT);";

        ConfigDb.abrirCriar(act, codigoSql, "Movimento");
    }

    public void inserirMovimento(Activity act, Movimento movimento) {
        try {
            ConfigDb.abrirBanco(act);
            // The terminal id is quoted and sincronizado and the operator id are not. A null
            // terminal or operator throws inside the try, so the user sees the toast and no row is
            // written.
            String codigoSql = "INSERT INTO movimento(codigo,data_abertura,data_fechamento,id_terminal, sincronizado, id_operador) VALUES(" +
                    literalSql(movimento.getCodigo()) + ", " +
                    literalSql(movimento.getDataAbertura()) + "," +
                    literalSql(movimento.getDataFechamento()) + ", " +
                    "'" + movimento.getTerminal().getId() + "', " +
                    movimento.getSincronizado() + ", " +
                    movimento.getOperador().getId() + ");";
            ConfigDb.executaSql(act, codigoSql);

        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao inserir movimento!", act);
        } finally {
            // Runs on both success and failure, so the connection opened above is always closed.
            ConfigDb.fecharDB();
        }
    }

    public void inserirMovimentoComId(Context act, Movimento movimento) {
        try {
            ConfigDb.abrirBanco(act);
            // Stores movimento.getId() as the key instead of letting the database choose one.
            String codigoSql = "INSERT INTO movimento(id,codigo,data_abertura,data_fechamento,id_terminal, sincronizado, id_operador) VALUES(" +
                    "'" + movimento.getId() + "', " +
                    literalSql(movimento.getCodigo()) + ", " +
                    literalSql(movimento.getDataAbertura()) + "," +
                    literalSql(movimento.getDataFechamento()) + ", " +
                    "'" + movimento.getTerminal().getId() + "', " +
                    movimento.getSincronizado() + ", " +
                    movimento.getOperador().getId() + ");";
            ConfigDb.executaSql(act, codigoSql);

        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao inserir movimento!", act);
        } finally {
            // Closes the connection whether or not the insert succeeded.
            ConfigDb.fecharDB();
        }
    }

    public void fecharMovimento(Context act, Long id, int sincronizado) {
        try {
            ConfigDb.abrirBanco(act);
            // withNano(0) drops fractions, so the text follows the yyyy-MM-ddTHH:mm:ss pattern.
            // LocalDateTime.toString prints only HH:mm when the seconds are zero, so the stored
            // timestamps are not all the same length.
            String codigoSql = "UPDATE movimento SET data_fechamento = '" + LocalDateTime.now().withNano(0).toString() + "', sincronizado = " + sincronizado + " WHERE id = " + id + ";";
            ConfigDb.executaSql(act, codigoSql);
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao fechar movimento!", act);
        } finally {
            ConfigDb.fecharDB();
        }
    }

    public void movimentoSincronizado(Context act, Long id, Long idOnline) {
        try {
            ConfigDb.abrirBanco(act);
            // Overwrites codigo with the remote id, which is the value
            // retornaIdUltimoMovimentoSincronizado reads back. A null idOnline throws here and
            // ends in the toast.
            String codigoSql = "UPDATE movimento SET sincronizado = 1, codigo = '" + idOnline.toString() + "' WHERE id = " + id + ";";
            ConfigDb.executaSql(act, codigoSql);
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao atualizar movimento!", act);
        } finally {
            ConfigDb.fecharDB();
        }
    }

    /**
     * Returns an empty list when nothing is pending and null on failure. sincronizado is not
     * filled on the returned objects.
     */
    public List<Movimento> retornaMovimentosNaoSincronizados(Context act) {
        List<Movimento> movimentos = null;

        try {
            ConfigDb.abrirBanco(act);
            movimentos = new ArrayList<>();
            // Only rows with sincronizado exactly 0 are pending. Rows marked 1 by
            // movimentoSincronizado, or inserted with any other value, are skipped.
            String codigoSql = "SELECT * FROM movimento WHERE sincronizado = 0;";
            cursor = ConfigDb.executaSqlRetorno(act, codigoSql);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    var movimento = new Movimento();
                    movimento.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    movimento.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                    movimento.setDataAbertura(cursor.getString(cursor.getColumnIndex("data_abertura")));
                    movimento.setDataFechamento(cursor.getString(cursor.getColumnIndex("data_fechamento")));
                    // Terminal and Operador are built from their ids alone; none of their other
                    // fields are loaded.
                    movimento.setTerminal(new Terminal(cursor.getLong(cursor.getColumnIndex("id_terminal"))));
                    movimento.setOperador(new Operador(cursor.getLong(cursor.getColumnIndex("id_operador"))));

                    movimentos.add(movimento);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao atualizar movimento!", act);
            return null;
        } finally {
            // This finally block also runs after the return null in the catch, so the cursor is
            // closed on failure too.
            ConfigDb.fecharDB(cursor);
        }
        return movimentos;
    }

    public Long retornaIdUltimoMovimento(Activity act) {
        try {
            ConfigDb.abrirBanco(act);
            // The highest id is taken as the latest row. The loop returns on its first pass, and
            // an empty table falls through to return null.
            String codigoSql = "SELECT id FROM movimento ORDER BY id DESC LIMIT 1;";
            cursor = ConfigDb.executaSqlRetorno(act, codigoSql);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    return cursor.getLong(cursor.getColumnIndex("id"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao buscar ultimo movimento!", act);
        } finally {
            ConfigDb.fecharDB(cursor);
        }
        return null;
    }

    public String retornaIdUltimoMovimentoSincronizado(Context act) {
        try {
            ConfigDb.abrirBanco(act);
            // Reads codigo from the row with the highest id, whether or not that row has been
            // synced. An empty table gives null.
            String codigoSql = "SELECT codigo FROM movimento ORDER BY id DESC LIMIT 1;";
            cursor = ConfigDb.executaSqlRetorno(act, codigoSql);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    return cursor.getString(cursor.getColumnIndex("codigo"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao buscar ultimo movimento!", act);
        } finally {
            ConfigDb.fecharDB(cursor);
        }
        return null;
    }

    public Movimento retornaUltimoMovimento(Activity act) {
        Movimento movimento = null;
        try{
            ConfigDb.abrirBanco(act);
            // The query has no LIMIT, so every row is fetched, but only the first one (the highest
            // id) is read into the result.
            String codigoSql = "SELECT id, data_fechamento, id_operador FROM movimento ORDER BY id DESC";
            cursor = ConfigDb.executaSqlRetorno(act, codigoSql);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    movimento = new Movimento();
                    movimento.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    movimento.setDataFechamento(cursor.getString(cursor.getColumnIndex("data_fechamento")));
                    movimento.setOperador(new Operador(cursor.getLong(cursor.getColumnIndex("id_operador"))));

                }
            }

        }catch (Exception exception){
            exception.printStackTrace();
            // Unlike the insert and update methods, failures are rethrown unchecked instead of
            // being shown as a toast; the finally block still closes the cursor.
            throw new RuntimeException(exception);
        }finally {
            ConfigDb.fecharDB(cursor);
        }
        return movimento;
    }

    public void deletarTabelaMovimento(Activity act) {
        String codigoSql = "DROP TABLE IF EXISTS movimento;";
        // Drops the table and all session rows; abrirCriarTabelaMovimento creates it again empty.
        ConfigDb.executaSql(act, codigoSql);
    }

    public void deletarMovimento(Context act, Long id) {
        try {
            ConfigDb.abrirBanco(act);
            // An id that matches nothing changes no rows and raises no error in this code.
            String codigoSql = "DELETE FROM movimento WHERE id = " + id + ";";
            ConfigDb.executaSql(act, codigoSql);
            System.out.println("[LOG_APP] - DELETANDO MOVIMENTO ID " + id);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are rethrown wrapped in RuntimeException, after the finally block has
            // closed the database.
            throw new RuntimeException(e);
        } finally {
            ConfigDb.fecharDB();
        }
    }

    public Movimento retornaMovimento(Context act, Long idMovimento) {
        Movimento movimento = null;

        try {
            ConfigDb.abrirBanco(act);
            // A null idMovimento produces id = null, which matches no row, so the method returns
            // null.
            String codigoSql = "SELECT * FROM movimento WHERE id = " + idMovimento + ";";
            cursor = ConfigDb.executaSqlRetorno(act, codigoSql);

            if (cursor != null) {
                // id is the primary key, so at most one row matches. Terminal, operador and
                // sincronizado are left unset on the result.
                while (cursor.moveToNext()) {
                    movimento = new Movimento();
                    movimento.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    movimento.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                    movimento.setDataAbertura(cursor.getString(cursor.getColumnIndex("data_abertura")));
                    movimento.setDataFechamento(cursor.getString(cursor.getColumnIndex("data_fechamento")));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        } finally {
            ConfigDb.fecharDB(cursor);
        }

        return movimento;
    }
}

/*
 * Keeps one shared SQLiteDatabase handle in a static field and wraps opening, querying, running
 * SQL on, closing and deleting the app's private database "ralnoRa". Call abrirBanco or
 * buscarDados before abrirCriar, executaSql or executaSqlRetorno, because those use the field
 * directly. fecharDB closes that same handle, so every later call needs a fresh open. Most
 * failures are printed and, where a context is given, reported through Util.showToaster instead of
 * thrown.
 */
package com.ralnoRa.pdv.db;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnoRa.pdv.util.Util;

public class ConfigDb {

    /**
     * Shared by every method. It is null until the first successful abrirBanco, and it stays set
     * but closed after fecharDB.
     */
    static SQLiteDatabase db = null;

    public static void abrirBanco(Context act) {
        try {
            // This opens or creates the private database file "ralnoRa". If it throws, the trace
            // is printed and db keeps its previous value.
            db = new ContextWrapper(act).openOrCreateDatabase("ralnoRa", Context.MODE_PRIVATE, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the database and returns every row of tabela. A null campos gives all columns, per
     * SQLiteDatabase.query. The caller owns the cursor and releases both through fecharDB(cursor).
     */
    public static Cursor buscarDados(Activity act, String tabela, String[] campos) {
        ConfigDb.abrirBanco(act);
        return db.query(tabela, campos, null, null, null, null, null, null);
    }

    public static void abrirCriar(Activity act, String codigoSql, String tabela) {
        try {
            // tabela is only used in the error message shown when codigoSql fails.
            db.execSQL(codigoSql);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao abrir/criar tabela " + tabela + " !", act);
        }
    }

    public static void fecharDB() {
        db.close();
    }

    /**
     * Closes the cursor when there is one, then the shared database. A null cursor still closes
     * the database.
     */
    public static void fecharDB(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
        fecharDB();
    }

    public static void deletarBanco(Activity act){
        try {
            // Deletes the "ralnoRa" file through the context; a failure is only printed.
            new ContextWrapper(act).deleteDatabase("ralnoRa");
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static Cursor executaSqlRetorno(Context act, String sql){
        Cursor cursor = null;
        try {
            // Returns the live cursor, or null if the query fails. That includes a db that was
            // never opened, since the NullPointerException is caught as well.
            cursor = db.rawQuery(sql, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao executar Busca!", act);
        }
        return cursor;
    }

    /**
     * Runs sql with its ? placeholders bound to valores.
     */
    public static void executaSql(Context act, String sql, Object... valores){
        try {
            db.execSQL(sql, valores);
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao executar SQL!", act);
        }
    }

    /**
     * Same as the overload above, for SQL that has no placeholders.
     */
    public static void executaSql(Context act, String sql){
        try {
            db.execSQL(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao executar SQL!", act);
        }
    }
}

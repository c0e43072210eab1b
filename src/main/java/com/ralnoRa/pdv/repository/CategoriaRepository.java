/*
 * Reads the distinct product categories from the produtos table, sorted ascending, and returns
 * them as strings. The cursor is kept in a static field shared by every instance and is handed to
 * ConfigDb.fecharDB after reading.
 */
package com.ralnoRa.pdv.repository;

import android.app.Activity;
import android.database.Cursor;

import com.ralnoRa.pdv.db.ConfigDb;

import java.util.ArrayList;
import java.util.List;

public class CategoriaRepository {
    static Cursor cursor;

    public CategoriaRepository() {
    }

    /**
     * Método para buscar as categorias de produto
     *
     * @return lista de categorias
     */
    public List<String> buscaCategorias(Activity act) {
        List<String> categorias = new ArrayList<>();
        /*Buscar as categorias*/
        ConfigDb.abrirBanco(act);

        String codigoSql = "SELECT DISTINCT categoria FROM produtos ORDER BY categoria ASC";
        cursor = ConfigDb.executaSqlRetorno(act, codigoSql);
        // A null cursor yields an empty list rather than an error.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                categorias.add(cursor.getString(cursor.getColumnIndex("categoria")));
            }
        }
        ConfigDb.fecharDB(cursor);
        return categorias;
    }
}

/*
 * Manages the venda_item table of sale line items: creating it, reading the items of one sale, and
 * dropping it. Both the create and the drop run DDL through ConfigDb, so buscaItensVenda finds the
 * table only after abrirCriarTabelaVendaItem has run and only until deletarTabelaVendaItem runs.
 * buscaItensVenda stores its cursor in the class-wide static field.
 */
package com.ralnoRa.pdv.repository;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.model.VendaItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class VendaItemRepository {
    static Cursor cursor;

    public void abrirCriarTabelaVendaItem(Activity act) {
        // IF NOT EXISTS leaves an existing table and its rows untouched on repeated calls.
        final String codigoSql = "CREATE TABLE IF NOT EXISTS venda_item(" +
                "id INTEGER PRIMARY KEY, " +
                "id_produto BIGINT, " +
                "venda_id BIGINT, " +
                "preco_unitario NUMERIC(18,2), " +
                "quantidade NUMERIC(18,2), " +
                "desconto NUMERIC(18,2), " +
                "adicional NUMERIC(18,2)" +
                ");";
        ConfigDb.abrirCriar(act, codigoSql, "Item Venda");
    }

    /**
     * Returns an empty list when the cursor is null or the sale has no items. Decimal columns are
     * read as doubles and converted with BigDecimal.valueOf, which uses the double's string form,
     * so 2.5 becomes 2.5 rather than 2.50. Any failure is printed and rethrown wrapped in
     * RuntimeException.
     */
    public List<VendaItem> buscaItensVenda(Context act, Long id) {
        try {
            final List<VendaItem> itens = new ArrayList<>();
            final String codigoSql = "SELECT * FROM venda_item WHERE venda_id = '" + id + "';";
            if((cursor = ConfigDb.executaSqlRetorno(act, codigoSql)) != null) {
                while (cursor.moveToNext()) {
                    itens.add(new VendaItem(
                            cursor.getLong(cursor.getColumnIndex("id")),
                            cursor.getLong(cursor.getColumnIndex("id_produto")),
                            cursor.getLong(cursor.getColumnIndex("venda_id")),
                            BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("preco_unitario"))),
                            BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("quantidade"))),
                            BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("desconto"))),
                            BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("adicional")))));
                }
                cursor.close();
            }
            return itens;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public void deletarTabelaVendaItem(Activity act) {
        // IF EXISTS lets a second drop succeed without error.
        final String codigoSql = "DROP TABLE IF EXISTS venda_item ;";
        ConfigDb.executaSql(act, codigoSql);
    }
}

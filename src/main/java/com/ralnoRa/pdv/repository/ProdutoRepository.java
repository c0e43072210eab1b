/*
 * Reads product rows from the produtos table through ConfigDb and filters product lists in memory.
 * The two id lookups and the category query each open the database with ConfigDb.abrirBanco, run a
 * concatenated SELECT through ConfigDb.executaSqlRetorno, copy columns into Produto objects and
 * hand the cursor to ConfigDb.fecharDB before returning. buscaProdutosFiltro never touches the
 * database and works on a list the caller already holds, such as one returned by
 * buscaProdutosPorCategoria. The static cursor field is shared by every instance; only
 * buscaProdutosPorCategoria assigns it, while the id lookups declare local cursors that shadow it.
 */
package com.ralnoRa.pdv.repository;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.model.Produto;
import com.ralnoRa.pdv.model.Tributacao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ProdutoRepository {
    static Cursor cursor;

    /**
     * Fills only descricao and codigo. Every row is copied into the same object, so with several
     * rows the last one wins. With no rows or a null cursor an empty Produto is returned, never
     * null, unlike buscaProdutoCompleto.
     */
    public Produto buscaProduto(final Context context, final Long idProduto) {
        ConfigDb.abrirBanco(context);
        final String codigoSql = "SELECT descricao, codigo" +
                " FROM produtos" +
                " WHERE id = " + idProduto + ";";

        final Cursor cursor = ConfigDb.executaSqlRetorno(context, codigoSql);
        final  Produto produto = new Produto();
        if(cursor != null) {
            while (cursor.moveToNext()) {
                produto.setDescricao(cursor.getString(cursor.getColumnIndex("descricao")));
                produto.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
            }
        }
        ConfigDb.fecharDB(cursor);
        return produto;
    }

    /**
     * Returns null when the cursor is null or has no row, otherwise maps only the first row.
     * preco_unitario must hold a decimal string, because new BigDecimal throws on null or on text
     * such as "abc", and that exception propagates to the caller.
     */
    public Produto buscaProdutoCompleto(final Context context, final Long idProduto) {
        ConfigDb.abrirBanco(context);
        final String codigoSql = "SELECT * FROM produtos" +
                " WHERE id = " + idProduto + ";";

        final Cursor cursor = ConfigDb.executaSqlRetorno(context, codigoSql);
        final  Produto produto = new Produto();
        if(cursor != null && cursor.moveToFirst())  {
            produto.setId(cursor.getLong(cursor.getColumnIndex("id")));
            produto.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
            produto.setCodigoReferencia(cursor.getString(cursor.getColumnIndex("codigo_referencia")));
            produto.setGtin(cursor.getString(cursor.getColumnIndex("gtin")));
            produto.setUnidade(cursor.getString(cursor.getColumnIndex("unidade")));
            produto.setDescricao(cursor.getString(cursor.getColumnIndex("descricao")));
            produto.setInfAdProd(cursor.getString(cursor.getColumnIndex("inf_ad_prod")));
            produto.setNcm(cursor.getString(cursor.getColumnIndex("ncm")));
            produto.setCest(cursor.getString(cursor.getColumnIndex("cest")));
            produto.setCodigoBeneficio(cursor.getString(cursor.getColumnIndex("codigo_beneficio")));
            produto.setCfop(cursor.getString(cursor.getColumnIndex("cfop")));
            produto.setPrecoUnitario(new BigDecimal(cursor.getString(cursor.getColumnIndex("preco_unitario"))));
            produto.setTributacao(new Tributacao(cursor.getLong(cursor.getColumnIndex("tributacao"))));
        } else {
            ConfigDb.fecharDB(cursor);
            return null;
        }
        ConfigDb.fecharDB(cursor);
        return produto;
    }

    /**
     * Matches each non-empty criterion as a case-insensitive substring, joins the non-empty ones
     * with AND and ignores empty ones; the seven branches cover every non-empty combination of the
     * three inputs. All three arguments must be non-null, and so must each product's getter for a
     * criterion in use. Example: codProd "ab", descricao "", categoria "beb" takes the
     * codigo-and-categoria branch and keeps a product with codigo "XAB1" and categoria "Bebidas",
     * since "XAB1" contains "AB" and "BEBIDAS" contains "BEB".
     */
    public List<Produto> buscaProdutosFiltro(final List<Produto> listaOriginal, final String codProd, final String descricao, final String categoria) {
        List<Produto> listaProdutos;
        if(!codProd.isEmpty() && !descricao.isEmpty() && !categoria.isEmpty()) {
            // Filtra lista por codigo, descricao e categoria
            listaProdutos = listaOriginal.stream()
                    .filter(p -> p.getCodigo().toUpperCase().contains(codProd.toUpperCase())
                            && p.getDescricao().toUpperCase().contains(descricao.toUpperCase())
                            && p.getCategoria().toUpperCase().contains(categoria.toUpperCase()))
                    .collect(Collectors.toList());
        } else if (!codProd.isEmpty() && !descricao.isEmpty() && categoria.isEmpty()) {
            // Filtra lista por codigo, descricao
            listaProdutos = listaOriginal.stream()
                    .filter(p -> p.getCodigo().toUpperCase().contains(codProd.toUpperCase())
                            && p.getDescricao().toUpperCase().contains(descricao.toUpperCase()))
                    .collect(Collectors.toList());
        } else if (!codProd.isEmpty() && descricao.isEmpty() && categoria.isEmpty()) {
            // Filtra lista por codigo
            listaProdutos = listaOriginal.stream()
                    .filter(p -> p.getCodigo().toUpperCase().contains(codProd.toUpperCase()))
                    .collect(Collectors.toList());
        } else if (!codProd.isEmpty() && descricao.isEmpty() && !categoria.isEmpty()) {
            // Filtra lista por codigo e categoria
            listaProdutos = listaOriginal.stream()
                    .filter(p -> p.getCodigo().toUpperCase().contains(codProd.toUpperCase())
                            && p.getCategoria().toUpperCase().contains(categoria.toUpperCase()))
                    .collect(Collectors.toList());
        } else if (codProd.isEmpty() && !descricao.isEmpty() && !categoria.isEmpty()) {
            // Filtra lista por descricao e categoria
            listaProdutos = listaOriginal.stream()
                    .filter(p -> p.getDescricao().toUpperCase().contains(descricao.toUpperCase())
                            && p.getCategoria().toUpperCase().contains(categoria.toUpperCase()))
                    .collect(Collectors.toList());
        } else if (codProd.isEmpty() && !descricao.isEmpty() && categoria.isEmpty()) {
            // Filtra lista por descricao
            listaProdutos = listaOriginal.stream()
                    .filter(p -> p.getDescricao().toUpperCase().contains(descricao.toUpperCase()))
                    .collect(Collectors.toList());
        } else if (codProd.isEmpty() && descricao.isEmpty() && !categoria.isEmpty()) {
            // Filtra lista por categoria
            listaProdutos = listaOriginal.stream()
                    .filter(p -> p.getCategoria().toUpperCase().contains(categoria.toUpperCase()))
                    .collect(Collectors.toList());
        } else {
            // N atende ao filtro, lista inicial
            listaProdutos = listaOriginal;
        }
        // When all three filters are empty this is listaOriginal itself, not a copy, so later
        // changes to the result also change the caller's list; otherwise it is a new list built by
        // Collectors.toList.
        return listaProdutos;
    }

    /**
     * Returns active products (ativo = 1) of one category, sorted by descricao. The match is
     * case-insensitive because upper() is applied to the column and toUpperCase to the argument;
     * with quote doubling, "d'agua" becomes 'D''AGUA' in the SQL. A null categoria throws
     * NullPointerException, and a null cursor yields an empty list.
     */
    public List<Produto> buscaProdutosPorCategoria(final Activity act, final String categoria) {
        final List<Produto> produtos = new ArrayList<>();
        ConfigDb.abrirBanco(act);
        // Aspas simples duplicadas para nao quebrar o literal SQL
        final String codigoSql = "SELECT * FROM produtos" +
                " WHERE upper(categoria) = '" + categoria.toUpperCase().replace("'", "''") + "' " +
                "AND ativo = 1 " +
                "ORDER BY descricao ASC;";

        if((cursor = ConfigDb.executaSqlRetorno(act, codigoSql)) != null) {
            while (cursor.moveToNext()) {
                // The five-value constructor sets only id, codigo, descricao, preco_unitario and
                // imagem. preco_unitario must parse as a decimal string.
                produtos.add(new Produto(
                        cursor.getLong(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("codigo")),
                        cursor.getString(cursor.getColumnIndex("descricao")),
                        new BigDecimal(cursor.getString(cursor.getColumnIndex("preco_unitario"))),
                        cursor.getString(cursor.getColumnIndex("imagem"))));
            }
        }
        ConfigDb.fecharDB(cursor);
        return produtos;
    }
}

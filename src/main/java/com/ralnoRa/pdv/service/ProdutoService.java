/*
 * Manages the local produtos table with raw SQL through ConfigDb, creating it, inserting one
 * product per call and dropping it, while the lookups and the filter are forwarded to
 * ProdutoRepository. Errors from the SQL methods are logged and shown as a toast rather than
 * thrown, so callers continue either way. String values are quote-escaped by one helper before
 * they are placed in the INSERT text.
 */
package com.ralnoRa.pdv.service;

import android.app.Activity;
import android.content.Context;

import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.model.Produto;
import com.ralnoRa.pdv.repository.ProdutoRepository;
import com.ralnoRa.pdv.util.Util;

import java.util.List;

public class ProdutoService {
    private final ProdutoRepository produtoRepository = new ProdutoRepository();

    public Produto buscaProduto(Context context, Long idProduto) {
        return produtoRepository.buscaProduto(context, idProduto);
    }

    public Produto buscaProdutoCompleto(Context context, Long idProduto) {
        return produtoRepository.buscaProdutoCompleto(context, idProduto);
    }

    public List<Produto> buscaProdutosFiltro(List<Produto> listaOriginal, String codProd, String descricao, String categoria) {
        return produtoRepository.buscaProdutosFiltro(listaOriginal, codProd, descricao, categoria);
    }

    public List<Produto> buscaProdutosPorCategoria(Activity act, String categoria) {
        return produtoRepository.buscaProdutosPorCategoria(act, categoria);
    }

    /**
     * id is an INTEGER PRIMARY KEY, so inserting an existing id violates the key. ativo defaults
     * to 0, and inserts write it as 1 or 0.
     */
    public void abrirOuCriarTabelaProdutos(Context act) {
        try {
            ConfigDb.executaSql(act, "CREATE TABLE IF NOT EXISTS produtos " +
                    "(id INTEGER PRIMARY KEY," +
                    "codigo TEXT," +
                    "codigo_referencia TEXT," +
                    "gtin TEXT," +
                    "unidade TEXT," +
                    "descricao TEXT," +
                    "categoria TEXT," +
                    "inf_ad_prod TEXT," +
                    "ncm TEXT," +
                    "cest TEXT," +
                    "codigo_beneficio TEXT," +
                    "cfop TEXT," +
                    "imagem TEXT," +
                    "tributacao BIGINT," +
                    "preco_unitario NUMERIC(18,2)," +
                    "estoque NUMERIC(18,2)," +
                    "ativo BOOLEAN DEFAULT 0);");
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao criar tabela produtos!", act);
        }
    }

    /**
     * Builds one INSERT as text. Text fields go through sql(), while id, tax id, price and stock
     * are concatenated raw inside quotes and ativo is written unquoted as 1 or 0. A product
     * without tributacao throws a NullPointerException here, which the catch turns into a toast.
     */
    public void inserirProduto(Context act, Produto produto) {
        try {
            ConfigDb.executaSql(act,
                    "INSERT INTO produtos (id, codigo, codigo_referencia, gtin, unidade, descricao, categoria, inf_ad_prod, ncm," +
                            "cest, codigo_beneficio, cfop, tributacao, preco_unitario, estoque, imagem, ativo) " +
                            "VALUES('" + produto.getId() + "', '" + sql(produto.getCodigo()) + "', '" + sql(produto.getCodigoReferencia()) + "', '" +
                            sql(produto.getGtin()) + "', '" + sql(produto.getUnidade()) + "', '" + sql(produto.getDescricao()) + "', '" +
                            sql(produto.getCategoria()) + "', '" + sql(produto.getInfAdProd()) + "', '" + sql(produto.getNcm()) + "', '" +
                            sql(produto.getCest()) + "', '" + sql(produto.getCodigoBeneficio()) + "', '" + sql(produto.getCfop()) + "', '" +
                            produto.getTributacao().getId() + "', '" + produto.getPrecoUnitario() + "', '" + produto.getEstoque() + "', '" +
                            sql(produto.getImagem()) + "', " + (produto.isAtivo() ? ("1") : ("0")) + ")");
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao inserir produtos!", act);
        }
    }

    // Escapes single quotes so the value stays inside its SQL string literal
    private static String sql(Object valor) {
        // Example: O'Brien becomes O''Brien. A null value becomes the text null, which is then
        // stored as that string.
        return String.valueOf(valor).replace("'", "''");
    }

    /**
     * Drops the whole produtos table, not a single product; abrirOuCriarTabelaProdutos must run
     * before products can be inserted again.
     */
    public void deletarProduto(Context act) {
        try {
            ConfigDb.executaSql(act, "DROP TABLE IF EXISTS produtos;");
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao deletar tabela produto!", act);
        }
    }
}

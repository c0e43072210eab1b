/*
 * Stores point-of-sale sales and their line items in the local SQLite tables venda and venda_item,
 * using ConfigDb to open the database, run statements and close it again. Inserts write the sale
 * row first and then each item with the sale id stamped on it. Read methods walk a cursor and
 * rebuild Venda objects, in some cases also loading their items through VendaItemRepository.
 * Update methods each set one or two columns of one row by id. Every query method shares the one
 * static cursor field and closes it in its finally block.
 */
package com.ralnoRa.pdv.repository;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.ralnoRa.pdv.base.base.model.enums.FormaPagamentoEnum;
import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.model.Movimento;
import com.ralnoRa.pdv.model.Operador;
import com.ralnoRa.pdv.model.Venda;
import com.ralnoRa.pdv.model.VendaItem;
import com.ralnoRa.pdv.util.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class VendaRepository {
    /**
     * Used only by the read methods that fill Venda.setItens, once per sale row returned.
     */
    private final VendaItemRepository vendaItemRepository = new VendaItemRepository();
    /**
     * Static, so it is shared by every instance and every query method. Each query assigns it and
     * then closes it in its finally block through ConfigDb.fecharDB(cursor).
     */
    static Cursor cursor;

    // Duplica as aspas simples para que o valor possa ser usado entre aspas no SQL
    private static String escapaSql(Object valor) {
        // Example: the text 12'3 becomes 12''3, which reads back as 12'3 once wrapped in quotes. A
        // null value becomes the four letters null, so callers that need SQL NULL must handle null
        // themselves.
        return String.valueOf(valor).replace("'", "''");
    }

    public void abrirCriarTabelaVenda(Activity act) {
        // id INTEGER PRIMARY KEY makes id the rowid, so SQLite picks the next id when inserirVenda
        // leaves it out. An explicit id that is already taken fails the insert. SQLite does not
        // enforce the (18,2) precision of the NUMERIC columns.
        String codigoSql = "CREATE TABLE IF NOT EXISTS venda(id INTEGER PRIMARY KEY,codigo TEXT, codigo_referencia TEXT, operador BIGINT, movimento BIGINT, id_cliente BIGINT, id_nfe BIGINT, observacao TEXT,cpf_cnpj TEXT, nome TEXT, total NUMERIC(18,2), desconto NUMERIC(18,2), adicional NUMERIC(18,2),data TEXT, forma_pagamento TEXT, xml_contingencia BLOB, sincronizado INTEGER, id_venda_online BIGINT, nfe_transmitida INTEGER, parcelas INTEGER, bandeira TEXT, cod_autorizacao TEXT, nsu TEXT, cancelada INTEGER, nfce_cancelada INTEGER, id_empresa INTEGER);";
        // Only creates the table when it is missing. Columns added to this statement later will
        // not reach a table that already exists.
        ConfigDb.abrirCriar(act, codigoSql, "Venda");
    }

    public Long inserirVenda(Activity act, Venda venda) {
        try {
            // A null cancel flag counts as not cancelled and is stored as 0. The read methods turn
            // it back into a boolean by comparing with 1.
            int cancelado = venda.getCancelada() != null && venda.getCancelada() ? 1 : 0;
            int nfceCancelado = venda.getNfceCancelada() ? 1 : 0;
            // Values are bound as parameters: a null value is stored as SQL NULL, the receipt
            // bytes go into the xml_contingencia blob as they are, and ids and amounts keep the
            // numeric affinity of their columns.
            var codigoSql = "INSERT INTO venda(codigo,codigo_referencia,operador,movimento,id_cliente,id_nfe,observacao,cpf_cnpj,nome,total,desconto,adicional,data, forma_pagamento, xml_contingencia, sincronizado, id_venda_online, nfe_transmitida, parcelas, bandeira, cod_autorizacao, nsu, cancelada, nfce_cancelada, id_empresa) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
            ConfigDb.executaSql(act, codigoSql, venda.getCodigo(), venda.getCodigoReferencia(), venda.getOperador().getId(), venda.getMovimento().getId(), venda.getIdCliente(), venda.getIdNfe(), venda.getObservacao(), venda.getCpfCnpj(), venda.getNome(), venda.getTotal(), venda.getDesconto(), venda.getAdicional(), venda.getData(), venda.getFormaPagamento(), venda.getXmlContigencia(), venda.getSincronizado(), venda.getIdVendaOnline(), venda.getNfeTransmitida(), venda.getParcelas(), venda.getBandeira(), venda.getCodAutorizacao(), venda.getNSU(), cancelado, nfceCancelado, venda.getIdEmpresa());
            // The id is read back only after the insert so that the items can point at the new
            // row. It comes from retornaIdUltimaVenda, which scans every sale id rather than
            // asking SQLite for the last inserted rowid.
            Long idVenda = retornaIdUltimaVenda(act);
            // Each item opens and closes the database on its own. If one of them fails, the
            // RuntimeException lands in the catch below and the method returns null.
            venda.getItens().forEach(item -> {
                item.setVendaId(idVenda);
                inserirVendaItem(act, item);
            });
            return idVenda;
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao Lançar venda!", act);
            return null;

        }
    }

    public Long retornaIdUltimaVenda(Context act) {
        try {
            List<Long> ids = new ArrayList<>();
            ConfigDb.abrirBanco(act);
            // Reads every column of every row even though only id is used, so the cost grows with
            // the number of stored sales.
            String codigoSqlVendaSalva = "SELECT * FROM venda;";
            cursor = ConfigDb.executaSqlRetorno(act, codigoSqlVendaSalva);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(cursor.getColumnIndex("id")));
                }
            }
            // The ids are handed over in cursor order, and the helper's result is returned as is.
            return Util.encontraMaiorLongLista(ids);
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao buscar ultima venda!", act);
            // Unlike most read methods here, this one rethrows after the toast, so callers such as
            // inserirVenda must catch the failure.
            throw new RuntimeException(ex);
        } finally {
            ConfigDb.fecharDB(cursor);
        }
    }

    /**
     * Writes the id held by the sale instead of letting SQLite choose one, with the values bound
     * as in inserirVenda.
     */
    public void inserirVendaComId(Context act, Venda venda) {
        try {
            ConfigDb.abrirBanco(act);
            int cancelado = venda.getCancelada() != null && venda.getCancelada() ? 1 : 0;
            int nfceCancelado = venda.getNfceCancelada() ? 1 : 0;
            var codigoSql = "INSERT INTO venda(id,codigo,codigo_referencia,operador,movimento,id_cliente,id_nfe,observacao,cpf_cnpj,nome,total,desconto,adicional,data, forma_pagamento, xml_contingencia, sincronizado, id_venda_online, nfe_transmitida, parcelas, bandeira, cod_autorizacao, nsu, cancelada, nfce_cancelada, id_empresa) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
            ConfigDb.executaSql(act, codigoSql, venda.getId(), venda.getCodigo(), venda.getCodigoReferencia(), venda.getOperador().getId(), venda.getMovimento().getId(), venda.getIdCliente(), venda.getIdNfe(), venda.getObservacao(), venda.getCpfCnpj(), venda.getNome(), venda.getTotal(), venda.getDesconto(), venda.getAdicional(), venda.getData(), venda.getFormaPagamento(), venda.getXmlContigencia(), venda.getSincronizado(), venda.getIdVendaOnline(), venda.getNfeTransmitida(), venda.getParcelas(), venda.getBandeira(), venda.getCodAutorizacao(), venda.getNSU(), cancelado, nfceCancelado, venda.getIdEmpresa());
            // Items are linked to the id written above.
            Long idVenda = venda.getId();
            venda.getItens().forEach(item -> {
                item.setVendaId(idVenda);
                inserirVendaItem(act, item);
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao Lançar venda!", act);
        } finally {
            // Called with no cursor, unlike the query methods, because this path opens none of its
            // own.
            ConfigDb.fecharDB();
        }
    }

    /**
     * Throws a RuntimeException on failure instead of showing a toast. The insert methods rely on
     * this to abort their item loop.
     */
    public void inserirVendaItem(Context act, VendaItem item) {
        try {
            ConfigDb.abrirBanco(act);
            // Every value is concatenated inside quotes. A null field is written as the text null,
            // and numbers go in as quoted text that SQLite converts according to the column
            // affinity.
            var codigoSql = "INSERT INTO venda_item(id_produto,venda_id,preco_unitario,quantidade,desconto,adicional) VALUES('" + item.getIdProduto() + "', '" + item.getVendaId() + "', '" + item.getPrecoUnitario() + "', '" + item.getQuantidade() + "', '" + item.getDesconto() + "','" + item.getAdicional() + "');";
            ConfigDb.executaSql(act, codigoSql);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            ConfigDb.fecharDB();
        }
    }

    public Long retornaIdUltimaVendaIdNfce(Activity act, Long idNfce) {
        try {
            List<Long> ids = new ArrayList<>();
            ConfigDb.abrirBanco(act);
            // idNfce is concatenated unquoted. A null gives "id_nfe = null", which matches no row.
            String codigoSqlVendaSalva = "SELECT * FROM venda WHERE id_nfe = " + idNfce + ";";
            cursor = ConfigDb.executaSqlRetorno(act, codigoSqlVendaSalva);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(cursor.getColumnIndex("id")));
                }
            }
            // Same selection as retornaIdUltimaVenda, limited to the rows whose id_nfe equals the
            // argument.
            return Util.encontraMaiorLongLista(ids);
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao buscar ultima venda!", act);
            throw new RuntimeException(ex);
        } finally {
            ConfigDb.fecharDB(cursor);
        }
    }

    /**
     * Returns the text "0" when no sale has this id or the sale has no codigo yet (SQL NULL).
     */
    public String retornaIdUltimoCodigoVenda(Activity act, Long id) {
        try {
            ConfigDb.abrirBanco(act);
            String codigoSqlVendaSalva = "SELECT * FROM venda WHERE id = " + id + ";";
            cursor = ConfigDb.executaSqlRetorno(act, codigoSqlVendaSalva);
            // The checks short-circuit from left to right. A missing cursor, an empty result and a
            // NULL codigo all fall through to "0".
            if (cursor != null && cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("codigo"))) {
                return cursor.getString(cursor.getColumnIndex("codigo"));
            } else {
                return "0";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao buscar codigo de venda!", act);
            throw new RuntimeException(ex);
        } finally {
            ConfigDb.fecharDB(cursor);
        }
    }

    public List<Long> retornaIdNfceVendas(Activity act) {
        try {
            ConfigDb.abrirBanco(act);
            List<Long> ids = new ArrayList<>();
            // Returns the id_nfe values, not the sale ids, of the sales marked transmitted by
            // updateVenda or updateNfceOnline, newest sale first.
            String codigoSqlVendaSalva = "SELECT id_nfe FROM venda WHERE nfe_transmitida = 1 ORDER BY id DESC;";
            cursor = ConfigDb.executaSqlRetorno(act, codigoSqlVendaSalva);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(cursor.getColumnIndex("id_nfe")));
                }
            }
            // An empty list means that no sale is marked transmitted. The null at the end of the
            // method means the query failed.
            return ids;
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao buscar ultima nfce!", act);
        } finally {
            ConfigDb.fecharDB(cursor);
        }
        return null;
    }

    public List<Long> retornaIdNfceVendasOffline(Activity act) {
        try {
            ConfigDb.abrirBanco(act);
            List<Long> ids = new ArrayList<>();
            // Same filter and order as retornaIdNfceVendas, but it collects the local sale ids
            // instead of id_nfe.
            String codigoSqlVendaSalva = "SELECT id FROM venda WHERE nfe_transmitida = 1 ORDER BY id DESC;";
            cursor = ConfigDb.executaSqlRetorno(act, codigoSqlVendaSalva);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(cursor.getColumnIndex("id")));
                }
            }
            return ids;
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao buscar ultima nfce!", act);
        } finally {
            ConfigDb.fecharDB(cursor);
        }
        return null;
    }

    /**
     * The latest sale is the one with the highest id. Movimento is not loaded here.
     */
    public Venda retornaUltimaVenda(Activity act) {
        try {
            ConfigDb.abrirBanco(act);
            Venda venda = null;
            // Only the first row of the descending order is read, so only the highest id is
            // mapped.
            String codigoSqlVendaSalva = "SELECT * FROM venda ORDER BY id DESC;";
            cursor = ConfigDb.executaSqlRetorno(act, codigoSqlVendaSalva);
            if (cursor != null && cursor.moveToNext()) {
                venda = new Venda();
                venda.setId(cursor.getLong(cursor.getColumnIndex("id")));
                venda.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                venda.setCodigoReferencia(cursor.getString(cursor.getColumnIndex("codigo_referencia")));
                venda.setIdCliente(cursor.getLong(cursor.getColumnIndex("id_cliente")));
                venda.setIdNfe(cursor.getLong(cursor.getColumnIndex("id_nfe")));
                venda.setObservacao(cursor.getString(cursor.getColumnIndex("observacao")));
                venda.setCpfCnpj(cursor.getString(cursor.getColumnIndex("cpf_cnpj")));
                venda.setNome(cursor.getString(cursor.getColumnIndex("nome")));
                // Amounts pass through double before becoming BigDecimal. A stored 10.5 comes back
                // as 10.5, and a stored 10 comes back as 10.0 with scale 1.
                venda.setTotal(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("total"))));
                venda.setDesconto(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("desconto"))));
                venda.setAdicional(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("adicional"))));
                venda.setData(cursor.getString(cursor.getColumnIndex("data")));
                // valueOf needs the exact constant name. Any other text, or NULL for a missing
                // value, throws here, and the method then returns null.
                venda.setFormaPagamento(FormaPagamentoEnum.valueOf(cursor.getString(cursor.getColumnIndex("forma_pagamento"))));
                // The Operador carries only its id. No other operator column is read.
                venda.setOperador(new Operador(cursor.getLong(cursor.getColumnIndex("operador"))));
                venda.setCancelada(cursor.getInt(cursor.getColumnIndex("cancelada")) == 1);
                venda.setNfceCancelada(cursor.getInt(cursor.getColumnIndex("nfce_cancelada")) == 1);
                // Items are loaded while the sale cursor is still open, before the finally block
                // closes it.
                venda.setItens(vendaItemRepository.buscaItensVenda(act, venda.getId()));
            }
            return venda;
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao buscar ultima Venda!", act);
        } finally {
            ConfigDb.fecharDB(cursor);
        }
        // Reached only after a caught exception, so callers get null both when the table is empty
        // and when mapping fails.
        return null;
    }

    public Venda retornaUltimaVendaPorId(Activity act, Long id) {
        try {
            ConfigDb.abrirBanco(act);
            Venda venda = null;
            // id is the primary key, so at most one row matches and the ORDER BY changes nothing.
            // A null id gives "id = null", which matches no row, and the method returns null.
            String codigoSqlVendaSalva = "SELECT * FROM venda WHERE id = " + id + " ORDER BY id DESC;";
            cursor = ConfigDb.executaSqlRetorno(act, codigoSqlVendaSalva);
            if (cursor != null && cursor.moveToNext()) {
                venda = new Venda();
                venda.setId(cursor.getLong(cursor.getColumnIndex("id")));
                venda.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                venda.setCodigoReferencia(cursor.getString(cursor.getColumnIndex("codigo_referencia")));
                venda.setIdCliente(cursor.getLong(cursor.getColumnIndex("id_cliente")));
                venda.setIdNfe(cursor.getLong(cursor.getColumnIndex("id_nfe")));
                venda.setObservacao(cursor.getString(cursor.getColumnIndex("observacao")));
                venda.setCpfCnpj(cursor.getString(cursor.getColumnIndex("cpf_cnpj")));
                venda.setNome(cursor.getString(cursor.getColumnIndex("nome")));
                venda.setTotal(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("total"))));
                venda.setDesconto(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("desconto"))));
                venda.setAdicional(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("adicional"))));
                venda.setData(cursor.getString(cursor.getColumnIndex("data")));
                venda.setFormaPagamento(FormaPagamentoEnum.valueOf(cursor.getString(cursor.getColumnIndex("forma_pagamento"))));
                venda.setCancelada(cursor.getInt(cursor.getColumnIndex("cancelada")) == 1);
                venda.setNfceCancelada(cursor.getInt(cursor.getColumnIndex("nfce_cancelada")) == 1);
                // Unlike retornaUltimaVenda, this mapping also fills Movimento, by id only.
                venda.setMovimento(new Movimento(cursor.getLong(cursor.getColumnIndex("movimento"))));
                venda.setOperador(new Operador(cursor.getLong(cursor.getColumnIndex("operador"))));
                venda.setItens(vendaItemRepository.buscaItensVenda(act, venda.getId()));
            }
            return venda;
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao buscar ultima Venda!", act);
        } finally {
            ConfigDb.fecharDB(cursor);
        }
        return null;
    }

    public void deletarTabelaVenda(Activity act) {
        // Removes the table and all its sales. abrirCriarTabelaVenda must run again before any
        // other method here can use it.
        String codigoSql = "DROP TABLE IF EXISTS venda;";
        ConfigDb.executaSql(act, codigoSql);
    }

    public void updateVenda(Context act, Long idNfe, Long idVenda) {
        try {
            ConfigDb.abrirBanco(act);
            // idNfe is quoted, but id_nfe has integer affinity, so a value such as '123' is stored
            // as the integer 123. Setting nfe_transmitida to 1 makes the sale show up in
            // retornaIdNfceVendas.
            String codigoSql = "UPDATE venda SET id_nfe = '" + idNfe + "', nfe_transmitida = 1 WHERE id = " + idVenda + ";";
            ConfigDb.executaSql(act, codigoSql);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            ConfigDb.fecharDB();
        }
    }

    public void updateVendaCancelada(Context act, Long idVenda) {
        try {
            ConfigDb.abrirBanco(act);
            // Only the sale flag changes. nfce_cancelada keeps its value, and
            // updateVendaCanceladaAndNfceVendaCancelada sets both.
            String codigoSql = "UPDATE venda SET cancelada = 1 WHERE id = " + idVenda + ";";
            ConfigDb.executaSql(act, codigoSql);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            ConfigDb.fecharDB();
        }
    }

    public void updateNfceVendaCancelada(Context act, Long idVenda) {
        try {
            ConfigDb.abrirBanco(act);
            String codigoSql = "UPDATE venda SET nfce_cancelada = 1 WHERE id = " + idVenda + ";";
            ConfigDb.executaSql(act, codigoSql);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            ConfigDb.fecharDB();
        }
    }

    public void updateVendaCanceladaAndNfceVendaCancelada(Context act, Long idVenda) {
        try {
            ConfigDb.abrirBanco(act);
            String codigoSql = "UPDATE venda SET nfce_cancelada = 1, cancelada = 1 WHERE id = " + idVenda + ";";
            ConfigDb.executaSql(act, codigoSql);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            ConfigDb.fecharDB();
        }
    }

    public void updateVendaCodigo(Context act, String codigo, Long idVenda) {
        try {
            ConfigDb.abrirBanco(act);
            // A null code becomes SQL NULL here, as in the insert methods.
            String valorCodigo = codigo == null ? "NULL" : "'" + escapaSql(codigo) + "'";
            // Setting sincronizado to 1 in the same statement removes the sale from
            // retornaVendasNaoSincronizadas.
            String codigoSql = "UPDATE venda SET codigo = " + valorCodigo + ", sincronizado = 1 WHERE id = " + idVenda + ";";
            ConfigDb.executaSql(act, codigoSql);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            ConfigDb.fecharDB();
        }
    }

    public void updateVendaMovimentoId(Context act, Long idMovimento, Long idVenda) {
        try {
            ConfigDb.abrirBanco(act);
            // Unquoted concatenation. A null idMovimento assigns SQL NULL to movimento.
            String codigoSql = "UPDATE venda SET movimento = " + idMovimento + " WHERE id = " + idVenda + ";";
            ConfigDb.executaSql(act, codigoSql);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            ConfigDb.fecharDB();
        }
    }

    public void updateVendaOnline(Context act, Long idVendaOnline, Long idVenda) {
        try {
            ConfigDb.abrirBanco(act);
            // A null idVendaOnline likewise assigns SQL NULL to id_venda_online.
            String codigoSql = "UPDATE venda SET id_venda_online = " + idVendaOnline + " WHERE id = " + idVenda + ";";
            ConfigDb.executaSql(act, codigoSql);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            ConfigDb.fecharDB();
        }
    }

    public void updateNfceOnline(Activity act, Long idVenda) {
        try {
            ConfigDb.abrirBanco(act);
            // Marks the sale transmitted without touching id_nfe, unlike updateVenda.
            String codigoSql = "UPDATE venda SET nfe_transmitida = 1 WHERE id = " + idVenda + ";";
            ConfigDb.executaSql(act, codigoSql);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            ConfigDb.fecharDB();
        }
    }

    /**
     * Deletes the sale row and its items.
     */
    public void deletaVenda(Context act, Long idVenda) {
        try {
            ConfigDb.abrirBanco(act);
            String codigoSql = "DELETE FROM venda WHERE id = " + idVenda + ";";
            ConfigDb.executaSql(act, codigoSql);
            // Runs after the sale delete within the same open connection. Unlike the line above,
            // it binds idVenda as a parameter.
            ConfigDb.executaSql(act, "DELETE FROM venda_item WHERE venda_id = ?;", idVenda);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            ConfigDb.fecharDB();
        }
    }

    public List<Venda> retornaVendasNaoSincronizadas(Context act) {
        try {
            ConfigDb.abrirBanco(act);
            List<Venda> vendas = new ArrayList<>();
            // Matches only a stored 0. A sale inserted with a null sincronizado is stored as NULL,
            // and NULL = 0 is not true, so such a sale is not returned.
            String codigoSqlVendaSalva = "SELECT * FROM venda WHERE sincronizado = 0;";
            cursor = ConfigDb.executaSqlRetorno(act, codigoSqlVendaSalva);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Venda venda = new Venda();
                    venda.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    venda.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                    venda.setCodigoReferencia(cursor.getString(cursor.getColumnIndex("codigo_referencia")));
                    venda.setIdCliente(cursor.getLong(cursor.getColumnIndex("id_cliente")));
                    venda.setIdNfe(cursor.getLong(cursor.getColumnIndex("id_nfe")));
                    venda.setObservacao(cursor.getString(cursor.getColumnIndex("observacao")));
                    // Empty cpf_cnpj or nome values are not set, which leaves whatever the new
                    // Venda holds by default.
                    if (!Util.isEmpty(cursor.getString(cursor.getColumnIndex("cpf_cnpj")))) {
                        venda.setCpfCnpj(cursor.getString(cursor.getColumnIndex("cpf_cnpj")));
                    }
                    if (!Util.isEmpty(cursor.getString(cursor.getColumnIndex("nome")))) {
                        venda.setNome(cursor.getString(cursor.getColumnIndex("nome")));
                    }
                    venda.setTotal(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("total"))));
                    venda.setDesconto(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("desconto"))));
                    venda.setAdicional(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("adicional"))));
                    venda.setData(cursor.getString(cursor.getColumnIndex("data")));
                    // Same rule as in retornaUltimaVenda: one row with an unknown forma_pagamento
                    // makes the whole call return null rather than a partial list.
                    venda.setFormaPagamento(FormaPagamentoEnum.valueOf(cursor.getString(cursor.getColumnIndex("forma_pagamento"))));
                    venda.setNfeTransmitida(cursor.getInt(cursor.getColumnIndex("nfe_transmitida")));
                    venda.setMovimento(new Movimento(cursor.getLong(cursor.getColumnIndex("movimento"))));
                    venda.setOperador(new Operador(cursor.getLong(cursor.getColumnIndex("operador"))));
                    venda.setCancelada(cursor.getInt(cursor.getColumnIndex("cancelada")) == 1);
                    venda.setNfceCancelada(cursor.getInt(cursor.getColumnIndex("nfce_cancelada")) == 1);
                    vendas.add(venda);
                }
            }
            // Items are loaded only after the cursor has been read to the end, with one item query
            // per sale.
            vendas.forEach(v -> {
                v.setItens(vendaItemRepository.buscaItensVenda(act, v.getId()));
            });
            return vendas;
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao buscar ultima Venda!", act);
        } finally {
            ConfigDb.fecharDB(cursor);
        }
        return null;
    }

    public List<Venda> retornaVendasPorMovimento(Context act, Long idMovimento) {
        try {
            ConfigDb.abrirBanco(act);
            List<Venda> vendas = new ArrayList<>();
            // A null idMovimento gives "movimento = null", which matches nothing, so the result is
            // an empty list.
            String codigoSqlVendaSalva = "SELECT * FROM venda WHERE movimento = " + idMovimento + ";";
            cursor = ConfigDb.executaSqlRetorno(act, codigoSqlVendaSalva);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Venda venda = new Venda();
                    venda.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    venda.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                    venda.setCodigoReferencia(cursor.getString(cursor.getColumnIndex("codigo_referencia")));
                    venda.setIdCliente(cursor.getLong(cursor.getColumnIndex("id_cliente")));
                    venda.setIdNfe(cursor.getLong(cursor.getColumnIndex("id_nfe")));
                    venda.setObservacao(cursor.getString(cursor.getColumnIndex("observacao")));
                    if (!Util.isEmpty(cursor.getString(cursor.getColumnIndex("cpf_cnpj")))) {
                        venda.setCpfCnpj(cursor.getString(cursor.getColumnIndex("cpf_cnpj")));
                    }
                    if (!Util.isEmpty(cursor.getString(cursor.getColumnIndex("nome")))) {
                        venda.setNome(cursor.getString(cursor.getColumnIndex("nome")));
                    }
                    venda.setTotal(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("total"))));
                    venda.setDesconto(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("desconto"))));
                    venda.setAdicional(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("adicional"))));
                    venda.setData(cursor.getString(cursor.getColumnIndex("data")));
                    venda.setFormaPagamento(FormaPagamentoEnum.valueOf(cursor.getString(cursor.getColumnIndex("forma_pagamento"))));
                    // This mapping fills fewer fields than retornaVendasNaoSincronizadas: no
                    // items, Movimento, Operador or cancel flags are set on the returned sales.
                    venda.setNfeTransmitida(cursor.getInt(cursor.getColumnIndex("nfe_transmitida")));
                    vendas.add(venda);
                }
            }
            return vendas;
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao buscar ultima Venda!", act);
        } finally {
            ConfigDb.fecharDB(cursor);
        }
        return null;
    }
}

/*
 * Creates, fills and reads the local tributacoes table. Creation and insertion build SQL text and
 * run it through ConfigDb, and each value is turned into a quoted literal by valorSql. Lookups go
 * through TributacaoRepository. atualizaDb in SincronizacaoService calls inserirTributacoes once
 * for each tributação received from the server, and the table must exist before then.
 */
package com.ralnoRa.pdv.service;

import android.content.Context;
import android.database.DatabaseUtils;

import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.model.Tributacao;
import com.ralnoRa.pdv.repository.TributacaoRepository;
import com.ralnoRa.pdv.util.Util;

public class TributacaoService {

    private final TributacaoRepository tributacaoRepository = new TributacaoRepository();

    /**
     * Delegates the whole lookup to the repository, and this class adds no checks on idTributacao.
     */
    public Tributacao buscaTributacaoCompleta(Context context, Long idTributacao) {
        return tributacaoRepository.buscaTributacaoCompleta(context, idTributacao);
    }

    /**
     * IF NOT EXISTS makes repeated calls harmless and keeps existing rows. In SQLite,
     * NUMERIC(18,2) only gives numeric affinity, and the precision and scale are not enforced, so
     * a value such as 12.345 is kept with all three decimals. Errors are printed and shown as a
     * toast, not thrown.
     */
    public void abrirOuCriarTabelaTributacoes(Context act) {
        try {
            ConfigDb.executaSql(act, "CREATE TABLE IF NOT EXISTS tributacoes (" +
                    "id INTEGER PRIMARY KEY," +
                    "codigo TEXT, " +
                    "codigo_referencia TEXT, " +
                    "descricao TEXT," +
                    "tipo_icms TEXT," +
                    "cst_icms TEXT," +
                    "csosn TEXT," +
                    "origem TEXT," +
                    "modalidade_bc TEXT," +
                    "modalidade_bc_st TEXT," +
                    "aliquota_icms NUMERIC(18,2)," +
                    "aliquota_icms_st NUMERIC(18,2)," +
                    "aliquota_icms_efet NUMERIC(18,2)," +
                    "aliquota_mva_st NUMERIC(18,2)," +
                    "aliquota_red_bc NUMERIC(18,2)," +
                    "aliquota_red_bc_st NUMERIC(18,2)," +
                    "aliquota_red_bc_efet NUMERIC(18,2)," +
                    "aliquota_cred_sn NUMERIC(18,2)," +
                    "cst_ipi TEXT," +
                    "cnpj_prod TEXT," +
                    "selo_ipi TEXT," +
                    "qtd_selo INTEGER," +
                    "cod_enq_ipi INTEGER," +
                    "aliquota_ipi NUMERIC(18,2)," +
                    "cst_pis TEXT," +
                    "aliquota_pis NUMERIC(18,2)," +
                    "cst_cofins TEXT," +
                    "aliquota_cofins NUMERIC(18,2));");
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao criar tabela tributações!", act);
        }
    }

    /**
     * All values go into one statement built by concatenation. The value list must match the
     * column list position by position, because SQLite pairs them by order only. The id is taken
     * from the object into the INTEGER PRIMARY KEY, so a row already stored under that id breaks
     * the key rule. Any exception reaching this method is printed and shown as a toast, so a loop
     * of inserts moves on to the next tributação.
     */
    public void inserirTributacoes(Context act, Tributacao tributacao) {
        try {
            ConfigDb.executaSql(act, "INSERT INTO tributacoes (" +
                    "id," +
                    "codigo," +
                    "codigo_referencia," +
                    "descricao," +
                    "tipo_icms," +
                    "cst_icms," +
                    "csosn," +
                    "origem," +
                    "modalidade_bc," +
                    "modalidade_bc_st," +
                    "aliquota_icms," +
                    "aliquota_icms_st," +
                    "aliquota_icms_efet," +
                    "aliquota_mva_st," +
                    "aliquota_red_bc," +
                    "aliquota_red_bc_st," +
                    "aliquota_red_bc_efet," +
                    "aliquota_mva_st," +
                    "aliquota_red_bc," +
                    "aliquota_red_bc_st, " +
                    "aliquota_red_bc_efet, " +
                    "aliquota_cred_sn, " +
                    "cst_ipi, " +
                    "cnpj_prod, " +
                    "selo_ipi," +
                    "qtd_selo, " +
                    "cod_enq_ipi, " +
                    "aliquota_ipi, " +
                    "cst_pis, " +
                    "aliquota_pis, " +
                    "cst_cofins, " +
                    "aliquota_cofins) VALUES (" +
                    valorSql(tributacao.getId()) + "," +
                    valorSql(tributacao.getCodigo()) + ", " +
                    valorSql(tributacao.getCodigoReferencia()) + ", " +
                    valorSql(tributacao.getDescricao()) + "," +
                    valorSql(tributacao.getTipoICMS()) + "," +
                    valorSql(tributacao.getCstIcms()) + ", " +
                    valorSql(tributacao.getCsosn()) + ", " +
                    valorSql(tributacao.getOrigem()) + "," +
                    valorSql(tributacao.getModalidadeBC()) + ", " +
                    valorSql(tributacao.getModalidadeBCST()) + ", " +
                    valorSql(tributacao.getAliquotaIcms()) + "," +
                    valorSql(tributacao.getAliquotaIcmsST()) + ", " +
                    valorSql(tributacao.getAliquotaIcmsEfet()) + ", " +
                    valorSql(tributacao.getAliquotaMVAST()) + "," +
                    valorSql(tributacao.getAliquotaRedBC()) + ", " +
                    valorSql(tributacao.getAliquotaRedBCST()) + ", " +
                    valorSql(tributacao.getAliquotaRedBCEfet()) + "," +
                    valorSql(tributacao.getAliquotaMVAST()) + ", " +
                    valorSql(tributacao.getAliquotaRedBC()) + ", " +
                    valorSql(tributacao.getAliquotaRedBCST()) + "," +
                    valorSql(tributacao.getAliquotaRedBCEfet()) + ", " +
                    valorSql(tributacao.getAliquotaCredSN()) + ", " +
                    valorSql(tributacao.getCstIpi()) + "," +
                    valorSql(tributacao.getCnpjProd()) + ", " +
                    valorSql(tributacao.getSeloIpi()) + ", " +
                    valorSql(tributacao.getQtdSelo()) + ", " +
                    valorSql(tributacao.getCodEnqIpi()) + "," +
                    valorSql(tributacao.getAliquotaIpi()) + ", " +
                    valorSql(tributacao.getCstPis()) + ", " +
                    valorSql(tributacao.getAliquotaPis()) + "," +
                    valorSql(tributacao.getCstCofins()) + "," +
                    valorSql(tributacao.getAliquotaCofins()) +
                    ")");
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao inserir tributações!", act);
        }
    }

    /**
     * Quoted strings are also written into NUMERIC columns. SQLite converts text that looks like a
     * number, so '12.5' is stored as 12.5. A null value becomes SQL NULL.
     */
    private static String valorSql(Object valor) {
        // Each value is turned into text first. In a TEXT column such as cst_icms, a code given as
        // '060' keeps its leading zero, while in a NUMERIC column the same text would be stored as
        // 60.
        return valor == null ? "NULL" : DatabaseUtils.sqlEscapeString(String.valueOf(valor));
    }
}

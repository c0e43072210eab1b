/*
 * Builds a full Tributacao, with its ICMS, IPI, PIS and COFINS columns, from the row of the
 * tributacoes table whose id matches. The single method opens the database through ConfigDb,
 * fetches every row and scans them in Java for the requested id. It returns the populated object
 * and hands the cursor to ConfigDb.fecharDB in finally. The class holds no state of its own.
 */
package com.ralnoRa.pdv.repository;

import android.content.Context;
import android.database.Cursor;

import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.model.Tributacao;
import com.ralnoRa.pdv.model.enums.TipoICMS;
import com.ralnoRa.pdv.util.Util;

import java.math.BigDecimal;

public class TributacaoRepository {

    /**
     * Loads every row and compares ids in Java, returning the first match or null when none
     * matches. idTributacao is unboxed for the comparison, so a null id throws
     * NullPointerException.
     */
    public Tributacao buscaTributacaoCompleta(final Context context, final Long idTributacao) {
        ConfigDb.abrirBanco(context);
        final String codigoSql = "SELECT * FROM tributacoes";

        final Cursor cursor = ConfigDb.executaSqlRetorno(context, codigoSql);
        // Allocated once before the scan and filled only when a row matches. If no row matches, it
        // is discarded and null is returned.
        final  Tributacao tributacao = new Tributacao();
        try {
            // moveToFirst already places the cursor on row 0, so the do-while reads that row
            // before advancing. A null or empty cursor skips the scan and falls through to return
            // null.
            if(cursor != null && cursor.moveToFirst())  {
                do {
                    // Comparing the boxed Long with a primitive long unboxes idTributacao, so
                    // numeric values are compared, not references.
                    if(idTributacao == cursor.getLong(cursor.getColumnIndex("id"))) {
                        tributacao.setId(cursor.getLong(cursor.getColumnIndex("id")));
                        tributacao.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                        tributacao.setCodigoReferencia(cursor.getString(cursor.getColumnIndex("codigo_referencia")));
                        // tipo_icms must spell a TipoICMS constant exactly; otherwise valueOf
                        // throws. There is no catch here, so the exception leaves the method once
                        // the finally block has run.
                        tributacao.setTipoICMS(TipoICMS.valueOf(cursor.getString(cursor.getColumnIndex("tipo_icms"))));
                        tributacao.setCstIcms(cursor.getString(cursor.getColumnIndex("cst_icms")));
                        tributacao.setCsosn(cursor.getString(cursor.getColumnIndex("csosn")));
                        tributacao.setOrigem(cursor.getString(cursor.getColumnIndex("origem")));
                        tributacao.setModalidadeBC(cursor.getString(cursor.getColumnIndex("modalidade_bc")));
                        tributacao.setModalidadeBCST(cursor.getString(cursor.getColumnIndex("modalidade_bc_st")));
                        // Each rate column is parsed only when Util.isEmpty returns false, so an
                        // empty column leaves that rate unset on the object instead of reaching
                        // new BigDecimal. For example, aliquota_icms "18.00" becomes BigDecimal
                        // 18.00, while an empty value skips the setter.
                        if(!Util.isEmpty(cursor.getString(cursor.getColumnIndex("aliquota_icms")))) {
                            tributacao.setAliquotaIcms(new BigDecimal(cursor.getString(cursor.getColumnIndex("aliquota_icms"))));
                        }
                        if(!Util.isEmpty(cursor.getString(cursor.getColumnIndex("aliquota_icms_st")))) {
                            tributacao.setAliquotaIcmsST(new BigDecimal(cursor.getString(cursor.getColumnIndex("aliquota_icms_st"))));
                        }
                        if(!Util.isEmpty(cursor.getString(cursor.getColumnIndex("aliquota_icms_efet")))) {
                            tributacao.setAliquotaIcmsEfet(new BigDecimal(cursor.getString(cursor.getColumnIndex("aliquota_icms_efet"))));
                        }
                        if(!Util.isEmpty(cursor.getString(cursor.getColumnIndex("aliquota_mva_st")))) {
                            tributacao.setAliquotaMVAST(new BigDecimal(cursor.getString(cursor.getColumnIndex("aliquota_mva_st"))));
                        }
                        if(!Util.isEmpty(cursor.getString(cursor.getColumnIndex("aliquota_red_bc")))) {
                            tributacao.setAliquotaRedBC(new BigDecimal(cursor.getString(cursor.getColumnIndex("aliquota_red_bc"))));
                        }
                        if(!Util.isEmpty(cursor.getString(cursor.getColumnIndex("aliquota_red_bc_st")))) {
                            tributacao.setAliquotaRedBCST(new BigDecimal(cursor.getString(cursor.getColumnIndex("aliquota_red_bc_st"))));
                        }
                        if(!Util.isEmpty(cursor.getString(cursor.getColumnIndex("aliquota_red_bc_efet")))) {
                            tributacao.setAliquotaRedBCEfet(new BigDecimal(cursor.getString(cursor.getColumnIndex("aliquota_red_bc_efet"))));
                        }
                        if(!Util.isEmpty(cursor.getString(cursor.getColumnIndex("aliquota_cred_sn")))){
                            tributacao.setAliquotaCredSN(new BigDecimal(cursor.getString(cursor.getColumnIndex("aliquota_cred_sn"))));
                        }
                        // The IPI code fields are copied without the isEmpty guard that the rates
                        // use.
                        tributacao.setCstIpi(cursor.getString(cursor.getColumnIndex("cst_ipi")));
                        tributacao.setCnpjProd(cursor.getString(cursor.getColumnIndex("cnpj_prod")));
                        tributacao.setSeloIpi(cursor.getString(cursor.getColumnIndex("selo_ipi")));
                        // qtd_selo and cod_enq_ipi are read directly with getInt rather than
                        // parsed from strings.
                        tributacao.setQtdSelo(cursor.getInt(cursor.getColumnIndex("qtd_selo")));
                        tributacao.setCodEnqIpi(cursor.getInt(cursor.getColumnIndex("cod_enq_ipi")));
                        if(!Util.isEmpty(cursor.getString(cursor.getColumnIndex("aliquota_ipi")))) {
                            tributacao.setAliquotaIpi(new BigDecimal(cursor.getString(cursor.getColumnIndex("aliquota_ipi"))));
                        }
                        tributacao.setCstPis(cursor.getString(cursor.getColumnIndex("cst_pis")));
                        if(!Util.isEmpty(cursor.getString(cursor.getColumnIndex("aliquota_pis")))) {
                            tributacao.setAliquotaPis(new BigDecimal(cursor.getString(cursor.getColumnIndex("aliquota_pis"))));
                        }
                        tributacao.setCstCofins(cursor.getString(cursor.getColumnIndex("cst_cofins")));
                        if(!Util.isEmpty(cursor.getString(cursor.getColumnIndex("aliquota_cofins")))) {
                            tributacao.setAliquotaCofins(new BigDecimal(cursor.getString(cursor.getColumnIndex("aliquota_cofins"))));
                        }
                        // Returns on the first row whose id matches, so later rows are never
                        // read. The finally block closes the cursor and the database on every path.
                        return tributacao;
                    }
                }while (cursor.moveToNext());
            }
        } finally {
            ConfigDb.fecharDB(cursor);
        }
        return null;
    }
}

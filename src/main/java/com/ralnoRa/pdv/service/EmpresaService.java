/*
 * Manages the company record. Table creation, insert, delete and the raw cursor lookup go to
 * EmpresaRepository, while retornaEmpresa runs its own SELECT through ConfigDb and maps the first
 * row into an Empresa. The static cursor field holds that query's result until the finally block
 * passes it to ConfigDb.fecharDB.
 */
package com.ralnoRa.pdv.service;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.model.Empresa;
import com.ralnoRa.pdv.model.enums.TipoEmissao;
import com.ralnoRa.pdv.repository.EmpresaRepository;
import com.ralnoRa.pdv.util.Util;

public class EmpresaService {

    /**
     * Static, so it is shared by every instance. retornaEmpresa assigns it and hands it to
     * fecharDB in its finally block.
     */
    static Cursor cursor;
    private final EmpresaRepository empresaRepository = new EmpresaRepository();


    /**
     * Accepts any Context, unlike the other methods here, which require an Activity.
     */
    public void abrirCriarTabelaEmpresa(Context act) {
        empresaRepository.abrirOuCriarTabelaEmpresa(act);
    }

    /**
     * Reads the empresa table into an Empresa. If the query yields a null cursor or no row, as on
     * a first run before the company is saved, an Empresa with only default field values is
     * returned.
     */
    public Empresa retornaEmpresa(Activity act) {
        Empresa empresa;
        try {
            empresa = new Empresa();
            String codigoSqlEmpresa = "SELECT * FROM empresa;";
            // The database is opened before the query is run.
            ConfigDb.abrirBanco(act);
            cursor = ConfigDb.executaSqlRetorno(act, codigoSqlEmpresa);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read. Any later rows are ignored.
                // Columns are found by name, so their order in SELECT * does not matter.
                empresa.setId(cursor.getLong(cursor.getColumnIndex("id")));
                empresa.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                empresa.setCodigoReferencia(cursor.getString(cursor.getColumnIndex("codigo_referencia")));
                empresa.setRazaoSocialNome(cursor.getString(cursor.getColumnIndex("razao_social_nome")));
                empresa.setCpfCnpj(cursor.getString(cursor.getColumnIndex("cpf_cnpj")));
                empresa.setIe(cursor.getString(cursor.getColumnIndex("ie")));
                empresa.setIm(cursor.getString(cursor.getColumnIndex("im")));
                empresa.setCrt(cursor.getString(cursor.getColumnIndex("crt")));
                empresa.setEnderecoLogradouro(cursor.getString(cursor.getColumnIndex("endereco_logradouro")));
                empresa.setEnderecoNumero(cursor.getString(cursor.getColumnIndex("endereco_numero")));
                empresa.setEnderecoComplemento(cursor.getString(cursor.getColumnIndex("endereco_complemento")));
                empresa.setEnderecoBairro(cursor.getString(cursor.getColumnIndex("endereco_bairro")));
                empresa.setEnderecoMunicipioCodigo(cursor.getString(cursor.getColumnIndex("endereco_municipio_codigo")));
                empresa.setEnderecoMunicipioNome(cursor.getString(cursor.getColumnIndex("endereco_municipio_nome")));
                empresa.setEnderecoUf(cursor.getString(cursor.getColumnIndex("endereco_uf")));
                empresa.setEnderecoCep(cursor.getString(cursor.getColumnIndex("endereco_cep")));
                empresa.setTelefone(cursor.getString(cursor.getColumnIndex("telefone")));
                empresa.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                empresa.setIdToken(cursor.getString(cursor.getColumnIndex("id_token")));
                empresa.setCsc(cursor.getString(cursor.getColumnIndex("csc")));
                // valueOf requires the stored text to match a TipoEmissao constant name exactly.
                // Any other text, or null, throws and is handled by the catch below.
                empresa.setTipoEmissao(TipoEmissao.valueOf(cursor.getString(cursor.getColumnIndex("tipo_emissao"))));
            }
            return empresa;
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao buscar empresa!", act);
            throw new RuntimeException(ex);
        } finally {
            // Runs both after a normal return and after the catch rethrows, so the cursor is
            // passed to ConfigDb.fecharDB on either path.
            ConfigDb.fecharDB(cursor);
        }
    }

    public void inserirEmpresa(Activity act, Empresa empresa) {
        empresaRepository.inserirEmpresas(act, empresa);
    }

    public void deletarEmpresa(Activity act) {
        empresaRepository.deletarEmpresa(act);
    }


    /**
     * Returns the repository's cursor directly. This method does not close it, so that is left to
     * the caller.
     */
    public Cursor buscarDadosEmpresa(Activity act) {
        return empresaRepository.buscarDadosEmpresa(act);
    }

}

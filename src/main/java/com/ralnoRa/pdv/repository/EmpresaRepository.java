/*
 * Maintains the empresa table with the company's registration, address, certificate and logo data.
 * abrirOuCriarTabelaEmpresa creates the table if absent, inserirEmpresas writes one row built as a
 * single SQL string with each value quoted and passed through escapaSql, deletarEmpresa drops the
 * table, and buscarDadosEmpresa returns a cursor over five columns. Create, insert and drop errors
 * are printed and shown as a toast rather than thrown.
 */
package com.ralnoRa.pdv.repository;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.model.Empresa;
import com.ralnoRa.pdv.util.Util;

/**
 * Classe utilizada para manipular a tabela de empresas
 */
public class EmpresaRepository {

    /**
     * Shared by all instances; buscarDadosEmpresa stores the cursor it returns here, so a later
     * call replaces it.
     */
    static Cursor cursor;

    public EmpresaRepository() {
        super();
    }

    public void abrirOuCriarTabelaEmpresa(Context act) {
        try {
            // IF NOT EXISTS keeps an existing table and its rows; columns added to this list are
            // not applied to a table that already exists.
            ConfigDb.executaSql(act,
                    "CREATE TABLE IF NOT EXISTS empresa(" +
                            "id INTEGER PRIMARY KEY," +
                            "codigo TEXT, " +
                            "codigo_referencia TEXT, " +
                            "razao_social_nome TEXT," +
                            "cpf_cnpj TEXT," +
                            "ie TEXT," +
                            "im TEXT," +
                            "crt TEXT," +
                            "endereco_logradouro TEXT," +
                            "endereco_numero TEXT," +
                            "endereco_complemento TEXT," +
                            "endereco_bairro TEXT," +
                            "endereco_municipio_codigo TEXT," +
                            "endereco_municipio_nome TEXT," +
                            "endereco_uf TEXT," +
                            "endereco_cep TEXT," +
                            "telefone TEXT," +
                            "email TEXT," +
                            "id_token TEXT," +
                            "csc TEXT," +
                            "certificado TEXT," +
                            "senha_certificado TEXT," +
                            "logo_app TEXT," +
                            "logo_impressao TEXT," +
                            " tipo_emissao TEXT," +
                            " vencimento_certificado TEXT" +
                            ");");
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao criar tabela empresa!", act);
        }
    }

    /**
     * A second insert with an id already in the table fails the primary key constraint, and that
     * error is only printed and toasted.
     */
    public void inserirEmpresas(Activity act, Empresa empresa) {
        try {
            // The column list and the VALUES list must stay in the same order, with id second to
            // last in both; a value moved in one list but not the other lands in the wrong column.
            // The id is quoted but not passed through escapaSql, and SQLite converts a numeric
            // text such as '12' to the integer 12 for the INTEGER PRIMARY KEY column.
            ConfigDb.executaSql(act, "INSERT INTO empresa(" +
                    "razao_social_nome, " +
                    "codigo, " +
                    "codigo_referencia, " +
                    "cpf_cnpj," +
                    "ie," +
                    "im," +
                    "crt," +
                    "endereco_logradouro," +
                    "endereco_numero," +
                    "endereco_complemento," +
                    "endereco_bairro," +
                    "endereco_municipio_codigo," +
                    "endereco_municipio_nome," +
                    "endereco_uf," +
                    "endereco_cep," +
                    "telefone," +
                    "email," +
                    "id_token," +
                    "csc," +
                    "certificado," +
                    "senha_certificado," +
                    "logo_app," +
                    "logo_impressao," +
                    "tipo_emissao," +
                    "id," +
                    "vencimento_certificado" +
                    ") VALUES(" +
                    "'" + escapaSql(empresa.getRazaoSocialNome()) + "', " +
                    "'" + escapaSql(empresa.getCodigo()) + "', " +
                    "'" + escapaSql(empresa.getCodigoReferencia()) + "'," +
                    "'" + escapaSql(empresa.getCpfCnpj()) + "','" +
                    escapaSql(empresa.getIe()) + "', " +
                    "'" + escapaSql(empresa.getIm()) + "', " +
                    "'" + escapaSql(empresa.getCrt()) + "'," +
                    "'" + escapaSql(empresa.getEnderecoLogradouro()) + "', " +
                    "'" + escapaSql(empresa.getEnderecoNumero()) + "', " +
                    "'" + escapaSql(empresa.getEnderecoComplemento()) + "'," +
                    "'" + escapaSql(empresa.getEnderecoBairro()) + "', " +
                    "'" + escapaSql(empresa.getEnderecoMunicipioCodigo()) + "', " +
                    "'" + escapaSql(empresa.getEnderecoMunicipioNome()) + "'," +
                    "'" + escapaSql(empresa.getEnderecoUf()) + "', " +
                    "'" + escapaSql(empresa.getEnderecoCep()) + "', " +
                    "'" + escapaSql(empresa.getTelefone()) + "', " +
                    "'" + escapaSql(empresa.getEmail()) + "'," +
                    "'" + escapaSql(empresa.getIdToken()) + "'," +
                    "'" + escapaSql(empresa.getCsc()) + "'," +
                    "'" + escapaSql(empresa.getCertificado()) + "', " +
                    "'" + escapaSql(empresa.getSenhaCertificado()) + "'," +
                    "'" + escapaSql(empresa.getLogoApp()) + "', " +
                    "'" + escapaSql(empresa.getLogoImpressao()) + "'," +
                    "'" + escapaSql(empresa.getTipoEmissao()) + "'," +
                    "'" + empresa.getId() + "'," +
                    "'" + escapaSql(empresa.getVencimentoCertificado()) + "'" +
                    ")");
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao inserir empresas!", act);
        }
    }

    public void deletarEmpresa(Activity act) {
        try {
            // Drops the whole table with all its rows, so abrirOuCriarTabelaEmpresa must run again
            // before the next insert or read.
            ConfigDb.executaSql(act, "DROP TABLE IF EXISTS empresa;");
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao deletar tabela empresas!",act);
        }
    }

    /**
     * Nesse método é para buscar os dados das empresas da tabela empresas.
     * @return Cursor
     */
    public Cursor buscarDadosEmpresa(Activity act) {
        final String TABELA = "empresa";
        // Only these five columns are selected, so the caller cannot read the address, certificate
        // or other fields from this cursor.
        final String[] COLUNAS = new String[] {"razao_social_nome", "cpf_cnpj","logo_app","id_token","csc"};

        // The cursor is not passed to ConfigDb.fecharDB here, so closing it is left to the caller.
        cursor = ConfigDb.buscarDados(act,TABELA, COLUNAS);
        return cursor;
    }

    // Escapa aspas simples para uso seguro dentro de literais SQL
    private static String escapaSql(Object valor) {
        // String.valueOf turns a null field into the text null, so it is stored as the four
        // letters 'null', not SQL NULL; each single quote is doubled, so a'b becomes a''b and
        // stays inside its literal.
        return String.valueOf(valor).replace("'", "''");
    }

}

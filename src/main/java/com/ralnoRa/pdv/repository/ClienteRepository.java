/*
 * Manages the clientes table in the local SQLite database: creating it, inserting a full client
 * record, listing clients, looking one up by id, and dropping the table. Reads turn cursor rows
 * into Cliente objects, copying only the id, name and CPF/CNPJ columns. abrirOuCriarTabelaClientes
 * must run before inserts or reads, and deletarCliente removes the whole table, not a single
 * client. buscaClientes shows a toast and then rethrows its errors, while create, insert and drop
 * print and toast them.
 */
package com.ralnoRa.pdv.repository;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.model.Cliente;
import com.ralnoRa.pdv.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ClienteRepository {

    /**
     * Shared by all instances and overwritten by each buscaClientes call; buscaClientePorId uses
     * its own local cursor instead.
     */
    static Cursor cursor;

    public ClienteRepository() {
    }

    public List<Cliente> buscaClientes(Activity act) {
        List<Cliente> listaClientes;
        try {
            listaClientes = new ArrayList<>();
            // Buscar os clientes

            String[] campos = {"id", "razao_social_nome", "cpf_cnpj"};
            cursor = ConfigDb.buscarDados(act, "clientes", campos);

            // Each row becomes a new Cliente; columns other than these three stay unset on the
            // objects.
            while (cursor.moveToNext()) {
                Cliente cliente = new Cliente();
                cliente.setId(cursor.getLong(cursor.getColumnIndex("id")));
                cliente.setRazaoSocialNome(cursor.getString(cursor.getColumnIndex("razao_social_nome")));
                cliente.setCpfCnpj(cursor.getString(cursor.getColumnIndex("cpf_cnpj")));
                listaClientes.add(cliente);
            }
        } catch (Exception e) {
            Util.showToaster("Erro ao buscar cliente!", act);
            // The toast is shown first, then the error is rethrown wrapped, so callers do not
            // receive a partial list; the finally block still passes the cursor to fecharDB.
            throw new RuntimeException(e);
        } finally {
            ConfigDb.fecharDB(cursor);
        }

        return listaClientes;
    }

    /**
     * Método para buscar cliente por ID
     * @param idCliente
     * @return Cliente
     */
    public Cliente buscaClientePorId(Activity act, Long idCliente) {
        /*Buscar os clientes por ID*/
        ConfigDb.abrirBanco(act);
        // The id is concatenated into the text: idCliente 7 gives WHERE id = 7;, and a null
        // idCliente gives id = null, which matches no row.
        String codigoSql = "SELECT razao_social_nome, cpf_cnpj FROM clientes WHERE id = " + idCliente + ";";
        Cursor cursor = ConfigDb.executaSqlRetorno(act, codigoSql);
        Cliente cliente = new Cliente();
        if (cursor != null) {
            // If several rows matched, the last would win; with no match the returned Cliente is
            // empty, and its id is not set here in either case.
            while (cursor.moveToNext()) {
                cliente.setRazaoSocialNome(cursor.getString(cursor.getColumnIndex("razao_social_nome")));
                cliente.setCpfCnpj(cursor.getString(cursor.getColumnIndex("cpf_cnpj")));
            }
        }
        ConfigDb.fecharDB(cursor);
        return cliente;
    }


    // Método para abrir tabela clientes ou criar se não existir
    public void abrirOuCriarTabelaClientes(Context act) {
        try {
            // IF NOT EXISTS makes repeated calls leave an existing table and its rows untouched.
            ConfigDb.executaSql(act, "CREATE TABLE IF NOT EXISTS clientes (id INTEGER PRIMARY KEY, codigo TEXT, codigo_referencia TEXT, razao_social_nome TEXT, cpf_cnpj TEXT, im TEXT, endereco_logradouro TEXT, endereco_numero TEXT, endereco_complemento TEXT, endereco_bairro TEXT, endereco_municipio_codigo TEXT, endereco_uf TEXT, endereco_cep TEXT, telefone TEXT, ie TEXT);");
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao criar tabela clientes!", act);
        }
    }

    public void inserirCliente(Context act, Cliente cliente) {
        try {
            // Every value, the id included, is bound as a parameter, so a null field is stored
            // as SQL NULL. Failures are only printed and toasted.
            ConfigDb.executaSql(act, "INSERT INTO clientes " +
                    "(id,codigo, codigo_referencia, razao_social_nome, cpf_cnpj, im, endereco_logradouro," +
                    "endereco_numero, endereco_complemento, endereco_bairro, endereco_municipio_codigo," +
                    "endereco_uf, endereco_cep, telefone, ie) " +
                    "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    cliente.getId(), cliente.getCodigo(), cliente.getCodigoReferencia(),
                    cliente.getRazaoSocialNome(), cliente.getCpfCnpj(), cliente.getIm(),
                    cliente.getEnderecoLogradouro(), cliente.getEnderecoNumero(),
                    cliente.getEnderecoComplemento(), cliente.getEnderecoBairro(),
                    cliente.getEnderecoMunicipioCodigo(), cliente.getEnderecoUf(),
                    cliente.getEnderecoCep(), cliente.getTelefone(), cliente.getIe());
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao inserir clientes!", act);
        }
    }

    public void deletarCliente(Context act) {
        try {
            // Drops the whole table, so abrirOuCriarTabelaClientes must run again before the next
            // insert.
            ConfigDb.executaSql(act, "DROP TABLE IF EXISTS clientes;");
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao deletar tabela cliente!",act);
        }
    }

}

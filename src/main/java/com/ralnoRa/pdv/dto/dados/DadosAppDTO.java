/*
 * Reference data that SincronizacaoService.sincronizaDados returns and atualizaDb writes into the
 * local database during registration: the company, this terminal, and lists of products, clients,
 * tax rules and operators. Each field is a plain getter and setter pair with no checks, so any
 * field not filled stays null.
 */
package com.ralnoRa.pdv.dto.dados;

import com.ralnoRa.pdv.model.Cliente;
import com.ralnoRa.pdv.model.Empresa;
import com.ralnoRa.pdv.model.Operador;
import com.ralnoRa.pdv.model.Produto;
import com.ralnoRa.pdv.model.Terminal;
import com.ralnoRa.pdv.model.Tributacao;
import java.util.List;

public class DadosAppDTO {

    private Empresa empresa;
    private Terminal terminal;
    /**
     * The setters store the given list itself, without copying.
     */
    private List<Produto> produtos;
    private List<Cliente> clientes;
    private List<Tributacao> tributacoes;
    private List<Operador> operadores;

    public DadosAppDTO() {
    }

    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public Terminal getTerminal() {
        return terminal;
    }

    public void setTerminal(Terminal terminal) {
        this.terminal = terminal;
    }

    public List<Produto> getProdutos() {
        return produtos;
    }

    public void setProdutos(List<Produto> produtos) {
        this.produtos = produtos;
    }

    public List<Cliente> getClientes() {
        return clientes;
    }

    public void setClientes(List<Cliente> clientes) {
        this.clientes = clientes;
    }

    public List<Tributacao> getTributacoes() {
        return tributacoes;
    }

    public void setTributacoes(List<Tributacao> tributacoes) {
        this.tributacoes = tributacoes;
    }

    public List<Operador> getOperadores() {
        return operadores;
    }

    public void setOperadores(List<Operador> operadores) {
        this.operadores = operadores;
    }

}

/*
 * Describes a cash operator as a Serializable bean; because Venda and Movimento hold an Operador
 * object, serializing either one carries every field here, senha included.
 */
package com.ralnoRa.pdv.model;

import java.io.Serializable;

public class Operador implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String codigo;
    private String codigoReferencia;
    private String nome;
    /**
     * Stored and returned exactly as given; no comparison logic lives in this class.
     */
    private String senha;

    public Operador() {
    }

    /**
     * Builds an operator that carries only its id, with every other field null.
     */
    public Operador(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigoReferencia() {
        return codigoReferencia;
    }

    public void setCodigoReferencia(String codigoReferencia) {
        this.codigoReferencia = codigoReferencia;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

}

/*
 * Carries the data needed to register a sale as a plain mutable bean: callers fill it through the
 * setters and read it back through the getters, with no checks or derived values in between. Its
 * fields follow Venda's, but it keeps the sale date as a LocalDateTime rather than text. It has no
 * local id, sync flags, NFC-e fields or contingency XML. Every field starts null, the item list
 * included, and it is not Serializable, so it cannot travel as a Serializable intent extra the way
 * Venda does.
 */
package com.ralnoRa.pdv.dto.venda;

import com.ralnoRa.pdv.base.base.model.enums.FormaPagamentoEnum;
import com.ralnoRa.pdv.model.Movimento;
import com.ralnoRa.pdv.model.Operador;
import com.ralnoRa.pdv.model.VendaItem;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

public class VendaCadastroDTO {

    private String codigo;
    private String codigoReferencia;
    private Operador operador;
    private Movimento movimento;
    private Long idCliente;
    /**
     * Null until setItens is called, unlike Venda, whose list starts empty; getItens hands back
     * the stored list itself, so changes made through it show up here.
     */
    private List<VendaItem> itens;
    private String observacao;
    private String cpfCnpj;
    private String nome;
    /**
     * total, desconto and adicional are stored independently; nothing here checks that they agree
     * with each other or with the items.
     */
    private BigDecimal total;
    private BigDecimal desconto;
    private BigDecimal adicional;
    private FormaPagamentoEnum formaPagamento;
    /**
     * Copying from a Venda means parsing its String data into this LocalDateTime, and formatting
     * it back the other way.
     */
    private LocalDateTime data;
    private String bandeira;
    /**
     * An Integer, so it is null when not set, and unboxing it into an int then throws
     * NullPointerException.
     */
    private Integer parcelas;
    private String codAutorizacao;
    /**
     * With the getter named getNSU, JavaBeans introspection reports the property as NSU, because a
     * name whose first two letters are capitals is not lowercased.
     */
    private String NSU;
    private Long idEmpresa;
    /**
     * A Boolean wrapper, so null (never set) is distinct from false.
     */
    private Boolean cancelada;

    public VendaCadastroDTO() {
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

    public Operador getOperador() {
        return operador;
    }

    public void setOperador(Operador operador) {
        this.operador = operador;
    }

    public Movimento getMovimento() {
        return movimento;
    }

    public void setMovimento(Movimento movimento) {
        this.movimento = movimento;
    }

    public Long getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(Long idCliente) {
        this.idCliente = idCliente;
    }

    public List<VendaItem> getItens() {
        return itens;
    }

    public void setItens(List<VendaItem> itens) {
        this.itens = itens;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getDesconto() {
        return desconto;
    }

    public void setDesconto(BigDecimal desconto) {
        this.desconto = desconto;
    }

    public BigDecimal getAdicional() {
        return adicional;
    }

    public void setAdicional(BigDecimal adicional) {
        this.adicional = adicional;
    }

    public FormaPagamentoEnum getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(FormaPagamentoEnum formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public LocalDateTime getData() {
        return data;
    }

    public void setData(LocalDateTime data) {
        this.data = data;
    }

    public String getBandeira() {
        return bandeira;
    }

    public void setBandeira(String bandeira) {
        this.bandeira = bandeira;
    }

    public Integer getParcelas() {
        return parcelas;
    }

    public void setParcelas(Integer parcelas) {
        this.parcelas = parcelas;
    }

    public String getCodAutorizacao() {
        return codAutorizacao;
    }

    public void setCodAutorizacao(String codAutorizacao) {
        this.codAutorizacao = codAutorizacao;
    }

    public String getNSU() {
        return NSU;
    }

    public void setNSU(String NSU) {
        this.NSU = NSU;
    }

    public Long getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(Long idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public Boolean getCancelada() {
        return cancelada;
    }

    public void setCancelada(Boolean cancelada) {
        this.cancelada = cancelada;
    }

}

/*
 * Models a sale with its items, payment data, fiscal links and sync state as a Serializable bean.
 * Operador and Movimento are held as objects, and both are Serializable, with Movimento carrying
 * its Terminal too, so passing a Venda as an extra serializes that whole graph. Money is kept as
 * BigDecimal and the date as text, unlike VendaCadastroDTO, which uses LocalDateTime, so copying
 * between them needs a conversion.
 */
package com.ralnoRa.pdv.model;

import com.ralnoRa.pdv.base.base.model.enums.FormaPagamentoEnum;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A sale with its items. It travels between the sale screens as the Serializable intent extra "venda".
 * sincronizado is 0 until the API has the sale (the background sync sends those), nfeTransmitida is 1
 * once its NFC-e was transmitted or built offline.
 */
public class Venda implements Serializable {

    /**
     * Fixed so that sales serialized before a compatible edit still deserialize; changing it makes
     * existing serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id and idVendaOnline are separate Long fields, both null on a new sale; nothing here keeps
     * them equal.
     */
    private Long id;
    private String codigo;
    private String codigoReferencia;
    private Operador operador;
    private Movimento movimento;
    private Long idCliente;
    /**
     * Holds only the Long of an Nfe, not the object, so the note's XML stays out of the serialized
     * sale.
     */
    private Long idNfe;
    private Long idEmpresa;
    private String observacao;
    private String cpfCnpj;
    private String nome;
    /**
     * total, desconto and adicional are independent; nothing here recomputes total from the items
     * or checks it against them.
     */
    private BigDecimal total;
    private BigDecimal desconto;
    private BigDecimal adicional;
    /**
     * Text rather than a date type, so any ordering or comparison of sales by date depends on the
     * format the caller writes.
     */
    private String data;
    private FormaPagamentoEnum formaPagamento;
    /**
     * The getter returns this same array and the setter keeps the array passed in, so writing into
     * it changes the sale's stored bytes.
     */
    private byte[] xmlContigencia;
    private Integer sincronizado = 0;
    private Long idVendaOnline;
    /**
     * Initialized like sincronizado, so both start at 0 on a new sale; the Integer wrappers still
     * accept null through their setters.
     */
    private Integer nfeTransmitida = 0;
    /**
     * Null when not given; unboxing it to int then throws NullPointerException.
     */
    private Integer parcelas;
    private String bandeira;
    private String codAutorizacao;
    private String NSU;
    /**
     * cancelada is a Boolean that starts null, while nfceCancelada is a primitive that starts
     * false, so the sale and its NFC-e carry separate cancellation flags with different defaults.
     */
    private Boolean cancelada;
    private boolean nfceCancelada;
    /**
     * Starts as an empty ArrayList, so getItens on a new sale returns an empty list rather than
     * null; setItens replaces the reference, and passing null makes getItens return null.
     */
    private List<VendaItem> itens = new ArrayList<>();

    public Venda() {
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

    public Long getIdNfe() {
        return idNfe;
    }

    public void setIdNfe(Long idNfe) {
        this.idNfe = idNfe;
    }

    public Long getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(Long idEmpresa) {
        this.idEmpresa = idEmpresa;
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public FormaPagamentoEnum getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(FormaPagamentoEnum formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public byte[] getXmlContigencia() {
        return xmlContigencia;
    }

    public void setXmlContigencia(byte[] xmlContigencia) {
        this.xmlContigencia = xmlContigencia;
    }

    public Integer getSincronizado() {
        return sincronizado;
    }

    public void setSincronizado(Integer sincronizado) {
        this.sincronizado = sincronizado;
    }

    public Long getIdVendaOnline() {
        return idVendaOnline;
    }

    public void setIdVendaOnline(Long idVendaOnline) {
        this.idVendaOnline = idVendaOnline;
    }

    public Integer getNfeTransmitida() {
        return nfeTransmitida;
    }

    public void setNfeTransmitida(Integer nfeTransmitida) {
        this.nfeTransmitida = nfeTransmitida;
    }

    public Integer getParcelas() {
        return parcelas;
    }

    public void setParcelas(Integer parcelas) {
        this.parcelas = parcelas;
    }

    public String getBandeira() {
        return bandeira;
    }

    public void setBandeira(String bandeira) {
        this.bandeira = bandeira;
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

    public Boolean getCancelada() {
        return cancelada;
    }

    public void setCancelada(Boolean cancelada) {
        this.cancelada = cancelada;
    }

    public boolean getNfceCancelada() {
        return nfceCancelada;
    }

    public void setNfceCancelada(boolean nfceCancelada) {
        this.nfceCancelada = nfceCancelada;
    }

    public List<VendaItem> getItens() {
        return itens;
    }

    public void setItens(List<VendaItem> itens) {
        this.itens = itens;
    }

}

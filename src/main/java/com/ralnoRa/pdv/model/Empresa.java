/*
 * Holds a company's registration, address and contact data as a plain mutable bean. Besides those
 * it keeps idToken, csc, a certificate with its password, two logos, an emission type and the
 * certificate's expiry. It is not Serializable, unlike Venda, Terminal and the other Serializable
 * models, so it cannot be put in an intent as a Serializable extra. Every field is null until set,
 * and nothing here checks or converts the values.
 */
package com.ralnoRa.pdv.model;

import com.ralnoRa.pdv.model.enums.TipoEmissao;

public class Empresa {

    /**
     * Terminal, Nfe, Venda and VendaCadastroDTO carry only a Long idEmpresa, never an Empresa
     * object, so reaching these details from them takes a lookup by that value.
     */
    private Long id;
    private String codigo;
    private String codigoReferencia;
    private String razaoSocialNome;
    private String cpfCnpj;
    /**
     * ie and im are separate String fields with no format check.
     */
    private String ie;
    private String im;
    /**
     * crt is kept as a String, not a number or enum, so any value is accepted.
     */
    private String crt;
    private String enderecoLogradouro;
    private String enderecoNumero;
    private String enderecoComplemento;
    private String enderecoBairro;
    private String enderecoMunicipioCodigo;
    private String enderecoMunicipioNome;
    private String enderecoUf;
    /**
     * enderecoCep and enderecoMunicipioCodigo are Strings, so leading zeros survive.
     */
    private String enderecoCep;
    private String telefone;
    private String email;
    /**
     * idToken and csc are stored side by side as plain Strings, with no check that both are set.
     */
    private String idToken;
    private String csc;
    /**
     * The certificate is held as text whose encoding this class does not fix, and senhaCertificado
     * is stored beside it as given.
     */
    private String certificado;
    private String senhaCertificado;
    /**
     * Both logos are plain String fields; this class does not decode or validate them.
     */
    private String logoApp;
    private String logoImpressao;
    /**
     * An enum, so only its declared constants or null can be stored.
     */
    private TipoEmissao tipoEmissao;
    /**
     * The expiry is text, not a date type, so comparing it with the current date requires parsing
     * it first; nothing here fixes its format.
     */
    private String vencimentoCertificado;

    /**
     * Only a no-argument constructor exists, so every field, id included, starts null.
     */
    public Empresa() {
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

    public String getRazaoSocialNome() {
        return razaoSocialNome;
    }

    public void setRazaoSocialNome(String razaoSocialNome) {
        this.razaoSocialNome = razaoSocialNome;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getIe() {
        return ie;
    }

    public void setIe(String ie) {
        this.ie = ie;
    }

    public String getIm() {
        return im;
    }

    public void setIm(String im) {
        this.im = im;
    }

    public String getCrt() {
        return crt;
    }

    public void setCrt(String crt) {
        this.crt = crt;
    }

    public String getEnderecoLogradouro() {
        return enderecoLogradouro;
    }

    public void setEnderecoLogradouro(String enderecoLogradouro) {
        this.enderecoLogradouro = enderecoLogradouro;
    }

    public String getEnderecoNumero() {
        return enderecoNumero;
    }

    public void setEnderecoNumero(String enderecoNumero) {
        this.enderecoNumero = enderecoNumero;
    }

    public String getEnderecoComplemento() {
        return enderecoComplemento;
    }

    public void setEnderecoComplemento(String enderecoComplemento) {
        this.enderecoComplemento = enderecoComplemento;
    }

    public String getEnderecoBairro() {
        return enderecoBairro;
    }

    public void setEnderecoBairro(String enderecoBairro) {
        this.enderecoBairro = enderecoBairro;
    }

    public String getEnderecoMunicipioCodigo() {
        return enderecoMunicipioCodigo;
    }

    public void setEnderecoMunicipioCodigo(String enderecoMunicipioCodigo) {
        this.enderecoMunicipioCodigo = enderecoMunicipioCodigo;
    }

    public String getEnderecoMunicipioNome() {
        return enderecoMunicipioNome;
    }

    public void setEnderecoMunicipioNome(String enderecoMunicipioNome) {
        this.enderecoMunicipioNome = enderecoMunicipioNome;
    }

    public String getEnderecoUf() {
        return enderecoUf;
    }

    public void setEnderecoUf(String enderecoUf) {
        this.enderecoUf = enderecoUf;
    }

    public String getEnderecoCep() {
        return enderecoCep;
    }

    public void setEnderecoCep(String enderecoCep) {
        this.enderecoCep = enderecoCep;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public String getCsc() {
        return csc;
    }

    public void setCsc(String csc) {
        this.csc = csc;
    }

    public String getCertificado() {
        return certificado;
    }

    public void setCertificado(String certificado) {
        this.certificado = certificado;
    }

    public String getSenhaCertificado() {
        return senhaCertificado;
    }

    public void setSenhaCertificado(String senhaCertificado) {
        this.senhaCertificado = senhaCertificado;
    }

    public String getLogoApp() {
        return logoApp;
    }

    public void setLogoApp(String logoApp) {
        this.logoApp = logoApp;
    }

    public String getLogoImpressao() {
        return logoImpressao;
    }

    public void setLogoImpressao(String logoImpressao) {
        this.logoImpressao = logoImpressao;
    }

    public TipoEmissao getTipoEmissao() {
        return tipoEmissao;
    }

    public void setTipoEmissao(TipoEmissao tipoEmissao) {
        this.tipoEmissao = tipoEmissao;
    }

    public String getVencimentoCertificado() {
        return vencimentoCertificado;
    }

    public void setVencimentoCertificado(String vencimentoCertificado) {
        this.vencimentoCertificado = vencimentoCertificado;
    }

}

/*
 * Lists each bridge operation three times with the same leading parameters. The String form
 * returns text, the Ref form returns an int and takes a StringRef, and the Arq form returns an int
 * and takes a path. Only the String forms of SetServer, SetSenha and SetTimeout take
 * persistConfig.
 */
package com.altania.e1.Pagamento.Brigde;

import com.altania.e1.Impressora.Utilidades.StringRef;

/**
 * Operations of the payment terminal bridge, in String, Ref and Arq forms.
 */
interface InterfaceBridge {
    String GetServer();
    /**
     * ipTerminal, portaTransacao and portaStatus carry the names of the fields that ConfigFile
     * keeps.
     */
    String SetServer(String ipTerminal, int portaTransacao, int portaStatus, boolean persistConfig);
    /**
     * SetSenha takes persistConfig while SetSenhaServer does not, though both take the same senha
     * and habilitada.
     */
    String SetSenha(String senha, boolean habilitada, boolean persistConfig);
    String GetTimeout();
    String SetTimeout(int timeout, boolean persistConfig);
    String ConsultarStatus();
    String ConsultarUltimaTransacao(String pdv);
    String ImprimirCupomSat(String xml);
    /**
     * assQRCode comes as its own argument beside the XML.
     */
    String ImprimirCupomSatCancelamento(String xml, String assQRCode);
    /**
     * indexcsc and csc are the same pair that InterfaceOBJXMLNFCE.ConstroiInfQRCode takes as
     * indexCSC and csc.
     */
    String ImprimirCupomNfce(String xml, int indexcsc, String csc);
    String SetSenhaServer(String senha, boolean habilitada);
    /**
     * In every sale and cancellation call, valorTotal is passed as text, not as a number.
     */
    String IniciaVenda(int idTransacao, String pdv, String valorTotal);
    String IniciaVendaDebito(int idTransacao, String pdv, String valorTotal);
    /**
     * Only the credit sale adds tipoFinanciamento and numParcelas.
     */
    String IniciaVendaCredito(int idTransacao, String pdv, String valorTotal, int tipoFinanciamento, int numParcelas);
    /**
     * A cancellation also carries dataHora and nsu, both as text.
     */
    String IniciaCancelamentoVenda(int idTransacao, String pdv, String valorTotal, String dataHora, String nsu);
    String IniciaOperacaoAdministrativa(int idTransacao, String pdv, int operacao);

    /**
     * The Ref forms repeat the String parameter lists, drop persistConfig and add a StringRef.
     */
    int GetServerRef(StringRef retorno);
    int SetServerRef(String ipTerminal, int portaTransacao, int portaStatus, StringRef retorno);
    int SetSenhaRef(String senha, boolean habilitada, StringRef retorno);
    int GetTimeoutRef(StringRef retorno);
    int SetTimeoutRef(int timeout, StringRef retorno);
    int ConsultarStatusRef(StringRef retorno);
    int ConsultarUltimaTransacaoRef(String pdv, StringRef retorno);
    int ImprimirCupomSatRef(String xml, StringRef retorno);
    int ImprimirCupomSatCancelamentoRef(String xml, String assQRCode, StringRef retorno);
    int ImprimirCupomNfceRef(String xml, int indexcsc, String csc, StringRef retorno);
    int SetSenhaServerRef(String senha, boolean habilitada, StringRef retorno);
    int IniciaVendaRef(int idTransacao, String pdv, String valorTotal, StringRef retorno);
    int IniciaVendaDebitoRef(int idTransacao, String pdv, String valorTotal, StringRef retorno);
    int IniciaVendaCreditoRef(int idTransacao, String pdv, String valorTotal, int tipoFinanciamento, int numParcelas, StringRef retorno);
    int IniciaCancelamentoVendaRef(int idTransacao, String pdv, String valorTotal, String dataHora, String nsu, StringRef retorno);
    int IniciaOperacaoAdministrativaRef(int idTransacao, String pdv, int operacao, StringRef retorno);

    /**
     * The Arq forms repeat the same lists, again without persistConfig, and add a path.
     */
    int GetServerArq(String path);
    int SetServerArq(String ipTerminal, int portaTransacao, int portaStatus, String path);
    int SetSenhaArq(String senha, boolean habilitada, String path);
    int GetTimeoutArq(String path);
    int SetTimeoutArq(int timeout, String path);
    int ConsultarStatusArq(String path);
    int ConsultarUltimaTransacaoArq(String pdv, String path);
    int ImprimirCupomSatArq(String xml, String path);
    int ImprimirCupomSatCancelamentoArq(String xml, String assQRCode, String path);
    int ImprimirCupomNfceArq(String xml, int indexcsc, String csc, String path);
    int SetSenhaServerArq(String senha, boolean habilitada, String path);
    int IniciaVendaArq(int idTransacao, String pdv, String valorTotal, String path);
    int IniciaVendaDebitoArq(int idTransacao, String pdv, String valorTotal, String path);
    int IniciaVendaCreditoArq(int idTransacao, String pdv, String valorTotal, int tipoFinanciamento, int numParcelas, String path);
    int IniciaCancelamentoVendaArq(int idTransacao, String pdv, String valorTotal, String dataHora, String nsu, String path);
    int IniciaOperacaoAdministrativaArq(int idTransacao, String pdv, int operacao, String path);
}

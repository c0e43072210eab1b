package com.altania.e1.Pagamento.Brigde;

import com.altania.e1.Impressora.Utilidades.StringRef;
import com.altania.e1.Pagamento.Utils;

/**
 * Static facade over three shared helpers. Every public method follows the same shape: log the
 * entry, delegate once, log the result, and return the delegate's value unchanged. Three families
 * mirror each other. The plain form returns a String. The Ref form returns an int code and fills a
 * StringRef. The Arq form returns an int code and takes a file path for the reply.
 */
public class Bridge {

	/**
	 * Public tag passed to Utils.logarEntrada on every entry, so all entries from this class share
	 * one log tag.
	 */
	public static final String TAG = "Bridge";

	/**
	 * Created first on purpose. Java runs static initializers in textual order, and the two fields
	 * below receive this instance. If this line moved below them, they would be built with null.
	 */
	private static final ImplementacaoBridge bridge = new ImplementacaoBridge();
	/**
	 * Depends on the bridge above being already assigned, so keep this declaration after it. Every
	 * caller of the printer methods in this class goes through this one static instance.
	 */
	private static final ImplementacaoPrinter printer = new ImplementacaoPrinter(bridge);
	/**
	 * Same ordering rule as the printer field: it needs the bridge instance, so it must stay below
	 * it.
	 */
	private static final ImplementacaoPersonalizacao personalizacao = new ImplementacaoPersonalizacao(bridge);


    /**
    * Obter o IP do server
    * @return IP do server configurado
    */
    public static String GetServer()
	{
		String retorno;
		// Only the tag and method name reach the entry log; the arguments are not passed to it.
		// The entry is logged before delegating. If the delegate throws, the exception propagates
		// and the return log below never runs, so the log shows an entry with no matching return.
		Utils.logarEntrada(TAG, "GetServer");

		retorno = bridge.GetServer();

		// The result is logged through the bridge's own logger. The printer and personalization
		// wrappers below reuse this same logger rather than one of their own.
		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Solicitar que o Pinpad configure o IP do server, passa a utilizar o Ip informado.
	* @param ipTerminal IP do terminal a ser utilizado
    * @param portaTransacao porta a ser utilizada para as transações
    * @param portaStatus porta que será utilizada para consultar o Status
	*/
    public static String SetServer(String ipTerminal, int portaTransacao, int portaStatus)
	{
		String retorno;
		Utils.logarEntrada(TAG, "SetServer");

		// The plain form always passes a fixed true as the last argument. SetServerRef and
		// SetServerArq pass no such flag, so the three forms do not reach the same bridge call.
		retorno = bridge.SetServer(ipTerminal, portaTransacao, portaStatus, true);

		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Solicitar para informar a senha do Pinpad
	* @param senha Senha do Pinpad
    * @param habilitada indica se a senha está habilitada
	*/
    public static String SetSenha(String senha, boolean habilitada)
	{
		String retorno;
		Utils.logarEntrada(TAG, "SetSenha");

		// Fixed true appended here as in SetServer. SetSenhaRef and SetSenhaArq do not pass it.
		retorno = bridge.SetSenha(senha, habilitada, true);

		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Método para obter o timeout da transação
	* @return valor do Time out
	*/
    public static String GetTimeout()
	{
		String retorno;
		Utils.logarEntrada(TAG, "GetTimeout");

		retorno = bridge.GetTimeout();

		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Método para informar ao Pinpad quantos segundos ele deve aguardar antes de cancelar uma venda por expiração de tempo.
	* @param timeOut Timeout em segundos
	*/
    public static String SetTimeout(int timeOut)
	{
		String retorno;
		Utils.logarEntrada(TAG, "SetTimeout");

		// Fixed true appended here as well. SetTimeoutRef and SetTimeoutArq do not pass it.
		retorno = bridge.SetTimeout(timeOut, true);

		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Método solicitar o status do Pinpad.
	*/
    public static String ConsultarStatus()
	{
		String retorno;
		Utils.logarEntrada(TAG, "ConsultarStatus");

		retorno = bridge.ConsultarStatus();

		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Método que consulta última transação do aplicativo
	* @param pdv Número do PDV
	*/
    public static String ConsultarUltimaTransacao(String pdv)
	{
		String retorno;
		Utils.logarEntrada(TAG, "ConsultarUltimaTransacao");

		retorno = bridge.ConsultarUltimaTransacao(pdv);

		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Método para passar o XML de cupom Sat para o Pinpad imprimir o cupom.
	* @param xml XML de cupom fiscal eletrônico
	*/
    public static String ImprimirCupomSat(String xml)
	{
		String retorno;
		Utils.logarEntrada(TAG, "ImprimirCupomSat");

		retorno = bridge.ImprimirCupomSat(xml);

		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Método para passar o XML e o QRCODE de cupom Sat de cancelamento para o Pinpad imprimir o cupom.
	* @param xml XML de cupom fiscal eletrônico
    * @param assQRCode assinatura do QRCode
	*/
    public static String ImprimirCupomSatCancelamento(String xml, String assQRCode)
	{
		String retorno;
		Utils.logarEntrada(TAG, "ImprimirCupomSatCancelamento");

		retorno = bridge.ImprimirCupomSatCancelamento(xml, assQRCode);

		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Método para passar o XML de cupom Nfce para o Pinpad imprimir o cupom
	* @param xml XML de cupom fiscal eletrônico
	*/
    public static String ImprimirCupomNfce(String xml, int indexcsc, String csc)
	{
		String retorno;
		Utils.logarEntrada(TAG, "ImprimirCupomNfce");

		// indexcsc and csc are forwarded untouched and in this order. No check is made on them
		// here.
		retorno = bridge.ImprimirCupomNfce(xml, indexcsc, csc);

		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Informar a senha de acesso do servidor de pagamento
	* @param senha Senha atual.
    * @param habilitada indica se a senha está habilitada
	*/
    public static String SetSenhaServer(String senha, boolean habilitada)
	{
		String retorno;
		Utils.logarEntrada(TAG, "SetSenhaServer");

		// Unlike SetSenha, no trailing true flag is passed to the bridge here.
		retorno = bridge.SetSenhaServer(senha, habilitada);

		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Comando para iniciar uma venda genérica.
	* @param idTransacao Número identificador da Integração
    * @param pdv Número do PDV
    * @param valor Valor total dos produtos
	*/
    public static String IniciaVenda(int idTransacao, String pdv, String valor)
	{
		String retorno;
		Utils.logarEntrada(TAG, "IniciaVenda");

		// valor stays a String and is passed through without parsing. pdv and valor are both
		// String, so swapping them at a call site still compiles.
		retorno = bridge.IniciaVenda(idTransacao, pdv, valor);

		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Inicia uma venda no débito.
	* @param idTransacao Número identificador da Integração
    * @param pdv Número do PDV
    * @param valor Valor total dos produtos
	*/
    public static String IniciaVendaDebito(int idTransacao, String pdv, String valor)
	{
		String retorno;
		Utils.logarEntrada(TAG, "IniciaVendaDebito");

		retorno = bridge.IniciaVendaDebito(idTransacao, pdv, valor);

		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Inicia uma venda no crédito.
	* @param idTransacao Número identificador da Integração
    * @param pdv Número do PDV
    * @param valor Valor total dos produtos
    * @param intTipoFinanciamento tipo de financiamento
    * @param intParcela número de parcelas
	*/
    public static String IniciaVendaCredito(int idTransacao, String pdv, String valor, int intTipoFinanciamento, int intParcela)
	{
		String retorno;
		Utils.logarEntrada(TAG, "IniciaVendaCredito");

		// intTipoFinanciamento and intParcela are both int and are forwarded in this order. A
		// swapped pair compiles without complaint.
		retorno = bridge.IniciaVendaCredito(idTransacao, pdv, valor, intTipoFinanciamento, intParcela);

		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Cancela uma venda já efetuada.
	* @param idTransacao Número identificador da Integração
    * @param pdv Número do PDV
    * @param valor Valor total dos produtos
    * @param dataHora Data e hora da transação
    * @param nSU Nsu Identificador de transação
	*/
    public static String IniciaCancelamentoVenda(int idTransacao, String pdv, String valor, String dataHora, String nSU)
	{
		String retorno;
		Utils.logarEntrada(TAG, "IniciaCancelamentoVenda");

		// pdv, valor, dataHora and nSU are all Strings forwarded in this exact order. The compiler
		// cannot catch two of them swapped, so keep the order aligned with the bridge signature.
		retorno = bridge.IniciaCancelamentoVenda(idTransacao, pdv, valor, dataHora, nSU);

		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Efetua operações administrativas
	* @param idTransacao Número identificador da Integração
    * @param pdv Número do PDV
    * @param intOperacao Código de operação Administrativa
	*/
    public static String IniciaOperacaoAdministrativa(int idTransacao, String pdv, int intOperacao)
	{
		String retorno;
		Utils.logarEntrada(TAG, "IniciaOperacaoAdministrativa");

		// intOperacao is forwarded as given; no range check is made here.
		retorno = bridge.IniciaOperacaoAdministrativa(idTransacao, pdv, intOperacao);

		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Obter o IP do server
    * @param refRetorno recebe o IP do server
	*/
    public static int GetServerRef(StringRef refRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "GetServerRef");

		// Ref family: the int code is the return value, and the text reply travels in refRetorno.
		// No null check on refRetorno is made in this wrapper; it goes straight to the bridge.
		retorno = bridge.GetServerRef(refRetorno);

		// Logged after the delegate returns, so the logger sees whatever the bridge left in
		// refRetorno.
		bridge.logarRetorno(retorno, refRetorno);
		return retorno;
	}

    /**
    * Solicitar que o Pinpad configure o IP do server, passa a utilizar o Ip informado.
	* @param ipTerminal IP do terminal a ser utilizado
    * @param portaTransacao porta a ser utilizada para as transações
    * @param portaStatus porta que será utilizada para consultar o Status
    * @param refRetorno recebe o retorno da operação
	*/
    public static int SetServerRef(String ipTerminal, int portaTransacao, int portaStatus, StringRef refRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "SetServerRef");

		// ipTerminal and the two int ports are forwarded in this order. Swapping portaTransacao
		// and portaStatus compiles silently.
		retorno = bridge.SetServerRef(ipTerminal, portaTransacao, portaStatus, refRetorno);

		bridge.logarRetorno(retorno, refRetorno);
		return retorno;
	}

    /**
    * Solicitar para informar a senha do Pinpad
	* @param senha Senha do Pinpad
    * @param habilitada indica se a senha está habilitada
    * @param refRetorno recebe o retorno da operação
	*/
    public static int SetSenhaRef(String senha, boolean habilitada, StringRef refRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "SetSenhaRef");

		retorno = bridge.SetSenhaRef(senha, habilitada, refRetorno);

		bridge.logarRetorno(retorno, refRetorno);
		return retorno;
	}

    /**
    * Método para obter o timeout da transação
	* @param refRetorno recebe o valor do Time out
	*/
    public static int GetTimeoutRef(StringRef refRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "GetTimeoutRef");

		retorno = bridge.GetTimeoutRef(refRetorno);

		bridge.logarRetorno(retorno, refRetorno);
		return retorno;
	}

    /**
    * Método para informar ao Pinpad quantos segundos ele deve aguardar antes de cancelar uma venda por expiração de tempo.
	* @param timeOut Timeout em segundos
    * @param refRetorno recebe o retorno da operação
	*/
    public static int SetTimeoutRef(int timeOut, StringRef refRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "SetTimeoutRef");

		retorno = bridge.SetTimeoutRef(timeOut, refRetorno);

		bridge.logarRetorno(retorno, refRetorno);
		return retorno;
	}

    /**
    * Método solicitar o status do Pinpad.
	* @param refRetorno recebe o retorno da operação
	*/
    public static int ConsultarStatusRef(StringRef refRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "ConsultarStatusRef");

		retorno = bridge.ConsultarStatusRef(refRetorno);

		bridge.logarRetorno(retorno, refRetorno);
		return retorno;
	}

    /**
    * Método que consulta última transação do aplicativo
	* @param pdv Número do PDV
    * @param refRetorno recebe o retorno da operação
	*/
    public static int ConsultarUltimaTransacaoRef(String pdv, StringRef refRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "ConsultarUltimaTransacaoRef");

		retorno = bridge.ConsultarUltimaTransacaoRef(pdv, refRetorno);

		bridge.logarRetorno(retorno, refRetorno);
		return retorno;
	}

    /**
    * Método para passar o XML de cupom Sat para o Pinpad imprimir o cupom.
	* @param xml XML de cupom fiscal eletrônico
    * @param refRetorno recebe o retorno da operação
	*/
    public static int ImprimirCupomSatRef(String xml, StringRef refRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "ImprimirCupomSatRef");

		retorno = bridge.ImprimirCupomSatRef(xml, refRetorno);

		bridge.logarRetorno(retorno, refRetorno);
		return retorno;
	}

    /**
    * Método para passar o XML e o QRCODE de cupom Sat de cancelamento para o Pinpad imprimir o cupom.
	* @param xml XML de cupom fiscal eletrônico
    * @param assQRCode assinatura do QRCode
    * @param refRetorno recebe o retorno da operação
	*/
    public static int ImprimirCupomSatCancelamentoRef(String xml, String assQRCode, StringRef refRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "ImprimirCupomSatCancelamentoRef");

		retorno = bridge.ImprimirCupomSatCancelamentoRef(xml, assQRCode, refRetorno);

		bridge.logarRetorno(retorno, refRetorno);
		return retorno;
	}

    /**
    * Método para passar o XML de cupom Nfce para o Pinpad imprimir o cupom
	* @param xml XML de cupom fiscal eletrônico
    * @param refRetorno recebe o retorno da operação
	*/
    public static int ImprimirCupomNfceRef(String xml, int indexcsc, String csc, StringRef refRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "ImprimirCupomNfceRef");

		retorno = bridge.ImprimirCupomNfceRef(xml, indexcsc, csc, refRetorno);

		bridge.logarRetorno(retorno, refRetorno);
		return retorno;
	}

    /**
    * Informar a senha de acesso do servidor de pagamento
	* @param senha Senha atual.
    * @param habilitada indica se a senha está habilitada
    * @param refRetorno recebe o retorno da operação
	*/
    public static int SetSenhaServerRef(String senha, boolean habilitada, StringRef refRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "SetSenhaServerRef");

		retorno = bridge.SetSenhaServerRef(senha, habilitada, refRetorno);

		bridge.logarRetorno(retorno, refRetorno);
		return retorno;
	}

    /**
    * Comando para iniciar uma venda genérica.
	* @param idTransacao Número identificador da Integração
    * @param pdv Número do PDV
    * @param valor Valor total dos produtos
    * @param refRetorno recebe o retorno da operação
	*/
    public static int IniciaVendaRef(int idTransacao, String pdv, String valor, StringRef refRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "IniciaVendaRef");

		retorno = bridge.IniciaVendaRef(idTransacao, pdv, valor, refRetorno);

		bridge.logarRetorno(retorno, refRetorno);
		return retorno;
	}

    /**
    * Inicia uma venda no débito.
	* @param idTransacao Número identificador da Integração
    * @param pdv Número do PDV
    * @param valor Valor total dos produtos
    * @param refRetorno recebe o retorno da operação
	*/
    public static int IniciaVendaDebitoRef(int idTransacao, String pdv, String valor, StringRef refRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "IniciaVendaDebitoRef");

		retorno = bridge.IniciaVendaDebitoRef(idTransacao, pdv, valor, refRetorno);

		bridge.logarRetorno(retorno, refRetorno);
		return retorno;
	}

    /**
    * Inicia uma venda no crédito.
	* @param idTransacao Número identificador da Integração
    * @param pdv Número do PDV
    * @param valor Valor total dos produtos
    * @param intTipoFinanciamento tipo de financiamento
    * @param intParcela número de parcelas
    * @param refRetorno recebe o retorno da operação
	*/
    public static int IniciaVendaCreditoRef(int idTransacao, String pdv, String valor, int intTipoFinanciamento, int intParcela, StringRef refRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "IniciaVendaCreditoRef");

		// Six arguments are forwarded positionally. The two int values and the String ones can be
		// swapped without a compile error.
		retorno = bridge.IniciaVendaCreditoRef(idTransacao, pdv, valor, intTipoFinanciamento, intParcela, refRetorno);

		bridge.logarRetorno(retorno, refRetorno);
		return retorno;
	}

    /**
    * Cancela uma venda já efetuada.
	* @param idTransacao Número identificador da Integração
    * @param pdv Número do PDV
    * @param valor Valor total dos produtos
    * @param dataHora Data e hora da transação
    * @param nSU Nsu Identificador de transação
    * @param refRetorno recebe o retorno da operação
	*/
    public static int IniciaCancelamentoVendaRef(int idTransacao, String pdv, String valor, String dataHora, String nSU, StringRef refRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "IniciaCancelamentoVendaRef");

		// Same positional rule as IniciaCancelamentoVenda: the four String arguments must keep
		// this order.
		retorno = bridge.IniciaCancelamentoVendaRef(idTransacao, pdv, valor, dataHora, nSU, refRetorno);

		bridge.logarRetorno(retorno, refRetorno);
		return retorno;
	}

    /**
    * Efetua operações administrativas
	* @param idTransacao Número identificador da Integração
    * @param pdv Número do PDV
    * @param intOperacao Código de operação Administrativa
    * @param refRetorno recebe o retorno da operação
	*/
    public static int IniciaOperacaoAdministrativaRef(int idTransacao, String pdv, int intOperacao, StringRef refRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "IniciaOperacaoAdministrativaRef");

		retorno = bridge.IniciaOperacaoAdministrativaRef(idTransacao, pdv, intOperacao, refRetorno);

		bridge.logarRetorno(retorno, refRetorno);
		return retorno;
	}

    /**
    * Obter o IP do server
	* @param refNomeArqRetorno caminho do arquivo de retorno
	*/
    public static int GetServerArq(String refNomeArqRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "GetServerArq");

		// Arq family: the same path string goes to the bridge and then to the logger. The logger
		// receives the path itself, not the contents of the file.
		retorno = bridge.GetServerArq(refNomeArqRetorno);

		// This call uses the logarRetorno overload taking a String as its second argument. The Ref
		// family uses the overload taking a StringRef.
		bridge.logarRetorno(retorno, refNomeArqRetorno);
		return retorno;
	}

    /**
    * Solicitar que o Pinpad configure o IP do server, passa a utilizar o Ip informado.
	* @param ipTerminal IP do terminal a ser utilizado
    * @param portaTransacao porta a ser utilizada para as transações
    * @param portaStatus porta que será utilizada para consultar o Status
    * @param refNomeArqRetorno caminho do arquivo de retorno
	*/
    public static int SetServerArq(String ipTerminal, int portaTransacao, int portaStatus, String refNomeArqRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "SetServerArq");

		// Ports are forwarded in the same order as in SetServer and SetServerRef.
		retorno = bridge.SetServerArq(ipTerminal, portaTransacao, portaStatus, refNomeArqRetorno);

		bridge.logarRetorno(retorno, refNomeArqRetorno);
		return retorno;
	}

    /**
    * Solicitar para informar a senha do Pinpad
	* @param senha Senha do Pinpad
    * @param habilitada indica se a senha está habilitada
    * @param refNomeArqRetorno caminho do arquivo de retorno
	*/
    public static int SetSenhaArq(String senha, boolean habilitada, String refNomeArqRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "SetSenhaArq");

		retorno = bridge.SetSenhaArq(senha, habilitada, refNomeArqRetorno);

		bridge.logarRetorno(retorno, refNomeArqRetorno);
		return retorno;
	}

    /**
    * Método para obter o timeout da transação
	* @param refNomeArqRetorno caminho do arquivo de retorno
	*/
    public static int GetTimeoutArq(String refNomeArqRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "GetTimeoutArq");

		retorno = bridge.GetTimeoutArq(refNomeArqRetorno);

		bridge.logarRetorno(retorno, refNomeArqRetorno);
		return retorno;
	}

    /**
    * Método para informar ao Pinpad quantos segundos ele deve aguardar antes de cancelar uma venda por expiração de tempo.
	* @param timeOut Timeout em segundos
    * @param refNomeArqRetorno caminho do arquivo de retorno
	*/
    public static int SetTimeoutArq(int timeOut, String refNomeArqRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "SetTimeoutArq");

		retorno = bridge.SetTimeoutArq(timeOut, refNomeArqRetorno);

		bridge.logarRetorno(retorno, refNomeArqRetorno);
		return retorno;
	}

    /**
    * Método solicitar o status do Pinpad.
	* @param refNomeArqRetorno caminho do arquivo de retorno
	*/
    public static int ConsultarStatusArq(String refNomeArqRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "ConsultarStatusArq");

		retorno = bridge.ConsultarStatusArq(refNomeArqRetorno);

		bridge.logarRetorno(retorno, refNomeArqRetorno);
		return retorno;
	}

    /**
    * Método que consulta última transação do aplicativo
	* @param pdv Número do PDV
    * @param refNomeArqRetorno caminho do arquivo de retorno
	*/
    public static int ConsultarUltimaTransacaoArq(String pdv, String refNomeArqRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "ConsultarUltimaTransacaoArq");

		retorno = bridge.ConsultarUltimaTransacaoArq(pdv, refNomeArqRetorno);

		bridge.logarRetorno(retorno, refNomeArqRetorno);
		return retorno;
	}

    /**
    * Método para passar o XML de cupom Sat para o Pinpad imprimir o cupom.
	* @param xml XML de cupom fiscal eletrônico
    * @param refNomeArqRetorno caminho do arquivo de retorno
	*/
    public static int ImprimirCupomSatArq(String xml, String refNomeArqRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "ImprimirCupomSatArq");

		retorno = bridge.ImprimirCupomSatArq(xml, refNomeArqRetorno);

		bridge.logarRetorno(retorno, refNomeArqRetorno);
		return retorno;
	}

    /**
    * Método para passar o XML e o QRCODE de cupom Sat de cancelamento para o Pinpad imprimir o cupom.
	* @param xml XML de cupom fiscal eletrônico
    * @param assQRCode assinatura do QRCode
    * @param refNomeArqRetorno caminho do arquivo de retorno
	*/
    public static int ImprimirCupomSatCancelamentoArq(String xml, String assQRCode, String refNomeArqRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "ImprimirCupomSatCancelamentoArq");

		retorno = bridge.ImprimirCupomSatCancelamentoArq(xml, assQRCode, refNomeArqRetorno);

		bridge.logarRetorno(retorno, refNomeArqRetorno);
		return retorno;
	}

    /**
    * Método para passar o XML de cupom Nfce para o Pinpad imprimir o cupom
	* @param xml XML de cupom fiscal eletrônico
    * @param refNomeArqRetorno caminho do arquivo de retorno
	*/
    public static int ImprimirCupomNfceArq(String xml, int indexcsc, String csc, String refNomeArqRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "ImprimirCupomNfceArq");

		retorno = bridge.ImprimirCupomNfceArq(xml, indexcsc, csc, refNomeArqRetorno);

		bridge.logarRetorno(retorno, refNomeArqRetorno);
		return retorno;
	}

    /**
    * Informar a senha de acesso do servidor de pagamento
	* @param senha Senha atual.
    * @param habilitada indica se a senha está habilitada
    * @param refNomeArqRetorno caminho do arquivo de retorno
	*/
    public static int SetSenhaServerArq(String senha, boolean habilitada, String refNomeArqRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "SetSenhaServerArq");

		retorno = bridge.SetSenhaServerArq(senha, habilitada, refNomeArqRetorno);

		bridge.logarRetorno(retorno, refNomeArqRetorno);
		return retorno;
	}

    /**
    * Comando para iniciar uma venda genérica.
	* @param idTransacao Número identificador da Integração
    * @param pdv Número do PDV
    * @param valor Valor total dos produtos
    * @param refNomeArqRetorno caminho do arquivo de retorno
	*/
    public static int IniciaVendaArq(int idTransacao, String pdv, String valor, String refNomeArqRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "IniciaVendaArq");

		retorno = bridge.IniciaVendaArq(idTransacao, pdv, valor, refNomeArqRetorno);

		bridge.logarRetorno(retorno, refNomeArqRetorno);
		return retorno;
	}

    /**
    * Inicia uma venda no débito.
	* @param idTransacao Número identificador da Integração
    * @param pdv Número do PDV
    * @param valor Valor total dos produtos
    * @param refNomeArqRetorno caminho do arquivo de retorno
	*/
    public static int IniciaVendaDebitoArq(int idTransacao, String pdv, String valor, String refNomeArqRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "IniciaVendaDebitoArq");

		retorno = bridge.IniciaVendaDebitoArq(idTransacao, pdv, valor, refNomeArqRetorno);

		bridge.logarRetorno(retorno, refNomeArqRetorno);
		return retorno;
	}

    /**
    * Inicia uma venda no crédito.
	* @param idTransacao Número identificador da Integração
    * @param pdv Número do PDV
    * @param valor Valor total dos produtos
    * @param intTipoFinanciamento tipo de financiamento
    * @param intParcela número de parcelas
    * @param refNomeArqRetorno caminho do arquivo de retorno
	*/
    public static int IniciaVendaCreditoArq(int idTransacao, String pdv, String valor, int intTipoFinanciamento, int intParcela, String refNomeArqRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "IniciaVendaCreditoArq");

		// Same positional forwarding as IniciaVendaCreditoRef, with the file path in place of the
		// StringRef.
		retorno = bridge.IniciaVendaCreditoArq(idTransacao, pdv, valor, intTipoFinanciamento, intParcela, refNomeArqRetorno);

		bridge.logarRetorno(retorno, refNomeArqRetorno);
		return retorno;
	}

    /**
    * Cancela uma venda já efetuada.
	* @param idTransacao Número identificador da Integração
    * @param pdv Número do PDV
    * @param valor Valor total dos produtos
    * @param dataHora Data e hora da transação
    * @param nSU Nsu Identificador de transação
    * @param refNomeArqRetorno caminho do arquivo de retorno
	*/
    public static int IniciaCancelamentoVendaArq(int idTransacao, String pdv, String valor, String dataHora, String nSU, String refNomeArqRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "IniciaCancelamentoVendaArq");

		// The String arguments keep the same order as the other two cancellation forms.
		retorno = bridge.IniciaCancelamentoVendaArq(idTransacao, pdv, valor, dataHora, nSU, refNomeArqRetorno);

		bridge.logarRetorno(retorno, refNomeArqRetorno);
		return retorno;
	}

    /**
    * Efetua operações administrativas
	* @param idTransacao Número identificador da Integração
    * @param pdv Número do PDV
    * @param intOperacao Código de operação Administrativa
    * @param refNomeArqRetorno caminho do arquivo de retorno
	*/
    public static int IniciaOperacaoAdministrativaArq(int idTransacao, String pdv, int intOperacao, String refNomeArqRetorno)
	{
		int retorno;
		Utils.logarEntrada(TAG, "IniciaOperacaoAdministrativaArq");

		retorno = bridge.IniciaOperacaoAdministrativaArq(idTransacao, pdv, intOperacao, refNomeArqRetorno);

		bridge.logarRetorno(retorno, refNomeArqRetorno);
		return retorno;
	}

    /**
    * Inicia a configuração de um novo layout de impressão
    */
	public static int IniciarConfigLayout()
	{
		Utils.logarEntrada(TAG, "IniciarConfigLayout");
		// Layout calls act on the single static printer, so a layout being assembled persists
		// between calls and across callers. The documented sequence is start, add content, then
		// print. Nothing in this class enforces that order.
		int retorno = printer.IniciarConfigLayout();
		// The printer's int result is logged through the bridge logger, as with every other method
		// here.
		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Função que irá adicionar um texto ao layout
    * @param texto texto que será impresso
    * @param alinhamento posição do texto na linha
    * @param tipoEstilo Estilo do texto
    */
	public static int AdicionarTexto(String texto, int alinhamento, int tipoEstilo)
	{
		Utils.logarEntrada(TAG, "AdicionarTexto");
		// alinhamento and tipoEstilo are both int, so their order at the call site is not checked
		// by the compiler.
		int retorno = printer.AdicionarTexto(texto, alinhamento, tipoEstilo);
		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Função que irá adicionar um texto HTML ao layout
    * @param html html para montar o layout a ser impresso
    */
	public static int AdicionarHTML(String html)
	{
		Utils.logarEntrada(TAG, "AdicionarHTML");
		int retorno = printer.AdicionarHTML(html);
		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Adiciona quebras de linha ao layout.
    * @param quantidadeLinhas quantidade de quebras de linha
    */
	public static int AdicionarQuebraDeLinha(int quantidadeLinhas)
	{
		Utils.logarEntrada(TAG, "AdicionarQuebraDeLinha");
		// quantidadeLinhas is forwarded as given; zero or negative values are not filtered here.
		int retorno = printer.AdicionarQuebraDeLinha(quantidadeLinhas);
		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Método responsável por limpar um layout que estava sendo montado.
    */
	public static int LimparLayout()
	{
		Utils.logarEntrada(TAG, "LimparLayout");
		// Clears the shared layout on the single printer instance, so it affects whatever any
		// caller had added so far.
		int retorno = printer.LimparLayout();
		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Método para adicionar um código de barras ao layout
    * @param codigo tipo do código de barras que será gerado
    * @param conteudo conteudo que o código irá conter
    * @param alturaBarra altura da barra
    * @param larguraBarra largura da barra
    * @param hri posição do texto legível (HRI)
    */
	public static int AdicionarCodigoBarras(int codigo, String conteudo, int alturaBarra, int larguraBarra, int hri)
	{
		Utils.logarEntrada(TAG, "AdicionarCodigoBarras");
		// codigo, alturaBarra, larguraBarra and hri are all int and passed positionally. A swap
		// compiles silently, so keep the order aligned with the printer method.
		int retorno = printer.AdicionarCodigoBarras(codigo, conteudo, alturaBarra, larguraBarra, hri);
		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Função que adiciona um QR Code ao layout
    */
	public static int AdicionarQRCode(String conteudo, int tamanho, int nivelCorrecao)
	{
		Utils.logarEntrada(TAG, "AdicionarQRCode");
		// tamanho and nivelCorrecao are both int; their order matters and is not checked.
		int retorno = printer.AdicionarQRCode(conteudo, tamanho, nivelCorrecao);
		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Função para adicionar uma imagem ao layout
    * @param caminhoImagem path da imagem que será impressa
    */
	public static int AdicionarImagem(String caminhoImagem)
	{
		Utils.logarEntrada(TAG, "AdicionarImagem");
		int retorno = printer.AdicionarImagem(caminhoImagem);
		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Função para após estar montando o layout, mandar imprimir
    */
	public static String ImprimirLayout()
	{
		Utils.logarEntrada(TAG, "ImprimirLayout");
		// Unlike the add methods, printing returns a String rather than an int code. The String
		// overload of logarRetorno is therefore used.
		String retorno = printer.ImprimirLayout();
		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Função responsável por reimprimir o último layout.
    */
	public static String ReimprimirLayout()
	{
		Utils.logarEntrada(TAG, "ReimprimirLayout");
		// Reprints through the same printer instance, so it depends on a layout having been kept
		// by that instance.
		String retorno = printer.ReimprimirLayout();
		bridge.logarRetorno(retorno);
		return retorno;
	}

    /**
    * Função responsável por verificar e informar o status da impressora.
    */
	public static String StatusImpressora()
	{
		Utils.logarEntrada(TAG, "StatusImpressora");
		// Status is read through the printer helper but logged through the bridge logger.
		String retorno = printer.StatusImpressora();
		bridge.logarRetorno(retorno);
		return retorno;
	}


	/**
	* Personalização do Pinpad.
    * @param corBotao Cor Botão
    * @return Json Resposta
    */
	public static String PersonalizarCorBotao(String corBotao)
	{
		Utils.logarEntrada(TAG, "PersonalizarCorBotao");
		// Personalization wrappers return a String and log it through the bridge logger. The value
		// is passed through unchanged.
		String retorno = personalizacao.PersonalizarCorBotao(corBotao);
		bridge.logarRetorno(retorno);
		return retorno;
	}


	/**
	* Personalização do Pinpad.
	* @param corFonte Cor Fonte
	* @return Json Resposta
	*/
	public static String PersonalizarCorFonte(String corFonte)
	{
		Utils.logarEntrada(TAG, "PersonalizarCorFonte");
		String retorno = personalizacao.PersonalizarCorFonte(corFonte);
		bridge.logarRetorno(retorno);
		return retorno;
	}


	/**
	* Personalização do Pinpad.
	* @param caminhoLogo Caminho Logo
	* @return Json Resposta
	*/
	public static String PersonalizarLogo(String caminhoLogo)
	{
		Utils.logarEntrada(TAG, "PersonalizarLogo");
		String retorno = personalizacao.PersonalizarLogo(caminhoLogo);
		bridge.logarRetorno(retorno);
		return retorno;
	}


	/**
	* Personalização do Pinpad.
    * @param corBackground 	Cor Background
	* @return Json Resposta
    */
	public static String PersonalizarCorBackground(String corBackground)
	{
		Utils.logarEntrada(TAG, "PersonalizarCorBackground");
		String retorno = personalizacao.PersonalizarCorBackground(corBackground);
		bridge.logarRetorno(retorno);
		return retorno;
	}


	/**
	* Personalização do Pinpad.
	* @param fonte código da Fonte
	* @return Json Resposta
	*/
	public static String PersonalizarFonte(int fonte)
	{
		Utils.logarEntrada(TAG, "PersonalizarFonte");
		// fonte is an int code forwarded as given; no range check is made here.
		String retorno = personalizacao.PersonalizarFonte(fonte);
		bridge.logarRetorno(retorno);
		return retorno;
	}


	/**
	* Personalização do Pinpad.
	* @param pagamentoIconeToolbar 	Caminho Logo Toolbar
	* @return Json Resposta
	*/
	public static String PersonalizarPagamentoIconeToolbar(String pagamentoIconeToolbar)
	{
		Utils.logarEntrada(TAG, "PersonalizarPagamentoIconeToolbar");
		String retorno = personalizacao.PersonalizarPagamentoIconeToolbar(pagamentoIconeToolbar);
		bridge.logarRetorno(retorno);
		return retorno;
	}


	/**
	* Personalização do Pinpad.
	* @param pagamentoFonte 	código da Fonte
	* @return Json Resposta
	*/
	public static String PersonalizarPagamentoFonte(int pagamentoFonte)
	{
		Utils.logarEntrada(TAG, "PersonalizarPagamentoFonte");
		// Same int font code handling as PersonalizarFonte, but routed to the payment screen
		// setting.
		String retorno = personalizacao.PersonalizarPagamentoFonte(pagamentoFonte);
		bridge.logarRetorno(retorno);
		return retorno;
	}


	/**
	* Personalização do Pinpad.
	* @param corFonte Cor Fonte
	* @return Json Resposta
	*/
	public static String PersonalizarPagamentoCorFonte(String corFonte)
	{
		Utils.logarEntrada(TAG, "PersonalizarPagamentoCorFonte");
		String retorno = personalizacao.PersonalizarPagamentoCorFonte(corFonte);
		bridge.logarRetorno(retorno);
		return retorno;
	}


	/**
	* Personalização do Pinpad.
	* @param corFonteTeclado 	Cor Fonte Teclado
	* @return Json Resposta
	*/
	public static String PersonalizarPagamentoCorFonteTeclado(String corFonteTeclado)
	{
		Utils.logarEntrada(TAG, "PersonalizarPagamentoCorFonteTeclado");
		String retorno = personalizacao.PersonalizarPagamentoCorFonteTeclado(corFonteTeclado);
		bridge.logarRetorno(retorno);
		return retorno;
	}


	/**
	* Personalização do Pinpad.
	* @param corFundoToolbar 	Cor Fundo Toolbar
	* @return Json Resposta
	*/
	public static String PersonalizarPagamentoCorFundoToolbar(String corFundoToolbar)
	{
		Utils.logarEntrada(TAG, "PersonalizarPagamentoCorFundoToolbar");
		String retorno = personalizacao.PersonalizarPagamentoCorFundoToolbar(corFundoToolbar);
		bridge.logarRetorno(retorno);
		return retorno;
	}


	/**
	* Personalização do Pinpad.
	* @param corFundoTela Cor Fundo Tela
	* @return Json Resposta
	*/
	public static String PersonalizarPagamentoCorFundoTela(String corFundoTela)
	{
		Utils.logarEntrada(TAG, "PersonalizarPagamentoCorFundoTela");
		String retorno = personalizacao.PersonalizarPagamentoCorFundoTela(corFundoTela);
		bridge.logarRetorno(retorno);
		return retorno;
	}


	/**
	* Personalização do Pinpad.
	* @param corTeclaLiberadaTeclado Cor Tecla Liberada Teclado
	* @return Json Resposta
	*/
	public static String PersonalizarPagamentoCorTeclaLiberadaTeclado(String corTeclaLiberadaTeclado)
	{
		Utils.logarEntrada(TAG, "PersonalizarPagamentoCorTeclaLiberadaTeclado");
		String retorno = personalizacao.PersonalizarPagamentoCorTeclaLiberadaTeclado(corTeclaLiberadaTeclado);
		bridge.logarRetorno(retorno);
		return retorno;
	}


	/**
	* Personalização do Pinpad.
	* @param corFundoTeclado 	Cor Fundo Teclado
	* @return Json Resposta
	*/
	public static String PersonalizarPagamentoCorFundoTeclado(String corFundoTeclado)
	{
		Utils.logarEntrada(TAG, "PersonalizarPagamentoCorFundoTeclado");
		String retorno = personalizacao.PersonalizarPagamentoCorFundoTeclado(corFundoTeclado);
		bridge.logarRetorno(retorno);
		return retorno;
	}


	/**
	* Personalização do Pinpad.
	* @param corTextoCaixaEdicao 	Cor Texto Caixa de Edição
	* @return Json Resposta
	*/
	public static String PersonalizarPagamentoCorTextoCaixaEdicao(String corTextoCaixaEdicao)
	{
		Utils.logarEntrada(TAG, "PersonalizarPagamentoCorTextoCaixaEdicao");
		String retorno = personalizacao.PersonalizarPagamentoCorTextoCaixaEdicao(corTextoCaixaEdicao);
		bridge.logarRetorno(retorno);
		return retorno;
	}


	/**
	* Personalização do Pinpad.
	* @param corSeparadorMenu 	Cor Separador Menu
	* @return Json Resposta
	*/
	public static String PersonalizarPagamentoCorSeparadorMenu(String corSeparadorMenu)
	{
		Utils.logarEntrada(TAG, "PersonalizarPagamentoCorSeparadorMenu");
		String retorno = personalizacao.PersonalizarPagamentoCorSeparadorMenu(corSeparadorMenu);
		bridge.logarRetorno(retorno);
		return retorno;
	}


	/**
	* Personalização do Pinpad.
	* @param caminhoComprovante 	Caminho do comprovante
	* @return Json Resposta
	*/
	public static String PersonalizarComprovante(String caminhoComprovante)
	{
		Utils.logarEntrada(TAG, "PersonalizarComprovante");
		// The path is forwarded as given; no existence check on the file is made here.
		String retorno = personalizacao.PersonalizarComprovante(caminhoComprovante);
		bridge.logarRetorno(retorno);
		return retorno;
	}
}

/*
 * Declares the calls to the SAT fiscal unit. Each takes plain ints and strings and returns its
 * reply as text, so callers parse every result, error or not, from a String. Most calls take a
 * session number and the activation code.
 */
package com.altania.e1.Fiscal;

/**
 * Calls of the SAT fiscal unit. Each returns the unit's '|' separated reply, or an error code or
 * message as text.
 */
interface InterfaceSAT {
    /**
     * Along with the sale data, this call takes the printer link's tipo, modelo, conexao and
     * param, in the same order as Termica.AbreConexaoImpressora.
     */
    String VendaImpressaSAT(int tipoCP, String modelo, String conexao, int param, int nSessao, String codATV, String dadosVenda);
    String CancelaVendaImpressaSAT(int tipo, String modelo, String conexao, int param, String codAtivacao, String xmlRetornoVenda);
    String ConsultarStatusEspecifico(int indStatus, int numSessao, String codAtivacao);
    String CriaXMLCancelamentoSAT(String cnpjSH, String signAC, String numeroCFe);
    String DecodificaBase64(String dados);
    String AtivarSAT(int numSessao, int subComando, String codAtivacao, String cnpj, int cUF);
    String EnviarDadosVenda(int numSessao, String codAtivacao, String dadosVenda);
    String CancelarUltimaVenda(int numSessao, String codAtivacao, String numeroCFe, String dadosCancelamento);
    String ConsultarSat(int numSessao);
    String TesteFimAFim(int numSessao, String codAtivacao, String dadosVenda);
    String ConsultarStatusOperacional(int numSessao, String codAtivacao);
    String ConsultarNumeroSessao(int numSessao, String codAtivacao, int cNumeroDeSessao);
    String ConsultarUltimaSessaoFiscal(int numSessao, String codAtivacao);
    String ConfigurarInterfaceDeRede(int numSessao, String codAtivacao, String dadosConfiguracao);
    String AssociarAssinatura(int numSessao, String codAtivacao, String cnpjSH, String assinaturaAC);
    String AtualizarSoftwareSAT(int numSessao, String codAtivacao);
    String ExtrairLogs(int numSessao, String codAtivacao);
    String BloquearSAT(int numSessao, String codAtivacao);
    String DesbloquearSAT(int numSessao, String codAtivacao);
    String TrocarCodigoDeAtivacao(int numSessao, String codAtivacao, int opcao, String novoCodigo, String confNovoCodigo);
    String GetVersaoDLL();
}

// Stand-in for the native library of the SAT fiscal unit that com.altania.e1.Fiscal.ImplementacaoSAT
// calls. It keeps the unit's state (activation, activation code, signature, lock, sessions, last
// CF-e) in memory, answers in the unit's '|' separated reply format, and appends every command to
// the file named by the system property "sat.log" (default: java.io.tmpdir/sat/comandos.log).
package br.com.altania;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sat {
    private static final String SERIE = "900000001";
    private static boolean ativado;
    private static boolean bloqueado;
    private static String codigoAtivacao = "";
    private static String cnpjContribuinte = "";
    private static int uf;
    private static String assinaturaAC = "";
    private static int numeroCFe;
    private static String ultimaChave = "";
    private static String ultimaSessaoFiscal = "";
    private static final Map<Integer, String> sessoes = new HashMap<>();
    private static final StringBuilder logs = new StringBuilder();

    /**
     * The sub-command and cUF are accepted without any check, and activation needs no certificate
     * step here. On a real unit the sub-command selects the kind of certificate the activation
     * uses.
     */
    public static synchronized String ativarSat(int numSessao, int subComando, String codAtivacao, String cnpj, int cUF) {
        registrar(numSessao, "AtivarSAT");
        if (ativado) return responder(numSessao, "04003|SAT já ativado||");
        if (codAtivacao == null || codAtivacao.length() < 8) return responder(numSessao, "04001|Código de ativação inválido||");
        if (cnpj == null || !cnpj.matches("[0-9]{14}")) return responder(numSessao, "04002|CNPJ inválido||");
        ativado = true;
        codigoAtivacao = codAtivacao;
        cnpjContribuinte = cnpj;
        uf = cUF;
        return responder(numSessao, "04000|Ativado corretamente|||" + base64("CSR " + SERIE));
    }

    public static synchronized String associarAssinatura(int numSessao, String codAtivacao, String cnpjSH, String assinatura) {
        String erro = verificar(numSessao, "AssociarAssinatura", "13", codAtivacao);
        if (erro != null) return erro;
        if (assinatura == null || assinatura.length() != 344) return responder(numSessao, "13002|Erro de validação do conteúdo||");
        assinaturaAC = assinatura;
        return responder(numSessao, "13000|Assinatura do AC Registrada||");
    }

    public static synchronized String enviarDadosVenda(int numSessao, String codAtivacao, String dadosVenda) {
        String erro = verificar(numSessao, "EnviarDadosVenda", "06", codAtivacao);
        if (erro != null) return erro;
        if (bloqueado) return responder(numSessao, "06004|SAT bloqueado||");
        if (assinaturaAC.isEmpty()) return responder(numSessao, "06003|SAT não vinculado ao AC||");
        String vProd = campo(dadosVenda, "vProd");
        if (dadosVenda == null || !dadosVenda.contains("<infCFe") || vProd.isEmpty())
            return responder(numSessao, "06010|Erro de validação do layout||");
        String chave = chave(++numeroCFe);
        // The CF-e built here has only the ide, the issuer CNPJ and the total, and carries no
        // digital signature. A real unit sends back the complete CF-e, signed by the unit.
        String xml = "<CFe><infCFe Id=\"CFe" + chave + "\" versao=\"0.08\"><ide><nCFe>" + String.format("%06d", numeroCFe)
                + "</nCFe><dEmi>" + agora("yyyyMMdd") + "</dEmi><CNPJ>" + campo(dadosVenda, "CNPJ") + "</CNPJ><signAC>" + campo(dadosVenda, "signAC")
                + "</signAC><assinaturaQRCODE>" + base64(chave) + "</assinaturaQRCODE></ide><emit><CNPJ>" + cnpjContribuinte + "</CNPJ></emit>"
                + "<total><vCFe>" + vProd + "</vCFe></total></infCFe></CFe>";
        ultimaChave = "CFe" + chave;
        ultimaSessaoFiscal = responder(numSessao, "06000|0000|Emitido com sucesso + conteúdo notas.|||" + base64(xml) + "|"
                + agora("yyyyMMddHHmmss") + "|" + ultimaChave + "|" + vProd + "|" + campo(dadosVenda, "CPF") + "|" + base64(chave));
        return ultimaSessaoFiscal;
    }

    public static synchronized String cancelarUltimaVenda(int numSessao, String codAtivacao, String chave, String dadosCancelamento) {
        String erro = verificar(numSessao, "CancelarUltimaVenda", "07", codAtivacao);
        if (erro != null) return erro;
        if (ultimaChave.isEmpty() || !ultimaChave.equals(chave)) return responder(numSessao, "07007|Cupom não é o último emitido||");
        // No time limit is checked here, so the last sale can be cancelled at any later moment. A
        // real unit cancels the last sale only within a limited time after it was issued.
        String xml = "<CFeCanc><infCFe Id=\"CFe" + chave(++numeroCFe) + "\" chCanc=\"" + chave + "\"><ide><dEmi>" + agora("yyyyMMdd")
                + "</dEmi></ide></infCFe></CFeCanc>";
        String cancelada = ultimaChave;
        ultimaChave = "";
        ultimaSessaoFiscal = responder(numSessao, "07000|0000|Cupom cancelado com sucesso + conteúdo CF-e-SAT cancelado.|||"
                + base64(xml) + "|" + agora("yyyyMMddHHmmss") + "|" + cancelada + "|||");
        return ultimaSessaoFiscal;
    }

    public static synchronized String consultarSat(int numSessao) {
        registrar(numSessao, "ConsultarSAT");
        return responder(numSessao, "08000|SAT em operação||");
    }

    public static synchronized String testeFimAFim(int numSessao, String codAtivacao, String dadosVenda) {
        String erro = verificar(numSessao, "TesteFimAFim", "09", codAtivacao);
        if (erro != null) return erro;
        if (dadosVenda == null || !dadosVenda.contains("<infCFe")) return responder(numSessao, "09002|Erro de validação do layout||");
        return responder(numSessao, "09000|Emitido com sucesso||||" + base64(dadosVenda) + "|" + agora("yyyyMMddHHmmss") + "|" + numeroCFe + "|" + chave(numeroCFe) + "|");
    }

    public static synchronized String consultarStatusOperacional(int numSessao, String codAtivacao) {
        String erro = verificar(numSessao, "ConsultarStatusOperacional", "10", codAtivacao);
        if (erro != null) return erro;
        String agora = agora("yyyyMMddHHmmss");
        // The serial, network, memory, status and version fields are fixed text in this stub. A
        // real unit reports its own configuration and state in these fields.
        return responder(numSessao, "10000|Resposta com Sucesso.|||" + SERIE + "|DHCP|127.0.0.1|00:00:00:00:00:00|255.0.0.0|127.0.0.1|"
                + "127.0.0.1|127.0.0.1|CONECTADO|ALTO|2 GB|0 MB|" + agora + "|01.00.00|0.08|" + ultimaChave + "|" + ultimaChave + "|"
                + ultimaChave + "|" + agora + "|" + agora + "|" + agora("yyyyMMdd") + "|" + agora("yyyyMMdd") + "|" + (bloqueado ? 1 : 0));
    }

    public static synchronized String consultarNumeroSessao(int numSessao, String codAtivacao, int cNumeroDeSessao) {
        String erro = verificar(numSessao, "ConsultarNumeroSessao", "11", codAtivacao);
        if (erro != null) return erro;
        String anterior = sessoes.get(cNumeroDeSessao);
        return anterior != null ? anterior : responder(numSessao, "11003|Sessão não existe||");
    }

    public static synchronized String consultarUltimaSessaoFiscal(int numSessao, String codAtivacao) {
        String erro = verificar(numSessao, "ConsultarUltimaSessaoFiscal", "19", codAtivacao);
        if (erro != null) return erro;
        return ultimaSessaoFiscal.isEmpty() ? responder(numSessao, "19003|Nenhuma sessão fiscal||") : ultimaSessaoFiscal;
    }

    public static synchronized String configurarInterfaceDeRede(int numSessao, String codAtivacao, String dadosConfiguracao) {
        String erro = verificar(numSessao, "ConfigurarInterfaceDeRede", "12", codAtivacao);
        if (erro != null) return erro;
        // Only the presence of a <config> tag is checked. The settings are neither stored nor
        // applied, unlike on a real unit.
        if (dadosConfiguracao == null || !dadosConfiguracao.contains("<config>")) return responder(numSessao, "12003|Erro de validação do conteúdo||");
        return responder(numSessao, "12000|Rede Configurada||");
    }

    public static synchronized String atualizarSoftwareSat(int numSessao, String codAtivacao) {
        String erro = verificar(numSessao, "AtualizarSoftwareSAT", "14", codAtivacao);
        // Nothing is updated here. Once the code and activation checks pass, the success reply is
        // returned at once.
        return erro != null ? erro : responder(numSessao, "14000|Software Atualizado com Sucesso||");
    }

    public static synchronized String extrairLogs(int numSessao, String codAtivacao) {
        String erro = verificar(numSessao, "ExtrairLogs", "15", codAtivacao);
        return erro != null ? erro : responder(numSessao, "15000|Transferência completa|||" + base64(logs.toString()));
    }

    public static synchronized String bloquearSat(int numSessao, String codAtivacao) {
        String erro = verificar(numSessao, "BloquearSAT", "16", codAtivacao);
        if (erro != null) return erro;
        if (bloqueado) return responder(numSessao, "16003|SAT já bloqueado||");
        bloqueado = true;
        return responder(numSessao, "16000|Equipamento SAT bloqueado com sucesso.||");
    }

    public static synchronized String desbloquearSat(int numSessao, String codAtivacao) {
        String erro = verificar(numSessao, "DesbloquearSAT", "17", codAtivacao);
        if (erro != null) return erro;
        if (!bloqueado) return responder(numSessao, "17003|SAT não está bloqueado||");
        bloqueado = false;
        return responder(numSessao, "17000|Equipamento SAT desbloqueado com sucesso.||");
    }

    public static synchronized String trocarCodigoDeAtivacao(int numSessao, String codAtivacao, int opcao, String novoCodigo, String confNovoCodigo) {
        String erro = verificar(numSessao, "TrocarCodigoDeAtivacao", "18", codAtivacao);
        if (erro != null) return erro;
        if (novoCodigo == null || novoCodigo.length() < 8 || !novoCodigo.equals(confNovoCodigo))
            return responder(numSessao, "18002|Código de ativação novo inválido||");
        codigoAtivacao = novoCodigo;
        return responder(numSessao, "18000|Código de ativação alterado com sucesso.||");
    }

    //----------------------------------------------------------------------------------------

    /** Activation and code checks shared by the commands; null when both pass. */
    private static String verificar(int numSessao, String comando, String prefixo, String codAtivacao) {
        registrar(numSessao, comando);
        if (!codigoAtivacao.equals(codAtivacao)) return responder(numSessao, prefixo + "001|Código de ativação inválido||");
        if (!ativado) return responder(numSessao, prefixo + "002|SAT ainda não ativado||");
        return null;
    }

    private static String responder(int numSessao, String corpo) {
        String resposta = numSessao + "|" + corpo;
        sessoes.put(numSessao, resposta);
        return resposta;
    }

    private static void registrar(int numSessao, String comando) {
        String linha = agora("yyyyMMddHHmmss") + " (sessao " + numSessao + ") " + comando;
        logs.append(linha).append('\n');
        File arquivo = new File(System.getProperty("sat.log", new File(System.getProperty("java.io.tmpdir"), "sat/comandos.log").getPath()));
        arquivo.getParentFile().mkdirs();
        try (FileWriter fw = new FileWriter(arquivo, true)) {
            fw.write(linha + "\n");
        } catch (Exception e) {
            // the reply does not depend on the log file
        }
    }

    /** 44-digit access key: cUF, AAMM, CNPJ, model 59, series, number, random code, check digit. */
    private static String chave(int numero) {
        String base = String.format("%02d", uf) + agora("yyMM") + (cnpjContribuinte.isEmpty() ? "00000000000000" : cnpjContribuinte)
                + "59" + SERIE + String.format("%06d", numero) + String.format("%06d", (numero * 7919) % 1000000);
        int soma = 0, peso = 2;
        for (int i = base.length() - 1; i >= 0; i--) {
            soma += (base.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int dv = 11 - soma % 11;
        return base + (dv >= 10 ? 0 : dv);
    }

    private static String campo(String xml, String tag) {
        if (xml == null) return "";
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static String base64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String agora(String formato) {
        return new SimpleDateFormat(formato).format(new Date());
    }
}

/*
 * Part of the back-office HTTP API stand-in (see ApiStandIn): the PDFs it hands out Base64 in
 * ImpressaoDTO, the cash movement statement and the NFC-e DANFE, each written here byte by byte
 * as a one-page PDF with Helvetica text.
 */
package backoffice;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;

import com.ralnoRa.pdv.base.base.model.enums.FormaPagamentoEnum;
import com.ralnoRa.pdv.dto.movimento.MovimentoCadastroDTO;
import com.ralnoRa.pdv.dto.venda.VendaCadastroDTO;
import com.ralnoRa.pdv.model.Empresa;
import com.ralnoRa.pdv.model.enums.Status;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Documentos {

    private static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

    private Documentos() {
    }

    static byte[] extratoMovimento(Empresa empresa, Long id, MovimentoCadastroDTO movimento, Map<Long, VendaCadastroDTO> vendas) {
        List<String> linhas = new ArrayList<>();
        linhas.add(empresa.getRazaoSocialNome());
        linhas.add("CNPJ: " + empresa.getCpfCnpj());
        linhas.add("");
        linhas.add("EXTRATO DO MOVIMENTO " + id);
        linhas.add("Abertura: " + data(movimento.getDataAbertura()));
        linhas.add("Fechamento: " + (movimento.getDataFechamento() == null ? "EM ABERTO" : data(movimento.getDataFechamento())));
        if (movimento.getOperador() != null && movimento.getOperador().getNome() != null)
            linhas.add("Operador: " + movimento.getOperador().getNome());
        linhas.add("");
        linhas.add("VENDAS");
        Map<FormaPagamentoEnum, BigDecimal> porForma = new LinkedHashMap<>();
        for (FormaPagamentoEnum forma : FormaPagamentoEnum.values()) porForma.put(forma, BigDecimal.ZERO);
        BigDecimal total = BigDecimal.ZERO;
        int canceladas = 0;
        for (Map.Entry<Long, VendaCadastroDTO> e : vendas.entrySet()) {
            VendaCadastroDTO v = e.getValue();
            BigDecimal valor = NfceEmissor.dois(ApiStandIn.zeroSeNulo(v.getTotal()));
            boolean cancelada = Boolean.TRUE.equals(v.getCancelada());
            linhas.add(String.format("Venda %d  %s  %s  R$ %s%s", e.getKey(), data(v.getData()),
                    v.getFormaPagamento() == null ? "-" : v.getFormaPagamento().getDescricao(),
                    moeda(valor), cancelada ? "  CANCELADA" : ""));
            if (cancelada) {
                canceladas++;
            } else {
                if (v.getFormaPagamento() != null) porForma.merge(v.getFormaPagamento(), valor, BigDecimal::add);
                total = total.add(valor);
            }
        }
        if (vendas.isEmpty()) linhas.add("Nenhuma venda no movimento");
        linhas.add("");
        linhas.add("TOTAIS POR FORMA DE PAGAMENTO");
        porForma.forEach((forma, valor) -> linhas.add(forma.getDescricao() + ": R$ " + moeda(valor)));
        linhas.add("Vendas: " + (vendas.size() - canceladas) + "   Canceladas: " + canceladas);
        linhas.add("TOTAL: R$ " + moeda(total));
        return pdf(linhas);
    }

    static byte[] danfeNfce(ApiStandIn.NotaEmitida nota) {
        TNFe.InfNFe inf = nota.nfeProc.getNFe().getInfNFe();
        List<String> linhas = new ArrayList<>();
        linhas.add(inf.getEmit().getXNome());
        linhas.add("CNPJ: " + inf.getEmit().getCNPJ() + "  IE: " + inf.getEmit().getIE());
        linhas.add(inf.getEmit().getEnderEmit().getXLgr() + ", " + inf.getEmit().getEnderEmit().getNro() + " - "
                + inf.getEmit().getEnderEmit().getXBairro() + " - " + inf.getEmit().getEnderEmit().getXMun()
                + " - " + inf.getEmit().getEnderEmit().getUF().value());
        linhas.add("");
        linhas.add("DOCUMENTO AUXILIAR DA NOTA FISCAL DE CONSUMIDOR ELETRONICA");
        if (nota.status == Status.CANCELADA) linhas.add("*** NFC-e CANCELADA ***");
        linhas.add("");
        linhas.add("CODIGO  DESCRICAO  QTDE  UN  VL UNIT  VL TOTAL");
        for (TNFe.InfNFe.Det det : inf.getDet()) {
            TNFe.InfNFe.Det.Prod p = det.getProd();
            linhas.add(p.getCProd() + "  " + p.getXProd() + "  " + p.getQCom() + "  " + p.getUCom() + "  "
                    + p.getVUnCom() + "  " + p.getVProd());
        }
        TNFe.InfNFe.Total.ICMSTot t = inf.getTotal().getICMSTot();
        linhas.add("");
        linhas.add("Qtde total de itens: " + inf.getDet().size());
        linhas.add("Valor total R$: " + t.getVProd());
        linhas.add("Desconto R$: " + t.getVDesc() + "   Acrescimo R$: " + t.getVOutro());
        linhas.add("Valor a pagar R$: " + t.getVNF());
        for (TNFe.InfNFe.Pag.DetPag d : inf.getPag().getDetPag()) linhas.add("Pagamento " + d.getTPag() + ": R$ " + d.getVPag());
        linhas.add("Tributos totais incidentes R$: " + t.getVTotTrib());
        linhas.add("");
        linhas.add("NFC-e n. " + inf.getIde().getNNF() + " Serie " + inf.getIde().getSerie() + " " + inf.getIde().getDhEmi());
        // This DANFE prints the consultation URL and the access key as plain text lines and draws
        // no QR code, whereas the NFC-e DANFE layout standard requires the QR code on the printed
        // document.
        linhas.add("Consulte pela chave de acesso em " + nota.nfeProc.getNFe().getInfNFeSupl().getUrlChave());
        linhas.add(inf.getId().substring(3));
        linhas.add(inf.getDest() == null ? "CONSUMIDOR NAO IDENTIFICADO"
                : "CONSUMIDOR " + (inf.getDest().getCNPJ() != null ? inf.getDest().getCNPJ() : inf.getDest().getCPF()));
        linhas.add("Protocolo de autorizacao: " + nota.nfeProc.getProtNFe().getInfProt().getNProt()
                + "  " + nota.nfeProc.getProtNFe().getInfProt().getDhRecbto());
        if (nota.protocoloCancelamento != null) linhas.add("Protocolo de cancelamento: " + nota.protocoloCancelamento);
        return pdf(linhas);
    }

    private static String data(LocalDateTime data) {
        return data == null ? "-" : data.format(DATA);
    }

    private static String moeda(BigDecimal valor) {
        return NfceEmissor.dois(valor).toPlainString().replace('.', ',');
    }

    /** One A4 page (595x842 pt), 9 pt Helvetica (WinAnsi), 11 pt between lines. */
    static byte[] pdf(List<String> linhas) {
        StringBuilder conteudo = new StringBuilder("BT /F1 9 Tf 11 TL 36 806 Td\n");
        for (String linha : linhas) {
            String texto = linha == null ? "" : linha;
            conteudo.append('(').append(texto.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
                    .append(") Tj T*\n");
        }
        conteudo.append("ET\n");
        byte[] stream = conteudo.toString().getBytes(StandardCharsets.ISO_8859_1);
        String[] objetos = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                null
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        escreve(out, "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
        int[] posicoes = new int[objetos.length];
        for (int i = 0; i < objetos.length; i++) {
            posicoes[i] = out.size();
            escreve(out, (i + 1) + " 0 obj\n");
            if (objetos[i] != null) {
                escreve(out, objetos[i] + "\n");
            } else {
                escreve(out, "<< /Length " + stream.length + " >>\nstream\n");
                out.write(stream, 0, stream.length);
                escreve(out, "endstream\n");
            }
            escreve(out, "endobj\n");
        }
        int xref = out.size();
        StringBuilder tabela = new StringBuilder("xref\n0 " + (objetos.length + 1) + "\n0000000000 65535 f \n");
        for (int posicao : posicoes) tabela.append(String.format("%010d 00000 n \n", posicao));
        tabela.append("trailer\n<< /Size ").append(objetos.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        escreve(out, tabela.toString());
        return out.toByteArray();
    }

    private static void escreve(ByteArrayOutputStream out, String texto) {
        byte[] bytes = texto.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}

/*
 * Keeps sales in local storage through VendaRepository, sends them to the server through the
 * Retrofit VendaAPI with the stored credential token, spreads sale-level discount and surcharge
 * over the items, and builds 32-column receipt lines as ImpressaoDTO lists for printing. Printing
 * goes to a local thermal printer, a text share or the integration service, depending on the
 * device. Synchronization runs only after the connection and API status checks pass. Each sale
 * saved online is then deleted locally, reinserted under the server id, and optionally followed by
 * an NFC-e transmission.
 */
package com.ralnoRa.pdv.service;

import android.app.Activity;
import android.content.Context;

import com.altania.e1.Impressora.Termica;
import com.ralnoRa.pdv.base.base.callback.BaseCallback;
import com.ralnoRa.pdv.base.base.callback.BaseCallback.RespostaCallback;
import com.ralnoRa.pdv.base.base.model.ImpressaoDTO;
import com.ralnoRa.pdv.dto.nfe.NfeListagemDTO;
import com.ralnoRa.pdv.dto.venda.VendaCadastroDTO;
import com.ralnoRa.pdv.dto.venda.VendaListagemDTO;
import com.ralnoRa.pdv.enums.DispositivoEnum;
import com.ralnoRa.pdv.model.Credenciais;
import com.ralnoRa.pdv.model.Empresa;
import com.ralnoRa.pdv.model.Produto;
import com.ralnoRa.pdv.model.Venda;
import com.ralnoRa.pdv.model.VendaItem;
import com.ralnoRa.pdv.repository.VendaRepository;
import com.ralnoRa.pdv.retrofit.RetrofitService;
import com.ralnoRa.pdv.retrofit.api.VendaAPI;
import com.ralnoRa.pdv.sdk.api.IntegracaoService;
import com.ralnoRa.pdv.util.SharedPreferencesUtil;
import com.ralnoRa.pdv.util.Util;
import com.ralnoRa.pdv.util.UtilString;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class VendaService {
    /**
     * Each VendaService instance builds its own helper services, so two instances share none of
     * these objects.
     */
    private final VendaRepository vendaRepository = new VendaRepository();
    private final CredencialService credencialService = new CredencialService();
    private final ProdutoService produtoService = new ProdutoService();
    private final EmpresaService empresaService = new EmpresaService();
    private final ImpressaoService impressaoService = new ImpressaoService();
    private final StatusApiService statusApiService = new StatusApiService();
    /**
     * Left null until a synchronized sale needs an NFC-e; sincronizaSalvarVendaOnlineInterno then
     * replaces it with a new NfeService for each such sale.
     */
    private NfeService nfeService;
    /**
     * These codes are passed unchanged into ImpressaoDTO and from there to Termica.ImpressaoTexto
     * or the integration service.
     */
    private final Integer ALINHAMENTO_ESQUERDA = 0;
    private final Integer ALINHAMENTO_CENTRO = 1;
    private final Integer TIPO_FONTE_NEGRITO = 8;
    private final Integer TIPO_TAMANHO_FONTE_NORMAL = 0;

    /**
     * Each method from here to deletarTabelaVenda forwards to VendaRepository with the given
     * context and adds no logic of its own.
     */
    public void abrirCriarTabelaVenda(Activity act) {
        vendaRepository.abrirCriarTabelaVenda(act);
    }

    public Long inserirVenda(Activity act, Venda venda) {
        return vendaRepository.inserirVenda(act, venda);
    }

    public Long retornaIdUltimaVenda(Context act) {
        return vendaRepository.retornaIdUltimaVenda(act);
    }

    public void inserirVendaComId(Context act, Venda venda) {
        vendaRepository.inserirVendaComId(act, venda);
    }

    public Long retornaIdUltimaVendaIdNfce(Activity act, Long idNfce) {
        return vendaRepository.retornaIdUltimaVendaIdNfce(act, idNfce);
    }

    public String retornaIdUltimoCodigoVenda(Activity act, Long id) {
        return vendaRepository.retornaIdUltimoCodigoVenda(act, id);
    }

    public List<Long> retornaIdNfceVendas(Activity act) { return vendaRepository.retornaIdNfceVendas(act); }

    public List<Long> retornaIdNfceVendasOffline(Activity act) { return vendaRepository.retornaIdNfceVendasOffline(act); }

    public Venda retornaUltimaVenda(Activity act) {
        return vendaRepository.retornaUltimaVenda(act);
    }

    public Venda retornaUltimaVendaPorId(Activity act, Long id) {
        return vendaRepository.retornaUltimaVendaPorId(act, id);
    }

    public void deletarTabelaVenda(Activity act) {
        vendaRepository.deletarTabelaVenda(act);
    }

    /**
     * The request is enqueued, so this returns before the server answers. The server result or
     * error message reaches the caller's callback through BaseCallback. The credential token
     * travels with every request.
     */
    public void salvarVenda(RespostaCallback<VendaListagemDTO> callback, Venda venda, Context activity) {
        Credenciais credenciais = getCredenciais(activity);
        VendaAPI vendaAPI = new RetrofitService(activity).getVendaAPI();
        Call<VendaListagemDTO> call = vendaAPI.salvarVenda(converterEntidadeDto(venda), credenciais.getToken());
        call.enqueue(new BaseCallback<>(new RespostaCallback<VendaListagemDTO>() {
            @Override
            public void quandoSucesso(VendaListagemDTO resultado) {
                callback.quandoSucesso(resultado);
            }

            @Override
            public void quandoFalha(String erro) throws ParseException {
                callback.quandoFalha(erro);
            }
        }));
    }

    /**
     * Same flow as salvarVenda, but the server needs the sale id and the terminal id from the
     * stored credentials as well as the converted body.
     */
    public void atualizarVenda(RespostaCallback<VendaListagemDTO> callback, Venda venda, Context activity, Long id) {
        Credenciais credenciais = getCredenciais(activity);
        Long idTerminal = Long.valueOf(credenciais.getIdTerminal());
        VendaAPI vendaAPI = new RetrofitService(activity).getVendaAPI();
        Call<VendaListagemDTO> call = vendaAPI.atualizarVenda(id, idTerminal, converterEntidadeDto(venda), credenciais.getToken());
        call.enqueue(new BaseCallback<>(new RespostaCallback<VendaListagemDTO>() {
            @Override
            public void quandoSucesso(VendaListagemDTO resultado) {
                callback.quandoSucesso(resultado);
            }

            @Override
            public void quandoFalha(String erro) throws ParseException {
                callback.quandoFalha(erro);
            }
        }));
    }

    /**
     * Copies the sale field by field into the server DTO. The date string must match dd/MM/yyyy,
     * or LocalDate.parse throws DateTimeParseException before any request is built.
     */
    public VendaCadastroDTO converterEntidadeDto(Venda venda){
        VendaCadastroDTO dto = new VendaCadastroDTO();
        dto.setCodigo(venda.getCodigo());
        dto.setCodigoReferencia(venda.getCodigoReferencia());
        dto.setOperador(venda.getOperador());
        dto.setMovimento(venda.getMovimento());
        dto.setIdCliente(venda.getIdCliente());
        dto.setItens(venda.getItens());
        dto.setObservacao(venda.getObservacao());
        dto.setCpfCnpj(venda.getCpfCnpj());
        dto.setNome(venda.getNome());
        dto.setTotal(venda.getTotal());
        dto.setDesconto(venda.getDesconto());
        dto.setAdicional(venda.getAdicional());
        dto.setFormaPagamento(venda.getFormaPagamento());
        // The sale keeps only its day (dd/MM/yyyy). A sale sent on that day carries the moment of
        // conversion; one synced on a later day carries its own day, not the day it was sent.
        LocalDate dia = LocalDate.parse(venda.getData(), DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        dto.setData(dia.equals(LocalDate.now()) ? LocalDateTime.now() : dia.atStartOfDay());
        dto.setBandeira(venda.getBandeira());
        dto.setParcelas(venda.getParcelas());
        dto.setCodAutorizacao(venda.getCodAutorizacao());
        dto.setNSU(venda.getNSU());
        dto.setIdEmpresa(venda.getIdEmpresa());
        dto.setCancelada(venda.getCancelada());
        return dto;
    }

    private Credenciais getCredenciais(Context activity) {
        return credencialService.recuperaCredencial(activity);
    }

    /**
     * Links the local sale row to an NFC-e id; sincronizaSalvarVendaOnlineInterno calls it with
     * the server sale id after a successful transmission.
     */
    public void updateVenda(Context act, Long idNfe, Long idVenda) {
        vendaRepository.updateVenda(act, idNfe, idVenda);
    }

    public void updateVendaCancelada(Context act, Long idVenda) {vendaRepository.updateVendaCancelada(act, idVenda);}

    public void updateNfceVendaCancelada(Context act, Long idVenda) { vendaRepository.updateNfceVendaCancelada(act, idVenda); }

    public void updateVendaCanceladaAndNfceVendaCancelada(Context act, Long idVenda) { vendaRepository.updateVendaCanceladaAndNfceVendaCancelada(act, idVenda); }

    public void updateVendaCodigo(Context act, String codigo, Long idVenda) { vendaRepository.updateVendaCodigo(act, codigo, idVenda); }

    public void updateVendaMovimentoId(Context act, Long idMovimento, Long idVenda) { vendaRepository.updateVendaMovimentoId(act, idMovimento, idVenda); }

    public void updateVendaOnline(Context act, Long idVendaOnline, Long idVenda) {
        vendaRepository.updateVendaOnline(act, idVendaOnline, idVenda);
    }

    public void updateNfceOnline(Activity act, Long idVenda) {
        vendaRepository.updateNfceOnline(act, idVenda);
    }

    /**
     * Used during synchronization to drop the row stored under the local id before it is
     * reinserted under the server id.
     */
    public void deletaVenda(Context act, Long idVenda) {
        vendaRepository.deletaVenda(act, idVenda);
    }

    /**
     * The list must not be empty, because a zero divisor makes BigDecimal.divide throw
     * ArithmeticException. Each share is rounded to two places with HALF_UP; 1.00 over 4 items
     * gives an exact 0.25 that needs no later adjustment.
     */
    public void realizaRateio(BigDecimal desconto, BigDecimal acrescimo, List<VendaItem> itens) {
        BigDecimal valorDescontoUnit = desconto.divide(new BigDecimal(itens.size()), 2, RoundingMode.HALF_UP);
        BigDecimal valorAdicionalUnit = acrescimo.divide(new BigDecimal(itens.size()), 2, RoundingMode.HALF_UP);
        distribuiRateio(valorAdicionalUnit, valorDescontoUnit, acrescimo, desconto, itens);
    }

    /**
     * Spreads the shares over the items, then moves any rounding remainder onto the first item, so
     * the item amounts add up to the sale totals. With desconto 10.00 over 3 items the share is
     * 3.33, the items sum to 9.99, and the first item ends at 3.34. With acrescimo 0.05 over 2
     * items the share is 0.03 (0.025 rounded up), the items sum to 0.06, and the first item ends
     * at 0.02. With 0.15 over 10 items the share is 0.02 (0.015 rounded up): eight items carry
     * it, the sum is 0.16, and the first item ends at 0.01.
     */
    private void distribuiRateio(BigDecimal valorRateioAcrescimo, BigDecimal valorRateioDesconto, BigDecimal acrescimo, BigDecimal desconto, List<VendaItem> itens) {
        // Running sums of what has been handed out so far, compared against the totals before each
        // item is given its share.
        BigDecimal auxiliarValorDesconto = BigDecimal.ZERO;
        BigDecimal auxiliarValorAcrescimo = BigDecimal.ZERO;

        for (int i = 0; i < itens.size(); i++) {
            // As with the discount below, an item gets a share only while the running sum is
            // still below the total, so the excess stays below one share.
            if (auxiliarValorAcrescimo.compareTo(acrescimo) < 0) {
                itens.get(i).setAdicional(valorRateioAcrescimo);
                auxiliarValorAcrescimo = auxiliarValorAcrescimo.add(valorRateioAcrescimo);
            } else {
                itens.get(i).setAdicional(BigDecimal.ZERO);
            }

            // Once the running discount reaches desconto, the remaining items get zero. With 0.05
            // over 10 items the share is 0.01, so only the first five items carry it. The excess
            // over desconto therefore stays below one share, and the first item never goes
            // negative.
            if (auxiliarValorDesconto.compareTo(desconto) < 0) {
                itens.get(i).setDesconto(valorRateioDesconto);
                auxiliarValorDesconto = auxiliarValorDesconto.add(valorRateioDesconto);
            } else {
                itens.get(i).setDesconto(BigDecimal.ZERO);
            }
        }
        // The sums are taken from the values actually stored on the items after the loop, so any
        // zeroed items are already counted.
        BigDecimal resultadoAcrescimo = itens.stream().map(item -> item.getAdicional()).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal resultadoDesconto = itens.stream().map(item -> item.getDesconto()).reduce(BigDecimal.ZERO, BigDecimal::add);

        // Ajustando o rateio em caso de diferença para mais no acrescimo
        if (resultadoAcrescimo.subtract(acrescimo).doubleValue() > 0) {
            itens.get(0).setAdicional(valorRateioAcrescimo.subtract(resultadoAcrescimo.subtract(acrescimo)).setScale(2, RoundingMode.HALF_UP));
        } else {
            // Ajustando o rateio em caso de diferença para menos no acrescimo
            if (!resultadoAcrescimo.equals(acrescimo)) {
                // The under case means every item got a share. For 10.00 over 3 items the sum is
                // 9.99, so item 0 becomes 3.33 + 0.01 = 3.34.
                itens.get(0).setAdicional(valorRateioAcrescimo.add(acrescimo.subtract(resultadoAcrescimo)).setScale(2, RoundingMode.HALF_UP));
            }
        }

        // Ajustando o rateio em caso de diferença para mais no desconto
        if (resultadoDesconto.subtract(desconto).doubleValue() > 0) {
            // Item 0 always received the discount share, because the running sum starts at zero
            // and only reaches desconto after the first add.
            itens.get(0).setDesconto(valorRateioDesconto.subtract(resultadoDesconto.subtract(desconto)).setScale(2, RoundingMode.HALF_UP));
        } else {
            // Ajustando o rateio em caso de diferença para menos no desconto
            if (!resultadoDesconto.equals(desconto)) {
                // Same remainder fix as for the surcharge. A desconto of 1.00 over 3 items gives
                // shares of 0.33, a sum of 0.99, and item 0 ends at 0.34.
                itens.get(0).setDesconto(valorRateioDesconto.add(desconto.subtract(resultadoDesconto)).setScale(2, RoundingMode.HALF_UP));
            }
        }
    }

    /**
     * Builds the sale receipt top to bottom: title, company, code and date, optional client block,
     * item table, totals, note and a closing tag. Each line is planned for 32 characters.
     */
    public void montaImprimeVenda(Venda venda, Activity act, BigDecimal valorTroco) {
        List<ImpressaoDTO> itensImpressao = new ArrayList<>();
        Empresa empresa = empresaService.retornaEmpresa(act);
        // Amounts are fixed to two decimals before printing, so 3.456 becomes "3.46" and prints as
        // "3,46". valorTroco must not be null.
        final String desconto = venda.getDesconto().setScale(2, RoundingMode.HALF_UP).toString();
        final String acrescimo = venda.getAdicional().setScale(2, RoundingMode.HALF_UP).toString();
        final String total = venda.getTotal().setScale(2, RoundingMode.HALF_UP).toString();
        final String troco = valorTroco.setScale(2, RoundingMode.HALF_UP).toString();

        // This right alignment is used only for the closing "PDV" line.
        final int ALINHAMENTO_DIREITA = 2;
        final int TIPO_TAMANHO_FONTE_TITULO = 16;
        itensImpressao.add(new ImpressaoDTO("VENDA", ALINHAMENTO_CENTRO, TIPO_TAMANHO_FONTE_TITULO));

        // The company name is cut to the 32-character line width.
        itensImpressao.add(new ImpressaoDTO(
                UtilString.limitaString(
                        32, empresa.getRazaoSocialNome()
                ),
                ALINHAMENTO_ESQUERDA,
                TIPO_TAMANHO_FONTE_NORMAL
        ));

        itensImpressao.add(new ImpressaoDTO(empresa.getCpfCnpj(), ALINHAMENTO_ESQUERDA, TIPO_TAMANHO_FONTE_NORMAL));
        // "CÓDIGO: " (8) plus "DATA: " (6) plus a dd/MM/yyyy date (10) make the 24 fixed
        // characters. An id of 123 leaves 32 - 27 = 5 spaces between code and date.
        itensImpressao.add(new ImpressaoDTO("CÓDIGO: " + venda.getId()
                + UtilString.preencheEspacoVazio(32 - (venda.getId().toString().length() + 24))
                + "DATA: " + venda.getData(), ALINHAMENTO_ESQUERDA, TIPO_TAMANHO_FONTE_NORMAL));

        itensImpressao.add(new ImpressaoDTO(" ", ALINHAMENTO_ESQUERDA, TIPO_TAMANHO_FONTE_NORMAL));

        // A client counts as present when it has a nonzero id or a document other than empty or
        // the literal text "null". An id of 0 means no client, as in the synchronization path.
        if ((venda.getIdCliente() != null && venda.getIdCliente() != 0) ||
                (venda.getCpfCnpj() != null && !venda.getCpfCnpj().isEmpty() && !venda.getCpfCnpj().equals("null"))) {
            itensImpressao.add(new ImpressaoDTO("CLIENTE", ALINHAMENTO_CENTRO, TIPO_TAMANHO_FONTE_NORMAL));
            itensImpressao.add(new ImpressaoDTO( !venda.getNome().isEmpty() ?
                    venda.getNome() :
                    "CLIENTE NÃO INFORMADO", ALINHAMENTO_ESQUERDA, TIPO_TAMANHO_FONTE_NORMAL));
            itensImpressao.add(new ImpressaoDTO(venda.getCpfCnpj(), ALINHAMENTO_ESQUERDA, TIPO_TAMANHO_FONTE_NORMAL));
        }

        itensImpressao.add(new ImpressaoDTO(" ", ALINHAMENTO_ESQUERDA, TIPO_TAMANHO_FONTE_NORMAL));
        // The header widths follow the item rows: 9 + 11 spaces reach the 20-character description
        // column, then "QTD" plus 4 spaces, then the total.
        itensImpressao.add(
                new ImpressaoDTO("DESCRICAO"
                        + UtilString.preencheEspacoVazio(11) + "QTD"
                        + UtilString.preencheEspacoVazio(4) + "TOTAL", ALINHAMENTO_ESQUERDA, TIPO_TAMANHO_FONTE_NORMAL));

        // Each item triggers its own product lookup for the description. The printed value is unit
        // price times quantity, before the item's share of discount or surcharge.
        venda.getItens().forEach(vendaItem -> {
            String valorItem = vendaItem.getPrecoUnitario().multiply(vendaItem.getQuantidade())
                    .setScale(2, RoundingMode.HALF_UP).toString().replace('.',',');
            final Produto produto = produtoService.buscaProduto(act, vendaItem.getIdProduto());
            // Description up to 18 characters, padding to column 20, quantity padded to 4, then
            // the value right-aligned in 8. For "ARROZ", quantity 2 and "12,50", that is 5 + 15 +
            // 1 + 3 + 3 + 5 = 32.
            itensImpressao.add(
                    new ImpressaoDTO(UtilString.limitaString(18, produto.getDescricao())
                            + UtilString.preencheEspacoVazio(18 - (produto.getDescricao().length() > 18 ? 18 : produto.getDescricao().length()) + 2)
                            + vendaItem.getQuantidade().toString()
                            + UtilString.preencheEspacoVazio(4 - vendaItem.getQuantidade().toString().length())
                            + UtilString.preencheEspacoVazio(8 - valorItem.length())
                            + valorItem, ALINHAMENTO_ESQUERDA, TIPO_TAMANHO_FONTE_NORMAL));

        });
        itensImpressao.add(new ImpressaoDTO(" ", ALINHAMENTO_ESQUERDA, TIPO_TAMANHO_FONTE_NORMAL));
        // "FORMA DE PAGAMENTO" is 18 characters; a 8-letter description leaves 32 - 26 = 6 spaces.
        itensImpressao.add(new ImpressaoDTO("FORMA DE PAGAMENTO"
                + UtilString.preencheEspacoVazio(32 - (venda.getFormaPagamento().getDescricao().length() + 18))
                + venda.getFormaPagamento().getDescricao(), ALINHAMENTO_ESQUERDA, TIPO_TAMANHO_FONTE_NORMAL));
        itensImpressao.add(new ImpressaoDTO("QTD. TOTAL DE ITENS "
                + UtilString.preencheEspacoVazio(32 - (String.valueOf(venda.getItens().size()).length() + 20))
                + venda.getItens().size(), ALINHAMENTO_ESQUERDA, TIPO_TAMANHO_FONTE_NORMAL));

        // The padding uses the dotted string length, which equals the comma form, so "10.00"
        // against "DESCONTO" leaves 32 - 13 = 19 spaces.
        itensImpressao.add(new ImpressaoDTO("DESCONTO"
                + UtilString.preencheEspacoVazio(32 - (desconto.length() + 8)) + desconto.replace('.',','),
                ALINHAMENTO_ESQUERDA, TIPO_TAMANHO_FONTE_NORMAL));

        itensImpressao.add(new ImpressaoDTO("ACRESCIMO"
                +  UtilString.preencheEspacoVazio(32 - (acrescimo.length() + 9)) + acrescimo.replace('.',','),
                ALINHAMENTO_ESQUERDA, TIPO_TAMANHO_FONTE_NORMAL));

        itensImpressao.add(new ImpressaoDTO("TROCO"
                + UtilString.preencheEspacoVazio(32 - (troco.length() + 5)) + troco.replace('.',','),
                ALINHAMENTO_ESQUERDA, TIPO_TAMANHO_FONTE_NORMAL));

        itensImpressao.add(new ImpressaoDTO("VALOR TOTAL"
                + UtilString.preencheEspacoVazio(32 - (total.length() + 11)) + total.replace('.',','),
                ALINHAMENTO_ESQUERDA, TIPO_TAMANHO_FONTE_NORMAL));

        // The note is uppercased and not cut to the line width.
        if (!Util.isEmpty(venda.getObservacao()))
            itensImpressao.add(new ImpressaoDTO("OBSERVACOES " + venda.getObservacao().toUpperCase(), ALINHAMENTO_ESQUERDA, TIPO_TAMANHO_FONTE_NORMAL));
        itensImpressao.add(new ImpressaoDTO("PDV", ALINHAMENTO_DIREITA, TIPO_TAMANHO_FONTE_NORMAL));
        imprimeVenda(itensImpressao, act);
    }

    /**
     * Prints on an Altania thermal printer when the device is one, and finishes with a full cut.
     * Otherwise the lines are shared as text on a plain ANDROID device, or sent through the
     * integration service.
     */
    public void imprimeVenda(List<ImpressaoDTO> itensImpressao, Context act) {
        if (Util.isDispositivoAltania()) {
            // The printer connection is opened before the first line is sent; every line is
            // printed with the same font type and its own alignment and size.
            impressaoService.abreConexaoImpressora();
            itensImpressao.forEach(vendaImpressaoDTO ->
                    Termica.ImpressaoTexto(vendaImpressaoDTO.getTexto(),
                            vendaImpressaoDTO.getAlinhamento(),
                            this.TIPO_FONTE_NEGRITO,
                            vendaImpressaoDTO.getTamanho()));

            Termica.CorteTotal(17);
        } else {
            // The device type is read from shared preferences on each print.
            if (DispositivoEnum.fromString(SharedPreferencesUtil.retornaDispositivo(act)) == DispositivoEnum.ANDROID) {
                Util.compartilhaTxt(itensImpressao, act);
            } else {
                // Both callbacks are empty, so the integration result never reaches the caller of
                // imprimeVenda.
                IntegracaoService.imprimirNFCe(new RespostaCallback<Boolean>() {
                    @Override
                    public void quandoSucesso(Boolean resultado) {

                    }

                    @Override
                    public void quandoFalha(String erro) {

                    }
                }, itensImpressao, act);
            }
        }
    }

    /**
     * Without a connection, or when the API status check fails, nothing is sent and the local rows
     * stay as they are for a later call.
     */
    public void sincronizaSalvarVendaOnline(List<Venda> vendas, Context act) {
        if (Util.verificaConexao(act)) {
            statusApiService.verificaStatusApi(new RespostaCallback<Void>() {
                @Override
                public void quandoSucesso(Void resultado) {
                    sincronizaSalvarVendaOnlineInterno(vendas, act);
                }

                @Override
                public void quandoFalha(String erro) {
                }
            }, act);
        }
    }

    private void sincronizaSalvarVendaOnlineInterno(List<Venda> vendas, Context act) {
        for (Venda venda : vendas) {
            // An id of 0 stands for no client and is sent as null.
            if (venda.getIdCliente() != null && venda.getIdCliente() == 0) {
                venda.setIdCliente(null);
            }
            // Every sale is enqueued at once without waiting for the previous one, so the answers
            // may arrive in any order and each is handled on its own.
            this.salvarVenda(new RespostaCallback<VendaListagemDTO>() {
                @Override
                public void quandoSucesso(VendaListagemDTO resultado) {
                    // The order matters here. The local row is deleted under its old local id, and
                    // then the sale is reinserted under the server id, also kept in codigo, marked
                    // as synchronized.
                    // Later lookups by id, including updateVenda below, use the server id.
                    deletaVenda(act, venda.getId());
                    venda.setSincronizado(1);
                    venda.setId(resultado.getId());
                    venda.setCodigo(resultado.getId().toString());
                    inserirVendaComId(act, venda);
                    // Only sales flagged with 1 request an NFC-e, and the transmission uses the
                    // server id the save just returned.
                    if (venda.getNfeTransmitida() == 1) {
                        nfeService = new NfeService();
                        nfeService.transmiteNfce(new RespostaCallback<NfeListagemDTO>() {
                            @Override
                            public void quandoSucesso(NfeListagemDTO resultado) {
                                // This resultado is the NF-e response and shadows the sale
                                // response; venda.getId() already holds the server id here.
                                updateVenda(act, resultado.getId(), venda.getId());
                            }

                            @Override
                            public void quandoFalha(String erro) {
                                Util.showToaster("Erro ao transmitir NFCe: " + erro, act);
                            }
                        }, resultado.getId(), act);
                    }
                }

                @Override
                public void quandoFalha(String erro) {
                    // A failed save leaves the row under its local id, so
                    // retornaVendasNaoSincronizadas can offer it again later.
                    Util.showToaster("Erro ao sincronizar venda: " + erro, act);
                }
            }, venda, act);
        }
    }

    public List<Venda> retornaVendasNaoSincronizadas(Context act) {
        return vendaRepository.retornaVendasNaoSincronizadas(act);
    }

    public List<Venda> retornaVendasPorMovimento(Context act, Long idMovimento) {
        return vendaRepository.retornaVendasPorMovimento(act, idMovimento);
    }

    /**
     * Builds the cancellation slip with the sale code and date, the cancellation date and the
     * operator, in the same 32-column layout as the sale receipt.
     */
    public void comprovanteVendaCancelada(Venda venda, Activity act) {
        List<ImpressaoDTO> itensImpressao = new ArrayList<>();
        final int TIPO_TAMANHO_FONTE_8 = 8;
        itensImpressao.add(new ImpressaoDTO("VENDA CANCELADA", ALINHAMENTO_CENTRO, TIPO_TAMANHO_FONTE_8));
        itensImpressao.add(new ImpressaoDTO(" ", ALINHAMENTO_CENTRO, TIPO_TAMANHO_FONTE_8));
        // Same code and date layout as the sale receipt: 24 fixed characters plus the id length.
        itensImpressao.add(new ImpressaoDTO("CÓDIGO: " + venda.getId()
                + UtilString.preencheEspacoVazio(32 - (venda.getId().toString().length() + 24))
                + "DATA: " + venda.getData(), ALINHAMENTO_ESQUERDA, TIPO_TAMANHO_FONTE_NORMAL));
        itensImpressao.add(new ImpressaoDTO(" ", ALINHAMENTO_CENTRO, TIPO_TAMANHO_FONTE_8));
        // The slip is printed as the sale is cancelled, so today is the cancellation date.
        final String dataCancelamento = Util.formataDataDDMMYYYY(new Date());
        // "DATA CANCELAMENTO: " is 19 characters, so a 10-character date leaves 3 spaces.
        itensImpressao.add(new ImpressaoDTO("DATA CANCELAMENTO: "
                + UtilString.preencheEspacoVazio(32 - (dataCancelamento.length() + 19))
                + dataCancelamento, ALINHAMENTO_ESQUERDA, TIPO_TAMANHO_FONTE_NORMAL));
        itensImpressao.add(new ImpressaoDTO(" ", ALINHAMENTO_CENTRO, TIPO_TAMANHO_FONTE_8));
        // "OPERADOR: " is 10 characters, so a 5-letter name leaves 17 spaces. The length is taken
        // before uppercasing, so the two forms should have the same length.
        itensImpressao.add(new ImpressaoDTO("OPERADOR: "
                + UtilString.preencheEspacoVazio(32 - (venda.getOperador().getNome().length() + 10))
                + venda.getOperador().getNome().toUpperCase(), ALINHAMENTO_ESQUERDA, TIPO_TAMANHO_FONTE_NORMAL));
        itensImpressao.add(new ImpressaoDTO(" ", ALINHAMENTO_CENTRO, TIPO_TAMANHO_FONTE_8));
        imprimeCancelamentoVenda(itensImpressao, act);
    }

    /**
     * Uses the same Altania path as imprimeVenda. Every other device goes through the integration
     * service, with no text-share fallback.
     */
    public void imprimeCancelamentoVenda(List<ImpressaoDTO> itensImpressao, Context context) {
        if (Util.isDispositivoAltania()) {
            impressaoService.abreConexaoImpressora();
            itensImpressao.forEach(vendaImpressaoDTO ->
                    Termica.ImpressaoTexto(vendaImpressaoDTO.getTexto(),
                            vendaImpressaoDTO.getAlinhamento(),
                            this.TIPO_FONTE_NEGRITO,
                            vendaImpressaoDTO.getTamanho()));

            Termica.CorteTotal(17);
        } else {
            // As in imprimeVenda, both callbacks are empty and the print result is not reported.
            IntegracaoService.imprimirNFCe(new RespostaCallback<Boolean>() {
                @Override
                public void quandoSucesso(Boolean resultado) {

                }

                @Override
                public void quandoFalha(String erro) {

                }
            }, itensImpressao, context);
        }

    }
}

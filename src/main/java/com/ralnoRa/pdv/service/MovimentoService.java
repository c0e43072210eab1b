/*
 * Keeps movement records in step between the local repository and the remote MovimentoAPI, and
 * builds the closing receipt. Local operations go to MovimentoRepository with this device's
 * terminal id from TerminalService. Each remote call builds a fresh RetrofitService, sends the
 * stored credential token and relays the result through BaseCallback. The sync pass checks
 * connectivity and API status, creates unknown movements on the server and re-keys the local row
 * and its sales to the server id, then sends closes for movements the server already holds.
 * Closing a movement updates it locally first, then shares the server PDF, shares a text receipt
 * or prints the receipt, depending on the device setting, connectivity and API status.
 */
package com.ralnoRa.pdv.service;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import com.altania.e1.Impressora.Termica;
import com.ralnoRa.pdv.base.base.callback.BaseCallback;
import com.ralnoRa.pdv.base.base.model.enums.FormaPagamentoEnum;
import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.dto.movimento.MovimentoCadastroDTO;
import com.ralnoRa.pdv.dto.movimento.MovimentoListagemDTO;
import com.ralnoRa.pdv.dto.nfe.ImpressaoDTO;
import com.ralnoRa.pdv.enums.DispositivoEnum;
import com.ralnoRa.pdv.model.Credenciais;
import com.ralnoRa.pdv.model.Movimento;
import com.ralnoRa.pdv.model.Terminal;
import com.ralnoRa.pdv.model.Venda;
import com.ralnoRa.pdv.repository.MovimentoRepository;
import com.ralnoRa.pdv.retrofit.RetrofitService;
import com.ralnoRa.pdv.retrofit.api.MovimentoAPI;
import com.ralnoRa.pdv.util.SharedPreferencesUtil;
import com.ralnoRa.pdv.util.Util;
import com.ralnoRa.pdv.util.UtilString;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Holds no state of its own beyond its collaborators, which are created along with each service
 * instance.
 */
public class MovimentoService {

    private final TerminalService terminalService = new TerminalService();

    private final CredencialService credencialService = new CredencialService();

    private final VendaService vendaService = new VendaService();

    private final ImpressaoService impressaoService = new ImpressaoService();

    private final MovimentoRepository movimentoRepository = new MovimentoRepository();

    private final StatusApiService statusApiService = new StatusApiService();

    public void abrirCriarTabelaMovimento(Activity act) {
        this.movimentoRepository.abrirCriarTabelaMovimento(act);
    }

    /**
     * The terminal set on the DTO here is not what the entity ends up with; converterDtoEntidade
     * sets the entity's terminal from TerminalService again, so both carry the same id. The DTO's
     * opening date must be non-null for the conversion.
     */
    public void inserirMovimento(Activity act, MovimentoCadastroDTO dto) {
        dto.setTerminal(new Terminal(this.terminalService.retornaIdTerminal(act)));
        Movimento movimento = this.converterDtoEntidade(act, dto);
        this.movimentoRepository.inserirMovimento(act, movimento);
    }

    /**
     * Keeps the id the movement already carries and replaces its terminal with this device's. The
     * sync pass uses this to store a movement again under its server id.
     */
    public void inserirMovimentoComId(Context act, Movimento movimento) {
        movimento.setTerminal(new Terminal(this.terminalService.retornaIdTerminal(act)));
        this.movimentoRepository.inserirMovimentoComId(act, movimento);
    }

    /**
     * The local close runs first, so the receipt built below reads the closed row with its closing
     * date. The sincronizado value goes to the repository unchanged.
     */
    public void fecharMovimento(final Context act, final Long id, int sincronizado) {
        try {
            this.movimentoRepository.fecharMovimento(act, id, sincronizado);

            // Comparing from the constant's side means that a null from fromString takes the else
            // branch and prints the receipt.
            if (DispositivoEnum.ANDROID.equals(DispositivoEnum.fromString(SharedPreferencesUtil.retornaDispositivo(act)))) {
                if (Util.verificaConexao(act)) {
                    // The status check is asynchronous, so these callbacks can run after this
                    // method and its finally block have returned.
                    statusApiService.verificaStatusApi(new BaseCallback.RespostaCallback<Void>() {
                        @Override
                        public void quandoSucesso(Void resultado) {recuperaBase64Pdf(act, id);}
                        @Override
                        public void quandoFalha(String erro) throws ParseException {
                            if (DispositivoEnum.fromString(SharedPreferencesUtil.retornaDispositivo(act)) == DispositivoEnum.ANDROID) {
                                montaComprovanteFechamento(act, id, false);
                            }
                        }
                    }, act);
                } else {
                    this.montaComprovanteFechamento(act, id, false);
                }
            } else {
                montaComprovanteFechamento(act, id, true);
            }
        } catch (Exception ex) {
            // Any exception thrown synchronously, from the repository or while building the
            // receipt, is only logged and shown as a toast. The database is closed in the finally
            // block whatever the outcome.
            ex.printStackTrace();
            Util.showToaster("Erro ao fechar movimento!", act);
        } finally {
            ConfigDb.fecharDB();
        }
    }

    /**
     * The response carries the PDF as Base64 text plus a file name, and the text is decoded to raw
     * bytes before it is handed over for sharing. A failure message is shown as a toast.
     */
    public void recuperaBase64Pdf(Context activity, Long idMovimento) {
        Credenciais credenciais = credencialService.recuperaCredencial(activity);
        RetrofitService retrofitService = new RetrofitService(activity);
        MovimentoAPI movimentoAPI = retrofitService.getMovimentoAPI();
        Call<ImpressaoDTO> call = movimentoAPI.pdfMovimento(idMovimento, credenciais.getToken());
        call.enqueue(new BaseCallback<>(new BaseCallback.RespostaCallback<ImpressaoDTO>() {
            @Override
            public void quandoSucesso(ImpressaoDTO resultado) {
                Util.compartilhaPdf(Base64.decode(resultado.getBase64(), Base64.DEFAULT), resultado.getNome(), activity);
            }

            @Override
            public void quandoFalha(String erro) {
                Util.showToaster(erro, activity);
            }
        }));
    }

    /**
     * Marks the local row as synchronized and records the server id for it.
     */
    public void movimentoSincronizado(Context act, Long id, Long idOnline) {
        this.movimentoRepository.movimentoSincronizado(act, id, idOnline);
    }

    public List<Movimento> retornaMovimentosNaoSincronizados(Context act) {
        return this.movimentoRepository.retornaMovimentosNaoSincronizados(act);
    }

    public Long retornaIdUltimoMovimento(Activity act) {
        return this.movimentoRepository.retornaIdUltimoMovimento(act);
    }

    public Movimento retornaUltimoMovimento(Activity act) {
        return this.movimentoRepository.retornaUltimoMovimento(act);
    }

    /**
     * Stamps the local terminal id onto the DTO before sending, then passes the server's listing
     * DTO or error text to the caller's callback unchanged.
     */
    public void salvarMovimento(final BaseCallback.RespostaCallback<MovimentoListagemDTO> callback, MovimentoCadastroDTO dto, final Context activity) {
        Credenciais credenciais = this.getCredenciais(activity);

        dto.setTerminal(new Terminal(this.terminalService.retornaIdTerminal(activity)));

        RetrofitService retrofitService = new RetrofitService(activity);
        MovimentoAPI movimentoAPI = retrofitService.getMovimentoAPI();
        Call<MovimentoListagemDTO> call = movimentoAPI.salvarMovimento(dto, credenciais.getToken());

        call.enqueue(new BaseCallback<>(new BaseCallback.RespostaCallback<MovimentoListagemDTO>() {
            @Override
            public void quandoSucesso(MovimentoListagemDTO resultado) {
                callback.quandoSucesso(resultado);
            }

            @Override
            public void quandoFalha(String erro) throws ParseException {
                callback.quandoFalha(erro);
            }
        }));
    }

    /**
     * Does nothing when the device is offline, and nothing when the API status check fails,
     * because that failure callback is empty.
     */
    public void sincronizaSalvarMovimentosOnline(final Context act, final List<Movimento> movimentos) {
        if (Util.verificaConexao(act)) {
            statusApiService.verificaStatusApi(new BaseCallback.RespostaCallback<Void>() {
                @Override
                public void quandoSucesso(Void resultado) {
                    sincronizaSalvarMovimentosOnlineInterno(act, movimentos);
                }

                @Override
                public void quandoFalha(String erro) {}
            }, act);
        }
    }

    /**
     * Each movement is sent on its own asynchronous call, so a failure on one does not stop the
     * others in the list.
     */
    private void sincronizaSalvarMovimentosOnlineInterno(final Context act, final List<Movimento> movimentos) {
        for (Movimento movimento : movimentos) {
            System.out.println("[LOG_APP] - SINCRONIZANDO MOVIMENTO ID " + movimento.getId());

            // An empty codigo means the server has no record of this movement yet, so it is
            // created there first.
            if (Util.isEmpty(movimento.getCodigo())) {
                salvarMovimento(new BaseCallback.RespostaCallback<MovimentoListagemDTO>() {
                    @Override
                    public void quandoSucesso(MovimentoListagemDTO resultado) {
                        // Example: local id 5 comes back as server id 120. The sales of movement 5
                        // are moved to 120, row 5 is deleted, and the movement is inserted again
                        // as id 120 with codigo "120".
                        System.out.println("[LOG_APP] - MOVIMENTO SINCRONIZADO. ANTIGO ID " + movimento.getId() + " NOVO ID: " + resultado.getId());

                        // The sales are looked up by the old local id before the row is deleted.
                        List<Venda> vendas = vendaService.retornaVendasPorMovimento(act, movimento.getId());

                        vendas.forEach(venda -> vendaService.updateVendaMovimentoId(act, resultado.getId(), venda.getId()));

                        deletarMovimento(act, movimento.getId());

                        // The id is replaced only after the delete, so deletarMovimento removes
                        // the old local row and not the new one.
                        movimento.setId(resultado.getId());
                        movimento.setSincronizado(Util.isEmpty(movimento.getDataFechamento()) ? 1 : 0);
                        movimento.setCodigo(resultado.getId().toString());

                        // Saved with codigo set to the server id. An open movement is marked
                        // synchronized, so later sync passes skip it; a closed one stays pending
                        // until a later pass sends its close.
                        inserirMovimentoComId(act, movimento);
                    }

                    @Override
                    public void quandoFalha(String erro) {
                        // The local row is left as it was, still without a codigo.
                        Util.showToaster("Erro ao salvar movimento online: " + erro, act);
                    }
                }, converterEntidadeDto(movimento), act);
            }

            // Only a movement the server already knows, by its server id in codigo, is closed
            // there; it is marked synchronized once the server confirms the close.
            if (!Util.isEmpty(movimento.getCodigo()) && !Util.isEmpty(movimento.getDataFechamento())) {
                // The codigo must hold only digits, because Long.valueOf throws on anything else.
                // It serves both as the path id of the close and as the server id stored on
                // success.
                fecharMovimentoApi(new BaseCallback.RespostaCallback<MovimentoListagemDTO>() {
                    @Override
                    public void quandoSucesso(MovimentoListagemDTO resultado) {
                        movimentoSincronizado(act, movimento.getId(), Long.valueOf(movimento.getCodigo()));
                    }

                    @Override
                    public void quandoFalha(String erro) {}
                }, converterEntidadeDto(movimento), Long.valueOf(movimento.getCodigo()), act);
            }

        }
    }

    public void deletarMovimento(Context act, Long id) {
        this.movimentoRepository.deletarMovimento(act, id);
    }

    /**
     * Fetches a single movement from the server by id and relays it. Unlike the other remote
     * calls, it takes an AppCompatActivity.
     */
    public void buscarMovimento(final BaseCallback.RespostaCallback<MovimentoCadastroDTO> callback, Long id, final AppCompatActivity activity) {
        Credenciais credenciais = this.getCredenciais(activity);

        RetrofitService retrofitService = new RetrofitService(activity);
        MovimentoAPI movimentoAPI = retrofitService.getMovimentoAPI();
        Call<MovimentoCadastroDTO> call = movimentoAPI.buscaMovimento(id, credenciais.getToken());

        call.enqueue(new BaseCallback<>(new BaseCallback.RespostaCallback<MovimentoCadastroDTO>() {
            @Override
            public void quandoSucesso(MovimentoCadastroDTO resultado) {
                callback.quandoSucesso(resultado);
            }

            @Override
            public void quandoFalha(String erro) throws ParseException {
                callback.quandoFalha(erro);
            }
        }));

    }

    /**
     * Before sending, the DTO's terminal is replaced with this device's terminal and its opening
     * date with the current time. The closing date is sent as the DTO carried it.
     */
    public void fecharMovimentoApi(final BaseCallback.RespostaCallback<MovimentoListagemDTO> callback, MovimentoCadastroDTO dto, Long id, final Context activity) {
        Credenciais credenciais = this.getCredenciais(activity);

        RetrofitService retrofitService = new RetrofitService(activity);
        MovimentoAPI movimentoAPI = retrofitService.getMovimentoAPI();

        dto.setTerminal(new Terminal(this.terminalService.retornaIdTerminal(activity)));
        dto.setDataAbertura(LocalDateTime.now());

        Call<MovimentoListagemDTO> call = movimentoAPI.fecharMovimento(id, dto, credenciais.getToken());

        call.enqueue(new BaseCallback<>(new BaseCallback.RespostaCallback<MovimentoListagemDTO>() {
            @Override
            public void quandoSucesso(MovimentoListagemDTO resultado) {
                callback.quandoSucesso(resultado);
            }

            @Override
            public void quandoFalha(String erro) throws ParseException {
                callback.quandoFalha(erro);
            }
        }));
    }

    private Credenciais getCredenciais(Context activity) {
        return this.credencialService.recuperaCredencial(activity);
    }

    /**
     * Copies codigo, the opening date as its toString text, the operator and the current terminal.
     * The id and closing date are left unset. A null opening date throws a NullPointerException.
     */
    public Movimento converterDtoEntidade(Activity act, MovimentoCadastroDTO dto) {
        Movimento movimento = new Movimento();
        movimento.setCodigo(dto.getCodigo());
        movimento.setDataAbertura(dto.getDataAbertura().toString());
        movimento.setTerminal(new Terminal(this.terminalService.retornaIdTerminal(act)));
        movimento.setOperador(dto.getOperador());

        return movimento;
    }

    /**
     * Copies the two dates, the operator and the terminal id. A blank date is left unset, and the
     * movement's terminal must be non-null.
     */
    public MovimentoCadastroDTO converterEntidadeDto(Movimento movimento) {
        MovimentoCadastroDTO dto = new MovimentoCadastroDTO();

        if (!Util.isEmpty(movimento.getDataAbertura())) {
            dto.setDataAbertura(Util.converteStringDateTime(movimento.getDataAbertura()));
        }

        if (!Util.isEmpty(movimento.getDataFechamento())) {
            dto.setDataFechamento(Util.converteStringDateTime(movimento.getDataFechamento()));
        }

        dto.setOperador(movimento.getOperador());
        dto.setTerminal(new Terminal(movimento.getTerminal().getId()));
        return dto;
    }

    public Movimento retornaMovimento(Context act, Long idMovimento) {
        return this.movimentoRepository.retornaMovimento(act, idMovimento);
    }

    /**
     * Reads the movement and its sales from local storage only. The Boolean argument chooses
     * between printing the lines and handing them to Util.compartilhaTxt.
     */
    public void montaComprovanteFechamento(Context act, Long idMovimento, Boolean altania) throws ParseException {
        List<com.ralnoRa.pdv.base.base.model.ImpressaoDTO> itensImpressao = new ArrayList<>();
        List<Venda> vendas = vendaService.retornaVendasPorMovimento(act, idMovimento);
        Movimento movimento = retornaMovimento(act, idMovimento);

        // Each sum keeps one payment type and starts from zero, so a type with no sales prints
        // 0,00. Example: cash sales of 10.00 and 5.50 plus a PIX sale of 20.00 give DINHEIRO 15.50
        // and PIX 20.00. A sale of any other payment type shows up only in the total.
        BigDecimal dinheiro = vendas.stream().filter(venda -> venda.getFormaPagamento().equals(FormaPagamentoEnum.DINHEIRO)).map(Venda::getTotal).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal cartaoCredito = vendas.stream().filter(venda -> venda.getFormaPagamento().equals(FormaPagamentoEnum.CARTAO_CREDITO)).map(Venda::getTotal).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal cartaoDebito = vendas.stream().filter(venda -> venda.getFormaPagamento().equals(FormaPagamentoEnum.CARTAO_DEBITO)).map(Venda::getTotal).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal pix = vendas.stream().filter(venda -> venda.getFormaPagamento().equals(FormaPagamentoEnum.PIX)).map(Venda::getTotal).reduce(BigDecimal.ZERO, BigDecimal::add);

        // The total covers every sale, whatever its payment type.
        BigDecimal total = vendas.stream().map(Venda::getTotal).reduce(BigDecimal.ZERO, BigDecimal::add);

        // These named codes go with every line; only the title uses the centre alignment.
        Integer ALINHAMENTO_CENTRO = 1;
        Integer TIPO_FONTE_NEGRITO = 8;
        Integer TIPO_TAMANHO_FONTE_NORMAL = 0;

        itensImpressao.add(new com.ralnoRa.pdv.base.base.model.ImpressaoDTO("EXTRATO MOVIMENTO", ALINHAMENTO_CENTRO, TIPO_FONTE_NEGRITO, TIPO_TAMANHO_FONTE_NORMAL));

        // Cada linha ocupa 32 colunas: rótulo à esquerda, valor alinhado à direita
        Integer ALINHAMENTO_ESQUERDA = 0;
        // The date is formatted twice, once to measure it and once to print it. The closing line
        // below needs the movement to have a closing date.
        itensImpressao.add(new com.ralnoRa.pdv.base.base.model.ImpressaoDTO("ABERTO: " + UtilString.preencheEspacoVazio(32 - ("ABERTO: ".length() + UtilString.converteDateTimeComprovante(movimento.getDataAbertura()).length())) + UtilString.converteDateTimeComprovante(movimento.getDataAbertura()), ALINHAMENTO_ESQUERDA, TIPO_FONTE_NEGRITO, TIPO_TAMANHO_FONTE_NORMAL));
        itensImpressao.add(new com.ralnoRa.pdv.base.base.model.ImpressaoDTO("FECHADO: " + UtilString.preencheEspacoVazio(32 - ("FECHADO: ".length() + UtilString.converteDateTimeComprovante(movimento.getDataFechamento()).length())) + UtilString.converteDateTimeComprovante(movimento.getDataFechamento()), ALINHAMENTO_ESQUERDA, TIPO_FONTE_NEGRITO, TIPO_TAMANHO_FONTE_NORMAL));
        itensImpressao.add(new com.ralnoRa.pdv.base.base.model.ImpressaoDTO(" ", ALINHAMENTO_ESQUERDA, TIPO_FONTE_NEGRITO, TIPO_TAMANHO_FONTE_NORMAL));

        // The padding is measured on the dot-formatted value, and replacing the dot with a comma
        // keeps the same length, so the width does not change. Example: 15.50 rounds to "15.50",
        // five characters; "DINHEIRO: " is ten, so 32 − 15 = 17 is the count passed for padding
        // before "15,50".
        itensImpressao.add(new com.ralnoRa.pdv.base.base.model.ImpressaoDTO("DINHEIRO: " + UtilString.preencheEspacoVazio(32 - ("DINHEIRO: ".length() + dinheiro.setScale(2, RoundingMode.HALF_UP).toString().length())) + dinheiro.setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','), ALINHAMENTO_ESQUERDA, TIPO_FONTE_NEGRITO, TIPO_TAMANHO_FONTE_NORMAL));
        itensImpressao.add(new com.ralnoRa.pdv.base.base.model.ImpressaoDTO("CARTÃO DE CRÉDITO: " + UtilString.preencheEspacoVazio(32 - ("CARTÃO DE CRÉDITO: ".length() + cartaoCredito.setScale(2, RoundingMode.HALF_UP).toString().length())) + cartaoCredito.setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','), ALINHAMENTO_ESQUERDA, TIPO_FONTE_NEGRITO, TIPO_TAMANHO_FONTE_NORMAL));
        itensImpressao.add(new com.ralnoRa.pdv.base.base.model.ImpressaoDTO("CARTÃO DE DÉBITO: " + UtilString.preencheEspacoVazio(32 - ("CARTÃO DE DÉBITO: ".length() + cartaoDebito.setScale(2, RoundingMode.HALF_UP).toString().length())) + cartaoDebito.setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','), ALINHAMENTO_ESQUERDA, TIPO_FONTE_NEGRITO, TIPO_TAMANHO_FONTE_NORMAL));
        itensImpressao.add(new com.ralnoRa.pdv.base.base.model.ImpressaoDTO("PIX: " + UtilString.preencheEspacoVazio(32 - ("PIX: ".length() + pix.setScale(2, RoundingMode.HALF_UP).toString().length())) + pix.setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','), ALINHAMENTO_ESQUERDA, TIPO_FONTE_NEGRITO, TIPO_TAMANHO_FONTE_NORMAL));
        itensImpressao.add(new com.ralnoRa.pdv.base.base.model.ImpressaoDTO(" ", ALINHAMENTO_ESQUERDA, TIPO_FONTE_NEGRITO, TIPO_TAMANHO_FONTE_NORMAL));

        // The total is rounded only at display time, after all the unrounded values have been
        // summed.
        itensImpressao.add(new com.ralnoRa.pdv.base.base.model.ImpressaoDTO("TOTAL: " + UtilString.preencheEspacoVazio(32 - ("TOTAL: ".length() + total.setScale(2, RoundingMode.HALF_UP).toString().length())) + total.setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','), ALINHAMENTO_ESQUERDA, TIPO_FONTE_NEGRITO, TIPO_TAMANHO_FONTE_NORMAL));

        // When true, the lines go straight to the printer; when false, they are shared through
        // Util.compartilhaTxt.
        if (altania) {
            imprimeComprovante(itensImpressao);
        } else {
            Util.compartilhaTxt(itensImpressao, act);
        }
    }

    public void imprimeComprovante(List<com.ralnoRa.pdv.base.base.model.ImpressaoDTO> itensImpressao) {
        // The printer connection is opened before any text is sent.
        this.impressaoService.abreConexaoImpressora();

        // Each line is sent in list order with its own text, alignment, font type and size.
        itensImpressao.forEach(movimentoImpressaoDTO -> Termica.ImpressaoTexto(movimentoImpressaoDTO.getTexto(), movimentoImpressaoDTO.getAlinhamento(), movimentoImpressaoDTO.getTipoFonte(), movimentoImpressaoDTO.getTamanho()));

        // Called once, after every line has been sent.
        Termica.CorteTotal(17);
    }

}

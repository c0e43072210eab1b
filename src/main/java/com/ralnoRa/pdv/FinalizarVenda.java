/*
 * Drives the final checkout screen of a sale. It takes the sale from the launching intent and lets
 * the operator pick the payment method and operator. Discount, addition and amount paid are typed
 * on an on-screen keypad. Keypad buttons go through defineCampoAcao to whichever of the three
 * fields its focus listener last flagged, and every edit recomputes the total on venda and the
 * change. finalizaVenda stores the sale locally, then goes online when a connection exists and the
 * API status check succeeds (card payment through the POS TEF integration when that device is set,
 * then salvarVendaApi), and offline otherwise. After that, the stored Configuracao values decide
 * whether the receipt and NFC-e are printed, transmitted or asked about, and abrirVenda ends the
 * flow.
 */
package com.ralnoRa.pdv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TNfeProc;

import com.ralnoRa.pdv.base.base.callback.BaseCallback;
import com.ralnoRa.pdv.base.base.model.TransacaoPosTef;
import com.ralnoRa.pdv.base.base.model.enums.FormaPagamentoEnum;
import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.dto.nfe.NfeListagemDTO;
import com.ralnoRa.pdv.dto.venda.VendaListagemDTO;
import com.ralnoRa.pdv.enums.DispositivoEnum;
import com.ralnoRa.pdv.sdk.api.IntegracaoService;
import com.ralnoRa.pdv.service.ConfiguracaoService;
import com.ralnoRa.pdv.service.NfeService;
import com.ralnoRa.pdv.service.OperadorService;
import com.ralnoRa.pdv.service.StatusApiService;
import com.ralnoRa.pdv.service.VendaService;
import com.ralnoRa.pdv.util.AlertProgress;
import com.ralnoRa.pdv.util.ImpressaoNfce;
import com.ralnoRa.pdv.util.SharedPreferencesUtil;
import com.ralnoRa.pdv.util.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * venda is changed in place throughout: discount, addition, total, payment method, operator, date,
 * id, code and card data are all set on it before it is stored or sent.
 */
public class FinalizarVenda extends AppCompatActivity {
    private Button btnDinheiro, btnCredito, btnDebito, btnPix;
    private TextView tvDesconto, tvAcrescimo, tvTotal, tvTroco;
    private final OperadorService operadorService = new OperadorService();
    private EditText etValorPago, etDesconto, etAcrescimo;
    private Spinner spinner;
    /**
     * Total the sale had when the screen opened and never reassigned afterwards, so the total is
     * always rebuilt as this base minus discount plus addition, never from the current venda
     * total.
     */
    private BigDecimal totalVenda;
    private String operadorNome;
    private final List<String> operadores = new ArrayList<>();
    private com.ralnoRa.pdv.model.Venda venda;
    private final AlertProgress alertProgress = new AlertProgress(this);
    /**
     * valorTroco is paid minus total and can go negative while typing; valorPagoAnterior is the
     * paid amount captured when the paid field loses focus and is the base used when discount or
     * addition change the change shown.
     */
    private BigDecimal valorTroco = BigDecimal.ZERO, valorPago = BigDecimal.ZERO, valorPagoAnterior;
    /**
     * After any focus change handled below at most one of these is true; defineCampoAcao checks
     * them in the order addition, discount, paid.
     */
    private Boolean etPagoSelecionado = false, etDescontoSelecionado = false, etAcrescimoSelecionado = false;
    private com.ralnoRa.pdv.model.Configuracao configuracao;
    private final ConfiguracaoService configuracaoService = new ConfiguracaoService();
    private final NfeService nfeService = new NfeService();
    private final StatusApiService statusApiService = new StatusApiService();
    /**
     * False until the first key or quick-value press on the paid field; while false, that press
     * replaces the prefilled total instead of appending to it.
     */
    private Boolean flagValorPago = false;
    private final VendaService vendaService = new VendaService();
    /**
     * Carries back only the observation edited in DialogObservacaoVenda; see onResume for when it
     * listens.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the observation comes back; the discount, addition and total on venda stay.
            venda.setObservacao(((com.ralnoRa.pdv.model.Venda) intent.getSerializableExtra("venda")).getObservacao());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must contain every view id looked up below, since the same findViewById
        // calls run for either one.
        if (Util.isDispositivoAltania()) {
            setContentView(R.layout.activity_finalizar_venda_altania);
        } else {
            setContentView(R.layout.activity_finalizar_venda);
        }

        // requireNonNull makes a theme without an action bar fail here at once.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // Order matters: the sale must be loaded before iniciaVariaveis reads its totals, and the
        // buttons must be bound there before definePagamentoPadrao colours them.
        carregaObjetoVenda();
        iniciaVariaveis();
        definePagamentoPadrao();

        // The screen opens with cash selected and the paid field focused, so the first keypad
        // presses go to the amount paid.
        etValorPago.requestFocus();
        etPagoSelecionado = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("com.ralnoRa.pdv.DialogObservacaoVenda");
        // The receiver is registered only while the activity is resumed and paired with the
        // unregister in onPause. Observation dialog broadcasts therefore update the sale only
        // while this screen is in front.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    /**
     * Only a successful transaction saves the sale. The card data is copied onto the sale before
     * salvarVendaApi so it is sent along with it. A refusal, or a result with no transaction (null),
     * closes the loading dialog and removes the sale's local row, so another try goes through as a
     * new sale and nothing unpaid is synced.
     */
    private void processaRetornoPagamento(TransacaoPosTef transacaoPosTef) {
        if (transacaoPosTef != null && transacaoPosTef.isSucesso()) {
            alertProgress.startLoadingDialog();
            this.venda.setBandeira(transacaoPosTef.getBandeira());
            this.venda.setCodAutorizacao(transacaoPosTef.getCodAutorizacao());
            this.venda.setNSU(transacaoPosTef.getNSU());
            this.venda.setParcelas(transacaoPosTef.getParcelas());
            salvarVendaApi();
        } else {
            Util.showToaster(transacaoPosTef != null ? transacaoPosTef.getMsg() : "Pagamento não realizado!", this);
            alertProgress.dismissDialog();
            vendaService.deletaVenda(this, venda.getId());
        }
    }

    private void carregaObjetoVenda() {
        // Reads the sale from the launching intent, once in onCreate; totalVenda is the base total
        // that discount and addition are applied to.
        venda = (com.ralnoRa.pdv.model.Venda) getIntent().getSerializableExtra("venda");
        totalVenda = venda.getTotal();
    }

    /**
     * Binds the views and fills them from venda; the paid amount starts at the total, so a sale
     * finished without typing gives zero change.
     */
    private void iniciaVariaveis() {
        ocultaTecladoVirtual();
        valorPago = venda.getTotal();

        configuraEtDesconto();
        configuraEtAcrescimo();
        configuraEtPago();

        btnDinheiro = findViewById(R.id.finalizar_venda_btn_dinheiro);
        btnCredito = findViewById(R.id.finalizar_venda_btn_credito);
        btnDebito = findViewById(R.id.finalizar_venda_btn_debito);
        btnPix = findViewById(R.id.finalizar_venda_btn_pix);

        TextView tvSubtotal = findViewById(R.id.finalizar_venda_tv_subtotal);
        tvDesconto = findViewById(R.id.finalizar_venda_tv_desconto);
        tvAcrescimo = findViewById(R.id.finalizar_venda_tv_acrescimo);
        tvTotal = findViewById(R.id.finalizar_venda_tv_total);
        tvTroco = findViewById(R.id.finalizar_venda_tv_troco);

        spinner = findViewById(R.id.finalizar_venda_operador);
        // Amounts are shown as R$ with two decimals, rounded half up, and a comma separator; for
        // example 12.345 becomes 'R$ 12,35'.
        tvSubtotal.setText("R$ " + venda.getTotal().setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));
        tvDesconto.setText("R$ " + venda.getDesconto().setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));
        tvAcrescimo.setText("R$ " + venda.getAdicional().setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));
        tvTotal.setText("R$ " + venda.getTotal().setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));

        carregaConfiguracao();

        // The spinner's initial selection reads venda's operator, so this runs after the sale is
        // loaded.
        buscaOperadores();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Any menu item, including the action bar's up arrow, behaves like the back button.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void carregaConfiguracao() {
        configuracao = configuracaoService.recuperaConfiguracao(this);
    }

    private void configuraEtPago() {
        etValorPago = findViewById(R.id.finalizar_venda_et_pago);
        if (Util.temaDark(this))
            etValorPago.setTextColor(Color.WHITE);
        // Tapping the paid field keeps the system keyboard hidden; input comes only from the
        // on-screen keypad.
        etValorPago.setOnClickListener(v -> {
            etDesconto.setInputType(InputType.TYPE_NULL);
            hideSoftKeyboard(this);
            etDesconto.setSelectAllOnFocus(true);
        });
        // Prefilled with the total so cash sales default to exact payment; flagValorPago makes the
        // first press overwrite it.
        etValorPago.setText(venda.getTotal().setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));
        etValorPago.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int inicio, int quantidade, int depois) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int inicio, int antes, int quantidade) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Gaining focus clears the other two flags; the paid flag is set only when the payment is
        // cash.
        etValorPago.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                etValorPago.setInputType(InputType.TYPE_NULL);
                if (this.venda.getFormaPagamento() == FormaPagamentoEnum.DINHEIRO) {
                    etPagoSelecionado = true;
                }
                etDescontoSelecionado = false;
                etAcrescimoSelecionado = false;
            }
            // Losing focus stores the typed amount in valorPagoAnterior for setaValoresDesconto
            // and setaValoresAcrescimo; for example '50,00' is stored as 50.00.
            if (!hasFocus) {
                valorPagoAnterior = new BigDecimal(etValorPago.getText().toString().replace(',', '.'));
            }
        });
    }

    private void configuraEtAcrescimo() {
        etAcrescimo = findViewById(R.id.finalizar_venda_et_acrescimo);
        if (Util.temaDark(this))
            etAcrescimo.setTextColor(Color.WHITE);
        // Starts at '0,00', the text adicionaValor treats as empty and replaces on the first
        // digit.
        etAcrescimo.setText("0,00");
        etAcrescimo.setOnClickListener(v -> {
            etAcrescimo.setInputType(InputType.TYPE_NULL);
            hideSoftKeyboard(this);
        });
        etAcrescimo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int inicio, int quantidade, int depois) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int inicio, int antes, int quantidade) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Focus makes the addition field the target of keypad presses.
        etAcrescimo.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                etAcrescimo.setInputType(InputType.TYPE_NULL);

                etPagoSelecionado = false;
                etDescontoSelecionado = false;
                etAcrescimoSelecionado = true;
            }
        });
    }

    private void configuraEtDesconto() {
        etDesconto = findViewById(R.id.finalizar_venda_et_desc);
        if (Util.temaDark(this))
            etDesconto.setTextColor(Color.WHITE);
        etDesconto.setText("0,00");
        etDesconto.setOnClickListener(v -> {
            etDesconto.setInputType(InputType.TYPE_NULL);
            hideSoftKeyboard(this);
        });
        // Focus makes discount the keypad target; selecting card or PIX requests this focus.
        etDesconto.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                etDesconto.setInputType(InputType.TYPE_NULL);

                etPagoSelecionado = false;
                etDescontoSelecionado = true;
                etAcrescimoSelecionado = false;
            }
        });
        etDesconto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int inicio, int quantidade, int depois) {
                // Nenhuma ação necessária aqui
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int inicio, int antes, int quantidade) {
                // Nenhuma ação necessária aqui
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Falls back to a new unattached View when nothing has focus, so there is always a view to
     * take a window token from.
     */
    private void ocultaTecladoVirtual() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Names are upper-cased before being listed, so the sale's current operator is looked up with
     * an upper-cased name too.
     */
    private void buscaOperadores() {
        operadorService.buscaOperadores(this).forEach(operador -> operadores.add(operador.toUpperCase()));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, operadores);
        adapter.setDropDownViewResource(R.layout.spinner_dropbox);
        spinner.setAdapter(adapter);
        spinner.setSelection(adapter.getPosition(operadorService.recuperaOperadorId(this, venda.getOperador().getId()).getNome().toUpperCase()));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int posicao, long id) {
                // operadorNome is set only here; finalizaVenda resolves the operator stored on the
                // sale from this upper-cased name.
                operadorNome = spinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Cash is the starting method: its button gets its own colour and the other three the shared
     * unselected colour.
     */
    private void definePagamentoPadrao() {
        btnCredito.setBackgroundColor(0xFFB8B8B8);
        btnDebito.setBackgroundColor(0xFFB8B8B8);
        btnPix.setBackgroundColor(0xFFB8B8B8);
        btnDinheiro.setBackgroundColor(0xFF086E28);
        venda.setFormaPagamento(FormaPagamentoEnum.DINHEIRO);
    }

    /**
     * Each selection method repaints all four buttons and sets venda's payment method; cash
     * re-enables the paid field and moves keypad input to it.
     */
    public void selecionadoDinheiro(View view) {
        btnCredito.setBackgroundColor(0xFFB8B8B8);
        btnDebito.setBackgroundColor(0xFFB8B8B8);
        btnDinheiro.setBackgroundColor(0xFF086E28);
        btnPix.setBackgroundColor(0xFFB8B8B8);
        venda.setFormaPagamento(FormaPagamentoEnum.DINHEIRO);
        etValorPago.setEnabled(true);
        etValorPago.requestFocus();
    }

    /**
     * Card and PIX move keypad input to the discount field and lock the amount paid to the total
     * through resetaValorPago.
     */
    public void selecionadoCredito(View view) {
        btnCredito.setBackgroundColor(0xFFFF8C00);
        btnDebito.setBackgroundColor(0xFFB8B8B8);
        btnDinheiro.setBackgroundColor(0xFFB8B8B8);
        btnPix.setBackgroundColor(0xFFB8B8B8);
        venda.setFormaPagamento(FormaPagamentoEnum.CARTAO_CREDITO);
        etDesconto.requestFocus();
        resetaValorPago();
    }

    /**
     * Sets paid to the current total with zero change, so the check in finalizaVenda passes for
     * these methods unless the total is raised afterwards.
     */
    private void resetaValorPago() {
        etValorPago.setEnabled(false);
        valorPago = venda.getTotal();
        etValorPago.setText(venda.getTotal().setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));
        tvTroco.setText("TROCO: R$ 0,00");
        valorTroco = BigDecimal.ZERO;
    }

    /**
     * Same steps as credit, with the debit method and its own colour.
     */
    public void selecionadoDebito(View view) {
        btnCredito.setBackgroundColor(0xFFB8B8B8);
        btnDebito.setBackgroundColor(0xFFF0BC22);
        btnDinheiro.setBackgroundColor(0xFFB8B8B8);
        btnPix.setBackgroundColor(0xFFB8B8B8);
        venda.setFormaPagamento(FormaPagamentoEnum.CARTAO_DEBITO);
        etDesconto.requestFocus();
        resetaValorPago();
    }

    /**
     * Same steps as credit, with the PIX method and its own colour.
     */
    public void selecionadoPix(View view) {
        btnCredito.setBackgroundColor(0xFFB8B8B8);
        btnDebito.setBackgroundColor(0xFFB8B8B8);
        btnDinheiro.setBackgroundColor(0xFFB8B8B8);
        btnPix.setBackgroundColor(0xFF3DF376);
        venda.setFormaPagamento(FormaPagamentoEnum.PIX);
        etDesconto.requestFocus();
        resetaValorPago();
    }

    /**
     * Handler of the finishing button. A paid amount below the total is refused: the paid field is
     * reset to the total, DialogTrocoInvalido is shown and nothing is stored.
     */
    public void finalizaVenda(View v) {
        // Compared as doubles; for example paid 30,00 on a total of 35,50 is refused, while 40,00
        // passes with change 4,50.
        if (valorPago.doubleValue() < venda.getTotal().doubleValue()) {
            valorPago = venda.getTotal();
            etValorPago.setText(valorPago.setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));
            tvTroco.setText("TROCO: R$ 0,00");
            DialogTrocoInvalido dlgTrocoInvalido = new DialogTrocoInvalido(this);
            dlgTrocoInvalido.show();
        } else {
            // The loading dialog is closed by whichever path ends the flow: the offline branch,
            // the API callbacks, the payment callbacks or the catch below.
            alertProgress.startLoadingDialog();
            venda.setData(Util.formataDataDDMMYYYY(new Date()));
            // Resolved from the name chosen in the spinner.
            venda.setOperador(operadorService.recuperaOperador(this, operadorNome));
            try {
                // The discount or addition is spread over the items only when one of them is
                // positive, and before the sale is inserted.
                if (venda.getDesconto().doubleValue() > 0 || venda.getAdicional().doubleValue() > 0) {
                    vendaService.realizaRateio(venda.getDesconto(), venda.getAdicional(), venda.getItens());
                }
                // A press after a failed try replaces the row that try left, so the sale is stored once.
                if (venda.getId() != null) {
                    vendaService.deletaVenda(this, venda.getId());
                }
                // Opened for the insert and closed in finally, whichever branch runs.
                ConfigDb.abrirBanco(this);
                // The new local id is kept on venda; the payment, print and NFC-e steps all refer
                // to it.
                venda.setId(vendaService.inserirVenda(this, venda));
                // Online only when a connection exists and the API status check succeeds; a failed
                // check falls back to offline.
                if (Util.verificaConexao(this)) {
                    statusApiService.verificaStatusApi(new BaseCallback.RespostaCallback<>() {
                        @Override
                        public void quandoSucesso(Void resultado) {
                            vendaOnline();
                        }

                        @Override
                        public void quandoFalha(String erro) {
                            vendaOffline();
                        }
                    }, this);
                } else {
                    vendaOffline();
                }
            } catch (Exception ex) {
                // Any exception while storing closes the loading dialog and leaves the screen open
                // for another try.
                ex.printStackTrace();
                alertProgress.dismissDialog();
                Util.showToaster("Erro ao finalizar venda!", this);
            } finally {
                ConfigDb.fecharDB();
            }
        }
    }

    /**
     * Finishes a sale that was not sent to the API; the receipt print step runs first, then the
     * NFC-e step is chosen from the configuration.
     */
    private void vendaOffline() {
        alertProgress.dismissDialog();
        if (configuracao != null) {
            boolean perguntaImpressao = verificaImpressao();
            // Transmission set to 1 marks the NFC-e without asking; it is built locally when printed.
            if (configuracao.getTransmitirNfce() == 1) {
                transmiteNfceOffline();
            } else if (configuracao.getPerguntarTransmitirNfce() == 0 && configuracao.getTransmitirNfce() == 0 || configuracao.getPerguntarTransmitirNfce() == 1) {
                // Offline, the dialog gets a fixed id of 1 and online false, and is sized to 90%
                // of the screen width and 70% of its height.
                DialogConfirmarNfce dialogConfirmarNfce = new DialogConfirmarNfce(this, 1L, valorTroco, venda, configuracao, false);
                dialogConfirmarNfce.show();
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
                dialogConfirmarNfce.getWindow().setLayout(width, height);
            } else if (!perguntaImpressao) {
                // An open print question ends in DialogVendaConcluida, which opens Venda itself.
                abrirVenda();
            }
        } else {
            // With no stored configuration the NFC-e question is always shown; offline,
            // confirmaNfce reads no id, so the null result is not touched.
            confirmaNfce(null, false);
        }
    }

    /**
     * Marks the local sale with updateNfceOnline, then prints, asks about printing, or returns to
     * Venda by the same rule pattern used for transmission.
     */
    private void transmiteNfceOffline() {
        vendaService.updateNfceOnline(this, venda.getId());
        if (configuracao != null) {
            if (configuracao.getImprimirNfce() == 1) {
                // Built from local data through criaNfe with null and printed with no id; a
                // ParseException from printing stops the flow as a RuntimeException.
                ImpressaoNfce impressaoNfce = new ImpressaoNfce(this, nfeService.criaNfe(this, null), true);
                try {
                    impressaoNfce.imprimeNfce(null);
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
                abrirVenda();
            } else if (configuracao.getPerguntarImprimirNfce() == 0 && configuracao.getImprimirNfce() == 0 || configuracao.getPerguntarImprimirNfce() == 1) {
                dialogPerguntarImprimirNfceOffline();
            } else {
                abrirVenda();
            }
        } else {
            // No configuration: the print question is asked.
            dialogPerguntarImprimirNfceOffline();
        }
    }

    /**
     * Card and PIX go through the POS TEF integration first only when that device type is stored
     * in the shared preferences; cash, or any other device, goes straight to the API.
     */
    private void vendaOnline() {
        if (this.venda.getFormaPagamento() != FormaPagamentoEnum.DINHEIRO && DispositivoEnum.fromString(SharedPreferencesUtil.retornaDispositivo(this)) == DispositivoEnum.POS_TEF) {
            integracaoEfetuaPagamento();
        } else {
            salvarVendaApi();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 must match the request code passed to startActivityForResult in
        // integracaoEfetuaPagamento.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            TransacaoPosTef transacaoPosTef = IntegracaoService.getRetornoPagamento(data, this);
            processaRetornoPagamento(transacaoPosTef);
        } else if (requestCode == 1001) {
            // Cancelled, or no result: nothing was paid.
            processaRetornoPagamento(null);
        }
    }

    /**
     * Asks the payment integration for an intent to charge the sale's current total with its
     * payment method; the answer comes back in onActivityResult under request code 1001.
     */
    private void integracaoEfetuaPagamento() {
        TransacaoPosTef transacaoPosTef = new TransacaoPosTef();
        transacaoPosTef.setValor(this.venda.getTotal());
        transacaoPosTef.setFormaPagamento(this.venda.getFormaPagamento());
        IntegracaoService.efetuaPagamento(transacaoPosTef, this, new BaseCallback.RespostaCallback<>() {
            @Override
            public void quandoSucesso(Intent resultado) {
                startActivityForResult(resultado, 1001);
            }

            @Override
            public void quandoFalha(String erro) {
                Util.showToaster(erro, getApplicationContext());
                alertProgress.dismissDialog();
                // When no intent can be built, the local row is removed so the next press stores
                // the sale afresh.
                vendaService.deletaVenda(FinalizarVenda.this, venda.getId());
            }
        });
    }

    /**
     * On success the server id becomes the sale code and is written to the local row before the
     * receipt and NFC-e steps; on failure only a message is shown and the local row stays, so the
     * next finalizaVenda press deletes and reinserts it.
     */
    private void salvarVendaApi() {
        vendaService.salvarVenda(new BaseCallback.RespostaCallback<VendaListagemDTO>() {
            @Override
            public void quandoSucesso(VendaListagemDTO resultado) {
                venda.setData(Util.formataDataDDMMYYYY(new Date()));
                // The server id is kept as text in the sale code; the same numeric id is what
                // transmiteNfce and confirmaNfce receive.
                venda.setCodigo(resultado.getId().toString());

                vendaService.updateVendaCodigo(FinalizarVenda.this, venda.getCodigo(), venda.getId());

                alertProgress.dismissDialog();

                if (configuracao != null) {
                    boolean perguntaImpressao = verificaImpressao();
                    // Same decision as in vendaOffline, but transmission here goes to the API with
                    // the server id.
                    if (configuracao.getTransmitirNfce() == 1) {
                        transmiteNfce(resultado.getId());
                    } else if (configuracao.getPerguntarTransmitirNfce() == 0 && configuracao.getTransmitirNfce() == 0 || configuracao.getPerguntarTransmitirNfce() == 1) {
                        confirmaNfce(resultado, true);
                    } else if (!perguntaImpressao) {
                        abrirVenda();
                    }
                } else {
                    // No configuration: the NFC-e question is shown with the server result.
                    confirmaNfce(resultado, true);
                }
            }

            @Override
            public void quandoFalha(String erro) {
                Util.showToaster("Erro ao salvar venda online" + erro + "!", getApplicationContext());
                alertProgress.dismissDialog();
            }
        }, venda, this);
    }

    // True when the print question was left open.
    private boolean verificaImpressao() {
        // Setting 1 prints the receipt with the change and returns false; asking follows the same
        // && before || rule as the NFC-e; any other pair skips printing.
        if (configuracao.getImprimirVenda() == 1) {
            vendaService.montaImprimeVenda(venda, this, valorTroco);
        } else if (configuracao.getPerguntarImprimirVenda() == 0 && configuracao.getImprimirVenda() == 0 || configuracao.getPerguntarImprimirVenda() == 1) {
            DialogImprimirVenda dlgImprimirVenda = new DialogImprimirVenda(this, venda, valorTroco);
            dlgImprimirVenda.show();
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
            dlgImprimirVenda.getWindow().setLayout(width, height);
            // True tells callers not to open Venda themselves.
            return true;
        }
        return false;
    }

    /**
     * Shows the NFC-e question at 90% width and 56% height; the server id is read only when
     * online, so resultado may be null offline.
     */
    private void confirmaNfce(VendaListagemDTO resultado, Boolean online) {
        DialogConfirmarNfce dlgNfce = new DialogConfirmarNfce(this, online ? resultado.getId() : null, valorTroco, venda, configuracao, online);
        dlgNfce.show();
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.56);
        dlgNfce.getWindow().setLayout(width, height);
    }

    /**
     * Opens Venda as the root of a new task; the clear-task flag removes this screen and those
     * behind it, so back cannot return to a finished sale.
     */
    public void abrirVenda() {
        Intent itVenda = new Intent(this, Venda.class);
        itVenda.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(itVenda);
    }

    /**
     * With no focused view this does nothing, and any exception is only logged.
     */
    public void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View currentFocusedView = activity.getCurrentFocus();
            if (currentFocusedView != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Digit, comma, delete and correct handlers each pass a fixed action text to defineCampoAcao.
     */
    public void botao1Pressionado(View view) {
        defineCampoAcao("1");
    }

    public void botao2Pressionado(View view) {
        defineCampoAcao("2");
    }

    public void botao3Pressionado(View view) {
        defineCampoAcao("3");
    }

    public void botao4Pressionado(View view) {
        defineCampoAcao("4");
    }

    public void botao5Pressionado(View view) {
        defineCampoAcao("5");
    }

    public void botao6Pressionado(View view) {
        defineCampoAcao("6");
    }

    public void botao7Pressionado(View view) {
        defineCampoAcao("7");
    }

    public void botao8Pressionado(View view) {
        defineCampoAcao("8");
    }

    public void botao9Pressionado(View view) {
        defineCampoAcao("9");
    }

    public void botao0Pressionado(View view) {
        defineCampoAcao("0");
    }

    public void botaoVirgulaPressionado(View view) {
        defineCampoAcao(",");
    }

    public void botaoDelPressionado(View view) {
        defineCampoAcao("del");
    }

    public void botaoCorrigePressionado(View view) {
        defineCampoAcao("c");
    }

    /**
     * Quick-value handlers pass the amount as text; setaValorDigitado maps it to a fixed value
     * with two decimals.
     */
    public void botao200Pressionado(View view) {
        defineCampoAcao("200");
    }

    public void botao150Pressionado(View view) {
        defineCampoAcao("150");
    }

    public void botao100Pressionado(View view) {
        defineCampoAcao("100");
    }

    public void botao50Pressionado(View view) {
        defineCampoAcao("50");
    }

    public void botao20Pressionado(View view) {
        defineCampoAcao("20");
    }

    public void botao10Pressionado(View view) {
        defineCampoAcao("10");
    }

    /**
     * Routes a key to the flagged field; addition wins over discount, discount over paid, and with
     * no flag set the press is dropped.
     */
    private void defineCampoAcao(String acao) {
        if (etAcrescimoSelecionado)
            setaValorDigitado(acao, "acrescimo");
        else if (etDescontoSelecionado)
            setaValorDigitado(acao, "desconto");
        else if (etPagoSelecionado)
            setaValorDigitado(acao, "pago");
    }

    @SuppressLint("SetTextI18n")
    private void setaValorDigitado(String acao, String campo) {
        // Digits and comma append, 'del' removes the last character, 'c' resets the field and
        // amount keys replace the field with that amount; any other action does nothing.
        switch (acao) {
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
            case "0":
            case ",":
                adicionaValor(acao, campo);
                break;
            case "del":
                removeDigito(campo);
                break;
            case "c":
                corrigeCampo(campo);
                break;
            case "200":
                adicionaValorBotao(campo, "200,00");
                break;
            case "150":
                adicionaValorBotao(campo, "150,00");
                break;
            case "100":
                adicionaValorBotao(campo, "100,00");
                break;
            case "50":
                adicionaValorBotao(campo, "50,00");
                break;
            case "20":
                adicionaValorBotao(campo, "20,00");
                break;
            case "10":
                adicionaValorBotao(campo, "10,00");
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void adicionaValor(String valor, String campo) {
        // '0,00' counts as empty: the first digit replaces it and later ones append; for example
        // pressing 1 then 5 in discount gives '1', then '15'.
        switch (campo) {
            case "desconto":
                if (etDesconto.getText().toString().equals("0,00"))
                    etDesconto.setText(valor);
                else
                    etDesconto.getText().insert(etDesconto.getText().toString().length(), valor);
                setaValoresDesconto();
                break;
            case "acrescimo":
                if (etAcrescimo.getText().toString().equals("0,00"))
                    etAcrescimo.setText(valor);
                else
                    etAcrescimo.getText().insert(etAcrescimo.getText().toString().length(), valor);
                setaValoresAcrescimo();
                break;
            case "pago":
                // The paid field also replaces its text on the first press, since it starts with
                // the total; for example a total of 35,50 and keys 5, 0 give '5', then '50', and
                // change 14,50.
                if (etValorPago.getText().toString().equals("0,00") || !flagValorPago) {
                    etValorPago.setText(valor);
                    flagValorPago = true;
                } else {
                    etValorPago.getText().insert(etValorPago.getText().toString().length(), valor);
                }
                defineTroco();
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void defineTroco() {
        // A lone comma and empty text become parseable forms before conversion, so deleting every
        // digit leaves '0' and a change of minus the total.
        if (etValorPago.getText().toString().equals(",")) {
            etValorPago.setText("0,");
        }
        if (etValorPago.getText().toString().equals("")) {
            etValorPago.setText("0");
        }
        // Descarta a segunda vírgula digitada
        if (etValorPago.getText().toString().chars().filter(ch -> ch == ',').count() > 1) {
            etValorPago.setText(etValorPago.getText().toString().substring(0, etValorPago.getText().toString().length() - 1));
        }
        // Change is paid minus the current total and may be negative while the amount is still
        // being typed.
        valorPago = new BigDecimal(etValorPago.getText().toString().replace(',', '.'));
        valorTroco = valorPago.subtract(venda.getTotal());
        tvTroco.setText("TROCO: R$ " + valorTroco.setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));
    }

    @SuppressLint("SetTextI18n")
    private void setaValoresDesconto() {
        // Same normalising as defineTroco; '0,' and empty text mean zero discount.
        if (etDesconto.getText().toString().equals(",")) {
            etDesconto.setText("0,");
        }
        // A second comma is dropped by cutting the last character, as in defineTroco.
        if (etDesconto.getText().toString() != null && !etDesconto.getText().toString().equals("") && !etDesconto.getText().toString().equals("0,")) {
            if (etDesconto.getText().toString().chars().filter(ch -> ch == ',').count() > 1) {
                etDesconto.setText(etDesconto.getText().toString().substring(0, etDesconto.getText().toString().length() - 1));
            }
            venda.setDesconto(new BigDecimal(etDesconto.getText().toString().replace(',', '.')));
        } else if (etDesconto.getText().toString() == null || etDesconto.getText().toString().equals("0,") || etDesconto.getText().toString().equals("")) {
            venda.setDesconto(BigDecimal.ZERO);
        }
        tvDesconto.setText("R$ " + venda.getDesconto().setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));
        // Rebuilt from the base total, so successive edits never compound; for example base
        // 100,00, discount 10,5 and addition 2 give 91,50.
        venda.setTotal(totalVenda.subtract(venda.getDesconto()).add(venda.getAdicional()));
        tvTotal.setText("R$ " + venda.getTotal().setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));

        // Recomputed only when the change was already positive, and then from valorPagoAnterior
        // rather than the paid field; for example stored paid 100,00 and new total 91,50 give
        // 8,50.
        if (valorTroco.doubleValue() > 0) {
            valorTroco = valorPagoAnterior.subtract(venda.getTotal());
            tvTroco.setText("TROCO: R$ " + valorTroco.setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));
        }
    }

    /**
     * Mirror of setaValoresDesconto for the addition, with the same normalising and the same
     * rebuilt total.
     */
    @SuppressLint("SetTextI18n")
    private void setaValoresAcrescimo() {
        if (etAcrescimo.getText().toString().equals(",")) {
            etAcrescimo.setText("0,");
        }
        if (etAcrescimo.getText().toString() != null && !etAcrescimo.getText().toString().equals("") && !etAcrescimo.getText().toString().equals("0,")) {
            if (etAcrescimo.getText().toString().chars().filter(ch -> ch == ',').count() > 1) {
                etAcrescimo.setText(etAcrescimo.getText().toString().substring(0, etAcrescimo.getText().toString().length() - 1));
            }
            venda.setAdicional(new BigDecimal(etAcrescimo.getText().toString().replace(',', '.')));
        } else if (etAcrescimo.getText().toString() == null || etAcrescimo.getText().toString().equals("0,") || etAcrescimo.getText().toString().equals("")) {
            venda.setAdicional(BigDecimal.ZERO);
        }
        venda.setTotal(totalVenda.add(venda.getAdicional()).subtract(venda.getDesconto()));
        tvAcrescimo.setText("R$ " + venda.getAdicional().setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));
        tvTotal.setText("R$ " + venda.getTotal().setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));

        if (valorTroco.doubleValue() > 0) {
            valorTroco = valorPagoAnterior.subtract(venda.getTotal());
            tvTroco.setText("TROCO: R$ " + valorTroco.setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));
        }
    }

    /**
     * Removes the last character of the named field if it has one and recomputes; an empty field
     * is left as it is.
     */
    private void removeDigito(String campo) {
        if (campo.equals("desconto") && etDesconto.getText().toString().length() > 0) {
            etDesconto.getText().delete(etDesconto.getText().toString().length() - 1, etDesconto.getText().toString().length());
            setaValoresDesconto();
        } else if (campo.equals("acrescimo") && etAcrescimo.getText().toString().length() > 0) {
            etAcrescimo.getText().delete(etAcrescimo.getText().toString().length() - 1, etAcrescimo.getText().toString().length());
            setaValoresAcrescimo();
        } else if (campo.equals("pago") && etValorPago.getText().toString().length() > 0) {
            etValorPago.getText().delete(etValorPago.getText().toString().length() - 1, etValorPago.getText().toString().length());
            defineTroco();
        }
    }

    /**
     * Discount and addition go back to '0,00'; the paid field goes back to the current total,
     * written from the total's own text without setScale.
     */
    private void corrigeCampo(String campo) {
        if (campo.equals("desconto")) {
            etDesconto.setText("0,00");
            setaValoresDesconto();
        } else if (campo.equals("acrescimo")) {
            etAcrescimo.setText("0,00");
            setaValoresAcrescimo();
        } else if (campo.equals("pago") && etValorPago.getText().toString().length() > 0) {
            etValorPago.setText(venda.getTotal().toString().replace('.', ','));
            defineTroco();
        }
    }

    @SuppressLint("SetTextI18n")
    private void adicionaValorBotao(String campo, String valor) {
        if (campo.equals("desconto")) {
            if (etDesconto.getText().toString().equals("0,00") || etDesconto.getText().toString() == null) {
                etDesconto.setText(valor.replace('.', ','));
            } else {
                if (etDesconto.getText().toString().equals("")) {
                    etDesconto.setText("0");
                }
                etDesconto.setText(valor.replace('.', ','));
            }
            setaValoresDesconto();
        } else if (campo.equals("acrescimo")) {
            if (etAcrescimo.getText().toString().equals("0,00") || etAcrescimo.getText().toString() == null) {
                etAcrescimo.setText(valor.replace('.', ','));
            } else {
                if (etAcrescimo.getText().toString().equals("")) {
                    etAcrescimo.setText("0");
                }
                etAcrescimo.setText(valor.replace('.', ','));
            }
            setaValoresAcrescimo();
        } else if (campo.equals("pago") && etValorPago.getText().toString().length() > 0) {
            // flagValorPago is set here too, so digits pressed afterwards append to the chosen
            // amount.
            if (etValorPago.getText().toString().equals("0,00") || etValorPago.getText().toString().equals(venda.getTotal().setScale(2, RoundingMode.HALF_UP).toString().replace('.', ',')) || etValorPago.getText().toString() == null || !flagValorPago) {
                etValorPago.setText(valor.replace('.', ','));
                flagValorPago = true;
            } else {
                if (etValorPago.getText().toString().equals("")) {
                    etValorPago.setText("0");
                }
                etValorPago.setText(valor.replace('.', ','));
            }
            defineTroco();
        }
    }

    /**
     * Opens the observation dialog on venda; the edited observation comes back through the
     * broadcast receiver.
     */
    public void defineObservacao(View view) {
        DialogObservacaoVenda dlgObs = new DialogObservacaoVenda(this, venda);
        dlgObs.show();
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
        dlgObs.getWindow().setLayout(width, height);
    }

    /**
     * Only a status described as 'Sucesso' counts as transmitted; any other status opens
     * DialogErroNfce with the returned message, and a failed call only shows a message, leaving
     * this screen open.
     */
    private void transmiteNfce(Long idVenda) {
        alertProgress.startLoadingDialog();
        nfeService.transmiteNfce(new BaseCallback.RespostaCallback<>() {
            @Override
            public void quandoSucesso(NfeListagemDTO resultadoNfe) {
                if (resultadoNfe.getStatus().getDescricao().equals("Sucesso")) {
                    alertProgress.dismissDialog();
                    ConfigDb.abrirBanco(FinalizarVenda.this);
                    // The NFC-e id is stored on the row returned by retornaIdUltimaVenda rather
                    // than on venda's id, inside its own open and close of the database.
                    Long idVenda = vendaService.retornaIdUltimaVenda(FinalizarVenda.this);
                    vendaService.updateVenda(FinalizarVenda.this, resultadoNfe.getId(), idVenda);
                    ConfigDb.fecharDB();
                    if (configuracao != null) {
                        if (configuracao.getImprimirNfce() == 1) {
                            // Printing needs the full document fetched by NFC-e id; Venda opens
                            // only after printing, and a fetch failure only shows the error.
                            nfeService.buscarNfeProc(new BaseCallback.RespostaCallback<>() {
                                @Override
                                public void quandoSucesso(TNfeProc resultado) {
                                    ImpressaoNfce impressaoNfce = new ImpressaoNfce(FinalizarVenda.this, resultado, false);
                                    try {
                                        impressaoNfce.imprimeNfce(resultadoNfe.getId());
                                        abrirVenda();
                                    } catch (ParseException e) {
                                        throw new RuntimeException(e);
                                    }
                                }

                                @Override
                                public void quandoFalha(String erro) {
                                    Util.showToaster(erro, FinalizarVenda.this);
                                }
                            }, resultadoNfe.getId(), FinalizarVenda.this);
                        } else if (configuracao.getPerguntarImprimirNfce() == 0 && configuracao.getImprimirNfce() == 0 || configuracao.getPerguntarImprimirNfce() == 1) {
                            dialogPerguntarImprimirNfce(resultadoNfe);
                        } else {
                            abrirVenda();
                        }
                    } else {
                        dialogPerguntarImprimirNfce(resultadoNfe);
                    }
                } else {
                    alertProgress.dismissDialog();
                    DialogErroNfce dlgErroNfce = new DialogErroNfce(FinalizarVenda.this, resultadoNfe.getMensagem());
                    dlgErroNfce.show();
                    int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
                    int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
                    dlgErroNfce.getWindow().setLayout(width, height);
                }
            }

            @Override
            public void quandoFalha(String erro) {
                Util.showToaster("Erro ao transmitir NFCe: " + erro + "!", FinalizarVenda.this);
                alertProgress.dismissDialog();
            }
        }, idVenda, this);
    }

    /**
     * Print question for a transmitted NFC-e, keyed by its NFC-e id with true; the offline version
     * below passes the local sale id and false.
     */
    private void dialogPerguntarImprimirNfce(NfeListagemDTO resultado) {
        DialogImprimirNfce dlgImprimirNfce = new DialogImprimirNfce(FinalizarVenda.this, resultado.getId(), true);
        dlgImprimirNfce.show();
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
        dlgImprimirNfce.getWindow().setLayout(width, height);
    }

    private void dialogPerguntarImprimirNfceOffline() {
        DialogImprimirNfce dlgImprimirNfce = new DialogImprimirNfce(FinalizarVenda.this, venda.getId(), false);
        dlgImprimirNfce.show();
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
        dlgImprimirNfce.getWindow().setLayout(width, height);
    }
}

/*
 * Opens a new cash movement for a chosen operator. At creation it fills a disabled start-time
 * field, records the opening time in the shared DTO and loads operator names into the spinner,
 * whose listener keeps the chosen name. Saving writes the movement to the local database first.
 * The same DTO is sent online only when the device is connected and the API status check succeeds,
 * and the local record is then linked to the server id. The success dialog follows either the
 * offline-only path or a successful upload, and the progress dialog is dismissed on each
 * completion path.
 */
package com.ralnoRa.pdv;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnoRa.pdv.base.base.callback.BaseCallback;
import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.dto.movimento.MovimentoCadastroDTO;
import com.ralnoRa.pdv.dto.movimento.MovimentoListagemDTO;
import com.ralnoRa.pdv.service.MovimentoService;
import com.ralnoRa.pdv.service.OperadorService;
import com.ralnoRa.pdv.service.StatusApiService;
import com.ralnoRa.pdv.util.AlertProgress;
import com.ralnoRa.pdv.util.Util;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public class MovimentoAbrir extends AppCompatActivity {

    private Spinner spinner;
    private String operadorNome;

    /**
     * One DTO carries the opening time set at startup, the operator set on save, and the data for
     * the online upload.
     */
    private final MovimentoCadastroDTO dto = new MovimentoCadastroDTO();
    private final MovimentoService movimentoService = new MovimentoService();
    private final OperadorService operadorService = new OperadorService();
    private final AlertProgress alertProgress = new AlertProgress(this);
    private final List<String> operadores = new ArrayList<>();
    private final StatusApiService statusApiService = new StatusApiService();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Aqui é chamado o xml para cada dispositivo.
        if (Util.isDispositivoAltania()) {
            setContentView(R.layout.activity_movimento_abrir_altania);
        } else {
            setContentView(R.layout.activity_movimento_abrir);
        }

        // Must run before buscaOperadores, which uses the spinner found here.
        iniciaVariaveis();
        buscaOperadores();

    }

    private void buscaOperadores() {
        // Names are upper-cased before display, so operadorNome holds the upper-case form that is
        // later passed to recuperaOperador.
        operadorService.buscaOperadores(this).forEach(operador -> operadores.add(operador.toUpperCase()));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, operadores);
        adapter.setDropDownViewResource(R.layout.spinner_dropbox);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int posicao, long id) {
                // This is the only place operadorNome is assigned; it holds the last item the
                // spinner reported as selected.
                operadorNome = spinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
    }


    private void iniciaVariaveis() {
        EditText etDataInicio = findViewById(R.id.movimento_abrir_et_data_inicio);
        // The displayed time and the DTO time come from two separate now() calls, so they can
        // differ slightly; the DTO value has its nanoseconds cleared.
        etDataInicio.setText(Util.localDateFormataDDMMYYYYHHMMSS(LocalDateTime.now()));
        etDataInicio.setTextColor(Color.BLACK);
        etDataInicio.setEnabled(false);
        spinner =findViewById(R.id.movimento_abrir_oper);
        dto.setDataAbertura(LocalDateTime.now().withNano(0));
    }

    public void salvarMovimento(View view) {
        try {
            alertProgress.startLoadingDialog();
            // The database is opened for the synchronous steps and closed in finally when this
            // method returns, whichever branch runs.
            ConfigDb.abrirBanco(this);
            dto.setOperador(operadorService.recuperaOperador(this,operadorNome));
            movimentoService.inserirMovimento(this, dto);

            // Without a connection the upload is skipped and the movement stays only in the local
            // database.
            if (Util.verificaConexao(this))
                statusApiService.verificaStatusApi(new BaseCallback.RespostaCallback<Void>() {
                    @Override
                    public void quandoSucesso(Void resultado) {
                        salvaMovimentoOnline();
                    }
                    @Override
                    public void quandoFalha(String erro) {
                        alertProgress.dismissDialog();
                        dlgAbrirMovimento();
                    }
                }, this);
            else {
                alertProgress.dismissDialog();
                dlgAbrirMovimento();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            alertProgress.dismissDialog();
            Util.showToaster("Erro ao criar movimento!", this);
        } finally {
            ConfigDb.fecharDB();
        }
    }

    private void salvaMovimentoOnline() {
        movimentoService.salvarMovimento(new BaseCallback.RespostaCallback<MovimentoListagemDTO>() {
            @Override
            public void quandoSucesso(MovimentoListagemDTO resultado) {
                alertProgress.dismissDialog();
                // Takes the most recent local movement id as the one just inserted by
                // salvarMovimento, then stores the server id against it.
                Long idMovimentoOffline = movimentoService.retornaIdUltimoMovimento(MovimentoAbrir.this);
                movimentoService.movimentoSincronizado(MovimentoAbrir.this, idMovimentoOffline, resultado.getId());
                dlgAbrirMovimento();
            }
            @Override
            public void quandoFalha(String erro) {
                // No success dialog is shown on this path, although the local insert has already
                // happened.
                Util.showToaster("Erro ao salvar movimento online: " + erro + "!", getApplicationContext());
                alertProgress.dismissDialog();
            }
        }, dto, this);
    }

    private void dlgAbrirMovimento() {
        DialogMovimentoSucesso dlgMovimento = new DialogMovimentoSucesso(this, "MOVIMENTO ABERTO COM SUCESSO!");
        dlgMovimento.show();
        //Para ajustar o tamanho do dialog Conforme o dispositivo
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.70);
        dlgMovimento.getWindow().setLayout(width, height);
    }

    public void abrirHome(View view) {
        Intent itHome = new Intent(this, Home.class);
        // Clearing the task leaves Home as the only activity, so Back does not return to this
        // screen.
        itHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(itHome);
    }


}

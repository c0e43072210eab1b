/*
 * Entry activity for terminal registration. onCreate ensures the credentials table exists and
 * jumps to Home when credentials are found; otherwise it shows a form for URL, key and device
 * type. confirmar stores URL and device in shared preferences, registers the terminal through
 * TerminalService, and on success creates every local table, saves the returned id and token,
 * loads the reference data into the database and opens Home. A progress dialog stays up from the
 * request until the data load ends or either step fails.
 */
package com.ralnoRa.pdv;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnoRa.pdv.base.base.callback.BaseCallback;
import com.ralnoRa.pdv.databinding.ActivityMainBinding;
import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.dto.dados.DadosAppDTO;
import com.ralnoRa.pdv.dto.terminal.TerminalRegistroDTO;
import com.ralnoRa.pdv.dto.terminal.TerminalRetornoRegistroDTO;
import com.ralnoRa.pdv.enums.DispositivoEnum;
import com.ralnoRa.pdv.model.Credenciais;
import com.ralnoRa.pdv.repository.NfeRepository;
import com.ralnoRa.pdv.service.ClienteService;
import com.ralnoRa.pdv.service.ConfiguracaoService;
import com.ralnoRa.pdv.service.CredencialService;
import com.ralnoRa.pdv.service.EmpresaService;
import com.ralnoRa.pdv.service.MovimentoService;
import com.ralnoRa.pdv.service.OperadorService;
import com.ralnoRa.pdv.service.ProdutoService;
import com.ralnoRa.pdv.service.SincronizacaoService;
import com.ralnoRa.pdv.service.TerminalService;
import com.ralnoRa.pdv.service.TributacaoService;
import com.ralnoRa.pdv.service.VendaItemService;
import com.ralnoRa.pdv.service.VendaService;
import com.ralnoRa.pdv.util.AlertProgress;
import com.ralnoRa.pdv.util.SharedPreferencesUtil;
import com.ralnoRa.pdv.util.Util;

/**
 * First screen: registers the terminal with the API, creates the local tables and loads the
 * reference data. When credentials already exist it goes straight to Home.
 */
public class MainActivity extends AppCompatActivity {

    private ActivityMainBinding binding;
    private final CredencialService credencialService = new CredencialService();
    private final TerminalService terminalService = new TerminalService();
    private final SincronizacaoService sincronizacaoService = new SincronizacaoService();
    /**
     * Shown in confirmar and dismissed only by the callbacks of the registration or the data load.
     */
    private final AlertProgress alertProgress = new AlertProgress(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigDb.abrirBanco(this);
        // The table must exist before verificaCredenciais reads it.
        credencialService.abrirOuCriarTabelaCredenciais(this);
        ConfigDb.fecharDB();
        if (credencialService.verificaCredenciais(this)) {
            abrirHome();
            // Returning here skips inflating the form, so binding stays null on this path.
            return;
        }
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Every DispositivoEnum value is listed, NENHUM included; confirmar rejects NENHUM.
        binding.tipoDispositivo.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item_dispositivo, DispositivoEnum.values()));
        binding.terminalBtnConfirmar.setOnClickListener(v -> confirmar());
    }

    private void confirmar() {
        String url = binding.etUrl.getText().toString().trim();
        String chave = binding.etChave.getText().toString().trim();
        DispositivoEnum dispositivo = (DispositivoEnum) binding.tipoDispositivo.getSelectedItem();
        if (url.isEmpty() || chave.isEmpty() || dispositivo == null || dispositivo == DispositivoEnum.NENHUM) {
            Util.showToaster("Informe a URL, a chave e o dispositivo!", this);
            return;
        }
        // Saved before registering, so they stay stored even when registration fails.
        SharedPreferencesUtil.adicionaUrlSharedPreferences(this, url);
        SharedPreferencesUtil.adicionaDispositivoSharedPreferences(this, dispositivo.toString());

        TerminalRegistroDTO registro = new TerminalRegistroDTO();
        registro.setChave(chave);
        // The device's own id is sent along with the key.
        registro.setAparelho(Util.recuperaIdTelefone());
        alertProgress.startLoadingDialog();
        terminalService.salvaTerminal(new BaseCallback.RespostaCallback<TerminalRetornoRegistroDTO>() {
            @Override
            public void quandoSucesso(TerminalRetornoRegistroDTO resultado) {
                // Tables are created before the data load so atualizaDb has them to write into.
                criaTabelas();
                Credenciais credenciais = new Credenciais();
                credenciais.setIdTerminal(resultado.getIdTerminal());
                credenciais.setToken(resultado.getToken());
                ConfigDb.abrirBanco(MainActivity.this);
                credencialService.inserirCredenciais(MainActivity.this, credenciais);
                // Credentials are stored before the data load, so a failed load leaves them in
                // place.
                ConfigDb.fecharDB();
                carregaDados(credenciais);
            }

            @Override
            public void quandoFalha(String erro) {
                // The form stays open, so the user can correct it and confirm again.
                alertProgress.dismissDialog();
                Util.showToaster(erro, MainActivity.this);
            }
        }, registro, this);
    }

    private void criaTabelas() {
        ConfigDb.abrirBanco(this);
        new EmpresaService().abrirCriarTabelaEmpresa(this);
        terminalService.abrirOuCriarTabelaTerminal(this);
        new ClienteService().abrirCriarTabelaCliente(this);
        new ProdutoService().abrirOuCriarTabelaProdutos(this);
        new TributacaoService().abrirOuCriarTabelaTributacoes(this);
        new OperadorService().abrirCriarTabelaOperador(this);
        new MovimentoService().abrirCriarTabelaMovimento(this);
        new VendaService().abrirCriarTabelaVenda(this);
        new VendaItemService().abrirCriarTabelaVendaItem(this);
        new ConfiguracaoService().abrirCriarTabelaConfiguracao(this);
        new NfeRepository().abrirCriarTabelaNfe(this);
        // All tables are created inside one abrirBanco/fecharDB pair.
        ConfigDb.fecharDB();
    }

    private void carregaDados(Credenciais credenciais) {
        sincronizacaoService.sincronizaDados(new BaseCallback.RespostaCallback<DadosAppDTO>() {
            @Override
            public void quandoSucesso(DadosAppDTO resultado) {
                sincronizacaoService.atualizaDb(resultado, MainActivity.this);
                // The dialog closes only after atualizaDb has returned.
                alertProgress.dismissDialog();
                abrirHome();
            }

            @Override
            public void quandoFalha(String erro) {
                // Home is not opened; confirming again repeats the whole registration.
                alertProgress.dismissDialog();
                Util.showToaster(erro, MainActivity.this);
            }
        }, credenciais, this);
    }

    private void abrirHome() {
        Intent itHome = new Intent(this, Home.class);
        // Clearing the task, together with finish, keeps Back from returning to registration.
        itHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(itHome);
        finish();
    }
}

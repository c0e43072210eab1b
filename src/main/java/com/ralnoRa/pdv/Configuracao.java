/*
 * Lets the operator choose yes, no or ask for NFCe printing, sale printing and NFCe transmission,
 * and stores the choice through ConfiguracaoService. On creation the stored configuration is
 * loaded into the public configuracao field and shown on the radio buttons. Each checked radio
 * button then writes its mode and ask flag into that same object. Saving inserts or updates the
 * object, depending on whether it already has an id. Leaving by back, by the up arrow or after
 * saving restarts Home as a fresh task.
 */
package com.ralnoRa.pdv;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnoRa.pdv.service.ConfiguracaoService;
import com.ralnoRa.pdv.util.Util;

public class Configuracao extends AppCompatActivity {
    /**
     * Single service instance used to load, insert, update and delete the configuration.
     */
    private final ConfiguracaoService configuracaoService = new ConfiguracaoService();

    /**
     * Shared state: filled by recuperaConfiguracao, changed by onRadioButtonClicked, and read by
     * salvarConfiguracao and deletarConfiguracao. It stays null if loading throws.
     */
    public com.ralnoRa.pdv.model.Configuracao configuracao;
    public RadioButton rbImpNfceNao;
    public RadioButton rbImpNfceSim;
    public RadioButton rbImpNfcePerguntar;
    public RadioButton rbImpVendaNao;
    public RadioButton rbImpVendaSim;
    public RadioButton rbImpVendaPerguntar;
    public RadioButton rbTransmiteNfceSim;
    public RadioButton rbTransmiteNfceNao;
    public RadioButton rbTransmiteNfcePerguntar;
    public Button btnCancelar;
    public Button btnSalvar;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Whichever layout is inflated, iniciaCampos looks up the same ids in it, so both layouts
        // must define them.
        if( Util.isDispositivoAltania() ) {
            setContentView( R.layout.activity_configuracao_altania );
        } else {
            setContentView( R.layout.activity_configuracao );
        }

        // Views must be bound before recuperaConfiguracao runs, because carregaConfiguracao checks
        // radio buttons on them.
        iniciaCampos();

        // Shows the up arrow; tapping it reaches onOptionsItemSelected, which sends the user to
        // Home.
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        recuperaConfiguracao();
    }

    /**
     * Looks up the sim, nao and perguntar radio buttons of each of the three groups, plus the
     * cancel and save buttons, in the inflated layout.
     */
    private void iniciaCampos() {
        rbImpNfceNao = findViewById( R.id.configuracao_imprimir_nfce_direto_nao );
        rbImpNfceSim = findViewById( R.id.configuracao_imprimir_nfce_direto_sim );
        rbImpNfcePerguntar = findViewById( R.id.configuracao_imprimir_nfce_direto_perguntar );
        rbImpVendaNao = findViewById( R.id.configuracao_imprimir_venda_direto_nao );
        rbImpVendaSim = findViewById( R.id.configuracao_imprimir_venda_direto_sim );
        rbImpVendaPerguntar = findViewById( R.id.configuracao_imprimir_venda_direto_perguntar );
        rbTransmiteNfceSim = findViewById( R.id.configuracao_transmitir_nfce_direto_sim );
        rbTransmiteNfceNao = findViewById( R.id.configuracao_transmitir_nfce_direto_nao );
        rbTransmiteNfcePerguntar = findViewById( R.id.configuracao_transmitir_nfce_direto_perguntar );
        rbImpVendaSim = findViewById( R.id.configuracao_imprimir_venda_direto_sim );
        btnCancelar = findViewById( R.id.configuracao_btn_cancelar );
        btnSalvar = findViewById( R.id.configuracao_btn_salvar );
    }

    /**
     * Any menu item, not only the up arrow, goes through onBackPressed and so ends at Home.
     */
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // Trata a ação do botão de navegação (seta para trás)
        onBackPressed();
        return super.onOptionsItemSelected( item );
    }

    /**
     * Instead of finishing, this starts Home with NEW_TASK and CLEAR_TASK, which clears this
     * screen and the rest of the task, so back from Home cannot return here.
     */
    @Override
    public void onBackPressed() {
        Intent itHome = new Intent( this, Home.class );
        itHome.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
        startActivity( itHome );
    }

    /**
     * A null result means nothing is stored yet: the buttons stay as the layout set them and an
     * empty model is created. Its missing id later makes salvarConfiguracao insert instead of
     * update.
     */
    private void recuperaConfiguracao() {
        try {
            configuracao = configuracaoService.recuperaConfiguracao( this );
            if( configuracao != null ) {
                carregaConfiguracao();
            } else {
                configuracao = new com.ralnoRa.pdv.model.Configuracao();
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Each group writes a mode value and an ask flag together, so the two never disagree: sim
     * gives mode 1 and flag 0, nao gives 2 and 0, perguntar gives 0 and 1. For example, checking
     * perguntar in the sale print group stores ImprimirVenda 0 and PerguntarImprimirVenda 1.
     * Unchecked events are ignored, and nothing is persisted until salvarConfiguracao runs.
     */
    public void onRadioButtonClicked( View view ) {
        boolean checked = (( RadioButton ) view).isChecked();

        switch( view.getId() ) {
            case R.id.configuracao_transmitir_nfce_direto_nao:
                if( checked ) {
                    configuracao.setTransmitirNfce( 2 );
                    configuracao.setPerguntarTransmitirNfce( 0 );
                }
                break;
            case R.id.configuracao_transmitir_nfce_direto_sim:
                if( checked ) {
                    configuracao.setTransmitirNfce( 1 );
                    configuracao.setPerguntarTransmitirNfce( 0 );
                }
                break;
            case R.id.configuracao_transmitir_nfce_direto_perguntar:
                if( checked ) {
                    configuracao.setTransmitirNfce( 0 );
                    configuracao.setPerguntarTransmitirNfce( 1 );
                }
                break;
            case R.id.configuracao_imprimir_nfce_direto_nao:
                if( checked ) {
                    configuracao.setImprimirNfce( 2 );
                    configuracao.setPerguntarImprimirNfce( 0 );
                }
                break;
            case R.id.configuracao_imprimir_nfce_direto_sim:
                if( checked ) {
                    configuracao.setImprimirNfce( 1 );
                    configuracao.setPerguntarImprimirNfce( 0 );
                }
                break;
            case R.id.configuracao_imprimir_nfce_direto_perguntar:
                if( checked ) {
                    configuracao.setImprimirNfce( 0 );
                    configuracao.setPerguntarImprimirNfce( 1 );
                }
                break;
            case R.id.configuracao_imprimir_venda_direto_nao:
                if( checked ) {
                    configuracao.setImprimirVenda( 2 );
                    configuracao.setPerguntarImprimirVenda( 0 );
                }
                break;
            case R.id.configuracao_imprimir_venda_direto_sim:
                if( checked ) {
                    configuracao.setImprimirVenda( 1 );
                    configuracao.setPerguntarImprimirVenda( 0 );
                }
                break;
            case R.id.configuracao_imprimir_venda_direto_perguntar:
                if( checked ) {
                    configuracao.setPerguntarImprimirVenda( 1 );
                    configuracao.setImprimirVenda( 0 );
                }
                break;
        }
    }

    /**
     * Persists the in-memory configuracao as edited by the radio buttons. No id means a new record
     * to insert; otherwise the existing one is updated. Groups the user did not touch keep their
     * loaded values.
     */
    public void salvarConfiguracao( View view ) {
        if( configuracao.getId() != null ) {
            configuracaoService.updateConfiguracao( this, configuracao );
            // The result is shown in a DialogErroGenerico dialog and repeated as a toast.
            DialogErroGenerico erroGenerico = new DialogErroGenerico( this, "CONFIGURAÇÃO ATUALIZADA!" );
            erroGenerico.show();
            // The dialog is sized after show() to 90% of screen width and 70% of height. On a
            // 1080x1920 screen that is 972 by 1344 pixels, and the int cast drops any fraction.
            int width = ( int ) ( getResources().getDisplayMetrics().widthPixels * 0.9 );
            int height = ( int ) ( getResources().getDisplayMetrics().heightPixels * 0.7 );
            erroGenerico.getWindow().setLayout( width, height );
            Util.showToaster( "CONFIGURAÇÃO ATUALIZADA!!", this );
        } else {
            configuracaoService.inserirConfiguracao( this, configuracao );
            DialogErroGenerico erroGenerico = new DialogErroGenerico( this, "CONFIGURAÇÃO SALVA!" );
            erroGenerico.show();
            int width = ( int ) ( getResources().getDisplayMetrics().widthPixels * 0.9 );
            int height = ( int ) ( getResources().getDisplayMetrics().heightPixels * 0.7 );
            erroGenerico.getWindow().setLayout( width, height );
            Util.showToaster( "CONFIGURAÇÃO SALVA!", this );
        }
        // This runs after either branch, so saving always ends by restarting Home as a fresh task.
        abrirHome();
    }

    /**
     * Reverse of onRadioButtonClicked: 1 checks sim, 2 checks nao, and any other value, 0
     * included, checks perguntar. For example, TransmitirNfce 0 checks rbTransmiteNfcePerguntar.
     */
    private void carregaConfiguracao() {
        if( configuracao.getImprimirVenda() == 1 ) {
            rbImpVendaSim.setChecked( true );
        } else if( configuracao.getImprimirVenda() == 2 ) {
            rbImpVendaNao.setChecked( true );
        } else {
            rbImpVendaPerguntar.setChecked( true );
        }
        if( configuracao.getImprimirNfce() == 1 ) {
            rbImpNfceSim.setChecked( true );
        } else if( configuracao.getImprimirNfce() == 2 ) {
            rbImpNfceNao.setChecked( true );
        } else {
            rbImpNfcePerguntar.setChecked( true );
        }
        if( configuracao.getTransmitirNfce() == 1 ) {
            rbTransmiteNfceSim.setChecked( true );
        } else if( configuracao.getTransmitirNfce() == 2 ) {
            rbTransmiteNfceNao.setChecked( true );
        } else {
            rbTransmiteNfcePerguntar.setChecked( true );
        }
    }

    /**
     * Only a configuration that was loaded or saved has an id. Deleting it opens a new instance of
     * this screen, which loads again from the service.
     */
    public void deletarConfiguracao( View view ) {
        if( configuracao != null && configuracao.getId() != null ) {
            configuracaoService.deleteConfiguracao( this, configuracao.getId() );
            abrirConfiguracao();
        } else {
            // Without an id there is nothing to delete, so only a message dialog is shown, sized
            // like the others.
            DialogErroGenerico erroGenerico = new DialogErroGenerico( this, "NENHUMA CONFIGURAÇÃO ENCONTRADA!" );
            erroGenerico.show();
            int width = ( int ) ( getResources().getDisplayMetrics().widthPixels * 0.9 );
            int height = ( int ) ( getResources().getDisplayMetrics().heightPixels * 0.7 );
            erroGenerico.getWindow().setLayout( width, height );
        }
    }

    /**
     * Starts this screen again without flags, on top of the current task.
     */
    public void abrirConfiguracao() {
        Intent itConfiguracao = new Intent( this, Configuracao.class );
        startActivity( itConfiguracao );
    }

    /**
     * Uses the same flags as onBackPressed, so after saving Home is the only activity in its task.
     */
    public void abrirHome() {
        Intent itHome = new Intent( Configuracao.this, Home.class );
        itHome.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
        startActivity( itHome );
    }
}

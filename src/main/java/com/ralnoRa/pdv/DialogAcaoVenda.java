/*
 * Confirmation dialog that, on yes, runs one of three actions chosen by the AcaoVenda passed in:
 * cancelling the last sale, cancelling the last NFCe, or closing the movimento with the given id.
 * The NFCe and closing actions check the network and then the API status, and use the server only
 * when both are available, otherwise updating only locally. One AlertProgress spinner is shared by
 * the actions and dismissed in their result callbacks, and success is reported through
 * DialogAcaoConcluida. Choosing no returns to Home.
 */
package com.ralnoRa.pdv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnoRa.pdv.base.base.callback.BaseCallback;
import com.ralnoRa.pdv.dto.movimento.MovimentoCadastroDTO;
import com.ralnoRa.pdv.dto.movimento.MovimentoListagemDTO;
import com.ralnoRa.pdv.dto.nfe.NfeListagemDTO;
import com.ralnoRa.pdv.dto.venda.VendaListagemDTO;
import com.ralnoRa.pdv.model.enums.AcaoVenda;
import com.ralnoRa.pdv.service.MovimentoService;
import com.ralnoRa.pdv.service.NfeService;
import com.ralnoRa.pdv.service.OperadorService;
import com.ralnoRa.pdv.service.StatusApiService;
import com.ralnoRa.pdv.service.VendaService;
import com.ralnoRa.pdv.util.AlertProgress;
import com.ralnoRa.pdv.util.Util;

public class DialogAcaoVenda extends Dialog implements View.OnClickListener {
    public Activity                     act;
    public String                       msg;
    /**
     * Selects the branch taken in defineAcao.
     */
    public AcaoVenda                    acao;
    public Button                       sim;
    public Button                       nao;
    public TextView                     tvMsg;
    public VendaService                 vendaService = new VendaService();
    public NfeService                   nfeService = new NfeService();
    public MovimentoService             movimentoService = new MovimentoService();
    public final StatusApiService       statusApiService = new StatusApiService();
    private final OperadorService       operadorService = new OperadorService();
    /**
     * Used as the sale id by cancelarUltimaVenda and as the movimento id when closing; the NFCe
     * path uses only idNfe.
     */
    public Long                         id;
    public Long                         idNfe;
    private final AlertProgress           alertProgress;

    public DialogAcaoVenda( Activity act, String msg, AcaoVenda acao, Long id, Long idNfe ) {
        super( act );
        this.act = act;
        this.msg = msg;
        this.acao = acao;
        this.id = id;
        // idNfe stays null when none is given, and cancelarUltimaVenda branches on that.
        if( idNfe != null ) {
            this.idNfe = idNfe;
        }
        // Built here with the activity so every action can show and dismiss the same spinner.
        alertProgress = new AlertProgress( act );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_dialog_acao_venda );

        iniciaVariaveis();

}

    private void iniciaVariaveis() {
        sim = findViewById( R.id.dialog_btn_acao_venda_sim );
        nao = findViewById( R.id.dialog_btn_acao_venda_nao );
        tvMsg = findViewById( R.id.dialog_btn_acao_venda_tv_msg );
        sim.setOnClickListener( this );
        nao.setOnClickListener( this );
        // The message is shown in upper case, however the caller wrote it.
        tvMsg.setText( msg.toUpperCase() );
    }

    @Override
    public void onClick( View view ) {
        switch( view.getId() ) {
            case R.id.dialog_btn_acao_venda_sim:
                // The dialog closes first; the action's spinner and result dialogs are then shown
                // on act.
                dismiss();
                defineAcao();
                break;
            case R.id.dialog_btn_acao_venda_nao:
                dismiss();
                abrirHome();
                break;
            default:
                break;
        }
    }

    /**
     * An acao outside the three cases does nothing beyond the dismissal already done.
     */
    private void defineAcao() {
        switch( acao ) {
            case CANCELAR_ULTIMA_VENDA:
                cancelarUltimaVenda();
                break;
            case CANCELAR_ULTIMA_NFCE:
                cancelarUltimaNfce();
                break;
            case FECHAR_MOVIMENTO:
                buscaMovimento();
                break;
        }
    }

    public void abrirHome() {
        Intent itHome = new Intent( act, Home.class );
        act.startActivity( itHome );
    }

    /**
     * An already cancelled sale gets an error dialog and no changes. Otherwise the sale is marked
     * cancelled locally, its operator is replaced by the record loaded by that operator's id
     * before the voucher is built from venda, and the server is updated only when idNfe exists.
     * Any exception is rethrown as a RuntimeException.
     */
    private void cancelarUltimaVenda(){
        try {
            alertProgress.startLoadingDialog();
            com.ralnoRa.pdv.model.Venda venda = vendaService.retornaUltimaVendaPorId( act, id );
            // A null cancelled flag counts as not cancelled.
            if( venda.getCancelada() != null && venda.getCancelada()) {
                DialogErroGenerico dialogErroGenerico = new DialogErroGenerico( act, "ULTIMA VENDA JA ESTA CANCELADA!" );
                dialogErroGenerico.show();
                int width = ( int ) ( act.getResources().getDisplayMetrics().widthPixels * 0.9 );
                int height = ( int ) ( act.getResources().getDisplayMetrics().heightPixels * 0.7 );
                dialogErroGenerico.getWindow().setLayout( width, height );
                alertProgress.dismissDialog();
                return;
            }
            vendaService.updateVendaCancelada( act, id );
            venda.setOperador( operadorService.recuperaOperadorId( act, venda.getOperador().getId() ) );

            vendaService.comprovanteVendaCancelada( venda, act );
            if( idNfe != null ) {
                // Reloaded after updateVendaCancelada, so the copy sent to the server reflects the
                // stored row.
                com.ralnoRa.pdv.model.Venda vendaAtualizada = vendaService.retornaUltimaVendaPorId( act, id );
                // A stored client id of 0 is sent as null, and cancelada is set to true on the
                // copy before sending.
                if( vendaAtualizada.getIdCliente() == 0 ) {
                    vendaAtualizada.setIdCliente( null );
                }
                vendaAtualizada.setCancelada( true );
                vendaService.atualizarVenda( new BaseCallback.RespostaCallback<VendaListagemDTO>() {
                    @Override
                    public void quandoSucesso( VendaListagemDTO resultado ) {
                        // The spinner closes only when the server answers. On failure the toast is
                        // the only report, and the local cancellation already done stays.
                        alertProgress.dismissDialog();
                        dlgConcluido( "Ultima venda cancelada!" );
                    }

                    @Override
                    public void quandoFalha( String erro ) {
                        Util.showToaster( erro, act );
                        alertProgress.dismissDialog();
                    }
                },vendaAtualizada, ( AppCompatActivity ) act, idNfe );
                return;
            }
            // Without idNfe (offline) there is no server update, so the sale is done here.
            alertProgress.dismissDialog();
            dlgConcluido( "Ultima venda cancelada!" );
        } catch( Exception e ) {
            throw new RuntimeException( e );
        }
    }

    /**
     * Cancelling on the server needs both a connection and a reachable API. If either is missing,
     * the last sale and its NFCe are flagged cancelled locally, and the user is still told the
     * NFCe was cancelled.
     */
    private void cancelarUltimaNfce() {
        alertProgress.startLoadingDialog();
        if( Util.verificaConexao(act) ) {
        statusApiService.verificaStatusApi( new BaseCallback.RespostaCallback<Void>() {
            @Override
            public void quandoSucesso( Void resultado ) {
                nfeService.cancelarNfce( new BaseCallback.RespostaCallback<NfeListagemDTO>() {
                    @Override
                    public void quandoSucesso( NfeListagemDTO resultado ) {
                        alertProgress.dismissDialog();
                        // This local id shadows the field: it is the sale that holds idNfe, looked
                        // up only after the server confirmed the cancellation.
                        Long id = vendaService.retornaIdUltimaVendaIdNfce( act, idNfe );
                        vendaService.updateNfceVendaCancelada( act, id );
                        nfeService.comprovanteVendaCancelada( resultado, act );
                        dlgConcluido( "Ultima NFCe cancelada!" );
                    }

                    @Override
                    public void quandoFalha( String erro ) {
                        // A refusal from the server changes nothing locally.
                        Util.showToaster( erro, act );
                        alertProgress.dismissDialog();
                    }
                },idNfe, ( AppCompatActivity ) act );
            }

            @Override
            public void quandoFalha( String erro ) {
                // When the API status check fails, the fallback uses the last sale's id, as the
                // offline branch does, rather than the sale linked to idNfe.
                vendaService.updateVendaCanceladaAndNfceVendaCancelada( act, vendaService.retornaIdUltimaVenda( act ) );
                alertProgress.dismissDialog();
                dlgConcluido( "Ultima NFCe cancelada!" );
            }
        },act );
        } else {
            Long id = vendaService.retornaIdUltimaVenda( act );
            vendaService.updateVendaCanceladaAndNfceVendaCancelada( act, id );
            alertProgress.dismissDialog();
            dlgConcluido( "Ultima NFCe cancelada!" );
        }
    }

    /**
     * Starts no spinner itself; fecharMovimento does. If online with the API up, the movimento is
     * fetched first and passed along; otherwise it is closed with a null dto.
     */
    private void buscaMovimento() {
        if( Util.verificaConexao(act) ) {
            statusApiService.verificaStatusApi( new BaseCallback.RespostaCallback<Void>() {
                @Override
                public void quandoSucesso( Void resultado ) {
                    buscaMovimentoOnline();
                }

                @Override
                public void quandoFalha( String erro ) {
                    fecharMovimento( null );
                }
            },act );
        } else {
            fecharMovimento( null );
        }
    }

    private void buscaMovimentoOnline() {
        movimentoService.buscarMovimento( new BaseCallback.RespostaCallback<MovimentoCadastroDTO>() {
            @Override
            public void quandoSucesso( MovimentoCadastroDTO resultado ) {
                // The fetched movimento goes to fecharMovimento, which checks the connection and
                // API status again before choosing the online or offline close.
                fecharMovimento( resultado );
            }

            @Override
            public void quandoFalha( String erro ) {
                Util.showToaster( erro, act );
                alertProgress.dismissDialog();
            }
        },id, ( AppCompatActivity ) act );
    }

    private void fecharMovimento( MovimentoCadastroDTO dto ) {
        this.alertProgress.startLoadingDialog();
        // Because of this second check, a dto fetched online can still end in the offline close if
        // the API became unreachable in between.
        if( Util.verificaConexao(act) ) {
            statusApiService.verificaStatusApi( new BaseCallback.RespostaCallback<Void>() {
                @Override
                public void quandoSucesso( Void resultado ) {
                    fechaMovimentoOnline( dto );
                }
                @Override
                public void quandoFalha( String erro ) {
                    fechaMovimentoOffline();
                }
            },act );
        } else {
            fechaMovimentoOffline();
        }
    }

    /**
     * Home is opened before the local close runs; this close passes 0 as its third argument, while
     * the online one passes 1.
     */
    private void fechaMovimentoOffline() {
        alertProgress.dismissDialog();
        abrirHome();
        movimentoService.fecharMovimento( act, id, 0 );
    }

    private void fechaMovimentoOnline( MovimentoCadastroDTO dto ) {
        // The local record is closed before the server call, so a failed API call leaves it closed
        // locally, reported only by a toast.
        movimentoService.fecharMovimento( act, id, 1 );
        movimentoService.fecharMovimentoApi( new BaseCallback.RespostaCallback<MovimentoListagemDTO>() {
            @Override
            public void quandoSucesso( MovimentoListagemDTO resultado ) {
                alertProgress.dismissDialog();
                dlgConcluido( "Movimento fechado!" );
                abrirHome();
            }

            @Override
            public void quandoFalha( String erro ) {
                Util.showToaster( erro, act );
                alertProgress.dismissDialog();
            }
        },dto, id, act );
    }

    /**
     * Shows the completion dialog at 90% of screen width and 70% of height, for example 648 by 896
     * pixels on a 720x1280 screen; its OK button leads to Home.
     */
    private void dlgConcluido( String msg ) {
        DialogAcaoConcluida dlgAcaoConcluida = new DialogAcaoConcluida( act, msg );
        dlgAcaoConcluida.show();
        int width = ( int ) ( act.getResources().getDisplayMetrics().widthPixels * 0.9 );
        int height = ( int ) ( act.getResources().getDisplayMetrics().heightPixels * 0.7 );
        dlgAcaoConcluida.getWindow().setLayout( width, height );
    }
}

/*
 * Opens each sale dialog on a bare Robolectric Activity, presses its buttons by view id and checks
 * the effects. Those effects are the dialog closing, changes to the Venda or item list passed in,
 * broadcasts sent, activities started, and the activity finishing. Every press goes through clica,
 * which idles the main looper so that dismissals, broadcasts and chained dialogs posted by the
 * click have run before the assertions. Broadcasts are captured by registering a receiver for the
 * dialog's action string before showing it. The dialogs after DialogConfirmarNfce are read through
 * ShadowDialog.getLatestDialog, because each press opens the next one.
 */
package com.ralnoRa.pdv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnoRa.pdv.model.VendaItem;
import com.ralnoRa.pdv.model.enums.AcaoVenda;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogosTest {

    private Activity act;
    /**
     * Every receiver registered in a test appends here, so the counts include the broadcasts of
     * all dialogs in that test.
     */
    private final List<Intent> recebidos = new ArrayList<>();

    @Before
    public void setUp() {
        // A plain Activity, created through setup, serves as the dialogs' context and as the
        // source of the started-activity intents checked below.
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void escuta(String acao) {
        act.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                recebidos.add(intent);
            }
        }, new IntentFilter(acao));
    }

    /**
     * The click alone is not enough: idling the looper runs the work the click posted before the
     * caller asserts.
     */
    private static void clica(Dialog dlg, int id) {
        dlg.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void trocoInvalidoAvisaEFechaNoOk() {
        DialogTrocoInvalido dlg = new DialogTrocoInvalido(act);
        dlg.show();
        assertTrue(dlg.isShowing());
        clica(dlg, R.id.dialog_btn_troco_invalido_ok);
        assertFalse(dlg.isShowing());
    }

    @Test
    public void observacaoEditaAVendaEDevolvePorBroadcast() {
        // The receiver is registered before the dialog is shown, so its broadcast cannot be
        // missed.
        escuta("com.ralnoRa.pdv.DialogObservacaoVenda");
        com.ralnoRa.pdv.model.Venda venda = new com.ralnoRa.pdv.model.Venda();
        venda.setObservacao("antes");

        DialogObservacaoVenda dlg = new DialogObservacaoVenda(act, venda);
        dlg.show();
        EditText et = dlg.findViewById(R.id.dialog_observacao_et_venda);
        assertEquals("antes", et.getText().toString());
        et.setText("entregar a tarde");
        clica(dlg, R.id.dialog_btn_observacao_venda_confirmar);
        assertFalse(dlg.isShowing());
        // The dialog writes the text into the Venda it was given, and the broadcast's "venda"
        // extra carries the edited observation.
        assertEquals("entregar a tarde", venda.getObservacao());
        assertEquals(1, recebidos.size());
        assertEquals("entregar a tarde",
                ((com.ralnoRa.pdv.model.Venda) recebidos.get(0).getSerializableExtra("venda")).getObservacao());

        // Cancel hands the sale back unchanged.
        DialogObservacaoVenda dlg2 = new DialogObservacaoVenda(act, venda);
        dlg2.show();
        ((EditText) dlg2.findViewById(R.id.dialog_observacao_et_venda)).setText("outra");
        clica(dlg2, R.id.dialog_btn_observacao_venda_cancelar);
        assertEquals("entregar a tarde", venda.getObservacao());
        // Cancel still broadcasts, so the count reaches 2 even though the observation stayed the
        // same.
        assertEquals(2, recebidos.size());
    }

    @Test
    public void informarClienteGravaNomeEDocumentoNaVenda() {
        escuta("com.ralnoRa.pdv.DialogInformarCliente");
        com.ralnoRa.pdv.model.Venda venda = new com.ralnoRa.pdv.model.Venda();
        DialogInformarCliente dlg = new DialogInformarCliente(act, venda);
        dlg.show();
        ((EditText) dlg.findViewById(R.id.dialog_informar_cliente_nome)).setText("Maria");
        ((EditText) dlg.findViewById(R.id.dialog_informar_cliente_documento)).setText("12345678909");
        clica(dlg, R.id.dialog_btn_cliente_venda_confirmar);
        assertEquals("Maria", venda.getNome());
        // Name and document are stored exactly as typed, with no formatting added.
        assertEquals("12345678909", venda.getCpfCnpj());
        assertEquals(1, recebidos.size());
        assertFalse(dlg.isShowing());
    }

    @Test
    public void excluirItemTiraSoComSim() {
        VendaItem a = new VendaItem(), b = new VendaItem();
        List<VendaItem> itens = new ArrayList<>(Arrays.asList(a, b));
        // The int is the position removed on yes: with 0 the first item goes, which leaves only b.
        DialogExcluirItem nao = new DialogExcluirItem(act, itens, 0);
        nao.show();
        clica(nao, R.id.dialog_btn_excluir_item_nao);
        assertEquals(2, itens.size());

        DialogExcluirItem sim = new DialogExcluirItem(act, itens, 0);
        sim.show();
        clica(sim, R.id.dialog_btn_excluir_item_sim);
        assertEquals(Arrays.asList(b), itens);
        assertFalse(sim.isShowing());
    }

    @Test
    public void erroGenericoMostraAMensagem() {
        DialogErroGenerico dlg = new DialogErroGenerico(act, "adicione um item");
        dlg.show();
        // The message is shown upper-cased.
        assertEquals("ADICIONE UM ITEM", ((TextView) dlg.findViewById(R.id.dialog_erro_generico_tv)).getText().toString());
        clica(dlg, R.id.dialog_erro_generico_ok);
        assertFalse(dlg.isShowing());
    }

    /**
     * Consumes the next intent started from act and checks its target class; each call takes one
     * intent, so calls must follow the order in which the dialogs started activities.
     */
    private void abriu(Class<?> tela) {
        Intent it = shadowOf(act).getNextStartedActivity();
        assertEquals(tela.getName(), it.getComponent().getClassName());
    }

    @Test
    public void semNfceNemComprovanteTerminaNaVendaConcluidaComOTroco() {
        com.ralnoRa.pdv.model.Venda venda = new com.ralnoRa.pdv.model.Venda();
        // The BigDecimal 2.5 reaches the final dialog as "R$ 2,50", formatted with a decimal comma
        // and two decimals.
        DialogConfirmarNfce nfce = new DialogConfirmarNfce(act, 1L, new BigDecimal("2.5"), venda, null, false);
        nfce.show();
        clica(nfce, R.id.dialog_btn_transmitir_nfce_nao);
        assertFalse(nfce.isShowing());
        Dialog comprovante = ShadowDialog.getLatestDialog();
        assertTrue(comprovante instanceof DialogImprimirVenda);
        clica(comprovante, R.id.dialog_btn_imprimir_venda_nao);
        Dialog concluida = ShadowDialog.getLatestDialog();
        assertTrue(concluida instanceof DialogVendaConcluida);
        assertEquals("TROCO: R$ 2,50", ((TextView) concluida.findViewById(R.id.tv_venda_concluida_troco)).getText().toString());
        clica(concluida, R.id.dialog_btn_venda_realiza_ok);
        // OK returns to the Venda screen with FLAG_ACTIVITY_CLEAR_TASK, so the existing task is
        // cleared.
        Intent it = shadowOf(act).getNextStartedActivity();
        assertEquals(Venda.class.getName(), it.getComponent().getClassName());
        assertTrue((it.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void dialogosDeAvisoMostramAMensagemEVoltam() {
        DialogErroNfce erro = new DialogErroNfce(act, "Rejeicao 225");
        erro.show();
        // Unlike DialogErroGenerico, this dialog keeps the message's original case.
        assertEquals("Rejeicao 225", ((TextView) erro.findViewById(R.id.dialog_erro_nfce_tv)).getText().toString());
        clica(erro, R.id.dialog_erro_nfce_ok);
        abriu(Venda.class);

        DialogImprimirNfce imprimir = new DialogImprimirNfce(act, null, false);
        imprimir.show();
        clica(imprimir, R.id.dialog_btn_imprimir_nfce_nao);
        abriu(Venda.class);

        DialogMovimentoSucesso movimento = new DialogMovimentoSucesso(act, "MOVIMENTO ABERTO");
        movimento.show();
        assertEquals("MOVIMENTO ABERTO", ((TextView) movimento.findViewById(R.id.dialog_movimento_sucesso_tv_msg)).getText().toString());
        clica(movimento, R.id.dialog_movimento_sucesso_ok);
        abriu(Home.class);

        DialogAcaoConcluida concluida = new DialogAcaoConcluida(act, "VENDA CANCELADA");
        concluida.show();
        assertEquals("VENDA CANCELADA", ((TextView) concluida.findViewById(R.id.dialog_acao_concluida_tv)).getText().toString());
        clica(concluida, R.id.dialog_acao_concluida_ok);
        abriu(Home.class);

        DialogAcaoVenda acao = new DialogAcaoVenda(act, "cancelar a venda?", AcaoVenda.CANCELAR_ULTIMA_VENDA, 1L, null);
        acao.show();
        // The question is upper-cased, and answering no goes to Home.
        assertEquals("CANCELAR A VENDA?", ((TextView) acao.findViewById(R.id.dialog_btn_acao_venda_tv_msg)).getText().toString());
        clica(acao, R.id.dialog_btn_acao_venda_nao);
        abriu(Home.class);
    }

    @Test
    public void logoutSoFechaOAppComSim() {
        DialogLogout nao = new DialogLogout(act);
        nao.show();
        clica(nao, R.id.dialog_btn_logout_nao);
        // No only closes the dialog; yes finishes the activity.
        assertFalse(act.isFinishing());
        DialogLogout sim = new DialogLogout(act);
        sim.show();
        clica(sim, R.id.dialog_btn_logout_sim);
        assertTrue(act.isFinishing());
    }
}

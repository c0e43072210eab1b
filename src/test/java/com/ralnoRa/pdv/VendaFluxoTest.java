/*
 * Makes sales through the real screens against a local ApiStandIn server, one server per test.
 * inicia starts the server, registers the app and opens a movement. vendeDoisProdutos then builds
 * the FinalizarVenda intent that each test finishes. espera polls a condition while idling the
 * main looper, so work done on background threads and posted back can complete. guardado reads the
 * server's stored maps by reflection, and pagaNoCredito simulates the payment app's answer through
 * the captured activity request. SincronizacaoFundoTest reuses these static helpers.
 */
package com.ralnoRa.pdv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoRa.pdv.base.base.model.enums.FormaPagamentoEnum;
import com.ralnoRa.pdv.enums.DispositivoEnum;
import com.ralnoRa.pdv.model.Venda;
import com.ralnoRa.pdv.sdk.api.IntegracaoService;
import com.ralnoRa.pdv.service.DadosService;
import com.ralnoRa.pdv.service.ScheduleService;
import com.ralnoRa.pdv.service.VendaService;
import com.ralnoRa.pdv.util.SharedPreferencesUtil;
import com.ralnoRa.pdv.util.Util;
import com.ralnoRa.pdv.dto.venda.VendaCadastroDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backoffice.ApiStandIn;

/** A sale through the screens, as a user makes it, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VendaFluxoTest {

    /**
     * A new server per test, so the maps read by guardado hold only that test's data.
     */
    private ApiStandIn api;
    /**
     * The last payment request found by esperaPedidoDePagamento; pagaNoCredito and the
     * refused-payment test use it to send the payment app's result back.
     */
    private ShadowActivity.IntentForResult pedido;

    @Before
    public void inicia() throws Exception {
        api = new ApiStandIn(0).start();
        DadosService.dados = null;
        // Registration must come before opening the movement, which needs the registered key and
        // data.
        InicioAppTest.registra(api.getUrl(), InicioAppTest.CHAVE);
        abreMovimento();
    }

    /** Opens a cash movement through MovimentoAbrir and waits for its confirmation. */
    static void abreMovimento() throws InterruptedException {
        // Uses spinner position 0, the first operator.
        abreMovimento(0);
    }

    /** The same, for the operator at that position of MovimentoAbrir's list. */
    static void abreMovimento(int operador) throws InterruptedException {
        MovimentoAbrir movimento = Robolectric.buildActivity(MovimentoAbrir.class).setup().get();
        ((Spinner) movimento.findViewById(R.id.movimento_abrir_oper)).setSelection(operador);
        // Idling lets the spinner's selection handling run before save reads it. The success
        // dialog then confirms the movement was created.
        shadowOf(Looper.getMainLooper()).idle();
        movimento.findViewById(R.id.movimento_abrir_btn_salvar).performClick();
        espera(() -> ShadowDialog.getLatestDialog() instanceof DialogMovimentoSucesso);
    }

    @After
    public void para() {
        api.stop();
    }

    /**
     * Checks the condition first, then sleeps 25 ms and idles the main looper between checks, up
     * to 200 tries (about 5 seconds of sleep). The assertion fails on the last result if the
     * condition never held.
     */
    static void espera(BooleanSupplier condicao) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 200 && !(ok = condicao.getAsBoolean()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ok);
    }

    /** What the API stand-in keeps of the sales it was sent. */
    private Map<Long, VendaCadastroDTO> vendasDaApi() {
        return guardado(api, "vendas");
    }

    @SuppressWarnings("unchecked")
    static <T> Map<Long, T> guardado(ApiStandIn api, String campo) {
        try {
            Field guardados = ApiStandIn.class.getDeclaredField(campo);
            guardados.setAccessible(true);
            return (Map<Long, T>) guardados.get(api);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger tap on a row of a list. */
    static void toca(RecyclerView lista, int posicao) {
        shadowOf(Looper.getMainLooper()).idle();
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 1920);
        View linha = lista.getLayoutManager().findViewByPosition(posicao);
        float x = linha.getLeft() + linha.getWidth() / 2f, y = linha.getTop() + linha.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        lista.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a category, its first product twice and its second once, then finishes: FinalizarVenda's intent. */
    static Intent vendeDoisProdutos() {
        com.ralnoRa.pdv.Venda tela = Robolectric.buildActivity(com.ralnoRa.pdv.Venda.class).setup().get();
        // Finishing with no items must show DialogErroGenerico first. Then the first product is
        // tapped twice and the second once, giving two items, the first with quantity 2.
        tela.findViewById(R.id.venda_btn_finalizar_venda).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogErroGenerico);
        toca(tela.findViewById(R.id.venda_recycler_categoria), 0);
        RecyclerView produtos = tela.findViewById(R.id.venda_recycler_produtos);
        toca(produtos, 0);
        toca(produtos, 0);
        toca(produtos, 1);
        tela.findViewById(R.id.venda_btn_finalizar_venda).performClick();
        return shadowOf(tela).getNextStartedActivity();
    }

    @Test
    public void vendaDeDoisProdutosEmDinheiroComTroco() throws Exception {
        Intent intent = vendeDoisProdutos();
        Venda venda = (Venda) intent.getSerializableExtra("venda");
        assertEquals(2, venda.getItens().size());
        assertEquals(0, new BigDecimal("2").compareTo(venda.getItens().get(0).getQuantidade()));

        FinalizarVenda tela = Robolectric.buildActivity(FinalizarVenda.class, intent).setup().get();
        tela.findViewById(R.id.finalizar_venda_btn_dinheiro).performClick();
        tela.findViewById(R.id.teclado_num_200).performClick();
        // Expected change is 200 minus the total, written with two decimals and a comma: a total
        // of 10.50 gives "189,50". setScale(2) throws if the total has more than two decimals.
        BigDecimal troco = new BigDecimal("200").subtract(venda.getTotal());
        assertTrue(((TextView) tela.findViewById(R.id.finalizar_venda_tv_troco)).getText().toString()
                .contains(troco.setScale(2).toString().replace('.', ',')));
        tela.findViewById(R.id.finalizar_venda_btn_altania).performClick();

        // Saved locally and online: the API's id becomes the sale's codigo; then the NFC-e step.
        espera(() -> Util.nullSeVazio(new VendaService().retornaUltimaVenda(tela).getCodigo()) != null);
        assertEquals(1, vendasDaApi().size());
        espera(() -> ShadowDialog.getLatestDialog() instanceof DialogConfirmarNfce);
    }

    @Test
    public void vendaRecusadaPelaApiNaoFicaParaDuplicar() throws Exception {
        Intent intent = vendeDoisProdutos();
        // Emptying the server's tokens map makes the online save fail, as the awaited toast shows.
        guardado(api, "tokens").clear();
        FinalizarVenda tela = Robolectric.buildActivity(FinalizarVenda.class, intent).setup().get();
        tela.findViewById(R.id.finalizar_venda_btn_altania).performClick();
        espera(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Erro ao salvar venda online"));
        // Resetting lets the second wait match only a toast from the second press.
        ShadowToast.reset();
        tela.findViewById(R.id.finalizar_venda_btn_altania).performClick();
        espera(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Erro ao salvar venda online"));
        // The second press of finish stores the sale once, not twice.
        assertEquals(1, new VendaService().retornaVendasNaoSincronizadas(tela).size());
    }

    /** A credit sale on a POS_TEF device: the payment app gets the amount; its result decides. */
    private FinalizarVenda pagaNoCredito(Intent resultado) throws Exception {
        Intent intent = vendeDoisProdutos();
        // The device type is stored before FinalizarVenda is built, so the screen starts as a
        // POS_TEF one.
        SharedPreferencesUtil.adicionaDispositivoSharedPreferences(
                Robolectric.buildActivity(Activity.class).get(), DispositivoEnum.POS_TEF.toString());
        FinalizarVenda tela = Robolectric.buildActivity(FinalizarVenda.class, intent).setup().get();
        tela.findViewById(R.id.finalizar_venda_btn_credito).performClick();
        tela.findViewById(R.id.finalizar_venda_btn_altania).performClick();
        esperaPedidoDePagamento(tela);

        Intent pagamento = pedido.intent;
        // The amount is compared with compareTo, so a scale difference such as 10.5 versus 10.50
        // still matches.
        assertEquals(1001, pedido.requestCode);
        Venda venda = (Venda) intent.getSerializableExtra("venda");
        assertEquals(0, venda.getTotal().compareTo((BigDecimal) pagamento.getSerializableExtra("valor")));
        assertEquals(FormaPagamentoEnum.CARTAO_CREDITO, pagamento.getSerializableExtra("formaPagamento"));
        // Delivers the simulated payment app's result to the screen as RESULT_OK with the given
        // extras.
        shadowOf(tela).receiveResult(pagamento, Activity.RESULT_OK, resultado);
        return tela;
    }

    private void esperaPedidoDePagamento(FinalizarVenda tela) throws InterruptedException {
        espera(() -> {
            // Each call takes the next started-for-result intent off the queue. Anything else is
            // skipped until the payment action appears, and the match is stored in the pedido
            // field from inside the condition.
            ShadowActivity.IntentForResult pedido = shadowOf(tela).getNextStartedActivityForResult();
            return pedido != null && IntegracaoService.ACAO_PAGAMENTO.equals(pedido.intent.getAction())
                    && (this.pedido = pedido) != null;
        });
    }

    @Test
    public void pagamentoPosTefRecusadoMostraMensagemENaoEnvia() throws Exception {
        Intent recusa = new Intent().putExtra("sucesso", false).putExtra("msg", "TRANSACAO NEGADA");
        FinalizarVenda tela = pagaNoCredito(recusa);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("TRANSACAO NEGADA", ShadowToast.getTextOfLatestToast());
        // The screen is usable again: the loading dialog is closed and the unpaid sale is gone.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(new VendaService().retornaUltimaVenda(tela));
        // Tried again and cancelled in the payment app, which gives no transaction: the same.
        tela.findViewById(R.id.finalizar_venda_btn_altania).performClick();
        esperaPedidoDePagamento(tela);
        // A cancelled result with no intent stands for a payment the app never completed.
        shadowOf(tela).receiveResult(pedido.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pagamento não realizado!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(new VendaService().retornaUltimaVenda(tela));
        // A background sync run after both failures must find nothing to send: the server's sales
        // map stays empty.
        Robolectric.buildService(ScheduleService.class).create().startCommand(0, 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(vendasDaApi().isEmpty());
    }

    @Test
    public void pagamentoPosTefAprovadoSalvaComDadosDoCartao() throws Exception {
        // The card data returned here must reach the sale sent to the server.
        Intent aprovado = new Intent().putExtra("sucesso", true).putExtra("bandeira", "VISA")
                .putExtra("codAutorizacao", "A1B2C3").putExtra("NSU", "000123").putExtra("parcelas", 1);
        FinalizarVenda tela = pagaNoCredito(aprovado);
        espera(() -> Util.nullSeVazio(new VendaService().retornaUltimaVenda(tela).getCodigo()) != null);
        VendaCadastroDTO enviada = vendasDaApi().values().iterator().next();
        assertEquals("VISA", enviada.getBandeira());
        assertEquals("000123", enviada.getNSU());
        assertEquals("A1B2C3", enviada.getCodAutorizacao());
        // Then the receipt/NFC-e steps, as after any sale.
        espera(() -> ShadowDialog.getLatestDialog() instanceof DialogConfirmarNfce);
    }
}

/*
 * Runs a sale made while the API cannot be reached and checks that it is pushed later. The app
 * registers against a local ApiStandIn server, then is pointed at an address with nothing
 * listening. Through the screens it opens a movement and finishes a sale with NFC-e, and both stay
 * unsynchronised. ScheduleService is then started twice and the URL is switched back. Advancing
 * the main looper's clock lets the background loop push the movement, the sale and the note
 * exactly once. Helpers from VendaFluxoTest, InicioAppTest and GavetaVendaTest do the steps, and
 * the server's stored maps are read by reflection to see what arrived.
 */
package com.ralnoRa.pdv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralnoRa.pdv.dto.movimento.MovimentoCadastroDTO;
import com.ralnoRa.pdv.dto.venda.VendaCadastroDTO;
import com.ralnoRa.pdv.model.Venda;
import com.ralnoRa.pdv.service.CategoriaService;
import com.ralnoRa.pdv.service.DadosService;
import com.ralnoRa.pdv.service.MovimentoService;
import com.ralnoRa.pdv.service.RaizesFileProvider;
import com.ralnoRa.pdv.service.ScheduleService;
import com.ralnoRa.pdv.service.VendaService;
import com.ralnoRa.pdv.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backoffice.ApiStandIn;

/** ScheduleService, as Home starts it, pushes what was done while the API was out of reach. */
@RunWith(RobolectricTestRunner.class)
public class SincronizacaoFundoTest {

    private ApiStandIn api;

    @After
    public void para() {
        // Runs after the test whether it passed or failed, so the server does not outlive it.
        api.stop();
    }

    /**
     * Changes the URL and resets the static DadosService.dados in one step. Each switch of address
     * then starts from the same cleared state that the test sets up before registering.
     */
    private static void apontaApi(Activity act, String url) {
        SharedPreferencesUtil.adicionaUrlSharedPreferences(act, url);
        DadosService.dados = null;
    }

    @Test
    public void movimentoVendaENfceFeitosSemApiSobemDepois() throws Exception {
        // Called first, so the run starts from RaizesFileProvider's cleared state.
        RaizesFileProvider.limpa();
        // Port 0 lets the operating system choose a free port; getUrl then reports the address the
        // server really bound.
        api = new ApiStandIn(0).start();
        DadosService.dados = null;
        // Registration runs against the working server, so the key and reference data are in place
        // before the URL is moved away.
        InicioAppTest.registra(api.getUrl(), InicioAppTest.CHAVE);
        Activity act = Robolectric.buildActivity(Activity.class).create().get();
        // From here on, every call the app makes to the API fails.
        apontaApi(act, "http://127.0.0.1:1/");
        // A reference-data sync that cannot reach the API keeps the local data.
        ShadowToast.reset();
        // Any toast is taken as the sign that this sync attempt ended; the categories loaded
        // during registration must still be there.
        new ScheduleService().sincronizar(act);
        VendaFluxoTest.espera(() -> ShadowToast.getLatestToast() != null);
        assertFalse(new CategoriaService().buscaCategorias(act).isEmpty());

        // A movement for the second operator, not the first in the list.
        VendaFluxoTest.abreMovimento(1);
        Intent intent = VendaFluxoTest.vendeDoisProdutos();
        FinalizarVenda tela = Robolectric.buildActivity(FinalizarVenda.class, intent).setup().get();
        // Finishing and then answering yes to NFC-e transmission, with the API out of reach, must
        // leave one movement and one sale marked as not synchronised.
        tela.findViewById(R.id.finalizar_venda_btn_altania).performClick();
        VendaFluxoTest.espera(() -> ShadowDialog.getLatestDialog() instanceof DialogConfirmarNfce);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_transmitir_nfce_sim).performClick();
        assertEquals(1, new MovimentoService().retornaMovimentosNaoSincronizados(act).size());
        assertEquals(1, new VendaService().retornaVendasNaoSincronizadas(act).size());

        // Home opened twice sends two start commands: one loop, so its next turn pushes each once.
        Robolectric.buildService(ScheduleService.class).create().startCommand(0, 1).startCommand(0, 2);
        // The URL is restored only after the loop is running, so the push happens on a later turn.
        // The 60-second idleFor reaches that turn.
        apontaApi(act, api.getUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

        // A positive idNfe on the last local sale shows the note was accepted and its id written
        // back, not just the sale.
        VendaFluxoTest.espera(() -> new VendaService().retornaVendasNaoSincronizadas(act).isEmpty()
                && new VendaService().retornaUltimaVenda(act).getIdNfe() != null
                && new VendaService().retornaUltimaVenda(act).getIdNfe() > 0);
        assertTrue(new MovimentoService().retornaMovimentosNaoSincronizados(act).isEmpty());
        assertEquals(1, VendaFluxoTest.guardado(api, "movimentos").size());
        MovimentoCadastroDTO movimentoDaApi = VendaFluxoTest.<MovimentoCadastroDTO>guardado(api, "movimentos")
                .values().iterator().next();
        // Operator id 2 matches the spinner position chosen above.
        assertEquals(Long.valueOf(2), movimentoDaApi.getOperador().getId());
        VendaCadastroDTO enviada = VendaFluxoTest.<VendaCadastroDTO>guardado(api, "vendas").values().iterator().next();
        assertEquals(2, enviada.getItens().size());
        Venda local = new VendaService().retornaUltimaVenda(act);
        assertEquals(2, local.getItens().size());
        assertEquals(1, VendaFluxoTest.guardado(api, "notas").size());

        // The pushed sale keeps the API's id, so the drawer cancels it there too.
        GavetaVendaTest.gaveta(R.id.nav_cancelar_venda);
        GavetaVendaTest.confirma();
        GavetaVendaTest.esperaConcluida("Ultima venda cancelada!");
        assertEquals(Boolean.TRUE, VendaFluxoTest.<VendaCadastroDTO>guardado(api, "vendas")
                .values().iterator().next().getCancelada());
    }
}

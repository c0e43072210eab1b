/*
 * Works the drawer of the Venda screen after a real sale flow. It covers cancelling the last sale
 * or NFC-e, closing the movement, reprinting, and the warnings shown when there is nothing to act
 * on. Each test starts an ApiStandIn server, registers the app against it and opens a movement;
 * vende then runs a one-item cash sale through Venda and FinalizarVenda. Printed output is read
 * from a temp file named by the e1.impressora.saida property, and shared files are looked up in
 * the activity's cache directory. Stopping the server inside a test drives the offline paths,
 * which mark data locally and print without updating the API.
 */
package com.ralnoRa.pdv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ralnoRa.pdv.VendaFluxoTest.abreMovimento;
import static com.ralnoRa.pdv.VendaFluxoTest.espera;
import static com.ralnoRa.pdv.VendaFluxoTest.toca;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;


import com.google.android.material.navigation.NavigationView;
import com.ralnoRa.pdv.dto.movimento.MovimentoCadastroDTO;
import com.ralnoRa.pdv.dto.venda.VendaCadastroDTO;
import com.ralnoRa.pdv.enums.DispositivoEnum;
import com.ralnoRa.pdv.service.DadosService;
import com.ralnoRa.pdv.service.RaizesFileProvider;
import com.ralnoRa.pdv.service.MovimentoService;
import com.ralnoRa.pdv.service.VendaService;
import com.ralnoRa.pdv.util.SharedPreferencesUtil;
import com.ralnoRa.pdv.util.Util;
import com.ralnoRa.pdv.util.enums.Dispositivo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backoffice.ApiStandIn;

/** The sale screen's drawer, used as a cashier does after a sale, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GavetaVendaTest {

    /**
     * Created with 0 and started anew in each test; its getUrl is what the app is registered
     * against.
     */
    private ApiStandIn api;
    private File impressora;
    private final VendaService vendaService = new VendaService();

    @Before
    public void inicia() throws Exception {
        RaizesFileProvider.limpa();
        impressora = File.createTempFile("impressora", ".bin");
        // The property names the temp file that impresso later reads the printed output from.
        System.setProperty("e1.impressora.saida", impressora.getPath());
        api = new ApiStandIn(0).start();
        // Resetting the cached data first makes the app take its data from this test's server
        // during registra.
        DadosService.dados = null;
        InicioAppTest.registra(api.getUrl(), InicioAppTest.CHAVE);
        abreMovimento();
    }

    @After
    public void para() {
        api.stop();
        // Clearing the property keeps this test's temp file from applying to later tests.
        System.clearProperty("e1.impressora.saida");
    }

    /** One product paid in cash, saved online; then, when asked, the NFC-e is transmitted. */
    private Long vende(boolean comNfce) throws Exception {
        // Touches the first category and the first product, then finalizes. FinalizarVenda is
        // built from the intent Venda started, so it receives this sale.
        com.ralnoRa.pdv.Venda tela = Robolectric.buildActivity(com.ralnoRa.pdv.Venda.class).setup().get();
        toca(tela.findViewById(R.id.venda_recycler_categoria), 0);
        toca(tela.findViewById(R.id.venda_recycler_produtos), 0);
        tela.findViewById(R.id.venda_btn_finalizar_venda).performClick();
        FinalizarVenda fim = Robolectric.buildActivity(FinalizarVenda.class,
                shadowOf(tela).getNextStartedActivity()).setup().get();
        fim.findViewById(R.id.finalizar_venda_btn_dinheiro).performClick();
        // Picks cash, enters 200 on the keypad, then confirms.
        fim.findViewById(R.id.teclado_num_200).performClick();
        fim.findViewById(R.id.finalizar_venda_btn_altania).performClick();
        // Saving runs in the background, so espera polls until the NFC-e question appears.
        espera(() -> ShadowDialog.getLatestDialog() instanceof DialogConfirmarNfce);
        if (comNfce) {
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_transmitir_nfce_sim).performClick();
            espera(() -> ShadowDialog.getLatestDialog() instanceof DialogImprimirNfce);
        }
        // The id is read back from the local records through VendaService.
        return vendaService.retornaIdUltimaVenda(fim);
    }

    /** Opens the sale screen and picks an item of its drawer. */
    static com.ralnoRa.pdv.Venda gaveta(int item) {
        com.ralnoRa.pdv.Venda tela = Robolectric.buildActivity(com.ralnoRa.pdv.Venda.class).setup().get();
        ((NavigationView) tela.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return tela;
    }

    /** Waits for the yes/no question of the drawer action and answers yes. */
    static void confirma() throws InterruptedException {
        espera(() -> ShadowDialog.getLatestDialog() instanceof DialogAcaoVenda);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_acao_venda_sim).performClick();
    }

    static void esperaConcluida(String msg) throws InterruptedException {
        espera(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Checking isShowing as well keeps an already dismissed DialogAcaoConcluida from
            // matching.
            return d instanceof DialogAcaoConcluida && d.isShowing();
        });
        // contains allows extra text around the expected phrase in the dialog's msg.
        assertTrue(((DialogAcaoConcluida) ShadowDialog.getLatestDialog()).msg.contains(msg));
    }

    /**
     * Turns a read failure into an AssertionError so that this can be called from a lambda given
     * to espera.
     */
    private String impressoSemErro() {
        try {
            return impresso();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private String impresso() throws Exception {
        // ISO-8859-1 maps every byte to one char, so printer bytes read back without loss even
        // when they are not valid text.
        return new String(Files.readAllBytes(impressora.toPath()), StandardCharsets.ISO_8859_1);
    }

    /** Waits for the chooser the app opens to share a file, and returns the file it shares. */
    private static File compartilhado(Activity act, String fim) throws InterruptedException {
        // A one-element array lets the lambda hand back the file it found.
        File[] achado = {null};
        espera(() -> {
            File[] f = act.getCacheDir().listFiles((dir, nome) -> nome.endsWith(fim));
            // Passes only when exactly one cache file ends with fim; the assignment inside stores
            // that file and is never null there.
            return f != null && f.length == 1 && (achado[0] = f[0]) != null;
        });
        Intent intent;
        // Skips other started activities until the chooser intent; a null means none was started,
        // which the assertion catches.
        while ((intent = shadowOf(act).getNextStartedActivity()) != null
                && !Intent.ACTION_CHOOSER.equals(intent.getAction())) {
        }
        assertTrue(intent != null);
        return achado[0];
    }

    private static String texto(File arquivo) throws Exception {
        return new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8);
    }

    private static void altania() {
        // Sets Build.MODEL to the Dispositivo.ALTANIA model followed by " M10"; tests call this
        // before the actions whose printed output they check.
        ShadowBuild.setModel(Dispositivo.ALTANIA.getModelo() + " M10");
    }

    @Test
    public void cancelarUltimaVendaMarcaImprimeEAtualizaAApi() throws Exception {
        Long id = vende(false);
        altania();
        com.ralnoRa.pdv.Venda tela = gaveta(R.id.nav_cancelar_venda);
        confirma();
        esperaConcluida("Ultima venda cancelada!");
        assertTrue(vendaService.retornaUltimaVendaPorId(tela, id).getCancelada());
        assertTrue(impresso(), impresso().contains("VENDA CANCELADA"));
        // The API update finishes after the dialog, so the test polls until stored sale 1 has
        // cancelada true.
        espera(() -> Boolean.TRUE.equals(VendaFluxoTest.<VendaCadastroDTO>guardado(api, "vendas").get(1L).getCancelada()));
        // The short sleep and idle give a second completion time to appear, so the count of 1
        // shows the dialog was not opened twice.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DialogAcaoConcluida).count());
    }

    @Test
    public void cancelarUltimaNfceCancelaNaApiEImprime() throws Exception {
        Long id = vende(true);
        altania();
        com.ralnoRa.pdv.Venda tela = gaveta(R.id.nav_cancelar_nfce);
        confirma();
        esperaConcluida("Ultima NFCe cancelada!");
        assertTrue(vendaService.retornaUltimaVendaPorId(tela, id).getNfceCancelada());
        assertTrue(impresso(), impresso().contains("NOTA FISCAL CANCELADA"));
        // The stored note's status field is read by reflection and compared through
        // String.valueOf, so either an enum or a string passes.
        Object nota = VendaFluxoTest.guardado(api, "notas").get(1L);
        Field status = nota.getClass().getDeclaredField("status");
        status.setAccessible(true);
        assertEquals("CANCELADA", String.valueOf(status.get(nota)));
    }

    @Test
    public void cancelarUltimaNfceSemApiMarcaSoLocalmente() throws Exception {
        Long id = vende(true);
        // With the server stopped before the drawer action, only the local record changes, and
        // both the NFC-e and the sale end up marked cancelled.
        api.stop();
        com.ralnoRa.pdv.Venda tela = gaveta(R.id.nav_cancelar_nfce);
        confirma();
        esperaConcluida("Ultima NFCe cancelada!");
        com.ralnoRa.pdv.model.Venda venda = vendaService.retornaUltimaVendaPorId(tela, id);
        assertTrue(venda.getNfceCancelada());
        assertTrue(venda.getCancelada());
        // The loading dialog is closed too.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AlertDialog && d.isShowing()));
    }

    @Test
    public void cancelarUltimaVendaSemApiMarcaEImprimeSemAtualizar() throws Exception {
        Long id = vende(false);
        // Stopping the server before the action means the sale is marked and printed but no update
        // reaches the API.
        api.stop();
        altania();
        com.ralnoRa.pdv.Venda tela = gaveta(R.id.nav_cancelar_venda);
        confirma();
        esperaConcluida("Ultima venda cancelada!");
        assertTrue(vendaService.retornaUltimaVendaPorId(tela, id).getCancelada());
        assertTrue(impresso(), impresso().contains("VENDA CANCELADA"));
    }

    @Test
    public void fecharMovimentoFechaNaApiECompartilhaOExtrato() throws Exception {
        vende(false);
        com.ralnoRa.pdv.Venda tela = gaveta(R.id.nav_fechar_movimento);
        confirma();
        esperaConcluida("Movimento fechado!");
        // Online closing shares a PDF named after movement 1, and the test checks that the file
        // starts with the PDF header.
        assertTrue(texto(compartilhado(tela, "extrato-movimento-1.pdf")).startsWith("%PDF"));
        assertTrue(VendaFluxoTest.<MovimentoCadastroDTO>guardado(api, "movimentos").get(1L).getDataFechamento() != null);
        // After closing online, no movement is left unsynchronized and the last local movement has
        // a closing date.
        assertTrue(new MovimentoService().retornaMovimentosNaoSincronizados(tela).isEmpty());
        assertFalse(Util.isEmpty(new MovimentoService().retornaUltimoMovimento(tela).getDataFechamento()));
    }

    @Test
    public void fecharMovimentoSemApiImprimeOComprovanteEVaiParaHome() throws Exception {
        vende(false);
        api.stop();
        altania();
        // The device is also stored in the preferences, alongside the model set by altania.
        SharedPreferencesUtil.adicionaDispositivoSharedPreferences(
                RuntimeEnvironment.getApplication(), DispositivoEnum.ALTANIA_M10.toString());
        com.ralnoRa.pdv.Venda tela = gaveta(R.id.nav_fechar_movimento);
        confirma();
        // Printing happens in the background, so the test polls until the TOTAL: line is in the
        // file and then checks the heading.
        espera(() -> impressoSemErro().contains("TOTAL:"));
        assertTrue(impresso(), impresso().contains("EXTRATO MOVIMENTO"));
        // Because the API could not be reached, the closed movement stays pending synchronization.
        assertEquals(1, new MovimentoService().retornaMovimentosNaoSincronizados(tela).size());
        Intent home = shadowOf(tela).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void reimprimirUltimaVendaCompartilhaOComprovante() throws Exception {
        vende(false);
        com.ralnoRa.pdv.Venda tela = gaveta(R.id.nav_reimprimir_venda);
        String comprovante = texto(compartilhado(tela, ".txt"));
        // The shared receipt uses CRLF line endings and pads its columns with spaces.
        assertTrue(comprovante, comprovante.startsWith("VENDA\r\n"));
        assertTrue(comprovante, comprovante.contains("QTD. TOTAL DE ITENS            1"));
    }

    @Test
    public void reimprimirUltimaNfceCompartilhaOPdfDaApi() throws Exception {
        vende(true);
        com.ralnoRa.pdv.Venda tela = gaveta(R.id.nav_reimprimir_nfce);
        assertTrue(texto(compartilhado(tela, ".pdf")).startsWith("%PDF"));
    }

    @Test
    public void reimprimirUltimaNfceSemApiMontaAEmContingencia() throws Exception {
        vende(true);
        api.stop();
        com.ralnoRa.pdv.Venda tela = gaveta(R.id.nav_reimprimir_nfce);
        String nfce = texto(compartilhado(tela, ".txt"));
        // Without the API the NFC-e text is built locally and marked as issued in contingency.
        assertTrue(nfce, nfce.contains("EMITIDA EM CONTINGENCIA"));
    }

    @Test
    public void semVendaCadaAcaoAvisaEInicioAbreHome() throws Exception {
        // Paired arrays: each drawer item and the prefix of the warning it shows when there is no
        // sale; both sale items warn ULTIMA VENDA and both NFC-e items ULTIMA NFCE.
        int[] itens = {R.id.nav_cancelar_venda, R.id.nav_reimprimir_venda, R.id.nav_cancelar_nfce, R.id.nav_reimprimir_nfce};
        String[] avisos = {"ULTIMA VENDA", "ULTIMA VENDA", "ULTIMA NFCE", "ULTIMA NFCE"};
        for (int i = 0; i < itens.length; i++) {
            gaveta(itens[i]);
            // Copied to an effectively final local so the lambda can use it.
            String aviso = avisos[i];
            espera(() -> ShadowDialog.getLatestDialog() instanceof DialogErroGenerico
                    && ((DialogErroGenerico) ShadowDialog.getLatestDialog()).msg.equals(aviso + " NÃO ENCONTRADA!"));
            // Each warning is dismissed before the next drawer item is picked.
            ShadowDialog.getLatestDialog().dismiss();
        }
        com.ralnoRa.pdv.Venda tela = gaveta(R.id.nav_home_venda);
        // The home item only starts Home.
        assertEquals(Home.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());

        // Without a movement (the screen to open one was left), closing one warns too.
        new MovimentoService().deletarMovimento(tela, new MovimentoService().retornaIdUltimoMovimento(tela));
        gaveta(R.id.nav_fechar_movimento);
        // The warning dialog is already showing once gaveta returns, so it is read here without
        // waiting.
        assertEquals("MOVIMENTO NÃO ENCONTRADO!", ((DialogErroGenerico) ShadowDialog.getLatestDialog()).msg);
    }
}

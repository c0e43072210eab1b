/*
 * Drives a sale through the Robolectric screens and checks where its receipt and NFC-e end up: in
 * bytes that Termica writes to a temporary file, in files shared through chooser intents and a
 * FileProvider, or in a contingency document when the API is down. Each test first picks options
 * on Configuracao, then abreFinalizar taps products on Venda and opens FinalizarVenda with that
 * sale, then clicks and waits for dialogs until Venda is started again. Setup must run in its
 * order: reset provider and printer, set the printer output path, start ApiStandIn, clear cached
 * data, register the terminal and open a movement. The printed or shared text is compared with the
 * sale's item descriptions and total, and with the TNfeProc that ApiStandIn kept, which is read by
 * reflection.
 */
package com.ralnoRa.pdv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ralnoRa.pdv.VendaFluxoTest.abreMovimento;
import static com.ralnoRa.pdv.VendaFluxoTest.espera;
import static com.ralnoRa.pdv.VendaFluxoTest.toca;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TNfeProc;

import com.altania.e1.Impressora.Termica;
import com.ralnoRa.pdv.model.VendaItem;
import com.ralnoRa.pdv.service.DadosService;
import com.ralnoRa.pdv.service.RaizesFileProvider;
import com.ralnoRa.pdv.service.ProdutoService;
import com.ralnoRa.pdv.service.VendaService;
import com.ralnoRa.pdv.util.enums.Dispositivo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backoffice.ApiStandIn;

/**
 * Receipt and NFC-e after a sale made through the screens (jobs 9 and 10), as the settings say:
 * on an Altania device to the printer stand-in, on a plain Android device as shared files, and
 * offline in contingency.
 */
@RunWith(RobolectricTestRunner.class)
public class ImpressaoFluxoTest {

    /**
     * Started fresh for every test and stopped in para; the offline test stops it early so that
     * transmission fails.
     */
    private ApiStandIn api;
    /**
     * Only the path is kept, and the file exists only once something has been printed, so impresso
     * can return "" for "nothing printed".
     */
    private File impressora;
    /**
     * The sale as it was serialized into the intent for FinalizarVenda; it is not reloaded after
     * the sale is finished.
     */
    private com.ralnoRa.pdv.model.Venda venda;
    private FinalizarVenda tela;
    /**
     * getNextStartedActivity removes each intent it returns, so intents are kept here; this lets
     * abriuVenda and compartilhados be called repeatedly without losing earlier starts.
     */
    private final List<Intent> iniciadas = new ArrayList<>();

    @Before
    public void inicia() throws Exception {
        // Drops whatever was shared or left connected by a previous test before anything new is
        // shared or printed.
        RaizesFileProvider.limpa();
        Termica.FechaConexaoImpressora();
        // createTempFile gives a unique name, and the delete leaves the file absent until the
        // printer writes to it.
        impressora = File.createTempFile("impressora", ".bin");
        impressora.delete();
        // The printer output is sent to this path through the system property, so impresso can
        // read back what was printed.
        System.setProperty("e1.impressora.saida", impressora.getPath());
        // Port 0 lets it take a free port; getUrl then gives the address that registration uses.
        api = new ApiStandIn(0).start();
        // Clears the static data so that registra loads this test's data from this API.
        DadosService.dados = null;
        // The terminal must be registered before a movement can be opened and before any sale
        // screen is built.
        InicioAppTest.registra(api.getUrl(), InicioAppTest.CHAVE);
        abreMovimento();
    }

    @After
    public void para() {
        api.stop();
        Termica.FechaConexaoImpressora();
        impressora.delete();
    }

    /** The settings screen: one radio button per choice, then save. */
    private static void configura(int... escolhas) {
        Configuracao tela = Robolectric.buildActivity(Configuracao.class).setup().get();
        // Each id is a radio button, and a click selects that choice.
        for (int id : escolhas) tela.findViewById(id).performClick();
        // Saving stores the choices that FinalizarVenda reads afterwards.
        tela.findViewById(R.id.configuracao_btn_salvar).performClick();
    }

    /** Taps the given products of the first category and opens FinalizarVenda with the sale. */
    private void abreFinalizar(int... produtos) {
        // The activity is fully qualified because model.Venda, the sale, has the same simple name.
        com.ralnoRa.pdv.Venda lista = Robolectric.buildActivity(com.ralnoRa.pdv.Venda.class).setup().get();
        // MERCEARIA: the seed's categories are listed alphabetically (BEBIDAS, LIMPEZA, MERCEARIA).
        toca(lista.findViewById(R.id.venda_recycler_categoria), 2);
        // Positions within the chosen category's product list; the same position may be given
        // twice to tap one product twice.
        for (int p : produtos) toca(lista.findViewById(R.id.venda_recycler_produtos), p);
        lista.findViewById(R.id.venda_btn_finalizar_venda).performClick();
        // The sale goes to FinalizarVenda as the Serializable extra "venda", and that is where it
        // is read back.
        Intent intent = shadowOf(lista).getNextStartedActivity();
        venda = (com.ralnoRa.pdv.model.Venda) intent.getSerializableExtra("venda");
        // Built from the recorded intent so that the screen holds the same sale as the field
        // venda.
        tela = Robolectric.buildActivity(FinalizarVenda.class, intent).setup().get();
    }

    private void clica(int id) {
        tela.findViewById(id).performClick();
        // Idling runs the work that was posted to the main looper, such as dialogs and callbacks,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the most recent showing dialog of the given class, waiting through espera until at
     * least one is up.
     */
    private static <T extends Dialog> T dialogo(Class<T> tipo) throws InterruptedException {
        List<T> achados = new ArrayList<>();
        espera(() -> {
            // The predicate is true on the first pass that finds a match, so the list holds only
            // that pass's matches.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (tipo.isInstance(d) && d.isShowing()) achados.add(tipo.cast(d));
            return !achados.isEmpty();
        });
        return achados.get(achados.size() - 1);
    }

    private static void clica(Dialog dlg, int id) {
        dlg.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Activities FinalizarVenda started so far (share choosers, Venda). */
    private List<Intent> iniciadas() {
        // Moves every newly started intent into iniciadas, in start order.
        for (Intent it; (it = shadowOf(tela).getNextStartedActivity()) != null; ) iniciadas.add(it);
        return iniciadas;
    }

    private boolean abriuVenda() {
        for (Intent it : iniciadas())
            if (it.getComponent() != null && it.getComponent().getClassName().equals(Venda.class.getName())) return true;
        return false;
    }

    /** The files shared through the chooser (FileProvider). */
    private List<Uri> compartilhados() {
        List<Uri> uris = new ArrayList<>();
        for (Intent it : iniciadas())
            if (Intent.ACTION_CHOOSER.equals(it.getAction()))
                uris.add(((Intent) it.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        return uris;
    }

    /** The text of the n-th shared file, once shared. */
    private String compartilhado(int n) throws Exception {
        // n is zero-based, so this waits for n + 1 shares; index 0 is the first file shared.
        espera(() -> compartilhados().size() > n);
        // The content resolver resolves the FileProvider Uri to the shared file's bytes.
        try (InputStream in = tela.getContentResolver().openInputStream(compartilhados().get(n))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) out.write(b);
            // Shared files are read as UTF-8, while printer output uses another charset.
            return out.toString("UTF-8");
        }
    }

    private String impresso() throws Exception {
        // Decoded as IBM850, a one-byte-per-character code page, so the string length equals the
        // printed byte count; this is what lets a caller cut a later printout off by the length of
        // an earlier one.
        return impressora.exists() ? new String(Files.readAllBytes(impressora.toPath()), Charset.forName("IBM850")) : "";
    }

    /** The NFC-e the API stand-in authorized for the sale. */
    private TNfeProc nfceDaApi() throws Exception {
        // notas is a private Map inside ApiStandIn, reached by reflection. The first value is
        // taken, which assumes one authorized note per test; an empty map makes next() throw.
        Field notas = ApiStandIn.class.getDeclaredField("notas");
        notas.setAccessible(true);
        Object nota = ((Map<?, ?>) notas.get(api)).values().iterator().next();
        Field proc = nota.getClass().getDeclaredField("nfeProc");
        proc.setAccessible(true);
        // nfeProc, also private, holds the processed NFC-e that the API returned.
        return (TNfeProc) proc.get(nota);
    }

    private String descricao(VendaItem item) {
        // VendaItem carries only the product id, so the description is looked up to match the
        // printed text.
        return new ProdutoService().buscaProduto(tela, item.getIdProduto()).getDescricao();
    }

    private String total() {
        // Formats the total the way the documents show it: 12.5 becomes "12.50" at scale 2, then
        // "12,50".
        return venda.getTotal().setScale(2, RoundingMode.HALF_UP).toString().replace('.', ',');
    }

    @Test
    public void altaniaOnlineImprimeComprovanteENfceDoXml() throws Exception {
        // Build.MODEL is set to the ALTANIA model in upper case plus a suffix, so the app treats
        // the device as Dispositivo.ALTANIA and prints instead of sharing.
        ShadowBuild.setModel(Dispositivo.ALTANIA.getModelo().toUpperCase() + " M10");
        // The choices are: print the sale directly, ask before transmitting the NFC-e, and print
        // the NFC-e directly.
        configura(R.id.configuracao_imprimir_venda_direto_sim, R.id.configuracao_transmitir_nfce_direto_perguntar,
                R.id.configuracao_imprimir_nfce_direto_sim);
        abreFinalizar(0, 1);
        clica(R.id.finalizar_venda_btn_altania);

        // The receipt goes to the printer without asking; then the NFC-e question.
        DialogConfirmarNfce confirma = dialogo(DialogConfirmarNfce.class);
        String recibo = impresso();
        assertTrue(recibo.contains("VENDA"));
        for (VendaItem item : venda.getItens()) assertTrue(recibo.contains(descricao(item)));
        assertTrue(recibo.contains("VALOR TOTAL"));
        assertTrue(recibo.contains(total()));

        clica(confirma, R.id.dialog_btn_transmitir_nfce_sim);
        espera(this::abriuVenda);
        // The NFC-e is appended to the same output file after the receipt, so skipping recibo's
        // length leaves only the NFC-e.
        String nfce = impresso().substring(recibo.length());
        TNfeProc proc = nfceDaApi();
        // The first three characters of the Id are dropped, and then a space is put after every
        // four digits, so "12345678" becomes "1234 5678 ", which is how this printout groups the
        // key.
        assertTrue(nfce.contains(proc.getNFe().getInfNFe().getId().substring(3).replaceAll("(\\d{4})", "$1 ")));
        assertTrue(nfce.contains(proc.getNFe().getInfNFeSupl().getQrCode()));
        assertTrue(nfce.contains(descricao(venda.getItens().get(1))));
        assertTrue(nfce.contains(total()));
        // The last sale stores the id of its NFC-e, 1 here because it is this terminal's first
        // NFC-e.
        assertEquals(Long.valueOf(1), new VendaService().retornaUltimaVenda(tela).getIdNfe());
    }

    @Test
    public void altaniaTransmiteSemPerguntarEImprimeONfeProcDaApi() throws Exception {
        ShadowBuild.setModel(Dispositivo.ALTANIA.getModelo().toUpperCase() + " M10");
        // The receipt is not printed and the NFC-e is transmitted without asking, so no dialog
        // appears before Venda reopens.
        configura(R.id.configuracao_imprimir_venda_direto_nao, R.id.configuracao_transmitir_nfce_direto_sim,
                R.id.configuracao_imprimir_nfce_direto_sim);
        abreFinalizar(0, 1);
        clica(R.id.finalizar_venda_btn_altania);

        espera(this::abriuVenda);
        // The whole printout is the NFC-e, because no receipt came before it.
        String nfce = impresso();
        TNfeProc proc = nfceDaApi();
        assertTrue(nfce.contains("RUA DAS FLORES, LOJA 2\n"));
        // Here the key is printed ungrouped and followed by a newline.
        assertTrue(nfce.contains(proc.getNFe().getInfNFe().getId().substring(3) + "\n"));
        assertTrue(nfce.contains("Protocolo: " + proc.getProtNFe().getInfProt().getNProt()));
        // The spacing is part of the expected text, so the printed column layout must match
        // exactly.
        assertTrue(nfce.contains("Valor Total R$:            " + total()));
        assertTrue(nfce.contains(proc.getNFe().getInfNFeSupl().getQrCode()));
    }

    @Test
    public void androidOnlineCompartilhaComprovanteENfce() throws Exception {
        // No model is set, so the device is plain Android. Both print choices ask, and
        // transmission does not.
        configura(R.id.configuracao_imprimir_venda_direto_perguntar, R.id.configuracao_transmitir_nfce_direto_sim,
                R.id.configuracao_imprimir_nfce_direto_perguntar);
        abreFinalizar(0);
        // Puts 50 as the amount paid, so the receipt and the closing dialog show the change.
        clica(R.id.teclado_num_50);
        clica(R.id.finalizar_venda_btn_altania);

        // Transmitted without asking; both print questions are shown.
        DialogImprimirNfce imprimeNfce = dialogo(DialogImprimirNfce.class);
        // Saying yes to the sale question shares the receipt first, which makes it shared file 0.
        clica(dialogo(DialogImprimirVenda.class), R.id.dialog_btn_imprimir_venda_sim);
        String recibo = compartilhado(0);
        assertTrue(recibo.contains(descricao(venda.getItens().get(0))));
        assertTrue(recibo.contains(total()));
        // Change is 50 minus the total; a total of 7.90 gives 42.10, shown as "42,10". setScale(2)
        // without a rounding mode needs a total with at most two decimals.
        String troco = new java.math.BigDecimal("50").subtract(venda.getTotal()).setScale(2).toString().replace('.', ',');
        assertTrue(recibo.contains("TROCO") && recibo.contains(troco));
        assertEquals("TROCO: R$ " + troco, ((TextView) dialogo(DialogVendaConcluida.class)
                .findViewById(R.id.tv_venda_concluida_troco)).getText().toString());

        clica(imprimeNfce, R.id.dialog_btn_imprimir_nfce_sim);
        espera(this::abriuVenda);
        TNfeProc proc = nfceDaApi();
        // The DANFE is the second file shared, after the receipt.
        String danfe = compartilhado(1);
        assertTrue(danfe.contains(proc.getNFe().getInfNFe().getId().substring(3)));
    }

    @Test
    public void offlineMontaMarcaEImprimeEmContingencia() throws Exception {
        configura(R.id.configuracao_imprimir_venda_direto_nao, R.id.configuracao_transmitir_nfce_direto_sim,
                R.id.configuracao_imprimir_nfce_direto_sim);
        abreFinalizar(0, 1);
        // The API is stopped after the sale screen is open but before finishing, so the app builds
        // the NFC-e itself.
        api.stop();
        clica(R.id.finalizar_venda_btn_altania);

        espera(this::abriuVenda);
        // Marked for the background sync, which sends the sale and then asks for its NFC-e.
        List<com.ralnoRa.pdv.model.Venda> pendentes = new VendaService().retornaVendasNaoSincronizadas(tela);
        assertEquals(1, pendentes.size());
        assertEquals(Integer.valueOf(1), pendentes.get(0).getNfeTransmitida());
        // No model is set, so the contingency document is shared rather than printed.
        String nfce = compartilhado(0);
        assertTrue(nfce.contains("EMITIDA EM CONTINGENCIA"));
        // Built on the device with the terminal's next number (41 + 1), once.
        assertTrue(nfce.contains("NFCe n. 000000042 Serie 001"));
        for (VendaItem item : venda.getItens())
            assertTrue(nfce.contains(new ProdutoService().buscaProduto(tela, item.getIdProduto()).getCodigo()));
        assertTrue(nfce.contains("Valor Total R$:            " + total()));
    }

    @Test
    public void nfceRecusadaPelaApiMostraOErro() throws Exception {
        configura(R.id.configuracao_imprimir_venda_direto_nao, R.id.configuracao_transmitir_nfce_direto_sim,
                R.id.configuracao_imprimir_nfce_direto_sim);
        abreFinalizar(0);
        // The whole total as discount: the API refuses an NFC-e of zero value.
        tela.findViewById(R.id.finalizar_venda_et_desc).requestFocus();
        // Types the total key by key; "7,90" becomes the keys 7, comma, 9, 0.
        for (char c : total().toCharArray())
            clica(c == ',' ? R.id.teclado_num_virgula : idTecla(c));
        clica(R.id.finalizar_venda_btn_altania);

        DialogErroNfce erro = dialogo(DialogErroNfce.class);
        assertEquals("Rejeicao: Valor total da NF-e invalido: 0.00",
                ((TextView) erro.findViewById(R.id.dialog_erro_nfce_tv)).getText().toString());
        clica(erro, R.id.dialog_erro_nfce_ok);
        // clica idles the looper, so Venda has already been started when the OK click returns and
        // no wait is needed.
        assertTrue(abriuVenda());
    }

    private static int idTecla(char c) {
        int[] teclas = {R.id.teclado_num_0, R.id.teclado_num_1, R.id.teclado_num_2, R.id.teclado_num_3, R.id.teclado_num_4,
                R.id.teclado_num_5, R.id.teclado_num_6, R.id.teclado_num_7, R.id.teclado_num_8, R.id.teclado_num_9};
        // Maps a digit character to its key; '7' - '0' is index 7. Only digits reach here, because
        // total() gives digits and one comma.
        return teclas[c - '0'];
    }
}

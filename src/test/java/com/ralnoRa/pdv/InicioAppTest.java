/*
 * Tests the terminal's first start against ApiStandIn: registration, the data it loads, the
 * messages for bad input, and the Home screen with its buttons. registra and esperaProxima are
 * static so that other tests can register a terminal the same way before their own flows. Each
 * test gets a new API, and the static DadosService.dados is cleared first so no data carries over.
 * Services are called with a bare Activity used only as a Context.
 */
package com.ralnoRa.pdv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnoRa.pdv.enums.DispositivoEnum;
import com.ralnoRa.pdv.service.CredencialService;
import com.ralnoRa.pdv.service.DadosService;
import com.ralnoRa.pdv.service.EmpresaService;
import com.ralnoRa.pdv.service.CategoriaService;
import com.ralnoRa.pdv.service.ScheduleService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backoffice.ApiStandIn;

/** The app's start: MainActivity registers the terminal against the API stand-in and opens Home. */
@RunWith(RobolectricTestRunner.class)
public class InicioAppTest {

    /**
     * The key that ApiStandIn accepts; these tests show "CHAVE-ERRADA" being refused.
     */
    static final String CHAVE = "PDV-7F3A-91C2-TERM01";

    private ApiStandIn api;

    @Before
    public void inicia() throws Exception {
        api = new ApiStandIn(0).start();
        // Clears the static data so every test starts with nothing loaded.
        DadosService.dados = null;
    }

    @After
    public void para() {
        api.stop();
    }

    /** Idles the main looper, where the API's answers arrive, until the activity starts another one. */
    static Intent esperaProxima(Activity act) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds, idling each time so the API's callbacks
        // can run.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent proxima = shadowOf(act).getNextStartedActivity();
            // Any toast ends the wait; it then returns null because nothing was started, which is
            // how a refusal shows. A toast from an earlier call also counts until ShadowToast is
            // reset.
            if (proxima != null || ShadowToast.getLatestToast() != null) return proxima;
            Thread.sleep(25);
        }
        // Null here means the wait timed out.
        return null;
    }

    /** Types URL, key and device on the first screen and confirms. */
    static Intent registra(String url, String chave) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.et_url)).setText(url);
        ((EditText) main.findViewById(R.id.et_chave)).setText(chave);
        ((Spinner) main.findViewById(R.id.tipo_dispositivo)).setSelection(DispositivoEnum.ANDROID.ordinal());
        main.findViewById(R.id.terminal_btn_confirmar).performClick();
        return esperaProxima(main);
    }

    @Test
    public void primeiroInicioRegistraCarregaDadosEAbreHome() throws Exception {
        Intent home = registra(api.getUrl(), CHAVE);

        assertNotNull(home);
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        Activity act = Robolectric.buildActivity(Activity.class).create().get();
        // Registration has stored credentials that later starts will find.
        assertTrue(new CredencialService().verificaCredenciais(act));
        assertEquals("MERCADINHO BOA VISTA LTDA", new EmpresaService().retornaEmpresa(act).getRazaoSocialNome());
        assertFalse(new CategoriaService().buscaCategorias(act).isEmpty());

        // A new start with credentials goes straight to Home.
        MainActivity outra = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Home.class.getName(), shadowOf(outra).getNextStartedActivity().getComponent().getClassName());
        assertTrue(outra.isFinishing());
    }

    @Test
    public void campoVazioOuChaveRecusadaMostraMensagemEFica() throws Exception {
        // A blank URL counts as missing, so the check fails before any request.
        assertNull(registra(" ", CHAVE));
        assertEquals("Informe a URL, a chave e o dispositivo!", ShadowToast.getTextOfLatestToast());

        // Without this reset, the previous toast would end the next wait at once.
        ShadowToast.reset();
        assertNull(registra(api.getUrl(), "CHAVE-ERRADA"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERRO: "));
        Activity act = Robolectric.buildActivity(Activity.class).create().get();
        // A refused key must leave no credentials behind.
        assertFalse(new CredencialService().verificaCredenciais(act));
    }

    @Test
    public void homeMostraEmpresaEAbreCadaTarefa() throws Exception {
        registra(api.getUrl(), CHAVE);
        Home home = Robolectric.buildActivity(Home.class).setup().get();

        assertEquals("MERCADINHO BOA VISTA LTDA\n11222333000181",
                ((TextView) home.findViewById(R.id.home_tv_razao_cnpj)).getText().toString());
        assertNotNull(((ImageView) home.findViewById(R.id.home_logo_empresa)).getDrawable());
        assertEquals(home.getString(R.string.app_version), ((TextView) home.findViewById(R.id.tv_versao)).getText().toString());
        // Setting up Home starts ScheduleService.
        assertEquals(ScheduleService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        home.findViewById(R.id.imageButton4).performClick();
        assertEquals(Venda.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.home_btn_configuracoes).performClick();
        assertEquals(Configuracao.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.home_btn_sair).performClick();
        // Logging out first asks for confirmation in DialogLogout.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogLogout);

        // Synchronizing drops and reloads the reference data from the API.
        home.findViewById(R.id.home_btn_sincronizar).performClick();
        Activity act = Robolectric.buildActivity(Activity.class).create().get();
        // Polls up to 200 times, sleeping 25 ms and idling the looper, until categories are
        // present again.
        for (int i = 0; i < 200 && new CategoriaService().buscaCategorias(act).isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(new CategoriaService().buscaCategorias(act).isEmpty());
    }
}

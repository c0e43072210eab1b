package com.ralnoRa.pdv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnoRa.pdv.base.base.callback.BaseCallback;
import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.dto.dados.DadosAppDTO;
import com.ralnoRa.pdv.dto.terminal.TerminalRegistroDTO;
import com.ralnoRa.pdv.dto.terminal.TerminalRetornoRegistroDTO;
import com.ralnoRa.pdv.model.Credenciais;
import com.ralnoRa.pdv.model.enums.AmbienteEnum;
import com.ralnoRa.pdv.util.SharedPreferencesUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SincronizacaoServiceTest {

    private static final String DADOS = "{\"empresa\":{\"id\":1,\"razaoSocialNome\":\"MERCADO BOA VISTA\",\"cpfCnpj\":\"11222333000181\","
            + "\"enderecoUf\":\"SP\",\"idToken\":\"1\",\"csc\":\"ABC\",\"tipoEmissao\":\"ONLINE\"},"
            + "\"terminal\":{\"id\":4,\"idEmpresa\":1,\"serieNfce\":\"1\",\"numeroNfce\":7,\"ambienteNfce\":\"HOMOLOGACAO\"},"
            + "\"produtos\":[{\"id\":10,\"codigo\":\"P10\",\"descricao\":\"CAFE D'OURO\",\"categoria\":\"MERCEARIA\",\"precoUnitario\":12.5,"
            + "\"ativo\":true,\"tributacao\":{\"id\":2}}],"
            + "\"clientes\":[{\"id\":20,\"razaoSocialNome\":\"JOSE\",\"cpfCnpj\":\"12345678909\"}],"
            + "\"tributacoes\":[{\"id\":2,\"tipoICMS\":\"ICMS_SN\",\"csosn\":\"102\",\"aliquotaPis\":0.65}],"
            + "\"operadores\":[{\"id\":30,\"nome\":\"ANA\",\"senha\":\"1\"}]}";

    private HttpServer api;
    private final List<String> autorizacoes = new ArrayList<>();

    @After
    public void paraApi() {
        if (api != null) api.stop(0);
    }

    private void iniciaApi() throws Exception {
        api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.createContext("/api/v1/terminal/registro", troca -> responde(troca, "{\"idTerminal\":\"4\",\"token\":\"Bearer abc\"}"));
        api.createContext("/api/v1/sincronizacao/dadosApp/4", troca -> {
            autorizacoes.add(troca.getRequestHeaders().getFirst("Authorization"));
            responde(troca, DADOS);
        });
        api.start();
    }

    private static void responde(com.sun.net.httpserver.HttpExchange troca, String json) throws java.io.IOException {
        byte[] corpo = json.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().add("Content-Type", "application/json");
        troca.sendResponseHeaders(200, corpo.length);
        troca.getResponseBody().write(corpo);
        troca.close();
    }

    private static <T> T espera(List<T> resultado) throws InterruptedException {
        for (int i = 0; i < 200 && resultado.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return resultado.get(0);
    }

    private static <T> BaseCallback.RespostaCallback<T> guarda(List<T> resultado) {
        return new BaseCallback.RespostaCallback<T>() {
            @Override
            public void quandoSucesso(T t) {
                resultado.add(t);
            }

            @Override
            public void quandoFalha(String erro) {
                throw new AssertionError(erro);
            }
        };
    }

    @Test
    public void registroECargaDosDadosDoTerminal() throws Exception {
        iniciaApi();
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SharedPreferencesUtil.adicionaUrlSharedPreferences(act, "http://127.0.0.1:" + api.getAddress().getPort());
        TerminalRegistroDTO registro = new TerminalRegistroDTO();
        registro.setChave("CHAVE-1");
        List<TerminalRetornoRegistroDTO> registrado = new ArrayList<>();
        new TerminalService().salvaTerminal(guarda(registrado), registro, act);
        TerminalRetornoRegistroDTO retorno = espera(registrado);

        Credenciais credenciais = new Credenciais();
        credenciais.setIdTerminal(retorno.getIdTerminal());
        credenciais.setToken(retorno.getToken());
        ConfigDb.abrirBanco(act);
        CredencialService credencialService = new CredencialService();
        credencialService.abrirOuCriarTabelaCredenciais(act);
        credencialService.inserirCredenciais(act, credenciais);
        new EmpresaService().abrirCriarTabelaEmpresa(act);
        new ProdutoService().abrirOuCriarTabelaProdutos(act);
        new ClienteService().abrirCriarTabelaCliente(act);
        new TributacaoService().abrirOuCriarTabelaTributacoes(act);
        new TerminalService().abrirOuCriarTabelaTerminal(act);
        new OperadorService().abrirCriarTabelaOperador(act);
        ConfigDb.fecharDB();

        SincronizacaoService sincronizacao = new SincronizacaoService();
        List<DadosAppDTO> dados = new ArrayList<>();
        sincronizacao.sincronizaDados(guarda(dados), credencialService.recuperaCredencial(act), act);
        sincronizacao.atualizaDb(espera(dados), act);

        assertEquals(Collections.singletonList("Bearer abc"), autorizacoes);
        assertEquals("CAFE D'OURO", new ProdutoService().buscaProdutosPorCategoria(act, "mercearia").get(0).getDescricao());
        assertEquals(0, new BigDecimal("12.5").compareTo(new ProdutoService().buscaProdutoCompleto(act, 10L).getPrecoUnitario()));
        assertEquals("102", new TributacaoService().buscaTributacaoCompleta(act, 2L).getCsosn());
        assertEquals("12345678909", new ClienteService().buscaClientePorId(act, 20L).getCpfCnpj());
        assertEquals(Collections.singletonList("ANA"), new OperadorService().buscaOperadores(act));
        assertEquals(AmbienteEnum.HOMOLOGACAO, new TerminalService().retornaTerminal(act).getAmbienteNfce());
        assertEquals(Integer.valueOf(7), new TerminalService().retornaTerminal(act).getNumeroNfce());
        assertEquals("MERCADO BOA VISTA", new EmpresaService().retornaEmpresa(act).getRazaoSocialNome());
        assertNotNull(new CredencialService().recuperaCredencial(act).getIdTerminal());
    }
}

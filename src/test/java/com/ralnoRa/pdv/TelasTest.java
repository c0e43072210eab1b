/*
 * Opens each screen of the app under Robolectric and checks its views and basic behaviour. The
 * parameterized runner runs every test twice, once per device model. The @Before method seeds one
 * operator, a company, two products in two categories, two clients and an open movement through
 * the app's own services. The tests then drive the screens with clicks and with synthetic touch
 * events on RecyclerView rows, and read texts, dialogs and started intents. The helpers clica and
 * toca idle the main looper after acting, so assertions see the work the screen posted.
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
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.model.Cliente;
import com.ralnoRa.pdv.model.Empresa;
import com.ralnoRa.pdv.model.Movimento;
import com.ralnoRa.pdv.model.Operador;
import com.ralnoRa.pdv.model.Produto;
import com.ralnoRa.pdv.model.Terminal;
import com.ralnoRa.pdv.model.Tributacao;
import com.ralnoRa.pdv.model.VendaItem;
import com.ralnoRa.pdv.recycleview.adapter.venda.ListaCategoriasAdapter;
import com.ralnoRa.pdv.recycleview.adapter.venda.ListaClientesVendaAdapter;
import com.ralnoRa.pdv.service.ClienteService;
import com.ralnoRa.pdv.service.ConfiguracaoService;
import com.ralnoRa.pdv.service.EmpresaService;
import com.ralnoRa.pdv.service.MovimentoService;
import com.ralnoRa.pdv.service.OperadorService;
import com.ralnoRa.pdv.service.ProdutoService;
import com.ralnoRa.pdv.service.TerminalService;
import com.ralnoRa.pdv.util.Util;
import com.ralnoRa.pdv.util.enums.Dispositivo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;

/**
 * Each screen opens with its layout's views, on a plain device and on an Altania one (the
 * _altania layouts), over a database seeded through the app's own services.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TelasTest {

    /**
     * The "{0}" name labels each run with its model string. The second model is
     * Dispositivo.ALTANIA's model upper-cased plus " M10", which is why the Venda test expects
     * Altania detection exactly when the string starts with "ALTANIA".
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> modelos() {
        return Arrays.asList(new Object[][]{{"Pixel 7"}, {Dispositivo.ALTANIA.getModelo().toUpperCase() + " M10"}});
    }

    /**
     * Filled per run by the runner through the constructor, from the row modelos returned.
     */
    private final String modelo;

    public TelasTest(String modelo) {
        this.modelo = modelo;
    }

    @Before
    public void semeia() {
        // Set before any activity is built, so every screen in the run is created under this
        // model.
        ShadowBuild.setModel(modelo);
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // The database is opened before any table is created or written.
        ConfigDb.abrirBanco(act);
        OperadorService operadores = new OperadorService();
        operadores.abrirCriarTabelaOperador(act);
        // Operator id 1, "Ana", is the only operator. The finish screen shows her as "ANA", and
        // MovimentoAbrir lists exactly one entry.
        Operador ana = new Operador(1L);
        ana.setNome("Ana");
        operadores.inserirOperador(act, ana);
        new ConfiguracaoService().abrirCriarTabelaConfiguracao(act);
        EmpresaService empresas = new EmpresaService();
        empresas.abrirCriarTabelaEmpresa(act);
        Empresa empresa = new Empresa();
        empresa.setId(7L);
        empresa.setRazaoSocialNome("Mercado Teste");
        empresas.inserirEmpresa(act, empresa);
        ProdutoService produtos = new ProdutoService();
        produtos.abrirOuCriarTabelaProdutos(act);
        // One product per category gives two categories, each holding one product. Agua at 2.50 is
        // the one the Venda test adds twice, for R$ 5,00.
        produto(act, produtos, 1L, "Agua", "Bebidas", "2.50");
        produto(act, produtos, 2L, "Pao", "Padaria", "0.80");
        ClienteService clientes = new ClienteService();
        clientes.abrirCriarTabelaCliente(act);
        // Two clients are seeded, yet the sale's client list shows three rows: one more than the
        // registered clients.
        cliente(act, clientes, 1L, "Bruno Lima");
        cliente(act, clientes, 2L, "Sofia Reis");
        new TerminalService().abrirOuCriarTabelaTerminal(act);
        MovimentoService movimentos = new MovimentoService();
        movimentos.abrirCriarTabelaMovimento(act);
        // Movement 1 on terminal 1 with Ana as operator is marked unsynchronised (0) and inserted
        // with its given id. venda() below points its sales at these same operator and movement
        // ids.
        Movimento movimento = new Movimento(1L);
        movimento.setTerminal(new Terminal(1L));
        movimento.setOperador(ana);
        movimento.setSincronizado(0);
        movimentos.inserirMovimentoComId(act, movimento);
    }

    private static void produto(Activity act, ProdutoService s, Long id, String nome, String categoria, String preco) {
        // The code is "P" plus the id, so id 1 becomes "P1", shown in the item row as "P1-Agua".
        // The price comes from a decimal string to keep its exact scale.
        Produto p = new Produto(id, "P" + id, nome, new BigDecimal(preco), null);
        p.setCategoria(categoria);
        p.setTributacao(new Tributacao(1L));
        p.setAtivo(true);
        s.inserirProduto(act, p);
    }

    private static void cliente(Activity act, ClienteService s, Long id, String nome) {
        Cliente c = new Cliente(id);
        c.setRazaoSocialNome(nome);
        // The document is ten zeros followed by the id, so id 1 gives "00000000001".
        c.setCpfCnpj("0000000000" + id);
        s.inserirCliente(act, c);
    }

    private static void clica(Activity act, int id) {
        // Idling after the click runs whatever the handler posted to the main thread before the
        // caller asserts.
        act.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texto(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** A tap on the row at posicao, the way RecyclerTouchListener reads it, a while after the last. */
    private static void toca(RecyclerView rv, int posicao) {
        // The clock moves a second before each tap, so consecutive taps on the same list stay
        // apart in time rather than arriving back to back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The list is measured and laid out at a fixed 1080x600 so its rows get positions.
        // findViewByPosition returns null for a row that is not laid out, and reading its left
        // then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 600);
        View linha = rv.getLayoutManager().findViewByPosition(posicao);
        // The touch lands one pixel inside the row's top-left corner. Down and up 10 ms apart make
        // a short tap.
        float x = linha.getLeft() + 1, y = linha.getTop() + 1;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Class<?> dialogo() {
        // Fails with a NullPointerException if no dialog was shown yet.
        return ShadowDialog.getLatestDialog().getClass();
    }

    @Test
    public void vendaMostraCategoriasProdutosItensEClientes() {
        Activity act = Robolectric.buildActivity(Venda.class).setup().get();
        assertEquals(modelo.startsWith("ALTANIA"), Util.isDispositivoAltania());
        // The drawer menu must hold six items, among them the one that closes the movement.
        assertEquals(6, ((NavigationView) act.findViewById(R.id.navigationView)).getMenu().size());
        assertNotNull(((NavigationView) act.findViewById(R.id.navigationView)).getMenu().findItem(R.id.nav_fechar_movimento));

        RecyclerView categorias = act.findViewById(R.id.venda_recycler_categoria);
        assertEquals(2, categorias.getAdapter().getItemCount());
        // Category 0 must be the one holding Agua: two taps on its single product give one item
        // row with quantity 2,00 and a total of 2 × 2.50 = R$ 5,00.
        toca(categorias, 0);
        RecyclerView produtos = act.findViewById(R.id.venda_recycler_produtos);
        assertEquals(1, produtos.getAdapter().getItemCount());
        toca(produtos, 0);
        toca(produtos, 0);
        RecyclerView itens = act.findViewById(R.id.venda_lista_rv_itens);
        assertEquals(1, itens.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, act.findViewById(R.id.venda_cv_itens).getVisibility());
        toca(itens, 0);
        assertEquals("2,00", ((TextView) itens.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.item_lista_venda_tv_qtd)).getText().toString());
        assertEquals("P1-Agua", ((TextView) itens.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.item_lista_venda_tv_descricao)).getText().toString());
        assertEquals("R$ 5,00", texto(act, R.id.venda_tv_total));

        clica(act, R.id.venda_btn_buscar_cliente);
        RecyclerView clientes = act.findViewById(R.id.venda_recycler_clientes);
        assertEquals(View.VISIBLE, act.findViewById(R.id.venda_frame_clientes).getVisibility());
        // Three rows before the filter, two after it. After filtering, row 1 is Sofia Reis, whose
        // name goes into the title in upper case.
        assertEquals(3, clientes.getAdapter().getItemCount());
        clica(act, R.id.venda_btn_busca_cliente_sz);
        assertEquals(2, clientes.getAdapter().getItemCount());
        // Choosing a registered client hides the list again.
        toca(clientes, 1);
        assertEquals("VENDA - SOFIA REIS", texto(act, R.id.tv_venda_titulo));
        assertEquals(View.GONE, clientes.getVisibility());
    }

    /** A client informed by document alone, then taken off the sale, as a registered one is. */
    @Test
    public void clienteInformadoSoComDocumentoETiradoDaVenda() {
        Activity act = Robolectric.buildActivity(Venda.class).setup().get();
        toca(act.findViewById(R.id.venda_recycler_categoria), 0);
        toca(act.findViewById(R.id.venda_recycler_produtos), 0);
        clica(act, R.id.venda_btn_buscar_cliente);
        // Row 0 of the client list opens a dialog for a document alone. The confirmed document
        // then becomes the title.
        toca(act.findViewById(R.id.venda_recycler_clientes), 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_informar_cliente_documento)).setText("12345678909");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_cliente_venda_confirmar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("VENDA - 12345678909", texto(act, R.id.tv_venda_titulo));
        clica(act, R.id.venda_btn_buscar_cliente);
        // Tapping row 0 again while a document is set takes the client off the sale.
        toca(act.findViewById(R.id.venda_recycler_clientes), 0);
        assertEquals("VENDA", texto(act, R.id.tv_venda_titulo));

        clica(act, R.id.venda_btn_buscar_cliente);
        // Row 2 is tapped twice, with the list reopened between taps. Selecting the same
        // registered client again removes it, and the sale reaches FinalizarVenda with no name.
        toca(act.findViewById(R.id.venda_recycler_clientes), 2);
        clica(act, R.id.venda_btn_buscar_cliente);
        toca(act.findViewById(R.id.venda_recycler_clientes), 2);
        assertEquals("VENDA", texto(act, R.id.tv_venda_titulo));
        clica(act, R.id.venda_btn_finalizar_venda);
        com.ralnoRa.pdv.model.Venda venda = (com.ralnoRa.pdv.model.Venda)
                shadowOf(act).getNextStartedActivity().getSerializableExtra("venda");
        assertNull(venda.getNome());
    }

    /** A row drawn selected, then reused for another row while scrolling, loses the selection. */
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void linhaReaproveitadaPerdeODestaque() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(act);
        rv.setLayoutManager(new LinearLayoutManager(act));
        RecyclerView.Adapter categorias = new ListaCategoriasAdapter(Arrays.asList("Bebidas", "Padaria"), act, 0);
        // One holder bound first to row 0 and then to row 1 stands for a view recycled while
        // scrolling. Its colours must be the ones expected for row 1, whatever row 0 set.
        RecyclerView.ViewHolder linha = categorias.onCreateViewHolder(rv, 0);
        categorias.onBindViewHolder(linha, 0);
        categorias.onBindViewHolder(linha, 1);
        assertEquals(0xFF1565C0, fundo(linha.itemView.findViewById(R.id.card_categoria_venda)));

        // Id -2 with a document is a client informed by document only. Bruno is a registered one,
        // so the reused row must fall back to the expected background and text colours.
        Cliente informado = new Cliente(-2L);
        informado.setRazaoSocialNome("Maria");
        informado.setCpfCnpj("12345678909");
        Cliente bruno = new Cliente(1L);
        bruno.setRazaoSocialNome("Bruno Lima");
        RecyclerView.Adapter clientes = new ListaClientesVendaAdapter(Arrays.asList(informado, bruno), act, null, null);
        linha = clientes.onCreateViewHolder(rv, 0);
        clientes.onBindViewHolder(linha, 0);
        clientes.onBindViewHolder(linha, 1);
        assertEquals(0xFFFFFFFF, fundo(linha.itemView.findViewById(R.id.venda_item_cliente_card)));
        assertEquals(0xFF000000, ((TextView) linha.itemView.findViewById(R.id.venda_item_cliente_nome)).getCurrentTextColor());
    }

    private static int fundo(View v) {
        // Assumes the view's background is a ColorDrawable; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private com.ralnoRa.pdv.model.Venda venda(String total) {
        // A minimal sale: no discount or addition, operator 1 and movement 1 as seeded, and one
        // item for product 1.
        com.ralnoRa.pdv.model.Venda venda = new com.ralnoRa.pdv.model.Venda();
        venda.setTotal(new BigDecimal(total));
        venda.setDesconto(BigDecimal.ZERO);
        venda.setAdicional(BigDecimal.ZERO);
        venda.setOperador(new Operador(1L));
        venda.setMovimento(new Movimento(1L));
        VendaItem item = new VendaItem();
        item.setIdProduto(1L);
        venda.setItens(Arrays.asList(item));
        return venda;
    }

    @Test
    public void finalizarVendaTemTecladoPagamentosEObservacao() {
        Intent it = new Intent().putExtra("venda", venda("30.00"));
        Activity act = Robolectric.buildActivity(FinalizarVenda.class, it).setup().get();
        assertEquals("R$ 30,00", texto(act, R.id.finalizar_venda_tv_total));
        // The amount paid starts filled with the total.
        assertEquals("30,00", texto(act, R.id.finalizar_venda_et_pago));
        assertEquals("ANA", ((Spinner) act.findViewById(R.id.finalizar_venda_operador)).getSelectedItem());

        // Typing 2 then 5 replaces the paid amount with 25, so change is 25 − 30 = −5,00.
        // Finishing with negative change opens DialogTrocoInvalido and puts the total back into
        // the paid field.
        clica(act, R.id.teclado_num_2);
        clica(act, R.id.teclado_num_5);
        assertEquals("TROCO: R$ -5,00", texto(act, R.id.finalizar_venda_tv_troco));
        clica(act, R.id.finalizar_venda_btn_altania);
        assertEquals(DialogTrocoInvalido.class, dialogo());
        assertEquals("30,00", texto(act, R.id.finalizar_venda_et_pago));

        // With Pix the paid field is disabled, so the keypad's digit goes to the discount: 1 gives
        // 30 − 1 = R$ 29,00. Cash enables the paid field again.
        clica(act, R.id.finalizar_venda_btn_pix);
        assertFalse(act.findViewById(R.id.finalizar_venda_et_pago).isEnabled());
        clica(act, R.id.teclado_num_1);
        assertEquals("1", texto(act, R.id.finalizar_venda_et_desc));
        assertEquals("R$ 29,00", texto(act, R.id.finalizar_venda_tv_total));
        clica(act, R.id.finalizar_venda_btn_dinheiro);
        assertTrue(act.findViewById(R.id.finalizar_venda_et_pago).isEnabled());

        clica(act, R.id.teclado_obs);
        assertEquals(DialogObservacaoVenda.class, dialogo());
        // The observation keeps the discount, which still applies to the loaded total.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_observacao_venda_confirmar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The digit is appended to the kept discount "1", making 12, so the total is 30 − 12 = R$
        // 18,00.
        act.findViewById(R.id.finalizar_venda_et_desc).requestFocus();
        clica(act, R.id.teclado_num_2);
        assertEquals("R$ 18,00", texto(act, R.id.finalizar_venda_tv_total));
    }

    @Test
    public void movimentoAbrirListaOperadoresEVoltaParaHome() {
        Activity act = Robolectric.buildActivity(MovimentoAbrir.class).setup().get();
        assertEquals(1, ((Spinner) act.findViewById(R.id.movimento_abrir_oper)).getCount());
        assertFalse(texto(act, R.id.movimento_abrir_et_data_inicio).isEmpty());
        clica(act, R.id.movimento_abrir_btn_cancelar);
        Intent home = shadowOf(act).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        // Home is started with FLAG_ACTIVITY_CLEAR_TASK set, checked bit by bit.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void movimentoAbrirSemOperadorAvisaEFechaOCarregando() {
        Activity act = Robolectric.buildActivity(MovimentoAbrir.class).setup().get();
        // The operator table is dropped and recreated empty. A new MovimentoAbrir is built
        // afterwards, so its list reflects the empty table.
        ConfigDb.abrirBanco(act);
        new OperadorService().deletarTabelaOperador(act);
        new OperadorService().abrirCriarTabelaOperador(act);
        act = Robolectric.buildActivity(MovimentoAbrir.class).setup().get();
        clica(act, R.id.movimento_abrir_btn_salvar);
        assertEquals("Erro ao criar movimento!", ShadowToast.getTextOfLatestToast());
        // After the failure toast, the latest dialog, the loading one, must already be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void configuracaoSalvaAEscolhaEAMostraDeNovo() {
        Activity act = Robolectric.buildActivity(Configuracao.class).setup().get();
        clica(act, R.id.configuracao_transmitir_nfce_direto_sim);
        clica(act, R.id.configuracao_imprimir_venda_direto_nao);
        clica(act, R.id.configuracao_btn_salvar);
        assertEquals(Home.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        // A fresh instance reads the saved choices back. The setting left untouched shows its
        // "perguntar" option checked.
        Activity outra = Robolectric.buildActivity(Configuracao.class).setup().get();
        assertTrue(((RadioButton) outra.findViewById(R.id.configuracao_transmitir_nfce_direto_sim)).isChecked());
        assertTrue(((RadioButton) outra.findViewById(R.id.configuracao_imprimir_venda_direto_nao)).isChecked());
        assertTrue(((RadioButton) outra.findViewById(R.id.configuracao_imprimir_nfce_direto_perguntar)).isChecked());
    }

    @Test
    public void itensDeVendaAbremComoTelas() {
        // Each item activity must inflate a layout containing its row's view id.
        assertNotNull(Robolectric.buildActivity(VendaItemCategoria.class).setup().get()
                .findViewById(R.id.venda_categoria_item_tv_titulo));
        assertNotNull(Robolectric.buildActivity(VendaItemCliente.class).setup().get()
                .findViewById(R.id.venda_item_cliente_nome));
        assertNotNull(Robolectric.buildActivity(VendaItemProduto.class).setup().get()
                .findViewById(R.id.venda_item_produto_tv_preco_simg));
    }
}

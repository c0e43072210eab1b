/*
 * Drives the point-of-sale screen, where a sale is built from taps on category, product and client
 * grids and then handed to FinalizarVenda as an intent extra. onCreate sets the layout, finds the
 * views, loads the data and attaches the touch listeners in a fixed order. After that, each
 * product tap or item swipe changes listaItens, and atualizaTotais recomputes both the displayed
 * totals and those stored in venda. A drawer menu offers going home, cancelling the last sale or
 * NFC-e, closing the movement, and reprinting the last sale or NFC-e. The cancel and NFC-e reprint
 * actions test connectivity and then the API status to choose an online or an offline path. A
 * broadcast receiver, active between onResume and onPause, applies manually informed client data
 * to the title and to the placeholder client.
 */
package com.ralnoRa.pdv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TNfeProc;

import com.google.android.material.navigation.NavigationView;
import com.ralnoRa.pdv.base.base.callback.BaseCallback;
import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.model.Cliente;
import com.ralnoRa.pdv.model.Movimento;
import com.ralnoRa.pdv.model.Produto;
import com.ralnoRa.pdv.model.VendaItem;
import com.ralnoRa.pdv.model.enums.AcaoVenda;
import com.ralnoRa.pdv.recycleview.adapter.venda.ListaCategoriasAdapter;
import com.ralnoRa.pdv.recycleview.adapter.venda.ListaClientesVendaAdapter;
import com.ralnoRa.pdv.recycleview.adapter.venda.ListaItemVendaAdapter;
import com.ralnoRa.pdv.recycleview.adapter.venda.ListaProdutosVendaAdapter;
import com.ralnoRa.pdv.recycleview.listener.RecyclerTouchListener;
import com.ralnoRa.pdv.service.CategoriaService;
import com.ralnoRa.pdv.service.ClienteService;
import com.ralnoRa.pdv.service.ImpressaoService;
import com.ralnoRa.pdv.service.MovimentoService;
import com.ralnoRa.pdv.service.NfeService;
import com.ralnoRa.pdv.service.ProdutoService;
import com.ralnoRa.pdv.service.StatusApiService;
import com.ralnoRa.pdv.service.TerminalService;
import com.ralnoRa.pdv.service.VendaService;
import com.ralnoRa.pdv.util.AlertProgress;
import com.ralnoRa.pdv.util.ImpressaoNfce;
import com.ralnoRa.pdv.util.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class Venda extends AppCompatActivity {

    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    /**
     * Shared by menu(), which creates it and syncs its state, and by onOptionsItemSelected, which
     * forwards the home button to it.
     */
    public ActionBarDrawerToggle actionBarDrawerToggle;

    private CardView cardItens;
    private ImageView logo_empresa;
    private TextView tvSubtotal;
    private TextView tvDesconto;
    private TextView tvTotal;
    private TextView tvVendaTitulo;
    private FrameLayout frameLayout;
    private Button btnClientes;
    private Button btnItens;
    private Button btnClienteAf;
    private Button btnClienteGl;
    private Button btnClienteMr;
    private Button btnClienteSz;
    /**
     * Holds the name of the last tapped client, or the CPF/CNPJ of a manually informed one, and is
     * null when no client is chosen. selecionaCliente compares the next tap against it to decide
     * whether to deselect, and every client adapter rebuild receives it.
     */
    private String clienteSelecionado;

    private List<String> listaCategorias;
    /**
     * Items of the current sale. The same list is given to each new item adapter, to
     * venda.setItens and to DialogExcluirItem, and carregaItens replaces it with a new empty list.
     */
    private List<VendaItem> listaItens;
    private List<Cliente> listaClientes;

    /**
     * Sale under construction. onCreate creates it, verificaMovimento and defineVariaveisEmpresa
     * fill it, and carregaObjetoVenda may replace it with the sale passed in the intent.
     */
    private com.ralnoRa.pdv.model.Venda venda;
    private VendaService vendaService;
    /**
     * Assigned only when the delete dialog closes, from DialogExcluirItem.getItens(), and used
     * there to count the remaining items.
     */
    private List<VendaItem> listaItensVenda = new ArrayList<>();
    private final ClienteService clienteService = new ClienteService();
    private final TerminalService terminalService = new TerminalService();
    private final MovimentoService movimentoService = new MovimentoService();
    private final CategoriaService categoriaService = new CategoriaService();
    private final NfeService nfeService = new NfeService();
    private final ProdutoService produtoService = new ProdutoService();
    private final ImpressaoService impressaoService = new ImpressaoService();
    private final StatusApiService statusApiService = new StatusApiService();

    /**
     * Placeholder client with id -1, kept first in every client list. Tapping it opens the manual
     * client dialog. The receiver changes its id to -2 once a name or document is informed, and
     * excluiCliente replaces it with a new -1 instance.
     */
    private Cliente clienteManual = new Cliente(-1L);
    private final AlertProgress alertProgress = new AlertProgress(this);
    private RecyclerView rvListaCategoria;
    private RecyclerView rvListaProdutos;
    /**
     * Replaced on every product list rebuild. The product tap handler reads the tapped product
     * from whichever adapter is current.
     */
    private ListaProdutosVendaAdapter produtosAdapter;
    private ListaCategoriasAdapter categoriasAdapter;
    private RecyclerView rvListaItens;
    private RecyclerView rvListaClientes;
    private ListaClientesVendaAdapter clientesAdapter;
    /**
     * Static, so it is one field for every instance of this activity. defineVariaveisEmpresa
     * assigns it and hands it to ConfigDb.fecharDB in its finally block.
     */
    static Cursor cursor;
    private AudioManager audioManager;
    private Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Altania devices get their own layout and open the printer connection here. Every later
        // findViewById depends on which layout was set.
        if (Util.isDispositivoAltania()) {
            setContentView(R.layout.activity_venda_altania);
            impressaoService.abreConexaoImpressora();
        } else {
            setContentView(R.layout.activity_venda);
        }
        // The sale must exist before menu and verificaMovimento run, because verificaMovimento
        // writes the movement and the operator into it.
        venda = new com.ralnoRa.pdv.model.Venda();
        menu();
        verificaMovimento();
        vendaService = new VendaService();
        // Views are found here, before defineVariaveisEmpresa sets the logo and before the load
        // and select methods attach adapters and touch listeners to the recycler views.
        iniciaVariaveis();
        defineVariaveisEmpresa();
        carregaCategorias();
        carregaProdutos();
        // carregaItens must run before exibeLogo, which reads listaItens.
        carregaItens();
        carregaClientes();
        exibeLogo();
        selecionaCategoria();
        selecionaProdutos();
        selecionaCliente();
        // Runs after the setup, so a sale passed as the 'venda' extra replaces the whole object,
        // including the movement, the company id and the zero totals set above. listaItens still
        // starts empty.
        carregaObjetoVenda();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // May start an NFC-e reprint at once, while the activity is still being created.
        defineTxtNfce();
    }

    private void menu() {
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigationView);
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.menu_open, R.string.menu_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Lets the lambda reach the activity. Inside the listener the name venda means this
        // activity, not the sale field.
        Venda venda = this;

        // Each matched item closes the drawer and runs one action. The listener returns true for
        // every id, including ones not matched, so the tapped item is shown as selected.
        navigationView.setNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.nav_home_venda: {
                    Log.i("MENU_DRAWER_TAG", "Item home clicado");
                    // abrirHome does not read its View argument, so a null focus makes no
                    // difference here.
                    abrirHome(venda.getCurrentFocus());
                    drawerLayout.closeDrawer(GravityCompat.START);
                    break;
                }
                case R.id.nav_cancelar_venda: {
                    Log.i("MENU_DRAWER_TAG", "Item cliente clicado");
                    drawerLayout.closeDrawer(GravityCompat.START);
                    cancelaUltimaVenda();
                    break;
                }
                case R.id.nav_cancelar_nfce: {
                    drawerLayout.closeDrawer(GravityCompat.START);
                    cancelaUltimaNfce();
                    break;
                }
                case R.id.nav_fechar_movimento: {
                    Log.i("MENU_DRAWER_TAG", "Item sincronizar clicado");
                    drawerLayout.closeDrawer(GravityCompat.START);
                    fechaMovimento();
                    break;
                }
                case R.id.nav_reimprimir_venda: {
                    Log.i("MENU_DRAWER_TAG", "Item sincronizar clicado");
                    drawerLayout.closeDrawer(GravityCompat.START);
                    imprimeUltimaVenda();
                    break;
                }
                case R.id.nav_reimprimir_nfce: {
                    Log.i("MENU_DRAWER_TAG", "Item sincronizar clicado");
                    drawerLayout.closeDrawer(GravityCompat.START);
                    reImprimeNfce();
                    break;
                }
            }
            return true;
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Lets the drawer toggle consume the home button press so that it opens or closes the
        // drawer.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) return true;
        return super.onOptionsItemSelected(item);
    }

    public void abrirHome(View v) {
        Intent itHome = new Intent(this, Home.class);
        startActivity(itHome);
    }

    private void verificaMovimento() {
        Movimento movimento = movimentoService.retornaUltimoMovimento(this);
        // The last movement counts as open only when its closing date is empty or is the literal
        // text "null". If there is no movement, or its closing date holds any other text, the
        // movement-opening screen is started and venda gets no movement.
        if (movimento == null || (!movimento.getDataFechamento().isEmpty() && !movimento.getDataFechamento().equals("null"))) {
            abrirMovimento();
        } else {
            // Only the id is copied into a new Movimento for the sale, along with the operator.
            venda.setMovimento(new Movimento(movimento.getId()));
            venda.setOperador(movimento.getOperador());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver listens for an action equal to DialogInformarCliente's fully qualified
        // class name. Registering in onResume and unregistering in onPause keeps it active only
        // while this screen is in front.
        IntentFilter filter = new IntentFilter(DialogInformarCliente.class.getName());
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    private void carregaObjetoVenda() {
        // Reads the 'venda' extra of this activity's intent. The receiver calls this too, so what
        // it applies depends on what that extra holds at the moment.
        com.ralnoRa.pdv.model.Venda vendaAuxiliar = (com.ralnoRa.pdv.model.Venda) getIntent().getSerializableExtra("venda");
        // A missing extra keeps the current sale unchanged.
        if (vendaAuxiliar != null) {
            venda = vendaAuxiliar;
        }
    }

    public void carregaCategorias() {
        listaCategorias = categoriaService.buscaCategorias(this);
        // Passes a null position here, while the category tap handler passes the tapped one.
        configuraRecyclerView(listaCategorias, null);
    }

    public void carregaProdutos() {
        // The product grid starts empty and is filled only after a category is tapped.
        List<Produto> listaProdutos = new ArrayList<>();
        configuraRecyclerViewProdutos(listaProdutos);
    }

    public void carregaItens() {
        listaItens = new ArrayList<>();
        configuraRecyclerViewItens(listaItens);
    }

    private void defineVariaveisEmpresa() {
        try {
            String[] campos = {
                    "logo_app",
                    "id"
            };
            // Reads the logo_app and id columns of the empresa table, and only its first row is
            // used.
            cursor = ConfigDb.buscarDados(this, "empresa", campos);
            cursor.moveToFirst();
            // logo_app holds the logo as Base64 text, which is decoded to bytes and then to a
            // Bitmap.
            byte[] decodedString = Base64.decode(cursor.getString(cursor.getColumnIndex("logo_app")), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            logo_empresa.setImageBitmap(decodedByte);
            venda.setIdEmpresa(cursor.getLong(cursor.getColumnIndex("id")));
        } catch (Exception error) {
            Util.showToaster("Erro ao buscar variaveis empresa!", this);
            // Any failure here, such as an empty table leaving no first row, shows a toast and is
            // then rethrown unchecked, which ends onCreate.
            throw new RuntimeException(error);
        } finally {
            // Runs on both success and failure, so the cursor is handed back even when the read
            // throws.
            ConfigDb.fecharDB(cursor);
        }
    }

    private void configuraRecyclerView(List<String> listagemCategorias, Integer posicao) {
        // Looks the categories view up again and gives it a new adapter on each call, passing the
        // position on to that adapter.
        RecyclerView rvListaCategorias = findViewById(R.id.venda_recycler_categoria);
        configuraAdapter(listagemCategorias, rvListaCategorias, posicao);
    }

    private void configuraAdapter(List<String> categorias, RecyclerView listagemCategorias, Integer posicao) {
        categoriasAdapter = new ListaCategoriasAdapter(categorias, this, posicao);
        listagemCategorias.setAdapter(categoriasAdapter);
    }

    private void configuraRecyclerViewProdutos(List<Produto> listagemProdutos) {
        // Reassigns rvListaProdutos and builds a new product adapter on every call, so
        // produtosAdapter always matches what is on screen.
        rvListaProdutos = findViewById(R.id.venda_recycler_produtos);
        configuraAdapterProduto(listagemProdutos, rvListaProdutos);
    }

    private void configuraAdapterProduto(List<Produto> produtos, RecyclerView listagemProdutos) {
        produtosAdapter = new ListaProdutosVendaAdapter(produtos, this);
        listagemProdutos.setAdapter(produtosAdapter);
    }

    private void configuraRecyclerViewItens(List<VendaItem> listagemItens) {
        // A new item adapter is built from the list on every call, and that rebuild is how added,
        // incremented or deleted items appear.
        RecyclerView rvListaItens = findViewById(R.id.venda_lista_rv_itens);

        configuraAdapterItem(listagemItens, rvListaItens);
    }

    private void configuraAdapterItem(List<VendaItem> itens, RecyclerView listagemItens) {
        ListaItemVendaAdapter adapter = new ListaItemVendaAdapter(itens, this);
        listagemItens.setAdapter(adapter);
        // One helper serves every rebuild of the item list; attaching it again to the same
        // rvListaItens field (not the local view found above) does nothing.
        helper.attachToRecyclerView(rvListaItens);
    }

    private void iniciaVariaveis() {
        cardItens = findViewById(R.id.venda_cv_itens);
        logo_empresa = findViewById(R.id.venda_logo_empresa);
        tvSubtotal = findViewById(R.id.venda_tv_subtotal);
        // These totals start as "0,00". atualizaTotais later rewrites them with an "R$ " prefix.
        tvSubtotal.setText("0,00");
        tvDesconto = findViewById(R.id.venda_tv_desconto);
        tvDesconto.setText("0,00");
        TextView tvAcrescimo = findViewById(R.id.venda_tv_acrescimo);
        tvAcrescimo.setText("0,00");
        tvTotal = findViewById(R.id.venda_tv_total);
        frameLayout = findViewById(R.id.venda_frame_clientes);
        tvVendaTitulo = findViewById(R.id.tv_venda_titulo);
        GridLayoutManager layoutManager;
        GridLayoutManager layoutManagerProduto;
        GridLayoutManager layoutManagerCliente;
        // For horizontal grids the span count is the number of rows. Altania layouts get 3 category
        // rows and 4 product rows, others 2 of each. The client grid always has 3 columns.
        if (Util.isDispositivoAltania()) {
            layoutManager = new GridLayoutManager(this, 3, RecyclerView.HORIZONTAL, false);
            layoutManagerProduto = new GridLayoutManager(this, 4, RecyclerView.HORIZONTAL, false);
            layoutManagerCliente = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        } else {
            layoutManager = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
            layoutManagerProduto = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
            layoutManagerCliente = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        }
        rvListaCategoria = findViewById(R.id.venda_recycler_categoria);
        rvListaCategoria.setLayoutManager(layoutManager);
        rvListaCategoria.setNestedScrollingEnabled(false);
        rvListaProdutos = findViewById(R.id.venda_recycler_produtos);
        rvListaProdutos.setLayoutManager(layoutManagerProduto);
        rvListaProdutos.setNestedScrollingEnabled(false);
        rvListaItens = findViewById(R.id.venda_lista_rv_itens);
        // Items are listed vertically, one per row.
        rvListaItens.setLayoutManager(new LinearLayoutManager(this));
        rvListaClientes = findViewById(R.id.venda_recycler_clientes);
        rvListaClientes.setLayoutManager(layoutManagerCliente);
        // The client panel starts hidden. exibeListaClientes shows it and exibeListagemItens hides
        // it again.
        frameLayout.setVisibility(View.GONE);
        rvListaClientes.setNestedScrollingEnabled(false);
        rvListaClientes.setVisibility(View.GONE);
        // Totals start at zero until the first call to atualizaTotais.
        venda.setDesconto(BigDecimal.ZERO);
        venda.setAdicional(BigDecimal.ZERO);
        venda.setTotal(BigDecimal.ZERO);
        btnClientes = findViewById(R.id.venda_btn_buscar_cliente);
        btnItens = findViewById(R.id.venda_btn_exibir_itens);
        btnItens.setVisibility(View.VISIBLE);
        btnClienteAf = findViewById(R.id.venda_btn_busca_cliente_af);
        btnClienteGl = findViewById(R.id.venda_btn_busca_cliente_gl);
        btnClienteMr = findViewById(R.id.venda_btn_busca_cliente_mr);
        btnClienteSz = findViewById(R.id.venda_btn_busca_cliente_sz);
    }

    private void exibeLogo() {

        // Shows the company logo while the sale has no items and the items card once it has at
        // least one. It is called after every add and every delete so the two swap places.
        if (listaItens.isEmpty()) {
            logo_empresa.setVisibility(View.VISIBLE);
            cardItens.setVisibility(View.GONE);
        } else {
            logo_empresa.setVisibility(View.GONE);
            cardItens.setVisibility(View.VISIBLE);
        }
    }

    public void selecionaCategoria() {
        rvListaCategoria.addOnItemTouchListener(new RecyclerTouchListener(this, (view, posicao) -> {
            alertProgress.startLoadingDialog();
            String categoria = categoriasAdapter.getCategoria(posicao);
            // Rebuilds the category adapter with the tapped position, then loads that category's
            // products into a new product adapter.
            configuraRecyclerView(listaCategorias, posicao);
            configuraRecyclerViewProdutos(produtoService.buscaProdutosPorCategoria(this, categoria));
            alertProgress.dismissDialog();
            executaSom();
            executaVibracao();
        }));
    }


    public void selecionaProdutos() {
        rvListaProdutos.addOnItemTouchListener(new RecyclerTouchListener(this, (view, posicao) -> {
            alertProgress.startLoadingDialog();
            Produto produto = produtosAdapter.getProduto(posicao);
            // adicionaItem updates listaItens and the totals. The item adapter is rebuilt right
            // after, so the change appears on screen.
            adicionaItem(produto);
            configuraRecyclerViewItens(listaItens);
            exibeLogo();
            // The sale receives listaItens after every product tap, so abrirFinalizarVenda sees
            // the current items.
            venda.setItens(listaItens);
            alertProgress.dismissDialog();
            executaSom();
            executaVibracao();
        }));

    }

    public void selecionaCliente() {
        rvListaClientes.addOnItemTouchListener(new RecyclerTouchListener(this, (view, posicao) -> {
            alertProgress.startLoadingDialog();
            Cliente cliente = clientesAdapter.getCliente(posicao);
            // Id -1 is the placeholder at the top of the list. Tapping it opens the manual client
            // dialog instead of selecting a client.
            if (cliente.getId() == -1) {
                defineClienteManual();
            } else {
                // A stored client copies its id, CPF/CNPJ and name into the sale.
                venda.setIdCliente(cliente.getId());
                venda.setCpfCnpj(cliente.getCpfCnpj());
                venda.setNome(cliente.getRazaoSocialNome());
                // A manual client informed with only its CPF/CNPJ has no name; the title then
                // shows the document.
                tvVendaTitulo.setText("VENDA - " + (cliente.getRazaoSocialNome() != null ? cliente.getRazaoSocialNome().toUpperCase() : cliente.getCpfCnpj()));
            }
            alertProgress.dismissDialog();
            // Deselection works like this. When a client is already chosen, tapping the client
            // with the same name clears it; so does tapping the -2 placeholder while
            // clienteSelecionado holds its CPF/CNPJ. Example: after a tap on "ANA",
            // clienteSelecionado is "ANA" and a second tap on "ANA" calls excluiCliente. Tapping a
            // different stored client stores its name instead. A tap on the -1 placeholder also
            // lands in the else branch and stores its name, which is null for a new placeholder.
            if (clienteSelecionado != null && (cliente.getId() == -2 || clienteSelecionado.equals(cliente.getRazaoSocialNome()))) {
                if (clienteSelecionado.equals(cliente.getRazaoSocialNome()) || clienteSelecionado.equals(clienteManual.getCpfCnpj())) {
                    excluiCliente(view);
                }
            } else {
                clienteSelecionado = cliente.getRazaoSocialNome();
            }
            // Every client tap closes the client panel and shows the categories and products
            // again.
            exibeListagemItens(view);
        }));
    }

    public void excluiCliente(View view) {
        // Clears the client from the sale and from the title and puts a new -1 placeholder in
        // place. listaClientes keeps the old placeholder object until carregaClientes rebuilds it.
        // The view argument is not read.
        venda.setNome(null);
        venda.setCpfCnpj(null);
        venda.setIdCliente(null);
        tvVendaTitulo.setText("VENDA");
        clienteSelecionado = null;
        clienteManual = new Cliente(-1L);

    }

    public void defineClienteManual() {
        // Opens the manual client dialog with the current sale. Its size is set after show(), at
        // 90% of the screen width and 70% of its height.
        DialogInformarCliente dlgCliente = new DialogInformarCliente(this, venda);
        dlgCliente.show();
        int width = (int) (this.getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = (int) (this.getResources().getDisplayMetrics().heightPixels * 0.7);
        dlgCliente.getWindow().setLayout(width, height);
    }

    /**
     * Callback that only handles swipes: it gives no drag directions and onMove returns false. A
     * left or right swipe on an item row opens the delete dialog for that row's adapter position.
     */
    ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }


        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            int posicao = viewHolder.getAdapterPosition();
            excluirProduto(posicao);
        }
    };

    /**
     * Built from callback during field initialisation. Field initialisers run from top to bottom,
     * so callback must stay declared above this line or it would be null here.
     */
    private final ItemTouchHelper helper = new ItemTouchHelper(callback);

    // Updates the sale title and the manual client after DialogInformarCliente broadcasts its result
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            carregaObjetoVenda();
            // With no name and no document, the placeholder goes back to id -1 and the title is
            // left as it is.
            if (venda.getNome() == null && venda.getCpfCnpj() == null) {
                clienteManual.setId(-1L);
            } else if (venda.getNome() != null && !venda.getNome().isEmpty()) {
                tvVendaTitulo.setText("VENDA - " + venda.getNome().toUpperCase());
                clienteManual.setRazaoSocialNome(venda.getNome());
                clienteManual.setCpfCnpj(venda.getCpfCnpj());
                clienteManual.setId(-2L);
                clienteSelecionado = clienteManual.getCpfCnpj();
            } else if (venda.getCpfCnpj() != null && !venda.getCpfCnpj().isEmpty()) {
                tvVendaTitulo.setText("VENDA - " + venda.getCpfCnpj());
                clienteManual.setCpfCnpj(venda.getCpfCnpj());
                clienteManual.setId(-2L);
                clienteSelecionado = clienteManual.getCpfCnpj();
            }
        }
    };

    public void excluirProduto(int posicao) {
        // The item count is captured before the dialog opens, so that on dismiss the code can tell
        // whether an item was removed.
        int tamanhoAnterior = listaItens.size();
        alertProgress.startLoadingDialog();
        DialogExcluirItem dlgItem = new DialogExcluirItem(this, listaItens, posicao);
        dlgItem.show();
        int width = (int) (this.getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = (int) (this.getResources().getDisplayMetrics().heightPixels * 0.7);
        dlgItem.getWindow().setLayout(width, height);
        // All refresh work waits for the dialog to close: the item adapter is rebuilt from
        // listaItens, the totals are recomputed and the logo and card visibility are updated.
        dlgItem.setOnDismissListener(dialogInterface -> {
            listaItensVenda = dlgItem.getItens();
            configuraRecyclerViewItens(listaItens);
            atualizaTotais();
            exibeLogo();
            // Compares against the list returned by the dialog. Example: 3 items before and 2
            // after shows "Item deletado", while closing the dialog with 3 items left shows
            // nothing.
            if (tamanhoAnterior > listaItensVenda.size()) Util.showToaster("Item deletado", this);
        });
        // show() returns immediately, so the progress dialog closes as soon as the delete dialog
        // appears, not when it is dismissed.
        alertProgress.dismissDialog();
    }

    private void adicionaItem(Produto produto) {
        Integer posicao = recuperaPosicao(produto);
        // A product already in the list has its quantity raised by one; otherwise a new line with
        // quantity 1 is appended. Example: tapping the same product three times leaves one line
        // with quantity 3.
        if (posicao > -1) {
            listaItens.get(posicao).setQuantidade(listaItens.get(posicao).getQuantidade().add(BigDecimal.ONE));
        } else {
            listaItens.add(defineNovoItem(produto));
        }
        // Scrolls to the last line even when an existing line was only incremented.
        rvListaItens.scrollToPosition(listaItens.size() - 1);
        atualizaTotais();
    }

    private Integer recuperaPosicao(Produto prod) {
        // Linear search by product id using equals. It returns the index of the first matching
        // line, or -1 when the product is not in the list.
        for (int i = 0; i < listaItens.size(); i++) {
            if (listaItens.get(i).getIdProduto().equals(prod.getId())) {
                return i;
            }
        }
        return -1;
    }

    public void carregaClientes() {
        listaClientes = new ArrayList<>();
        // The filter methods skip index 0, so they depend on the placeholder staying first here.
        listaClientes.add(clienteManual);
        listaClientes.addAll(clienteService.buscaClientes(this));
        configuraRecyclerViewClientes(listaClientes, null);
    }

    private void configuraRecyclerViewClientes(List<Cliente> listagemClientes, Integer posicao) {
        rvListaClientes = findViewById(R.id.venda_recycler_clientes);
        configuraAdapterCliente(listagemClientes, rvListaClientes, posicao);
    }

    private void configuraAdapterCliente(List<Cliente> clientes, RecyclerView listagemClientes, Integer posicao) {
        // clienteSelecionado is passed to each new client adapter together with the list and the
        // position.
        clientesAdapter = new ListaClientesVendaAdapter(clientes, this, posicao, clienteSelecionado);
        listagemClientes.setAdapter(clientesAdapter);
    }

    private VendaItem defineNovoItem(Produto produto) {
        // A new line has quantity 1, the product's unit price and a zero discount. Only the
        // product id links it back to the product.
        VendaItem item = new VendaItem();
        item.setQuantidade(BigDecimal.ONE);
        item.setPrecoUnitario(produto.getPrecoUnitario());
        item.setDesconto(BigDecimal.ZERO);
        item.setIdProduto(produto.getId());
        return item;
    }

    private void atualizaTotais() {
        BigDecimal subtotal = BigDecimal.ZERO;
        BigDecimal desconto = BigDecimal.ZERO;
        BigDecimal acrescimos = BigDecimal.ZERO;

        // Subtotal is the sum of price times quantity over all lines, discount is the sum of the
        // line discounts, and total is their difference; acrescimos stays zero. Example: 2 × 10.00
        // and 1 × 5.50 with a 1.00 discount give 25.50, 1.00 and 24.50, shown as "R$ 25,50", "R$
        // 1,00" and "R$ 24,50".
        for (VendaItem item : listaItens) {
            subtotal = subtotal.add(item.getPrecoUnitario().multiply(item.getQuantidade()));
            desconto = desconto.add(item.getDesconto());
        }
        BigDecimal total = subtotal.subtract(desconto);

        // Rounding to two places with HALF_UP applies only to the displayed text, and venda keeps
        // the unrounded values. The decimal point is swapped for a comma, and no thousands
        // separator is added.
        tvSubtotal.setText("R$ " + subtotal.setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));
        tvDesconto.setText("R$ " + desconto.setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));
        tvTotal.setText("R$ " + total.setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));

        venda.setTotal(total);
        venda.setDesconto(desconto);
        venda.setAdicional(acrescimos);
    }


    public void exibeListaClientes(View view) {
        // Shows the client panel in place of categories and products, and reloads the clients from
        // the service.
        frameLayout.setVisibility(View.VISIBLE);
        rvListaClientes.setVisibility(View.VISIBLE);
        rvListaCategoria.setVisibility(View.GONE);
        rvListaProdutos.setVisibility(View.GONE);
        btnClientes.setVisibility(View.VISIBLE);
        btnItens.setVisibility(View.VISIBLE);
        carregaClientes();
        // Resets all four letter buttons to the colour the filters use for buttons that are not
        // selected.
        btnClienteAf.setBackgroundColor(0xFF2980B9);
        btnClienteGl.setBackgroundColor(0xFF2980B9);
        btnClienteMr.setBackgroundColor(0xFF2980B9);
        btnClienteSz.setBackgroundColor(0xFF2980B9);
        executaSom();
    }

    public void exibeListagemItens(View view) {
        // Reverse of exibeListaClientes. It also runs after every client tap.
        rvListaClientes.setVisibility(View.GONE);
        rvListaCategoria.setVisibility(View.VISIBLE);
        rvListaProdutos.setVisibility(View.VISIBLE);
        btnClientes.setVisibility(View.VISIBLE);
        btnItens.setVisibility(View.VISIBLE);
        frameLayout.setVisibility(View.GONE);
    }

    public void filtraClientesAf(View view) {
        List<Cliente> clientesAuxiliar = new ArrayList<>();
        clientesAuxiliar.add(clienteManual);
        // Only names starting with an unaccented A–F pass. Names beginning with a digit or an
        // accented letter match none of the four filters, and substring(0, 1) needs a non-empty
        // name. The placeholder (position 0 of listaClientes) is added first, outside the filter.
        StreamConversion.stream(listaClientes).skip(1)
                .filter(cliente -> cliente.getRazaoSocialNome().substring(0, 1).matches("^[a-fA-F]"))
                .forEach(clientesAuxiliar::add);
        configuraRecyclerViewClientes(clientesAuxiliar, null);
        // The active filter's button takes the highlight colour and the other three take the
        // normal one.
        btnClienteAf.setBackgroundColor(0xFF70706F);
        btnClienteGl.setBackgroundColor(0xFF2980B9);
        btnClienteMr.setBackgroundColor(0xFF2980B9);
        btnClienteSz.setBackgroundColor(0xFF2980B9);
    }

    public void filtraClientesGl(View view) {
        List<Cliente> clientesAuxiliar = new ArrayList<>();
        clientesAuxiliar.add(clienteManual);
        // Same as filtraClientesAf, for names starting with G to L.
        StreamConversion.stream(listaClientes).skip(1)
                .filter(cliente -> cliente.getRazaoSocialNome().substring(0, 1).matches("^[g-lG-L]"))
                .forEach(clientesAuxiliar::add);
        configuraRecyclerViewClientes(clientesAuxiliar, null);
        btnClienteAf.setBackgroundColor(0xFF2980B9);
        btnClienteGl.setBackgroundColor(0xFF70706F);
        btnClienteMr.setBackgroundColor(0xFF2980B9);
        btnClienteSz.setBackgroundColor(0xFF2980B9);
    }

    public void filtraClientesMr(View view) {
        List<Cliente> clientesAuxiliar = new ArrayList<>();
        clientesAuxiliar.add(clienteManual);
        // Same as filtraClientesAf, for names starting with M to R.
        StreamConversion.stream(listaClientes).skip(1)
                .filter(cliente -> cliente.getRazaoSocialNome().substring(0, 1).matches("^[m-rM-R]"))
                .forEach(clientesAuxiliar::add);
        configuraRecyclerViewClientes(clientesAuxiliar, null);
        btnClienteAf.setBackgroundColor(0xFF2980B9);
        btnClienteGl.setBackgroundColor(0xFF2980B9);
        btnClienteMr.setBackgroundColor(0xFF70706F);
        btnClienteSz.setBackgroundColor(0xFF2980B9);
    }

    public void filtraClientesSz(View view) {
        List<Cliente> clientesAuxiliar = new ArrayList<>();
        clientesAuxiliar.add(clienteManual);
        // Same as filtraClientesAf, for names starting with S to Z.
        StreamConversion.stream(listaClientes).skip(1)
                .filter(cliente -> cliente.getRazaoSocialNome().substring(0, 1).matches("^[s-zS-Z]"))
                .forEach(clientesAuxiliar::add);
        configuraRecyclerViewClientes(clientesAuxiliar, null);
        btnClienteAf.setBackgroundColor(0xFF2980B9);
        btnClienteGl.setBackgroundColor(0xFF2980B9);
        btnClienteMr.setBackgroundColor(0xFF2980B9);
        btnClienteSz.setBackgroundColor(0xFF70706F);
    }

    public void abrirFinalizarVenda(View v) {
        if (venda.getItens().isEmpty()) {
            DialogErroGenerico erroGenerico = new DialogErroGenerico(this, "ADICIONE AO MENOS UM ITEM A LISTA!");
            erroGenerico.show();
            int width = (int) (this.getResources().getDisplayMetrics().widthPixels * 0.9);
            int height = (int) (this.getResources().getDisplayMetrics().heightPixels * 0.43);
            erroGenerico.getWindow().setLayout(width, height);
        } else {
            Intent itFinalizarVenda = new Intent(this, FinalizarVenda.class);
            // The whole sale goes to FinalizarVenda as a Serializable extra under the key "venda",
            // the same key carregaObjetoVenda reads.
            itFinalizarVenda.putExtra("venda", venda);
            startActivity(itFinalizarVenda);
        }
    }

    public void imprimeUltimaVenda() {
        alertProgress.startLoadingDialog();
        com.ralnoRa.pdv.model.Venda ultimaVenda = vendaService.retornaUltimaVenda(this);
        // The progress dialog is dismissed in both branches, and in the else branch before the
        // error dialog is shown.
        if (ultimaVenda != null) {
            vendaService.montaImprimeVenda(ultimaVenda, this, BigDecimal.ZERO);
            alertProgress.dismissDialog();
        } else {
            alertProgress.dismissDialog();
            DialogErroGenerico erroGenerico = new DialogErroGenerico(this, "ULTIMA VENDA NÃO ENCONTRADA!");
            erroGenerico.show();
            int width = (int) (this.getResources().getDisplayMetrics().widthPixels * 0.9);
            int height = (int) (this.getResources().getDisplayMetrics().heightPixels * 0.6);
            erroGenerico.getWindow().setLayout(width, height);
        }
    }

    public void abrirMovimento() {
        Intent itMovimento = new Intent(this, MovimentoAbrir.class);
        startActivity(itMovimento);
    }


    private void cancelaUltimaVenda() {
        // The last sale id is read first. With a connection, the API status check chooses the
        // online or offline mode; without one, the offline path runs directly.
        Long id = vendaService.retornaIdUltimaVenda(this);
        if (Util.verificaConexao(this)) {
            alertProgress.startLoadingDialog();
            // Alias for the activity, because inside the anonymous callback this refers to the
            // callback.
            Venda venda = this;

            statusApiService.verificaStatusApi(new BaseCallback.RespostaCallback<Void>() {
                @Override
                public void quandoSucesso(Void resultado) {
                    alertProgress.dismissDialog();
                    cancelarUltimaVenda(venda, id, true);
                }

                @Override
                public void quandoFalha(String erro) {
                    alertProgress.dismissDialog();
                    cancelarUltimaVenda(venda, id, false);
                }
            }, this);
        } else {
            cancelarUltimaVenda(this, id, false);
        }
    }

    private void cancelarUltimaVenda(Activity act, Long id, Boolean online) {
        Long codigo = null;
        // Offline, the code is set to -1, so the confirmation dialog opens. Online, it comes from
        // the last sale's code, and the text "null" becomes 0, which shows the not-found error.
        // Example: the text "57" gives 57 and the dialog, while "null" gives 0 and the error.
        if (!online) codigo = -1L;
        if (online) {
            String idRetornado = vendaService.retornaIdUltimoCodigoVenda(act, id);
            codigo = Long.valueOf(!"null".equals(idRetornado) ? idRetornado : "0");
        }
        if (codigo == null || codigo == 0L) {
            DialogErroGenerico erroGenerico = new DialogErroGenerico(act, "ULTIMA VENDA NÃO ENCONTRADA!");
            erroGenerico.show();
            int width = (int) (act.getResources().getDisplayMetrics().widthPixels * 0.9);
            int height = (int) (act.getResources().getDisplayMetrics().heightPixels * 0.7);
            erroGenerico.getWindow().setLayout(width, height);
        } else {
            // Online passes the code on to the dialog, while offline passes null in its place.
            dialogOpcao(
                    AcaoVenda.CANCELAR_ULTIMA_VENDA,
                    "Deseja cancelar a ultima venda?",
                    id,
                    online ? codigo : null
            );
        }
    }



    private void cancelaUltimaNfce() {
        // One-element array, so the anonymous callbacks can write the found id into a variable
        // that is final.
        final Long[] idNfe = {null};
        if (Util.verificaConexao(this)) {
            alertProgress.startLoadingDialog();
            Venda venda = this;
            statusApiService.verificaStatusApi(new BaseCallback.RespostaCallback<Void>() {
                @Override
                public void quandoSucesso(Void resultado) {
                    alertProgress.dismissDialog();
                    // The online path takes the largest id from retornaIdNfceVendas and the
                    // offline path the largest from retornaIdNfceVendasOffline, each through
                    // Util.encontraMaiorLongLista.
                    idNfe[0] = Util.encontraMaiorLongLista(vendaService.retornaIdNfceVendas(venda));
                    logicaCancelarUltimaNfce(idNfe);
                }

                @Override
                public void quandoFalha(String erro) {
                    alertProgress.dismissDialog();
                    idNfe[0] = Util.encontraMaiorLongLista(vendaService.retornaIdNfceVendasOffline(venda));
                    logicaCancelarUltimaNfce(idNfe);
                }
            }, this);
        } else {
            idNfe[0] = Util.encontraMaiorLongLista(vendaService.retornaIdNfceVendasOffline(this));
            logicaCancelarUltimaNfce(idNfe);

        }
    }

    private void logicaCancelarUltimaNfce(final Long[] idNfe) {
        Long idNfeEncontrada = idNfe[0];
        // A null or 0 id means no NFC-e was found.
        if (idNfeEncontrada == null || idNfeEncontrada == 0L) {
            DialogErroGenerico erroGenerico = new DialogErroGenerico(this, "ULTIMA NFCE NÃO ENCONTRADA!");
            erroGenerico.show();
            int width = (int) (this.getResources().getDisplayMetrics().widthPixels * 0.9);
            int height = (int) (this.getResources().getDisplayMetrics().heightPixels * 0.7);
            erroGenerico.getWindow().setLayout(width, height);
        } else {
            // The sale checked is the one returned by retornaIdUltimaVenda, not one looked up by
            // the NFC-e id. Its cancelled flag decides between the error and the confirmation
            // dialog.
            Long id = vendaService.retornaIdUltimaVenda(this);
            com.ralnoRa.pdv.model.Venda nfceVenda = vendaService.retornaUltimaVendaPorId(this, id);
            if (nfceVenda.getNfceCancelada()) {
                DialogErroGenerico erroGenerico = new DialogErroGenerico(this, "ULTIMA NFCE JA CANCELADA!");
                erroGenerico.show();
                int width = (int) (this.getResources().getDisplayMetrics().widthPixels * 0.9);
                int height = (int) (this.getResources().getDisplayMetrics().heightPixels * 0.5);
                erroGenerico.getWindow().setLayout(width, height);
            } else {
                dialogOpcao(AcaoVenda.CANCELAR_ULTIMA_NFCE, "Deseja cancelar a ultima NFCe?", id, idNfeEncontrada);
            }
        }
    }

    private void fechaMovimento() {
        // verificaMovimento sends the user to open a movement when there is none; one who comes
        // back without opening it is told there is nothing to close.
        Movimento movimento = movimentoService.retornaUltimoMovimento(this);
        // nfceNaoEncontrada is reused here to dismiss the progress dialog and show the error at
        // 70% of the screen height.
        if (movimento == null) {
            nfceNaoEncontrada("MOVIMENTO NÃO ENCONTRADO!", 0.7);
        } else {
            Long idMovimento = movimento.getId();
            dialogOpcao(AcaoVenda.FECHAR_MOVIMENTO, "Deseja fechar o movimento?", idMovimento, null);
        }
    }

    private void dialogOpcao(AcaoVenda acaoVenda, String msg, Long id, Long idNfe) {
        // Single place for confirmation dialogs. DialogAcaoVenda receives the message, the action,
        // an id and an optional NFC-e id, and is sized to 90% by 70% of the screen.
        DialogAcaoVenda dlgAcaoVenda = new DialogAcaoVenda(this, msg, acaoVenda, id, idNfe);
        dlgAcaoVenda.show();
        int width = (int) (this.getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = (int) (this.getResources().getDisplayMetrics().heightPixels * 0.7);
        dlgAcaoVenda.getWindow().setLayout(width, height);
    }

    public void reImprimeNfce() {
        // The progress dialog opens first. The print, not-found and fetch-failure paths below each
        // dismiss it.
        alertProgress.startLoadingDialog();
        if (Util.verificaConexao(this)) {
            statusApiService.verificaStatusApi(new BaseCallback.RespostaCallback<Void>() {
                @Override
                public void quandoSucesso(Void resultado) {
                    retornaUltimaVendaOnline();
                }

                @Override
                public void quandoFalha(String erro) {
                    retornaUltimaVendaOffline();
                }
            }, this);
        } else {
            retornaUltimaVendaOffline();
        }
    }

    private void retornaUltimaVendaOffline() {
        // Offline: takes the largest offline NFC-e id, loads that sale with
        // retornaUltimaVendaPorId, builds the NFe locally with nfeService.criaNfe, and prints it
        // with the flag set to true and no id.
        Long idNfceOffline = Util.encontraMaiorLongLista(vendaService.retornaIdNfceVendasOffline(this));
        if (idNfceOffline == null || idNfceOffline == 0L) {
            nfceNaoEncontrada("ULTIMA NFCE NÃO ENCONTRADA!", 0.7);
        } else {
            com.ralnoRa.pdv.model.Venda vendaNfceOffline = vendaService.retornaUltimaVendaPorId(this, idNfceOffline);
            ImpressaoNfce nfce = new ImpressaoNfce(this, nfeService.criaNfe(this, vendaNfceOffline), true);
            try {
                nfce.imprimeNfce(null);
            } catch (ParseException e) {
                // A ParseException from printing is rethrown unchecked and ends this call before
                // the line below.
                throw new RuntimeException(e);
            }
            alertProgress.dismissDialog();

        }
    }

    private void retornaUltimaVendaOnline() {
        // Online: takes the largest id from retornaIdNfceVendas and fetches its TNfeProc through
        // nfeService.buscarNfeProc. Success prints it with the flag set to false and the id;
        // failure shows the error text as a toast.
        Long idNfce = Util.encontraMaiorLongLista(vendaService.retornaIdNfceVendas(this));
        // An id of 0 leads to the not-found error.
        if (idNfce != 0L) {
            nfeService.buscarNfeProc(new BaseCallback.RespostaCallback<TNfeProc>() {
                @Override
                public void quandoSucesso(TNfeProc resultado) {
                    // Venda.this is needed because inside the callback this refers to the callback
                    // object.
                    ImpressaoNfce impressaoNfce = new ImpressaoNfce(Venda.this, resultado, false);
                    try {
                        impressaoNfce.imprimeNfce(idNfce);
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                    alertProgress.dismissDialog();
                }

                @Override
                public void quandoFalha(String erro) {
                    Util.showToaster(erro, Venda.this);
                    alertProgress.dismissDialog();
                }
            }, idNfce, this);
        } else {
            nfceNaoEncontrada("ULTIMA NFCE NÃO ENCONTRADA!", 0.7);
        }
    }

    private void nfceNaoEncontrada(String msg, double proporcaoAltura) {
        // Shared error path: dismisses the progress dialog, then shows msg at 90% of the screen
        // width and proporcaoAltura of its height.
        alertProgress.dismissDialog();
        DialogErroGenerico erroGenerico = new DialogErroGenerico(this, msg);
        erroGenerico.show();
        int width = (int) (this.getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = (int) (this.getResources().getDisplayMetrics().heightPixels * proporcaoAltura);
        erroGenerico.getWindow().setLayout(width, height);
    }

    public void executaSom() {
        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
    }

    public void executaVibracao() {
        // Vibrates in a single 100 ms pulse. API 26 and later use VibrationEffect, older versions
        // the long-argument vibrate, and devices without a vibrator are skipped.
        if (vibrator != null && vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect vibrationEffect = VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE);
                vibrator.vibrate(vibrationEffect);
            } else {
                vibrator.vibrate(100); // Obsoleto, mas necessário para versões mais antigas da API
            }
        }
    }

    public void defineTxtNfce() {
        // When the intent carries "gerarTxt" set to true, the last NFC-e reprint starts right away
        // during onCreate.
        if (getIntent().getSerializableExtra("gerarTxt")!= null){
            // The extra is unboxed to boolean, so it must have been stored as a Boolean.
            boolean gerarTxt = (boolean) getIntent().getSerializableExtra("gerarTxt");
            if (gerarTxt) reImprimeNfce();
        }
    }
}

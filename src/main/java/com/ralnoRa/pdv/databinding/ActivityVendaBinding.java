/*
 * Wraps the activity_venda layout and hands each of its views to callers as a typed, final field,
 * so they do not need repeated ID lookups. Each inflate method inflates the layout and passes the
 * root to bind. bind casts the root to a DrawerLayout and looks up the required children by ID,
 * one after another. It builds the object only when every lookup succeeds; otherwise it throws a
 * NullPointerException that names the resource ID it could not find. Once built, the fields never
 * change, and getRoot returns the drawer.
 */
package com.ralnoRa.pdv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.ralnoRa.pdv.R;

/**
 * The constructor is private, so bind is the only way to create an instance, and bind calls it
 * only after every lookup has returned a view. As a result, no field is ever null.
 */
public final class ActivityVendaBinding implements ViewBinding {
    /**
     * Holds the same reference as drawerLayout; it is kept as a separate private field to back
     * getRoot.
     */
    @NonNull
    private final DrawerLayout rootView;

    /**
     * Not looked up as a child: bind assigns the root view itself to this field, so it is the same
     * object that getRoot returns.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final NavigationView navigationView;

    /**
     * The numbered TextView fields carry the names of their layout IDs as they stand. bind
     * requires each of them, even though nothing else in this class reads them.
     */
    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView10;

    @NonNull
    public final TextView textView11;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView textView6;

    @NonNull
    public final TextView textView7;

    @NonNull
    public final TextView textView8;

    @NonNull
    public final TextView tvVendaTitulo;

    /**
     * The four lettered search buttons are required lookups like every other field; if any one is
     * absent from the layout, bind fails.
     */
    @NonNull
    public final Button vendaBtnBuscaClienteAf;

    @NonNull
    public final Button vendaBtnBuscaClienteGl;

    @NonNull
    public final Button vendaBtnBuscaClienteMr;

    @NonNull
    public final Button vendaBtnBuscaClienteSz;

    @NonNull
    public final Button vendaBtnBuscarCliente;

    @NonNull
    public final Button vendaBtnExibirItens;

    @NonNull
    public final Button vendaBtnFinalizarVenda;

    @NonNull
    public final CardView vendaCvItens;

    @NonNull
    public final FrameLayout vendaFrameClientes;

    @NonNull
    public final RecyclerView vendaListaRvItens;

    @NonNull
    public final ImageView vendaLogoEmpresa;

    @NonNull
    public final RecyclerView vendaRecyclerCategoria;

    @NonNull
    public final RecyclerView vendaRecyclerClientes;

    @NonNull
    public final RecyclerView vendaRecyclerProdutos;

    @NonNull
    public final TextView vendaTvAcrescimo;

    @NonNull
    public final TextView vendaTvDesconto;

    @NonNull
    public final TextView vendaTvSubtotal;

    @NonNull
    public final TextView vendaTvTotal;

    /**
     * The parameter order must match the argument list in bind's return statement. Since bind has
     * already confirmed every view, the constructor only stores them and checks nothing.
     */
    private ActivityVendaBinding(@NonNull DrawerLayout rootView,
            @NonNull DrawerLayout drawerLayout,
            @NonNull NavigationView navigationView, @NonNull TextView textView,
            @NonNull TextView textView10, @NonNull TextView textView11, @NonNull TextView textView4,
            @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7,
            @NonNull TextView textView8, @NonNull TextView tvVendaTitulo,
            @NonNull Button vendaBtnBuscaClienteAf, @NonNull Button vendaBtnBuscaClienteGl,
            @NonNull Button vendaBtnBuscaClienteMr, @NonNull Button vendaBtnBuscaClienteSz,
            @NonNull Button vendaBtnBuscarCliente, @NonNull Button vendaBtnExibirItens,
            @NonNull Button vendaBtnFinalizarVenda, @NonNull CardView vendaCvItens,
            @NonNull FrameLayout vendaFrameClientes, @NonNull RecyclerView vendaListaRvItens,
            @NonNull ImageView vendaLogoEmpresa, @NonNull RecyclerView vendaRecyclerCategoria,
            @NonNull RecyclerView vendaRecyclerClientes, @NonNull RecyclerView vendaRecyclerProdutos,
            @NonNull TextView vendaTvAcrescimo, @NonNull TextView vendaTvDesconto,
            @NonNull TextView vendaTvSubtotal, @NonNull TextView vendaTvTotal) {
        // rootView and drawerLayout receive the same object, because bind passes the cast root
        // view for both.
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;
        this.textView = textView;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.tvVendaTitulo = tvVendaTitulo;
        this.vendaBtnBuscaClienteAf = vendaBtnBuscaClienteAf;
        this.vendaBtnBuscaClienteGl = vendaBtnBuscaClienteGl;
        this.vendaBtnBuscaClienteMr = vendaBtnBuscaClienteMr;
        this.vendaBtnBuscaClienteSz = vendaBtnBuscaClienteSz;
        this.vendaBtnBuscarCliente = vendaBtnBuscarCliente;
        this.vendaBtnExibirItens = vendaBtnExibirItens;
        this.vendaBtnFinalizarVenda = vendaBtnFinalizarVenda;
        this.vendaCvItens = vendaCvItens;
        this.vendaFrameClientes = vendaFrameClientes;
        this.vendaListaRvItens = vendaListaRvItens;
        this.vendaLogoEmpresa = vendaLogoEmpresa;
        this.vendaRecyclerCategoria = vendaRecyclerCategoria;
        this.vendaRecyclerClientes = vendaRecyclerClientes;
        this.vendaRecyclerProdutos = vendaRecyclerProdutos;
        this.vendaTvAcrescimo = vendaTvAcrescimo;
        this.vendaTvDesconto = vendaTvDesconto;
        this.vendaTvSubtotal = vendaTvSubtotal;
        this.vendaTvTotal = vendaTvTotal;
    }

    /**
     * Narrows the return type of ViewBinding.getRoot from View to DrawerLayout, so callers get the
     * drawer without casting.
     */
    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root of the layout is not given layout
     * params from any parent.
     */
    @NonNull
    public static ActivityVendaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVendaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false here and attaches by hand below. When LayoutInflater attaches, it
        // returns the parent, not the inflated view; doing it this way keeps root pointing at the
        // layout's own top view in both cases.
        View root = inflater.inflate(R.layout.activity_venda, parent, false);
        // When attachToParent is true, parent must be non-null, because the addView call below is
        // made on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // Whether or not the view was attached, the lookups and the failure on an absent view
        // happen the same way in bind.
        return bind(root);
    }

    /**
     * Also works on a view that was inflated elsewhere, as long as it is the root of this same
     * layout; for any other view, the cast or one of the lookups fails.
     */
    @NonNull
    public static ActivityVendaBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first one missing is reported by its ID.
        int id;
        // A break from this labeled block skips the return and falls through to the throw below.
        // id always holds the ID of the most recent lookup, so after a break it names the view
        // that failed. For example, if navigationView is found but textView is not, id equals
        // R.id.textView when the exception is built.
        missingId: {
            // Runs before any lookup. A root that is not a DrawerLayout causes a
            // ClassCastException, not the NullPointerException that an absent view causes.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.navigationView;
            // findChildViewById searches below the root, not the root itself. The declared type of
            // the variable fixes the expected class, so a view that has the right ID but the wrong
            // class fails on assignment with a ClassCastException.
            NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
            if (navigationView == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.textView10;
            TextView textView10 = ViewBindings.findChildViewById(rootView, id);
            if (textView10 == null) {
                break missingId;
            }

            id = R.id.textView11;
            TextView textView11 = ViewBindings.findChildViewById(rootView, id);
            if (textView11 == null) {
                break missingId;
            }

            id = R.id.textView4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.textView5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = R.id.textView6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            id = R.id.textView7;
            TextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            id = R.id.textView8;
            TextView textView8 = ViewBindings.findChildViewById(rootView, id);
            if (textView8 == null) {
                break missingId;
            }

            // The lookup order decides which ID is reported when several views are absent: only
            // the first failure in this sequence is ever named.
            id = R.id.tv_venda_titulo;
            TextView tvVendaTitulo = ViewBindings.findChildViewById(rootView, id);
            if (tvVendaTitulo == null) {
                break missingId;
            }

            id = R.id.venda_btn_busca_cliente_af;
            Button vendaBtnBuscaClienteAf = ViewBindings.findChildViewById(rootView, id);
            if (vendaBtnBuscaClienteAf == null) {
                break missingId;
            }

            id = R.id.venda_btn_busca_cliente_gl;
            Button vendaBtnBuscaClienteGl = ViewBindings.findChildViewById(rootView, id);
            if (vendaBtnBuscaClienteGl == null) {
                break missingId;
            }

            id = R.id.venda_btn_busca_cliente_mr;
            Button vendaBtnBuscaClienteMr = ViewBindings.findChildViewById(rootView, id);
            if (vendaBtnBuscaClienteMr == null) {
                break missingId;
            }

            id = R.id.venda_btn_busca_cliente_sz;
            Button vendaBtnBuscaClienteSz = ViewBindings.findChildViewById(rootView, id);
            if (vendaBtnBuscaClienteSz == null) {
                break missingId;
            }

            id = R.id.venda_btn_buscar_cliente;
            Button vendaBtnBuscarCliente = ViewBindings.findChildViewById(rootView, id);
            if (vendaBtnBuscarCliente == null) {
                break missingId;
            }

            id = R.id.venda_btn_exibir_itens;
            Button vendaBtnExibirItens = ViewBindings.findChildViewById(rootView, id);
            if (vendaBtnExibirItens == null) {
                break missingId;
            }

            id = R.id.venda_btn_finalizar_venda;
            Button vendaBtnFinalizarVenda = ViewBindings.findChildViewById(rootView, id);
            if (vendaBtnFinalizarVenda == null) {
                break missingId;
            }

            // Container views such as this CardView and the FrameLayout below are required just
            // like the buttons and texts; nothing here is optional.
            id = R.id.venda_cv_itens;
            CardView vendaCvItens = ViewBindings.findChildViewById(rootView, id);
            if (vendaCvItens == null) {
                break missingId;
            }

            id = R.id.venda_frame_clientes;
            FrameLayout vendaFrameClientes = ViewBindings.findChildViewById(rootView, id);
            if (vendaFrameClientes == null) {
                break missingId;
            }

            // The four RecyclerView fields are only located here; attaching adapters or layout
            // managers is left to the caller.
            id = R.id.venda_lista_rv_itens;
            RecyclerView vendaListaRvItens = ViewBindings.findChildViewById(rootView, id);
            if (vendaListaRvItens == null) {
                break missingId;
            }

            id = R.id.venda_logo_empresa;
            ImageView vendaLogoEmpresa = ViewBindings.findChildViewById(rootView, id);
            if (vendaLogoEmpresa == null) {
                break missingId;
            }

            id = R.id.venda_recycler_categoria;
            RecyclerView vendaRecyclerCategoria = ViewBindings.findChildViewById(rootView, id);
            if (vendaRecyclerCategoria == null) {
                break missingId;
            }

            id = R.id.venda_recycler_clientes;
            RecyclerView vendaRecyclerClientes = ViewBindings.findChildViewById(rootView, id);
            if (vendaRecyclerClientes == null) {
                break missingId;
            }

            id = R.id.venda_recycler_produtos;
            RecyclerView vendaRecyclerProdutos = ViewBindings.findChildViewById(rootView, id);
            if (vendaRecyclerProdutos == null) {
                break missingId;
            }

            id = R.id.venda_tv_acrescimo;
            TextView vendaTvAcrescimo = ViewBindings.findChildViewById(rootView, id);
            if (vendaTvAcrescimo == null) {
                break missingId;
            }

            id = R.id.venda_tv_desconto;
            TextView vendaTvDesconto = ViewBindings.findChildViewById(rootView, id);
            if (vendaTvDesconto == null) {
                break missingId;
            }

            id = R.id.venda_tv_subtotal;
            TextView vendaTvSubtotal = ViewBindings.findChildViewById(rootView, id);
            if (vendaTvSubtotal == null) {
                break missingId;
            }

            id = R.id.venda_tv_total;
            TextView vendaTvTotal = ViewBindings.findChildViewById(rootView, id);
            if (vendaTvTotal == null) {
                break missingId;
            }

            // Reached only when every check above has passed, so every argument is non-null. The
            // cast root is passed twice: once for the private root and once for drawerLayout.
            return new ActivityVendaBinding((DrawerLayout) rootView, drawerLayout, navigationView,
                    textView, textView10, textView11, textView4, textView5, textView6, textView7,
                    textView8, tvVendaTitulo, vendaBtnBuscaClienteAf, vendaBtnBuscaClienteGl,
                    vendaBtnBuscaClienteMr, vendaBtnBuscaClienteSz, vendaBtnBuscarCliente,
                    vendaBtnExibirItens, vendaBtnFinalizarVenda, vendaCvItens, vendaFrameClientes,
                    vendaListaRvItens, vendaLogoEmpresa, vendaRecyclerCategoria,
                    vendaRecyclerClientes, vendaRecyclerProdutos, vendaTvAcrescimo,
                    vendaTvDesconto, vendaTvSubtotal, vendaTvTotal);
        }
        // Converts the numeric ID of the failed lookup into its full resource name, so the message
        // identifies the view in readable form.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here makes a layout that does not match this class fail at bind time, instead
        // of failing later on the first use of a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the activity_venda_altania layout. inflate builds the view tree from that layout resource
 * and hands its root to bind. bind looks up each required child by id and passes them all to the
 * private constructor. bind also works alone on a tree that was inflated somewhere else. The root
 * must be a DrawerLayout and every listed id must be found below it, or bind throws before any
 * binding object exists. A finished binding holds no other state, and callers use only its public
 * fields and getRoot.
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
 * Holds typed references to the views of the activity_venda_altania layout, whose root is a
 * DrawerLayout. Every field is final and set once, so a view swapped into the hierarchy later is
 * not reflected here.
 */
public final class ActivityVendaAltaniaBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot. bind passes this same object as drawerLayout too, so
   * both fields always refer to one view.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * This view is not looked up by id. bind takes it from a cast of the root itself, so it is the
   * same view as rootView.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Bound from R.id.navigationView, which is the first id bind checks. If this view and others are
   * all missing, the error names this id.
   */
  @NonNull
  public final NavigationView navigationView;

  /**
   * Each of these eight TextViews is bound from the id of the same name (R.id.textView,
   * R.id.textView10 and so on). bind checks them in the same order as the fields.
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

  /**
   * Bound from R.id.tv_venda_titulo. From here on, each field name is its snake_case id in camel
   * case; for example, venda_btn_finalizar_venda becomes vendaBtnFinalizarVenda.
   */
  @NonNull
  public final TextView tvVendaTitulo;

  /**
   * This is the first of four buttons with the suffixes af, gl, mr and sz, each bound from its own
   * id. bind requires all four, so a layout that drops any one of them makes bind throw.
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

  /**
   * This CardView and the FrameLayout below come from id lookups. In the item bindings of this
   * package, the CardView is the root instead.
   */
  @NonNull
  public final CardView vendaCvItens;

  @NonNull
  public final FrameLayout vendaFrameClientes;

  /**
   * This is one of four RecyclerView fields. The binding sets no adapter or layout manager on any
   * of them, so callers must supply both before a list shows anything.
   */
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

  /**
   * These last four TextViews are checked last in bind. If only one of them is missing, the
   * exception names that one.
   */
  @NonNull
  public final TextView vendaTvAcrescimo;

  @NonNull
  public final TextView vendaTvDesconto;

  @NonNull
  public final TextView vendaTvSubtotal;

  @NonNull
  public final TextView vendaTvTotal;

  /**
   * The constructor is private, so instances come only from bind, which confirms every argument is
   * non-null before calling it.
   */
  private ActivityVendaAltaniaBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull NavigationView navigationView,
      @NonNull TextView textView, @NonNull TextView textView10, @NonNull TextView textView11,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView tvVendaTitulo,
      @NonNull Button vendaBtnBuscaClienteAf, @NonNull Button vendaBtnBuscaClienteGl,
      @NonNull Button vendaBtnBuscaClienteMr, @NonNull Button vendaBtnBuscaClienteSz,
      @NonNull Button vendaBtnBuscarCliente, @NonNull Button vendaBtnExibirItens,
      @NonNull Button vendaBtnFinalizarVenda, @NonNull CardView vendaCvItens,
      @NonNull FrameLayout vendaFrameClientes, @NonNull RecyclerView vendaListaRvItens,
      @NonNull ImageView vendaLogoEmpresa, @NonNull RecyclerView vendaRecyclerCategoria,
      @NonNull RecyclerView vendaRecyclerClientes, @NonNull RecyclerView vendaRecyclerProdutos,
      @NonNull TextView vendaTvAcrescimo, @NonNull TextView vendaTvDesconto,
      @NonNull TextView vendaTvSubtotal, @NonNull TextView vendaTvTotal) {
    // These are plain assignments with no checks of their own. The @NonNull promise rests entirely
    // on the lookups in bind.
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
   * Returns the DrawerLayout itself, which is the whole inflated tree. It is the view a caller
   * would pass to setContentView.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityVendaAltaniaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityVendaAltaniaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater only uses parent to build layout params. The attach is done
    // by hand on the next lines, before bind runs.
    View root = inflater.inflate(R.layout.activity_venda_altania, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw at this point, after root has already been added to parent. In that
    // case the view stays attached and no binding is returned.
    return bind(root);
  }

  /**
   * Checks the required ids in a fixed order and sets id before each lookup, so a break leaves id
   * holding the id that failed. For example, if both textView4 and venda_tv_total are missing,
   * bind stops at textView4 and the exception names only textView4.
   */
  @NonNull
  public static ActivityVendaAltaniaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // This is a labeled block. A break jumps past the return to the code below, so the lines after
    // the block run only on failure.
    missingId: {
      // The cast comes before any lookup. A root that is not a DrawerLayout therefore fails with a
      // ClassCastException, not with the missing-view message.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.navigationView;
      // findChildViewById returns null when no view under rootView has this id. Its generic result
      // is cast to the type of the local variable, so a view of another class under this id throws
      // ClassCastException on this line.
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

      // Reached only when all 28 lookups have succeeded. The root is cast again rather than
      // reusing drawerLayout, but both refer to the same object.
      return new ActivityVendaAltaniaBinding((DrawerLayout) rootView, drawerLayout, navigationView,
          textView, textView10, textView11, textView4, textView5, textView6, textView7, textView8,
          tvVendaTitulo, vendaBtnBuscaClienteAf, vendaBtnBuscaClienteGl, vendaBtnBuscaClienteMr,
          vendaBtnBuscaClienteSz, vendaBtnBuscarCliente, vendaBtnExibirItens, vendaBtnFinalizarVenda,
          vendaCvItens, vendaFrameClientes, vendaListaRvItens, vendaLogoEmpresa,
          vendaRecyclerCategoria, vendaRecyclerClientes, vendaRecyclerProdutos, vendaTvAcrescimo,
          vendaTvDesconto, vendaTvSubtotal, vendaTvTotal);
    }
    // getResourceName gives the full package:type/entry form, e.g.
    // "com.ralnoRa.pdv:id/venda_tv_total" when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The throw ends bind without returning a binding, so no caller ever holds a binding with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

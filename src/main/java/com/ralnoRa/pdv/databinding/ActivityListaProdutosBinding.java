/*
 * Ties the views of the activity_lista_produtos layout to typed fields in a single object. Callers
 * inflate the layout through either inflate method, or pass an already inflated root to bind,
 * which finds each of the thirteen child views by id and hands them to the private constructor. A
 * binding only exists once every view has been found; if one is missing, bind throws instead of
 * returning a partly filled object. The fields are final, so a binding always points at the views
 * of the one root it was built from.
 */
package com.ralnoRa.pdv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoRa.pdv.R;

public final class ActivityListaProdutosBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot; it is typed as
   * ConstraintLayout because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is set once by the constructor from a successful lookup in bind, so
   * none is null on a built binding.
   */
  @NonNull
  public final TextView alertProcessoTvMsg;

  @NonNull
  public final Button listaProdutosBtnCancelar;

  @NonNull
  public final Button listaProdutosBtnPesquisar;

  @NonNull
  public final EditText listaProdutosEtPesquisaCategoria;

  @NonNull
  public final EditText listaProdutosEtPesquisaCodigo;

  @NonNull
  public final EditText listaProdutosEtPesquisaProduto;

  @NonNull
  public final RecyclerView listaProdutosRecyclerView;

  @NonNull
  public final TextView listaProdutosTvCodigo;

  @NonNull
  public final TextView listaProdutosTvPesquisaCategoria;

  @NonNull
  public final TextView listaProdutosTvPesquisaCodigo;

  @NonNull
  public final TextView listaProdutosTvPesquisaProduto;

  @NonNull
  public final TextView listaProdutosTvPreco;

  @NonNull
  public final TextView listaProdutosTvProduto;

  /**
   * Private, so the only way to get a binding is through bind, which ensures every argument was
   * found under the same root.
   */
  private ActivityListaProdutosBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alertProcessoTvMsg, @NonNull Button listaProdutosBtnCancelar,
      @NonNull Button listaProdutosBtnPesquisar,
      @NonNull EditText listaProdutosEtPesquisaCategoria,
      @NonNull EditText listaProdutosEtPesquisaCodigo,
      @NonNull EditText listaProdutosEtPesquisaProduto,
      @NonNull RecyclerView listaProdutosRecyclerView, @NonNull TextView listaProdutosTvCodigo,
      @NonNull TextView listaProdutosTvPesquisaCategoria,
      @NonNull TextView listaProdutosTvPesquisaCodigo,
      @NonNull TextView listaProdutosTvPesquisaProduto, @NonNull TextView listaProdutosTvPreco,
      @NonNull TextView listaProdutosTvProduto) {
    this.rootView = rootView;
    this.alertProcessoTvMsg = alertProcessoTvMsg;
    this.listaProdutosBtnCancelar = listaProdutosBtnCancelar;
    this.listaProdutosBtnPesquisar = listaProdutosBtnPesquisar;
    this.listaProdutosEtPesquisaCategoria = listaProdutosEtPesquisaCategoria;
    this.listaProdutosEtPesquisaCodigo = listaProdutosEtPesquisaCodigo;
    this.listaProdutosEtPesquisaProduto = listaProdutosEtPesquisaProduto;
    this.listaProdutosRecyclerView = listaProdutosRecyclerView;
    this.listaProdutosTvCodigo = listaProdutosTvCodigo;
    this.listaProdutosTvPesquisaCategoria = listaProdutosTvPesquisaCategoria;
    this.listaProdutosTvPesquisaCodigo = listaProdutosTvPesquisaCodigo;
    this.listaProdutosTvPesquisaProduto = listaProdutosTvPesquisaProduto;
    this.listaProdutosTvPreco = listaProdutosTvPreco;
    this.listaProdutosTvProduto = listaProdutosTvProduto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind received, so this view, not one of its children, is what
    // must be attached to show the layout.
    return rootView;
  }

  @NonNull
  public static ActivityListaProdutosBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout parameters on the XML root are not resolved against any
    // container until the returned root is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListaProdutosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false even when attaching: with true, LayoutInflater would
    // return the parent rather than the new root, and bind would then search and cast the wrong
    // view. Passing parent still lets the inflater build layout parameters for it.
    View root = inflater.inflate(R.layout.activity_lista_produtos, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is added, so a missing id throws with the root already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityListaProdutosBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception below.
    int id;
    // Each failed lookup breaks out with id still set to the view that was not found, skipping the
    // remaining lookups and the constructor. Lookups run in field order, so only the first missing
    // id is reported: if both lista_produtos_btn_pesquisar and lista_produtos_tv_preco are absent,
    // the message names only lista_produtos_btn_pesquisar.
    missingId: {
      id = R.id.alert_processo_tv_msg;
      // findChildViewById searches below rootView and returns null when no view carries the id; a
      // view that has the id but not this type fails on the assignment with a ClassCastException
      // instead.
      TextView alertProcessoTvMsg = ViewBindings.findChildViewById(rootView, id);
      if (alertProcessoTvMsg == null) {
        break missingId;
      }

      id = R.id.lista_produtos_btn_cancelar;
      Button listaProdutosBtnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (listaProdutosBtnCancelar == null) {
        break missingId;
      }

      id = R.id.lista_produtos_btn_pesquisar;
      Button listaProdutosBtnPesquisar = ViewBindings.findChildViewById(rootView, id);
      if (listaProdutosBtnPesquisar == null) {
        break missingId;
      }

      id = R.id.lista_produtos_et_pesquisa_categoria;
      EditText listaProdutosEtPesquisaCategoria = ViewBindings.findChildViewById(rootView, id);
      if (listaProdutosEtPesquisaCategoria == null) {
        break missingId;
      }

      id = R.id.lista_produtos_et_pesquisa_codigo;
      EditText listaProdutosEtPesquisaCodigo = ViewBindings.findChildViewById(rootView, id);
      if (listaProdutosEtPesquisaCodigo == null) {
        break missingId;
      }

      id = R.id.lista_produtos_et_pesquisa_produto;
      EditText listaProdutosEtPesquisaProduto = ViewBindings.findChildViewById(rootView, id);
      if (listaProdutosEtPesquisaProduto == null) {
        break missingId;
      }

      id = R.id.lista_produtos_recycler_view;
      // Nothing in this class sets an adapter or layout manager on the RecyclerView; it is only
      // located and stored.
      RecyclerView listaProdutosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listaProdutosRecyclerView == null) {
        break missingId;
      }

      id = R.id.lista_produtos_tv_codigo;
      TextView listaProdutosTvCodigo = ViewBindings.findChildViewById(rootView, id);
      if (listaProdutosTvCodigo == null) {
        break missingId;
      }

      id = R.id.lista_produtos_tv_pesquisa_categoria;
      TextView listaProdutosTvPesquisaCategoria = ViewBindings.findChildViewById(rootView, id);
      if (listaProdutosTvPesquisaCategoria == null) {
        break missingId;
      }

      id = R.id.lista_produtos_tv_pesquisa_codigo;
      TextView listaProdutosTvPesquisaCodigo = ViewBindings.findChildViewById(rootView, id);
      if (listaProdutosTvPesquisaCodigo == null) {
        break missingId;
      }

      id = R.id.lista_produtos_tv_pesquisa_produto;
      TextView listaProdutosTvPesquisaProduto = ViewBindings.findChildViewById(rootView, id);
      if (listaProdutosTvPesquisaProduto == null) {
        break missingId;
      }

      id = R.id.lista_produtos_tv_preco;
      TextView listaProdutosTvPreco = ViewBindings.findChildViewById(rootView, id);
      if (listaProdutosTvPreco == null) {
        break missingId;
      }

      id = R.id.lista_produtos_tv_produto;
      TextView listaProdutosTvProduto = ViewBindings.findChildViewById(rootView, id);
      if (listaProdutosTvProduto == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; a root of any other type fails
      // here with a ClassCastException even when all thirteen views were found.
      return new ActivityListaProdutosBinding((ConstraintLayout) rootView, alertProcessoTvMsg,
          listaProdutosBtnCancelar, listaProdutosBtnPesquisar, listaProdutosEtPesquisaCategoria,
          listaProdutosEtPesquisaCodigo, listaProdutosEtPesquisaProduto, listaProdutosRecyclerView,
          listaProdutosTvCodigo, listaProdutosTvPesquisaCategoria, listaProdutosTvPesquisaCodigo,
          listaProdutosTvPesquisaProduto, listaProdutosTvPreco, listaProdutosTvProduto);
    }
    // Reached only through a break, so id holds the first missing view; getResourceName turns the
    // number into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so code catching by type sees a null-lookup failure rather
    // than a resource error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

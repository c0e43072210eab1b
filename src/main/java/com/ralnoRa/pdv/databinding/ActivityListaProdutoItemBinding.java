/*
 * Wraps the activity_lista_produto_item layout, a CardView with three required text views, in
 * typed fields. inflate creates the layout and passes its root to bind. bind looks up the three
 * children by ID in order and throws NullPointerException naming the first absent one. The root
 * card is exposed both through getRoot and vendaItemCategoriaCv.
 */
package com.ralnoRa.pdv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoRa.pdv.R;

public final class ActivityListaProdutoItemBinding implements ViewBinding {
  /**
   * This is the same CardView as vendaItemCategoriaCv.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView itemProdutoCod;

  @NonNull
  public final TextView itemProdutoPreco;

  @NonNull
  public final TextView itemProdutoProd;

  @NonNull
  public final CardView vendaItemCategoriaCv;

  private ActivityListaProdutoItemBinding(@NonNull CardView rootView,
      @NonNull TextView itemProdutoCod, @NonNull TextView itemProdutoPreco,
      @NonNull TextView itemProdutoProd, @NonNull CardView vendaItemCategoriaCv) {
    this.rootView = rootView;
    this.itemProdutoCod = itemProdutoCod;
    this.itemProdutoPreco = itemProdutoPreco;
    this.itemProdutoProd = itemProdutoProd;
    this.vendaItemCategoriaCv = vendaItemCategoriaCv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListaProdutoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListaProdutoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the new root is returned rather than the parent. When attachToParent
    // is true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_lista_produto_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListaProdutoItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves the failing view's ID in it. If
      // item_produto_preco is missing, the message names it and item_produto_prod is never looked
      // up.
      id = R.id.item_produto_cod;
      TextView itemProdutoCod = ViewBindings.findChildViewById(rootView, id);
      if (itemProdutoCod == null) {
        break missingId;
      }

      id = R.id.item_produto_preco;
      TextView itemProdutoPreco = ViewBindings.findChildViewById(rootView, id);
      if (itemProdutoPreco == null) {
        break missingId;
      }

      id = R.id.item_produto_prod;
      TextView itemProdutoProd = ViewBindings.findChildViewById(rootView, id);
      if (itemProdutoProd == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here, after the three lookups.
      CardView vendaItemCategoriaCv = (CardView) rootView;

      return new ActivityListaProdutoItemBinding((CardView) rootView, itemProdutoCod,
          itemProdutoPreco, itemProdutoProd, vendaItemCategoriaCv);
    }
    // This is only reached by a break. It resolves the failing ID to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

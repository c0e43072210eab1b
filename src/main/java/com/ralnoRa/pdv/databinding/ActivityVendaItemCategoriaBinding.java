/*
 * Binds the activity_venda_item_categoria layout. inflate turns that resource into a view tree and
 * hands the root to bind. bind looks up two child ids and returns a binding built around the root
 * CardView. If either id is missing, bind throws, so a partly filled binding is never built.
 */
package com.ralnoRa.pdv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoRa.pdv.R;

/**
 * Exposes only its three public fields and getRoot. Each field is final and set once in the
 * constructor, so a view swapped into the tree later is not reflected here.
 */
public final class ActivityVendaItemCategoriaBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Bound from R.id.card_categoria_venda, which is the first id checked. If both ids are missing,
   * the error names this one.
   */
  @NonNull
  public final ConstraintLayout cardCategoriaVenda;

  @NonNull
  public final TextView vendaCategoriaItemTvTitulo;

  /**
   * Not found by id. It is the root itself, cast to CardView, so it is identical to rootView.
   */
  @NonNull
  public final CardView vendaItemCategoriaCv;

  /**
   * Private, so bind is the only way to create an instance, and it has checked every argument
   * before calling here.
   */
  private ActivityVendaItemCategoriaBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout cardCategoriaVenda, @NonNull TextView vendaCategoriaItemTvTitulo,
      @NonNull CardView vendaItemCategoriaCv) {
    this.rootView = rootView;
    this.cardCategoriaVenda = cardCategoriaVenda;
    this.vendaCategoriaItemTvTitulo = vendaCategoriaItemTvTitulo;
    this.vendaItemCategoriaCv = vendaItemCategoriaCv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVendaItemCategoriaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVendaItemCategoriaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view. The addView below does the attach and
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_venda_item_categoria, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVendaItemCategoriaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // These ids also appear in ActivityVendaItemCategoriaAltaniaBinding, and bind never checks
      // which layout rootView came from; any CardView holding both ids passes.
      id = R.id.card_categoria_venda;
      ConstraintLayout cardCategoriaVenda = ViewBindings.findChildViewById(rootView, id);
      if (cardCategoriaVenda == null) {
        break missingId;
      }

      id = R.id.venda_categoria_item_tv_titulo;
      TextView vendaCategoriaItemTvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (vendaCategoriaItemTvTitulo == null) {
        break missingId;
      }

      // The cast comes after both lookups. A root of another class that has both ids fails here
      // with a ClassCastException, not with the missing-view message.
      CardView vendaItemCategoriaCv = (CardView) rootView;

      return new ActivityVendaItemCategoriaBinding((CardView) rootView, cardCategoriaVenda,
          vendaCategoriaItemTvTitulo, vendaItemCategoriaCv);
    }
    // e.g. "com.ralnoRa.pdv:id/card_categoria_venda" when the inner layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. No binding is returned, so callers never see a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_venda_item_categoria_altania layout. inflate creates the view tree and passes
 * its root to bind. bind finds the inner ConstraintLayout and the title TextView by id and wraps
 * them together with the root. The result holds only these fixed view references.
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
 * Holds typed references to the views of the activity_venda_item_categoria_altania layout, whose
 * root is a CardView.
 */
public final class ActivityVendaItemCategoriaAltaniaBinding implements ViewBinding {
  /**
   * The root CardView, returned by getRoot. vendaItemCategoriaCv holds this same object.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout cardCategoriaVenda;

  @NonNull
  public final TextView vendaCategoriaItemTvTitulo;

  /**
   * Same object as rootView. bind takes it from a cast of the root, not from a lookup.
   */
  @NonNull
  public final CardView vendaItemCategoriaCv;

  /**
   * Private, so bind is the only way to create an instance, and it has already checked both
   * lookups.
   */
  private ActivityVendaItemCategoriaAltaniaBinding(@NonNull CardView rootView,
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

  /**
   * Inflates with no parent, so the card gets no parent layout params and is not attached.
   */
  @NonNull
  public static ActivityVendaItemCategoriaAltaniaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVendaItemCategoriaAltaniaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply only layout params. The addView below is the only attach,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_venda_item_categoria_altania, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Sets id before each lookup, so a break leaves id naming the first view that was not found.
   */
  @NonNull
  public static ActivityVendaItemCategoriaAltaniaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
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

      // The CardView cast comes after both lookups. A root of another class that has both ids
      // fails here with a ClassCastException, while one lacking an id reports that id instead.
      CardView vendaItemCategoriaCv = (CardView) rootView;

      return new ActivityVendaItemCategoriaAltaniaBinding((CardView) rootView, cardCategoriaVenda,
          vendaCategoriaItemTvTitulo, vendaItemCategoriaCv);
    }
    // e.g. "com.ralnoRa.pdv:id/venda_categoria_item_tv_titulo" when the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break from the block above. It throws instead of returning a binding
    // with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

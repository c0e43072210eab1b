/*
 * Binds the activity_venda_item_cliente_altania layout, whose root is a CardView. inflate creates
 * the tree from the resource and passes its root to bind. bind looks up the inner ConstraintLayout
 * and two TextViews by id and wraps them with the root. Any missing id makes bind throw, so a
 * returned binding always has all four fields set.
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
 * Holds typed references to the views of the activity_venda_item_cliente_altania layout, whose root
 * is a CardView.
 */
public final class ActivityVendaItemClienteAltaniaBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Bound from R.id.venda_item_cliente_card, the first id checked.
   */
  @NonNull
  public final ConstraintLayout vendaItemClienteCard;

  /**
   * Same object as rootView. bind takes it from a cast of the root rather than from a lookup.
   */
  @NonNull
  public final CardView vendaItemClienteCv;

  @NonNull
  public final TextView vendaItemClienteDoc;

  @NonNull
  public final TextView vendaItemClienteNome;

  /**
   * Private, so instances come only from bind, after all three lookups have succeeded.
   */
  private ActivityVendaItemClienteAltaniaBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout vendaItemClienteCard, @NonNull CardView vendaItemClienteCv,
      @NonNull TextView vendaItemClienteDoc, @NonNull TextView vendaItemClienteNome) {
    this.rootView = rootView;
    this.vendaItemClienteCard = vendaItemClienteCard;
    this.vendaItemClienteCv = vendaItemClienteCv;
    this.vendaItemClienteDoc = vendaItemClienteDoc;
    this.vendaItemClienteNome = vendaItemClienteNome;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVendaItemClienteAltaniaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVendaItemClienteAltaniaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout params. The attach happens below with
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_venda_item_cliente_altania, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Sets id before each lookup, so a break leaves id holding the failing id. If doc and nome are
   * both missing, the exception names doc because it is checked first.
   */
  @NonNull
  public static ActivityVendaItemClienteAltaniaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.venda_item_cliente_card;
      ConstraintLayout vendaItemClienteCard = ViewBindings.findChildViewById(rootView, id);
      if (vendaItemClienteCard == null) {
        break missingId;
      }

      // The cast sits between the lookups. A root of another class that lacks
      // venda_item_cliente_card reports the missing id, but one that has it fails here with a
      // ClassCastException before doc and nome are checked.
      CardView vendaItemClienteCv = (CardView) rootView;

      id = R.id.venda_item_cliente_doc;
      TextView vendaItemClienteDoc = ViewBindings.findChildViewById(rootView, id);
      if (vendaItemClienteDoc == null) {
        break missingId;
      }

      id = R.id.venda_item_cliente_nome;
      TextView vendaItemClienteNome = ViewBindings.findChildViewById(rootView, id);
      if (vendaItemClienteNome == null) {
        break missingId;
      }

      // Reached only after all three lookups have returned non-null views.
      return new ActivityVendaItemClienteAltaniaBinding((CardView) rootView, vendaItemClienteCard,
          vendaItemClienteCv, vendaItemClienteDoc, vendaItemClienteNome);
    }
    // e.g. "com.ralnoRa.pdv:id/venda_item_cliente_doc" when the document view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only by a break. It throws instead of returning a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

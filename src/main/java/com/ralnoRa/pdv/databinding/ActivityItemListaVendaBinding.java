/*
 * Wraps the activity_item_lista_venda layout, rooted at a CardView, in a holder of typed child
 * views. bind looks up six children by ID. Four are required and throw NullPointerException when
 * absent. item_lista_constraint and item_venda_linear_horizontal may be missing, in which case
 * their fields are left null. inflate creates the layout and passes its root to bind, and the root
 * card is exposed both through getRoot and vendaItemListaProdutoCv.
 */
package com.ralnoRa.pdv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoRa.pdv.R;

/**
 * Holds typed references to the views of activity_item_lista_venda. Two of its views are optional
 * here, while the same IDs are required by ActivityItemListaVendaAltaniaBinding.
 */
public final class ActivityItemListaVendaBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This is null when the inflated layout has no view with this ID, so check it before use.
   */
  @Nullable
  public final ConstraintLayout itemListaConstraint;

  @NonNull
  public final TextView itemListaVendaTvDescricao;

  @NonNull
  public final TextView itemListaVendaTvQtd;

  @NonNull
  public final TextView itemListaVendaTvTotal;

  @NonNull
  public final TextView itemListaVendaTvUnid;

  /**
   * This is null when the layout has no item_venda_linear_horizontal, so callers must check it.
   */
  @Nullable
  public final LinearLayout itemVendaLinearHorizontal;

  @NonNull
  public final CardView vendaItemListaProdutoCv;

  private ActivityItemListaVendaBinding(@NonNull CardView rootView,
      @Nullable ConstraintLayout itemListaConstraint, @NonNull TextView itemListaVendaTvDescricao,
      @NonNull TextView itemListaVendaTvQtd, @NonNull TextView itemListaVendaTvTotal,
      @NonNull TextView itemListaVendaTvUnid, @Nullable LinearLayout itemVendaLinearHorizontal,
      @NonNull CardView vendaItemListaProdutoCv) {
    this.rootView = rootView;
    this.itemListaConstraint = itemListaConstraint;
    this.itemListaVendaTvDescricao = itemListaVendaTvDescricao;
    this.itemListaVendaTvQtd = itemListaVendaTvQtd;
    this.itemListaVendaTvTotal = itemListaVendaTvTotal;
    this.itemListaVendaTvUnid = itemListaVendaTvUnid;
    this.itemVendaLinearHorizontal = itemVendaLinearHorizontal;
    this.vendaItemListaProdutoCv = vendaItemListaProdutoCv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityItemListaVendaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemListaVendaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the new root, not the parent. Attaching is done
    // below.
    View root = inflater.inflate(R.layout.activity_item_lista_venda, parent, false);
    // A true value needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItemListaVendaBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view so its ID can be reported.
    int id;
    missingId: {
      // This is an optional lookup with no null check. The next step overwrites id, so this view
      // can never be the one named in the error.
      id = R.id.item_lista_constraint;
      ConstraintLayout itemListaConstraint = ViewBindings.findChildViewById(rootView, id);

      // From here on, each required view stores its ID before the lookup, so a break leaves the
      // failing ID in id. For example, if the description view is found but
      // item_lista_venda_tv_qtd is missing, the message names item_lista_venda_tv_qtd.
      id = R.id.item_lista_venda_tv_descricao;
      TextView itemListaVendaTvDescricao = ViewBindings.findChildViewById(rootView, id);
      if (itemListaVendaTvDescricao == null) {
        break missingId;
      }

      id = R.id.item_lista_venda_tv_qtd;
      TextView itemListaVendaTvQtd = ViewBindings.findChildViewById(rootView, id);
      if (itemListaVendaTvQtd == null) {
        break missingId;
      }

      id = R.id.item_lista_venda_tv_total;
      TextView itemListaVendaTvTotal = ViewBindings.findChildViewById(rootView, id);
      if (itemListaVendaTvTotal == null) {
        break missingId;
      }

      id = R.id.item_lista_venda_tv_unid;
      TextView itemListaVendaTvUnid = ViewBindings.findChildViewById(rootView, id);
      if (itemListaVendaTvUnid == null) {
        break missingId;
      }

      id = R.id.item_venda_linear_horizontal;
      // This is optional like item_lista_constraint, and a null result is passed to the
      // constructor unchanged.
      LinearLayout itemVendaLinearHorizontal = ViewBindings.findChildViewById(rootView, id);

      // This is the root card. A root of another type throws ClassCastException here.
      CardView vendaItemListaProdutoCv = (CardView) rootView;

      return new ActivityItemListaVendaBinding((CardView) rootView, itemListaConstraint,
          itemListaVendaTvDescricao, itemListaVendaTvQtd, itemListaVendaTvTotal,
          itemListaVendaTvUnid, itemVendaLinearHorizontal, vendaItemListaProdutoCv);
    }
    // This is only reached by a break, so id always names a required view. getResourceName makes
    // that ID readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

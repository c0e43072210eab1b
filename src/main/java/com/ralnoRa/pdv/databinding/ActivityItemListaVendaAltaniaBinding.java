/*
 * Wraps the activity_item_lista_venda_altania layout, whose root is a CardView, in a holder of
 * typed child views. inflate creates the layout and hands its root to bind. bind looks up six
 * children by ID in a fixed order and throws NullPointerException on the first one absent. It then
 * builds the instance, with the root card also exposed as vendaItemListaProdutoCv. Nothing is
 * looked up again after bind returns.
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
 * Holds typed references to the views of activity_item_lista_venda_altania. It has the same field
 * names as ActivityItemListaVendaBinding, but every view is required, so no field here is ever
 * null.
 */
public final class ActivityItemListaVendaAltaniaBinding implements ViewBinding {
  /**
   * This is the same CardView as vendaItemListaProdutoCv, and getRoot returns it.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Unlike the non-Altania binding, this field is non-null. A layout without it fails in bind
   * instead of yielding null.
   */
  @NonNull
  public final ConstraintLayout itemListaConstraint;

  @NonNull
  public final TextView itemListaVendaTvDescricao;

  @NonNull
  public final TextView itemListaVendaTvQtd;

  @NonNull
  public final TextView itemListaVendaTvTotal;

  @NonNull
  public final TextView itemListaVendaTvUnid;

  @NonNull
  public final LinearLayout itemVendaLinearHorizontal;

  @NonNull
  public final CardView vendaItemListaProdutoCv;

  /**
   * Only bind calls this constructor, once every lookup has returned a view.
   */
  private ActivityItemListaVendaAltaniaBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout itemListaConstraint, @NonNull TextView itemListaVendaTvDescricao,
      @NonNull TextView itemListaVendaTvQtd, @NonNull TextView itemListaVendaTvTotal,
      @NonNull TextView itemListaVendaTvUnid, @NonNull LinearLayout itemVendaLinearHorizontal,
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
  public static ActivityItemListaVendaAltaniaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemListaVendaAltaniaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflate returns the new root rather than the parent.
    // Attaching is done by hand below when asked.
    View root = inflater.inflate(R.layout.activity_item_lista_venda_altania, parent, false);
    // With attachToParent true, the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItemListaVendaAltaniaBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // id is set before each lookup, so on a break it names the view that failed. If
      // item_lista_constraint is missing, the message names that ID and none of the other five
      // views is looked up.
      id = R.id.item_lista_constraint;
      ConstraintLayout itemListaConstraint = ViewBindings.findChildViewById(rootView, id);
      if (itemListaConstraint == null) {
        break missingId;
      }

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
      // The generic result is cast to LinearLayout at this assignment. A view with this ID of
      // another type therefore throws ClassCastException here instead of reaching the missing-view
      // error.
      LinearLayout itemVendaLinearHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (itemVendaLinearHorizontal == null) {
        break missingId;
      }

      // The root itself is the card. Because this cast comes after the lookups, a root that is not
      // a CardView throws ClassCastException only after all six children were found.
      CardView vendaItemListaProdutoCv = (CardView) rootView;

      return new ActivityItemListaVendaAltaniaBinding((CardView) rootView, itemListaConstraint,
          itemListaVendaTvDescricao, itemListaVendaTvQtd, itemListaVendaTvTotal,
          itemListaVendaTvUnid, itemVendaLinearHorizontal, vendaItemListaProdutoCv);
    }
    // This line is only reached by a break. It converts the failing ID to its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

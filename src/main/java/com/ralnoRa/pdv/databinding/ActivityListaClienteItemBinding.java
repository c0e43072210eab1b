/*
 * Wraps the activity_lista_cliente_item layout, a CardView holding two required text views, in
 * typed fields. inflate creates the layout and passes its root to bind. bind looks up both
 * children by ID and throws NullPointerException naming the first one absent.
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

public final class ActivityListaClienteItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView itemClienteTvCnpj;

  @NonNull
  public final TextView itemClienteTvRazaoSocial;

  /**
   * This is the same object as the private root, exposed as a public field.
   */
  @NonNull
  public final CardView listaClienteItemCv;

  private ActivityListaClienteItemBinding(@NonNull CardView rootView,
      @NonNull TextView itemClienteTvCnpj, @NonNull TextView itemClienteTvRazaoSocial,
      @NonNull CardView listaClienteItemCv) {
    this.rootView = rootView;
    this.itemClienteTvCnpj = itemClienteTvCnpj;
    this.itemClienteTvRazaoSocial = itemClienteTvRazaoSocial;
    this.listaClienteItemCv = listaClienteItemCv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListaClienteItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListaClienteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so LayoutInflater returns the card itself. When attachToParent is true, the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_lista_cliente_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListaClienteItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves the missing view's ID in it. If only
      // item_cliente_tv_razao_social is absent, the message names that ID.
      id = R.id.item_cliente_tv_cnpj;
      TextView itemClienteTvCnpj = ViewBindings.findChildViewById(rootView, id);
      if (itemClienteTvCnpj == null) {
        break missingId;
      }

      id = R.id.item_cliente_tv_razao_social;
      TextView itemClienteTvRazaoSocial = ViewBindings.findChildViewById(rootView, id);
      if (itemClienteTvRazaoSocial == null) {
        break missingId;
      }

      // This cast runs after both lookups, so a root that is not a CardView throws
      // ClassCastException here.
      CardView listaClienteItemCv = (CardView) rootView;

      return new ActivityListaClienteItemBinding((CardView) rootView, itemClienteTvCnpj,
          itemClienteTvRazaoSocial, listaClienteItemCv);
    }
    // Resolves the numeric ID to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

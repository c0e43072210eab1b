/*
 * Wraps the activity_lista_clientes layout, rooted at a ConstraintLayout, in typed references to
 * its two edit fields, two buttons, recycler view, linear layout and text views. inflate creates
 * the layout and hands its root to bind. bind looks up eleven children by ID in a fixed order and
 * throws NullPointerException naming the first one absent. The root is not looked up by ID. It is
 * cast in bind and is reachable only through getRoot.
 */
package com.ralnoRa.pdv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoRa.pdv.R;

public final class ActivityListaClientesBinding implements ViewBinding {
  /**
   * getRoot returns this. Unlike the CardView-rooted bindings, no public field also points at the
   * root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText itemClienteEtCpfCnpj;

  @NonNull
  public final EditText listaClienteEtRazao;

  @NonNull
  public final TextView listaClienteTvCnpjCpf;

  @NonNull
  public final TextView listaClienteTvRazao;

  @NonNull
  public final Button listaClientesBtnCancelar;

  @NonNull
  public final Button listaClientesBtnPesquisar;

  @NonNull
  public final RecyclerView listaClientesRecyclerView;

  @NonNull
  public final TextView listaClientesTvCnpj;

  @NonNull
  public final TextView listaClientesTvRazao;

  /**
   * This is typed as a LinearLayout, so a view with this ID of any other type makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout listagemClienteTvTitulo;

  @NonNull
  public final TextView textView3;

  /**
   * Only bind calls this constructor, after all eleven lookups have succeeded.
   */
  private ActivityListaClientesBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText itemClienteEtCpfCnpj, @NonNull EditText listaClienteEtRazao,
      @NonNull TextView listaClienteTvCnpjCpf, @NonNull TextView listaClienteTvRazao,
      @NonNull Button listaClientesBtnCancelar, @NonNull Button listaClientesBtnPesquisar,
      @NonNull RecyclerView listaClientesRecyclerView, @NonNull TextView listaClientesTvCnpj,
      @NonNull TextView listaClientesTvRazao, @NonNull LinearLayout listagemClienteTvTitulo,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.itemClienteEtCpfCnpj = itemClienteEtCpfCnpj;
    this.listaClienteEtRazao = listaClienteEtRazao;
    this.listaClienteTvCnpjCpf = listaClienteTvCnpjCpf;
    this.listaClienteTvRazao = listaClienteTvRazao;
    this.listaClientesBtnCancelar = listaClientesBtnCancelar;
    this.listaClientesBtnPesquisar = listaClientesBtnPesquisar;
    this.listaClientesRecyclerView = listaClientesRecyclerView;
    this.listaClientesTvCnpj = listaClientesTvCnpj;
    this.listaClientesTvRazao = listaClientesTvRazao;
    this.listagemClienteTvTitulo = listagemClienteTvTitulo;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListaClientesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListaClientesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that inflate returns the new root rather than the parent.
    // Attaching happens below when asked.
    View root = inflater.inflate(R.layout.activity_lista_clientes, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListaClientesBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // Before each lookup, id is set to the ID being searched, so a break leaves it naming the
      // failing view. For example, if both EditTexts are found but lista_cliente_tv_cnpj_cpf is
      // not, id holds that ID and the remaining eight lookups are skipped.
      id = R.id.item_cliente_et_cpf_cnpj;
      // The generic result is cast to EditText at this assignment. A view of another type with
      // this ID throws ClassCastException, not the missing-view error, and the same holds for
      // every typed lookup below.
      EditText itemClienteEtCpfCnpj = ViewBindings.findChildViewById(rootView, id);
      if (itemClienteEtCpfCnpj == null) {
        break missingId;
      }

      id = R.id.lista_cliente_et_razao;
      EditText listaClienteEtRazao = ViewBindings.findChildViewById(rootView, id);
      if (listaClienteEtRazao == null) {
        break missingId;
      }

      id = R.id.lista_cliente_tv_cnpj_cpf;
      TextView listaClienteTvCnpjCpf = ViewBindings.findChildViewById(rootView, id);
      if (listaClienteTvCnpjCpf == null) {
        break missingId;
      }

      id = R.id.lista_cliente_tv_razao;
      TextView listaClienteTvRazao = ViewBindings.findChildViewById(rootView, id);
      if (listaClienteTvRazao == null) {
        break missingId;
      }

      id = R.id.lista_clientes_btn_cancelar;
      Button listaClientesBtnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (listaClientesBtnCancelar == null) {
        break missingId;
      }

      id = R.id.lista_clientes_btn_pesquisar;
      Button listaClientesBtnPesquisar = ViewBindings.findChildViewById(rootView, id);
      if (listaClientesBtnPesquisar == null) {
        break missingId;
      }

      id = R.id.lista_clientes_recycler_view;
      // This is required like every other child here, so a layout without
      // lista_clientes_recycler_view cannot be bound at all.
      RecyclerView listaClientesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listaClientesRecyclerView == null) {
        break missingId;
      }

      id = R.id.lista_clientes_tv_cnpj;
      TextView listaClientesTvCnpj = ViewBindings.findChildViewById(rootView, id);
      if (listaClientesTvCnpj == null) {
        break missingId;
      }

      id = R.id.lista_clientes_tv_razao;
      TextView listaClientesTvRazao = ViewBindings.findChildViewById(rootView, id);
      if (listaClientesTvRazao == null) {
        break missingId;
      }

      id = R.id.listagem_cliente_tv_titulo;
      LinearLayout listagemClienteTvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (listagemClienteTvTitulo == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The root cast happens only here, after all eleven lookups. A root that is not a
      // ConstraintLayout throws ClassCastException.
      return new ActivityListaClientesBinding((ConstraintLayout) rootView, itemClienteEtCpfCnpj,
          listaClienteEtRazao, listaClienteTvCnpjCpf, listaClienteTvRazao, listaClientesBtnCancelar,
          listaClientesBtnPesquisar, listaClientesRecyclerView, listaClientesTvCnpj,
          listaClientesTvRazao, listagemClienteTvTitulo, textView3);
    }
    // getResourceName resolves the numeric ID into its package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

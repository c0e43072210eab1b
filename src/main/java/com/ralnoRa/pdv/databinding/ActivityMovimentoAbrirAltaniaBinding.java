/*
 * Builds a typed view holder for the activity_movimento_abrir_altania layout. Both inflate methods
 * pass the fresh root through bind, which finds the two buttons, the date field, the spinner and
 * the three labels in that order and only then calls the private constructor. If any lookup fails,
 * bind throws naming the missing id, so callers either get a fully populated binding or none at
 * all.
 */
package com.ralnoRa.pdv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoRa.pdv.R;

/**
 * Holds the root and the seven views of activity_movimento_abrir_altania. The ids and field names
 * match ActivityMovimentoAbrirBinding, but the lookups run against this layout only.
 */
public final class ActivityMovimentoAbrirAltaniaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button movimentoAbrirBtnCancelar;

  @NonNull
  public final Button movimentoAbrirBtnSalvar;

  @NonNull
  public final EditText movimentoAbrirEtDataInicio;

  @NonNull
  public final Spinner movimentoAbrirOper;

  /**
   * textView33, textView35 and textView36 are required just like the controls, so removing any of
   * them from the layout makes bind fail.
   */
  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView textView36;

  /**
   * Private: callers cannot assemble a binding from views of different roots, since every argument
   * comes from one bind call.
   */
  private ActivityMovimentoAbrirAltaniaBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button movimentoAbrirBtnCancelar, @NonNull Button movimentoAbrirBtnSalvar,
      @NonNull EditText movimentoAbrirEtDataInicio, @NonNull Spinner movimentoAbrirOper,
      @NonNull TextView textView33, @NonNull TextView textView35, @NonNull TextView textView36) {
    this.rootView = rootView;
    this.movimentoAbrirBtnCancelar = movimentoAbrirBtnCancelar;
    this.movimentoAbrirBtnSalvar = movimentoAbrirBtnSalvar;
    this.movimentoAbrirEtDataInicio = movimentoAbrirEtDataInicio;
    this.movimentoAbrirOper = movimentoAbrirOper;
    this.textView33 = textView33;
    this.textView35 = textView35;
    this.textView36 = textView36;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMovimentoAbrirAltaniaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the returned root is not attached anywhere yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMovimentoAbrirAltaniaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value as the layout's own root; with true the
    // inflater would return parent, and bind would cast and search the wrong view.
    View root = inflater.inflate(R.layout.activity_movimento_abrir_altania, parent, false);
    if (attachToParent) {
      // Adds the root only after inflation; parent must be non-null whenever attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMovimentoAbrirAltaniaBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception below.
    int id;
    // Each break carries out the id last assigned, so the message names the first missing view in
    // field order; ids later in the sequence are not checked.
    missingId: {
      id = R.id.movimento_abrir_btn_cancelar;
      Button movimentoAbrirBtnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (movimentoAbrirBtnCancelar == null) {
        break missingId;
      }

      id = R.id.movimento_abrir_btn_salvar;
      Button movimentoAbrirBtnSalvar = ViewBindings.findChildViewById(rootView, id);
      if (movimentoAbrirBtnSalvar == null) {
        break missingId;
      }

      id = R.id.movimento_abrir_et_data_inicio;
      EditText movimentoAbrirEtDataInicio = ViewBindings.findChildViewById(rootView, id);
      if (movimentoAbrirEtDataInicio == null) {
        break missingId;
      }

      id = R.id.movimento_abrir_oper;
      // A view with this id that is not a Spinner fails on this assignment with a
      // ClassCastException rather than the missing-view exception.
      Spinner movimentoAbrirOper = ViewBindings.findChildViewById(rootView, id);
      if (movimentoAbrirOper == null) {
        break missingId;
      }

      id = R.id.textView33;
      TextView textView33 = ViewBindings.findChildViewById(rootView, id);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.textView35;
      TextView textView35 = ViewBindings.findChildViewById(rootView, id);
      if (textView35 == null) {
        break missingId;
      }

      id = R.id.textView36;
      TextView textView36 = ViewBindings.findChildViewById(rootView, id);
      if (textView36 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to pass, even when all seven views were
      // found.
      return new ActivityMovimentoAbrirAltaniaBinding((ConstraintLayout) rootView,
          movimentoAbrirBtnCancelar, movimentoAbrirBtnSalvar, movimentoAbrirEtDataInicio,
          movimentoAbrirOper, textView33, textView35, textView36);
    }
    // Turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Builds a typed view holder for the activity_movimento_abrir layout. Both inflate methods end in
 * bind, which looks for each of the seven views by id, stops at the first one not found, and
 * otherwise passes them all with the root to the private constructor. The binding keeps the views
 * in final fields and returns the root from getRoot, so the views and root it exposes always come
 * from the same root.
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
 * Holds the root and the seven views of activity_movimento_abrir.
 * ActivityMovimentoAbrirAltaniaBinding looks up these same ids in another layout, and each layout
 * must define all seven for its own bind() to succeed.
 */
public final class ActivityMovimentoAbrirBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to it; getRoot returns it without a
   * further cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields are public and final: read them directly after bind, but they cannot be swapped for
   * views from another root.
   */
  @NonNull
  public final Button movimentoAbrirBtnCancelar;

  @NonNull
  public final Button movimentoAbrirBtnSalvar;

  @NonNull
  public final EditText movimentoAbrirEtDataInicio;

  @NonNull
  public final Spinner movimentoAbrirOper;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView textView36;

  private ActivityMovimentoAbrirBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityMovimentoAbrirBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attachment; where the returned root goes is decided by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMovimentoAbrirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach, so it returns the layout root itself; parent is still
    // passed so the root's layout parameters are built for that container.
    View root = inflater.inflate(R.layout.activity_movimento_abrir, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMovimentoAbrirBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception below.
    int id;
    // Any failed lookup jumps past the constructor call to the error code with id still set. For
    // example, if movimento_abrir_oper is missing, the three label lookups never run and the
    // message names movimento_abrir_oper.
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

      // A root that is not a ConstraintLayout throws ClassCastException here after all lookups
      // have passed.
      return new ActivityMovimentoAbrirBinding((ConstraintLayout) rootView, movimentoAbrirBtnCancelar,
          movimentoAbrirBtnSalvar, movimentoAbrirEtDataInicio, movimentoAbrirOper, textView33,
          textView35, textView36);
    }
    // Reached only by a break, so id is the view that was not found; its resource name makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException because the layout lacked a required view, not because a
    // null argument was passed in.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Ties the seven views of the activity_main layout, two edit fields, a spinner, a button and three
 * labels, to typed fields of one object. inflate builds the layout and passes its root to bind,
 * which looks up every view by id in a fixed order and calls the private constructor only when all
 * are found. A missing view ends bind with an exception naming that id, so a returned binding
 * never holds a null field.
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

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etChave;

  @NonNull
  public final EditText etUrl;

  @NonNull
  public final Button terminalBtnConfirmar;

  /**
   * The Spinner is bound without entries or an adapter; nothing in this class fills it.
   */
  @NonNull
  public final Spinner tipoDispositivo;

  @NonNull
  public final TextView tvChave;

  @NonNull
  public final TextView tvDispositivo;

  @NonNull
  public final TextView tvUrl;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etChave,
      @NonNull EditText etUrl, @NonNull Button terminalBtnConfirmar,
      @NonNull Spinner tipoDispositivo, @NonNull TextView tvChave, @NonNull TextView tvDispositivo,
      @NonNull TextView tvUrl) {
    this.rootView = rootView;
    this.etChave = etChave;
    this.etUrl = etUrl;
    this.terminalBtnConfirmar = terminalBtnConfirmar;
    this.tipoDispositivo = tipoDispositivo;
    this.tvChave = tvChave;
    this.tvDispositivo = tvDispositivo;
    this.tvUrl = tvUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed to the inflater even when attaching, so the call returns the new root rather
    // than parent; that root is what bind must search and cast.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // parent is only touched when attachToParent is true, and must be non-null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception below.
    int id;
    // Breaking out of this block leaves id naming the view that was not found; lookups after it
    // are skipped, so only the first missing id in this order is reported.
    missingId: {
      id = R.id.et_chave;
      EditText etChave = ViewBindings.findChildViewById(rootView, id);
      if (etChave == null) {
        break missingId;
      }

      id = R.id.et_url;
      EditText etUrl = ViewBindings.findChildViewById(rootView, id);
      if (etUrl == null) {
        break missingId;
      }

      id = R.id.terminal_btn_confirmar;
      Button terminalBtnConfirmar = ViewBindings.findChildViewById(rootView, id);
      if (terminalBtnConfirmar == null) {
        break missingId;
      }

      id = R.id.tipo_dispositivo;
      Spinner tipoDispositivo = ViewBindings.findChildViewById(rootView, id);
      if (tipoDispositivo == null) {
        break missingId;
      }

      id = R.id.tv_chave;
      TextView tvChave = ViewBindings.findChildViewById(rootView, id);
      if (tvChave == null) {
        break missingId;
      }

      id = R.id.tv_dispositivo;
      TextView tvDispositivo = ViewBindings.findChildViewById(rootView, id);
      if (tvDispositivo == null) {
        break missingId;
      }

      id = R.id.tv_url;
      TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a layout whose root is another type throws
      // ClassCastException here even after all seven lookups succeed.
      return new ActivityMainBinding((ConstraintLayout) rootView, etChave, etUrl, terminalBtnConfirmar,
          tipoDispositivo, tvChave, tvDispositivo, tvUrl);
    }
    // Converts the numeric id into its resource name so the exception message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

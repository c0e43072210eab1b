/*
 * Wraps an inflated activity_finalizar_venda_altania layout in an object whose fields point
 * straight at its buttons, text fields, spinner and labels. Callers get one from inflate, which
 * builds the view tree and hands its root to bind, or they call bind on a root that is already
 * inflated. bind looks up each ID under the root in a fixed order and stops at the first one it
 * cannot find, throwing with that ID's resource name. The private constructor runs only after
 * every lookup succeeds. After that the object holds only these references and takes no further
 * action, so listeners and values are set by the code that uses the fields.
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
 * Typed references to every view with an ID in activity_finalizar_venda_altania. Instances come only
 * from bind, which refuses to build one if any lookup fails, so no field is ever null.
 */
public final class ActivityFinalizarVendaAltaniaBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot. bind casts whatever view it
   * receives to ConstraintLayout, so a root of any other type fails with a ClassCastException
   * rather than the missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names are the layout IDs in camel case; bind shows the mapping, e.g.
   * finalizar_venda_btn_credito becomes finalizarVendaBtnCredito. Renaming an ID in the layout
   * means renaming the field, its constructor parameter, its lookup in bind and every caller.
   */
  @NonNull
  public final Button finalizarVendaBtnCredito;

  @NonNull
  public final Button finalizarVendaBtnDebito;

  @NonNull
  public final Button finalizarVendaBtnDinheiro;

  @NonNull
  public final Button finalizarVendaBtnAltania;

  @NonNull
  public final Button finalizarVendaBtnPix;

  @NonNull
  public final EditText finalizarVendaEtAcrescimo;

  @NonNull
  public final EditText finalizarVendaEtDesc;

  @NonNull
  public final EditText finalizarVendaEtPago;

  /**
   * bind only locates this spinner. Its adapter, items and selection are left to the code that
   * uses the binding.
   */
  @NonNull
  public final Spinner finalizarVendaOperador;

  @NonNull
  public final TextView finalizarVendaTvAcrescimo;

  @NonNull
  public final TextView finalizarVendaTvDesconto;

  @NonNull
  public final TextView finalizarVendaTvOperador;

  @NonNull
  public final TextView finalizarVendaTvSubtotal;

  @NonNull
  public final TextView finalizarVendaTvTotal;

  @NonNull
  public final TextView finalizarVendaTvTroco;

  @NonNull
  public final TextView finalizarVendaTxtAcrescimo;

  @NonNull
  public final TextView finalizarVendaTxtDesconto;

  @NonNull
  public final TextView finalizarVendaTxtPago;

  /**
   * The tecladoNum fields are ordered by their ID strings, not by numeric value. For example,
   * teclado_num_1 is followed by teclado_num_10, teclado_num_100 and teclado_num_150, and only
   * then by teclado_num_2. The constructor and bind use the same order.
   */
  @NonNull
  public final Button tecladoNum0;

  @NonNull
  public final Button tecladoNum1;

  @NonNull
  public final Button tecladoNum10;

  @NonNull
  public final Button tecladoNum100;

  @NonNull
  public final Button tecladoNum150;

  @NonNull
  public final Button tecladoNum2;

  @NonNull
  public final Button tecladoNum20;

  @NonNull
  public final Button tecladoNum200;

  @NonNull
  public final Button tecladoNum3;

  @NonNull
  public final Button tecladoNum4;

  @NonNull
  public final Button tecladoNum5;

  @NonNull
  public final Button tecladoNum50;

  @NonNull
  public final Button tecladoNum6;

  @NonNull
  public final Button tecladoNum7;

  @NonNull
  public final Button tecladoNum8;

  @NonNull
  public final Button tecladoNum9;

  @NonNull
  public final Button tecladoNumApagar;

  @NonNull
  public final Button tecladoNumC;

  @NonNull
  public final Button tecladoNumVirgula;

  @NonNull
  public final Button tecladoObs;

  /**
   * These four labels are bound like every other view, so removing any of them from the layout, or
   * renaming its ID, makes bind throw even if no caller reads the field.
   */
  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView8;

  /**
   * Stores the references without checking them, since bind has already rejected any that are
   * null. Parameter order must match the argument list in bind exactly: many neighbouring
   * parameters share a type, so swapping two of them would still compile but wire the wrong widget
   * to a field.
   */
  private ActivityFinalizarVendaAltaniaBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button finalizarVendaBtnCredito, @NonNull Button finalizarVendaBtnDebito,
      @NonNull Button finalizarVendaBtnDinheiro, @NonNull Button finalizarVendaBtnAltania,
      @NonNull Button finalizarVendaBtnPix, @NonNull EditText finalizarVendaEtAcrescimo,
      @NonNull EditText finalizarVendaEtDesc, @NonNull EditText finalizarVendaEtPago,
      @NonNull Spinner finalizarVendaOperador, @NonNull TextView finalizarVendaTvAcrescimo,
      @NonNull TextView finalizarVendaTvDesconto, @NonNull TextView finalizarVendaTvOperador,
      @NonNull TextView finalizarVendaTvSubtotal, @NonNull TextView finalizarVendaTvTotal,
      @NonNull TextView finalizarVendaTvTroco, @NonNull TextView finalizarVendaTxtAcrescimo,
      @NonNull TextView finalizarVendaTxtDesconto, @NonNull TextView finalizarVendaTxtPago,
      @NonNull Button tecladoNum0, @NonNull Button tecladoNum1, @NonNull Button tecladoNum10,
      @NonNull Button tecladoNum100, @NonNull Button tecladoNum150, @NonNull Button tecladoNum2,
      @NonNull Button tecladoNum20, @NonNull Button tecladoNum200, @NonNull Button tecladoNum3,
      @NonNull Button tecladoNum4, @NonNull Button tecladoNum5, @NonNull Button tecladoNum50,
      @NonNull Button tecladoNum6, @NonNull Button tecladoNum7, @NonNull Button tecladoNum8,
      @NonNull Button tecladoNum9, @NonNull Button tecladoNumApagar, @NonNull Button tecladoNumC,
      @NonNull Button tecladoNumVirgula, @NonNull Button tecladoObs, @NonNull TextView textView10,
      @NonNull TextView textView11, @NonNull TextView textView4, @NonNull TextView textView8) {
    this.rootView = rootView;
    this.finalizarVendaBtnCredito = finalizarVendaBtnCredito;
    this.finalizarVendaBtnDebito = finalizarVendaBtnDebito;
    this.finalizarVendaBtnDinheiro = finalizarVendaBtnDinheiro;
    this.finalizarVendaBtnAltania = finalizarVendaBtnAltania;
    this.finalizarVendaBtnPix = finalizarVendaBtnPix;
    this.finalizarVendaEtAcrescimo = finalizarVendaEtAcrescimo;
    this.finalizarVendaEtDesc = finalizarVendaEtDesc;
    this.finalizarVendaEtPago = finalizarVendaEtPago;
    this.finalizarVendaOperador = finalizarVendaOperador;
    this.finalizarVendaTvAcrescimo = finalizarVendaTvAcrescimo;
    this.finalizarVendaTvDesconto = finalizarVendaTvDesconto;
    this.finalizarVendaTvOperador = finalizarVendaTvOperador;
    this.finalizarVendaTvSubtotal = finalizarVendaTvSubtotal;
    this.finalizarVendaTvTotal = finalizarVendaTvTotal;
    this.finalizarVendaTvTroco = finalizarVendaTvTroco;
    this.finalizarVendaTxtAcrescimo = finalizarVendaTxtAcrescimo;
    this.finalizarVendaTxtDesconto = finalizarVendaTxtDesconto;
    this.finalizarVendaTxtPago = finalizarVendaTxtPago;
    this.tecladoNum0 = tecladoNum0;
    this.tecladoNum1 = tecladoNum1;
    this.tecladoNum10 = tecladoNum10;
    this.tecladoNum100 = tecladoNum100;
    this.tecladoNum150 = tecladoNum150;
    this.tecladoNum2 = tecladoNum2;
    this.tecladoNum20 = tecladoNum20;
    this.tecladoNum200 = tecladoNum200;
    this.tecladoNum3 = tecladoNum3;
    this.tecladoNum4 = tecladoNum4;
    this.tecladoNum5 = tecladoNum5;
    this.tecladoNum50 = tecladoNum50;
    this.tecladoNum6 = tecladoNum6;
    this.tecladoNum7 = tecladoNum7;
    this.tecladoNum8 = tecladoNum8;
    this.tecladoNum9 = tecladoNum9;
    this.tecladoNumApagar = tecladoNumApagar;
    this.tecladoNumC = tecladoNumC;
    this.tecladoNumVirgula = tecladoNumVirgula;
    this.tecladoObs = tecladoObs;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView4 = textView4;
    this.textView8 = textView8;
  }

  /**
   * Returns the same object that bind was given, so the root and every field belong to one view
   * tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so layout parameters on the root element are not
   * resolved against any container.
   */
  @NonNull
  public static ActivityFinalizarVendaAltaniaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinalizarVendaAltaniaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false, even when a parent is given. Here
    // the parent only supplies layout parameters. With true, LayoutInflater would return the
    // parent instead of the layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_finalizar_venda_altania, parent, false);
    // A true attachToParent requires a non-null parent; with null, addView would be called on null
    // and throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the root is attached, so an attached root that fails the lookups stays
    // in the parent when bind throws.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all the required IDs, not only on a freshly inflated
   * one, as long as the view itself is a ConstraintLayout.
   */
  @NonNull
  public static ActivityFinalizarVendaAltaniaBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so its ID can be reported.
    int id;
    // Labelled block used as a forward jump: any break missingId skips the constructor call and
    // continues at the error path below the block. The block never ends normally because its last
    // statement returns.
    missingId: {
      // id is overwritten before every lookup. On the first failure it therefore still holds the
      // ID that was not found, which is the one the exception reports.
      id = R.id.finalizar_venda_btn_credito;
      // findChildViewById returns null when no view under rootView has this ID. Its return type is
      // generic and takes its type from the variable, so a view of an incompatible class under
      // this ID throws a ClassCastException at this assignment instead.
      Button finalizarVendaBtnCredito = ViewBindings.findChildViewById(rootView, id);
      if (finalizarVendaBtnCredito == null) {
        break missingId;
      }

      id = R.id.finalizar_venda_btn_debito;
      Button finalizarVendaBtnDebito = ViewBindings.findChildViewById(rootView, id);
      if (finalizarVendaBtnDebito == null) {
        break missingId;
      }

      id = R.id.finalizar_venda_btn_dinheiro;
      Button finalizarVendaBtnDinheiro = ViewBindings.findChildViewById(rootView, id);
      if (finalizarVendaBtnDinheiro == null) {
        break missingId;
      }

      id = R.id.finalizar_venda_btn_altania;
      Button finalizarVendaBtnAltania = ViewBindings.findChildViewById(rootView, id);
      if (finalizarVendaBtnAltania == null) {
        break missingId;
      }

      id = R.id.finalizar_venda_btn_pix;
      Button finalizarVendaBtnPix = ViewBindings.findChildViewById(rootView, id);
      if (finalizarVendaBtnPix == null) {
        break missingId;
      }

      id = R.id.finalizar_venda_et_acrescimo;
      EditText finalizarVendaEtAcrescimo = ViewBindings.findChildViewById(rootView, id);
      if (finalizarVendaEtAcrescimo == null) {
        break missingId;
      }

      id = R.id.finalizar_venda_et_desc;
      EditText finalizarVendaEtDesc = ViewBindings.findChildViewById(rootView, id);
      if (finalizarVendaEtDesc == null) {
        break missingId;
      }

      id = R.id.finalizar_venda_et_pago;
      EditText finalizarVendaEtPago = ViewBindings.findChildViewById(rootView, id);
      if (finalizarVendaEtPago == null) {
        break missingId;
      }

      // The only lookup typed as Spinner; a different widget under this ID fails at the
      // assignment, not at the null check.
      id = R.id.finalizar_venda_operador;
      Spinner finalizarVendaOperador = ViewBindings.findChildViewById(rootView, id);
      if (finalizarVendaOperador == null) {
        break missingId;
      }

      id = R.id.finalizar_venda_tv_acrescimo;
      TextView finalizarVendaTvAcrescimo = ViewBindings.findChildViewById(rootView, id);
      if (finalizarVendaTvAcrescimo == null) {
        break missingId;
      }

      id = R.id.finalizar_venda_tv_desconto;
      TextView finalizarVendaTvDesconto = ViewBindings.findChildViewById(rootView, id);
      if (finalizarVendaTvDesconto == null) {
        break missingId;
      }

      id = R.id.finalizar_venda_tv_operador;
      TextView finalizarVendaTvOperador = ViewBindings.findChildViewById(rootView, id);
      if (finalizarVendaTvOperador == null) {
        break missingId;
      }

      id = R.id.finalizar_venda_tv_subtotal;
      TextView finalizarVendaTvSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (finalizarVendaTvSubtotal == null) {
        break missingId;
      }

      id = R.id.finalizar_venda_tv_total;
      TextView finalizarVendaTvTotal = ViewBindings.findChildViewById(rootView, id);
      if (finalizarVendaTvTotal == null) {
        break missingId;
      }

      id = R.id.finalizar_venda_tv_troco;
      TextView finalizarVendaTvTroco = ViewBindings.findChildViewById(rootView, id);
      if (finalizarVendaTvTroco == null) {
        break missingId;
      }

      id = R.id.finalizar_venda_txt_acrescimo;
      TextView finalizarVendaTxtAcrescimo = ViewBindings.findChildViewById(rootView, id);
      if (finalizarVendaTxtAcrescimo == null) {
        break missingId;
      }

      id = R.id.finalizar_venda_txt_desconto;
      TextView finalizarVendaTxtDesconto = ViewBindings.findChildViewById(rootView, id);
      if (finalizarVendaTxtDesconto == null) {
        break missingId;
      }

      id = R.id.finalizar_venda_txt_pago;
      TextView finalizarVendaTxtPago = ViewBindings.findChildViewById(rootView, id);
      if (finalizarVendaTxtPago == null) {
        break missingId;
      }

      // The keypad lookups follow the same string order as the fields. For example, teclado_num_10
      // is checked before teclado_num_2, so if both are missing, the error names teclado_num_10.
      id = R.id.teclado_num_0;
      Button tecladoNum0 = ViewBindings.findChildViewById(rootView, id);
      if (tecladoNum0 == null) {
        break missingId;
      }

      id = R.id.teclado_num_1;
      Button tecladoNum1 = ViewBindings.findChildViewById(rootView, id);
      if (tecladoNum1 == null) {
        break missingId;
      }

      id = R.id.teclado_num_10;
      Button tecladoNum10 = ViewBindings.findChildViewById(rootView, id);
      if (tecladoNum10 == null) {
        break missingId;
      }

      id = R.id.teclado_num_100;
      Button tecladoNum100 = ViewBindings.findChildViewById(rootView, id);
      if (tecladoNum100 == null) {
        break missingId;
      }

      id = R.id.teclado_num_150;
      Button tecladoNum150 = ViewBindings.findChildViewById(rootView, id);
      if (tecladoNum150 == null) {
        break missingId;
      }

      id = R.id.teclado_num_2;
      Button tecladoNum2 = ViewBindings.findChildViewById(rootView, id);
      if (tecladoNum2 == null) {
        break missingId;
      }

      id = R.id.teclado_num_20;
      Button tecladoNum20 = ViewBindings.findChildViewById(rootView, id);
      if (tecladoNum20 == null) {
        break missingId;
      }

      id = R.id.teclado_num_200;
      Button tecladoNum200 = ViewBindings.findChildViewById(rootView, id);
      if (tecladoNum200 == null) {
        break missingId;
      }

      id = R.id.teclado_num_3;
      Button tecladoNum3 = ViewBindings.findChildViewById(rootView, id);
      if (tecladoNum3 == null) {
        break missingId;
      }

      id = R.id.teclado_num_4;
      Button tecladoNum4 = ViewBindings.findChildViewById(rootView, id);
      if (tecladoNum4 == null) {
        break missingId;
      }

      id = R.id.teclado_num_5;
      Button tecladoNum5 = ViewBindings.findChildViewById(rootView, id);
      if (tecladoNum5 == null) {
        break missingId;
      }

      id = R.id.teclado_num_50;
      Button tecladoNum50 = ViewBindings.findChildViewById(rootView, id);
      if (tecladoNum50 == null) {
        break missingId;
      }

      id = R.id.teclado_num_6;
      Button tecladoNum6 = ViewBindings.findChildViewById(rootView, id);
      if (tecladoNum6 == null) {
        break missingId;
      }

      id = R.id.teclado_num_7;
      Button tecladoNum7 = ViewBindings.findChildViewById(rootView, id);
      if (tecladoNum7 == null) {
        break missingId;
      }

      id = R.id.teclado_num_8;
      Button tecladoNum8 = ViewBindings.findChildViewById(rootView, id);
      if (tecladoNum8 == null) {
        break missingId;
      }

      id = R.id.teclado_num_9;
      Button tecladoNum9 = ViewBindings.findChildViewById(rootView, id);
      if (tecladoNum9 == null) {
        break missingId;
      }

      id = R.id.teclado_num_apagar;
      Button tecladoNumApagar = ViewBindings.findChildViewById(rootView, id);
      if (tecladoNumApagar == null) {
        break missingId;
      }

      id = R.id.teclado_num_c;
      Button tecladoNumC = ViewBindings.findChildViewById(rootView, id);
      if (tecladoNumC == null) {
        break missingId;
      }

      id = R.id.teclado_num_virgula;
      Button tecladoNumVirgula = ViewBindings.findChildViewById(rootView, id);
      if (tecladoNumVirgula == null) {
        break missingId;
      }

      // teclado_obs is looked up together with the keypad buttons, but under its own ID prefix.
      // Renaming it to fit the teclado_num pattern would change both the field and this lookup.
      id = R.id.teclado_obs;
      Button tecladoObs = ViewBindings.findChildViewById(rootView, id);
      if (tecladoObs == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // Reached only after every lookup has found a view. The cast of rootView comes last, so a
      // wrong root type is reported only after all IDs were found.
      return new ActivityFinalizarVendaAltaniaBinding((ConstraintLayout) rootView,
          finalizarVendaBtnCredito, finalizarVendaBtnDebito, finalizarVendaBtnDinheiro,
          finalizarVendaBtnAltania, finalizarVendaBtnPix, finalizarVendaEtAcrescimo,
          finalizarVendaEtDesc, finalizarVendaEtPago, finalizarVendaOperador,
          finalizarVendaTvAcrescimo, finalizarVendaTvDesconto, finalizarVendaTvOperador,
          finalizarVendaTvSubtotal, finalizarVendaTvTotal, finalizarVendaTvTroco,
          finalizarVendaTxtAcrescimo, finalizarVendaTxtDesconto, finalizarVendaTxtPago,
          tecladoNum0, tecladoNum1, tecladoNum10, tecladoNum100, tecladoNum150, tecladoNum2,
          tecladoNum20, tecladoNum200, tecladoNum3, tecladoNum4, tecladoNum5, tecladoNum50,
          tecladoNum6, tecladoNum7, tecladoNum8, tecladoNum9, tecladoNumApagar, tecladoNumC,
          tecladoNumVirgula, tecladoObs, textView10, textView11, textView4, textView8);
    }
    // The name has the form package:type/entry, for example
    // com.ralnoRa.pdv:id/finalizar_venda_btn_credito.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the first ID that failed. If id is not a known resource, getResourceName
    // throws Resources.NotFoundException first, and this line is never reached.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

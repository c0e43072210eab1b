/*
 * Binds the views of the activity_configuracao_altania layout to typed final fields. inflate
 * builds the view tree and hands it to bind. bind looks up each required id in a fixed order, then
 * either builds the binding through the private constructor or throws, naming the first id it
 * could not find. Callers take the root from getRoot and then use the public fields; the binding
 * holds only these references and no other state.
 */
package com.ralnoRa.pdv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoRa.pdv.R;

/**
 * Same 17 views as ActivityConfiguracaoBinding, read from activity_configuracao_altania. Both
 * layouts must declare the same ids, or bind throws for this one.
 */
public final class ActivityConfiguracaoAltaniaBinding implements ViewBinding {
  /**
   * The inflated layout root, kept only for getRoot; bind casts the view it receives to
   * ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both buttons come from ids configuracao_btn_cancelar and configuracao_btn_salvar.
   */
  @NonNull
  public final Button configuracaoBtnCancelar;

  @NonNull
  public final Button configuracaoBtnSalvar;

  /**
   * Nine RadioButtons follow, in three sets of nao, perguntar and sim for imprimir_nfce_direto,
   * imprimir_venda_direto and transmitir_nfce_direto. The layout, not this class, decides how they
   * are grouped and so which of them can be checked together.
   */
  @NonNull
  public final RadioButton configuracaoImprimirNfceDiretoNao;

  @NonNull
  public final RadioButton configuracaoImprimirNfceDiretoPerguntar;

  @NonNull
  public final RadioButton configuracaoImprimirNfceDiretoSim;

  @NonNull
  public final RadioButton configuracaoImprimirVendaDiretoNao;

  @NonNull
  public final RadioButton configuracaoImprimirVendaDiretoPerguntar;

  @NonNull
  public final RadioButton configuracaoImprimirVendaDiretoSim;

  @NonNull
  public final RadioButton configuracaoTransmitirNfceDiretoNao;

  @NonNull
  public final RadioButton configuracaoTransmitirNfceDiretoPerguntar;

  @NonNull
  public final RadioButton configuracaoTransmitirNfceDiretoSim;

  /**
   * The only RadioGroup bound; which of the radio buttons sit inside it is decided by the layout,
   * not here.
   */
  @NonNull
  public final RadioGroup rgNfce;

  /**
   * Five TextViews are bound by ids textView37 to textView41; this class never sets their text.
   */
  @NonNull
  public final TextView textView37;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final TextView textView40;

  @NonNull
  public final TextView textView41;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityConfiguracaoAltaniaBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button configuracaoBtnCancelar, @NonNull Button configuracaoBtnSalvar,
      @NonNull RadioButton configuracaoImprimirNfceDiretoNao,
      @NonNull RadioButton configuracaoImprimirNfceDiretoPerguntar,
      @NonNull RadioButton configuracaoImprimirNfceDiretoSim,
      @NonNull RadioButton configuracaoImprimirVendaDiretoNao,
      @NonNull RadioButton configuracaoImprimirVendaDiretoPerguntar,
      @NonNull RadioButton configuracaoImprimirVendaDiretoSim,
      @NonNull RadioButton configuracaoTransmitirNfceDiretoNao,
      @NonNull RadioButton configuracaoTransmitirNfceDiretoPerguntar,
      @NonNull RadioButton configuracaoTransmitirNfceDiretoSim, @NonNull RadioGroup rgNfce,
      @NonNull TextView textView37, @NonNull TextView textView38, @NonNull TextView textView39,
      @NonNull TextView textView40, @NonNull TextView textView41) {
    this.rootView = rootView;
    this.configuracaoBtnCancelar = configuracaoBtnCancelar;
    this.configuracaoBtnSalvar = configuracaoBtnSalvar;
    this.configuracaoImprimirNfceDiretoNao = configuracaoImprimirNfceDiretoNao;
    this.configuracaoImprimirNfceDiretoPerguntar = configuracaoImprimirNfceDiretoPerguntar;
    this.configuracaoImprimirNfceDiretoSim = configuracaoImprimirNfceDiretoSim;
    this.configuracaoImprimirVendaDiretoNao = configuracaoImprimirVendaDiretoNao;
    this.configuracaoImprimirVendaDiretoPerguntar = configuracaoImprimirVendaDiretoPerguntar;
    this.configuracaoImprimirVendaDiretoSim = configuracaoImprimirVendaDiretoSim;
    this.configuracaoTransmitirNfceDiretoNao = configuracaoTransmitirNfceDiretoNao;
    this.configuracaoTransmitirNfceDiretoPerguntar = configuracaoTransmitirNfceDiretoPerguntar;
    this.configuracaoTransmitirNfceDiretoSim = configuracaoTransmitirNfceDiretoSim;
    this.rgNfce = rgNfce;
    this.textView37 = textView37;
    this.textView38 = textView38;
    this.textView39 = textView39;
    this.textView40 = textView40;
    this.textView41 = textView41;
  }

  /**
   * Returns the root that bind received, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_* attributes from the XML are not resolved
   * against any container.
   */
  @NonNull
  public static ActivityConfiguracaoAltaniaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfiguracaoAltaniaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are generated from it. Attaching is
    // done separately below, because inflate with attachToRoot true would return the parent
    // instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_configuracao_altania, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfiguracaoAltaniaBinding bind(@NonNull View rootView) {
    // Holds the id tried last, so after a break it names the view that was missing.
    int id;
    // Labeled block: each lookup below breaks out on the first null, skipping the return and
    // falling through to the throw. Lookups run in field order, so when several ids are missing
    // only the first is reported. For example, with both configuracao_btn_salvar and rg_nfce
    // absent, the message names configuracao_btn_salvar.
    missingId: {
      id = R.id.configuracao_btn_cancelar;
      // findChildViewById searches below rootView and returns null when the id is absent rather
      // than throwing. Its generic result is checked against the declared Button type, so a view
      // of another type under this id fails with ClassCastException instead.
      Button configuracaoBtnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (configuracaoBtnCancelar == null) {
        break missingId;
      }

      id = R.id.configuracao_btn_salvar;
      Button configuracaoBtnSalvar = ViewBindings.findChildViewById(rootView, id);
      if (configuracaoBtnSalvar == null) {
        break missingId;
      }

      id = R.id.configuracao_imprimir_nfce_direto_nao;
      RadioButton configuracaoImprimirNfceDiretoNao = ViewBindings.findChildViewById(rootView, id);
      if (configuracaoImprimirNfceDiretoNao == null) {
        break missingId;
      }

      id = R.id.configuracao_imprimir_nfce_direto_perguntar;
      RadioButton configuracaoImprimirNfceDiretoPerguntar = ViewBindings.findChildViewById(rootView, id);
      if (configuracaoImprimirNfceDiretoPerguntar == null) {
        break missingId;
      }

      id = R.id.configuracao_imprimir_nfce_direto_sim;
      RadioButton configuracaoImprimirNfceDiretoSim = ViewBindings.findChildViewById(rootView, id);
      if (configuracaoImprimirNfceDiretoSim == null) {
        break missingId;
      }

      id = R.id.configuracao_imprimir_venda_direto_nao;
      RadioButton configuracaoImprimirVendaDiretoNao = ViewBindings.findChildViewById(rootView, id);
      if (configuracaoImprimirVendaDiretoNao == null) {
        break missingId;
      }

      id = R.id.configuracao_imprimir_venda_direto_perguntar;
      RadioButton configuracaoImprimirVendaDiretoPerguntar = ViewBindings.findChildViewById(rootView, id);
      if (configuracaoImprimirVendaDiretoPerguntar == null) {
        break missingId;
      }

      id = R.id.configuracao_imprimir_venda_direto_sim;
      RadioButton configuracaoImprimirVendaDiretoSim = ViewBindings.findChildViewById(rootView, id);
      if (configuracaoImprimirVendaDiretoSim == null) {
        break missingId;
      }

      id = R.id.configuracao_transmitir_nfce_direto_nao;
      RadioButton configuracaoTransmitirNfceDiretoNao = ViewBindings.findChildViewById(rootView, id);
      if (configuracaoTransmitirNfceDiretoNao == null) {
        break missingId;
      }

      id = R.id.configuracao_transmitir_nfce_direto_perguntar;
      RadioButton configuracaoTransmitirNfceDiretoPerguntar = ViewBindings.findChildViewById(rootView, id);
      if (configuracaoTransmitirNfceDiretoPerguntar == null) {
        break missingId;
      }

      id = R.id.configuracao_transmitir_nfce_direto_sim;
      RadioButton configuracaoTransmitirNfceDiretoSim = ViewBindings.findChildViewById(rootView, id);
      if (configuracaoTransmitirNfceDiretoSim == null) {
        break missingId;
      }

      id = R.id.rg_nfce;
      RadioGroup rgNfce = ViewBindings.findChildViewById(rootView, id);
      if (rgNfce == null) {
        break missingId;
      }

      id = R.id.textView37;
      TextView textView37 = ViewBindings.findChildViewById(rootView, id);
      if (textView37 == null) {
        break missingId;
      }

      id = R.id.textView38;
      TextView textView38 = ViewBindings.findChildViewById(rootView, id);
      if (textView38 == null) {
        break missingId;
      }

      id = R.id.textView39;
      TextView textView39 = ViewBindings.findChildViewById(rootView, id);
      if (textView39 == null) {
        break missingId;
      }

      id = R.id.textView40;
      TextView textView40 = ViewBindings.findChildViewById(rootView, id);
      if (textView40 == null) {
        break missingId;
      }

      id = R.id.textView41;
      TextView textView41 = ViewBindings.findChildViewById(rootView, id);
      if (textView41 == null) {
        break missingId;
      }

      // Reached only when all 17 lookups succeeded; the cast throws ClassCastException if the root
      // element is not a ConstraintLayout.
      return new ActivityConfiguracaoAltaniaBinding((ConstraintLayout) rootView,
          configuracaoBtnCancelar, configuracaoBtnSalvar, configuracaoImprimirNfceDiretoNao,
          configuracaoImprimirNfceDiretoPerguntar, configuracaoImprimirNfceDiretoSim,
          configuracaoImprimirVendaDiretoNao, configuracaoImprimirVendaDiretoPerguntar,
          configuracaoImprimirVendaDiretoSim, configuracaoTransmitirNfceDiretoNao,
          configuracaoTransmitirNfceDiretoPerguntar, configuracaoTransmitirNfceDiretoSim, rgNfce,
          textView37, textView38, textView39, textView40, textView41);
    }
    // getResourceName gives the full package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/rg_nfce".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partial binding means every public field of a returned
    // binding is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

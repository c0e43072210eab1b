/*
 * Gives typed access to the views of the activity_home layout, whose root is a DrawerLayout
 * holding buttons, an image, labels and a NavigationView. inflate builds the view tree and passes
 * its root to bind. bind checks each child ID in turn and either builds the object or throws,
 * naming the first ID it could not find. Once built, the object only hands out these references.
 */
package com.ralnoRa.pdv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.ralnoRa.pdv.R;

/**
 * Instances come only from bind, so each field refers to a view that was found when the binding
 * was made.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as rootView. bind fills it by casting the root, not by a child lookup, so it
   * always equals getRoot().
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final Button homeBtnConfiguracoes;

  @NonNull
  public final Button homeBtnSair;

  @NonNull
  public final Button homeBtnSincronizar;

  @NonNull
  public final ImageView homeLogoEmpresa;

  @NonNull
  public final TextView homeTvRazaoCnpj;

  @NonNull
  public final Button imageButton4;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final TextView tvVersao;

  private ActivityHomeBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull Button homeBtnConfiguracoes, @NonNull Button homeBtnSair,
      @NonNull Button homeBtnSincronizar, @NonNull ImageView homeLogoEmpresa,
      @NonNull TextView homeTvRazaoCnpj, @NonNull Button imageButton4,
      @NonNull NavigationView navigationView, @NonNull TextView tvVersao) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.homeBtnConfiguracoes = homeBtnConfiguracoes;
    this.homeBtnSair = homeBtnSair;
    this.homeBtnSincronizar = homeBtnSincronizar;
    this.homeLogoEmpresa = homeLogoEmpresa;
    this.homeTvRazaoCnpj = homeTvRazaoCnpj;
    this.imageButton4 = imageButton4;
    this.navigationView = navigationView;
    this.tvVersao = tvVersao;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the return value is the layout root that
    // bind expects. Attaching is done separately with addView.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a DrawerLayout fails at once with a
      // ClassCastException. ActivityFinalizarVendaAltaniaBinding.bind casts only at the end.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.home_btn_configuracoes;
      Button homeBtnConfiguracoes = ViewBindings.findChildViewById(rootView, id);
      if (homeBtnConfiguracoes == null) {
        break missingId;
      }

      id = R.id.home_btn_sair;
      Button homeBtnSair = ViewBindings.findChildViewById(rootView, id);
      if (homeBtnSair == null) {
        break missingId;
      }

      id = R.id.home_btn_sincronizar;
      Button homeBtnSincronizar = ViewBindings.findChildViewById(rootView, id);
      if (homeBtnSincronizar == null) {
        break missingId;
      }

      id = R.id.home_logo_empresa;
      ImageView homeLogoEmpresa = ViewBindings.findChildViewById(rootView, id);
      if (homeLogoEmpresa == null) {
        break missingId;
      }

      id = R.id.home_tv_razao_cnpj;
      TextView homeTvRazaoCnpj = ViewBindings.findChildViewById(rootView, id);
      if (homeTvRazaoCnpj == null) {
        break missingId;
      }

      id = R.id.imageButton4;
      Button imageButton4 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton4 == null) {
        break missingId;
      }

      id = R.id.navigationView;
      // A NavigationView cast applies here as well; another widget under this ID throws at the
      // assignment rather than reaching the null check.
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.tv_versao;
      TextView tvVersao = ViewBindings.findChildViewById(rootView, id);
      if (tvVersao == null) {
        break missingId;
      }

      // rootView is cast a second time even though drawerLayout already holds the same reference,
      // so both fields point at the root.
      return new ActivityHomeBinding((DrawerLayout) rootView, drawerLayout, homeBtnConfiguracoes,
          homeBtnSair, homeBtnSincronizar, homeLogoEmpresa, homeTvRazaoCnpj, imageButton4,
          navigationView, tvVersao);
    }
    // The failing ID is reported by name, for example com.ralnoRa.pdv:id/home_btn_sair, not as a
    // raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown here instead of returning null, which lets bind and both inflate
    // methods promise a non-null result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Builds a holder of typed views for the activity_home_altania layout. inflate creates the layout
 * and passes its root to bind. bind looks up eight child views by ID in a fixed order and throws
 * on the first one that is absent. The root must be a DrawerLayout. The same object is stored
 * twice, as the private root returned by getRoot and as the public drawerLayout field. After bind,
 * the instance only holds final references and never looks a view up again.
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
 * Holds typed references to the views of activity_home_altania. Each view is looked up once in bind,
 * and every field is non-null once an instance exists.
 */
public final class ActivityHomeAltaniaBinding implements ViewBinding {
  /**
   * This is the same object as drawerLayout, and it is only reachable through getRoot.
   */
  @NonNull
  private final DrawerLayout rootView;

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

  /**
   * Only bind calls this constructor, and only after every lookup has returned a view, so no
   * argument can be null.
   */
  private ActivityHomeAltaniaBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull Button homeBtnConfiguracoes,
      @NonNull Button homeBtnSair, @NonNull Button homeBtnSincronizar,
      @NonNull ImageView homeLogoEmpresa, @NonNull TextView homeTvRazaoCnpj,
      @NonNull Button imageButton4, @NonNull NavigationView navigationView,
      @NonNull TextView tvVersao) {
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
  public static ActivityHomeAltaniaBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the inflated root gets no layout params from a parent and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeAltaniaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when a parent is given. The parent still supplies layout
    // params, but with attach true LayoutInflater would return the parent instead of the new root
    // that bind needs.
    View root = inflater.inflate(R.layout.activity_home_altania, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeAltaniaBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a DrawerLayout throws
      // ClassCastException instead of the missing-view error.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // Each step stores its ID in id before the lookup, so a break leaves id naming the view that
      // failed. For example, if home_btn_configuracoes is found but home_btn_sair is not, id holds
      // home_btn_sair at the break, and the six later views are never looked up.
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
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.tv_versao;
      TextView tvVersao = ViewBindings.findChildViewById(rootView, id);
      if (tvVersao == null) {
        break missingId;
      }

      // This is reached only when all eight lookups succeed.
      return new ActivityHomeAltaniaBinding((DrawerLayout) rootView, drawerLayout, homeBtnConfiguracoes,
          homeBtnSair, homeBtnSincronizar, homeLogoEmpresa, homeTvRazaoCnpj, imageButton4,
          navigationView, tvVersao);
    }
    // getResourceName turns the numeric ID into its package:type/entry resource name, so the
    // message is readable. Only the first missing view is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Main menu activity. onCreate picks a layout by device type, wires the drawer items and the
 * screen buttons to the same four actions (open a sale, synchronize, settings, logout), shows the
 * company's name, CNPJ and stored logo, and starts ScheduleService. Synchronization on demand goes
 * through the local ScheduleService instance, while the running service is started separately by
 * intent.
 */
package com.ralnoRa.pdv;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.model.Empresa;
import com.ralnoRa.pdv.service.EmpresaService;
import com.ralnoRa.pdv.service.ScheduleService;
import com.ralnoRa.pdv.util.Util;

/**
 * Main menu: company data, open a sale, synchronize, settings and leave. Starts the background
 * synchronization service.
 */
public class Home extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Used only to read the company shown in the header.
     */
    private final EmpresaService empresaService = new EmpresaService();
    private final ScheduleService scheduleService = new ScheduleService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Util.isDispositivoAltania()) {
            setContentView(R.layout.activity_home_altania);
        } else {
            setContentView(R.layout.activity_home);
        }
        menu();
        exibeEmpresa();
        ((TextView) findViewById(R.id.tv_versao)).setText(getString(R.string.app_version));
        // abrirVenda takes a View so it fits as a click listener reference; it never reads it.
        findViewById(R.id.imageButton4).setOnClickListener(this::abrirVenda);
        findViewById(R.id.home_btn_sincronizar).setOnClickListener(v -> scheduleService.sincronizar(this));
        findViewById(R.id.home_btn_configuracoes).setOnClickListener(v -> abrirConfiguracao());
        findViewById(R.id.home_btn_sair).setOnClickListener(v -> new DialogLogout(this).show());
        // Runs on every onCreate; starting a service that is already running does not create a
        // second instance.
        startService(new Intent(this, ScheduleService.class));
    }

    private void menu() {
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigationView);
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.menu_open, R.string.menu_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Draws the toggle's icon in the state that matches the drawer.
        actionBarDrawerToggle.syncState();
        // Shows the action bar home button that the toggle turns into the drawer icon; this needs
        // a theme with an action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        navigationView.setNavigationItemSelectedListener(item -> {
            // The drawer closes before the action runs; returning true marks the item as handled.
            drawerLayout.closeDrawer(GravityCompat.START);
            switch (item.getItemId()) {
                case R.id.nav_venda:
                    abrirVenda(null);
                    break;
                case R.id.nav_sincronizar:
                    scheduleService.sincronizar(this);
                    break;
                case R.id.nav_config:
                    abrirConfiguracao();
                    break;
                case R.id.nav_sair:
                    new DialogLogout(this).show();
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Lets the toggle consume the home button to open or close the drawer before normal
        // handling.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) return true;
        return super.onOptionsItemSelected(item);
    }

    private void exibeEmpresa() {
        Empresa empresa = empresaService.retornaEmpresa(this);
        ((TextView) findViewById(R.id.home_tv_razao_cnpj)).setText(empresa.getRazaoSocialNome() + "\n" + empresa.getCpfCnpj());
        // The logo is stored base64 encoded in column logo_app of table empresa; with no row the
        // layout's default image stays.
        Cursor cursor = ConfigDb.buscarDados(this, "empresa", new String[]{"logo_app"});
        try {
            if (cursor.moveToFirst()) {
                byte[] logo = Base64.decode(cursor.getString(0), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(logo, 0, logo.length);
                ((ImageView) findViewById(R.id.home_logo_empresa)).setImageBitmap(bitmap);
            }
        } finally {
            // In finally so the cursor is released even when decoding the logo throws.
            ConfigDb.fecharDB(cursor);
        }
    }

    public void abrirVenda(View v) {
        // Opens the sale on top of Home, so Back returns here.
        startActivity(new Intent(this, Venda.class));
    }

    private void abrirConfiguracao() {
        startActivity(new Intent(this, Configuracao.class));
    }
}

package com.ralnoRa.pdv;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnoRa.pdv.util.Util;

public class VendaItemCategoria extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Altania devices get a separate layout, chosen anew each time the activity is created.
        if (Util.isDispositivoAltania()) {
            setContentView(R.layout.activity_venda_item_categoria_altania);
        } else {
            setContentView(R.layout.activity_venda_item_categoria);
        }
    }
}

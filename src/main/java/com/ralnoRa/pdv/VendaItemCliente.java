package com.ralnoRa.pdv;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class VendaItemCliente extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always loads the standard layout, even though an Altania variant exists.
        setContentView(R.layout.activity_venda_item_cliente);
    }
}

package com.ralnoRa.pdv;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class VendaItemProduto extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always loads the standard layout; no Altania check is made here.
        setContentView(R.layout.activity_venda_item_produto);
    }
}

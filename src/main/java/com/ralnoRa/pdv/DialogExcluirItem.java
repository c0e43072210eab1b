/*
 * Confirms removing one item from a sale. It holds the caller's item list and the index chosen,
 * and yes removes that entry from that same list in place.
 */
package com.ralnoRa.pdv;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralnoRa.pdv.model.VendaItem;

import java.util.List;

public class DialogExcluirItem extends Dialog implements android.view.View.OnClickListener {

    public Activity act;
    public Dialog dialog;
    public Button nao, sim;
    /**
     * The caller's own list reference, not a copy, so a removal here is seen directly by whoever
     * passed it in.
     */
    public List<VendaItem> itens;
    /**
     * Index into itens. It must be between 0 and size minus 1 when yes is pressed, or remove
     * throws IndexOutOfBoundsException.
     */
    private final int posicao;

    public DialogExcluirItem(Activity a,List<VendaItem> itens, int posicao) {
        super(a);
        this.act = a;
        this.itens = itens;
        this.posicao = posicao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_excluir_item);

        sim = findViewById(R.id.dialog_btn_excluir_item_sim);
        nao = findViewById(R.id.dialog_btn_excluir_item_nao);
        sim.setOnClickListener(this);
        nao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_excluir_item_sim:
                // posicao is an int, so remove(int) runs and removes by index, not by object. For
                // example, with three items and posicao 1, the middle item is removed and the list
                // shrinks to two.
                itens.remove(posicao);
                dismiss();
                break;
            case R.id.dialog_btn_excluir_item_nao :
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the same list passed to the constructor, after any removal.
     */
    public List<VendaItem> getItens(){
        return itens;
    }
}

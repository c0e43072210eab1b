/*
 * Adapter that lists category names as cards and marks one selected position in gray. The selected
 * position is given once to the constructor and copied into each holder when it is created. The
 * adapter has no setter, so changing the selection means building a new adapter. On each bind the
 * holder compares the bound position with its stored copy. getCategoria maps a position back to
 * its name.
 */
package com.ralnoRa.pdv.recycleview.adapter.venda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoRa.pdv.R;
import com.ralnoRa.pdv.util.Util;

import java.util.List;

public class ListaCategoriasAdapter extends RecyclerView.Adapter<ListaCategoriasAdapter.CategoriaViewHolder> {

    private final List<String> categorias;
    private final Context context;
    /**
     * Null when no category is selected.
     */
    private Integer posicao;

    public ListaCategoriasAdapter(List<String> categorias, Context context, Integer posicao) {
        this.categorias = categorias;
        this.context = context;
        if (posicao != null) this.posicao = posicao;
    }

    @NonNull
    @Override
    public CategoriaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewCriada;
        // Altania devices use their own layout, and both layouts must define the same view ids.
        if (Util.isDispositivoAltania()) {
            viewCriada = LayoutInflater.from(context).inflate(R.layout.activity_venda_item_categoria_altania, parent, false);
        } else {
            viewCriada = LayoutInflater.from(context).inflate(R.layout.activity_venda_item_categoria, parent, false);
        }
        return new CategoriaViewHolder(viewCriada, posicao);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoriaViewHolder holder, int position) {
        String categoriaVincular = categorias.get(position);
        holder.vincula(categoriaVincular, position);
    }

    @Override
    public int getItemCount() {
        return categorias.size();
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    public String getCategoria(int posicao) {
        return categorias.get(posicao);
    }

    static class CategoriaViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvCategoria;

        private final ConstraintLayout card;

        /**
         * The adapter's selected position as it was when the holder was created. Every holder
         * carries the same value.
         */
        private Integer posicao;

        public CategoriaViewHolder(@NonNull View itemView, Integer posicao) {
            super(itemView);
            tvCategoria = itemView.findViewById(R.id.venda_categoria_item_tv_titulo);
            card = itemView.findViewById(R.id.card_categoria_venda);
            if (posicao != null) this.posicao = posicao;
        }

        void vincula(String categoria, Integer posicao) {
            preencheCampos(categoria, posicao);
        }

        private void preencheCampos(String categoria, Integer posicao) {
            // Only the bound position equal to the selected one is colored. Other positions get
            // the layout's blue back, since a recycled holder may have drawn the selected one.
            if (this.posicao != null && this.posicao.equals(posicao)) {
                card.setBackgroundColor(0xFF70706F);
            } else {
                card.setBackgroundColor(0xFF1565C0);
            }
            // Only the displayed text is upper-cased; the list keeps the original, which
            // getCategoria returns. A null category throws here.
            tvCategoria.setText(categoria.toUpperCase());
        }
    }
}

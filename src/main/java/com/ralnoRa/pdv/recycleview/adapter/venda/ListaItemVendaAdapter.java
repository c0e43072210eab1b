/*
 * Adapter that lists the items of a sale as striped rows, one per VendaItem. For each bound row
 * the holder looks the product up through ProdutoService by the item's product id, to show its
 * code and a shortened description. It then formats quantity, unit price and subtotal with two
 * decimals and a comma separator. The lookup runs inside onBindViewHolder, so it repeats every
 * time a row is bound while scrolling.
 */
package com.ralnoRa.pdv.recycleview.adapter.venda;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoRa.pdv.R;
import com.ralnoRa.pdv.model.Produto;
import com.ralnoRa.pdv.model.VendaItem;
import com.ralnoRa.pdv.service.ProdutoService;
import com.ralnoRa.pdv.util.Util;

import java.math.RoundingMode;
import java.util.List;

public class ListaItemVendaAdapter extends RecyclerView.Adapter<ListaItemVendaAdapter.ItemVendaViewHolder> {

    private final List<VendaItem> itensVenda;
    private final Context context;

    public ListaItemVendaAdapter(List<VendaItem> itensVenda, Context context) {
        this.itensVenda = itensVenda;
        this.context = context;
    }

    @NonNull
    @Override
    public ItemVendaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewCriada;
        if (Util.isDispositivoAltania()) {
            viewCriada = LayoutInflater.from(context).inflate(R.layout.activity_item_lista_venda_altania, parent, false);
        } else {
            viewCriada = LayoutInflater.from(context).inflate(R.layout.activity_item_lista_venda, parent, false);
        }
        return new ItemVendaViewHolder(viewCriada);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemVendaViewHolder holder, int position) {
        VendaItem item = itensVenda.get(position);
        holder.vincula(item, position, context);
    }

    @Override
    public int getItemCount() {
        return itensVenda.size();
    }

    static class ItemVendaViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each holder creates its own ProdutoService instance.
         */
        private final ProdutoService produtoService = new ProdutoService();
        private final TextView descricao;
        private final TextView qtd;
        private final TextView unid;
        private final TextView total;
        private final CardView card;

        public ItemVendaViewHolder(@NonNull View itemView) {
            super(itemView);
            descricao = itemView.findViewById(R.id.item_lista_venda_tv_descricao);
            qtd = itemView.findViewById(R.id.item_lista_venda_tv_qtd);
            unid = itemView.findViewById(R.id.item_lista_venda_tv_unid);
            total = itemView.findViewById(R.id.item_lista_venda_tv_total);
            card = itemView.findViewById(R.id.venda_item_lista_produto_cv);
        }

        void vincula(VendaItem item, int posicao, Context context) {
            preencheCampos( item, posicao, context);
        }

        private void preencheCampos(VendaItem item, int posicao, Context context) {

            // If the lookup returns null, the getDescricao call below throws.
            Produto prod = produtoService.buscaProduto(context, item.getIdProduto());
            String descricao;
            // Descriptions over 13 characters are cut to 10 and upper-cased; shorter ones keep
            // their case. Example: "REFRIGERANTE LATA" (17) shows "REFRIGERAN", and "agua" (4)
            // shows "agua".
            if (prod.getDescricao().length() > 13) {
                descricao = prod.getDescricao().substring(0, 10).toUpperCase();
            } else {
                descricao = prod.getDescricao();
            }

            // Odd rows get a light gray stripe. Even rows get the layout's white back again.
            if (posicao % 2 != 0) {
                card.setBackgroundColor(0xFFF5F5F5);
            } else {
                card.setBackgroundColor(Color.WHITE);
            }
            this.descricao.setText(prod.getCodigo() + "-" + descricao);
            // Rounds half up to two places and swaps the dot for a comma: 1.005 becomes "1,01" and
            // 3 becomes "3,00".
            qtd.setText(item.getQuantidade().setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));
            unid.setText(item.getPrecoUnitario().setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));
            total.setText(item.getSubtotal().setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));
        }
    }
}

/*
 * Adapter that lists products for sale as cards. For each row it picks one of two cards inside the
 * same item view: an image card when the product has an image string, or a text card with
 * description and price otherwise. Every bind shows one card and hides the other, so a recycled
 * holder never keeps the previous row's layout. Both cards alternate background colors by
 * position. getProduto maps a position back to its Produto.
 */
package com.ralnoRa.pdv.recycleview.adapter.venda;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoRa.pdv.R;
import com.ralnoRa.pdv.model.Produto;
import com.ralnoRa.pdv.util.Util;

import java.math.RoundingMode;
import java.util.List;

public class ListaProdutosVendaAdapter extends RecyclerView.Adapter<ListaProdutosVendaAdapter.ProdutoViewHolder> {


    private final List<Produto> produtos;
    private final Context context;

    public ListaProdutosVendaAdapter(List<Produto> produtos, Context context) {
        this.produtos = produtos;
        this.context = context;
    }

    @NonNull
    @Override
    public ProdutoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewCriada;
        if (Util.isDispositivoAltania()) {
            viewCriada = LayoutInflater.from(context).inflate(R.layout.activity_venda_item_produto_altania, parent, false);
        } else {
            viewCriada = LayoutInflater.from(context).inflate(R.layout.activity_venda_item_produto, parent, false);
        }
        return new ProdutoViewHolder(viewCriada);
    }

    @Override
    public void onBindViewHolder(@NonNull ProdutoViewHolder holder, int position) {
        Produto produto = produtos.get(position);
        holder.vincula(produto, position);

    }

    @Override
    public int getItemCount() {
        return produtos.size();
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    public Produto getProduto(int posicao) {
        return produtos.get(posicao);
    }

    static class ProdutoViewHolder extends RecyclerView.ViewHolder {
        private final TextView preco;
        private final ImageView imagemProd;
        private final TextView descricaoSemImagem;
        private final TextView precoSemImagem;
        private final ConstraintLayout cardImagem;
        private final ConstraintLayout cardSemImagem;

        public ProdutoViewHolder(@NonNull View itemView) {
            super(itemView);
            preco = itemView.findViewById(R.id.venda_item_produto_tv_preco);
            imagemProd = itemView.findViewById(R.id.venda_item_iv_produto);

            descricaoSemImagem = itemView.findViewById(R.id.venda_item_produto_tv_nome_produto_simg);
            precoSemImagem = itemView.findViewById(R.id.venda_item_produto_tv_preco_simg);

            cardImagem = itemView.findViewById(R.id.venda_item_produto_cl_imagem);
            cardSemImagem = itemView.findViewById(R.id.venda_item_produto_cl_sem_imagem);
        }

        void vincula(Produto produto, int posicao) {
            preencheCampos(produto, posicao);
        }

        private void preencheCampos(Produto produto, int posicao) {
            // An image string that is null or 10 characters or shorter counts as no image, and the
            // row falls back to the text card.
            if (produto.getImagem() != null && produto.getImagem().length() > 10) {
                // The image card shows code and price only. Example: code "ab1" and price 4.5 give
                // "(AB1) - R$ 4,50".
                preco.setText("(" + produto.getCodigo().toUpperCase() + ") - R$ " + produto.getPrecoUnitario().setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));
                cardImagem.setVisibility(View.VISIBLE);
                // Odd positions get light gray and even ones light green. Both branches set a
                // color, so a recycled card is always repainted.
                if (posicao % 2 != 0) {
                    cardImagem.setBackgroundColor(0xFFF5F5F5);
                } else {
                    cardImagem.setBackgroundColor(0xFFE8F5E9);
                }
                cardSemImagem.setVisibility(View.GONE);

                // The string is decoded as Base64 into bytes and then into a Bitmap. Invalid
                // Base64 throws IllegalArgumentException. Bytes that are not an image give a null
                // Bitmap, which leaves the view without an image.
                byte[] decodedString = Base64.decode(produto.getImagem(), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                imagemProd.setImageBitmap(decodedByte);
            } else {

                // Upper-cases the description, then cuts anything over 30 characters to its first
                // 29. Example: a 40-character description shows its first 29 characters in
                // capitals.
                descricaoSemImagem.setText((produto.getDescricao().toUpperCase().length() > 30 ?
                        produto.getDescricao().toUpperCase().substring(0, 29) : produto.getDescricao().toUpperCase()).toUpperCase());
                precoSemImagem.setText("R$ " + produto.getPrecoUnitario().setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));
                cardImagem.setVisibility(View.GONE);
                cardSemImagem.setVisibility(View.VISIBLE);
                // Same stripe rule as the image card, applied to the text card, so either card is
                // repainted when its holder is reused.
                if (posicao % 2 != 0) {
                    cardSemImagem.setBackgroundColor(0xFFF5F5F5);
                } else {
                    cardSemImagem.setBackgroundColor(0xFFE8F5E9);
                }
            }
        }
    }
}

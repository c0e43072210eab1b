/*
 * Adapter that lists clients for a sale, where two sentinel ids turn a row into a special card. Id
 * -2 shows a client already informed, in gray with white text, and id -1 shows an "INFORMAR
 * CLIENTE" prompt. Any other row is a normal client. It is highlighted when its position equals
 * the selected position given to the constructor, or when its name equals nomeCliente. The
 * selection is fixed per adapter: it is copied into each holder at creation, and nomeCliente is
 * passed on every bind.
 */
package com.ralnoRa.pdv.recycleview.adapter.venda;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoRa.pdv.R;
import com.ralnoRa.pdv.model.Cliente;
import com.ralnoRa.pdv.util.Util;

import java.util.List;

public class ListaClientesVendaAdapter extends RecyclerView.Adapter<ListaClientesVendaAdapter.ClienteViewHolder> {

    private final List<Cliente> clientes;
    private final Context context;
    private Integer posicao;
    /**
     * Null means no name match. Otherwise it is compared exactly, case included, with the name as
     * stored, not the upper-cased text.
     */
    private String nomeCliente;

    public ListaClientesVendaAdapter(List<Cliente> clientes, Context context, Integer posicao, String nomeCliente) {
        this.clientes = clientes;
        this.context = context;
        if (posicao != null) this.posicao = posicao;
        if (nomeCliente != null) this.nomeCliente = nomeCliente;
    }

    @NonNull
    @Override
    public ClienteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewCriada;
        if (Util.isDispositivoAltania()) {
            viewCriada = LayoutInflater.from(context).inflate(R.layout.activity_venda_item_cliente_altania, parent, false);
        } else {
            viewCriada = LayoutInflater.from(context).inflate(R.layout.activity_venda_item_cliente, parent, false);
        }
        return new ClienteViewHolder(viewCriada, posicao);
    }

    @Override
    public void onBindViewHolder(@NonNull ClienteViewHolder holder, int position) {
        Cliente cliente = clientes.get(position);
        holder.vincula(cliente, position, nomeCliente);
    }

    @Override
    public int getItemCount() {
        return clientes.size();
    }

    /**
     * Sentinel rows are included, so the caller can check getId for -1 or -2.
     */
    public Cliente getCliente(int posicao) {
        return clientes.get(posicao);
    }

    static class ClienteViewHolder extends RecyclerView.ViewHolder {
        private final TextView nome;
        private final TextView documento;

        private final ConstraintLayout card;
        private Integer posicao;

        public ClienteViewHolder(@NonNull View itemView, Integer posicao) {
            super(itemView);
            nome = itemView.findViewById(R.id.venda_item_cliente_nome);
            documento = itemView.findViewById(R.id.venda_item_cliente_doc);
            card = itemView.findViewById(R.id.venda_item_cliente_card);
            if (posicao != null) this.posicao = posicao;
        }

        void vincula(Cliente cliente, Integer posicao, String nomeCliente) {
            // Sentinel ids are checked first, so rows -2 and -1 never reach the selection check.
            if (cliente.getId() == -2) {
                preencheCardClienteInformado(cliente.getRazaoSocialNome(), cliente.getCpfCnpj());
            } else if (cliente.getId() == -1) {
                preencheCardInformarCliente();
            } else {
                preencheCampos(cliente, posicao, nomeCliente);
            }
        }

        private void preencheCampos(Cliente cliente, Integer posicao, String nomeCliente) {
            // Example: with posicao 3 and nomeCliente "JOAO", row 3 and any row named exactly
            // "JOAO" turn gray, while a row named "Joao" stays white.
            if ((this.posicao != null && this.posicao.equals(posicao)) ||
                    (nomeCliente != null && nomeCliente.equals(cliente.getRazaoSocialNome()))) {
                card.setBackgroundColor(0xFF70706F);
            } else {
                card.setBackgroundColor(Color.WHITE);
            }
            // A recycled holder may have drawn the informed client in white text.
            nome.setTextColor(Color.BLACK);
            documento.setTextColor(Color.BLACK);
            nome.setText(cliente.getRazaoSocialNome().toUpperCase());
            documento.setText(cliente.getCpfCnpj());
        }

        private void preencheCardInformarCliente() {
            // The document color is not reset here, but its text is emptied, so the color never
            // shows.
            card.setBackgroundColor(0xFFEBEAE8);
            nome.setText("INFORMAR CLIENTE");
            nome.setTextColor(Color.BLACK);
            documento.setText("");
        }

        private void preencheCardClienteInformado(String nome, String documento) {
            card.setBackgroundColor(0xFF70706F);
            // A client informed with only its document has no name and shows none.
            this.nome.setText(nome != null ? nome.toUpperCase() : "");
            // The document is upper-cased here but not in preencheCampos. A null document throws.
            this.documento.setText(documento.toUpperCase());
            this.nome.setTextColor(Color.WHITE);
            this.documento.setTextColor(Color.WHITE);
        }

    }
}

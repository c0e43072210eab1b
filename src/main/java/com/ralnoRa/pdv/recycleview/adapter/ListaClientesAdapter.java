/*
 * RecyclerView adapter that shows one row per Cliente, with its name and its CPF/CNPJ text.
 * RecyclerView calls onCreateViewHolder to inflate a row and look up its two text views once. It
 * then calls onBindViewHolder to fill a reused holder for each position. The list is held by
 * reference, so changes the caller makes show only after the adapter is notified.
 */
package com.ralnoRa.pdv.recycleview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoRa.pdv.R;
import com.ralnoRa.pdv.model.Cliente;

import java.util.List;

public class ListaClientesAdapter extends RecyclerView.Adapter<ListaClientesAdapter.ClienteViewHolder> {

    private final List<Cliente> clientes;
    private final Context context;

    public ListaClientesAdapter(List<Cliente> clientes, Context context) {
        this.clientes = clientes;
        this.context = context;
    }

    @NonNull
    @Override
    public ClienteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View viewCriada = LayoutInflater.from(context).inflate(R.layout.activity_lista_cliente_item, parent, false);
        return new ClienteViewHolder(viewCriada);
    }

    @Override
    public void onBindViewHolder(@NonNull ClienteViewHolder holder, int position) {
        Cliente cliente = clientes.get(position);
        holder.vincula(cliente);
    }

    @Override
    public int getItemCount() {

        return clientes.size();
    }

    static class ClienteViewHolder extends RecyclerView.ViewHolder {
        private final TextView razaoNome;
        private final TextView cpfCnpj;

        public ClienteViewHolder(@NonNull View itemView) {
            super(itemView);
            razaoNome = itemView.findViewById(R.id.item_cliente_tv_razao_social);
            cpfCnpj = itemView.findViewById(R.id.item_cliente_tv_cnpj);
        }

        void vincula(Cliente cliente) {
            preencheCampos(cliente);
        }

        private void preencheCampos(Cliente cliente) {
            // Names longer than 30 characters are cut to their first 29 and upper-cased, so a
            // 35-character name shows 29 characters while a 30-character one shows in full. A null
            // name throws.
            razaoNome.setText(cliente.getRazaoSocialNome().length() > 30 ? cliente.getRazaoSocialNome().substring(0, 29).toUpperCase() : cliente.getRazaoSocialNome().toUpperCase());
            cpfCnpj.setText(cliente.getCpfCnpj());
        }
    }
}

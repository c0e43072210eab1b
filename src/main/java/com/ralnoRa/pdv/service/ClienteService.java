/*
 * Passes each client call straight to the one ClienteRepository created with the service and adds
 * no logic. The reads take an Activity, while table setup, insert and delete take a Context.
 */
package com.ralnoRa.pdv.service;

import android.app.Activity;
import android.content.Context;

import com.ralnoRa.pdv.model.Cliente;
import com.ralnoRa.pdv.repository.ClienteRepository;

import java.util.List;

/**
 * Delegates to ClienteRepository.
 */
public class ClienteService {
    private final ClienteRepository clienteRepository = new ClienteRepository();

    public List<Cliente> buscaClientes(Activity act) {
        return clienteRepository.buscaClientes(act);
    }

    public Cliente buscaClientePorId(Activity act, Long idCliente) {
        return clienteRepository.buscaClientePorId(act, idCliente);
    }

    public void abrirCriarTabelaCliente(Context act) {
        clienteRepository.abrirOuCriarTabelaClientes(act);
    }

    public void inserirCliente(Context act, Cliente cliente) {
        clienteRepository.inserirCliente(act, cliente);
    }

    /**
     * Calls ClienteRepository.deletarCliente, which is the only delete this service offers.
     */
    public void deletarTabelaCliente(Context act) {
        clienteRepository.deletarCliente(act);
    }
}

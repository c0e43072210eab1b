/*
 * Thin layer over a single OperadorRepository: every method forwards the caller's Activity and
 * arguments unchanged and returns whatever the repository returns, adding no checks of its own.
 */
package com.ralnoRa.pdv.service;

import android.app.Activity;

import com.ralnoRa.pdv.model.Operador;
import com.ralnoRa.pdv.repository.OperadorRepository;

import java.util.List;

public class OperadorService {
    private final OperadorRepository operadorRepository = new OperadorRepository();

    /**
     * ScheduleService.sincronizar calls this after dropping the operator table and before
     * inserting operators.
     */
    public void abrirCriarTabelaOperador(Activity act) {
        operadorRepository.abrirCriarTabelaOperador(act);
    }

    public void inserirOperador(Activity act, Operador operador) {
        operadorRepository.inserirOperador(act, operador);
    }

    public void deletarTabelaOperador(Activity act) {
        operadorRepository.deletarTabelaOperador(act);
    }

    public List<String> buscaOperadores(Activity act) {
        return operadorRepository.buscaOperadores(act);
    }

    public Operador recuperaOperador(Activity act, String operadorNome) {
        return operadorRepository.recuperaOperador(act, operadorNome);
    }

    public Operador recuperaOperadorId(Activity act, Long id) {
        return operadorRepository.recuperaOperadorId(act, id);
    }
}

/*
 * Forwards each configuration operation to one ConfiguracaoRepository held by the instance:
 * opening or creating the table, insert, update, delete by id and fetching the single
 * Configuracao. It adds no checks or error handling, so null arguments and failures behave exactly
 * as the repository makes them.
 */
package com.ralnoRa.pdv.service;

import android.app.Activity;

import com.ralnoRa.pdv.model.Configuracao;
import com.ralnoRa.pdv.repository.ConfiguracaoRepository;

public class ConfiguracaoService {

    private final ConfiguracaoRepository configuracaoRepository = new ConfiguracaoRepository();

    public void abrirCriarTabelaConfiguracao(Activity act) {
        configuracaoRepository.abrirCriarTabelaConfiguracao(act);
    }

    public void inserirConfiguracao(Activity act, Configuracao configuracao) {
        configuracaoRepository.inserirConfiguracao(act, configuracao);
    }

    public void updateConfiguracao(Activity act, Configuracao configuracao) {
        configuracaoRepository.updateConfiguracao(act, configuracao);
    }

    public void deleteConfiguracao(Activity act, Long id) {
        configuracaoRepository.deleteConfiguracao(act, id);
    }

    public Configuracao recuperaConfiguracao(Activity act) {
        return configuracaoRepository.recuperaConfiguracao(act);
    }

}

/*
 * Passes creation and deletion of the venda item table straight to VendaItemRepository, adding no
 * logic of its own.
 */
package com.ralnoRa.pdv.service;

import android.app.Activity;

import com.ralnoRa.pdv.repository.VendaItemRepository;

public class VendaItemService {
    private final VendaItemRepository vendaItemRepository = new VendaItemRepository();

    public void abrirCriarTabelaVendaItem(Activity act) {
        vendaItemRepository.abrirCriarTabelaVendaItem(act);
    }

    public void deletarTabelaVendaItem(Activity act) {
        vendaItemRepository.deletarTabelaVendaItem(act);
    }
}

/*
 * Fills in a sale item's tax values from the product's tax setup. ICMS, ICMS-ST, PIS, COFINS and
 * the SN credit are each computed from the item's net value and the matching rate, using
 * BigDecimalUtil.calcularPorcentagem.
 */
package com.ralnoRa.pdv.util;

import com.ralnoRa.pdv.model.Produto;
import com.ralnoRa.pdv.model.VendaItem;

public class CalculosImpostoUtil {

    private CalculosImpostoUtil() {
    }

    /**
     * Each rate is handled on its own. A null rate leaves that item field as it was.
     * produto.getTributacao() is dereferenced for every rate, so it must be non-null.
     */
    public static void calculaImpostos(VendaItem item, Produto produto) {

        if (produto.getTributacao().getAliquotaIcms() != null) {
            item.setValorIcms(BigDecimalUtil.calcularPorcentagem(item.getValorLiquido(), produto.getTributacao().getAliquotaIcms()));
        }

        if (produto.getTributacao().getAliquotaIcmsST() != null) {
            item.setValorIcmsSt(BigDecimalUtil.calcularPorcentagem(item.getValorLiquido(), produto.getTributacao().getAliquotaIcmsST()));
        }

        if (produto.getTributacao().getAliquotaPis() != null) {
            item.setValorPis(BigDecimalUtil.calcularPorcentagem(item.getValorLiquido(), produto.getTributacao().getAliquotaPis()));
        }

        if (produto.getTributacao().getAliquotaCofins() != null) {
            item.setValorCofins(BigDecimalUtil.calcularPorcentagem(item.getValorLiquido(), produto.getTributacao().getAliquotaCofins()));
        }

        if (produto.getTributacao().getAliquotaCredSN() != null) {
            item.setValorCreditoSN(BigDecimalUtil.calcularPorcentagem(item.getValorLiquido(), produto.getTributacao().getAliquotaCredSN()));
        }

    }
}

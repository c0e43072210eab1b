/*
 * Turns each setting into one call on ImplementacaoBridge with a fixed operation number and
 * returns the bridge's reply unchanged. Nothing is checked or stored here: strings pass as given
 * and ints become decimal text. Calling a method twice sends the value twice.
 */
package com.altania.e1.Pagamento.Brigde;

/**
 * Look of the terminal's screens and payment receipt. Each call is one special operation (107 to
 * 122) whose value goes to the terminal as given; colours, fonts and paths are the terminal's to
 * judge.
 */
class ImplementacaoPersonalizacao {
    /**
     * Set once in the constructor; every method sends through it.
     */
    private final ImplementacaoBridge bridge;

    ImplementacaoPersonalizacao(ImplementacaoBridge bridge) {
        this.bridge = bridge;
    }

    String PersonalizarCorBotao(String corBotao) {
        return bridge.abstractParseRequestSpecial(107, corBotao);
    }

    String PersonalizarCorFonte(String corFonte) {
        return bridge.abstractParseRequestSpecial(108, corFonte);
    }

    /**
     * Only the path text travels; the file is neither opened nor checked on this side.
     */
    String PersonalizarLogo(String caminhoLogo) {
        return bridge.abstractParseRequestSpecial(109, caminhoLogo);
    }

    String PersonalizarCorBackground(String corBackground) {
        return bridge.abstractParseRequestSpecial(110, corBackground);
    }

    /**
     * Integer.toString sends 14 as "14" and -2 as "-2"; no range is checked.
     */
    String PersonalizarFonte(int fonte) {
        return bridge.abstractParseRequestSpecial(111, Integer.toString(fonte));
    }

    /**
     * Operations 112 to 121 carry the Pagamento settings, kept apart from the similar general ones
     * at 107 to 111.
     */
    String PersonalizarPagamentoIconeToolbar(String pagamentoIconeToolbar) {
        return bridge.abstractParseRequestSpecial(112, pagamentoIconeToolbar);
    }

    String PersonalizarPagamentoFonte(int pagamentoFonte) {
        return bridge.abstractParseRequestSpecial(113, Integer.toString(pagamentoFonte));
    }

    String PersonalizarPagamentoCorFonte(String corFonte) {
        return bridge.abstractParseRequestSpecial(114, corFonte);
    }

    String PersonalizarPagamentoCorFonteTeclado(String corFonteTeclado) {
        return bridge.abstractParseRequestSpecial(115, corFonteTeclado);
    }

    String PersonalizarPagamentoCorFundoToolbar(String corFundoToolbar) {
        return bridge.abstractParseRequestSpecial(116, corFundoToolbar);
    }

    String PersonalizarPagamentoCorFundoTela(String corFundoTela) {
        return bridge.abstractParseRequestSpecial(117, corFundoTela);
    }

    String PersonalizarPagamentoCorTeclaLiberadaTeclado(String corTeclaLiberadaTeclado) {
        return bridge.abstractParseRequestSpecial(118, corTeclaLiberadaTeclado);
    }

    String PersonalizarPagamentoCorFundoTeclado(String corFundoTeclado) {
        return bridge.abstractParseRequestSpecial(119, corFundoTeclado);
    }

    String PersonalizarPagamentoCorTextoCaixaEdicao(String corTextoCaixaEdicao) {
        return bridge.abstractParseRequestSpecial(120, corTextoCaixaEdicao);
    }

    String PersonalizarPagamentoCorSeparadorMenu(String corSeparadorMenu) {
        return bridge.abstractParseRequestSpecial(121, corSeparadorMenu);
    }

    /**
     * As with the logo, only the path text is sent, here under operation 122.
     */
    String PersonalizarComprovante(String caminhoComprovante) {
        return bridge.abstractParseRequestSpecial(122, caminhoComprovante);
    }
}

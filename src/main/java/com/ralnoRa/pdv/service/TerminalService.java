/*
 * Manages the terminal both on the server and in the local terminal table. salvaTerminal and
 * buscaTerminal send requests without blocking and report through the caller's callback. The table
 * methods build and fill the local table, and acrescentaNumeroNfceTerminal and
 * atualizaNumeroTerminal change the stored numero_nfce. Reads and atualizaNumeroTerminal go
 * through TerminalRepository, while create, insert and increment write SQL through ConfigDb
 * directly.
 */
package com.ralnoRa.pdv.service;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnoRa.pdv.base.base.callback.BaseCallback;
import com.ralnoRa.pdv.base.base.callback.BaseCallback.RespostaCallback;
import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.dto.terminal.TerminalRegistroDTO;
import com.ralnoRa.pdv.dto.terminal.TerminalRetornoBuscaDTO;
import com.ralnoRa.pdv.dto.terminal.TerminalRetornoRegistroDTO;
import com.ralnoRa.pdv.model.Credenciais;
import com.ralnoRa.pdv.model.Terminal;
import com.ralnoRa.pdv.repository.TerminalRepository;
import com.ralnoRa.pdv.retrofit.RetrofitService;
import com.ralnoRa.pdv.retrofit.api.TerminalAPI;
import com.ralnoRa.pdv.util.Util;

import java.text.ParseException;

import retrofit2.Call;

public class TerminalService {

    private final TerminalRepository terminalRepository = new TerminalRepository();

    /**
     * Errors reach the same callback by two routes. A failed response comes through BaseCallback,
     * while an exception raised while building the client or enqueuing the call is caught below,
     * and its message, which may be null, is passed to quandoFalha.
     */
    public void salvaTerminal(RespostaCallback<TerminalRetornoRegistroDTO> callback, TerminalRegistroDTO terminal, AppCompatActivity activity) {
        try {
            TerminalAPI terminalAPI = new RetrofitService(activity, true).getTerminalAPI();
            Call<TerminalRetornoRegistroDTO> call = terminalAPI.salvarTerminal(terminal);
            call.enqueue(new BaseCallback<>(new RespostaCallback<TerminalRetornoRegistroDTO>() {
                @Override
                public void quandoSucesso(TerminalRetornoRegistroDTO resultado) {
                    callback.quandoSucesso(resultado);
                }

                @Override
                public void quandoFalha(final String erro) {
                    try {
                        callback.quandoFalha(erro);
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                }
            }));
        } catch (Exception e) {
            try {
                callback.quandoFalha(e.getMessage());
            } catch (ParseException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * The token travels with the request, so credenciais must be set. If it is null, the
     * NullPointerException from getToken is caught below and reported through quandoFalha instead
     * of escaping.
     */
    public void buscaTerminal(RespostaCallback<TerminalRetornoBuscaDTO> callback, Long id, Credenciais credenciais, AppCompatActivity activity) {
        try {
            TerminalAPI terminalAPI = new RetrofitService(activity, true).getTerminalAPI();
            Call<TerminalRetornoBuscaDTO> call = terminalAPI.buscarTerminal(id, credenciais.getToken());
            call.enqueue(new BaseCallback<>(new RespostaCallback<TerminalRetornoBuscaDTO>() {
                @Override
                public void quandoSucesso(TerminalRetornoBuscaDTO resultado) {
                    callback.quandoSucesso(resultado);
                }

                @Override
                public void quandoFalha(final String erro) {
                    try {
                        callback.quandoFalha(erro);
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                }
            }));
        } catch (Exception e) {
            try {
                callback.quandoFalha(e.getMessage());
            } catch (ParseException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    public Long retornaIdTerminal(Context act) {
        return terminalRepository.retornaIdTerminal(act);
    }

    public Terminal retornaTerminal(Activity act) {
        return terminalRepository.retornaTerminal(act);
    }

    /**
     * The object is incremented before the write and the same value is stored, so both agree: a
     * terminal at 41 ends at 42 in memory and in the row. If no row has that id, the UPDATE
     * changes nothing while the object still holds the new number.
     */
    public void acrescentaNumeroNfceTerminal(Activity act, Terminal terminal) {
        ConfigDb.abrirBanco(act);
        terminal.setNumeroNfce(terminal.getNumeroNfce() + 1);
        // The terminal row already exists, so its number is updated in place.
        ConfigDb.executaSql(act, "UPDATE terminal SET numero_nfce = ? WHERE id = ?", terminal.getNumeroNfce(), terminal.getId());
        ConfigDb.fecharDB();
    }

    /**
     * Unlike acrescentaNumeroNfceTerminal, the caller chooses the exact number, and the repository
     * does the write.
     */
    public void atualizaNumeroTerminal(Activity activity, Long id, Integer numero){
        terminalRepository.atualizaNumeroNfce(activity, id, numero);
    }

    /**
     * IF NOT EXISTS lets this run on every start without touching an existing table or its rows. A
     * failure is printed and shown as a toast rather than thrown, so the caller carries on.
     */
    public void abrirOuCriarTabelaTerminal(Activity act) {
        try {
            ConfigDb.executaSql(act, "CREATE TABLE IF NOT EXISTS terminal(" +
                    "id INTEGER PRIMARY KEY," +
                    "codigo TEXT, " +
                    "codigo_referencia TEXT, " +
                    "id_empresa BIGINT," +
                    "serie_nfce TEXT," +
                    "descricao TEXT," +
                    "numero_nfce INTEGER," +
                    "ambiente_nfce TEXT," +
                    "aparelho TEXT," +
                    "em_uso BOOLEAN);");
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao criar tabela terminal!", act);
        }
    }

    /**
     * The id comes from the object and fills the INTEGER PRIMARY KEY, so inserting an id already
     * present breaks the key rule. Any exception reaching this method is caught and shown as a
     * toast. Values must stay in the same order as the column list. isEmUso is written as the text
     * 'true' or 'false', which SQLite keeps as text because it does not look like a number.
     */
    public void inserirTerminal(Activity act, Terminal terminal) {
        try {
            ConfigDb.executaSql(act, "INSERT INTO terminal(" +
                    "id," +
                    "codigo," +
                    "codigo_referencia," +
                    "id_empresa," +
                    "serie_nfce," +
                    "descricao," +
                    "numero_nfce," +
                    "ambiente_nfce," +
                    "aparelho," +
                    "em_uso) " +
                    "VALUES(" +
                    valorSql(terminal.getId()) + ", " +
                    valorSql(terminal.getCodigo()) + ", " +
                    valorSql(terminal.getCodigoReferencia()) + ", " +
                    valorSql(terminal.getIdEmpresa()) + ", " +
                    valorSql(terminal.getSerieNfce()) + "," +
                    valorSql(terminal.getDescricao()) + "," +
                    valorSql(terminal.getNumeroNfce()) + ", " +
                    valorSql(terminal.getAmbienteNfce()) + ", " +
                    valorSql(terminal.getAparelho()) + ", " +
                    valorSql(terminal.isEmUso()) + ")");
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.showToaster("Erro ao inserir terminal!", act);
        }
    }

    /**
     * Every value becomes an escaped SQL string literal with inner quotes doubled, so d'agua
     * becomes 'd''agua'. A null value becomes SQL NULL.
     */
    private static String valorSql(Object valor) {
        return valor == null ? "NULL" : DatabaseUtils.sqlEscapeString(String.valueOf(valor));
    }
}

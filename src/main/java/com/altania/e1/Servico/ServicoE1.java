/*
 * Static state and formatters for service mode: isAberto and GetTipoComando expose the two flags,
 * and getJSON or getDelimitado turn a module, a function and its parameters into the text to
 * forward.
 */
package com.altania.e1.Servico;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Service mode: while open, library calls are not run on this device but forwarded as text to an
 * E1 service through Conexao, as JSON (command type 0) or '|' delimited text (type 1). Nothing in
 * this build opens it.
 */
public class ServicoE1 {
    private static boolean aberto = false;
    private static int tipoComando = 0;

    public static boolean isAberto() {
        return aberto;
    }

    public static int GetTipoComando() {
        return tipoComando;
    }

    /**
     * {"modulo":..., "funcao":..., "parametros":[...]}, parameters as given.
     */
    public static String getJSON(String modulo, String funcao, String... parametros) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("modulo", modulo);
            obj.put("funcao", funcao);
            JSONArray lista = new JSONArray();
            for (String p : parametros) {
                // A null parameter becomes "", so getJSON("m","f","a",null) gives parametros
                // ["a",""]; a JSON error is only printed and the object built so far is returned.
                lista.put(p == null ? "" : p);
            }
            obj.put("parametros", lista);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * modulo|funcao|param1|param2...
     */
    public static String getDelimitado(String modulo, String funcao, String... parametros) {
        StringBuilder sb = new StringBuilder(modulo).append('|').append(funcao);
        for (String p : parametros) {
            // Nothing is escaped, so parameters must not contain '|';
            // getDelimitado("m","f","a",null) gives "m|f|a|".
            sb.append('|').append(p == null ? "" : p);
        }
        return sb.toString();
    }
}

// Stand-in for the payment terminal that com.altania.e1.Pagamento.Brigde.Bridge talks to: a TCP
// service on 127.0.0.1 with a status port and a transaction port. Frames are STX, JSON, ETX. The
// status port answers {"code","content"} with bit 0 busy and bit 1 screen locked. The transaction
// port answers an acknowledgement, then the final reply for the operation. No payment is approved
// unless a caller of aprovarProximoPagamento() says so; every request and print job is kept for a
// run to read back.
package terminal;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TerminalPagamento implements AutoCloseable {
    public static final int NEGADA = 1;
    public static final int NAO_ENCONTRADA = 2;
    public static final int SENHA_INCORRETA = 3;
    public static final int OPERACAO_DESCONHECIDA = 4;

    private final ServerSocket servidorStatus;
    private final ServerSocket servidorTransacao;
    private final List<Thread> escutas = new ArrayList<>();
    private volatile boolean fechado;
    private volatile boolean ocupado;
    private volatile boolean telaBloqueada;
    private boolean aprovarProximo;
    private String senha = "";
    private boolean senhaHabilitada;
    private int ultimoNsu;
    private final List<JSONObject> requisicoes = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final List<String> impressoes = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> personalizacao = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** Every completed transaction, oldest first. */
    private final List<JSONObject> transacoes = new ArrayList<>();

    /** Listens on two free ports of 127.0.0.1. */
    public TerminalPagamento() throws Exception {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        servidorStatus = new ServerSocket(0, 10, local);
        servidorTransacao = new ServerSocket(0, 10, local);
        iniciar(servidorStatus, true);
        iniciar(servidorTransacao, false);
    }

    public int portaStatus() {
        return servidorStatus.getLocalPort();
    }

    public int portaTransacao() {
        return servidorTransacao.getLocalPort();
    }

    /** The next sale (operation 1) is approved; later ones are refused again. */
    public synchronized void aprovarProximoPagamento() {
        aprovarProximo = true;
    }

    public void bloquearTela(boolean bloqueada) {
        telaBloqueada = bloqueada;
    }

    /** Requests received on the transaction port, in order. */
    public List<JSONObject> requisicoes() {
        return new ArrayList<>(requisicoes);
    }

    /** What the terminal's printer received: fiscal XMLs and layouts, in order. */
    public List<String> impressoes() {
        return new ArrayList<>(impressoes);
    }

    public Map<String, String> personalizacao() {
        return new LinkedHashMap<>(personalizacao);
    }

    @Override
    public void close() throws Exception {
        fechado = true;
        servidorStatus.close();
        servidorTransacao.close();
        // the ports are refused only once the accepting threads are gone
        for (Thread t : escutas) {
            t.join(2000);
        }
    }

    private void iniciar(final ServerSocket servidor, final boolean status) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!servidor.isClosed()) {
                    try {
                        final Socket s = servidor.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                atender(s, status);
                            }
                        }).start();
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        }, status ? "terminal-status" : "terminal-transacao");
        t.setDaemon(true);
        escutas.add(t);
        t.start();
    }

    private void atender(Socket s, boolean status) {
        try (Socket socket = s) {
            if (fechado) {
                return;
            }
            OutputStream out = socket.getOutputStream();
            if (status) {
                int code = (ocupado ? 1 : 0) | (telaBloqueada ? 2 : 0);
                enviar(out, resposta(code, (ocupado ? "ocupado" : "livre") + "|" + (telaBloqueada ? "bloqueado" : "desbloqueado"), false));
                return;
            }
            String texto = ler(new BufferedInputStream(socket.getInputStream()));
            if (texto == null) {
                return;
            }
            JSONObject req = new JSONObject(texto);
            requisicoes.add(req);
            int operacao = req.getInt("operation");
            boolean especial = operacao >= 100 && operacao <= 122;
            synchronized (this) {
                if (senhaHabilitada && !senha.equals(req.optString("password"))) {
                    enviar(out, resposta(SENHA_INCORRETA, "Senha do terminal incorreta", especial));
                    return;
                }
                if (!especial && operacao != 1 && operacao != 4 && !ehAdministrativa(operacao)) {
                    enviar(out, resposta(OPERACAO_DESCONHECIDA, "Operacao desconhecida", false));
                    return;
                }
                ocupado = true;
                JSONObject resultado;
                try {
                    enviar(out, resposta(0, "Transacao recebida", especial));
                    resultado = processar(operacao, req.getJSONObject("params"), especial);
                } finally {
                    // free again before the result goes out, as the bridge may ask right after
                    ocupado = false;
                }
                enviar(out, resultado);
            }
        } catch (Exception e) {
            // the Bridge side sees the closed connection
        }
    }

    private static boolean ehAdministrativa(int operacao) {
        return operacao == 2 || operacao == 15 || operacao == 16 || operacao == 19 || operacao == 23 || operacao == 24;
    }

    private JSONObject processar(int operacao, JSONObject p, boolean especial) throws Exception {
        switch (operacao) {
            case 1:
                // No card is read and no host is contacted at any point. The sale is decided by
                // the approval flag alone.
                if (!aprovarProximo) {
                    return resposta(NEGADA, "Transacao negada", false);
                }
                aprovarProximo = false;
                JSONObject venda = transacao(1, p);
                venda.put("valorTotal", p.optLong("valorTotal"));
                venda.put("tipoCartao", p.optInt("tipoCartao"));
                venda.put("tipoFinanciamento", p.optInt("tipoFinanciamento"));
                venda.put("numParcelas", p.optInt("numParcelas"));
                venda.put("mensagem", "Transacao aprovada");
                return concluir(venda);
            case 4:
                JSONObject original = null;
                for (int i = transacoes.size() - 1; i >= 0 && original == null; i--) {
                    JSONObject t = transacoes.get(i);
                    if (t.getInt("operacao") == 1 && !t.optBoolean("cancelada")
                            && t.getString("pdv").equals(p.getString("pdv"))
                            && (!p.has("nsu") || t.getString("nsu").equals(p.getString("nsu")))
                            && (!p.has("valorTotal") || t.getLong("valorTotal") == p.getLong("valorTotal"))) {
                        original = t;
                    }
                }
                if (original == null) {
                    return resposta(NAO_ENCONTRADA, "Transacao a cancelar nao encontrada", false);
                }
                original.put("cancelada", true);
                JSONObject cancelamento = transacao(4, p);
                cancelamento.put("nsuCancelado", original.getString("nsu"));
                cancelamento.put("valorTotal", original.getLong("valorTotal"));
                cancelamento.put("mensagem", "Cancelamento aprovado");
                return concluir(cancelamento);
            case 100:
                for (int i = transacoes.size() - 1; i >= 0; i--) {
                    if (transacoes.get(i).getString("pdv").equals(p.getString("pdv"))) {
                        return resposta(0, transacoes.get(i).toString(), true);
                    }
                }
                return resposta(NAO_ENCONTRADA, "Nenhuma transacao para o pdv", true);
            case 101:
            case 102:
            case 103:
                impressoes.add(p.getString("xml"));
                return resposta(0, "Cupom impresso", true);
            case 104:
                senha = p.getString("novaSenha");
                senhaHabilitada = p.getBoolean("novaSenhaHabilitada");
                return resposta(0, "Senha alterada", true);
            case 105:
                // The printer is always reported ready, whatever the state of any real printer.
                return resposta(0, "Impressora pronta", true);
            case 106:
                impressoes.add(p.getString("html"));
                return resposta(0, "Layout impresso", true);
            default:
                if (especial) {
                    String chave = p.keys().hasNext() ? p.keys().next() : "";
                    personalizacao.put(chave, p.optString(chave));
                    return resposta(0, "Personalizacao aplicada", true);
                }
                JSONObject adm = transacao(operacao, p);
                adm.put("mensagem", "Operacao administrativa concluida");
                return concluir(adm);
        }
    }

    private JSONObject transacao(int operacao, JSONObject p) throws Exception {
        JSONObject t = new JSONObject();
        t.put("operacao", operacao);
        t.put("idTransacao", p.getInt("idTransacao"));
        t.put("pdv", p.getString("pdv"));
        // NSUs come from a local counter that starts at 000001. On a real terminal they are
        // assigned by the processing network.
        t.put("nsu", String.format("%06d", ++ultimoNsu));
        t.put("dataHora", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
        return t;
    }

    private JSONObject concluir(JSONObject t) throws Exception {
        transacoes.add(t);
        return resposta(0, t.toString(), false);
    }

    private static JSONObject resposta(int code, String content, boolean especial) throws Exception {
        JSONObject r = new JSONObject();
        r.put("code", code);
        r.put("content", content);
        r.put("is_special_operation", especial);
        return r;
    }

    private static void enviar(OutputStream out, JSONObject msg) throws Exception {
        out.write(2);
        out.write(msg.toString().getBytes());
        out.write(3);
        out.flush();
    }

    private static String ler(InputStream in) throws Exception {
        int b;
        while ((b = in.read()) != 2) {
            if (b < 0) return null;
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        while ((b = in.read()) != 3) {
            if (b < 0) return null;
            buf.write(b);
        }
        return new String(buf.toByteArray());
    }
}

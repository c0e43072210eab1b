/*
 * Stand-in for the back-office HTTP API that the app reaches through Retrofit
 * (com.ralnoRa.pdv.retrofit.api.*): terminal registration, reference data, sales, cash movements
 * and NFC-e issuing, with the tax authority's authorization of the NFC-e played here too. It
 * listens on 127.0.0.1, keeps in memory what it is sent and computes every answer from that and
 * from the seed file stubs/backoffice/dados-api.json (company, terminals with their keys,
 * products, tax rules, clients, operators).
 * Start: new ApiStandIn(port).start() (port 0 = a free port, see getPorta()), or
 * main(String[]) with the arguments [port [seed file]].
 */
package backoffice;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TNfeProc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.ralnoRa.pdv.dto.dados.DadosAppDTO;
import com.ralnoRa.pdv.dto.movimento.MovimentoCadastroDTO;
import com.ralnoRa.pdv.dto.movimento.MovimentoListagemDTO;
import com.ralnoRa.pdv.dto.nfe.ImpressaoDTO;
import com.ralnoRa.pdv.dto.nfe.NfeListagemDTO;
import com.ralnoRa.pdv.dto.nfe.XmlDTO;
import com.ralnoRa.pdv.dto.terminal.TerminalRegistroDTO;
import com.ralnoRa.pdv.dto.terminal.TerminalRetornoBuscaDTO;
import com.ralnoRa.pdv.dto.terminal.TerminalRetornoRegistroDTO;
import com.ralnoRa.pdv.dto.venda.VendaCadastroDTO;
import com.ralnoRa.pdv.dto.venda.VendaListagemDTO;
import com.ralnoRa.pdv.model.Cliente;
import com.ralnoRa.pdv.model.Empresa;
import com.ralnoRa.pdv.model.Operador;
import com.ralnoRa.pdv.model.Produto;
import com.ralnoRa.pdv.model.Terminal;
import com.ralnoRa.pdv.model.Tributacao;
import com.ralnoRa.pdv.model.enums.Status;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiStandIn {

    public static final String SEED_PADRAO = "stubs/backoffice/dados-api.json";

    /** The same LocalDateTime form as RetrofitService: ISO-8601 toString, read back with parse. */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .registerTypeAdapter(LocalDateTime.class,
                    (JsonSerializer<LocalDateTime>) (src, t, c) -> new JsonPrimitive(src.toString()))
            .registerTypeAdapter(LocalDateTime.class,
                    (JsonDeserializer<LocalDateTime>) (json, t, c) -> LocalDateTime.parse(json.getAsString()))
            .create();

    /** What the seed file holds. */
    static class Seed {
        Empresa empresa;
        List<TerminalChave> terminais = new ArrayList<>();
        List<Tributacao> tributacoes = new ArrayList<>();
        List<Produto> produtos = new ArrayList<>();
        List<Cliente> clientes = new ArrayList<>();
        List<Operador> operadores = new ArrayList<>();
        String urlConsulta;
        String urlQrCode;
    }

    static class TerminalChave {
        String chave;
        Terminal terminal;
    }

    /** A stored NFC-e: the sale it came from, the built document, its XML and its state. */
    static class NotaEmitida {
        Long id;
        Long idVenda;
        Long idTerminal;
        TNfeProc nfeProc;
        String xml;
        Status status;
        String mensagem;
        String justificativaCancelamento;
        String protocoloCancelamento;
    }

    private final int portaPedida;
    private final String arquivoSeed;
    private HttpServer servidor;
    final Seed seed;

    private final Map<String, Long> tokens = new LinkedHashMap<>();
    final Map<Long, VendaCadastroDTO> vendas = new LinkedHashMap<>();
    final Map<Long, MovimentoCadastroDTO> movimentos = new LinkedHashMap<>();
    final Map<Long, NotaEmitida> notas = new LinkedHashMap<>();
    private final AtomicLong idVenda = new AtomicLong();
    private final AtomicLong idMovimento = new AtomicLong();
    private final AtomicLong idNota = new AtomicLong();
    final AtomicLong sequenciaProtocolo = new AtomicLong();

    public ApiStandIn(int porta) throws IOException {
        this(porta, SEED_PADRAO);
    }

    public ApiStandIn(int porta, String arquivoSeed) throws IOException {
        this.portaPedida = porta;
        this.arquivoSeed = arquivoSeed;
        this.seed = carregaSeed(arquivoSeed);
    }

    private static Seed carregaSeed(String arquivo) throws IOException {
        try (Reader reader = new InputStreamReader(abreSeed(arquivo), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, Seed.class);
        }
    }

    /** The file path (relative to the project folder) first, then the same name on the class path. */
    private static InputStream abreSeed(String arquivo) throws IOException {
        if (Files.exists(Paths.get(arquivo))) return Files.newInputStream(Paths.get(arquivo));
        InputStream in = ApiStandIn.class.getClassLoader().getResourceAsStream(arquivo.replaceFirst("^stubs/", ""));
        if (in == null) throw new IOException("Seed file not found: " + arquivo);
        return in;
    }

    public ApiStandIn start() throws IOException {
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), portaPedida), 0);
        servidor.createContext("/", this::atende);
        servidor.start();
        return this;
    }

    public void stop() {
        if (servidor != null) servidor.stop(0);
    }

    public int getPorta() {
        return servidor.getAddress().getPort();
    }

    /** The address to type on the app's first screen. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPorta() + "/";
    }

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiStandIn api = new ApiStandIn(porta, args.length > 1 ? args[1] : SEED_PADRAO).start();
        System.out.println("Back-office API stand-in at " + api.getUrl() + " (seed " + api.arquivoSeed + ")");
    }

    // ---------------------------------------------------------------- routing

    /** An answer: HTTP status and the object sent as JSON. */
    static class Resposta {
        final int status;
        final Object corpo;

        Resposta(int status, Object corpo) {
            this.status = status;
            this.corpo = corpo;
        }
    }

    private static Resposta ok(Object corpo) {
        return new Resposta(200, corpo);
    }

    /** 422 has no reason phrase in the JDK server, so the app shows the JSON "message". */
    static Resposta erro(int status, String mensagem) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("message", mensagem);
        return new Resposta(status, json);
    }

    private static final Pattern ROTA = Pattern.compile("/api/v1/(.*?)/*");

    private void atende(HttpExchange troca) throws IOException {
        Resposta resposta;
        try {
            String corpo = leCorpo(troca.getRequestBody());
            Matcher m = ROTA.matcher(troca.getRequestURI().getPath());
            String metodo = troca.getRequestMethod();
            if (!m.matches()) {
                resposta = erro(404, "Caminho desconhecido: " + troca.getRequestURI().getPath());
            } else {
                String[] p = m.group(1).split("/");
                String rota = metodo + " " + m.group(1);
                synchronized (this) {
                    if (rota.equals("GET healthcheck/status")) {
                        resposta = ok(null);
                    } else if (rota.equals("POST terminal/registro")) {
                        resposta = registraTerminal(GSON.fromJson(corpo, TerminalRegistroDTO.class));
                    } else if (!tokens.containsKey(troca.getRequestHeaders().getFirst("Authorization"))) {
                        resposta = erro(401, "Token ausente ou invalido");
                    } else {
                        resposta = rotaAutenticada(metodo, p, corpo);
                    }
                }
            }
        } catch (RuntimeException e) {
            resposta = erro(400, "Requisicao invalida: " + e.getMessage());
        }
        byte[] bytes = resposta.corpo == null ? new byte[0] : GSON.toJson(resposta.corpo).getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        troca.sendResponseHeaders(resposta.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Resposta rotaAutenticada(String metodo, String[] p, String corpo) {
        String rota = metodo + " " + p[0] + "/" + p.length;
        switch (rota) {
            case "GET terminal/2":
                return buscaTerminal(Long.valueOf(p[1]));
            case "GET sincronizacao/3":
                if (p[1].equals("dadosApp")) return dadosApp(Long.valueOf(p[2]));
                break;
            case "POST venda/1":
                return salvaVenda(GSON.fromJson(corpo, VendaCadastroDTO.class));
            case "PUT venda/3":
                return atualizaVenda(Long.valueOf(p[1]), GSON.fromJson(corpo, VendaCadastroDTO.class));
            case "POST movimento/1":
                return salvaMovimento(GSON.fromJson(corpo, MovimentoCadastroDTO.class));
            case "GET movimento/2":
                return movimentos.containsKey(Long.valueOf(p[1])) ? ok(movimentos.get(Long.valueOf(p[1])))
                        : erro(404, "Movimento nao encontrado: " + p[1]);
            case "PUT movimento/2":
                return fechaMovimento(Long.valueOf(p[1]), GSON.fromJson(corpo, MovimentoCadastroDTO.class));
            case "GET movimento/4":
                if (p[1].equals("extrato") && p[2].equals("pdf")) return extratoMovimento(Long.valueOf(p[3]));
                break;
            case "GET nfe/4":
                if (p[1].equals("venda")) return emiteNfce(Long.valueOf(p[2]), Long.valueOf(p[3]));
                break;
            case "GET nfe/3":
                return consultaNota(p[1], Long.valueOf(p[2]));
            case "POST nfe/4":
                if (p[2].equals("cancela")) return cancelaNota(Long.valueOf(p[1]), Long.valueOf(p[3]),
                        corpo.isEmpty() ? null : GSON.fromJson(corpo, String.class));
                break;
            default:
        }
        return erro(404, "Caminho desconhecido: " + metodo + " /api/v1/" + String.join("/", p));
    }

    private static String leCorpo(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int lidos;
        while ((lidos = in.read(buffer)) > 0) out.write(buffer, 0, lidos);
        return out.toString("UTF-8");
    }

    // ---------------------------------------------------------------- terminal and data

    TerminalChave terminalPorId(Long id) {
        for (TerminalChave t : seed.terminais) {
            if (t.terminal.getId().equals(id)) return t;
        }
        return null;
    }

    private Resposta registraTerminal(TerminalRegistroDTO dto) {
        for (TerminalChave t : seed.terminais) {
            if (dto != null && t.chave.equals(dto.getChave())) {
                t.terminal.setEmUso(true);
                if (dto.getAparelho() != null) t.terminal.setAparelho(dto.getAparelho());
                String token = "Bearer " + UUID.randomUUID();
                tokens.put(token, t.terminal.getId());
                TerminalRetornoRegistroDTO retorno = new TerminalRetornoRegistroDTO();
                retorno.setIdTerminal(String.valueOf(t.terminal.getId()));
                retorno.setToken(token);
                return ok(retorno);
            }
        }
        return erro(422, "Chave de terminal nao cadastrada: " + (dto == null ? null : dto.getChave()));
    }

    private Resposta buscaTerminal(Long id) {
        TerminalChave t = terminalPorId(id);
        if (t == null) return erro(404, "Terminal nao encontrado: " + id);
        TerminalRetornoBuscaDTO dto = new TerminalRetornoBuscaDTO();
        dto.setId(t.terminal.getId());
        dto.setDescricao(t.terminal.getDescricao());
        dto.setAparelho(t.terminal.getAparelho());
        dto.setEmUso(t.terminal.isEmUso());
        return ok(dto);
    }

    private Resposta dadosApp(Long idTerminal) {
        TerminalChave t = terminalPorId(idTerminal);
        if (t == null) return erro(404, "Terminal nao encontrado: " + idTerminal);
        DadosAppDTO dados = new DadosAppDTO();
        dados.setEmpresa(seed.empresa);
        dados.setTerminal(t.terminal);
        dados.setProdutos(seed.produtos);
        dados.setClientes(seed.clientes);
        dados.setTributacoes(seed.tributacoes);
        dados.setOperadores(seed.operadores);
        return ok(dados);
    }

    Produto produto(Long id) {
        for (Produto p : seed.produtos) {
            if (p.getId().equals(id)) return p;
        }
        return null;
    }

    Tributacao tributacao(Long id) {
        for (Tributacao t : seed.tributacoes) {
            if (t.getId().equals(id)) return t;
        }
        return null;
    }

    Cliente cliente(Long id) {
        for (Cliente c : seed.clientes) {
            if (c.getId().equals(id)) return c;
        }
        return null;
    }

    // ---------------------------------------------------------------- sales and movements

    private Resposta salvaVenda(VendaCadastroDTO dto) {
        if (dto == null || dto.getItens() == null || dto.getItens().isEmpty())
            return erro(422, "Venda sem itens");
        long id = idVenda.incrementAndGet();
        vendas.put(id, dto);
        VendaListagemDTO retorno = new VendaListagemDTO();
        retorno.setId(id);
        return ok(retorno);
    }

    private Resposta atualizaVenda(Long id, VendaCadastroDTO dto) {
        if (!vendas.containsKey(id)) return erro(404, "Venda nao encontrada: " + id);
        vendas.put(id, dto);
        VendaListagemDTO retorno = new VendaListagemDTO();
        retorno.setId(id);
        return ok(retorno);
    }

    private Resposta salvaMovimento(MovimentoCadastroDTO dto) {
        long id = idMovimento.incrementAndGet();
        dto.setCodigo(String.valueOf(id));
        movimentos.put(id, dto);
        MovimentoListagemDTO retorno = new MovimentoListagemDTO();
        retorno.setId(id);
        return ok(retorno);
    }

    /** Closing keeps the stored opening date and takes the closing date sent, or now. */
    private Resposta fechaMovimento(Long id, MovimentoCadastroDTO dto) {
        MovimentoCadastroDTO movimento = movimentos.get(id);
        if (movimento == null) return erro(404, "Movimento nao encontrado: " + id);
        if (movimento.getDataFechamento() != null) return erro(422, "Movimento ja fechado: " + id);
        movimento.setDataFechamento(dto != null && dto.getDataFechamento() != null
                ? dto.getDataFechamento() : LocalDateTime.now().withNano(0));
        if (dto != null && dto.getOperador() != null && movimento.getOperador() == null)
            movimento.setOperador(dto.getOperador());
        MovimentoListagemDTO retorno = new MovimentoListagemDTO();
        retorno.setId(id);
        return ok(retorno);
    }

    private Resposta extratoMovimento(Long id) {
        MovimentoCadastroDTO movimento = movimentos.get(id);
        if (movimento == null) return erro(404, "Movimento nao encontrado: " + id);
        Map<Long, VendaCadastroDTO> doMovimento = new LinkedHashMap<>();
        vendas.forEach((idV, v) -> {
            if (v.getMovimento() != null && id.equals(v.getMovimento().getId())) doMovimento.put(idV, v);
        });
        byte[] pdf = Documentos.extratoMovimento(seed.empresa, id, movimento, doMovimento);
        return ok(impressao("extrato-movimento-" + id + ".pdf", pdf));
    }

    static ImpressaoDTO impressao(String nome, byte[] pdf) {
        ImpressaoDTO dto = new ImpressaoDTO();
        dto.setNome(nome);
        dto.setBase64(Base64.getEncoder().encodeToString(pdf));
        return dto;
    }

    // ---------------------------------------------------------------- NFC-e

    private Resposta emiteNfce(Long idVenda, Long idTerminal) {
        VendaCadastroDTO venda = vendas.get(idVenda);
        TerminalChave terminal = terminalPorId(idTerminal);
        NotaEmitida nota = new NotaEmitida();
        nota.idVenda = idVenda;
        nota.idTerminal = idTerminal;
        for (NotaEmitida anterior : notas.values()) {
            if (anterior.idVenda.equals(idVenda) && anterior.status == Status.SUCESSO) return ok(listagem(anterior));
        }
        String rejeicao = null;
        if (venda == null) rejeicao = "Venda nao encontrada: " + idVenda;
        else if (terminal == null) rejeicao = "Terminal nao encontrado: " + idTerminal;
        else if (Boolean.TRUE.equals(venda.getCancelada())) rejeicao = "Venda cancelada: " + idVenda;
        if (rejeicao == null) {
            try {
                NfceEmissor.emite(this, nota, venda, terminal.terminal);
                nota.status = Status.SUCESSO;
                nota.mensagem = "Autorizado o uso da NF-e";
            } catch (IllegalArgumentException e) {
                rejeicao = e.getMessage();
            }
        }
        if (rejeicao != null) {
            nota.status = Status.ERRO;
            nota.mensagem = "Rejeicao: " + rejeicao;
        }
        nota.id = idNota.incrementAndGet();
        notas.put(nota.id, nota);
        return ok(listagem(nota));
    }

    private Resposta consultaNota(String tipo, Long id) {
        NotaEmitida nota = notas.get(id);
        if (nota == null || nota.nfeProc == null) return erro(404, "NFC-e nao encontrada: " + id);
        switch (tipo) {
            case "nfeProc":
                return ok(JsonJavaNfe.paraJson(nota.nfeProc));
            case "xml":
                XmlDTO xml = new XmlDTO();
                xml.setXml(nota.xml);
                return ok(xml);
            case "pdf":
                return ok(impressao("nfce-" + nota.nfeProc.getNFe().getInfNFe().getIde().getNNF() + ".pdf",
                        Documentos.danfeNfce(nota)));
            default:
                return erro(404, "Caminho desconhecido: nfe/" + tipo);
        }
    }

    private Resposta cancelaNota(Long id, Long idTerminal, String justificativa) {
        NotaEmitida nota = notas.get(id);
        if (nota == null || nota.nfeProc == null) return erro(404, "NFC-e nao encontrada: " + id);
        if (!nota.idTerminal.equals(idTerminal)) return erro(422, "NFC-e de outro terminal: " + id);
        if (nota.status == Status.SUCESSO) {
            // The justification only has to reach 15 characters after trimming, and no upper bound
            // is checked; the NFC-e schema's cancellation justification (xJust) also allows at
            // most 255 characters, so a longer text is accepted here but would be refused by the
            // tax authority.
            if (justificativa == null || justificativa.trim().length() < 15) {
                NfeListagemDTO retorno = listagem(nota);
                retorno.setStatus(Status.ERRO);
                retorno.setMensagem("Rejeicao: justificativa de cancelamento com menos de 15 caracteres");
                return ok(retorno);
            }
            nota.status = Status.CANCELADA;
            nota.justificativaCancelamento = justificativa.trim();
            nota.protocoloCancelamento = NfceEmissor.protocolo(this, nota.nfeProc.getNFe().getInfNFe().getIde().getCUF());
            nota.mensagem = "Cancelamento de NF-e homologado";
        }
        return ok(listagem(nota));
    }

    private static NfeListagemDTO listagem(NotaEmitida nota) {
        NfeListagemDTO dto = new NfeListagemDTO();
        dto.setId(nota.id);
        dto.setStatus(nota.status);
        dto.setMensagem(nota.mensagem);
        if (nota.nfeProc != null) {
            dto.setNumero(Integer.valueOf(nota.nfeProc.getNFe().getInfNFe().getIde().getNNF()));
            dto.setXml(nota.xml);
        }
        return dto;
    }

    static BigDecimal zeroSeNulo(BigDecimal valor) {
        return valor == null ? BigDecimal.ZERO : valor;
    }
}

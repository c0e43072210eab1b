/*
 * Collects printable pieces into the StringBuilder layout and sends them as one HTML page. Each
 * Adicionar call checks first that a layout is open and then checks its parameters; when either
 * check fails it appends nothing. ImprimirLayout wraps the page in html and body tags. A reply
 * with code 0 moves the page to ultimoLayout and closes layout, so the next page must begin with
 * IniciarConfigLayout. Reprint and status need no open layout.
 */
package com.altania.e1.Pagamento.Brigde;

import android.util.Base64;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.EnumMap;
import java.util.Map;

/**
 * Builds a print layout as HTML on this side and has the terminal's printer print it (special
 * operation 106); printer status is special operation 105. Bar codes and QR codes are drawn as
 * inline SVG and images are embedded as base64, so the page needs nothing from this device.
 * The int calls return 0 or one of the codes below; the String calls return the bridge's JSON.
 */
class ImplementacaoPrinter {
    private static final String TAG = "ImplementacaoPrinter";

    /**
     * The int calls return these codes directly; the String calls wrap them with json so they read
     * like bridge replies.
     */
    static final int LAYOUT_NAO_INICIADO = -1261;
    static final int PARAMETRO_INVALIDO = -1262;
    static final int ERRO_LEITURA_IMAGEM = -1263;
    static final int ERRO_GERAR_CODIGO = -1264;
    static final int LAYOUT_VAZIO = -1265;
    static final int SEM_LAYOUT_IMPRESSO = -1266;

    // Same order as the printer's bar code types: UPC-A, UPC-E, EAN-13, EAN-8, CODE39, ITF,
    // CODABAR, CODE93, CODE128.
    private static final BarcodeFormat[] TIPOS_CODIGO = {
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.CODE_39, BarcodeFormat.ITF, BarcodeFormat.CODABAR, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128};
    /**
     * Indexed by nivelCorrecao - 1, so 1 picks L and 4 picks H.
     */
    private static final ErrorCorrectionLevel[] NIVEIS_CORRECAO = {
            ErrorCorrectionLevel.L, ErrorCorrectionLevel.M, ErrorCorrectionLevel.Q, ErrorCorrectionLevel.H};
    private static final String[] ALINHAMENTOS = {"left", "center", "right"};

    private final ImplementacaoBridge bridge;
    /** The layout being built; null until IniciarConfigLayout and again after it is printed. */
    private StringBuilder layout;
    /**
     * The full HTML of the last page the terminal accepted. It is null until the first success and
     * is not cleared by IniciarConfigLayout, so a reprint still works while a new page is being
     * built.
     */
    private String ultimoLayout;

    ImplementacaoPrinter(ImplementacaoBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * Any page not yet printed is dropped, not merged into the new one.
     */
    int IniciarConfigLayout() {
        layout = new StringBuilder();
        return 0;
    }

    /**
     * alinhamento: 0 left, 1 centre, 2 right. tipoEstilo adds up 1 small font, 2 underline,
     * 4 reverse (white on black) and 8 bold.
     */
    int AdicionarTexto(String texto, int alinhamento, int tipoEstilo) {
        if (layout == null) {
            return LAYOUT_NAO_INICIADO;
        }
        // 15 is the largest sum of the four style bits; a higher or negative value is rejected
        // before any tag is written.
        if (texto == null || alinhamento < 0 || alinhamento > 2 || tipoEstilo < 0 || tipoEstilo > 15) {
            return PARAMETRO_INVALIDO;
        }
        StringBuilder estilo = new StringBuilder();
        // Each bit is tested on its own, so 9 (1 + 8) gives small bold text and 0 gives an empty
        // style.
        if ((tipoEstilo & 1) != 0) estilo.append("font-size:small;");
        if ((tipoEstilo & 2) != 0) estilo.append("text-decoration:underline;");
        if ((tipoEstilo & 4) != 0) estilo.append("color:#fff;background:#000;");
        if ((tipoEstilo & 8) != 0) estilo.append("font-weight:bold;");
        // Escaping runs before the newline swap, so "a<b\nc" becomes "a&lt;b<br/>c" and the
        // inserted breaks are not themselves escaped.
        layout.append("<div style=\"text-align:").append(ALINHAMENTOS[alinhamento]).append(";\"><span style=\"")
                .append(estilo).append("\">").append(escapar(texto).replace("\n", "<br/>")).append("</span></div>");
        return 0;
    }

    int AdicionarHTML(String html) {
        if (layout == null) {
            return LAYOUT_NAO_INICIADO;
        }
        if (html == null || html.isEmpty()) {
            return PARAMETRO_INVALIDO;
        }
        // Appended as given, without escaping, so the caller's markup reaches the page unchanged.
        layout.append(html);
        return 0;
    }

    int AdicionarQuebraDeLinha(int quantidadeLinhas) {
        if (layout == null) {
            return LAYOUT_NAO_INICIADO;
        }
        if (quantidadeLinhas < 1) {
            return PARAMETRO_INVALIDO;
        }
        for (int i = 0; i < quantidadeLinhas; i++) {
            layout.append("<br/>");
        }
        return 0;
    }

    int LimparLayout() {
        if (layout == null) {
            return LAYOUT_NAO_INICIADO;
        }
        // Empties the layout but keeps it open, unlike a print, which closes it. Printing now
        // gives LAYOUT_VAZIO until something is added.
        layout.setLength(0);
        return 0;
    }

    /**
     * codigo 0 to 8 as in TIPOS_CODIGO, bar height 1 to 255 dots, module width 1 to 6 dots, hri
     * 0 none, 1 text above, 2 below, 3 both.
     */
    int AdicionarCodigoBarras(int codigo, String conteudo, int alturaBarra, int larguraBarra, int hri) {
        if (layout == null) {
            return LAYOUT_NAO_INICIADO;
        }
        // Every bound is checked before encoding, so a rejected call leaves the layout untouched.
        if (conteudo == null || conteudo.isEmpty() || codigo < 0 || codigo >= TIPOS_CODIGO.length
                || alturaBarra < 1 || alturaBarra > 255 || larguraBarra < 1 || larguraBarra > 6 || hri < 0 || hri > 3) {
            return PARAMETRO_INVALIDO;
        }
        BitMatrix matriz;
        try {
            // Width 0 and height 1 ask the writer for its smallest matrix: one row with one column
            // per module, quiet zone included. Content the format refuses, such as letters for
            // EAN-13, throws and gives ERRO_GERAR_CODIGO.
            matriz = new MultiFormatWriter().encode(conteudo, TIPOS_CODIGO[codigo], 0, 1);
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.toString());
            return ERRO_GERAR_CODIGO;
        }
        // Built once, so hri 3 places the same text both above and below the bars.
        String texto = "<div style=\"text-align:center;\">" + escapar(conteudo) + "</div>";
        if ((hri & 1) != 0) layout.append(texto);
        layout.append(svg(matriz, larguraBarra, alturaBarra));
        if ((hri & 2) != 0) layout.append(texto);
        return 0;
    }

    /**
     * tamanho is the module size, 1 to 16 dots; nivelCorrecao 1 to 4 is L, M, Q, H.
     */
    int AdicionarQRCode(String conteudo, int tamanho, int nivelCorrecao) {
        if (layout == null) {
            return LAYOUT_NAO_INICIADO;
        }
        if (conteudo == null || conteudo.isEmpty() || tamanho < 1 || tamanho > 16 || nivelCorrecao < 1 || nivelCorrecao > 4) {
            return PARAMETRO_INVALIDO;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.ERROR_CORRECTION, NIVEIS_CORRECAO[nivelCorrecao - 1]);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A one-module quiet zone is part of the matrix, and so it counts in the SVG size.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // Width and height 0 give one matrix cell per module. tamanho is passed as both w and
            // h, and svg uses w as the row height, so the modules come out square.
            layout.append(svg(new MultiFormatWriter().encode(conteudo, BarcodeFormat.QR_CODE, 0, 0, hints), tamanho, tamanho));
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.toString());
            return ERRO_GERAR_CODIGO;
        }
        return 0;
    }

    int AdicionarImagem(String caminhoImagem) {
        if (layout == null) {
            return LAYOUT_NAO_INICIADO;
        }
        if (caminhoImagem == null || caminhoImagem.isEmpty()) {
            return PARAMETRO_INVALIDO;
        }
        byte[] dados;
        try {
            // The whole file is read into memory. A missing or unreadable path gives
            // ERRO_LEITURA_IMAGEM and appends nothing.
            dados = Files.readAllBytes(new File(caminhoImagem).toPath());
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.toString());
            return ERRO_LEITURA_IMAGEM;
        }
        String nome = caminhoImagem.toLowerCase();
        // The type comes from the lowercased extension: "LOGO.JPG" gives image/jpeg, and any
        // unknown extension is labelled image/png.
        String tipo = nome.endsWith(".jpg") || nome.endsWith(".jpeg") ? "image/jpeg"
                : nome.endsWith(".bmp") ? "image/bmp" : nome.endsWith(".gif") ? "image/gif" : "image/png";
        layout.append("<div style=\"text-align:center;\"><img src=\"data:").append(tipo).append(";base64,")
                .append(Base64.encodeToString(dados, Base64.NO_WRAP)).append("\"/></div>");
        return 0;
    }

    /**
     * The layout is kept for ReimprimirLayout and closed once the terminal prints it; after a
     * failure it stays open, so the call can be repeated.
     */
    String ImprimirLayout() {
        if (layout == null) {
            return json(LAYOUT_NAO_INICIADO, "Layout não foi iniciado");
        }
        if (layout.length() == 0) {
            return json(LAYOUT_VAZIO, "Layout está vazio");
        }
        // The page is wrapped afresh on each attempt, so a failed print followed by more Adicionar
        // calls sends the longer page.
        String html = "<html><body>" + layout + "</body></html>";
        String retorno = bridge.abstractParseRequestSpecial(106, html);
        // Only a reply whose e1_bridge_code is 0 counts as printed; any other reply keeps layout
        // open and ultimoLayout as it was.
        if (codigo(retorno) == 0) {
            ultimoLayout = html;
            layout = null;
        }
        return retorno;
    }

    String ReimprimirLayout() {
        if (ultimoLayout == null) {
            return json(SEM_LAYOUT_IMPRESSO, "Nenhum layout foi impresso");
        }
        // Resends the stored page as it is, without touching the layout being built.
        return bridge.abstractParseRequestSpecial(106, ultimoLayout);
    }

    String StatusImpressora() {
        return bridge.abstractParseRequestSpecial(105, "");
    }

    //----------------------------------------------------------------------------------------

    /** Draws the dark runs of each matrix row as rectangles, each module w by h dots. */
    private static String svg(BitMatrix m, int w, int h) {
        int linhas = m.getHeight();
        // A one-row matrix is a bar code, and its row takes h. A QR code has many rows, each w
        // tall, so its modules stay square.
        int alturaModulo = linhas == 1 ? h : w;
        StringBuilder sb = new StringBuilder();
        sb.append("<div style=\"text-align:center;\"><svg xmlns=\"http://www.w3.org/2000/svg\" width=\"")
                .append(m.getWidth() * w).append("\" height=\"").append(linhas * alturaModulo).append("\">");
        for (int y = 0; y < linhas; y++) {
            int x = 0;
            while (x < m.getWidth()) {
                if (!m.get(x, y)) {
                    x++;
                    continue;
                }
                int inicio = x;
                while (x < m.getWidth() && m.get(x, y)) x++;
                // Each run of dark modules becomes one rectangle: a run from column 3 up to column
                // 6 with w 2 becomes x 6 and width 6.
                sb.append("<rect x=\"").append(inicio * w).append("\" y=\"").append(y * alturaModulo)
                        .append("\" width=\"").append((x - inicio) * w).append("\" height=\"").append(alturaModulo).append("\"/>");
            }
        }
        return sb.append("</svg></div>").toString();
    }

    private static String escapar(String s) {
        // "&" is replaced first so that the ampersands of the later entities are not escaped
        // again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static int codigo(String json) {
        try {
            return new JSONObject(json).getInt("e1_bridge_code");
        } catch (Exception e) {
            // Text that is not JSON, or lacks the key, gives -9999, which is not 0, so
            // ImprimirLayout treats the print as failed.
            return -9999;
        }
    }

    /**
     * Writes the same keys that codigo reads, so local errors have the shape of bridge replies.
     */
    private static String json(int code, String msg) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("e1_bridge_code", code);
            obj.put("e1_bridge_msg", msg);
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.toString());
        }
        return obj.toString();
    }
}

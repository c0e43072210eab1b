/*
 * Holds stateless static helpers for the point-of-sale app: toasts, device identification, date
 * formatting and parsing, connectivity and API checks, empty-value tests, and document-type checks
 * by length. It also builds NFC-e access keys, writes notes to XML with tag renaming, and looks up
 * the consultation URL for each state code. verifica backs nullSeVazio and the PJ/PF checks.
 * compartilhaTxt and compartilhaPdf first write a file into the cache directory and then hand it
 * to compartilhaArquivo, which exposes it through a FileProvider and opens a share chooser.
 */
package com.ralnoRa.pdv.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import br.com.swconsultoria.nfe.dom.enuns.EstadosEnum;
import br.com.swconsultoria.nfe.util.ChaveUtil;

import com.ralnoRa.pdv.base.base.model.ImpressaoDTO;
import com.ralnoRa.pdv.model.Empresa;
import com.ralnoRa.pdv.model.Terminal;
import com.ralnoRa.pdv.util.enums.Dispositivo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.OptionalLong;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class Util {
    //Mostra erros em tela
    public static void showToaster(String erro, Context context) {
        // Toast must be created on a thread with a Looper, normally the main thread, or makeText
        // throws.
        Toast.makeText(context, erro, Toast.LENGTH_LONG).show();
    }

    public static String recuperaIdTelefone() {
        // Two devices of the same product and model return the same string, so the value
        // identifies a device type rather than a single unit.
        return Build.PRODUCT + " - " + Build.MODEL;
    }

    public static boolean isDispositivoAltania() {
        // Both sides are upper-cased and matched as a substring, so any model string that contains
        // the ALTANIA model name in any letter case counts.
        return Build.MODEL.toUpperCase().contains(Dispositivo.ALTANIA.getModelo().toUpperCase());
    }

    public static String formataDataDDMMYYYY(Date data) {
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads. It uses the default locale and time zone, and a null date throws.
        SimpleDateFormat formatador = new SimpleDateFormat("dd/MM/yyyy");
        return formatador.format(data);
    }

    public static String localDateFormataDDMMYYYYHHMMSS(LocalDateTime data) {
        // HH gives a 24-hour clock, for example 2024-01-05T14:07:09 becomes "05/01/2024 14:07:09".
        return DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss").format(data);
    }

    public static Long encontraMaiorLongLista(List<Long> ids) {
        // An empty list gives 0 rather than an empty result, for example [3, 9, 4] gives 9 and []
        // gives 0. A null element throws while unboxing.
        OptionalLong maiorValor = ids.stream().mapToLong(Long::longValue).max();
        if (maiorValor.isPresent()) {
            return maiorValor.getAsLong();
        }
        return 0L;
    }

    public static boolean verificaDisponibilidadeApi(Context act) {
        try {
            String urlServ = "http://203.0.113.10:6363/api/v1/healthcheck/status";
            URL url = new URL(urlServ);
            // This is a blocking network call, so on Android it must run off the main thread or
            // the platform throws NetworkOnMainThreadException.
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            // Verifique o código de resposta HTTP
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public static Boolean verificaConexao(Context act) {
        ConnectivityManager connectivityManager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which gives false
        // here. A true result only means a network is connected, not that the API answers;
        // verificaDisponibilidadeApi tests that.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Serializes with Simple XML, then fixes names by text replacement. Each plain replace hits
     * every occurrence anywhere in the text, tag names and values alike, so order matters; ie and
     * uf are renamed only as whole tag names, so serie or a value holding those letters stays as
     * it is. The root-tag replace must run before the generic "TNfeProc" one, which then renames
     * only the closing tag. If writing fails, the exception is rethrown unchecked.
     */
    public static String jaxbObjectToXML(Object object) {
        Serializer serializer = new Persister();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            serializer.write(object, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Simple XML wraps list fields in an element carrying a class attribute. The opening
        // wrapper is deleted, and each run of closing tags collapses to one, for example <det
        // class="java.util.ArrayList"><det>…</det></det> becomes <det>…</det>.
        return out.toString().replace("<TNfeProc>", "<nfeProc xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"4.00\">")
                .replace("TNfeProc", "nfeProc")
                .replace("nFe", "NFe")
                .replace("<det class=\"java.util.ArrayList\">", "")
                .replaceAll("</det>(\\s*</det>)+", "</det>")
                .replace("<detPag class=\"java.util.ArrayList\">", "")
                .replaceAll("</detPag>(\\s*</detPag>)+", "</detPag>")
                .replace("cean", "cEAN")
                .replace("ceanTrib", "cEANTrib")
                .replace("cnpj", "CNPJ")
                .replace("crt", "CRT")
                .replaceAll("<(/?)ie>", "<$1IE>")
                .replaceAll("<(/?)uf>", "<$1UF>");
    }

    /**
     * The UF must name an EstadosEnum constant after upper-casing, or valueOf throws. The series
     * must be numeric, or parseInt throws. The key carries emission type 9 (offline contingency),
     * as the notes built on the device do. The first three characters of the generated key are
     * dropped.
     */
    public static String geraChave(Empresa empresa, Terminal terminal, String modelo, Integer numero, String cnf, LocalDateTime dataEmissao) {
        // parseInt accepts leading zeros, so a stored series of "001" becomes 1.
        return new ChaveUtil(
                EstadosEnum.valueOf(empresa.getEnderecoUf().toUpperCase()),
                empresa.getCpfCnpj(),
                modelo,
                Integer.parseInt(terminal.getSerieNfce()),
                numero,
                "9",
                cnf,
                dataEmissao
        ).getChaveNF().substring(3);
    }

    public static String nullSeVazio(String valor) {
        // Blank, whitespace-only or "null" text in any letter case becomes null. Any other value
        // is returned untrimmed, so " ab " stays " ab ".
        return verifica(valor).orElse(null);
    }

    /**
     * Null, an empty Collection, and any object whose trimmed String.valueOf is empty or equals
     * "null" ignoring case all give an empty Optional. A Map is not a Collection, so an empty map,
     * which prints "{}", counts as present.
     */
    public static <T> Optional<T> verifica(T obj) {
        if (obj == null) {
            return Optional.empty();
        }
        if (obj instanceof Collection<?>) {
            return ((Collection<?>) obj).isEmpty() ? Optional.empty() : Optional.of(obj);
        }
        String s = String.valueOf(obj).trim();
        return s.length() == 0 || s.equalsIgnoreCase("null") ? Optional.empty() : Optional.of(obj);
    }

    public static String manterApenasNumeros(String s) {
        // Every non-digit character is removed, for example "(11) 9876-5432" becomes "1198765432".
        // A null argument throws.
        return s.replaceAll("\\D", "");
    }

    public static boolean isPJByDocumento(String cnpjCpf) {
        // The length is measured on the string as given, and the characters are not checked. A
        // masked CNPJ such as "12.345.678/0001-90" has 18 characters and returns false unless it
        // is first stripped with manterApenasNumeros.
        return verifica(cnpjCpf).isPresent() && cnpjCpf.length() == 14;
    }

    public static boolean isPFByDocumento(String cnpjCpf) {
        // The same raw-length rule applies with 11 characters. A masked CPF such as
        // "123.456.789-09" has 14 characters, so it fails here but passes isPJByDocumento.
        return verifica(cnpjCpf).isPresent() && cnpjCpf.length() == 11;
    }

    public static boolean isEmpty(Object obj) {
        // The rules match verifica, so isEmpty(x) always equals !verifica(x).isPresent().
        if (obj == null)
            return true;
        if (obj instanceof Collection<?>)
            return ((Collection<?>) obj).isEmpty();
        String s = String.valueOf(obj).trim();
        return s.length() == 0 || s.equalsIgnoreCase("null");
    }

    public static String dataPadraoDFe() {
        // Uses the current time in the system default zone. XXX prints an offset such as "-03:00",
        // or "Z" when the offset is zero.
        DateTimeFormatter formatador = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
        return ZonedDateTime.now().format(formatador);
    }

    public static LocalDateTime converteStringDateTime(String data) {
        // The pattern has no offset, so input carrying one fails with DateTimeParseException. The
        // seconds are optional, as LocalDateTime.toString leaves them out when they are zero.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm[:ss]");
        return LocalDateTime.parse(data, formatter);
    }

    public static String retornaUrlUf(Integer uf, Integer amb) {
        // uf is the numeric state code noted on each case, and amb 1 selects the production
        // address while any other value selects homologation. States with a single address return
        // it for both environments, and unlisted codes return "". For example, (35, 2) gives the
        // SP homologation URL, and a null uf throws while unboxing.
        switch (uf) {
            case 53:  // DF
                return "http://dec.fazenda.df.gov.br/ConsultarNFCe.aspx";
            case 52:  //GO
                return (amb == 1) ? "http://nfe.sefaz.go.gov.br/nfeweb/sites/nfce/danfeNFCe" : "http://homolog.sefaz.go.gov.br/nfeweb/sites/nfce/danfeNFCe";
            case 51: //MT
                return (amb == 1) ? "http://www.sefaz.mt.gov.br/nfce/consultanfce" : "http://homologacao.sefaz.mt.gov.br/nfce/consultanfce";
            case 50: //MS
                return "http://www.dfe.ms.gov.br/nfce/qrcode?";
            case 43: //RS
                return "https://www.sefaz.rs.gov.br/NFCE/NFCE-COM.aspx";
            case 41: //PR
                return "http://www.fazenda.pr.gov.br/nfce/qrcode?";
            case 33: //RJ
                return "http://www4.fazenda.rj.gov.br/consultaNFCe/QRCode?p=";
            case 29: //BA
                return (amb == 1) ? "http://nfe.sefaz.ba.gov.br/servicos/nfce/modulos/geral/NFCEC_consulta_chave_acesso.aspx" : "http://hnfe.sefaz.ba.gov.br/servicos/nfce/modulos/geral/NFCEC_consulta_chave_acesso.aspx";
            case 28: //SE
                return (amb == 1) ? "http://www.nfce.se.gov.br/portal/consultarNFCe.jsp" : "http://www.hom.nfe.se.gov.br/portal/consultarNFCe.jsp";
            case 27: //AL
                return "http://nfce.sefaz.al.gov.br/QRCode/consultarNFCe.jsp";
            case 26: //PE
                return (amb == 1) ? "http://nfce.sefaz.pe.gov.br/nfce-web/consultarNFCe" : "http://nfcehomolog.sefaz.pe.gov.br/nfce-web/consultarNFCe";
            case 25: //PB
                return (amb == 1) ? "http://www.receita.pb.gov.br/nfce?p=" : "http://www.receita.pb.gov.br/nfcehom?p=";
            case 24: //RN
                return (amb == 1) ? "http://nfce.set.rn.gov.br/consultarNFCe.aspx" : "http://hom.nfce.set.rn.gov.br/consultarNFCe.aspx";
            case 22: //PI
                return (amb == 1) ? "http://webas.sefaz.pi.gov.br/nfceweb/consultarNFCe.jsf" : "http://webas.sefaz.pi.gov.br/nfceweb-homologacao/consultarNFCe.jsf";
            case 21: //MA
                return (amb == 1) ? "nfce.sefaz.ma.gov.br/portal/consultarNFCe.jsp" : "homologacao.sefaz.ma.gov.br/portal/consultarNFCe.jsp";
            case 17: //TO
                return (amb == 1) ? "http://apps.sefaz.to.gov.br/portal-nfce/qrcodeNFCe" : "http://apps.sefaz.to.gov.br/portal-nfce-homologacao/qrcodeNFCe";
            case 16: //AP
                return (amb == 1) ? "https://www.sefaz.ap.gov.br/nfce/nfcep.php" : "https://www.sefaz.ap.gov.br/nfcehml/nfce.php";
            case 15: //PA
                return (amb == 1) ? "https://appnfc.sefa.pa.gov.br/portal/view/consultas/nfce/nfceForm.seam" : "https://appnfc.sefa.pa.gov.br/portal-homologacao/view/consultas/nfce/nfceForm.seam";
            case 14: //RR
                return (amb == 1) ? "https://www.sefaz.rr.gov.br/nfce/servlet/qrcode" : "http://200.174.88.103:8080/nfce/servlet/qrcode";
            case 13: //AM
                return (amb == 1) ? "sistemas.sefaz.am.gov.br/nfceweb/consultarNFCe.jsp?chNFe=" : "homnfce.sefaz.am.gov.br/nfceweb/consultarNFCe.jsp?chNFe=";
            case 12: //AC
                return (amb == 1) ? "http://www.sefaznet.ac.gov.br/nfce/qrcode?" : "http://www.hml.sefaznet.ac.gov.br/nfce/qrcode?";
            case 11: //RO
                return "http://www.nfce.sefin.ro.gov.br/consultanfce/consulta.jsp";
            case 35: //SP
                return (amb == 1) ? "https://www.nfce.fazenda.sp.gov.br/qrcode" : "https://www.homologacao.nfce.fazenda.sp.gov.br/qrcode";
            default:
                return "";
        }
    }

    public static boolean temaDark(Activity activity) {
        // Only UI_MODE_NIGHT_YES counts, so an undefined night mode is treated as light.
        return (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void compartilhaTxt(List<ImpressaoDTO> itensImpressao, Context act) {
        // Criar o arquivo de texto temporário
        File tempFile;
        try {
            // Each item becomes one CRLF-terminated line. The temp file is left in the cache
            // directory. IOException is rethrown unchecked. The writer is closed on every path.
            tempFile = File.createTempFile("arquivo_", ".txt", act.getCacheDir());
            // FileWriter uses the platform default charset, and an item whose getTexto returns
            // null makes write throw NullPointerException.
            try (FileWriter writer = new FileWriter(tempFile)) {
                for (ImpressaoDTO item : itensImpressao) {
                    writer.write(item.getTexto());
                    writer.write("\r\n");
                }
            }

            compartilhaArquivo(tempFile, act, "text/plain");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void compartilhaPdf(byte[] bytes, String nomeArquivo, Context act) {
        try {
            // Criar o arquivo PDF temporário
            File pdfFile = new File(act.getCacheDir(), nomeArquivo);
            // FileOutputStream truncates an existing file with the same name, so reusing
            // nomeArquivo replaces the earlier PDF in the cache directory.
            try (FileOutputStream outputStream = new FileOutputStream(pdfFile)) {
                outputStream.write(bytes);
            }

            compartilhaArquivo(pdfFile, act, "application/pdf");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void compartilhaArquivo(File arquivo, Context act, String type) {
        // Compartilhar o arquivo
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);

        // The authority must match a FileProvider declared as the package name plus ".provider",
        // with a path that covers the cache directory, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(act, act.getPackageName() + ".provider", arquivo);

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent chooser = Intent.createChooser(intent, "Compartilhar");

        // Besides the flags on the intent, each package that resolves the chooser gets an explicit
        // grant on the URI. These grants are not revoked here.
        List<ResolveInfo> resInfoList = act.getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            act.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // No FLAG_ACTIVITY_NEW_TASK is set, so act needs to be an Activity context for this start
        // to succeed.
        act.startActivity(chooser);
    }
}

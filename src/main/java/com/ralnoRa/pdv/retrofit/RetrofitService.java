/*
 * Builds the Retrofit client from which the app's API interfaces are created. Each constructor
 * first prepares an OkHttpClient. It then asks DadosService for the stored settings. On success it
 * builds a Gson with LocalDateTime and TNfeProc adapters and a Retrofit bound to the server
 * address from those settings; on failure it shows the error as a toast. Every getter reads the
 * retrofit field, so each getter depends on that success callback having run first.
 */
package com.ralnoRa.pdv.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TNfeProc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.ralnoRa.pdv.base.base.callback.BaseCallback;
import com.ralnoRa.pdv.model.Dados;
import com.ralnoRa.pdv.retrofit.api.HealthStatusAPI;
import com.ralnoRa.pdv.retrofit.api.MovimentoAPI;
import com.ralnoRa.pdv.retrofit.api.NfeAPI;
import com.ralnoRa.pdv.retrofit.api.SincronizacaoAPI;
import com.ralnoRa.pdv.retrofit.api.TerminalAPI;
import com.ralnoRa.pdv.retrofit.api.VendaAPI;
import com.ralnoRa.pdv.service.DadosService;
import com.ralnoRa.pdv.util.TNfeDeserializer;
import com.ralnoRa.pdv.util.Util;

import java.time.LocalDateTime;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitService {

    /**
     * Assigned only inside quandoSucesso, so it stays null on a new instance whose settings lookup
     * failed or has not yet answered.
     */
    private Retrofit retrofit;

    public RetrofitService(Context activity) {

        OkHttpClient client = configuraClient();

        DadosService.getDados(new BaseCallback.RespostaCallback<Dados>() {
            @Override
            public void quandoSucesso(Dados result) {

                // LocalDateTime is written as its toString text and read back with
                // LocalDateTime.parse, so both directions use ISO-8601 form. Incoming text not in
                // that form makes parse throw DateTimeParseException while the response is
                // converted. TNfeProc bodies are decoded by TNfeDeserializer.
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(
                                LocalDateTime.class,
                                (JsonSerializer<LocalDateTime>) (src, typeOfSrc, context) -> new JsonPrimitive(src.toString()))
                        .registerTypeAdapter(
                                LocalDateTime.class,
                                (JsonDeserializer<LocalDateTime>) (json, typeOfT, context) -> LocalDateTime.parse(json.getAsJsonPrimitive().getAsString()))
                        .registerTypeAdapter(TNfeProc.class, new TNfeDeserializer())
                        .create();

                GsonConverterFactory factory = GsonConverterFactory.create(gson);

                retrofit = new Retrofit.Builder()
                        .baseUrl(result.getEnderecoServidor())
                        .addConverterFactory(factory)
                        .client(client)
                        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                        .build();
            }

            @Override
            public void quandoFalha(String erro) {
                // Nothing is built on failure, so retrofit keeps its prior value, which is null
                // for a fresh instance.
                Util.showToaster(erro, activity.getApplicationContext());
            }
        }, activity, false);
    }

    /**
     * Identical to the one-argument constructor, except that atualiza is passed to
     * DadosService.getDados where that constructor passes false.
     */
    public RetrofitService(Context activity, boolean atualiza) {

        OkHttpClient client = configuraClient();

        DadosService.getDados(new BaseCallback.RespostaCallback<Dados>() {
            @Override
            public void quandoSucesso(Dados result) {

                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(
                                LocalDateTime.class,
                                (JsonSerializer<LocalDateTime>) (src, typeOfSrc, context) -> new JsonPrimitive(src.toString()))
                        .registerTypeAdapter(
                                LocalDateTime.class,
                                (JsonDeserializer<LocalDateTime>) (json, typeOfT, context) -> LocalDateTime.parse(json.getAsJsonPrimitive().getAsString()))
                        .registerTypeAdapter(TNfeProc.class, new TNfeDeserializer())
                        .create();

                GsonConverterFactory factory = GsonConverterFactory.create(gson);

                retrofit = new Retrofit.Builder()
                        .baseUrl(result.getEnderecoServidor())
                        .addConverterFactory(factory)
                        .client(client)
                        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                        .build();
            }

            @Override
            public void quandoFalha(String erro) {
                Util.showToaster(erro, activity.getApplicationContext());
            }
        }, activity, atualiza);
    }


    private OkHttpClient configuraClient() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // keep the auth token out of the logs
        logging.redactHeader("Authorization");

        // A connection attempt gives up after 3 seconds, while reads and writes may each wait up
        // to 60 seconds once connected.
        return new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build();
    }

    /**
     * Each getter returns a new proxy from retrofit.create. If retrofit is still null, the call
     * throws NullPointerException.
     */
    public TerminalAPI getTerminalAPI() {
        return retrofit.create(TerminalAPI.class);
    }

    public SincronizacaoAPI getSincronizacaoAPI() {
        return retrofit.create(SincronizacaoAPI.class);
    }

    public VendaAPI getVendaAPI() {
        return retrofit.create(VendaAPI.class);
    }

    public NfeAPI getNfeAPI() {
        return retrofit.create(NfeAPI.class);
    }

    public MovimentoAPI getMovimentoAPI() {
        return retrofit.create(MovimentoAPI.class);
    }

    public HealthStatusAPI getHealthAPI() {
        return retrofit.create(HealthStatusAPI.class);
    }
}

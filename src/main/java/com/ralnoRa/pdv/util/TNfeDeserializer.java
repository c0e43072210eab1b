/*
 * Builds a TNfeProc from a JSON object that holds "nfe" and "protNFe" members, as a custom Gson
 * deserializer. A fresh Gson first binds the whole "nfe" member to TNFe. Fields that the JSON
 * stores under all-lowercase keys, such as xnome, xprod or tpag, are then copied onto that bound
 * object through setters, and total and ICMSTot are bound again. Last, "protNFe" is bound and its
 * protocol number is set from "nprot". The steps depend on that order, because the later setters
 * write into objects that the earlier binding created.
 */
package com.ralnoRa.pdv.util;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNfeProc;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TProtNFe;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class TNfeDeserializer implements JsonDeserializer<TNfeProc> {
    @Override
    public TNfeProc deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TNfeProc nfeProc = new TNfeProc();
        JsonObject protNFeJson = json.getAsJsonObject().get("protNFe").getAsJsonObject();
        JsonObject infNfeJson = json.getAsJsonObject().get("nfe").getAsJsonObject().get("infNFe").getAsJsonObject();

        if ("dest:".contains(json.toString())) {
            nfeProc.getNFe().getInfNFe().setDest(new Gson().fromJson(infNfeJson.get("dest").toString(), TNFe.InfNFe.Dest.class));
        }
        if ("infAdic:".contains(json.toString())) {
            nfeProc.getNFe().getInfNFe().setInfAdic(new Gson().fromJson(infNfeJson.get("infAdic").toString(), TNFe.InfNFe.InfAdic.class));
        }

        // This binding must come before the emit, det, pag and total steps below. Those steps call
        // getters on the NFe that it creates and change its lists in place.
        nfeProc.setNFe(new Gson().fromJson(json.getAsJsonObject().get("nfe").toString(), TNFe.class));

        nfeProc.getNFe().getInfNFe().getEmit().setXNome(infNfeJson.get("emit").getAsJsonObject().get("xnome").getAsString());
        nfeProc.getNFe().getInfNFe().getEmit().getEnderEmit().setXBairro(infNfeJson.get("emit").getAsJsonObject().get("enderEmit").getAsJsonObject().get("xbairro").getAsString());

        // xcpl is optional, so it is set only when that key appears somewhere in the JSON text.
        if (json.toString().contains("xcpl")) {
            nfeProc.getNFe().getInfNFe().getEmit().getEnderEmit().setXCpl(infNfeJson.get("emit").getAsJsonObject().get("enderEmit").getAsJsonObject().get("xcpl").getAsString());
        }

        nfeProc.getNFe().getInfNFe().getEmit().getEnderEmit().setXLgr(infNfeJson.get("emit").getAsJsonObject().get("enderEmit").getAsJsonObject().get("xlgr").getAsString());
        nfeProc.getNFe().getInfNFe().getEmit().getEnderEmit().setXMun(infNfeJson.get("emit").getAsJsonObject().get("enderEmit").getAsJsonObject().get("xmun").getAsString());
        int index = 0;

        for (JsonElement jsonElement : infNfeJson.get("det").getAsJsonArray()) {
            nfeProc.getNFe().getInfNFe().getDet().get(index).getProd().setXProd(jsonElement.getAsJsonObject().get("prod").getAsJsonObject().get("xprod").getAsString());
            nfeProc.getNFe().getInfNFe().getDet().get(index).getProd().setCProd(jsonElement.getAsJsonObject().get("prod").getAsJsonObject().get("cprod").getAsString());
            nfeProc.getNFe().getInfNFe().getDet().get(index).getProd().setQCom(jsonElement.getAsJsonObject().get("prod").getAsJsonObject().get("qcom").getAsString());
            nfeProc.getNFe().getInfNFe().getDet().get(index).getProd().setUCom(jsonElement.getAsJsonObject().get("prod").getAsJsonObject().get("ucom").getAsString());
            nfeProc.getNFe().getInfNFe().getDet().get(index).getProd().setVUnCom(jsonElement.getAsJsonObject().get("prod").getAsJsonObject().get("vunCom").getAsString());
            nfeProc.getNFe().getInfNFe().getDet().get(index).getProd().setVProd(jsonElement.getAsJsonObject().get("prod").getAsJsonObject().get("vprod").getAsString());
            index++;
        }
        // Total is rebuilt first, and ICMSTot is then replaced from the lowercase "icmstot" key.
        // The second call writes into the Total set here, so the two lines cannot swap places.
        nfeProc.getNFe().getInfNFe().setTotal(new Gson().fromJson(infNfeJson.get("total").getAsJsonObject().toString(), TNFe.InfNFe.Total.class));
        nfeProc.getNFe().getInfNFe().getTotal().setICMSTot(new Gson().fromJson(infNfeJson.get("total").getAsJsonObject().get("icmstot").toString(), TNFe.InfNFe.Total.ICMSTot.class));
        index = 0;
        // The detPag entries are paired by position in the same way as det, updating tPag and vPag
        // on the element at the same index.
        for (JsonElement jsonElement : infNfeJson.get("pag").getAsJsonObject().get("detPag").getAsJsonArray()) {
            nfeProc.getNFe().getInfNFe().getPag().getDetPag().get(index).setTPag(jsonElement.getAsJsonObject().get("tpag").getAsString());
            nfeProc.getNFe().getInfNFe().getPag().getDetPag().get(index).setVPag(jsonElement.getAsJsonObject().get("vpag").getAsString());
            index++;
        }
        // The protocol is bound last, and nProt is then overwritten from the lowercase "nprot" key
        // inside infProt.
        nfeProc.setProtNFe(new Gson().fromJson(protNFeJson.toString(), TProtNFe.class));
        nfeProc.getProtNFe().getInfProt().setNProt(protNFeJson.get("infProt").getAsJsonObject().get("nprot").getAsString());

        return nfeProc;
    }
}

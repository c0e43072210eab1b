/*
 * Part of the back-office HTTP API stand-in (see ApiStandIn): turns Java-NFe schema objects into
 * the JSON the API sends for /nfe/nfeProc, named after their bean getters with the leading
 * capitals lower-cased (getNFe -> "nfe", getXNome -> "xnome", getVUnCom -> "vunCom",
 * getICMSTot -> "icmstot"), null values left out, enums by constant name.
 */
package backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class JsonJavaNfe {

    private JsonJavaNfe() {
    }

    static JsonElement paraJson(Object valor) {
        if (valor == null || valor instanceof byte[]) return null;
        if (valor instanceof String) return new JsonPrimitive((String) valor);
        if (valor instanceof Enum<?>) return new JsonPrimitive(((Enum<?>) valor).name());
        if (valor instanceof List<?>) {
            JsonArray array = new JsonArray();
            for (Object item : (List<?>) valor) {
                JsonElement json = paraJson(item);
                if (json != null) array.add(json);
            }
            return array.size() == 0 ? null : array;
        }
        if (!valor.getClass().getName().startsWith("br.com.swconsultoria.nfe.schema_4.")) return null;
        JsonObject objeto = new JsonObject();
        Method[] metodos = valor.getClass().getMethods();
        Arrays.sort(metodos, Comparator.comparing(Method::getName));
        for (Method metodo : metodos) {
            if (!metodo.getName().startsWith("get") || metodo.getName().equals("getClass")
                    || metodo.getParameterCount() != 0 || Modifier.isStatic(metodo.getModifiers())) continue;
            try {
                JsonElement json = paraJson(metodo.invoke(valor));
                if (json != null) objeto.add(nome(metodo.getName().substring(3)), json);
            } catch (ReflectiveOperationException | LinkageError e) {
                // A getter whose types are not on the class path has nothing set by the builder.
            }
        }
        return objeto;
    }

    private static String nome(String propriedade) {
        int i = 0;
        StringBuilder nome = new StringBuilder();
        while (i < propriedade.length() && Character.isUpperCase(propriedade.charAt(i))) {
            nome.append(Character.toLowerCase(propriedade.charAt(i++)));
        }
        return nome.append(propriedade.substring(i)).toString();
    }
}

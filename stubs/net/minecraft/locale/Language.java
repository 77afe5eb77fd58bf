// A stand-in for Minecraft's Language: en_us translations read from assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, Map<String, String>> byNamespace = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /** A key's namespace is its first dotted word; a missing key renders as itself. */
    public synchronized String getOrDefault(String key) {
        // Minecraft finds a key in any loaded namespace; here item.mod.x is looked up only in the
        // item namespace's file.
        String namespace = key.contains(".") ? key.substring(0, key.indexOf('.')) : key;
        return byNamespace.computeIfAbsent(namespace, Language::load).getOrDefault(key, key);
    }

    private static Map<String, String> load(String namespace) {
        Map<String, String> entries = new HashMap<>();
        try (InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                json.entrySet().forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString()));
            }
        } catch (Exception exception) {
            throw new IllegalStateException("Broken lang file for " + namespace, exception);
        }
        return entries;
    }
}

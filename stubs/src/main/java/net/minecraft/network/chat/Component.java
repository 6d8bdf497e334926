// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;

/**
 * A piece of text: literal, translatable (key + args, resolved through every
 * {@code assets/<ns>/lang/en_us.json} on the class path) or a key binding (resolves to its key's name).
 */
public class Component {
    private enum Kind { LITERAL, TRANSLATABLE, KEYBIND }

    private static Map<String, String> language;
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");

    private final Kind kind;
    private final String text;
    private final Object[] args;
    private final List<ChatFormatting> styles = new ArrayList<>();

    /**
     * Components compare by identity here; Minecraft's compare their contents, style and children.
     */
    private Component(Kind kind, String text, Object[] args) {
        this.kind = kind;
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(Kind.LITERAL, text, new Object[0]);
    }

    public static Component empty() {
        return literal("");
    }

    public static Component translatable(String key, Object... args) {
        return new Component(Kind.TRANSLATABLE, key, args);
    }

    public static Component keybind(String name) {
        return new Component(Kind.KEYBIND, name, new Object[0]);
    }

    public Component withStyle(ChatFormatting style) {
        styles.add(style);
        return this;
    }

    public String getString() {
        return switch (kind) {
            case LITERAL -> text;
            case KEYBIND -> {
                KeyMapping mapping = KeyMapping.ALL.get(text);
                // An unknown binding gives its name as is; Minecraft looks the name up as a
                // translation key.
                yield mapping == null ? text : mapping.getTranslatedKeyMessage().getString();
            }
            case TRANSLATABLE -> format(lang().getOrDefault(text, text));
        };
    }

    private String format(String pattern) {
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement;
            if (m.group(2).equals("%")) {
                replacement = "%";
            } else {
                // A %d is filled like %s here; Minecraft accepts only %s and shows the whole
                // pattern unformatted on %d or a missing argument, where this keeps the other
                // substitutions and leaves just that placeholder.
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                replacement = index >= 0 && index < args.length ? argString(args[index]) : m.group();
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static String argString(Object arg) {
        return arg instanceof Component c ? c.getString() : String.valueOf(arg);
    }

    @Override
    public String toString() {
        // Gives the resolved text; Minecraft's toString prints a debug form naming the kind, such
        // as literal{...}.
        return getString();
    }

    /** Every en_us.json under assets/<ns>/lang on the class path, merged. */
    private static synchronized Map<String, String> lang() {
        if (language == null) {
            Map<String, String> map = new HashMap<>();
            for (URL file : langFiles()) {
                try (InputStream in = file.openStream()) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    json.entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                } catch (Exception e) {
                    throw new IllegalStateException("Bad language file " + file, e);
                }
            }
            language = map;
        }
        return language;
    }

    private static List<URL> langFiles() {
        List<URL> found = new ArrayList<>();
        try {
            Enumeration<URL> roots = Component.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    try (DirectoryStream<Path> dirs = Files.newDirectoryStream(Paths.get(url.toURI()))) {
                        for (Path ns : dirs) {
                            if (Files.isRegularFile(ns.resolve("lang/en_us.json"))) {
                                found.add(ns.resolve("lang/en_us.json").toUri().toURL());
                            }
                        }
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        if (name.matches("assets/[^/]+/lang/en_us\\.json")) found.add(new URL(url, "/" + name));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list assets on the class path", e);
        }
        return found;
    }
}

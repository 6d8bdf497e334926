// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

/** The advancements read from data/<namespace>/advancement/<path>.json on the class path. */
public class ServerAdvancementManager {
    private static final Pattern FILE = Pattern.compile("data/([^/]+)/advancement/(.+)\\.json");

    private Map<ResourceLocation, AdvancementHolder> advancements;

    public AdvancementHolder get(ResourceLocation id) {
        if (advancements == null) {
            // Loaded lazily from the class path on the first lookup, not from data packs on each
            // reload as in Minecraft, so files changed afterwards are never seen.
            advancements = load();
        }
        return advancements.get(id);
    }

    private static Map<ResourceLocation, AdvancementHolder> load() {
        Map<ResourceLocation, AdvancementHolder> found = new LinkedHashMap<>();
        ClassLoader loader = ServerAdvancementManager.class.getClassLoader();
        try {
            for (URL root : Collections.list(loader.getResources("data"))) {
                for (String name : list(root)) {
                    Matcher matcher = FILE.matcher(name);
                    if (!matcher.matches()) continue;
                    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(matcher.group(1), matcher.group(2));
                    try (InputStream in = loader.getResourceAsStream(name);
                         Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                        // The first file found for an id wins here, while in Minecraft a
                        // higher-priority data pack overrides a lower one.
                        found.putIfAbsent(id, new AdvancementHolder(id, parse(JsonParser.parseReader(reader).getAsJsonObject())));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    private static Advancement parse(JsonObject json) {
        Optional<ResourceLocation> parent = json.has("parent")
                ? Optional.of(ResourceLocation.parse(json.get("parent").getAsString())) : Optional.empty();
        JsonObject criteria = json.has("criteria") ? json.getAsJsonObject("criteria") : new JsonObject();
        // Only the parent and the criterion names are kept, while Minecraft also reads display,
        // rewards, requirements and each criterion's trigger.
        return new Advancement(parent, new LinkedHashSet<>(criteria.keySet()));
    }

    /** The resource names (data/...) under a "data" root of the class path, a directory or a jar. */
    private static Iterable<String> list(URL root) throws IOException {
        if (root.getProtocol().equals("jar")) {
            JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
            return jar.stream().map(entry -> entry.getName()).filter(name -> name.startsWith("data/")).toList();
        }
        try {
            Path dir = Path.of(root.toURI());
            try (Stream<Path> files = Files.walk(dir)) {
                return files.filter(Files::isRegularFile)
                        .map(file -> "data/" + dir.relativize(file).toString().replace('\\', '/')).toList();
            }
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}

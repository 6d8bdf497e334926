// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Resources by location; the stand-in reads {@code assets/<namespace>/<path>} from the class path. */
public interface ResourceManager {
    Optional<Resource> getResource(ResourceLocation location);

    default InputStream open(ResourceLocation location) throws IOException {
        Resource resource = getResource(location).orElseThrow(() -> new FileNotFoundException(location.toString()));
        return resource.open();
    }

    /** The client's resources: assets on the class path of {@code loader}. */
    static ResourceManager classPath(ClassLoader loader) {
        return location -> {
            URL url = loader.getResource("assets/" + location.getNamespace() + "/" + location.getPath());
            return url == null ? Optional.empty() : Optional.of(new Resource(url));
        };
    }
}

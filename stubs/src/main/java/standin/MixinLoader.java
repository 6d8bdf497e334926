// Stand-in for the game's launcher (the loader's part with Mixin): a class loader that passes the game's classes
// through the served Mixin library's transformer, and the minimal Mixin service and property service it runs on.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

/**
 * Defines the game's own classes (those in class path directories: stand-in, mod and tests) with their bytes passed
 * through Mixin; jars, the JDK and this launcher come from the parent. Set as {@code java.system.class.loader} for the
 * tests; {@link #main} starts a program in it.
 */
public final class MixinLoader extends ClassLoader {
    private static MixinLoader instance;
    private IMixinTransformer transformer;

    public MixinLoader(ClassLoader parent) {
        super(parent);
        // Static, because Service reads classes and resources through the most recently
        // constructed loader, so one must exist before Mixin asks for a class.
        instance = this;
    }

    /** The README start: runs the main class named first, with the other arguments, in a new loader. */
    public static void main(String[] args) throws Exception {
        MixinLoader loader = new MixinLoader(MixinLoader.class.getClassLoader());
        Thread.currentThread().setContextClassLoader(loader);
        Method main = loader.loadClass(args[0]).getMethod("main", String[].class);
        main.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> type = findLoadedClass(name);
            if (type == null) {
                URL url = getParent().getResource(name.replace('.', '/') + ".class");
                // Only classes found as files in class path directories go through Mixin. Classes
                // in jars, and this launcher with its nested types, come from the parent
                // unchanged, while the game's launcher also transforms classes inside mod jars.
                if (url == null || !url.getProtocol().equals("file") || name.startsWith(MixinLoader.class.getName())) {
                    return super.loadClass(name, resolve);
                }
                byte[] bytes;
                try (InputStream in = url.openStream()) {
                    // The same name is passed as both the original and the transformed name, so no
                    // class is renamed on the way through.
                    bytes = transformer().transformClassBytes(name, name, in.readAllBytes());
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                type = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(type);
            return type;
        }
    }

    /** Starts Mixin before the first game class: the configs of every mod's {@code [[mixins]]}, then DEFAULT phase. */
    private IMixinTransformer transformer() {
        if (transformer == null) {
            MixinBootstrap.init();
            try {
                for (URL url : Collections.list(getParent().getResources("META-INF/neoforge.mods.toml"))) {
                    try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        List<Config> mixins = new TomlParser().parse(reader).getOrElse("mixins", List.of());
                        mixins.forEach(mixin -> Mixins.addConfiguration(mixin.get("config")));
                    }
                }
                // Reflection is needed because gotoPhase is not public in MixinEnvironment; both
                // phases are entered at once, when the first game class loads.
                Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
                gotoPhase.setAccessible(true);
                gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
                gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mixin did not start", e);
            }
            transformer = Service.factory.createTransformer();
        }
        return transformer;
    }

    /** The Mixin service of this launcher: classes and bytes come from the game's loader. */
    public static final class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
        private static IMixinTransformerFactory factory;

        @Override
        public String getName() {
            return "stand-in launcher";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public void offer(org.spongepowered.asm.service.IMixinInternal internal) {
            super.offer(internal);
            if (internal instanceof IMixinTransformerFactory transformerFactory) factory = transformerFactory;
        }

        @Override
        public IClassProvider getClassProvider() {
            return this;
        }

        @Override
        public IClassBytecodeProvider getBytecodeProvider() {
            return this;
        }

        @Override
        public ITransformerProvider getTransformerProvider() {
            return null;
        }

        @Override
        public IClassTracker getClassTracker() {
            return null;
        }

        @Override
        public IMixinAuditTrail getAuditTrail() {
            return null;
        }

        @Override
        public Collection<String> getPlatformAgents() {
            return List.of(Side.class.getName());
        }

        @Override
        public IContainerHandle getPrimaryContainer() {
            return new ContainerHandleVirtual(getName());
        }

        @Override
        public InputStream getResourceAsStream(String name) {
            return instance.getResourceAsStream(name);
        }

        @Override
        public URL[] getClassPath() {
            return new URL[0];
        }

        @Override
        public Class<?> findClass(String name) throws ClassNotFoundException {
            return Class.forName(name, true, instance);
        }

        @Override
        public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
            return Class.forName(name, initialize, instance);
        }

        @Override
        public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
            // Agent classes such as Side load through the launcher's own loader and so never pass
            // through Mixin.
            return Class.forName(name, initialize, MixinLoader.class.getClassLoader());
        }

        @Override
        public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
            return getClassNode(name, true, 0);
        }

        @Override
        public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
            return getClassNode(name, runTransformers, 0);
        }

        /** The class's bytes as they are on the class path. */
        @Override
        public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
                throws ClassNotFoundException, IOException {
            // runTransformers and readerFlags aside, the file is read untransformed: the
            // runTransformers flag is ignored in every overload.
            try (InputStream in = instance.getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                ClassNode node = new ClassNode();
                new ClassReader(in.readAllBytes()).accept(node, readerFlags);
                return node;
            }
        }
    }

    /** The side Mixin applies configs for: the stand-in's JVM carries the client's classes, as the game's client. */
    public static final class Side extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
        @Override
        public void init() {
        }

        @Override
        public String getSideName() {
            // Fixed, so a run started with a server dist still gets the client sections of the
            // mixin configs applied.
            return "CLIENT";
        }

        @Override
        public Collection<IContainerHandle> getMixinContainers() {
            return null;
        }
    }

    /** Mixin's global properties, kept in a map. */
    public static final class Properties implements IGlobalPropertyService {
        private final Map<String, Object> values = new HashMap<>();

        private record Key(String name) implements IPropertyKey {
        }

        @Override
        public IPropertyKey resolveKey(String name) {
            return new Key(name);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key) {
            return (T) values.get(((Key) key).name());
        }

        @Override
        public void setProperty(IPropertyKey key, Object value) {
            values.put(((Key) key).name(), value);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key, T defaultValue) {
            return (T) values.getOrDefault(((Key) key).name(), defaultValue);
        }

        @Override
        public String getPropertyString(IPropertyKey key, String defaultValue) {
            Object value = values.get(((Key) key).name());
            return value == null ? defaultValue : value.toString();
        }
    }
}

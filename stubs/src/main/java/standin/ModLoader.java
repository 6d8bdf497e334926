// Stand-in for FML's mod loading: finds the mod's classes, constructs its @Mod classes for the dist,
// registers its @EventBusSubscriber classes on their bus and posts the registration events.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    public static final String MOD_ID = "spirit_form";
    private static final String MOD_PACKAGE = "com.valribex";

    private ModLoader() {
    }

    /** Loads the mod as FML would for the dist, with the game dir and the optional mods present. */
    public static ModContainer load(Dist dist, Path gameDir, Set<String> optionalMods) {
        // the served event bus logs through log4j-api: its simple logger, as no game log is set up here
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        FMLPaths.setGameDir(gameDir);
        try {
            // FML makes the config folder at start-up, before any mod runs
            Files.createDirectories(FMLPaths.CONFIGDIR.get());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (dist.isClient()) {
            Minecraft.reset();
        }
        ModList mods = new ModList(optionalMods);
        ModList.set(mods);
        // Each load builds a fresh game bus, dropping listeners from an earlier load in the same
        // JVM; in NeoForge this bus is final and built once.
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        // Only this mod gets a container and has its classes constructed; optional mods are only
        // handed to ModList.
        ModContainer container = new ModContainer(MOD_ID, modBus);
        mods.add(container);

        List<Class<?>> classes = findClasses();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(MOD_ID) && Arrays.asList(mod.dist()).contains(dist)) {
                construct(type, modBus, container, dist);
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // The annotation's modid is not checked here, so every subscriber in the package whose
            // dists include this one is registered, while FML registers only those for the mod's
            // id.
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }

        List<Registry<?>> registries = new ArrayList<>(BuiltInRegistries.IN_ORDER);
        registries.add(NeoForgeRegistries.ATTACHMENT_TYPES);
        // Every registry is emptied and the vanilla items are bootstrapped again, so repeated
        // loads in one JVM start from the same contents; the game's registries are filled once and
        // then frozen.
        registries.forEach(Registry::clear);
        Items.bootstrap();
        BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.withDefaultNamespace("custom_data"),
                DataComponents.CUSTOM_DATA);
        // Patchouli's item and component exist only when patchouli is among the optional mods
        // passed to start.
        if (mods.isLoaded("patchouli")) {
            registerPatchouli();
        }
        for (Registry<?> registry : registries) {
            modBus.post(new RegisterEvent(registry));
        }
        PayloadRegistrar.reset();
        modBus.post(new RegisterPayloadHandlersEvent());
        if (dist.isClient()) {
            loadClient(modBus);
        }
        return container;
    }

    /** What Patchouli registers when present: its guide book item and the book data component. */
    private static void registerPatchouli() {
        BuiltInRegistries.ITEM.register(ResourceLocation.parse("patchouli:guide_book"), new Item(new Item.Properties()));
        BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.parse("patchouli:book"),
                new DataComponentType<>(new Codec<ResourceLocation>() {
                    @Override
                    public Tag encode(ResourceLocation value) {
                        return StringTag.valueOf(value.toString());
                    }

                    @Override
                    public ResourceLocation decode(Tag tag) {
                        return ResourceLocation.parse(((StringTag) tag).getAsString());
                    }
                }));
    }

    /** The client's registration events; what they collect is kept on the Minecraft instance. */
    private static void loadClient(IEventBus modBus) {
        Minecraft mc = Minecraft.getInstance();
        mc.modKeyMappings.addAll(modBus.post(new RegisterKeyMappingsEvent()).getMappings());
        mc.entityRenderers.putAll(modBus.post(new EntityRenderersEvent.RegisterRenderers()).getRenderers());
        EntityModelSet models = modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions()).createModelSet();
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(models);
        for (PlayerSkin.Model skin : PlayerSkin.Model.values()) {
            mc.playerRenderers.put(skin, new PlayerRenderer(context, skin == PlayerSkin.Model.SLIM));
        }
        modBus.post(new EntityRenderersEvent.AddLayers(new EnumMap<>(mc.playerRenderers), models));
        mc.reloadListeners.addAll(modBus.post(new RegisterClientReloadListenersEvent()).getListeners());
        modBus.post(new FMLClientSetupEvent());
        mc.reloadResources();
    }

    private static void construct(Class<?> type, IEventBus modBus, ModContainer container, Dist dist) {
        try {
            // FML requires exactly one public constructor and rejects parameter types it cannot
            // supply. This takes the first public constructor instead and passes null for any
            // parameter other than IEventBus, ModContainer or Dist.
            Constructor<?> constructor = type.getConstructors()[0];
            Object[] args = Arrays.stream(constructor.getParameterTypes())
                    .map(param -> param == IEventBus.class ? modBus : param == ModContainer.class ? container
                            : param == Dist.class ? dist : null)
                    .toArray();
            constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod class " + type.getName(), e);
        }
    }

    /** The classes of the mod's package on the class path, loaded without running their initializers. */
    private static List<Class<?>> findClasses() {
        String root = MOD_PACKAGE.replace('.', '/');
        List<String> names = new ArrayList<>();
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources(root))) {
                if (url.getProtocol().equals("jar")) {
                    ((JarURLConnection) url.openConnection()).getJarFile().stream()
                            .map(entry -> entry.getName())
                            .filter(name -> name.startsWith(root) && name.endsWith(".class"))
                            .forEach(names::add);
                } else {
                    Path dir = Path.of(url.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(file -> file.toString().endsWith(".class"))
                                .forEach(file -> names.add(root + "/" + dir.relativize(file).toString().replace('\\', '/')));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
            if (className.startsWith(MOD_PACKAGE + ".mixin.")) continue; // applied by the launcher, never loaded
            try {
                classes.add(Class.forName(className, false, ModLoader.class.getClassLoader()));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return classes;
    }
}

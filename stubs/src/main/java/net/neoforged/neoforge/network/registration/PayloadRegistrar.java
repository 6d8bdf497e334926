// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Registers payload types; all registrations share one table that sending goes through. */
public class PayloadRegistrar {
    private record Registration<T extends CustomPacketPayload>(String version,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    private record ServerContext(Player player) implements IPayloadContext {
        @Override
        public void enqueueWork(Runnable task) {
            task.run();
        }
    }

    private static final Map<ResourceLocation, Registration<?>> TO_SERVER = new HashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> void playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (TO_SERVER.putIfAbsent(type.id(), new Registration<>(version, codec, handler)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
    }

    /** Host: whether a client-to-server payload of this type is registered. */
    public static boolean isRegistered(CustomPacketPayload.Type<?> type) {
        return TO_SERVER.containsKey(type.id());
    }

    /** Host: forgets every registration (for a new load). */
    public static void reset() {
        TO_SERVER.clear();
    }

    /**
     * Host: what the server does with a payload from a client: encodes it with its registered codec,
     * decodes the bytes and hands the copy to the registered handler with sender as the context's player.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receiveOnServer(T payload, Player sender) {
        Registration<T> registration = (Registration<T>) TO_SERVER.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to be sent to the server");
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        try {
            registration.codec().encode(buf, payload);
            T received = registration.codec().decode(buf);
            if (buf.isReadable()) {
                throw new IllegalStateException("Payload " + payload.type().id() + " left "
                        + buf.readableBytes() + " bytes unread");
            }
            registration.handler().handle(received, new ServerContext(sender));
        } finally {
            buf.release();
        }
    }
}

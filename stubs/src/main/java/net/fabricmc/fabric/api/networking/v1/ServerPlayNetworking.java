// Stand-in for Fabric API's ServerPlayNetworking: in-process packets between the server and the player's client.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    // Reaches the player's client; a player without a client drops the packet.
    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        class_310 client = player.field_13987.client;
        if (client != null) {
            ClientPlayNetworking.receive(client, channel, buf);
        }
    }

    public static void receive(class_3222 player, class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler != null) {
            // The handler runs at once on the caller's thread, not on a network thread as in
            // Fabric API, and replies go straight back to this player's client.
            handler.receive(player.field_13995, player, player.field_13987, buf, (replyChannel, reply) -> send(player, replyChannel, reply));
        }
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}

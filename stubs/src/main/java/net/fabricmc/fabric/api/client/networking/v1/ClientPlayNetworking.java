// Stand-in for Fabric API's ClientPlayNetworking: in-process packets between the client and the server its player is on.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    // Reaches the server receiver with the local player.
    public static void send(class_2960 channel, class_2540 buf) {
        // Delivery is a direct call on the sender's thread, so the server handler has run before
        // send returns; in the game the packet travels over the connection.
        ServerPlayNetworking.receive(class_310.method_1551().method_1562().connection.field_14140, channel, buf);
    }

    public static void receive(class_310 client, class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler != null) {
            handler.receive(client, client.method_1562(), buf, ClientPlayNetworking::send);
        }
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}

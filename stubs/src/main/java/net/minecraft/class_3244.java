// Stand-in for Minecraft's ServerPlayNetworkHandler: a player's connection, and the client at its other end (none for a player without one).
package net.minecraft;

public class class_3244 {
    public final class_3222 field_14140;
    public class_310 client;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }
}

/*
 * Holds the five channel identifiers the mod uses, each built by SlideMod.id from a short name;
 * sendDebugState in MinecraftPlayerAccess sends on DEBUG_STATE_PACKET_ID.
 */
package slide.network;

import net.minecraft.class_2960;

import slide.SlideMod;

public final class SlidePackets {
    public static final class_2960 SLIDE_HELD_PACKET_ID = SlideMod.id("slide_held");
    public static final class_2960 INPUT_STATE_PACKET_ID = SlideMod.id("input_state");
    public static final class_2960 PLAY_ANIMATION_PACKET_ID = SlideMod.id("play_animation");
    public static final class_2960 DEBUG_VISIBILITY_PACKET_ID = SlideMod.id("debug_visibility");
    public static final class_2960 DEBUG_STATE_PACKET_ID = SlideMod.id("debug_state");

    private SlidePackets() {
    }
}

/*
 * Keeps a one-line slide debug readout on the client. update takes the latest slide figures and
 * formats them into cached text segments, but only while the hud is enabled. render is called from
 * GuiRenderMixin and draws those cached segments side by side, then adds a segment it builds fresh
 * from SlideVisualState. The two calls share state through static volatile fields, and the class
 * cannot be instantiated. Until update runs with the hud enabled, render shows the placeholder
 * text from the field initialisers.
 */
package slide.client.debug;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;

import slide.client.animation.SlideVisualState;

@Environment(EnvType.CLIENT)
public final class SlideDebugHud {
    /**
     * Off by default; while false, update keeps nothing and render draws nothing.
     */
    private static volatile boolean enabled;
    private static volatile String baseLine = "slide debug: waiting for server data";
    private static volatile String boostSegment = " | boost: false";
    private static volatile String frictionSegment = " | friction: 0.000";
    /**
     * Raw copies of the last update's friction and flags, so render can pick colours without
     * parsing the formatted strings.
     */
    private static volatile double currentFriction;
    private static volatile boolean activeSlide;
    private static volatile boolean boostedSlide;

    private SlideDebugHud() {
    }

    public static void initialize() {
    }

    public static void setEnabled(boolean enabled) {
        SlideDebugHud.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void update(
        double fatigue,
        double horizontalSpeed,
        double downwardSpeed,
        double combinedSpeed,
        double requiredSpeed,
        double fatigueMultiplier,
        boolean canStart,
        boolean active,
        boolean boosted,
        double friction
    ) {
        // Returning here leaves the previous text in place, so re-enabling the hud shows the old
        // figures until the next update arrives.
        if (!enabled) {
            return;
        }

        currentFriction = friction;
        activeSlide = active;
        boostedSlide = boosted;
        // Fatigue is rounded to one decimal and the multiplier to three, so fatigue 12.345 prints
        // as 12.3 and a multiplier of 0.5 as 0.500.
        baseLine = String.format(
            "Slide debug | fatigue: %.1f | hspd: %.2f | down: %.2f | combined: %.2f | req: %.2f | mult: %.3f | canStart: %s | active: %s",
            fatigue,
            horizontalSpeed,
            downwardSpeed,
            combinedSpeed,
            requiredSpeed,
            fatigueMultiplier,
            canStart,
            active
        );
        boostSegment = String.format(" | boost: %s", boosted);
        frictionSegment = String.format(" | friction: %.3f", friction);
    }

    public static void render(class_332 guiGraphics, float tickDelta) {
        class_310 client = class_310.method_1551();
        // Nothing is drawn when the hud is off, when the client's field_1690.field_1866 flag is
        // set, or when field_1724 or field_1705 is null.
        if (!enabled || client.field_1690.field_1866 || client.field_1724 == null || client.field_1705 == null) {
            return;
        }

        // Built on every render rather than in update, so this part follows SlideVisualState for
        // the current tickDelta even when no update has come in.
        String visualSegment = String.format(
            " | visual: %s | camDrop: %.3f",
            SlideVisualState.isLocalPlayerSliding(client),
            SlideVisualState.getLocalCameraDrop(tickDelta)
        );

        int x = 6;
        int y = 6;
        // Each drawSegment call returns the x where the next segment starts, so the four pieces
        // form one line at y 6.
        x = drawSegment(guiGraphics, client, baseLine, x, y, 0xFFFFFFFF);
        x = drawSegment(guiGraphics, client, boostSegment, x, y, activeSlide && boostedSlide ? 0xFFFFFF00 : 0xFFFFFFFF);
        // The friction check is an exact comparison with zero, so a friction of 0.0004 prints as
        // 0.000 but keeps the normal colour.
        x = drawSegment(guiGraphics, client, frictionSegment, x, y, activeSlide && currentFriction == 0.0d ? 0xFFFF5555 : 0xFFFFFFFF);
        drawSegment(guiGraphics, client, visualSegment, x, y, SlideVisualState.isLocalPlayerSliding(client) ? 0xFF55FF55 : 0xFFFFFFFF);
    }

    /**
     * Draws the text at x and returns x plus method_1727 of that text, which render passes on as
     * the next segment's x.
     */
    private static int drawSegment(class_332 guiGraphics, class_310 client, String text, int x, int y, int color) {
        guiGraphics.method_51433(client.field_1772, text, x, y, color, true);
        return x + client.field_1772.method_1727(text);
    }
}

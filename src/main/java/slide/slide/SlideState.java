/*
 * Mutable per-player slide data, one instance per UUID in SlideManager, read and written directly
 * through public fields by its setters and tick.
 */
package slide.slide;

import net.minecraft.class_243;

public final class SlideState {
    public boolean held;
    public boolean active;
    public boolean inSlidePose;
    public boolean boostedSlide;
    public boolean wasOnGround;
    /**
     * Momentum divided by 8 is the per-tick slide speed; movementFatigue stays between 0 and 100.
     */
    public double slideMomentum;
    public double movementFatigue;
    public double currentSlideFatigueMultiplier = 1.0;
    public float inputForward;
    public float inputStrafe;
    public int ticksSinceSlideStart;
    public int dustTickCounter;
    public boolean loopingAnimationStarted;
    public boolean debugHudRequested;
    /**
     * A unit horizontal vector during a slide, and zero otherwise.
     */
    public class_243 slideDirection = class_243.field_1353;
    public class_243 sampleStartPos = class_243.field_1353;
    public double sampledHorizontalSpeed;
    public double sampledTotalSpeed;
    public double sampledVerticalSpeed;
    public int sampleTickCounter;
}

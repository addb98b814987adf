/*
 * Fixed string keys for the slide start, loop and cancel animations.
 */
package slide.core;

public final class SlideAnimationNames {
    public static final String SLIDE_START = "slidestart";
    public static final String SLIDE_LOOP = "slidedoing";
    public static final String CANCEL = "animationcancel";

    private SlideAnimationNames() {
    }
}

// Stand-in for Minecraft's DrawContext: records each text drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<Text> texts = new ArrayList<>();

    public record Text(String text, int x, int y, int color) {
    }

    /**
     * Records the text instead of drawing it, and ignores the shadow flag.
     */
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        this.texts.add(new Text(text, x, y, color));
        return x + renderer.method_1727(text);
    }
}

// Stand-in for Minecraft's KeyBinding: held state and presses counted until read.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_304 {
    public static final Map<String, class_304> KEYS_BY_ID = new LinkedHashMap<>();

    public final String translationKey;
    public final int code;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
    }

    // A new client starts with every key up.
    public static void unpressAll() {
        for (class_304 key : KEYS_BY_ID.values()) {
            key.pressed = false;
            key.timesPressed = 0;
        }
    }

    /**
     * Minecraft's setPressed only stores the state, but here a change from up to down also counts
     * one press.
     */
    public void setPressed(boolean pressed) {
        if (pressed && !this.pressed) {
            this.timesPressed++;
        }
        this.pressed = pressed;
    }

    public boolean method_1434() {
        return this.pressed;
    }

    public boolean method_1436() {
        if (this.timesPressed == 0) {
            return false;
        }
        this.timesPressed--;
        return true;
    }
}

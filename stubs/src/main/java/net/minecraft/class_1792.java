// Stand-in for Minecraft's Item: how it is used.
package net.minecraft;

public class class_1792 {
    public final class_1839 useAction;

    public class_1792(class_1839 useAction) {
        this.useAction = useAction;
    }
}

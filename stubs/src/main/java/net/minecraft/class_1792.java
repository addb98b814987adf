// Stand-in for Minecraft's Item: a named item and how it is used.
package net.minecraft;

public class class_1792 {
    public final String name;
    public final class_1839 useAction;

    public class_1792(String name, class_1839 useAction) {
        this.name = name;
        this.useAction = useAction;
    }
}

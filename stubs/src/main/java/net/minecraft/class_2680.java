// Stand-in for Minecraft's BlockState: a named block.
package net.minecraft;

public record class_2680(String name) {
}

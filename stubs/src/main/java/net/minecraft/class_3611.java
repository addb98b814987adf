// Stand-in for Minecraft's Fluid: a named fluid.
package net.minecraft;

public record class_3611(String name) {
}

// Stand-in for Minecraft's BlockView: what the camera looks into.
package net.minecraft;

public interface class_1922 {
}

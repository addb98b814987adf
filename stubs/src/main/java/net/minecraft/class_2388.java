// Stand-in for Minecraft's BlockStateParticleEffect: a particle showing a block.
package net.minecraft;

public record class_2388(class_2396 type, class_2680 state) {
}

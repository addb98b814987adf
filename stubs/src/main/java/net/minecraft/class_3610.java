// Stand-in for Minecraft's FluidState: the fluid in a block.
package net.minecraft;

public record class_3610(class_3611 fluid) {
    public boolean method_39360(class_3611 other) {
        return this.fluid == other;
    }
}

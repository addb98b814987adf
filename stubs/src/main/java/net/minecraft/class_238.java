// Stand-in for Minecraft's Box: an axis-aligned box.
package net.minecraft;

public record class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public class_238 method_1009(double x, double y, double z) {
        return new class_238(this.minX - x, this.minY - y, this.minZ - z, this.maxX + x, this.maxY + y, this.maxZ + z);
    }

    public class_238 method_1012(double x, double y, double z) {
        return new class_238(this.minX + Math.min(x, 0.0D), this.minY + Math.min(y, 0.0D), this.minZ + Math.min(z, 0.0D),
                this.maxX + Math.max(x, 0.0D), this.maxY + Math.max(y, 0.0D), this.maxZ + Math.max(z, 0.0D));
    }

    public boolean intersects(class_238 other) {
        return this.minX < other.maxX && this.maxX > other.minX && this.minY < other.maxY && this.maxY > other.minY
                && this.minZ < other.maxZ && this.maxZ > other.minZ;
    }

    public double height() {
        return this.maxY - this.minY;
    }
}

// Stand-in for playerAnimator's Vec3f: three floats.
package dev.kosmx.playerAnim.core.util;

public record Vec3f(float x, float y, float z) {
    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public float getZ() {
        return this.z;
    }
}

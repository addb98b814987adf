// Stand-in for Minecraft's Camera: placed at the focused entity's eyes, moved along its yaw.
package net.minecraft;

public class class_4184 {
    public double x;
    public double y;
    public double z;
    private float yaw;

    /**
     * Ignores tickDelta and third person, whereas Minecraft interpolates the position and pulls
     * the camera back.
     */
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        this.yaw = focusedEntity.method_36454();
        this.x = focusedEntity.method_23317();
        this.y = focusedEntity.method_23318() + focusedEntity.eyeHeight;
        this.z = focusedEntity.method_23321();
    }

    protected void method_19324(double distanceOffset, double verticalOffset, double horizontalOffset) {
        double sin = Math.sin(Math.toRadians(this.yaw));
        double cos = Math.cos(Math.toRadians(this.yaw));
        this.x += -sin * distanceOffset + cos * horizontalOffset;
        this.y += verticalOffset;
        this.z += cos * distanceOffset + sin * horizontalOffset;
    }
}

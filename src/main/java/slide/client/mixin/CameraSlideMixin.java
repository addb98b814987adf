/*
 * Runs after method_19321 of class_4184 finishes and lowers the view by SlideVisualState's camera
 * drop for the current partial tick. The drop is passed to the shadowed method_19324 as a negative
 * verticalOffset, with the other two offsets left at zero. It acts only when detached is false and
 * the entity is a class_746.
 */
package slide.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_4184;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import slide.client.animation.SlideVisualState;

@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class CameraSlideMixin {
    @Shadow
    protected abstract void method_19324(double distanceOffset, double verticalOffset, double horizontalOffset);

    @Inject(
        method = "method_19321",
        at = @At("TAIL")
    )
    private void slide$applyLocalCameraDrop(
        class_1922 level,
        class_1297 entity,
        boolean detached,
        boolean thirdPersonReverse,
        float partialTick,
        CallbackInfo ci
    ) {
        // The cast through Object lets the instanceof test compile against the mixin's own
        // declared types.
        if (detached || !((Object) entity instanceof class_746)) {
            return;
        }

        float cameraDrop = SlideVisualState.getLocalCameraDrop(partialTick);
        // Drops at or below 0.001 are skipped, so a drop of 0.0005 leaves the position set by
        // method_19321 as it was, while 0.3 becomes a verticalOffset of -0.3.
        if (cameraDrop > 0.001F) {
            this.method_19324(0.0d, -cameraDrop, 0.0d);
        }
    }
}

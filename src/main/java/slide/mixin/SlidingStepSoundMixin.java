/*
 * Alters two values for class_1297 instances that are class_1657 and pass
 * SlideManager.hasSlidePose: method_5867 returns field_5994 plus 0.42, and method_5712 scales one
 * argument of its method_5783 call by 0.62.
 */
package slide.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import slide.impl.SlideManager;

@Mixin(class_1297.class)
public abstract class SlidingStepSoundMixin {
    @Shadow public float field_5994;

    @Inject(method = "method_5867", at = @At("HEAD"), cancellable = true)
    private void slide$shortenStepSoundInterval(CallbackInfoReturnable<Float> cir) {
        if (slide$isSlidingPlayer()) {
            // Setting a return value at HEAD cancels the original body; for example, a field_5994
            // of 3.0 yields 3.42.
            cir.setReturnValue(this.field_5994 + 0.42F);
        }
    }

    @ModifyArg(
        method = "method_5712",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_1297;method_5783(Lnet/minecraft/class_3414;FF)V"
        ),
        index = 2
    )
    private float slide$lowerStepSoundPitch(float pitch) {
        if (!slide$isSlidingPlayer()) {
            return pitch;
        }
        // Index 2 is the second float argument; for example, 1.0 becomes 0.62.
        return pitch * 0.62F;
    }

    private boolean slide$isSlidingPlayer() {
        // The Object cast lets instanceof test the runtime type.
        return (Object) this instanceof class_1657 player && SlideManager.hasSlidePose(player);
    }
}

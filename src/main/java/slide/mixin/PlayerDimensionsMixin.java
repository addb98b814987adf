/*
 * Hooks the head of two class_1657 methods so that a class_3222 whose SlideManager entry has
 * inSlidePose set gets SLIDE_DIMENSIONS, built from 0.6F and 0.6F, and an eye height of 0.4F,
 * whatever pose is passed in. Any other player, or one without the slide pose, falls through to
 * the original method.
 */
package slide.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import slide.impl.SlideManager;

@Mixin(class_1657.class)
public abstract class PlayerDimensionsMixin {
    private static final class_4048 SLIDE_DIMENSIONS = class_4048.method_18384(0.6F, 0.6F);
    private static final float SLIDE_EYE_HEIGHT = 0.4F;

    @Inject(method = "method_18377", at = @At("HEAD"), cancellable = true)
    private void slide$useSlidingDimensions(class_4050 pose, CallbackInfoReturnable<class_4048> cir) {
        // The (Object) cast is needed for the instanceof test to compile, since the mixin class is
        // not related to class_3222.
        if ((Object) this instanceof class_3222 player && SlideManager.hasSlidePose(player)) {
            // Setting the return value cancels the original method, so the pose argument is
            // ignored.
            cir.setReturnValue(SLIDE_DIMENSIONS);
        }
    }

    @Inject(method = "method_18394", at = @At("HEAD"), cancellable = true)
    private void slide$useSlidingEyeHeight(class_4050 pose, class_4048 dimensions, CallbackInfoReturnable<Float> cir) {
        if ((Object) this instanceof class_3222 player && SlideManager.hasSlidePose(player)) {
            // 0.4 lies inside the 0.6 height given to SLIDE_DIMENSIONS.
            cir.setReturnValue(SLIDE_EYE_HEIGHT);
        }
    }
}

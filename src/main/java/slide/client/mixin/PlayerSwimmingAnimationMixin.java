/*
 * Forces class_1309's method_20232 to return false for any entity whose method_5628 value
 * SlideVisualState reports as sliding. All other entities run the original method. The cast
 * through Object is needed because the mixin class is not a class_1309 subtype at compile time.
 */
package slide.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import slide.client.animation.SlideVisualState;

@Environment(EnvType.CLIENT)
@Mixin(class_1309.class)
public abstract class PlayerSwimmingAnimationMixin {
    @Inject(
        method = "method_20232",
        at = @At("HEAD"),
        cancellable = true
    )
    private void slide$disableVanillaSwimAnimation(CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309) (Object) this;
        if (SlideVisualState.isSliding(self.method_5628())) {
            cir.setReturnValue(false);
        }
    }
}

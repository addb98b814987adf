/*
 * Runs SlideClient.tick each time class_310's method_1574 reaches its end, and passes along the
 * class_310 instance that ran it.
 */
package slide.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import slide.client.SlideClient;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public abstract class ClientTickMixin {
  @Inject(method = "method_1574", at = @At("TAIL"))
  private void slide$tick(CallbackInfo ci) {
    // The cast through Object is needed because the mixin class does not extend class_310 when
    // compiled.
    SlideClient.tick((class_310) (Object) this);
  }
}

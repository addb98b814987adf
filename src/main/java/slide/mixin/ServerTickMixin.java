/*
 * Calls SlideManager.tick at the end of every call to MinecraftServer's method_3748 and hands over
 * the server instance.
 */
package slide.mixin;

import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import slide.impl.SlideManager;

@Mixin(MinecraftServer.class)
public abstract class ServerTickMixin {
  @Inject(method = "method_3748", at = @At("TAIL"))
  private void slide$tickServer(BooleanSupplier hasTimeLeft, CallbackInfo ci) {
    // Casting through Object lets the mixin treat itself as the MinecraftServer it is applied to.
    SlideManager.tick((MinecraftServer) (Object) this);
  }
}

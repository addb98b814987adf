/*
 * Runs SlideDebugHud.render at the tail of class_329's method_1753, passing the same graphics
 * object and tickDelta. The debug line is therefore drawn after everything that method draws, and
 * render decides for itself whether anything appears.
 */
package slide.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import slide.client.debug.SlideDebugHud;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class GuiRenderMixin {
    @Inject(
        method = "method_1753",
        at = @At("TAIL")
    )
    private void slide$renderDebugHud(class_332 guiGraphics, float tickDelta, CallbackInfo ci) {
        SlideDebugHud.render(guiGraphics, tickDelta);
    }
}

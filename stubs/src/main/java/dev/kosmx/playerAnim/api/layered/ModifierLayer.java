// Stand-in for playerAnimator's ModifierLayer: holds one animation and passes calls to it.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private T animation;

    /**
     * Keeps no modifiers, unlike playerAnimator's ModifierLayer, which wraps its animation in a
     * chain of added modifiers.
     */
    public void setAnimation(T animation) {
        this.animation = animation;
    }

    public T getAnimation() {
        return this.animation;
    }

    @Override
    public void tick() {
        if (this.animation != null) {
            this.animation.tick();
        }
    }

    @Override
    public boolean isActive() {
        return this.animation != null && this.animation.isActive();
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        return this.animation == null ? value0 : this.animation.get3DTransform(modelName, type, tickDelta, value0);
    }

    @Override
    public void setupAnim(float tickDelta) {
        if (this.animation != null) {
            this.animation.setupAnim(tickDelta);
        }
    }
}

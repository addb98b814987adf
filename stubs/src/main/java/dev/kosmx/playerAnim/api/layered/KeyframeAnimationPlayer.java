// Stand-in for playerAnimator's KeyframeAnimationPlayer: plays a keyframe animation tick by tick.
package dev.kosmx.playerAnim.api.layered;

import java.util.Map;
import java.util.NavigableMap;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;

public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    private int currentTick;

    public KeyframeAnimationPlayer(KeyframeAnimation data) {
        this.data = data;
    }

    @Override
    public void tick() {
        this.currentTick++;
        if (this.data.isLoop() && this.currentTick > this.data.endTick()) {
            this.currentTick = this.data.returnTick();
        }
    }

    @Override
    public boolean isActive() {
        return this.data.isLoop() || this.currentTick <= this.data.stopTick();
    }

    // Each axis takes its latest keyframe at or before the current tick, or the given value where it has none.
    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        // Only rotation is served here and tickDelta is ignored; playerAnimator's player also
        // serves position and interpolates between keyframes.
        if (type != TransformType.ROTATION) {
            return value0;
        }
        return new Vec3f(this.axis(modelName + ".pitch", value0.getX()), this.axis(modelName + ".yaw", value0.getY()),
                this.axis(modelName + ".roll", value0.getZ()));
    }

    private float axis(String key, float value0) {
        NavigableMap<Integer, Float> keyframes = this.data.keyframes().get(key);
        Map.Entry<Integer, Float> keyframe = keyframes == null ? null : keyframes.floorEntry(this.currentTick);
        return keyframe == null ? value0 : keyframe.getValue();
    }

    @Override
    public void setupAnim(float tickDelta) {
    }
}

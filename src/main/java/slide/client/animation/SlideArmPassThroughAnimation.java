/*
 * Wraps the slide animation so that either arm can leave it for a pose that fits what the player
 * is doing with items. Every IAnimation call except get3DTransform is forwarded to the delegate
 * unchanged. get3DTransform asks armAnimationFor which pose applies to an arm bone and, unless the
 * answer is SLIDE, answers for that arm itself. Other bones, and arms left on SLIDE, get the
 * delegate's transform.
 */
package slide.client.animation;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_742;

import org.jetbrains.annotations.NotNull;

@Environment(EnvType.CLIENT)
public final class SlideArmPassThroughAnimation implements IAnimation {
    /**
     * 44 degrees, about 0.768 radians, added to the aim pitch and built into the block and spear
     * pitches.
     */
    private static final float ACTIVE_ARM_PITCH_OFFSET = (float) Math.toRadians(44.0D);
    /**
     * -pi/10, i.e. -18 degrees, replacing the arm's own pitch during generic item use.
     */
    private static final float ITEM_USE_PITCH = (float) (-Math.PI / 10.0D);
    /**
     * -110 + 44 gives -66 degrees, about -1.152 radians; the spear pitch below is -180 + 44 = -136
     * degrees.
     */
    private static final float BLOCK_PITCH = (float) Math.toRadians(-110.0D) + ACTIVE_ARM_PITCH_OFFSET;
    /**
     * Applied as -15 degrees on the right arm and +15 on the left, so the block pose is mirrored.
     */
    private static final float BLOCK_YAW = (float) Math.toRadians(15.0D);
    private static final float SPEAR_PITCH = (float) -Math.PI + ACTIVE_ARM_PITCH_OFFSET;

    private final class_742 player;
    private final IAnimation delegate;

    public SlideArmPassThroughAnimation(class_742 player, IAnimation delegate) {
        this.player = player;
        this.delegate = delegate;
    }

    @Override
    public void tick() {
        this.delegate.tick();
    }

    @Override
    public boolean isActive() {
        return this.delegate.isActive();
    }

    @Override
    public @NotNull Vec3f get3DTransform(@NotNull String modelName, @NotNull TransformType type, float tickDelta, @NotNull Vec3f value0) {
        final ArmBone armBone = ArmBone.fromModelName(modelName);
        if (armBone != null) {
            final ArmAnimation armAnimation = this.armAnimationFor(armBone, tickDelta);
            if (armAnimation != ArmAnimation.SLIDE) {
                // For a non-slide pose only rotation is replaced; other transform types return
                // value0, so the slide animation's other transforms for that arm are dropped too.
                return type == TransformType.ROTATION ? armRotation(armBone, armAnimation, value0) : value0;
            }
        }

        return this.delegate.get3DTransform(modelName, type, tickDelta, value0);
    }

    @Override
    public void setupAnim(float tickDelta) {
        this.delegate.setupAnim(tickDelta);
    }

    @Override
    public FirstPersonMode getFirstPersonMode(float tickDelta) {
        return this.delegate.getFirstPersonMode(tickDelta);
    }

    @Override
    public FirstPersonConfiguration getFirstPersonConfiguration(float tickDelta) {
        return this.delegate.getFirstPersonConfiguration(tickDelta);
    }

    private Vec3f armRotation(ArmBone armBone, ArmAnimation animation, Vec3f value0) {
        return switch (animation) {
            // Item use and spear poses keep only value0's z and set yaw to 0; VANILLA_AIM adds the
            // offset on top of value0's pitch.
            case ITEM_USE -> new Vec3f(ITEM_USE_PITCH, 0.0F, value0.getZ());
            case VANILLA_AIM -> new Vec3f(value0.getX() + ACTIVE_ARM_PITCH_OFFSET, value0.getY(), value0.getZ());
            case BLOCK -> new Vec3f(BLOCK_PITCH, armBone == ArmBone.RIGHT ? -BLOCK_YAW : BLOCK_YAW, value0.getZ());
            case SPEAR -> new Vec3f(SPEAR_PITCH, 0.0F, value0.getZ());
            case VANILLA -> value0;
            case SLIDE -> this.delegate.get3DTransform(armBone.modelName, TransformType.ROTATION, 0.0F, value0);
        };
    }

    // Decides per arm whether the slide animation or a vanilla-like pose drives it
    private ArmAnimation armAnimationFor(ArmBone armBone, float tickDelta) {
        // The use state is checked first, so it overrides the crossbow and swing cases below.
        // field_8953 and field_8947 set both arms, while field_27079 and field_8951 change only
        // the used arm and leave the other on the slide.
        if (this.player.method_6115()) {
            final class_1839 useAnimation = this.player.method_6030().method_7976();
            if (useAnimation == class_1839.field_8953) {
                return ArmAnimation.VANILLA_AIM;
            }
            if (useAnimation == class_1839.field_8947) {
                return ArmAnimation.VANILLA;
            }
            if (useAnimation == class_1839.field_27079) {
                return armBone == this.usedArm() ? ArmAnimation.VANILLA : ArmAnimation.SLIDE;
            }
            if (useAnimation == class_1839.field_8951) {
                return armBone == this.usedArm() ? ArmAnimation.SPEAR : ArmAnimation.SLIDE;
            }
            // Any other use value poses only the used arm: BLOCK for field_8949, VANILLA for
            // field_8952, ITEM_USE for the rest.
            if (armBone == this.usedArm()) {
                if (useAnimation == class_1839.field_8949) {
                    return ArmAnimation.BLOCK;
                }
                return useAnimation == class_1839.field_8952 ? ArmAnimation.VANILLA : ArmAnimation.ITEM_USE;
            }
            return ArmAnimation.SLIDE;
        }

        // A charged crossbow in either hand aims both arms even when no item is in use.
        if (this.isHoldingChargedCrossbow()) {
            return ArmAnimation.VANILLA_AIM;
        }

        // While method_6055(tickDelta) is above zero, only the arm of the field_6266 hand switches
        // to VANILLA.
        return this.player.method_6055(tickDelta) > 0.0F && armBone == this.armFromHand(this.player.field_6266)
                ? ArmAnimation.VANILLA
                : ArmAnimation.SLIDE;
    }

    private boolean isHoldingChargedCrossbow() {
        return isChargedCrossbow(this.player.method_6047()) || isChargedCrossbow(this.player.method_6079());
    }

    private boolean isChargedCrossbow(class_1799 stack) {
        return stack.method_7909() instanceof class_1764 && class_1764.method_7781(stack);
    }

    private ArmBone usedArm() {
        return this.armFromHand(this.player.method_6058());
    }

    /**
     * RIGHT only for field_5808 with main arm field_6183, or field_5810 with main arm field_6182;
     * every other pair gives LEFT, e.g. field_5808 with field_6182.
     */
    private ArmBone armFromHand(class_1268 hand) {
        final class_1306 mainArm = this.player.method_6068();
        final boolean rightArm = (hand == class_1268.field_5808 && mainArm == class_1306.field_6183)
                || (hand == class_1268.field_5810 && mainArm == class_1306.field_6182);
        return rightArm ? ArmBone.RIGHT : ArmBone.LEFT;
    }

    @Environment(EnvType.CLIENT)
    private enum ArmBone {
        RIGHT("right_arm"),
        LEFT("left_arm");

        private final String modelName;

        ArmBone(String modelName) {
            this.modelName = modelName;
        }

        /**
         * Accepts both spellings of each arm bone; any other name returns null, and get3DTransform
         * then leaves that bone to the delegate.
         */
        private static ArmBone fromModelName(String modelName) {
            return switch (modelName) {
                case "right_arm", "rightArm" -> RIGHT;
                case "left_arm", "leftArm" -> LEFT;
                default -> null;
            };
        }
    }

    @Environment(EnvType.CLIENT)
    private enum ArmAnimation {
        SLIDE,
        VANILLA,
        VANILLA_AIM,
        ITEM_USE,
        BLOCK,
        SPEAR
    }
}

/*
 * Replaces the arm pose of a player animation when the avatar's item state calls for it, and
 * leaves all other bones to the parent controller. get3DTransform maps a bone name to an arm with
 * ArmBone and asks armAnimationFor which ArmAnimation that arm needs. It then either returns the
 * parent transform for SLIDE or rewrites the bone's rotation in applyArmAnimation. The choice is
 * worked out again on every call from the stored avatar, so no pose state is kept between frames.
 */
package slide.client.animation;

import com.zigythebird.playeranim.animation.PlayerAnimationController;
import com.zigythebird.playeranimcore.bones.PlayerAnimBone;
import com.zigythebird.playeranimcore.enums.PlayState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11890;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1839;

import org.jetbrains.annotations.NotNull;

@Environment(EnvType.CLIENT)
public final class SlidePlayerAnimationController extends PlayerAnimationController {
  /**
   * 44 degrees, about 0.768 radians; it is added to the fixed pitches below and to the bone's
   * current pitch when aiming.
   */
  private static final float ACTIVE_ARM_PITCH_OFFSET = (float) Math.toRadians(44.0D);

  /**
   * Minus pi over ten, which is -18 degrees.
   */
  private static final float ITEM_USE_PITCH = (float) (-Math.PI / 10.0D);
  /**
   * -110 + 44 gives -66 degrees.
   */
  private static final float BLOCK_PITCH = (float) Math.toRadians(-110.0D) + ACTIVE_ARM_PITCH_OFFSET;
  private static final float BLOCK_YAW = (float) Math.toRadians(15.0D);
  /**
   * -180 + 44 gives -136 degrees.
   */
  private static final float TRIDENT_PITCH = (float) -Math.PI + ACTIVE_ARM_PITCH_OFFSET;
  /**
   * -110 + 44 + 33 (three quarters of 44) gives -33 degrees.
   */
  private static final float SPEAR_PITCH = (float) Math.toRadians(-110.0D)
      + ACTIVE_ARM_PITCH_OFFSET
      + ACTIVE_ARM_PITCH_OFFSET * 0.75F;

  private final class_11890 avatar;

  public SlidePlayerAnimationController(class_11890 avatar) {
    // The handler passed to the parent always answers PlayState.STOP, and the arm posing is done
    // in the override below.
    super(avatar, (controller, state, animationSetter) -> PlayState.STOP);
    this.avatar = avatar;
  }

  @Override
  public PlayerAnimBone get3DTransform(@NotNull PlayerAnimBone bone) {
    // Names that fromModelName does not match give null, so every non-arm bone falls through to
    // the parent transform.
    ArmBone armBone = ArmBone.fromModelName(bone.getName());
    if (armBone == null) {
      return super.get3DTransform(bone);
    }
    ArmAnimation armAnimation = this.armAnimationFor(armBone);
    // SLIDE is caught here, so the SLIDE branch of the switch is only there to keep it exhaustive.
    return armAnimation == ArmAnimation.SLIDE ? super.get3DTransform(bone) : this.applyArmAnimation(armBone, armAnimation, bone);
  }

  private PlayerAnimBone applyArmAnimation(ArmBone armBone, ArmAnimation animation, PlayerAnimBone bone) {
    return switch (animation) {
      case SLIDE -> super.get3DTransform(bone);
      case VANILLA -> bone;
      case VANILLA_AIM -> {
        // Unlike the other cases, this adds to the pitch already on the bone instead of replacing
        // it.
        bone.setRotX(bone.getRotX() + ACTIVE_ARM_PITCH_OFFSET);
        yield bone;
      }
      case ITEM_USE -> {
        bone.setRotX(ITEM_USE_PITCH);
        // Yaw is reset, while roll is left alone in every case.
        bone.setRotY(0.0F);
        yield bone;
      }
      case BLOCK -> {
        bone.setRotX(BLOCK_PITCH);
        // The yaw is mirrored between the arms, so the right arm gets -15 degrees and the left
        // gets +15.
        bone.setRotY(armBone == ArmBone.RIGHT ? -BLOCK_YAW : BLOCK_YAW);
        yield bone;
      }
      case TRIDENT -> {
        bone.setRotX(TRIDENT_PITCH);
        bone.setRotY(0.0F);
        yield bone;
      }
      case SPEAR -> {
        bone.setRotX(SPEAR_PITCH);
        bone.setRotY(0.0F);
        yield bone;
      }
    };
  }

  // SLIDE keeps the slide pose for the arm; every other value overrides it for item use or swinging.
  private ArmAnimation armAnimationFor(ArmBone armBone) {
    // While method_6115 is true, only the use animation of the stack from method_6030 decides.
    // field_8953 and field_8947 apply to both arms, and the other values change only the arm from
    // usedArm, leaving the other arm in SLIDE.
    if (this.avatar.method_6115()) {
      class_1839 useAnimation = this.avatar.method_6030().method_7976();
      if (useAnimation == class_1839.field_8953) return ArmAnimation.VANILLA_AIM;
      if (useAnimation == class_1839.field_8947) return ArmAnimation.VANILLA;
      if (useAnimation == class_1839.field_27079) return armBone == this.usedArm() ? ArmAnimation.VANILLA : ArmAnimation.SLIDE;
      if (useAnimation == class_1839.field_63380) return armBone == this.usedArm() ? ArmAnimation.TRIDENT : ArmAnimation.SLIDE;
      if (useAnimation == class_1839.field_8951) return armBone == this.usedArm() ? ArmAnimation.SPEAR : ArmAnimation.SLIDE;
      if (armBone == this.usedArm()) {
        if (useAnimation == class_1839.field_8949) return ArmAnimation.BLOCK;
        // Of the remaining values, field_8952 leaves the bone as it is, and any other value,
        // including ones not listed here, gives ITEM_USE.
        return useAnimation == class_1839.field_8952 ? ArmAnimation.VANILLA : ArmAnimation.ITEM_USE;
      }
      return ArmAnimation.SLIDE;
    }

    // A charged crossbow in either stack aims both arms and takes priority over a swing.
    if (this.isHoldingChargedCrossbow()) return ArmAnimation.VANILLA_AIM;
    // Only the arm matched to field_6266 changes. Spear is tested before trident, and either stack
    // counts, so a spear in the other hand also gives SPEAR.
    if (this.avatar.method_6055(0.0F) > 0.0F && armBone == this.armFromHand(this.avatar.field_6266)) {
      if (this.isHoldingSpearItem()) return ArmAnimation.SPEAR;
      if (this.isHoldingTridentItem()) return ArmAnimation.TRIDENT;
      return ArmAnimation.VANILLA;
    }

    return ArmAnimation.SLIDE;
  }

  private boolean isHoldingChargedCrossbow() {
    return this.isChargedCrossbow(this.avatar.method_6047()) || this.isChargedCrossbow(this.avatar.method_6079());
  }

  private boolean isChargedCrossbow(class_1799 stack) {
    // The instanceof test comes first, so method_7781 only sees crossbow stacks.
    return stack.method_7909() instanceof class_1764 && class_1764.method_7781(stack);
  }

  private boolean isHoldingSpearItem() {
    return this.isUseAnimation(this.avatar.method_6047(), class_1839.field_8951)
        || this.isUseAnimation(this.avatar.method_6079(), class_1839.field_8951);
  }

  private boolean isHoldingTridentItem() {
    return this.isUseAnimation(this.avatar.method_6047(), class_1839.field_63380)
        || this.isUseAnimation(this.avatar.method_6079(), class_1839.field_63380);
  }

  private boolean isUseAnimation(class_1799 stack, class_1839 useAnimation) {
    return stack.method_7976() == useAnimation;
  }

  private ArmBone usedArm() {
    return this.armFromHand(this.avatar.method_6058());
  }

  private ArmBone armFromHand(class_1268 hand) {
    class_1306 mainArm = this.avatar.method_6068();
    // Only these two hand and arm pairings mean the right bone.
    boolean rightArm = hand == class_1268.field_5808 && mainArm == class_1306.field_6183
        || hand == class_1268.field_5810 && mainArm == class_1306.field_6182;
    // Every other pairing, including a null hand or arm, falls to LEFT.
    return rightArm ? ArmBone.RIGHT : ArmBone.LEFT;
  }

  @Environment(EnvType.CLIENT)
  private enum ArmBone {
    RIGHT,
    LEFT;

    private static ArmBone fromModelName(String modelName) {
      return switch (modelName) {
        // Both snake_case and camelCase bone names are accepted.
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
    TRIDENT,
    SPEAR
  }
}

// Stand-in for playerAnimator's TransformType: which transform of a bone is asked for.
package dev.kosmx.playerAnim.api;

/**
 * The library also has SCALE and BEND.
 */
public enum TransformType {
    POSITION,
    ROTATION
}

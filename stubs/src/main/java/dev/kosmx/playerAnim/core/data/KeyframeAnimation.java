// Stand-in for playerAnimator's KeyframeAnimation: timing and per-bone rotation keyframes ("rightArm.pitch" -> tick -> value).
package dev.kosmx.playerAnim.core.data;

import java.util.Map;
import java.util.NavigableMap;

public record KeyframeAnimation(int endTick, int stopTick, boolean isLoop, int returnTick, Map<String, NavigableMap<Integer, Float>> keyframes) {
}

// Stand-in for playerAnimator's PlayerAnimationRegistry: loads assets/<namespace>/player_animation/<path>.json from the classpath.
package dev.kosmx.playerAnim.minecraftApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import net.minecraft.class_2960;

public final class PlayerAnimationRegistry {
    public static KeyframeAnimation getAnimation(class_2960 id) {
        String path = "assets/" + id.namespace() + "/player_animation/" + id.method_12832() + ".json";
        // Parses the file on every call; playerAnimator's registry instead serves animations it
        // loaded from resources on reload.
        try (InputStream stream = PlayerAnimationRegistry.class.getClassLoader().getResourceAsStream(path)) {
            if (stream == null) {
                return null;
            }
            JsonObject emote = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("emote");
            Map<String, NavigableMap<Integer, Float>> keyframes = new HashMap<>();
            // Only the named axes of bone objects become keyframes; easing and other move fields
            // are ignored.
            for (JsonElement move : emote.getAsJsonArray("moves")) {
                int tick = move.getAsJsonObject().get("tick").getAsInt();
                for (Map.Entry<String, JsonElement> bone : move.getAsJsonObject().entrySet()) {
                    if (bone.getValue().isJsonObject()) {
                        for (Map.Entry<String, JsonElement> axis : bone.getValue().getAsJsonObject().entrySet()) {
                            keyframes.computeIfAbsent(bone.getKey() + "." + axis.getKey(), key -> new TreeMap<>()).put(tick, axis.getValue().getAsFloat());
                        }
                    }
                }
            }
            return new KeyframeAnimation(emote.get("endTick").getAsInt(), emote.get("stopTick").getAsInt(),
                    emote.get("isLoop").getAsBoolean(), emote.get("returnTick").getAsInt(), keyframes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

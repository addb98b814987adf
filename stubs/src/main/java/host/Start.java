// The host's part of a stand-in game: an integrated server with the local player at the origin and "Other" at (0, 0, 8), driven by typed commands.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1764;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_4050;
import net.minecraft.class_4184;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

public final class Start {
    private static final String USAGE = "usage: press|release forward|back|left|right|jump|sneak|sprint|slide|debug, tick N, render, "
            + "use none|bow|crossbow|spyglass|trident|shield|food, swing, water on|off, food N, pose swimming|standing, quit";

    public final MinecraftServer server = new MinecraftServer();
    public final class_310 client = new class_310();
    public final class_3222 player;
    public final class_3222 other;
    public final class_4184 camera = new class_4184();

    public Start() {
        this.client.method_1574(); // a client tick before joining a world, as on the title screen
        this.player = new class_3222(this.server);
        this.other = new class_3222(this.server);
        this.other.setPos(new class_243(0.0D, 0.0D, 8.0D));
        this.client.join(this.player);
    }

    public static void main(String[] args) throws Exception {
        Start game = new Start();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.trim().equals("quit"); line = input.readLine()) {
            try {
                game.run(line.trim().split("\\s+"));
            } catch (IllegalArgumentException | IndexOutOfBoundsException wrongCommand) {
                System.out.println(USAGE);
            }
        }
        game.quit();
        System.out.println("disconnected: server slide pose " + game.modFlag("slide.impl.SlideManager", "hasSlidePose", class_1657.class, game.player));
    }

    public void run(String... command) {
        class_746 local = this.client.field_1724;
        switch (command[0]) {
            case "press", "release" -> this.key(command[1]).setPressed(command[0].equals("press"));
            case "tick" -> {
                for (int i = Integer.parseInt(command[1]); i > 0; i--) {
                    this.tick();
                    System.out.println(this.status());
                }
            }
            case "render" -> this.render().forEach(System.out::println);
            case "use" -> this.use(command[1]);
            case "swing" -> local.handSwingTicks = 6;
            case "water" -> {
                if (command[1].equals("on")) {
                    this.server.world.water.add(this.player.method_24515());
                } else {
                    this.server.world.water.clear();
                }
            }
            case "food" -> this.player.hungerManager.foodLevel = Integer.parseInt(command[1]);
            case "pose" -> local.pose = command[1].equals("swimming") ? class_4050.field_18079 : class_4050.field_18076;
            default -> throw new IllegalArgumentException(command[0]);
        }
    }

    public void tick() {
        this.server.world.particles.clear();
        this.server.world.sounds.clear();
        // The server and then the client tick on this one thread, in this order, so the client
        // always sees this tick's server state; in the game the integrated server ticks on a
        // thread of its own.
        this.server.method_3748(() -> true);
        this.client.method_1574();
    }

    public void quit() {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(this.player.field_13987, this.server);
        this.server.method_3760().method_14571().remove(this.player);
        this.server.world.entities.remove(this.player);
    }

    public class_304 key(String name) {
        class_315 options = this.client.field_1690;
        return switch (name) {
            case "forward" -> options.field_1894;
            case "back" -> options.field_1881;
            case "left" -> options.field_1913;
            case "right" -> options.field_1849;
            case "jump" -> options.field_1903;
            case "sneak" -> options.field_1832;
            case "sprint" -> options.field_1867;
            case "slide" -> class_304.KEYS_BY_ID.get("key.slide.activate");
            case "debug" -> class_304.KEYS_BY_ID.get("key.slide.debug_hud");
            default -> throw new IllegalArgumentException(name);
        };
    }

    // The local player's item use: the item goes to the main hand; stopping a crossbow's use leaves it charged.
    public void use(String name) {
        class_746 local = this.client.field_1724;
        if (name.equals("none")) {
            // Any stop of a crossbow's use charges it here, however short the pull; in the game it
            // charges only after a full pull.
            local.activeItem.charged = local.activeItem.method_7909() instanceof class_1764;
            local.activeItem = class_1799.field_8037;
            return;
        }
        class_1792 item = switch (name) {
            case "bow" -> new class_1792(class_1839.field_8953);
            case "crossbow" -> new class_1764();
            case "spyglass" -> new class_1792(class_1839.field_27079);
            case "trident" -> new class_1792(class_1839.field_8951);
            case "shield" -> new class_1792(class_1839.field_8949);
            case "food" -> new class_1792(class_1839.field_8950);
            default -> throw new IllegalArgumentException(name);
        };
        local.mainHandStack = local.activeItem = new class_1799(item);
    }

    // Camera on the local player, then the HUD, then the arm rotations its animation layers give the model.
    public List<String> render() {
        this.camera.method_19321(this.client.field_1687, this.client.field_1724, false, false, 1.0F);
        class_332 context = new class_332();
        this.client.field_1705.method_1753(context, 1.0F);
        List<String> lines = new ArrayList<>(List.of(String.format("camera y=%.3f", this.camera.y)));
        context.texts.forEach(text -> lines.add(String.format("hud #%08X %s", text.color(), text.text())));
        lines.add("arms right=" + vec(this.arm("rightArm")) + " left=" + vec(this.arm("leftArm")));
        return lines;
    }

    public Vec3f arm(String bone) {
        Vec3f rotation = new Vec3f(0.0F, 0.0F, 0.0F);
        for (IAnimation layer : this.layers().values()) {
            if (layer.isActive()) {
                rotation = layer.get3DTransform(bone, TransformType.ROTATION, 1.0F, rotation);
            }
        }
        return rotation;
    }

    public Map<class_2960, IAnimation> layers() {
        return PlayerAnimationAccess.getPlayerAssociatedData(this.client.field_1724);
    }

    public String status() {
        class_746 local = this.client.field_1724;
        String layers = this.layers().values().stream().map(layer -> layer instanceof ModifierLayer<?> modifier && modifier.getAnimation() != null
                ? modifier.getAnimation().getClass().getSimpleName() + (layer.isActive() ? "(active)" : "(ended)") : "none").collect(Collectors.joining(","));
        return String.format("pos=%s vel=%s ground=%s sprint=%s | server slidePose=%s box=%.2f eye=%.2f | client sliding=%s box=%.2f eye=%.2f swimPose=%s layer=%s"
                        + " | particles=%d steps=%s | other vel=%s",
                vec(this.player.method_19538()), vec(this.player.method_18798()), this.player.method_24828(), this.player.method_5624(),
                this.modFlag("slide.impl.SlideManager", "hasSlidePose", class_1657.class, this.player),
                this.player.method_5829().height(), this.player.eyeHeight,
                this.modFlag("slide.client.animation.SlideVisualState", "isSliding", int.class, local.method_5628()),
                local.method_5829().height(), local.eyeHeight, local.method_20232(), layers, this.server.world.particles.size(),
                this.server.world.sounds.stream().map(sound -> String.format("%.2f", sound.pitch())).toList(), vec(this.other.method_18798()));
    }

    // The mod's own view of a player, read by name: the host does not link against the mod.
    public boolean modFlag(String className, String method, Class<?> argumentType, Object argument) {
        try {
            return (boolean) Class.forName(className).getMethod(method, argumentType).invoke(null, argument);
        } catch (ReflectiveOperationException missing) {
            return false;
        }
    }

    private static String vec(class_243 vec) {
        return String.format("(%.3f,%.3f,%.3f)", vec.field_1352, vec.field_1351, vec.field_1350);
    }

    private static String vec(Vec3f vec) {
        return String.format("(%.3f,%.3f,%.3f)", vec.getX(), vec.getY(), vec.getZ());
    }
}

// Stand-in for Minecraft's MinecraftServer: one world, its players, queued tasks and the server tick.
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

public class MinecraftServer {
    public final class_3218 world = new class_3218();
    private final class_3324 playerManager = new class_3324();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_3324 method_3760() {
        return this.playerManager;
    }

    public void execute(Runnable task) {
        this.tasks.add(task);
    }

    /**
     * Unlike Minecraft, this ticks only the players, with no world or other entities, and ignores
     * hasTimeLeft.
     */
    public void method_3748(BooleanSupplier hasTimeLeft) {
        for (Runnable task = this.tasks.poll(); task != null; task = this.tasks.poll()) {
            task.run();
        }
        for (class_3222 player : this.playerManager.method_14571()) {
            player.tick();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}

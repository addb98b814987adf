// Stand-in for Minecraft's MinecraftClient: the local player joined to a server player, queued tasks and the client tick.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static class_310 instance;

    public final class_315 field_1690 = new class_315();
    public final class_329 field_1705 = new class_329();
    public final class_327 field_1772 = new class_327();
    public class_1937 field_1687;
    public class_746 field_1724;
    public Object field_1755;
    private class_634 networkHandler;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310() {
        instance = this;
        class_304.unpressAll();
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_634 method_1562() {
        return this.networkHandler;
    }

    public void execute(Runnable task) {
        this.tasks.add(task);
    }

    // Joins the server player's connection: a client world holding the local player under the same entity id.
    public void join(class_3222 serverPlayer) {
        serverPlayer.field_13987.client = this;
        this.networkHandler = new class_634(serverPlayer.field_13987);
        this.field_1687 = new class_1937();
        this.field_1724 = new class_746(this.field_1687);
        this.field_1724.id = serverPlayer.method_5628();
        this.field_1724.yaw = serverPlayer.method_36454();
    }

    /**
     * Unlike Minecraft, whose client tick runs world and player physics, this copies velocity,
     * ground state and position straight from the server player.
     */
    public void method_1574() {
        for (Runnable task = this.tasks.poll(); task != null; task = this.tasks.poll()) {
            task.run();
        }
        if (this.field_1724 != null) {
            class_3222 twin = this.networkHandler.connection.field_14140;
            this.field_1724.method_18800(twin.method_18798().field_1352, twin.method_18798().field_1351, twin.method_18798().field_1350);
            this.field_1724.onGround = twin.method_24828();
            this.field_1724.sneaking = this.field_1690.field_1832.method_1434();
            this.field_1724.setPos(twin.method_19538());
            this.field_1724.handSwingTicks = Math.max(0, this.field_1724.handSwingTicks - 1);
        }
        PlayerAnimationAccess.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}

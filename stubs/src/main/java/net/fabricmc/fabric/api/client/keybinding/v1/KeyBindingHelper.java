// Stand-in for Fabric API's KeyBindingHelper: adds a mod's key binding to the client's keys.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    public static class_304 registerKeyBinding(class_304 binding) {
        // A second binding with the same translation key silently replaces the first here; Fabric
        // API throws instead.
        class_304.KEYS_BY_ID.put(binding.translationKey, binding);
        return binding;
    }
}

// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, List<HudElement>> BEFORE = new HashMap<>();

    public static void attachElementBefore(Identifier beforeThis, Identifier id, HudElement element) {
        // The id is ignored here, unlike Fabric API.
        BEFORE.computeIfAbsent(beforeThis, key -> new ArrayList<>()).add(element);
    }
    /** The elements attached before a vanilla layer, in the order they were attached (drawn by the stand-in HUD). */
    public static List<HudElement> elementsBefore(Identifier layer) {
        return BEFORE.getOrDefault(layer, List.of());
    }
}

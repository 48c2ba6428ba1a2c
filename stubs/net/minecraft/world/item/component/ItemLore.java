// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.network.chat.Component;

public record ItemLore(List<Component> lines) {
}

// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.numbers.NumberFormat;

public record PlayerScoreEntry(String owner, int value, Component display, NumberFormat numberFormatOverride) {
}

package velnovia.modid.feature.basecoverup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import velnovia.modid.GameTest;
import velnovia.modid.config.ConfigManager;

import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Broken blocks are remembered, putting them back is announced, missing ones can be shown. */
class BaseCoverupTest extends GameTest {
    /**
     * GLFW key code of X, the key that shows missing blocks.
     */
    private static final int KEY_X = 88;
    private static final BlockPos STONE = new BlockPos(1, 0, 3);
    private static final BlockPos ORE = new BlockPos(2, 0, 3);
    private static final BlockPos WALL = new BlockPos(3, 0, 3);

    /** Joins with Base Coverup turned on (which, as in the menu, starts from a clean slate) in a loaded chunk. */
    private void joinWithBase(String mode) {
        join("example.org", () -> {
            ConfigManager.get().baseCoverup.enabled = true;
            ConfigManager.get().baseCoverup.visibilityMode = mode;
        });
        // Cleared after the join, so nothing remembered from setup or an earlier test is counted.
        BaseCoverupManager.clearAll();
        mc.getConnection().handleLevelChunkWithLight(new ClientboundLevelChunkWithLightPacket(0, 0, Map.of(
                STONE, Blocks.STONE.defaultBlockState(), ORE, Blocks.DIAMOND_ORE.defaultBlockState(),
                WALL, Blocks.STONE.defaultBlockState())));
        mc.tick();
    }

    private void place(Block block, BlockPos at, int inHand) {
        mc.player.getInventory().items.set(mc.player.getInventory().selected, new ItemStack(block.asItem(), inHand));
        // Used on the top face of the block below, so the new block lands at `at`.
        mc.useItemOn(at.relative(Direction.DOWN), Direction.UP);
        // A few ticks for the placement to be handled.
        mc.tick(5);
    }

    @Test
    void puttingBrokenBlocksBackIsCounted() {
        joinWithBase("HOLD");
        mc.breakBlock(STONE);
        mc.breakBlock(ORE);
        mc.breakBlock(WALL);
        place(Blocks.STONE, STONE, 16);
        place(Blocks.COBBLESTONE, ORE, 16);
        // The last block of its stack, leaving the hand empty, is counted too.
        place(Blocks.DIRT, WALL, 1);

        assertEquals(List.of("2/3 blocks placed", "1/3 blocks placed", "0/3 blocks placed", "0/2 blocks placed",
                "0/1 blocks placed"), mc.gui.hud.getChat().lines());
        // Three placements give three sounds, two plings and then the villager "no", in this
        // order.
        assertEquals(List.of("minecraft:block.note_block.pling", "minecraft:block.note_block.pling",
                "minecraft:entity.villager.no"), mc.getSoundManager().playedSounds());
    }

    /** The kinds of world submissions the next frame makes. */
    private List<String> frame() {
        // The tick polls the key before the frame, so the frame reflects the current key state.
        mc.tick();
        mc.renderFrame();
        return mc.lastSubmissions().stream().map(s -> s.kind()).toList();
    }

    @Test
    void missingBlockGhostShowsWhileXIsHeldOrToggledOn() throws Exception {
        joinWithBase("HOLD");
        mc.breakBlock(STONE);
        assertEquals(List.of(), frame());
        mc.pressKey(KEY_X);
        assertEquals(List.of("custom_geometry", "shape_outline"), frame());
        // An open screen hides the ghost even while X is held.
        mc.gui.setScreen(new ChatScreen(""));
        assertEquals(List.of(), frame());
        mc.gui.setScreen(null);
        mc.releaseKey(KEY_X);
        assertEquals(List.of(), frame());

        // Toggle: the key is polled each tick, so a press lasts at least one tick.
        ConfigManager.get().baseCoverup.visibilityMode = "TOGGLE";
        mc.pressKey(KEY_X);
        mc.tick();
        mc.releaseKey(KEY_X);
        assertEquals(List.of("custom_geometry", "shape_outline"), frame());
        // A second frame with the key up: the toggled state persists.
        assertEquals(List.of("custom_geometry", "shape_outline"), frame());
        mc.pressKey(KEY_X);
        mc.tick();
        mc.releaseKey(KEY_X);
        // The second press turns it off again.
        assertEquals(List.of(), frame());
    }
}

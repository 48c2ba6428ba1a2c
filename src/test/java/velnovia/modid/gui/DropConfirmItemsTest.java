/*
 * Walks the protected-items screen reached from the first gear's drop-confirm settings. A click on
 * a row in the left pane protects that item, and a click on a row in the right pane unprotects it.
 * One search box filters both panes. The id set is checked live after each move and in the saved
 * file at the end.
 */
package velnovia.modid.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.gui.widgets.GearIconButton;
import velnovia.modid.gui.widgets.WhitelistPaneWidget;

import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.components.EditBox;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The protected items screen: a click moves an item between the two panes; the search filters both. */
class DropConfirmItemsTest extends MenuTestBase {

    @Test
    void clickingAnItemMovesItAcrossAndTheSearchFiltersBothPanes() throws Exception {
        join("example.org", () -> {
        });
        openMenu();
        click(widgets(GearIconButton.class).get(0));
        // The button label carries the number of protected items, which is 0 before any move.
        click(button("Manage Items (0)"));
        assertInstanceOf(DropConfirmItemsScreen.class, mc.gui.screen());
        EditBox search = widgets(EditBox.class).get(0);
        List<WhitelistPaneWidget> panes = widgets(WhitelistPaneWidget.class);

        type(search, "elytra");
        clickFirstRow(panes.get(0));
        // The set is compared exactly, so the click must add elytra and nothing else.
        assertEquals(Set.of("minecraft:elytra"), ConfigManager.get().dropConfirm.protectedItemIds);
        // The Elytra label is still drawn after the move.
        assertTrue(drawnTexts().contains("Elytra"));

        // The right pane hides Elytra under this search, so its first row is nothing; the left one is the ingot.
        type(search, "gold_ingot");
        clickFirstRow(panes.get(1));
        clickFirstRow(panes.get(0));
        // Both ids are now protected, so the left pane held the ingot and the right-pane click
        // changed nothing.
        assertEquals(Set.of("minecraft:elytra", "minecraft:gold_ingot"), ConfigManager.get().dropConfirm.protectedItemIds);

        type(search, "");
        clickFirstRow(panes.get(1));
        // With the search cleared, the right pane's first row is the gold ingot, so this click
        // unprotects it and only elytra remains.
        assertEquals(Set.of("minecraft:elytra"), ConfigManager.get().dropConfirm.protectedItemIds);
        mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        // After Escape, the saved file holds the remaining id as a one-element JSON array.
        assertEquals("[\"minecraft:elytra\"]",
                savedConfig().getAsJsonObject("dropConfirm").getAsJsonArray("protectedItemIds").toString());
    }

    /**
     * Clicks 30 px right of and 15 px below the pane's top-left corner, the spot taken as the
     * first row.
     */
    private void clickFirstRow(WhitelistPaneWidget pane) {
        mc.gui.click(pane.getX() + 30, pane.getY() + 15, 0);
    }
}

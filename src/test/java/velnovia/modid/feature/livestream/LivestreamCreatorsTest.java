/*
 * Drives the creators screen the way a player would: it types channel links into the first text
 * box, presses Add, and then clicks row buttons in the list. Links with extra path parts, query
 * strings or a missing scheme are expected to become one entry per platform with a normalised id
 * and channel URL. A repeated creator and an unsupported site are both rejected with a refusal
 * sound. The list geometry below locates the toggle of the first row and the remove button of the
 * third row.
 */
package velnovia.modid.feature.livestream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import velnovia.modid.GameTest;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.LivestreamNotifierConfig.CreatorEntry;
import velnovia.modid.gui.GuiHelper;
import velnovia.modid.gui.LivestreamCreatorsScreen;
import velnovia.modid.gui.widgets.LivestreamCreatorListWidget;
import velnovia.modid.mixin.client.ScreenAccessor;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;

import org.junit.jupiter.api.Test;

/** Creators are added from their channel links in the creators screen, toggled and removed. */
class LivestreamCreatorsTest extends GameTest {
    /**
     * Played for each accepted link.
     */
    private static final String CLICK = "minecraft:ui.button.click";
    /**
     * Played for each rejected link.
     */
    private static final String NO = "minecraft:entity.villager.no";

    private <T extends AbstractWidget> T widget(Class<T> type, String message) {
        // Searches the open screen's children through an accessor; a null message matches the
        // first widget of the type.
        return ((ScreenAccessor) mc.gui.screen()).velnovia$getChildren().stream().filter(type::isInstance).map(type::cast)
                .filter(w -> message == null || w.getMessage().getString().equals(message)).findFirst().orElseThrow();
    }

    private void click(AbstractWidget w) {
        // Clicks at the widget's centre in GUI coordinates.
        mc.gui.click(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0, 0);
    }

    /** The player clicks into the URL box (the first one), empties it, pastes a link and presses Add. */
    private void add(String url) {
        EditBox box = widget(EditBox.class, null);
        click(box);
        // Empties whatever the box kept from the previous add.
        while (!box.getValue().isEmpty()) {
            mc.pressKey(259); // Backspace
        }
        mc.gui.typeChars(url);
        click(widget(AbstractWidget.class, "Add"));
    }

    @Test
    void creatorsAreAddedToggledAndRemoved() throws Exception {
        join("example.org", () -> { });
        mc.gui.setScreen(new LivestreamCreatorsScreen(null));
        // The mixed-case login with a trailing /videos is stored lower-cased, with a canonical
        // channel URL.
        add("https://www.twitch.tv/SomeStreamer/videos");
        add("youtube.com/@Some.Handle");
        add("https://www.tiktok.com/@some_user?lang=en");
        // The same Twitch login again, so it is refused as a duplicate.
        add("https://twitch.tv/somestreamer");
        add("https://example.com/someone");
        mc.renderFrame();

        List<CreatorEntry> creators = ConfigManager.get().livestreamNotifier.creators;
        assertEquals(List.of("TWITCH somestreamer https://www.twitch.tv/somestreamer",
                "YOUTUBE @Some.Handle https://www.youtube.com/@Some.Handle",
                "TIKTOK some_user https://www.tiktok.com/@some_user"),
                creators.stream().map(c -> c.platform + " " + c.platformId + " " + c.channelUrl).toList());
        // Three accepted and two refused links, in the order they were added.
        assertEquals(List.of(CLICK, CLICK, CLICK, NO, NO), mc.getSoundManager().playedSounds());

        // Rows are sorted by name: Some.Handle, some_user, somestreamer; each has a toggle, then a remove button.
        LivestreamCreatorListWidget list = widget(LivestreamCreatorListWidget.class, null);
        int removeSize = GuiHelper.listActionButtonSize(mc.font);
        // Left edge of a row's remove button: the list's right edge, less 8, the button size and 3
        // more.
        int removeX = list.getX() + list.getWidth() - 8 - removeSize - 3;
        int rowTop = list.getY() + 3;
        // 26 units left of the remove button, plus 10, hits the first row's toggle, so the YouTube
        // entry is switched off.
        mc.gui.click(removeX - 26 + 10, rowTop + 7 + 6, 0);
        // Rows are 26 units apart, so 2 * 26 + 13 hits the middle of the third row's remove
        // button, which removes the Twitch entry.
        mc.gui.click(removeX + removeSize / 2.0, rowTop + 2 * 26 + 13, 0);

        assertEquals(List.of("YOUTUBE false", "TIKTOK true"),
                creators.stream().map(c -> c.platform + " " + c.enabled).toList());
        assertFalse(creators.stream().anyMatch(c -> c.platform.equals("TWITCH")));
    }
}

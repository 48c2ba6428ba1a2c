/*
 * Settings panel for managing tracked livestream creators, stored in
 * `ConfigManager.get().livestreamNotifier`. `buildControls` stacks a channel URL field, a name
 * field with an Add button, and a creator list that fills down to the footer. It also adds Reset
 * and Back buttons to the footer. `renderBody` draws the two field labels at y offsets mirroring
 * that stacking. Adding parses the URL and rejects empty, unparseable or duplicate channels with
 * an error sound. Otherwise it stores a new entry, normalises and marks the config dirty, and
 * schedules a poll.
 */
package velnovia.modid.gui;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.LivestreamNotifierConfig;
import velnovia.modid.feature.livestream.LivestreamChannelParser;
import velnovia.modid.feature.livestream.LivestreamNotifierManager;
import velnovia.modid.feature.livestream.LivestreamPollService;
import velnovia.modid.gui.framework.PanelScreen;
import velnovia.modid.gui.widgets.DonutButton;
import velnovia.modid.gui.widgets.LivestreamCreatorListWidget;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class LivestreamCreatorsScreen extends PanelScreen {

    private EditBox urlInput;
    private EditBox nameInput;
    private LivestreamCreatorListWidget creatorList;

    public LivestreamCreatorsScreen(Screen parent) {
        super(parent, Component.literal("Tracked creators"));
    }

    @Override
    protected boolean fillViewportHeight() {
        return true;
    }

    @Override
    protected int desiredCardWidth() {
        return 420;
    }

    @Override
    protected int desiredCardHeight() {
        return 340;
    }

    @Override
    protected Component subtitle() {
        return Component.literal("Notifies you when a streamer goes live");
    }

    @Override
    protected void buildControls() {
        int ctrlH = layout.controlHeight();
        int gap = layout.rowGap();
        // Leaves one text line plus 2 px above the field for the label `renderBody` draws at
        // `contentTop()`.
        int y = contentTop() + font.lineHeight + 2;

        urlInput = new EditBox(font, contentX(), y, contentWidth(), ctrlH, Component.literal("url"));
        urlInput.setMaxLength(256);
        urlInput.setHint(Component.literal("https://twitch.tv/creator \u2026"));
        addRenderableWidget(urlInput);

        y += ctrlH + gap + font.lineHeight + 2;
        // Narrowed by the Add button width plus one gap, so the button fits at the right edge of
        // the same row.
        nameInput = new EditBox(font, contentX(), y, contentWidth() - layout.px(90) - gap, ctrlH,
                Component.literal("name"));
        nameInput.setMaxLength(48);
        nameInput.setHint(Component.literal("StreamerOne, CreatorTwo, \u2026"));
        addRenderableWidget(nameInput);

        int addW = layout.px(90);
        addRenderableWidget(DonutButton.builder(Component.literal("Add"), b -> tryAdd())
                .bounds(contentX() + contentWidth() - addW, y, addW, ctrlH)
                .style(DonutButton.Style.PRIMARY)
                .silent()
                .build());

        y += ctrlH + gap;
        // The list takes all remaining height between the name row and the footer, less one gap.
        int listH = footerTop() - y - gap;
        creatorList = new LivestreamCreatorListWidget(contentX(), y, contentWidth(), listH);
        addRenderableWidget(creatorList);

        int resetW = layout.px(72);
        addRenderableWidget(DonutButton.builder(Component.literal("Reset"), b -> resetList())
                .bounds(contentX(), footerControlY(ctrlH), resetW, ctrlH)
                .style(DonutButton.Style.DANGER)
                .tooltip(Tooltip.create(Component.literal("Remove every streamer")))
                .build());
        addFooterBackButton(90);
        setInitialFocus(urlInput);
    }

    @Override
    protected void renderBody(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int ctrlH = layout.controlHeight();
        int gap = layout.rowGap();
        int y = contentTop();
        graphics.text(font, Component.literal("Channel URL"), contentX(), y, Theme.TEXT_PRIMARY, false);
        // Must mirror the y steps in `buildControls`, or the labels drift away from their fields.
        y += font.lineHeight + 2 + ctrlH + gap;
        graphics.text(font, Component.literal("Display name"), contentX(), y, Theme.TEXT_PRIMARY, false);
    }

    private void resetList() {
        LivestreamNotifierConfig cfg = ConfigManager.get().livestreamNotifier;
        // Before clearing, each creator is dropped from the poll service and reported offline. The
        // config is marked dirty only if something was removed.
        if (!cfg.creators.isEmpty()) {
            for (LivestreamNotifierConfig.CreatorEntry e : cfg.creators) {
                LivestreamPollService.forgetCreator(e.id);
                LivestreamNotifierManager.onCreatorOffline(e.id);
            }
            cfg.creators.clear();
            ConfigManager.markDirty();
        }
        if (creatorList != null) {
            // Clearing the filter shows the full list after the change.
            creatorList.setFilter("");
        }
    }

    private void tryAdd() {
        if (urlInput == null) {
            return;
        }
        String url = urlInput.getValue().trim();
        if (url.isEmpty()) {
            UiSounds.error();
            return;
        }
        LivestreamChannelParser.Parsed parsed = LivestreamChannelParser.parse(url);
        if (parsed == null) {
            UiSounds.error();
            return;
        }
        LivestreamNotifierConfig cfg = ConfigManager.get().livestreamNotifier;
        for (LivestreamNotifierConfig.CreatorEntry existing : cfg.creators) {
            // A duplicate means the same platform name plus a case-insensitive platform id; it is
            // rejected without adding anything.
            if (parsed.platform().configName().equals(existing.platform)
                    && parsed.platformId().equalsIgnoreCase(existing.platformId)) {
                UiSounds.error();
                return;
            }
        }
        LivestreamNotifierConfig.CreatorEntry entry = new LivestreamNotifierConfig.CreatorEntry();
        LivestreamChannelParser.applyParsed(entry, parsed);
        if (nameInput != null) {
            // An empty name field stores an empty display name.
            entry.displayName = nameInput.getValue().trim();
        }
        cfg.creators.add(entry);
        // Normalises after adding so the new entry follows the config's rules before it is saved
        // and polled.
        cfg.normalize();
        ConfigManager.markDirty();
        LivestreamPollService.pollAllSoon();
        urlInput.setValue("");
        if (nameInput != null) {
            nameInput.setValue("");
        }
        if (creatorList != null) {
            creatorList.setFilter("");
        }
        UiSounds.action();
    }

    @Override
    protected void onBeforeClose() {
        // Marks the config dirty on every close, even if nothing changed.
        ConfigManager.markDirty();
    }
}

/*
 * Edits the trusted payee names in the pay confirmation config. One text box serves both as the
 * search filter for the list widget and as the source of new names for the Add button, while a
 * Reset button in the footer empties the whole list. Changes to the name set mark the config
 * dirty, and after each change the list is refreshed by reapplying the current filter.
 */
package velnovia.modid.gui;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.PayConfirmConfig;
import velnovia.modid.gui.framework.PanelScreen;
import velnovia.modid.gui.widgets.DonutButton;
import velnovia.modid.gui.widgets.PayeeListWidget;

import java.util.Locale;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class PayWhitelistScreen extends PanelScreen {

    private EditBox nameInput;
    private PayeeListWidget payeeList;

    public PayWhitelistScreen(Screen parent) {
        super(parent, Component.literal("Trusted payees"));
    }

    @Override
    protected boolean fillViewportHeight() { return true; }

    @Override
    protected int desiredCardWidth() { return 380; }

    @Override
    protected int desiredCardHeight() { return 300; }

    @Override
    protected Component subtitle() {
        return Component.literal("Search or add someone to the list");
    }

    @Override
    protected void buildControls() {
        // A toolbar row holds the text box, filling all width left of a fixed Add button; below it
        // the list stretches down to one gap above the footer.
        int ctrlH = layout.controlHeight();
        int gap = layout.rowGap();

        int toolbarY = contentTop();
        int addW = layout.px(90);
        nameInput = new EditBox(font, contentX(), toolbarY,
                contentWidth() - addW - gap, ctrlH, Component.literal("name"));
        nameInput.setMaxLength(48);
        nameInput.setHint(Component.literal("Search or add payee…"));
        nameInput.setResponder(s -> {
            // The responder is attached before the list exists, hence the null check.
            if (payeeList != null) payeeList.setFilter(s);
        });
        addRenderableWidget(nameInput);
        addRenderableWidget(DonutButton.builder(Component.literal("Add"), b -> tryAdd())
                .bounds(contentX() + contentWidth() - addW, toolbarY, addW, ctrlH)
                .style(DonutButton.Style.PRIMARY)
                .build());

        int listTop = toolbarY + ctrlH + gap;
        int listH = footerTop() - listTop - gap;
        payeeList = new PayeeListWidget(contentX(), listTop, contentWidth(), listH);
        // Applies whatever the box already holds as the starting filter.
        payeeList.setFilter(nameInput.getValue());
        addRenderableWidget(payeeList);

        int resetW = layout.px(72);
        addRenderableWidget(DonutButton
                .builder(Component.literal("Reset"), b -> resetList())
                .bounds(contentX(), footerControlY(ctrlH), resetW, ctrlH)
                .style(DonutButton.Style.DANGER)
                .tooltip(Tooltip.create(
                        Component.literal("Remove every trusted payee")))
                .build());

        addFooterBackButton(90);
        setInitialFocus(nameInput);
    }

    private void resetList() {
        PayConfirmConfig cfg = ConfigManager.get().payConfirm;
        // Clearing only when non-empty avoids marking an unchanged config dirty.
        if (!cfg.whitelistNames.isEmpty()) {
            cfg.whitelistNames.clear();
            ConfigManager.markDirty();
        }
        if (payeeList != null && nameInput != null) {
            payeeList.setFilter(nameInput.getValue());
        }
    }

    private void tryAdd() {
        if (nameInput == null) return;
        // Names are trimmed and lowercased with the root locale, so " Steve " is stored as
        // "steve"; blank input adds nothing.
        String s = nameInput.getValue().trim().toLowerCase(Locale.ROOT);
        if (s.isEmpty()) return;
        PayConfirmConfig cfg = ConfigManager.get().payConfirm;
        // Marks dirty only when add reports a change, so a duplicate leaves the config untouched.
        // The list is refiltered with the untrimmed box text, and the box is not cleared.
        if (cfg.whitelistNames.add(s)) ConfigManager.markDirty();
        if (payeeList != null) payeeList.setFilter(nameInput.getValue());
    }

    @Override
    protected void onBeforeClose() {
        ConfigManager.markDirty();
    }
}

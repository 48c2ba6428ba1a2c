/*
 * Shows a card with a text field and three footer buttons for passing settings around as a text
 * code. Each edit re-runs updateImportActive, so Import is clickable only while the trimmed input
 * is non-empty. Import sends the raw text to ConfigManager.importSettings; on success it asks a
 * VelnoViaScreen parent to reload, then returns to the parent. Copy puts the
 * ConfigManager.exportSettings output on the clipboard. Both actions report through setStatus, and
 * renderBody draws that status centered above the footer.
 */
package velnovia.modid.gui;

import velnovia.modid.compat.McCompat;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.gui.framework.PanelScreen;
import velnovia.modid.gui.widgets.DonutButton;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ShareOrImportScreen extends PanelScreen {
    private static final int CARD_W = 300;
    private static final int BTN_W = 72;
    private static final int BTN_GAP = 4;

    private EditBox codeInput;
    private DonutButton importButton;
    /**
     * Empty means no message, so renderBody draws nothing until copyCode or tryImport sets one.
     */
    private String status = "";
    private int statusColor = Theme.TEXT_SUBTLE;

    public ShareOrImportScreen(Screen parent) {
        super(parent, Component.literal("Share or Import"));
    }

    @Override
    protected int desiredCardWidth() {
        return CARD_W;
    }

    @Override
    protected int desiredCardHeight() {
        return Theme.HEADER_HEIGHT + Theme.CARD_PADDING + Theme.CONTROL_HEIGHT + Theme.PRE_FOOTER_GAP
                + Theme.FOOTER_HEIGHT;
    }

    @Override
    protected Component subtitle() {
        return null;
    }

    @Override
    protected void buildControls() {
        int ctrlH = layout.controlHeight();
        int inputY = contentTop();
        int inputW = contentWidth();

        codeInput = new EditBox(font, contentX(), inputY, inputW, ctrlH, Component.literal("code"));
        // The large limit lets a long exported code be pasted whole rather than cut off at
        // EditBox's much smaller default.
        codeInput.setMaxLength(512_000);
        codeInput.setHint(Component.literal("Paste settings code…"));
        codeInput.setResponder(s -> updateImportActive());
        addRenderableWidget(codeInput);

        int btnY = footerControlY(ctrlH);
        int cancelW = layout.px(56);
        int copyW = layout.px(92);
        int importW = layout.px(BTN_W);
        // Buttons are placed right to left from the card's inner right edge: Cancel, then Copy,
        // then Import, with BTN_GAP between them. Example: if px returns its argument and right is
        // 300, Cancel spans 244-300, Copy spans 148-240 and Import spans 72-144.
        int right = cardX + cardWidth - layout.cardPadding();

        addRenderableWidget(DonutButton.builder(Component.literal("Cancel"), b -> onClose())
                .bounds(right - cancelW, btnY, cancelW, ctrlH)
                .style(DonutButton.Style.GHOST)
                .silent()
                .build());

        addRenderableWidget(DonutButton.builder(Component.literal("Copy your code"), b -> copyCode())
                .bounds(right - cancelW - BTN_GAP - copyW, btnY, copyW, ctrlH)
                .style(DonutButton.Style.GHOST)
                .build());

        importButton = DonutButton.builder(Component.literal("Import"), b -> tryImport())
                .bounds(right - cancelW - BTN_GAP - copyW - BTN_GAP - importW, btnY, importW, ctrlH)
                .style(DonutButton.Style.GHOST)
                .build();
        addRenderableWidget(importButton);

        // importButton is assigned only just above, so this call sets its starting state; any
        // earlier responder call found it null and did nothing.
        updateImportActive();
        setInitialFocus(codeInput);
    }

    @Override
    protected void drawHeaderText(GuiGraphicsExtractor graphics) {
        int titleX = cardX + layout.cardPadding();
        // Centers one text line vertically in the header band, and the +1 moves it down one pixel.
        int titleY = cardY + (layout.headerHeight() - font.lineHeight) / 2 + 1;
        graphics.text(font, getTitle(), titleX, titleY, Theme.TEXT_PRIMARY, false);
    }

    @Override
    protected void renderBody(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (!status.isEmpty()) {
            // The message's bottom edge sits preFooterGap above the footer top.
            int statusBottom = footerTop() - layout.preFooterGap();
            int statusY = statusBottom - font.lineHeight;
            graphics.centeredText(font, Component.literal(status), cardX + cardWidth / 2, statusY, statusColor);
        }
    }

    private void updateImportActive() {
        if (importButton != null && codeInput != null) {
            // Whitespace-only input counts as empty, so spaces alone cannot enable Import.
            importButton.active = !codeInput.getValue().trim().isEmpty();
        }
    }

    private void copyCode() {
        String code = ConfigManager.exportSettings();
        // An empty export counts as failure and leaves the clipboard unchanged.
        if (code.isEmpty()) {
            setStatus("Could not generate a settings code", Theme.DANGER);
            return;
        }
        if (minecraft != null) {
            minecraft.keyboardHandler.setClipboard(code);
        }
        setStatus("Your code was copied to the clipboard", Theme.ACCENT);
    }

    private void tryImport() {
        if (codeInput == null) return;
        String raw = codeInput.getValue();
        // The untrimmed text goes straight to importSettings, and its boolean result picks the
        // branch.
        if (ConfigManager.importSettings(raw)) {
            // Only a VelnoViaScreen parent is told to reload; any other parent is simply returned
            // to.
            if (parent instanceof VelnoViaScreen hub) {
                hub.reloadAfterSettingsImport();
            }
            setStatus("Settings imported successfully", Theme.ACCENT);
            if (minecraft != null) {
                McCompat.setScreen(minecraft, parent);
            }
        } else {
            setStatus("Invalid settings code", Theme.DANGER);
        }
    }

    private void setStatus(String text, int color) {
        status = text;
        statusColor = color;
    }
}

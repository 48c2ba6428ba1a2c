/*
 * Shows saved payment log entries filtered by a player-name search and a date mode, in a
 * pixel-scrolled list with a draggable scrollbar, and writes the current filtered list to a text
 * file. init computes every card, control and list coordinate from a UiScale fitted to the window,
 * builds the widgets, then runs refilter once. Each search, date or mode change resets scrollPx to
 * 0 and calls refilter, which rebuilds the filtered list from PaymentLogStore and recomputes
 * maxScrollPx. The mouse handlers and extractRenderState all read that shared scroll state, and
 * the layout fields are only valid after init has run.
 */
package velnovia.modid.gui;

import velnovia.modid.compat.McCompat;
import velnovia.modid.feature.paymentlogger.DateFilterMode;
import velnovia.modid.feature.paymentlogger.PaymentDirection;
import velnovia.modid.feature.paymentlogger.PaymentLogEntry;
import velnovia.modid.feature.paymentlogger.PaymentLogFormat;
import velnovia.modid.feature.paymentlogger.PaymentLogQuery;
import velnovia.modid.feature.paymentlogger.PaymentLogStore;
import velnovia.modid.gui.framework.DonutScreen;
import velnovia.modid.gui.widgets.DonutButton;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Payment log browser: player search, date filters, scrollable list, TXT export.
 */
public final class PaymentLogScreen extends Screen implements DonutScreen {
	/**
	 * Unscaled reference sizes: every one is passed through px, and so through the fitted UiScale,
	 * before it is used as a coordinate.
	 */
	private static final int REF_CARD_W = 520;
	private static final int REF_CARD_H = 360;
	private static final int SCREEN_MARGIN = 16;
	private static final int CTRL_H = 18;
	private static final int ROW_GAP = 4;
	private static final int ROW_H = 16;
	private static final int ARROW_COL_W = 10;
	private static final int COL_GAP = 6;
	private static final int SCROLLBAR_W = 5;
	private static final int SCROLLBAR_GAP = 8;
	/**
	 * One wheel notch moves the list by exactly one row height.
	 */
	private static final int WHEEL_SCROLL_STEP_PX = ROW_H;
	private static final int SCROLL_BOTTOM_PAD = 4;
	private static final int MODE_BTN_W = 74;
	private static final int DATE_W = 92;
	private static final int EXPORT_W = 96;

	/**
	 * Screen that onClose returns to.
	 */
	private final Screen parent;
	/**
	 * Result of the last query. Rows are drawn from it and exported from it, and its size sets the
	 * content height and therefore maxScrollPx.
	 */
	private final List<PaymentLogEntry> filtered = new ArrayList<>();

	/**
	 * Holds IDENTITY until init replaces it with a scale fitted to the window.
	 */
	private UiScale layout = UiScale.IDENTITY;
	private EditBox search;
	private EditBox date1;
	private EditBox date2;
	private DonutButton modeButton;
	private DonutButton exportButton;
	private DonutButton backButton;

	private DateFilterMode mode = DateFilterMode.ALL_TIME;
	/**
	 * An empty message draws nothing; a message starting with "Export failed" is drawn in the
	 * danger color.
	 */
	private String statusMessage = "";

	private int cardX;
	private int cardY;
	private int cardW;
	private int cardH;
	private int innerLeft;
	private int innerW;
	private int listLeft;
	private int listWidth;
	private int scrollbarX;
	private int listTop;
	/**
	 * Always a whole multiple of the scaled row height.
	 */
	private int viewportH;
	/**
	 * Pixel offset of the list content, kept between 0 and maxScrollPx by refilter, the wheel
	 * handler and the thumb drag.
	 */
	private int scrollPx;
	private int maxScrollPx;
	/**
	 * Set when a left click lands on the thumb and cleared on any left release;
	 * scrollbarGrabOffset is the click's distance below the thumb top, so the thumb does not jump
	 * under the cursor.
	 */
	private boolean draggingScrollbar;
	private int scrollbarGrabOffset;

	public PaymentLogScreen(Screen parent) {
		super(Component.literal("Payment logs"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		// init runs again on each resize, so the old widgets are removed first to avoid
		// duplicates.
		clearWidgets();
		layout = UiScale.fit(this.width, this.height, REF_CARD_W, REF_CARD_H);
		int pad = layout.cardPadding();

		cardW = layout.px(REF_CARD_W);
		cardX = (this.width - cardW) / 2;
		// The card is centred horizontally at its scaled reference width and fills the window
		// height minus a scaled margin above and below.
		cardY = px(SCREEN_MARGIN);
		cardH = this.height - px(SCREEN_MARGIN) * 2;
		innerLeft = cardX + pad;
		innerW = cardW - pad * 2;

		int ctrlH = layout.controlHeight();
		int rowGap = layout.rowGap();
		int rowH = px(ROW_H);
		int searchY = cardY + layout.headerHeight() + pad;
		int filterRowY = searchY + ctrlH + rowGap;
		// Top to bottom: header, padding, search row, gap, filter row, gap, then the list.
		listTop = filterRowY + ctrlH + rowGap;

		int backH = px(20);
		int backY = cardY + cardH - pad - backH;
		int listBottom = backY - rowGap;
		int rawViewportH = Math.max(rowH, listBottom - listTop);
		// Rounds the list area down to whole rows and keeps at least one row. With rowH 16 and 200
		// px free, the viewport is 192 px, which is 12 rows.
		viewportH = (rawViewportH / rowH) * rowH;
		listLeft = innerLeft;
		// Leaves room at the right for the scrollbar gap and width.
		listWidth = innerW - px(SCROLLBAR_W) - px(SCROLLBAR_GAP);
		scrollbarX = listLeft + listWidth + px(SCROLLBAR_GAP);

		backButton = DonutButton.builder(Component.literal("Back"), b -> onClose())
				.bounds(cardX + (cardW - px(100)) / 2, backY, px(100), backH)
				.style(DonutButton.Style.PRIMARY)
				.silent()
				.build();
		addRenderableWidget(backButton);

		search = new EditBox(this.font, innerLeft, searchY, innerW, ctrlH, Component.literal("search"));
		search.setMaxLength(32);
		search.setBordered(true);
		search.setHint(Component.literal("Search by player name…"));
		search.setResponder(s -> {
			scrollPx = 0;
			refilter();
		});
		addRenderableWidget(search);

		// Cycles the mode and relabels the button, then shows or hides the date boxes before
		// requerying.
		modeButton = DonutButton.builder(Component.literal(mode.label()), b -> {
					mode = mode.next();
					modeButton.setMessage(Component.literal(mode.label()));
					scrollPx = 0;
					updateDateVisibility();
					refilter();
				})
				.bounds(innerLeft, filterRowY, px(MODE_BTN_W), ctrlH)
				.build();
		addRenderableWidget(modeButton);

		int date1X = innerLeft + px(MODE_BTN_W) + px(COL_GAP);
		int date2X = date1X + px(DATE_W) + px(COL_GAP);
		date1 = new EditBox(this.font, date1X, filterRowY, px(DATE_W), ctrlH, Component.literal("date1"));
		date1.setMaxLength(10);
		date1.setHint(Component.literal("MM/DD/YYYY"));
		date1.setResponder(s -> {
			scrollPx = 0;
			refilter();
		});
		addRenderableWidget(date1);

		date2 = new EditBox(this.font, date2X, filterRowY, px(DATE_W), ctrlH, Component.literal("date2"));
		date2.setMaxLength(10);
		date2.setHint(Component.literal("MM/DD/YYYY"));
		date2.setResponder(s -> {
			scrollPx = 0;
			refilter();
		});
		addRenderableWidget(date2);

		int exportX = innerLeft + innerW - px(EXPORT_W);
		exportButton = DonutButton.builder(Component.literal("Export .txt"), b -> doExport())
				.bounds(exportX, filterRowY, px(EXPORT_W), ctrlH)
				.build();
		addRenderableWidget(exportButton);

		// Must come after all three text boxes exist and after viewportH is set, because refilter
		// reads the boxes and derives maxScrollPx from the viewport.
		updateDateVisibility();
		refilter();
	}

	private int px(int base) {
		return layout.px(base);
	}

	/**
	 * dateInputs of 0 hides both boxes, 1 shows only the first, and 2 or more shows both. Hidden
	 * boxes are also made inactive and read-only, though their text stays and refilter still
	 * passes it to the query.
	 */
	private void updateDateVisibility() {
		int inputs = mode.dateInputs();
		boolean show1 = inputs >= 1;
		boolean show2 = inputs >= 2;
		date1.visible = show1;
		date1.active = show1;
		date1.setEditable(show1);
		date2.visible = show2;
		date2.active = show2;
		date2.setEditable(show2);
	}

	private void refilter() {
		PaymentLogQuery query = PaymentLogQuery.of(
				search.getValue(),
				mode,
				date1.getValue(),
				date2.getValue()
		);
		filtered.clear();
		filtered.addAll(PaymentLogStore.query(query));
		// The bottom padding is subtracted from the visible height, which lets the last row scroll
		// clear of the edge. At scale 1, 30 entries give 480 px; with a 192 px viewport, 188 px
		// are visible, so maxScrollPx is 292.
		int visibleContent = viewportH - px(SCROLL_BOTTOM_PAD);
		maxScrollPx = Math.max(0, contentHeightPx() - visibleContent);
		// Keeps the current offset valid when the new result is shorter.
		scrollPx = Mth.clamp(scrollPx, 0, maxScrollPx);
	}

	/**
	 * Exports exactly the rows currently shown; a null path counts as failure. The message is
	 * drawn next to the export button.
	 */
	private void doExport() {
		Path p = PaymentLogStore.exportToTxt(filtered);
		if (p != null) {
			statusMessage = "Exported " + filtered.size() + " to " + p.getFileName();
		} else {
			statusMessage = "Export failed (see log)";
		}
	}

	/**
	 * Returns the right edge of the rightmost visible control left of the export button, plus a
	 * gap. The null checks cover calls made before init.
	 */
	private int statusTextLeftBound() {
		int gap = px(COL_GAP);
		if (date2 != null && date2.visible) {
			return date2.getX() + date2.getWidth() + gap;
		}
		if (date1 != null && date1.visible) {
			return date1.getX() + date1.getWidth() + gap;
		}
		if (modeButton != null) {
			return modeButton.getX() + modeButton.getWidth() + gap;
		}
		return innerLeft;
	}

	private int contentHeightPx() {
		return filtered.size() * px(ROW_H);
	}

	private boolean contentScrollable() {
		return maxScrollPx > 0;
	}

	/**
	 * Covers the list, the gap and the scrollbar, so the wheel also works over the scrollbar.
	 */
	private boolean isOverScrollViewport(int mx, int my) {
		int w = listWidth + px(SCROLLBAR_GAP) + px(SCROLLBAR_W);
		return GuiHelper.isInside(mx, my, listLeft, listTop, w, viewportH);
	}

	private boolean isOverScrollbar(int mx, int my) {
		return contentScrollable()
				&& GuiHelper.isInside(mx, my, scrollbarX, listTop, px(SCROLLBAR_W), viewportH);
	}

	/**
	 * The thumb range uses maxScrollPx, as the drawn scrollbar does, so hit tests and drags match
	 * the thumb that is shown.
	 */
	private GuiHelper.VerticalScrollbarMetrics scrollbarMetrics() {
		int contentPx = contentHeightPx();
		return GuiHelper.verticalScrollbarMetrics(listTop, viewportH, scrollPx, maxScrollPx, viewportH, contentPx);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// A left click on the scrollbar column is consumed even off the thumb, but only a click on
		// the thumb starts a drag; clicking the track does not move the list.
		if (contentScrollable() && event.button() == 0 && isOverScrollbar((int) event.x(), (int) event.y())) {
			var metrics = scrollbarMetrics();
			if (GuiHelper.isMouseOverVerticalThumb((int) event.y(), metrics)) {
				draggingScrollbar = true;
				scrollbarGrabOffset = (int) event.y() - metrics.thumbY();
			}
			return true;
		}
		boolean handled = super.mouseClicked(event, doubleClick);
		GuiHelper.clearEditFocusIfClickOutside(this, event);
		return handled;
	}

	private void applyScrollFromMouseY(int mouseY) {
		// Uses the grab offset, so the thumb keeps the same position relative to the cursor.
		scrollPx = GuiHelper.scrollOffsetFromThumbDrag(mouseY, scrollbarGrabOffset, scrollbarMetrics(), maxScrollPx);
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		// Dragging continues only with the left button and while the content is still scrollable.
		if (draggingScrollbar && event.button() == 0 && contentScrollable()) {
			applyScrollFromMouseY((int) event.y());
			return true;
		}
		return super.mouseDragged(event, dragX, dragY);
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent event) {
		if (event.button() == 0) {
			draggingScrollbar = false;
		}
		return super.mouseReleased(event);
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		if (contentScrollable() && isOverScrollViewport((int) mouseX, (int) mouseY)) {
			// A positive scrollY moves toward the top by one scaled row, clamped at 0; for
			// example, offset 10 with a step of 16 becomes 0. A negative scrollY moves down,
			// clamped at maxScrollPx.
			if (scrollY > 0) {
				scrollPx = Math.max(0, scrollPx - px(WHEEL_SCROLL_STEP_PX));
			} else if (scrollY < 0) {
				scrollPx = Math.min(maxScrollPx, scrollPx + px(WHEEL_SCROLL_STEP_PX));
			}
			return true;
		}
		return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		// Draw order: overlay, card, header, title, count subtitle, controls, clipped list,
		// scrollbar, status text, then the back button.
		graphics.fill(0, 0, this.width, this.height, Theme.OVERLAY);
		GuiHelper.drawCard(graphics, cardX, cardY, cardW, cardH, Theme.CARD_BG, Theme.CARD_BORDER);
		GuiHelper.drawHeaderBand(graphics, cardX, cardY, cardW, layout.headerHeight());
		graphics.centeredText(this.font, Component.literal("Payment logs"), cardX + cardW / 2, cardY + px(8), Theme.ACCENT);
		String subtitle = filtered.size() + " logs";
		graphics.centeredText(this.font, Component.literal(subtitle), cardX + cardW / 2, cardY + px(22), Theme.TEXT_SUBTLE);

		search.extractRenderState(graphics, mouseX, mouseY, partialTick);
		modeButton.extractRenderState(graphics, mouseX, mouseY, partialTick);
		if (date1.visible) {
			date1.extractRenderState(graphics, mouseX, mouseY, partialTick);
		}
		if (date2.visible) {
			date2.extractRenderState(graphics, mouseX, mouseY, partialTick);
		}
		exportButton.extractRenderState(graphics, mouseX, mouseY, partialTick);

		int clipB = listTop + viewportH;
		int sbW = px(SCROLLBAR_W);
		// The scissor spans the list and scrollbar columns down to the viewport bottom, so rows
		// that are partly scrolled out get cut off.
		graphics.enableScissor(listLeft, listTop, scrollbarX + sbW - 1, clipB);
		if (filtered.isEmpty()) {
			graphics.centeredText(this.font, Component.literal("No payments match your search."),
					listLeft + listWidth / 2, listTop + viewportH / 2 - this.font.lineHeight / 2, Theme.TEXT_SUBTLE);
		} else {
			int rowH = px(ROW_H);
			for (int i = 0; i < filtered.size(); i++) {
				int rowTop = listTop - scrollPx + i * rowH;
				// Skips rows wholly outside the viewport. With rowH 16 and scrollPx 40, row 1
				// spans listTop-24 to listTop-8 and is skipped, while row 2 starts at listTop-8
				// and is drawn clipped.
				if (rowTop + rowH <= listTop || rowTop >= clipB) {
					continue;
				}
				drawRow(graphics, filtered.get(i), rowTop, i > 0);
			}
		}
		graphics.disableScissor();
		// Drawn after the scissor is released, and only when there is something to scroll.
		if (contentScrollable()) {
			GuiHelper.drawVerticalScrollbar(graphics, scrollbarX, listTop, sbW, viewportH, scrollPx, maxScrollPx,
					viewportH, contentHeightPx());
		}

		if (!statusMessage.isEmpty() && exportButton != null) {
			int gap = px(COL_GAP);
			int rightEdge = exportButton.getX() - gap;
			int leftBound = statusTextLeftBound();
			// The message is right-aligned against the export button and shortened to fit between
			// the left bound and that edge; the width is floored at 0.
			int avail = Math.max(0, rightEdge - leftBound);
			String msg = GuiHelper.ellipsize(this.font, statusMessage, avail);
			int textX = rightEdge - this.font.width(msg);
			int textY = exportButton.getY() + (exportButton.getHeight() - this.font.lineHeight) / 2;
			int color = statusMessage.startsWith("Export failed") ? Theme.DANGER : Theme.SUCCESS;
			graphics.text(this.font, Component.literal(msg), textX, textY, color, false);
		}

		backButton.extractRenderState(graphics, mouseX, mouseY, partialTick);
	}

	/**
	 * Lays the row out from right to left: the date at the list's right edge, the amount one gap
	 * left of it, and the name in whatever space remains, ellipsized. The arrow is centred in a
	 * fixed column at the left. The arrow and amount use the direction's color.
	 */
	private void drawRow(GuiGraphicsExtractor graphics, PaymentLogEntry entry, int rowTop, boolean divider) {
		int rowH = px(ROW_H);
		if (divider) {
			// A one-pixel translucent line separates each row from the one above.
			graphics.fill(listLeft, rowTop, listLeft + listWidth, rowTop + 1, 0x18FFFFFF);
		}
		PaymentDirection dir = entry.direction();
		// Vertically centres the text in the row, then shifts it down by 2 unscaled pixels.
		int textY = rowTop + (rowH - this.font.lineHeight) / 2 + 2;
		int color = dir.color();

		String money = PaymentLogFormat.money(entry);
		String dateTime = PaymentLogFormat.date(entry.time) + " " + PaymentLogFormat.time(entry.time);
		String arrow = dir.arrow();
		int dateW = this.font.width(dateTime);
		int dateX = listLeft + listWidth - dateW;
		int amountRight = dateX - px(COL_GAP);
		int amountTextX = amountRight - this.font.width(money);
		int nameX = listLeft + px(ARROW_COL_W);
		// Floored at 0 for when the amount and date use up the whole width.
		int nameMaxW = Math.max(0, amountTextX - px(COL_GAP) - nameX);
		String name = GuiHelper.ellipsize(this.font, entry.player, nameMaxW);
		int arrowTextX = listLeft + (px(ARROW_COL_W) - this.font.width(arrow)) / 2;

		graphics.text(this.font, Component.literal(arrow), arrowTextX, textY, color, false);
		graphics.text(this.font, Component.literal(name), nameX, textY, Theme.TEXT_PRIMARY, false);
		graphics.text(this.font, Component.literal(money), amountTextX, textY, color, false);
		graphics.text(this.font, Component.literal(dateTime), dateX, textY, Theme.TEXT_SUBTLE, false);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	@Override
	public void onClose() {
		UiSounds.back();
		if (minecraft != null) {
			McCompat.setScreen(minecraft, parent);
		}
	}
}

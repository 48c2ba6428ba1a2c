/*
 * Intercepts chat lines as they are added. Payment lines are replaced with a single line per payer
 * that shows a running total. onAddMessage parses each incoming line and cancels the original. It
 * removes that payer's previous line if the payer was last seen within the reset window, then adds
 * the rebuilt line through the invoker. STACK holds the running total, line signature and
 * last-update time for each payer key, and tick drops entries whose window has passed.
 * INTERNAL_INSERT marks the mod's own re-added line so the same hook skips it.
 */
package velnovia.modid.feature.paymenttracker;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.PaymentTrackerConfig;
import velnovia.modid.feature.server.DonutSmpServer;
import velnovia.modid.mixin.client.ChatComponentAccessor;
import velnovia.modid.mixin.client.ChatComponentInvoker;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stacks repeated incoming DonutSMP payments from the same player into a single chat line by replacing the previous
 * line via {@link ChatComponentAccessor#velnovia$getAllMessages()} and re-layout via {@link ChatComponentInvoker#velnovia$refreshTrimmedMessages()}.
 */
public final class PaymentTracker {
	private static final int COLOR_NAME = 0x00A6FF;
	private static final int COLOR_PAID_YOU = 0xAAAAAA;
	private static final int COLOR_AMOUNT = 0x00FF00;

	/**
	 * Keyed by the lowercased payer name. Each StackEntry is replaced as a whole on every payment
	 * from that payer.
	 */
	private static final Map<String, StackEntry> STACK = new HashMap<>();
	/**
	 * Set only while onAddMessage re-adds its own line, which passes through this same hook again.
	 */
	private static final ThreadLocal<Boolean> INTERNAL_INSERT = ThreadLocal.withInitial(() -> false);

	private PaymentTracker() {
	}

	public static void reset() {
		STACK.clear();
	}

	/**
	 * Lets other chat hooks recognize the line this class is inserting.
	 */
	public static boolean isInternalInsert() {
		return INTERNAL_INSERT.get();
	}

	public static void tick(Minecraft mc) {
		PaymentTrackerConfig cfg = ConfigManager.get().paymentTracker;
		if (!cfg.enabled || !DonutSmpServer.restrictedActive()) {
			return;
		}
		long now = System.currentTimeMillis();
		// The cast truncates, so a setting of 2.5 seconds gives 2500 ms and 0.0004 seconds gives 0
		// ms.
		long windowMs = (long) (cfg.stackResetSeconds * 1000.0);
		// Uses the same "older than window" test as the merge check in onAddMessage, so pruning
		// never drops an entry that would still merge.
		STACK.entrySet().removeIf(e -> now - e.getValue().lastUpdateMs > windowMs);
	}

	public static void onAddMessage(ChatComponent chat, Component content, MessageSignature incomingSig,
			GuiMessageSource source, GuiMessageTag tag, CallbackInfo ci) {
		PaymentTrackerConfig cfg = ConfigManager.get().paymentTracker;
		// Without the INTERNAL_INSERT check, the rebuilt line added below would be intercepted and
		// stacked a second time.
		if (!cfg.enabled || Boolean.TRUE.equals(INTERNAL_INSERT.get()) || !DonutSmpServer.restrictedActive()) {
			return;
		}
		String plain = content.getString();
		Optional<IncomingPaymentParse.Parsed> parsed = IncomingPaymentParse.tryParse(plain);
		if (parsed.isEmpty()) {
			return;
		}
		IncomingPaymentParse.Parsed p = parsed.get();
		long now = System.currentTimeMillis();
		long windowMs = (long) (cfg.stackResetSeconds * 1000.0);

		StackEntry prev = STACK.get(p.payerKey());
		// The window is measured from the last payment, not the first. With a 10 s window,
		// payments at 0 s, 8 s and 16 s all merge into one line, because each gap is at most 10 s.
		boolean merge = prev != null && (now - prev.lastUpdateMs) <= windowMs;

		// Cancelled even when nothing merges, so the first payment is also shown in the rebuilt,
		// colored form.
		ci.cancel();
		INTERNAL_INSERT.set(true);
		try {
			if (merge && prev.lineSignature != null && prev.lineSignature.bytes().length > 0) {
				removeGuiMessageWithSignature(chat, prev.lineSignature);
			}

			// For example, a stored total of 1000 plus a new 500 gives 1500, shown as "$1.5K".
			BigDecimal total = merge ? prev.total.add(p.amount()) : p.amount();
			Component merged = buildLine(p.payerDisplay(), total);
			// Lines without a signature get a random one so that the next merge can find this line
			// and remove it.
			MessageSignature sig = signatureOrSynthetic(incomingSig);

			((ChatComponentInvoker) chat).velnovia$addMessage(merged, sig, source, tag);
			// Stores the signature of the line just added, which is the line to remove on the next
			// merge.
			STACK.put(p.payerKey(), new StackEntry(total, sig, now));
		} finally {
			// Cleared in finally so an exception during the add cannot leave every later message
			// skipped.
			INTERNAL_INSERT.set(false);
		}
	}

	/**
	 * Walks the full message history from the end backward and removes only the first line whose
	 * signature bytes match. refreshTrimmedMessages then rebuilds the wrapped display lines so the
	 * removed line also disappears from the screen.
	 */
	private static void removeGuiMessageWithSignature(ChatComponent chat, MessageSignature target) {
		if (target == null || target.bytes().length == 0) {
			return;
		}
		List<GuiMessage> all = ((ChatComponentAccessor) chat).velnovia$getAllMessages();
		for (int i = all.size() - 1; i >= 0; i--) {
			MessageSignature sig = all.get(i).signature();
			if (signaturesEqual(sig, target)) {
				all.remove(i);
				((ChatComponentInvoker) chat).velnovia$refreshTrimmedMessages();
				return;
			}
		}
	}

	/**
	 * Compares the byte contents rather than object identity. A null on either side never counts
	 * as equal.
	 */
	private static boolean signaturesEqual(MessageSignature a, MessageSignature b) {
		if (a == null || b == null) {
			return false;
		}
		return Arrays.equals(a.bytes(), b.bytes());
	}

	private static MessageSignature signatureOrSynthetic(MessageSignature incoming) {
		if (incoming != null && incoming.bytes().length > 0) {
			return incoming;
		}
		// 256 random bytes make a clash with another line's signature practically impossible.
		byte[] b = new byte[256];
		ThreadLocalRandom.current().nextBytes(b);
		return new MessageSignature(b);
	}

	/**
	 * Rebuilds the line as three colored parts, name, " paid you " and the formatted total, using
	 * the RGB constants above.
	 */
	private static Component buildLine(String payerDisplay, BigDecimal total) {
		MutableComponent out = Component.literal("");
		out.append(Component.literal(payerDisplay).withStyle(Style.EMPTY.withColor(TextColor.fromRgb(COLOR_NAME))));
		out.append(Component.literal(" paid you ").withStyle(Style.EMPTY.withColor(TextColor.fromRgb(COLOR_PAID_YOU))));
		String amt = DonutMoneyFormat.format(total);
		out.append(Component.literal(amt).withStyle(Style.EMPTY.withColor(TextColor.fromRgb(COLOR_AMOUNT))));
		return out;
	}

	private static final class StackEntry {
		final BigDecimal total;
		final MessageSignature lineSignature;
		final long lastUpdateMs;

		StackEntry(BigDecimal total, MessageSignature lineSignature, long lastUpdateMs) {
			this.total = total;
			this.lineSignature = lineSignature;
			this.lastUpdateMs = lastUpdateMs;
		}
	}
}

package velnovia.modid.feature.paymentlogger;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.PaymentLoggerConfig;
import velnovia.modid.feature.paymenttracker.IncomingPaymentParse;
import velnovia.modid.feature.paymenttracker.PaymentTracker;
import velnovia.modid.feature.server.DonutSmpServer;

import java.util.Optional;

import net.minecraft.network.chat.Component;

/**
 * Transaction logger for incoming and outgoing payments.
 *
 * <p>Chat message → {@link #onChatMessage} → gate (enabled + {@link DonutSmpServer#restrictedActive()}
 * + not a {@link PaymentTracker#isInternalInsert()} message) → {@link IncomingPaymentParse} or
 * {@link OutgoingPaymentParse} → {@link PaymentLogStore}. Every matched line is logged; duplicates are
 * not deduped.
 */
public final class PaymentLogger {

    private PaymentLogger() {
    }

    public static void onChatMessage(Component message) {
        if (message == null) return;

        // Config is fetched per message, so toggles take effect immediately.
        PaymentLoggerConfig cfg = ConfigManager.get().paymentLogger;
        if (!cfg.enabled) return;
        if (!DonutSmpServer.restrictedActive()) return;
        // Lines inserted by the Payment Tracker itself are skipped so they are not logged as real
        // payments.
        if (PaymentTracker.isInternalInsert()) return;

        String plain = message.getString();

        // Incoming money: reuse Payment Tracker's recognizer; logged as an "IN" entry.
        if (cfg.logIncoming) {
            Optional<IncomingPaymentParse.Parsed> in = IncomingPaymentParse.tryParse(plain);
            if (in.isPresent()) {
                IncomingPaymentParse.Parsed p = in.get();
                PaymentLogStore.append(PaymentDirection.INCOMING, p.payerDisplay(), p.amount());
                // Returns after an incoming match, so one line is never logged in both directions.
                return;
            }
        }

        // Outgoing money: "You paid <player> <amount>" → "OUT" entry.
        if (cfg.logOutgoing) {
            Optional<OutgoingPaymentParse.Parsed> out = OutgoingPaymentParse.tryParse(plain);
            if (out.isPresent()) {
                OutgoingPaymentParse.Parsed p = out.get();
                // No deduplication: the same chat line seen twice produces two log entries.
                PaymentLogStore.append(PaymentDirection.OUTGOING, p.recipientDisplay(), p.amount());
            }
        }
    }
}

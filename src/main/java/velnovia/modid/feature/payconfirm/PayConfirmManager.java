/*
 * Holds back outgoing chat or command packets that pay more than a threshold to a non-whitelisted
 * player, and lets the identical command through if it is sent again before a deadline.
 * interceptOutgoing extracts the text, parses target and amount, compares the amount with the
 * configured threshold, and then either confirms and clears the pending signature or records a new
 * one. tick expires the pending signature, and reset clears it; both dismiss the confirmation HUD.
 * Only one pay can be pending at a time, held in static state shared by these methods.
 */
package velnovia.modid.feature.payconfirm;

import velnovia.modid.client.ConfirmHudBroadcast;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.PayConfirmConfig;
import velnovia.modid.feature.dropconfirm.Notifications;
import velnovia.modid.feature.server.DonutSmpServer;

import java.math.BigDecimal;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;

/**
 * Blocks high-value pays until the player sends the same signature again within the confirm window.
 */
public final class PayConfirmManager {
   /**
    * Normalized text of the last blocked pay, or null when none is pending; a different target or
    * amount starts a new wait instead of confirming.
    */
   private static String pendingSignature;
   private static long pendingDeadlineMs;

   private PayConfirmManager() {
   }

   public static void tick(Minecraft mc) {
      if (pendingSignature != null) {
         // Expiry here mainly dismisses the HUD; interceptOutgoing checks the deadline itself, so
         // a stale signature cannot confirm between ticks.
         if (System.currentTimeMillis() > pendingDeadlineMs) {
            pendingSignature = null;
            ConfirmHudBroadcast.dismiss();
         }
      }
   }

   public static void reset() {
      pendingSignature = null;
      ConfirmHudBroadcast.dismiss();
   }

   /**
    * Inspect outgoing packet; cancel if pay should be blocked.
    *
    * @return true if packet must not be sent
    */
   public static boolean interceptOutgoing(Packet<?> packet, LocalPlayer player) {
      PayConfirmConfig cfg = ConfigManager.get().payConfirm;
      // With the feature off or the server check inactive, every packet passes.
      if (cfg.enabled && DonutSmpServer.restrictedActive()) {
         String line = extractChatLine(packet);
         if (line == null) {
            return false;
         } else {
            Optional<PayCommandParser.ParsedPay> parsedOpt = PayCommandParser.tryParse(line);
            if (parsedOpt.isEmpty()) {
               return false;
            } else {
               PayCommandParser.ParsedPay parsed = parsedOpt.get();
               if (cfg.isWhitelisted(parsed.targetLower())) {
                  return false;
               } else {
                  Optional<BigDecimal> amountOpt = PayAmountParser.parse(parsed.amountToken());
                  // Amounts that don't parse, such as words, are never blocked.
                  if (amountOpt.isEmpty()) {
                     return false;
                  } else {
                     Optional<BigDecimal> thresholdOpt = PayAmountParser.parse(cfg.thresholdRaw.trim());
                     // An unparsable threshold falls back to ten million. The comparison lets an
                     // equal amount pass: with "10m", a pay of "10m" goes through and "10.5m" is
                     // blocked.
                     BigDecimal threshold = thresholdOpt.orElse(new BigDecimal("10000000"));
                     if (amountOpt.get().compareTo(threshold) <= 0) {
                        return false;
                     }

                     // Lowercased and stripped of the leading slash, so the same pay typed with or
                     // without "/" and in any case yields one signature.
                     String sig = PayCommandParser.normalizeSignature(line);
                     long now = System.currentTimeMillis();
                     // Seconds become milliseconds, for example 5.5 s becomes 5500 ms.
                     long deadline = now + (long)(cfg.confirmWindowSeconds * 1000.0);
                     // A second identical send inside the window clears the pending state and lets
                     // the packet through. A first, different or late send replaces any older
                     // pending pay and is blocked.
                     if (pendingSignature != null && pendingSignature.equals(sig) && now <= pendingDeadlineMs) {
                        pendingSignature = null;
                        ConfirmHudBroadcast.dismiss();
                        return false;
                     } else {
                        pendingSignature = sig;
                        pendingDeadlineMs = deadline;
                        if (cfg.playSoundOnBlock) {
                           Notifications.playBlockedSound(Minecraft.getInstance());
                        }

                        if (cfg.chatMessageOnBlock) {
                           ConfirmHudBroadcast.showPayBlocked(parsed.targetDisplay(), parsed.amountToken(), cfg.confirmWindowSeconds);
                        }

                        return true;
                     }
                  }
               }
            }
         }
      }
      return false;
   }

   /**
    * Only these two packet types carry typed text; every other packet yields null and passes
    * unchecked.
    */
   private static String extractChatLine(Packet<?> packet) {
      if (packet instanceof ServerboundChatCommandPacket cmd) {
         return cmd.command();
      } else {
         return packet instanceof ServerboundChatPacket chat ? chat.message() : null;
      }
   }
}

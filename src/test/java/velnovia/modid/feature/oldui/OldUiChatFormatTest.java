package velnovia.modid.feature.oldui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

/** Old-UI chat: recognised lines are rebuilt with the same text, anything else comes back as is. */
class OldUiChatFormatTest {
    @Test
    void recognisedShapesAreRestyledOthersUntouched() {
        for (String line : new String[] {"[VIP] Steve: hello there", "Steve: hi"}) {
            Component chat = Component.literal(line);
            Component out = OldUiChatFormat.format(chat, true, false);
            assertNotSame(chat, out);
            assertEquals(line, out.getString());
            // A chat line is left alone when only private-message styling is on.
            assertSame(chat, OldUiChatFormat.format(chat, false, true));
        }
        for (String line : new String[] {"Steve -> me: psst", "[me -> Bob] psst", "From Steve: psst"}) {
            Component pm = Component.literal(line);
            Component out = OldUiChatFormat.format(pm, false, true);
            assertNotSame(pm, out);
            assertEquals(line, out.getString());
        }
        for (String line : new String[] {"Steve paid you $1.5M.", "You paid Bob $150M.", "[Shop] Sold 64 items"}) {
            Component other = Component.literal(line);
            assertSame(other, OldUiChatFormat.format(other, true, true));
        }
    }
}

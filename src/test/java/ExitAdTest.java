/*
 * From the menu, keys 2 and 5 pick the last item, Exit, because 2 wraps there from the first item.
 * The test then expects the exit ad with its Exit command, and expects that command to end the
 * MIDlet.
 */
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ImageItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitAdTest {

    @Test
    public void exitShowsTheExitAdThenEndsTheMidlet() throws Exception {
        StubServers servers = new StubServers(Phone.STUB_PORT);
        try {
            Phone phone = Phone.atMenu();
            phone.key(Phone.KEY_2, Phone.KEY_5);
            AppHost host = phone.waitFor(AppHost.class);
            phone.waitForCommand("Exit");
            assertTrue(host.get(0) instanceof ImageItem);
            phone.command("Exit");
            assertNotSame("the MIDlet has ended", phone.midlet, MIDletBridge.getCurrentMIDlet());
        } finally {
            servers.stop();
        }
    }
}

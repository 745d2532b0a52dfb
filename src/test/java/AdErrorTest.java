/*
 * Starts the phone with no server listening, expects the error screen and its Retry command, then
 * starts StubServers and expects Retry to load an image ad with a Play command. Also checks that
 * ExtCommand returns its first constructor argument as its key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.ImageItem;

import org.junit.Test;

public class AdErrorTest {

    @Test
    public void noServerShowsTheErrorAndRetryGoesOn() throws Exception {
        Phone phone = new Phone();
        phone.waitForCommand("Retry");
        AppHost host = phone.waitFor(AppHost.class);
        assertEquals(Messages.ERROR_TITLE, host.getTitle());

        // The servers start only after the error shows, so the first request is sure to fail.
        StubServers servers = new StubServers(Phone.STUB_PORT);
        try {
            phone.command("Retry");
            phone.waitForCommand("Play");
            assertTrue(host.get(0) instanceof ImageItem);
        } finally {
            servers.stop();
        }
    }

    @Test
    public void commandKeepsTheKeyItIsMadeWith() {
        assertEquals("retry", new ExtCommand("retry", Command.OK, 1, "Retry", null, "Retry").getKey());
    }
}

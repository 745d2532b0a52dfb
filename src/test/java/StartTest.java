/*
 * Starts the MIDlet against StubServers and expects an ad host showing an image with a Play
 * command. Play opens the menu canvas in "loading", which moves on to "intro" without a key press;
 * then 5 reaches "menu".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ImageItem;

import org.junit.Test;

public class StartTest {

    @Test
    public void startAdLeadsToLoadingBarIntroAndMenu() throws Exception {
        StubServers servers = new StubServers(Phone.STUB_PORT);
        try {
            Phone phone = new Phone();
            AppHost host = phone.waitFor(AppHost.class);
            phone.waitForCommand("Play");
            assertTrue(host.get(0) instanceof ImageItem);

            phone.command("Play");
            MainCanvas menu = phone.waitFor(MainCanvas.class);
            assertEquals("loading", menu.screenState);
            // The test waits here with no key press, so the move from "loading" to "intro" happens
            // on its own.
            Phone.until(() -> menu.screenState.equals("intro"));
            phone.key(Phone.KEY_5);
            assertEquals("menu", menu.screenState);
        } finally {
            servers.stop();
        }
    }
}

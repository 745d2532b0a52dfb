/*
 * Submits a score through the menu's "wannacompete" screen, then reads it back on the global
 * scorecard. It stops the servers and expects the next scorecard to show "Connection Failed". Back
 * returns to the menu each time.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class GlobalScoresTest {

    /**
     * Item 0 is the reply or failure text, because the screen removes its waiting message before
     * adding either.
     */
    private static String text(GlobalScoreScreen card) {
        return ((StringItem) card.get(0)).getText();
    }

    @Test
    public void submittedScoreShowsOnTheGlobalScorecard() throws Exception {
        StubServers servers = new StubServers(Phone.STUB_PORT);
        Phone phone = Phone.atMenu();
        MainCanvas menu = phone.midlet.menuCanvas;
        // Setting the final score and screen state directly reaches score submission without
        // playing a game.
        phone.midlet.gameCanvas.finalScore = 120;
        menu.screenState = "wannacompete";

        phone.key(Phone.KEY_STAR);
        ScoreSubmitForm form = phone.waitFor(ScoreSubmitForm.class);
        phone.command("OK");
        assertTrue("an empty nick or country gives the alert", phone.current() instanceof Alert);
        phone.waitFor(ScoreSubmitForm.class);
        ((TextField) form.get(0)).setString("Ana Nick");
        ((TextField) form.get(2)).setString("India");
        phone.command("OK");
        Phone.until(() -> phone.current() == menu && menu.screenState.equals("HOF"));

        phone.key(Phone.KEY_STAR);
        GlobalScoreScreen card = phone.waitFor(GlobalScoreScreen.class);
        // The space in "Ana Nick" is expected to come back as an underscore.
        Phone.until(() -> text(card).contains("1. Ana_Nick 120 India"));
        phone.command("Back");
        assertEquals("menu", menu.screenState);
        assertTrue(phone.current() == menu);

        servers.stop();
        // The failed request is started from "HOF", the state the successful submit left.
        menu.screenState = "HOF";
        phone.key(Phone.KEY_STAR);
        GlobalScoreScreen failed = phone.waitFor(GlobalScoreScreen.class);
        Phone.until(() -> text(failed).contains("Connection Failed"));
        phone.command("Back");
        assertTrue(phone.current() == menu);
    }
}

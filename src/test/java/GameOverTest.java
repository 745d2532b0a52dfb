/*
 * Plays a game until all three lives are lost, then enters a name into the local top-score table
 * and starts again. Before each loss the test waits on the canvas's private round flags, and key 5
 * goes on with one life less. After the last loss, 5 opens the name form. An empty name gives an
 * alert, and "Ana" is saved at the top. Then # and 5 start a new game on the same canvas.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class GameOverTest {

    @Test
    public void threeLostLivesEndInScorecardNameEntryAndPlayAgain() throws Exception {
        StubServers servers = new StubServers(Phone.STUB_PORT);
        try {
            Phone phone = Phone.atMenu();
            phone.key(Phone.KEY_5);
            GameCanvas game = phone.waitFor(GameCanvas.class);
            // These five presses pass the partner choice and intro text (see PlayTest) and start
            // the run.
            phone.key(Phone.KEY_5, Phone.KEY_5, Phone.KEY_5, Phone.KEY_5, Phone.KEY_5);
            assertEquals(1, Phone.value(game, "gameState"));

            // Runs with lives 3, then 2. The third loss is awaited after the loop.
            for (int lives = 3; lives > 1; lives--) {
                Phone.until(() -> game.roundOver == 1 && Phone.value(game, "menuFinished") == 1);
                assertEquals(lives, Phone.value(game, "livesLeft"));
                phone.key(Phone.KEY_5);
                assertEquals("5 goes on with a life less", 0, game.roundOver);
            }
            // Reaching endState 2 with scoreReady 1 lets the next 5 open the name form.
            Phone.until(() -> Phone.value(game, "endState") == 2 && Phone.value(game, "scoreReady") == 1);
            assertEquals("after the third life", 1, Phone.value(game, "livesLeft"));

            phone.key(Phone.KEY_5);
            TopScoreForm form = phone.waitFor(TopScoreForm.class);
            assertTrue("the score beats the empty table", game.finalScore > 0);
            phone.command("OK");
            assertTrue("an empty name gives the alert", phone.current() instanceof Alert);
            phone.waitFor(TopScoreForm.class);
            ((TextField) form.get(0)).setString("Ana");
            phone.command("OK");
            MainCanvas menu = phone.waitFor(MainCanvas.class);
            assertEquals("wannacompete", menu.screenState);
            // The table is reloaded from storage, so the check covers what was saved as well as
            // what the form put in the arrays.
            SaveData.loadScores(SaveData.names, SaveData.scores);
            assertEquals("Ana", SaveData.names[0]);
            assertEquals(game.finalScore, SaveData.scores[0]);

            phone.key(Phone.KEY_POUND);
            assertEquals("menu", menu.screenState);
            // After a game, the menu's first item reads "Play Again".
            assertEquals("Play Again", ((String[]) Phone.field(menu, "mainMenuItems"))[0]);
            phone.key(Phone.KEY_5);
            assertSame(game, phone.current());
            assertEquals("a new game at the partner choice", 1, Phone.value(game, "menuState"));
            assertEquals(0, Phone.value(game, "gameState"));
            assertEquals(3, Phone.value(game, "livesLeft"));
        } finally {
            servers.stop();
        }
    }
}

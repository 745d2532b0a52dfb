/*
 * Plays through the game screen: partner choice, intro text and the run with its pass, jump and
 * pause keys. It then uses the in-game menu opened by * to continue, start a new game, go to the
 * main menu and exit. Progress is read from the canvas's private fields, since the screen is only
 * painted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest {

    @Test
    public void startGameChoosePartnersAndRun() throws Exception {
        StubServers servers = new StubServers(Phone.STUB_PORT);
        try {
            Phone phone = Phone.atMenu();
            phone.key(Phone.KEY_5);
            GameCanvas game = phone.waitFor(GameCanvas.class);
            // Holding 8 scrolls the opening text, with textScroll going below 0.
            phone.hold(Phone.KEY_8, () -> Phone.value(game, "textScroll") < 0);

            // The second 5 picks partner 1.
            phone.key(Phone.KEY_5, Phone.KEY_5);
            assertEquals(1, game.partnerOneIndex);
            phone.key(Phone.KEY_2);
            // After the first pick, 2 moves the cursor to 2.
            assertEquals("the cursor skips the first partner", 2, Phone.value(game, "cursorIndex"));
            phone.key(Phone.KEY_5);
            assertEquals(3, game.partnerTwoIndex);
            phone.key(Phone.KEY_5);
            assertEquals("the intro text", 1, Phone.value(game, "menuSubState"));
            phone.key(Phone.KEY_5);
            assertEquals("the run", 1, Phone.value(game, "gameState"));

            // The background offset going below 0 shows that the run has started scrolling.
            Phone.until(() -> Phone.value(game, "bgOffsetA") < 0);
            phone.key(Phone.KEY_5);
            assertEquals("5 passes the bomb", 0, game.activeSide);
            // The jump key is pressed only after aimActive is back to 0.
            Phone.until(() -> Phone.value(game, "aimActive") == 0);
            phone.key(Phone.KEY_2);
            assertEquals("2 jumps", 1, ((PlayerSprite[]) Phone.field(game, "partners"))[0].jumpState);

            phone.key(Phone.KEY_POUND);
            // With the game paused, bgOffsetA stays the same over 300 ms. After the second #, it
            // falls below that value again.
            int pausedAt = Phone.value(game, "bgOffsetA");
            Thread.sleep(300);
            assertEquals("paused", pausedAt, Phone.value(game, "bgOffsetA"));
            phone.key(Phone.KEY_POUND);
            Phone.until(() -> Phone.value(game, "bgOffsetA") < pausedAt);

            phone.key(Phone.KEY_STAR);
            MainCanvas menu = phone.midlet.menuCanvas;
            assertSame(menu, phone.current());
            assertEquals("submenu", menu.screenState);
            phone.key(Phone.KEY_5);
            assertSame("Continue", game, phone.current());

            // From the in-game menu, 8 then 5 picks index 1, New Game, which returns to the
            // partner choice with the first pick cleared.
            phone.key(Phone.KEY_STAR, Phone.KEY_8, Phone.KEY_5);
            assertSame("New Game", game, phone.current());
            assertEquals("at the partner choice", 1, Phone.value(game, "menuState"));
            assertEquals(0, Phone.value(game, "gameState"));
            assertEquals(0, game.partnerOneIndex);

            // Pressing 2 twice from index 0 wraps to Menu, the item before the last. The later
            // single 2 wraps to the last item, Exit.
            phone.key(Phone.KEY_STAR, Phone.KEY_2, Phone.KEY_2, Phone.KEY_5);
            assertSame(menu, phone.current());
            assertEquals("Menu", "menu", menu.screenState);

            phone.key(Phone.KEY_5);
            assertSame("the menu's Continue", game, phone.current());
            phone.key(Phone.KEY_STAR, Phone.KEY_2, Phone.KEY_5);
            assertTrue("Exit leaves for the exit ad", phone.current() instanceof AppHost);
        } finally {
            servers.stop();
        }
    }
}

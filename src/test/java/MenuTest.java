/*
 * Drives the main menu through its screens and checks the score table's sort, save and load. One
 * phone and one set of servers are made once for the class, so the menu state each step leaves is
 * where the next key press starts.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {

    private static StubServers servers;
    private static Phone phone;

    @BeforeClass
    public static void startAtMenu() throws Exception {
        servers = new StubServers(Phone.STUB_PORT);
        phone = Phone.atMenu();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Test
    public void menuScreensWrapScrollToggleAndGoBack() throws Exception {
        MainCanvas menu = phone.midlet.menuCanvas;
        phone.key(Phone.KEY_2);
        // Six items, index 0 to 5, wrap in both directions.
        assertEquals("2 on the first item wraps to Exit", 5, menu.selectedIndex);
        phone.key(Phone.KEY_8);
        assertEquals("8 on Exit wraps to the first item", 0, menu.selectedIndex);

        // From index 0 to index 1, Instruction.
        phone.key(Phone.KEY_8, Phone.KEY_5);
        assertEquals("instruction", menu.screenState);
        // Holding 8 scrolls the text up past 0, and holding 2 scrolls it back to 0.
        phone.hold(Phone.KEY_8, () -> Phone.value(menu, "scrollOffset") < 0);
        phone.hold(Phone.KEY_2, () -> Phone.value(menu, "scrollOffset") == 0);
        phone.key(Phone.KEY_POUND);
        assertEquals("menu", menu.screenState);

        // The menu stays on index 1 after #, so 8 reaches index 2, Sound. Each 5 there toggles the
        // item text and soundEnabled together.
        phone.key(Phone.KEY_8, Phone.KEY_5);
        String[] items = (String[]) Phone.field(menu, "mainMenuItems");
        assertEquals("Sound(off)", items[2]);
        assertFalse(phone.midlet.gameCanvas.soundEnabled);
        phone.key(Phone.KEY_5);
        assertEquals("Sound(on)", items[2]);
        assertTrue(phone.midlet.gameCanvas.soundEnabled);

        phone.key(Phone.KEY_8, Phone.KEY_8, Phone.KEY_5);
        assertEquals("about", menu.screenState);
        phone.key(Phone.KEY_POUND);
        assertEquals("menu", menu.screenState);

        // Saving sorts the arrays by score, highest first, so 60, 50, 40, 30, 20, 10 gives Bo, Di,
        // Fa, Cy, Ed, Ana.
        SaveData.saveScores(new String[] {"Ana", "Bo", "Cy", "Di", "Ed", "Fa"}, new int[] {10, 60, 30, 50, 20, 40});
        phone.key(Phone.KEY_2, Phone.KEY_5);
        assertEquals("topscore", menu.screenState);
        // Gives the Top Score screen time to load the table into SaveData.names.
        Thread.sleep(200);
        assertArrayEquals("Top Score shows the saved table", new String[] {"Bo", "Di", "Fa", "Cy", "Ed", "Ana"}, SaveData.names);
    }

    @Test
    public void scoreTableSortsSavesAndLoads() {
        String[] names = {"A", "B", "C", "D", "E", "New"};
        int[] scores = {90, 70, 50, 30, 10, 60};
        SaveData.saveScores(names, scores);
        // 60 sorts in between 70 and 50, and each lower entry moves down one place.
        assertArrayEquals("the new score sorts into its place", new String[] {"A", "B", "New", "C", "D", "E"}, names);
        assertArrayEquals(new int[] {90, 70, 60, 50, 30, 10}, scores);

        String[] loadedNames = new String[6];
        int[] loadedScores = new int[6];
        SaveData.loadScores(loadedNames, loadedScores);
        assertArrayEquals(names, loadedNames);
        assertArrayEquals(scores, loadedScores);
    }
}

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs WRAPPER in MicroEmulator without a display, and plays it as a person would: keys, commands, frames. */
final class Phone {

    static final int STUB_PORT = 18080;

    final WRAPPER midlet;

    /** Starts the MIDlet as MicroEmulator does, with the network pointed at the stand-in servers. */
    Phone() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(STUB_PORT));
        // The system class loader lets the tests cast to the game's classes and reflect on them.
        // Loaded by another loader, those casts would fail.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--quiet", "WRAPPER"});
        midlet = (WRAPPER) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the MIDlet and goes past the start ad to the game's menu. */
    static Phone atMenu() throws Exception {
        Phone phone = new Phone();
        phone.command("Play");
        phone.waitFor(MainCanvas.class);
        // The loading bar comes first. 5 is pressed only once the intro shows.
        until(() -> phone.midlet.menuCanvas.screenState.equals("intro"));
        phone.key(Phone.KEY_5);
        return phone;
    }

    static final int KEY_2 = '2', KEY_5 = '5', KEY_8 = '8', KEY_STAR = '*', KEY_POUND = '#';

    DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    Displayable current() {
        return display().getCurrent();
    }

    /** Waits until a displayable of the given class shows, and returns it. */
    <T> T waitFor(Class<T> type) throws InterruptedException {
        // The limit is 200 tries of 50 ms, which is 10 s. If the wrong screen is still shown, the
        // cast throws, and null is returned as null.
        for (int i = 0; i < 200 && !type.isInstance(current()); i++) {
            Thread.sleep(50);
        }
        return type.cast(current());
    }

    /** Presses and lets go of each key, and waits until the phone has handed the key on. */
    void key(int... keys) throws InterruptedException {
        for (int key : keys) {
            display().keyPressed(key);
            display().keyReleased(key);
            // The 100 ms pause gives the game thread time to see each key before the next one.
            Thread.sleep(100);
        }
    }

    /** Presses a key and holds it down until the condition holds. */
    void hold(int key, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        display().keyPressed(key);
        until(condition);
        display().keyReleased(key);
        Thread.sleep(100);
    }

    /** Waits, while the phone paints its frames, until the condition holds. */
    static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The limit is 1200 tries of 50 ms, which is 60 s. The check after the loop lets a
        // condition that turned true during the last sleep still pass.
        for (int i = 0; i < 1200 && !condition.call().booleanValue(); i++) {
            Thread.sleep(50);
        }
        if (!condition.call().booleanValue()) {
            throw new AssertionError("timed out");
        }
    }

    /** Reads a field that the game keeps to itself. */
    static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static int value(Object owner, String name) throws ReflectiveOperationException {
        return ((Integer) field(owner, name)).intValue();
    }

    /** Waits until the current screen has a command of the given label, and returns it. */
    Command waitForCommand(String label) throws InterruptedException {
        // The limit is 10 s, as in waitFor.
        for (int i = 0; i < 200; i++) {
            Displayable shown = current();
            Command command = shown == null ? null : find(shown, label);
            if (command != null) {
                return command;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no command " + label + " on " + current());
    }

    /** Chooses the command of the given label on the current screen. */
    void command(String label) throws InterruptedException {
        Command command = waitForCommand(label);
        // The command goes through the display as a soft key press would, to the screen's
        // listener.
        display().commandAction(command, current());
        Thread.sleep(100);
    }

    private static Command find(Displayable shown, String label) {
        try {
            // getCommands is not public on Displayable, so it is reached by reflection.
            java.lang.reflect.Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
            getCommands.setAccessible(true);
            for (Object command : (java.util.Vector) getCommands.invoke(shown)) {
                // The first command with a matching label wins, so labels on a screen must differ.
                if (((Command) command).getLabel().equals(label)) {
                    return (Command) command;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test rather than reading as "no such command".
            throw new AssertionError(e);
        }
    }
}

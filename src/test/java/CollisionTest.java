/*
 * Calls GameCanvas's private static collides by reflection with two boxes of four ints each, and
 * checks when they meet.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

public class CollisionTest {

    private static boolean collides(int... boxes) throws Exception {
        Method collides = GameCanvas.class.getDeclaredMethod("collides", int.class, int.class, int.class, int.class,
                int.class, int.class, int.class, int.class);
        collides.setAccessible(true);
        // The Integer array is cast to Object[] so that invoke spreads it as eight separate
        // arguments, not one.
        return ((Boolean) collides.invoke(null, (Object[]) new Integer[] {boxes[0], boxes[1], boxes[2], boxes[3],
                boxes[4], boxes[5], boxes[6], boxes[7]})).booleanValue();
    }

    @Test
    public void aPartnerIsHitOnlyWhereTheBoxesMeet() throws Exception {
        assertTrue("left edge inside", collides(28, 100, 15, 30, 30, 110, 15, 10));
        assertTrue("right edge inside", collides(28, 100, 15, 30, 20, 110, 15, 10));
        assertTrue("centre inside", collides(28, 100, 15, 30, 22, 95, 15, 20));
        // The two false cases differ from the true ones only in moving the second box's first int
        // to 60 or its second to 140.
        assertFalse("ahead of the partner", collides(28, 100, 15, 30, 60, 110, 15, 10));
        assertFalse("below the partner", collides(28, 100, 15, 30, 30, 140, 15, 10));
    }
}

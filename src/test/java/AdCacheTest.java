/*
 * Checks which cached ads an AdCache shows at the start and at each exit. Ads are told apart by
 * the width of a blank image. Placement, expiry and count decide which ads show, and each showing
 * uses up one of an ad's count.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class AdCacheTest {

    /**
     * Takes key and value pairs in turn. An odd number of arguments throws at pairs[i + 1].
     */
    private static Hashtable<String, String> headers(String... pairs) {
        Hashtable<String, String> headers = new Hashtable<>();
        for (int i = 0; i < pairs.length; i += 2) {
            headers.put(pairs[i], pairs[i + 1]);
        }
        return headers;
    }

    /** Caches an ad whose blank image is as wide as its mark, to tell the ads apart. */
    private static void ad(AdCache cache, int mark, String placement, int count, long expiry) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(mark, 1, BufferedImage.TYPE_INT_RGB), "png", png);
        cache.receiveAd(headers("Count", Integer.toString(count), "TransactionIDs", "t1,t2", "GamePlacement", placement,
                "ExpiryDate", Long.toString(expiry)), "image/png", png.size(), new ByteArrayInputStream(png.toByteArray()));
    }

    /** What the host shows: each image's mark, each text ad's text. */
    private static String shown(AppHost host) {
        // Sorting the marks makes the result independent of the order in which the host adds its
        // items.
        String[] marks = new String[host.size()];
        for (int i = 0; i < marks.length; i++) {
            marks[i] = host.get(i) instanceof ImageItem ? Integer.toString(((ImageItem) host.get(i)).getImage().getWidth())
                    : ((StringItem) host.get(i)).getText();
        }
        Arrays.sort(marks);
        return String.join(" ", marks);
    }

    /** What the host shows at an exit, as the menu's Exit has it. */
    private static String exit(Phone phone) {
        // Each call builds a new host on the same MIDlet, so the counts left in the cache carry
        // from one exit to the next.
        AppHost host = new AppHost(phone.midlet);
        host.attach(phone.midlet);
        host.finish();
        return shown(host);
    }

    @Test
    public void picksByPlacementExpiryAndCountDown() throws Exception {
        Phone phone = new Phone();
        AppHost host = new AppHost(phone.midlet);
        AdCache cache = (AdCache) Phone.field(host, "cache");
        // One minute from now. Ad 4's expiry of ahead - 120000 is therefore one minute in the
        // past.
        long ahead = System.currentTimeMillis() + 60000;
        cache.startBatch();
        cache.receiveAd(headers("ConcurrentAds", "5", "ShowAdsImmediately", "true"), "application/vnd.hovr.menu+options", 0,
                new ByteArrayInputStream(new byte[0]));
        ad(cache, 1, "st", 1, ahead);
        ad(cache, 2, "en", 2, ahead);
        ad(cache, 3, "mx", 2, ahead);
        ad(cache, 4, "en", 5, ahead - 120000);
        byte[] xhtml = "<p>Tag on</p>".getBytes("UTF-8");
        cache.receiveAd(headers("Count", "1", "TransactionIDs", "t3", "GamePlacement", "st", "ExpiryDate", Long.toString(ahead)),
                "application/vnd.hovr.binary+xhtml", xhtml.length, new ByteArrayInputStream(xhtml));
        cache.saveCache();

        assertTrue(cache.loadRecords(host, true));
        // Marks 1 and 3 show here but mark 2 does not, so placement "en" is left out of the start.
        assertEquals("the start shows the pending start ads, an xhtml ad as its text", "1 3 Tag on", shown(host));
        cache.runAll();

        // Mark 4 is also "en" but is left out because it has expired. Mark 3 has count 2, one of
        // which the start already used.
        assertEquals("an exit shows the stored exit ads that have not expired", "2 3", exit(phone));
        // Mark 3's count is now used up, and mark 2 has one showing left.
        assertEquals("each showing counts down", "2", exit(phone));
        // With every count spent, the exit shows nothing.
        assertEquals("", exit(phone));
        assertNotSame("and Exit quits at once", phone.midlet, MIDletBridge.getCurrentMIDlet());
        assertFalse("with none left the stores are dropped",
                Arrays.asList(RecordStore.listRecordStores()).contains("AdCache2"));
    }
}

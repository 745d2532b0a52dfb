import static org.junit.Assert.assertArrayEquals;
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
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class AdCacheTest {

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

    /** The marks of the ads that the host shows at an exit, as the menu's Exit has it. */
    private static int[] exit(Phone phone) {
        AppHost host = new AppHost(phone.midlet);
        host.attach(phone.midlet);
        host.finish();
        int[] marks = new int[host.size()];
        for (int i = 0; i < marks.length; i++) {
            marks[i] = ((ImageItem) host.get(i)).getImage().getWidth();
        }
        Arrays.sort(marks);
        return marks;
    }

    @Test
    public void picksByPlacementExpiryAndCountDown() throws Exception {
        Phone phone = new Phone();
        AppHost host = new AppHost(phone.midlet);
        AdCache cache = (AdCache) Phone.field(host, "cache");
        long ahead = System.currentTimeMillis() + 60000;
        cache.startBatch();
        cache.receiveAd(headers("ConcurrentAds", "5", "ShowAdsImmediately", "true"), "application/vnd.hovr.menu+options", 0,
                new ByteArrayInputStream(new byte[0]));
        ad(cache, 1, "st", 1, ahead);
        ad(cache, 2, "en", 2, ahead);
        ad(cache, 3, "mx", 2, ahead);
        ad(cache, 4, "en", 5, ahead - 120000);
        cache.saveCache();

        assertTrue(cache.loadRecords(host, true));
        int[] started = {((ImageItem) host.get(0)).getImage().getWidth(), ((ImageItem) host.get(1)).getImage().getWidth()};
        Arrays.sort(started);
        assertArrayEquals("the start shows the pending start ads", new int[] {1, 3}, started);
        cache.runAll();

        assertArrayEquals("an exit shows the stored exit ads that have not expired", new int[] {2, 3}, exit(phone));
        assertArrayEquals("each showing counts down", new int[] {2}, exit(phone));
        assertArrayEquals(new int[0], exit(phone));
        assertNotSame("and Exit quits at once", phone.midlet, MIDletBridge.getCurrentMIDlet());
        assertFalse("with none left the stores are dropped",
                Arrays.asList(RecordStore.listRecordStores()).contains("AdCache2"));
    }
}

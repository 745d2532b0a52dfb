/*
 * Callbacks for an ad batch: start, one call per ad with its headers, type, length and stream,
 * then save.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

interface AdContentHandler {

    void startBatch();

    void receiveAd(Hashtable headers, String contentType, long contentLength, InputStream in) throws IOException;

    void saveCache();
}

/*
 * Receives an HTTP response's status, content type, Location header and body stream.
 */
import java.io.InputStream;

interface ResponseHandler {

    void onResponse(int status, String contentType, String location, InputStream in);
}

/*
 * A request whose connect opens the given url and title through AppHost with itself as handler;
 * each response's status, type, location and stream go straight to the host's receive.
 */
import java.io.InputStream;

final class AdRequest extends BaseRequest implements ResponseHandler{
  private final String url;
  private final String title;
  
  public AdRequest(AppHost host, String url, String title) {
    super(host);
    this.url = url;
    this.title = title;
  }
  
  protected final void connect() {
    AppHost.openConnection(this.host, this, this.url, this.title);
  }
  
  public final void onResponse(int status, String contentType, String location, InputStream in) {
    this.host.receive(status, contentType, location, in);
	}
}

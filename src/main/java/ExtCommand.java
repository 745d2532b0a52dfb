/*
 * An lcdui Command that also carries a key, label, hint and Runnable, each readable through a
 * getter. The string passed as action becomes the Command's own label. The four-argument
 * constructor stores label in the label field, shows label2, and leaves key, hint and action null.
 * Both public constructors pass a null Runnable, so getAction returns null for commands built
 * through them.
 */
import javax.microedition.lcdui.Command;

final class ExtCommand extends Command {
  private final String key;
  private final String hint;
  private final String label;
  private final Runnable action;
  
  private ExtCommand(String key, int type, int prio, String label, String hint, String action, Runnable run) {
    super(action, type, prio);
    this.key = key;
    this.label = label;
    this.hint = hint;
    this.action = run;
  }
  
  public ExtCommand(String key, int type, int prio, String label, String hint, String action) {
    this(key, type, prio, label, hint, action, null);
  }
  
  public ExtCommand(String label, String label2, int type, int prio) {
    this(null, type, prio, label, null, label2, null);
  }

  /**
   * Returns the key.
   * @return String
   */
  public final String getKey() {
    return this.key;
  }

  /**
   * Returns the hint.
   * @return String
   */
  public final String getHint() {
    return this.hint;
  }

  /**
   * Returns the label.
   * @return String
   */
  public final String getLabel() {
    return this.label;
  }

  /**
   * Returns the action.
   * @return Runnable
   */
  public final Runnable getAction() {
    return this.action;
  }

}

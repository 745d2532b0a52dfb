/**
 * Wraps another callback: show and error first reset the owner screen, and hide first releases it,
 * before forwarding to the delegate; with no delegate, errors go to the owner's showError.
 */
final class ChainedCallback implements GameCallback {

    private final BaseScreen owner;
    private final GameCallback delegate;

    public ChainedCallback(BaseScreen owner, GameCallback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    public void onShow() {
        owner.resetScreen();
        if (delegate != null) {
            delegate.onShow();
        }
    }

    public void onError(Exception exception) {
        owner.resetScreen();
        if (delegate != null) {
            delegate.onError(exception);
        } else {
            owner.showError(exception);
        }
    }

    public void onHide() {
        owner.releaseScreen();
        if (delegate != null) {
            delegate.onHide();
        }
    }
}

/**
 * Notifications for a screen being shown, hidden, or failing with an exception.
 */
interface GameCallback {

    void onShow();

    void onHide();

    void onError(Exception exception);
}

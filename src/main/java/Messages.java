/**
 * Texts that the ad host shows.
 */
final class Messages {
	static final String ERROR_TITLE = "Connection error";
	static final String ERROR_TEXT = "The ad server could not be reached. Check the connection and choose Retry.";
}

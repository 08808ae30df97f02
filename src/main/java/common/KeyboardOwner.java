package common;

/**
 * Owner of a modeless {@link Keyboard}, told when the keyboard closes.
 */
public interface KeyboardOwner {

	/** Called when the keyboard has closed. */
	void keyboardClosed();
}

package common;

/**
 * An on-screen keyboard (see {@link InternalKeyboard} and {@link ExternalKeyboard}).
 */
public interface Keyboard {

	/** Closes the keyboard, if open. */
	void closeKeyboard();

	/** @return true while the keyboard is open. */
	boolean isKeyboardOpen();
}

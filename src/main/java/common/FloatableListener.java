package common;

/**
 * It's sometimes necessary to fire an action when a Floatable-mediated GUI is opened
 * or closed.  Clients implement this listener and pass it to the Floatable singleton
 * together with the panel to be floated. 
 */
public interface FloatableListener {
	
	/**
	 * Method to fire when the Floatable object is woken up.
	 */
	public void floatableOpened(); 

	/**
	 * Method to fire as the Floatable object is about to close.
	 */
	public void floatableClosing();
}

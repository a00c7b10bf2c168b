package hello;

/**
 * Receiver for a raw device key code.
 */
public interface KeyEventInterface {
	void keyPressed(int keyCode);
}//end KeyEventInterface

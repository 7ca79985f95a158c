package ir.adad;

/**
 * Stand-in for the Adad advertising SDK (not served). The stand-in shows no ads, so switching them
 * off has nothing to do.
 */
public class Adad {

	public static void setDisabled(boolean disabled) {
	}
}

/*
 * Selects which thread runs a receiver's callback for one delivery.
 */
package bd.org.qm.eve;

public enum ThreadMode {
	MAIN, BACKGROUND, POSTING
}

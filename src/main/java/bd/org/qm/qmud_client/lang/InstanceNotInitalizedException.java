/*
 * An unchecked IllegalStateException subtype that declares no fields or constructors of its own.
 */
package bd.org.qm.qmud_client.lang;

public class InstanceNotInitalizedException extends IllegalStateException
{}

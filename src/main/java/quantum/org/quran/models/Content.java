/*
 * Declares an empty Content type with no fields or methods.
 */
package quantum.org.quran.models;

public class Content
{
}

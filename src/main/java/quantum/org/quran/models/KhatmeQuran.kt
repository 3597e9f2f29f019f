/*
 * Mutable record of two integers, a float and a language defaulting to "bangla".
 */
package quantum.org.quran.models

class KhatmeQuran {
    var id = 0
    var times = 0
    var cp = 0f
    var language: String = "bangla"
}

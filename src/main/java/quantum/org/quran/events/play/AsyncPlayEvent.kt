/*
 * Mutable playback state: position starts at zero, surah and ayat numbers start at one.
 */
package quantum.org.quran.events.play

class AsyncPlayEvent {
    var currentPosition = 0
    var currentSurahIndex = 1
    var currentAyatStartNumber = 1
}

/*
 * Static helpers that turn millisecond counts into text and back: a note date, a parsed timestamp
 * in milliseconds, and an hh:mm:ss string.
 */
package quantum.org.quran.playControl;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import quantum.org.quran.libs.QuantumCommon;

public class TimeHelper {
  public static String getTimeForUserNotes(long time) {
    Format formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
    return formatter.format(new Date(time));
  }

  public static int getTimeFromString(String s) {
    try {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
      // The last two characters are dropped before parsing. For example, "00:01:05.50000" becomes
      // "00:01:05.500", which gives 60000 + 5000 + 500 = 65500.
      s = s.substring(0, s.length() - 2);
      Date date = simpleDateFormat.parse(s);
      Calendar c = GregorianCalendar.getInstance();
      c.setTime(date);
      long time = c.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000 + (c.get(Calendar.MINUTE) * 60 * 1000) + (c.get(Calendar.SECOND) * 1000)
          + c.get(Calendar.MILLISECOND);
      s = String.valueOf(time);
      return Integer.parseInt(s);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // Returns 0 if parsing fails or the input is shorter than two characters.
    return 0;
  }

  /**
   * For 3725000 ms this gives 3725 s, 62 min and 1 h, so the parts are 1, 2 and 5. Each part is
   * passed to getFullString with width 2 and fill "0".
   */
  public static String getTimeString(int time) {
    int seconds = time / 1000;
    int minutes = seconds / 60;
    int hours = minutes / 60;
    seconds = seconds % 60;
    minutes = minutes % 60;
    hours = hours % 60;
    String s = String.valueOf(seconds);
    String m = String.valueOf(minutes);
    String h = String.valueOf(hours);

    s = QuantumCommon.getFullString(s, 2, "0");
    m = QuantumCommon.getFullString(m, 2, "0");
    h = QuantumCommon.getFullString(h, 2, "0");
    return h + ":" + m + ":" + s;
  }
}

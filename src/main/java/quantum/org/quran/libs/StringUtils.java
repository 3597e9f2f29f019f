package quantum.org.quran.libs;

public class StringUtils
{
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

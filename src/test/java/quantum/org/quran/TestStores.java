package quantum.org.quran;

import java.lang.reflect.Field;

/**
 * The host's part in tests: the app keeps its stores (Pref, UserNotes...) in static singletons made
 * once per process, which outlive a Robolectric test and its application. renew drops one (or another static cache), so the
 * next initInstance opens it again for the current test's application, as a restarted app would.
 */
public final class TestStores {

    public static void renew(Class<?> singleton) {
        renew(singleton, "instance");
    }

    public static void renew(Class<?> holder, String field) {
        try {
            Field instance = holder.getDeclaredField(field);
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private TestStores() {
    }
}

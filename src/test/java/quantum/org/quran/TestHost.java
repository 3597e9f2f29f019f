package quantum.org.quran;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Shadows;

import quantum.org.quran.playControl.AbstractPlayService;
import stubserver.StubServer;

/**
 * The host's part in tests and the launcher: the stub server on 127.0.0.1 (the quran.* URL
 * properties point at it, see pom.xml).
 */
public final class TestHost {
    private static StubServer server;

    public static synchronized StubServer server() {
        try {
            if (server == null) {
                File audio = new File("target/stub-audio");
                audio.mkdirs();
                server = StubServer.start(Integer.getInteger("stub.port", 18080), new File("stubs/stubserver"), audio);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Stops the server, so its host cannot be reached; the next server() call starts a new one. */
    public static synchronized void stop() {
        if (server != null) server.stop();
        server = null;
    }

    /**
     * Destroys a play service a test created, once its playlist is stopped, and checks that its
     * polling thread ends. All tests share one JVM, where the service's EventBus subscription would
     * outlive the test and act on the shared playlist; what the thread posted last is delivered
     * before the test ends (a main-thread event left queued would stall EventBus's main-thread
     * delivery for later tests).
     */
    public static void stop(AbstractPlayService service) {
        EventBus.getDefault().unregister(service);
        service.onDestroy();
        try {
            Field thread = AbstractPlayService.class.getDeclaredField("looper_Thread");
            thread.setAccessible(true);
            Thread polling = (Thread) thread.get(service);
            polling.join(1000);
            assertFalse("polling goes on after onDestroy", polling.isAlive());
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures and lays out view on a 1080 x 1920 screen, so that its rows exist to be tapped. */
    public static <T extends View> T layout(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** Runs the main looper until done holds (or 10 s pass), while background threads work. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private TestHost() {
    }
}

/*
 * Creates one normal-layout AyatWidget and clears its text. It then fires the next scheduled
 * alarm, which must start WidgetUpdateService, and runs that service. Finally it checks that the
 * text was filled and that tapping the ayat text and the title both open MainActivity.
 */
package quantum.org.quran.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import quantum.org.quran.R;
import quantum.org.quran.ui.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AyatWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void alarmsUpdateFillsTheAyatAndItsTapsOpenMainActivity() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        View widget = widgets.getViewFor(widgets.createWidget(AyatWidget.class, R.layout.widget_quran_normal));
        TextView text = widget.findViewById(R.id.appwidget_text);
        // Clearing the text first means a non-empty text later can only come from the update.
        text.setText("");

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Fires the earliest scheduled alarm, which is expected to have been set up for the widget
        // by this point.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(WidgetUpdateService.class.getName(), start.getComponent().getClassName());
        // Runs onStartCommand with flags 0 and start id 1 on the intent the alarm started.
        Robolectric.buildService(WidgetUpdateService.class, start).create().startCommand(0, 1);
        assertFalse(text.getText().toString().isEmpty());

        text.performClick();
        Intent ayatTap = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), ayatTap.getComponent().getClassName());
        // Only the ayat text tap carries "PLAY" under "MY_STRING"; the title tap below is expected
        // to have no such extra.
        assertEquals("PLAY", ayatTap.getStringExtra("MY_STRING"));
        widget.findViewById(R.id.widget_textView_title).performClick();
        Intent titleTap = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), titleTap.getComponent().getClassName());
        assertNull(titleTap.getStringExtra("MY_STRING"));
    }
}

/*
 * Shows one-time suggestion dialogs and remembers, in a small Room database, which ones were
 * already shown. startWith must be called once before getInstance, which otherwise returns null.
 * Each event is a row with an event_name and a text state. Reading an unknown event inserts a row
 * with the given default, so later updates have a row to change. Queries run on the calling thread
 * because main-thread access is enabled.
 */
package quantum.org.quran.dynamics;

import android.app.AlertDialog;
import android.content.Context;

import androidx.room.Dao;
import androidx.room.Database;
import androidx.room.Entity;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.PrimaryKey;
import androidx.room.Query;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import quantum.org.quran.controller.FontManager;
import quantum.org.quran.ui.activity.ActivitySurahDetail;

public class SuggestionEngine {

    private static final String EVENT_KOLKATA_FONT_SUGGESTION_SHOWN = "kolkata_font_suggestion_shown";

    private static SuggestionEngine instance;

    public static void startWith(Context context) {
        if (instance == null) {
            instance = new SuggestionEngine(context);
        }
    }

    public static SuggestionEngine getInstance() {
        return instance;
    }

    private EventStateDatabase db;

    private static final String EVENT_STATE_DB_NAME = "messenger_event_states.db";
    private static final String STATE_NOT_SHOWN = "not_shown";
    private static final String STATE_SHOWN = "shown";

    private SuggestionEngine(Context context) {
        // allowMainThreadQueries lets the synchronous DAO calls below run from UI callbacks
        // without Room throwing.
        db = Room.databaseBuilder(context, EventStateDatabase.class, EVENT_STATE_DB_NAME)
                .allowMainThreadQueries()
                .build();
    }

    public boolean isKolkataFontSuggestionShown() {
        // The first read inserts a not_shown row, so the event row exists from then on.
        return getEventState(EVENT_KOLKATA_FONT_SUGGESTION_SHOWN, STATE_NOT_SHOWN).state.equals(STATE_SHOWN);
    }

    public void markKolkataFontSuggestionAsShown() {
        updateEventState(EVENT_KOLKATA_FONT_SUGGESTION_SHOWN, STATE_SHOWN);
    }

    /**
     * Passes the new state as the default, so a missing row is first inserted with that state, and
     * the update that follows sets the same value.
     */
    public void updateEventState(String event_name, String state) {
        EventState eventState = getEventState(event_name, state);
        eventState.state = state;
        db.getEventStateDao().updateEventState(eventState.event_name, eventState.state);
    }

    /**
     * Returns the stored row, or a new one that has just been inserted. The new object's id stays
     * 0 because the generated id is not read back.
     */
    public EventState getEventState(String event_name, String default_event_state) {
        EventState eventState = db.getEventStateDao().getEventState(event_name);

        if (eventState == null) {
            eventState = new EventState();
            eventState.event_name = event_name;
            eventState.state = default_event_state;
            db.getEventStateDao().insertEventState(eventState);
        }
        return eventState;
    }

    public void neutralMessage(Context context, String title, String msg) {
    }

    /**
     * If the chosen Arabic font is already the Kolkata font, the event is only marked shown.
     * Otherwise a dialog offers to switch. Both buttons mark the event shown, but closing the
     * dialog any other way leaves it unmarked, so it is offered again the next time this runs.
     */
    public void onEventSurahDetailActivityReady(ActivitySurahDetail activity) {
        if (!isKolkataFontSuggestionShown()) {
            if (FontManager.getInstance().getDefinedArabicFontAssetAbsPath().equals("fonts/arabic/Al_Qalam_Kolkata_Qurani_font.ttf")) {
                markKolkataFontSuggestionAsShown();
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                alertDialog.setTitle("Suggestion");
                alertDialog.setMessage("Did you know, we've included 9+ fonts to try. Do you want to try another arabic font?");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Try", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    markKolkataFontSuggestionAsShown();
                    FontManager.getInstance().setDefinedArabicFontAssetAbsPath("fonts/arabic/Al_Qalam_Kolkata_Qurani_font.ttf");
                    // Recreating the activity makes it redraw with the newly set font.
                    activity.recreate();
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Later", (dialogInterface, which) -> {
                    markKolkataFontSuggestionAsShown();
                    dialogInterface.dismiss();
                    new AlertDialog.Builder(activity)
                            .setTitle("Tips")
                            .setMessage("You can always change your font in settings!")
                            .setPositiveButton("Ok", (dialog, which1) -> dialog.dismiss())
                            .create()
                            .show();
                });
                alertDialog.show();
            }
        }
    }

    /**
     * event_name has no unique constraint, so a lookup takes whichever matching row the query
     * returns first.
     */
    @Entity(tableName = "event_states")
    public static class EventState {
        @PrimaryKey(autoGenerate = true)
        public int id;
        public String event_name;
        public String state;
    }

    @Dao
    public interface EventStateDao {
        /**
         * REPLACE applies only to a primary-key clash. Because an id of 0 lets SQLite assign a new
         * id, inserting an existing event_name adds another row.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        public void insertEventState(EventState... eventStates);

        @Query("update event_states set state = :event_state where event_name = :event_name")
        public void updateEventState(String event_name, String event_state);

        @Query("select * from event_states where event_name = :event_name")
        public EventState getEventState(String event_name);
    }

    @Database(entities = {EventState.class}, version = 1)
    public static abstract class EventStateDatabase extends RoomDatabase {
        public abstract EventStateDao getEventStateDao();
    }
}

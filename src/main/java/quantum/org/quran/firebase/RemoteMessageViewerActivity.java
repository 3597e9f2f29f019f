/*
 * Shows a pushed message's title and body on a simple screen. createIntent packs the two strings
 * as extras. FMS adds opened_from_tray and notification_id before wrapping the intent for the
 * tray, and onCreate reads them back. openMessage builds the same intent from a JSON object whose
 * des key holds the body.
 */
package quantum.org.quran.firebase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import quantum.org.quran.databinding.ActivityRemoteMessageViewerBinding;

public class RemoteMessageViewerActivity extends AppCompatActivity {

    ActivityRemoteMessageViewerBinding binding;

    public static Intent createIntent(Context context, String title, String messageBody) {

        Intent intent = new Intent(context, RemoteMessageViewerActivity.class);
        // CLEAR_TOP removes the activities above an existing instance; without SINGLE_TOP that
        // instance is itself recreated with the new extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title", title);
        intent.putExtra("body", messageBody);
        return intent;
    }

    /**
     * Any failure, such as a missing title or des key raising JSONException, is printed and no
     * screen opens.
     */
    public static void openMessage(Context context, JSONObject message) {
        try {
            context.startActivity(createIntent(context, message.getString("title"), message.getString("des")));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRemoteMessageViewerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String title = getIntent().getStringExtra("title");
        String body = getIntent().getStringExtra("body");

        // Launches through openMessage lack this flag, so only tray taps reach the open endpoint;
        // a missing id is formatted as the text "null".
        if (getIntent().getBooleanExtra("opened_from_tray", false)) {
            String openedEndpoint = FMS.getOpenedEndpoint(getIntent().getStringExtra("notification_id"));
            FMS.callStatEndpoint(openedEndpoint);
        }

        binding.title.setText(title);
        binding.description.setText(body);



        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow only finishes this screen, returning to whatever lies below it rather than
        // to a fixed parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

package quantum.org.quran.ui.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import quantum.org.quran.R;
import quantum.org.quran.databases.PlacardCache;
import quantum.org.quran.databinding.ActivityNotificationBinding;
import quantum.org.quran.databinding.ItemPlacardBinding;
import quantum.org.quran.notifications.Placard;

/**
 * The notification inbox: the stored placards, newest first, with their read mark and time. A tap
 * runs the placard's action, which marks it read.
 */
public class ActivityNotifications extends BaseActivity {

    ActivityNotificationBinding binding;

    @Override
    public int getContentLayoutResource() {
        return R.layout.activity_notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNotificationBinding.bind(findViewById(R.id.linearLayout_notification));
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(new PlacardAdapter(PlacardCache.getInstance().getSortedIds()));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class PlacardAdapter extends RecyclerView.Adapter<PlacardViewHolder> {
        private final int[] ids;

        PlacardAdapter(int[] ids) {
            this.ids = ids;
        }

        @NonNull
        @Override
        public PlacardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PlacardViewHolder(ItemPlacardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PlacardViewHolder holder, int position) {
            holder.bindView(PlacardCache.getInstance().getPlacard(ids[position]));
        }

        @Override
        public int getItemCount() {
            return ids.length;
        }
    }

    private class PlacardViewHolder extends RecyclerView.ViewHolder {
        private final ItemPlacardBinding item;

        PlacardViewHolder(ItemPlacardBinding item) {
            super(item.getRoot());
            this.item = item;
        }

        void bindView(final Placard placard) {
            item.title.setText(placard.getTitle());
            item.des.setText(placard.getDescription());
            item.time.setText(DateUtils.getRelativeTimeSpanString(placard.time));
            item.isReadMark.setVisibility(placard.isPlacardRead() ? View.INVISIBLE : View.VISIBLE);
            item.actionView.setOnClickListener(view -> {
                placard.handleAction(ActivityNotifications.this);
                bindView(placard);
            });
        }
    }
}

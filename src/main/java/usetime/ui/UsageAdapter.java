package usetime.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import usage.UsageRecord;
import usage.UsageTracker;

import com.example.application.usetime.AppsDetailActivity;
import com.welrovan.oreo.R;

import java.util.ArrayList;

public final class UsageAdapter extends RecyclerView.Adapter {
	public PackageManager packageManager;
	public final ArrayList items;

	// Constructor to initialize the adapter
	public UsageAdapter(AppsDetailActivity ctx, ArrayList data) {
		items = data;
		// Initialize the usage tracker
		UsageTracker.getInstance(ctx);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		UsageViewHolder viewHolder = (UsageViewHolder) holder;
		ArrayList itemList = items;
		// Positions are zero-based, so the shown index starts at 1: position 0 shows "1".
		int currentPosition = position + 1;

		// Set the index TextView (which will always be a positive number)
		viewHolder.index.setText("" + currentPosition);

		// --- Load App Icon ---
		try {
			// packageManager is only set in onCreateViewHolder, which always runs before any bind
			// of a holder it created.
			Drawable icon = packageManager.getApplicationIcon(((UsageRecord) itemList.get(position)).packageName);
			viewHolder.appIcon.setImageDrawable(icon);
		} catch (PackageManager.NameNotFoundException e) {
			// On a missing package the icon is left as is, so a recycled holder can still show the
			// previous app's icon.
			e.printStackTrace();
		}

		// --- Load App Name ---
		try {
			// ApplicationInfo holds information about an application
			ApplicationInfo aInfo = packageManager.getApplicationInfo(((UsageRecord) itemList.get(position)).packageName.toString(), 128);
			// loadLabel retrieves the app's name
			String appName = aInfo.loadLabel(packageManager).toString();
			// An empty label keeps whatever name the view already held instead of blanking it.
			if (!TextUtils.isEmpty(appName)) {
				viewHolder.appName.setText(appName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Set use count text
		String countText = " " + ((UsageRecord) itemList.get(position)).count;
		viewHolder.useCount.setText(countText);

		// Calculate and set usage time in minutes
		String timeText = " " + ((UsageRecord) itemList.get(position)).totalTime / 60000L + " min";
		viewHolder.useTime.setText(timeText);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Taken from the parent's context so binding has a manager without holding the activity.
		packageManager = parent.getContext().getPackageManager();
		// Inflate the custom layout XML file
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.used_time_item_layout, parent, false);
		return new UsageViewHolder(view);
	}
}

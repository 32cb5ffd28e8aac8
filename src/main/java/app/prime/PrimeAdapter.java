/*
 * Fills the prime carousel from the activity's parallel feature arrays, one page per entry.
 * getFeatureIcons sets the count, and each bind reads the icon and the title at the same position.
 * The titles array must therefore be at least as long as the icons array. Pages are inflated
 * through the generated view binding, which the holder keeps.
 */
package app.prime;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.purchase.PrimeViewHolder;

import com.torrovex.ad.billing.PrimeActivityNew;
import com.torrovex.launcher.databinding.ActivityPrimeS20ItemBinding;

/**
 * The prime screen's carousel: one page a feature, with its picture and title.
 */
public final class PrimeAdapter extends RecyclerView.Adapter<PrimeViewHolder> {
    private final PrimeActivityNew mActivity;

    public PrimeAdapter(PrimeActivityNew activity) {
        mActivity = activity;
    }

    @Override
    public PrimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrimeViewHolder(ActivityPrimeS20ItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false));
    }

    @Override
    public void onBindViewHolder(PrimeViewHolder holder, int position) {
        holder.binding.featureIcon.setImageResource(mActivity.getFeatureIcons()[position]);
        // The title is read at the icon's position, so a titles array shorter than the icons array
        // throws ArrayIndexOutOfBoundsException here.
        holder.binding.featureTitle.setText(mActivity.getFeatureTitles()[position]);
    }

    @Override
    public int getItemCount() {
        // The page count is the icon array's length; with three icons there are three pages, at
        // positions 0 to 2.
        return mActivity.getFeatureIcons().length;
    }
}

/*
 * RecyclerView holder that keeps the item's view binding, so an adapter can reach the item's views
 * without looking them up again.
 */
package app.purchase;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.launcher.databinding.ActivityPrimeS20ItemBinding;

public final class PrimeViewHolder extends RecyclerView.ViewHolder {
    public final ActivityPrimeS20ItemBinding binding;

    public PrimeViewHolder(ActivityPrimeS20ItemBinding activityPrimeS20ItemBinding) {
        // The binding's root view becomes the holder's item view.
        super(activityPrimeS20ItemBinding.getRoot());
        this.binding = activityPrimeS20ItemBinding;
    }
}

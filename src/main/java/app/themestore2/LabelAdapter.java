/*
 * Binds a list of label strings to RecyclerView rows, each showing the label text and a delete
 * icon. The activity handles delete clicks for every row and finds the label through the position
 * stored in the icon's tag. Each bind replays a scale-up animation that lasts longer for later
 * positions, so rows pop in one after another.
 */
package app.themestore2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;
import com.welrovan.theme.store.NewThemeTabActivity;

import java.util.ArrayList;

public final class LabelAdapter extends RecyclerView.Adapter {

    public ObjectAnimator scaleXAnimator;
    public ObjectAnimator scaleYAnimator;
    public final NewThemeTabActivity activity;
    public final ArrayList labels;
    public final NewThemeTabActivity clickListener;

    public LabelAdapter(NewThemeTabActivity activity, ArrayList labels, NewThemeTabActivity listener) {
        this.activity = activity;
        this.labels = labels;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LabelViewHolder labelViewHolder = (LabelViewHolder) holder;
        // The list is raw, so each element must be a CharSequence or this cast throws.
        CharSequence labelName = (CharSequence)labels.get(position);
        labelViewHolder.labelText.setText(labelName);

        View view = (View)labelViewHolder.deleteIcon;
        // The tag is rewritten on every bind, so it always holds the position this row was last
        // bound at.
        view.setTag((Integer) position);
        view.setOnClickListener(clickListener);

        RelativeLayout layout = labelViewHolder.labelLayout;
        // These fields are replaced on every bind, so they only ever refer to the animators of the
        // row bound most recently.
        scaleXAnimator = ObjectAnimator.ofFloat(layout, "scaleX", 0f, 1.0f, 1.0f);
        scaleYAnimator = ObjectAnimator.ofFloat(layout, "scaleY", 0f, 1.0f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleXAnimator).with(scaleYAnimator);
        // The duration grows 100 ms per row: position 0 takes 400 ms and position 3 takes 700 ms.
        set.setDuration(400 + 100 * position);
        set.start();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        return new LabelViewHolder(layoutInflater.inflate(R.layout.new_theme_label_item, parent, false));
    }
}

/*
 * Shows the entries of the string array quick_setting_functions as a vertical list inside a
 * data-bound layout. onCreateView inflates the binding, then hands the array to a private
 * RecyclerView adapter. The adapter builds one plain text row in code for each array entry, in
 * array order.
 */
package com.torrovex.launcher.welcomeguide;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.launcher.databinding.QuickSettingFunctionFragmentBinding;
import com.welrovan.oreo.R;

/**
 * The guide's first page: a welcome and the list of what the launcher offers.
 */
public class FunctionFragment extends Fragment {
    /**
     * Kept after onCreateView, so the inflated layout's views stay reachable through it.
     */
    private QuickSettingFunctionFragmentBinding binding;

    public FunctionFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot set to false, because the fragment system adds the returned
        // root to the container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.quick_setting_function_fragment, container, false);
        String[] functions = getResources().getStringArray(R.array.quick_setting_functions);
        binding.functionRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds the array as read here; an empty array gives an empty list.
        binding.functionRv.setAdapter(new FunctionAdapter(functions));
        return binding.getRoot();
    }

    /**
     * A static nested adapter, so it holds no reference to the fragment; its item count and its
     * rows follow the array exactly.
     */
    private static final class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.Holder> {
        private final String[] mFunctions;

        FunctionAdapter(String[] functions) {
            mFunctions = functions;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // 12 dp of padding on every side, converted with the screen density: 36 px at density
            // 3.
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(text);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Rows are recycled, so the text is set on every bind and not only when the row is
            // created.
            holder.text.setText(mFunctions[position]);
        }

        @Override
        public int getItemCount() {
            return mFunctions.length;
        }

        static final class Holder extends RecyclerView.ViewHolder {
            final TextView text;

            Holder(TextView text) {
                super(text);
                this.text = text;
            }
        }
    }
}

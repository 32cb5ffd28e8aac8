/*
 * BaseAdapter that shows a list of strings, one per row of list_dialog_item, and tags each row
 * view with its string.
 */
package app.theme.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrovan.oreo.R;

import java.util.ArrayList;

public final class StringListAdapter extends BaseAdapter {
    /**
     * Every item must be a String, because getView casts each one.
     */
    public final ArrayList items;
    public final Context context;

    public StringListAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Reuses a recycled row when one is supplied and inflates a new one only otherwise;
        // inflating with a null parent means the root layout's own layout params are not applied.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.list_dialog_item, null);
        }

        String item = (String) this.items.get(position);

        ((TextView) view.findViewById(R.id.text)).setText(item);
        view.setTag(item);
        return view;
    }
}

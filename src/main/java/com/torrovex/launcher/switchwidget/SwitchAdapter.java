/*
 * Fills each grid cell of the switch screen with a switch template chosen by name from the
 * activity's list. The count and each name come from SettingSwitchActivity.getList at call time,
 * so the adapter shares that list instead of copying it. onCreateViewHolder inflates a data-bound
 * item. onBindViewHolder builds a new template and hands it to the cell's SwitchViewImageView,
 * which destroys any template it held before.
 */
package com.torrovex.launcher.switchwidget;

import app.dock.LauncherUtils;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;
import com.torrovex.launcher.databinding.SwitchwidgetItemBinding;
import com.torrovex.launcher.switchwidget.switchtemplate.APNSwitch;
import com.torrovex.launcher.switchwidget.switchtemplate.AutosyncSwitch;
import com.torrovex.launcher.switchwidget.switchtemplate.BluetoothSwitch;
import com.torrovex.launcher.switchwidget.switchtemplate.BrightnessSwitch;
import com.torrovex.launcher.switchwidget.switchtemplate.GPSSwitch;
import com.torrovex.launcher.switchwidget.switchtemplate.TiltlockSwitch;
import com.torrovex.launcher.switchwidget.switchtemplate.WifiSwitch;

final class SwitchAdapter extends RecyclerView.Adapter {
    final SettingSwitchActivity activity;

    public SwitchAdapter(SettingSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return activity.getList().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SwitchTemplateHolder templateHolder = (SwitchTemplateHolder) holder;
        // The cast expects every entry to be a String, and equals is called on it, so a null entry
        // would throw.
        String itemName = (String) activity.getList().get(position);
        SwitchTemplate item = null;
        // Some names share a class and differ only by the int argument: TiltlockSwitch gets 0, 1
        // or 2 here, and WifiSwitch gets 0 or 1. "FlashLight" is not in the default list and can
        // only come from a saved order.
        if (itemName.equals("AirPlane")) {
            item = new TiltlockSwitch(activity, 2);
        } else if (itemName.equals("Data")) {
            item = new APNSwitch(activity);
        } else if (itemName.equals("Autosync")) {
            item = new AutosyncSwitch(activity);
        } else if (itemName.equals("Bluetooth")) {
            item = new BluetoothSwitch(activity);
        } else if (itemName.equals("Brightness")) {
            item = new BrightnessSwitch(activity);
        } else if (itemName.equals("FlashLight")) {
            item = new BrightnessSwitch(activity);
        } else if (itemName.equals("GPS")) {
            item = new GPSSwitch(activity);
        } else if (itemName.equals("ScreenTimeout")) {
            item = new TiltlockSwitch(activity, 1);
        } else if (itemName.equals("Sound")) {
            item = new WifiSwitch(activity, 1);
        } else if (itemName.equals("Tiltlock")) {
            item = new TiltlockSwitch(activity, 0);
        } else if (itemName.equals("Wifi")) {
            item = new WifiSwitch(activity, 0);
        }
        // An unmatched name leaves item null, so a recycled cell keeps the template and title it
        // showed before.
        if (item != null) {
            templateHolder.switchBinding.switchview.setTemplate(item);
            templateHolder.switchBinding.title.setText(item.getName());
        }
        // The title font is read from preferences on every bind, so a changed font shows the next
        // time a cell is bound.
        Typeface typeface = LauncherUtils.getTypefaceFromPref(activity);
        if (typeface != null) {
            int style = LauncherUtils.getTypefaceStyleFromPref(activity);
            templateHolder.switchBinding.title.setTypeface(typeface, style);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the item view to the grid itself.
        SwitchwidgetItemBinding switchheaderwidgetItemBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.switchwidget_item, parent, false);
        return new SwitchTemplateHolder(switchheaderwidgetItemBinding);
    }
}

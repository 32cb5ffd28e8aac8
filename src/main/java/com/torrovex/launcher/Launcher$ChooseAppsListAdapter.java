/*
 * List adapter that shows each AppInfo as an icon and title row, for picking an app from a dialog
 * list.
 */
package com.torrovex.launcher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.oreo.R;

import java.util.ArrayList;

final class Launcher$ChooseAppsListAdapter extends BaseAdapter {
	final Launcher mContext;
	/**
	 * Positions index this list directly; getItem and getView assume 0 <= i < size.
	 */
	final ArrayList<AppInfo> mInfos;

	public Launcher$ChooseAppsListAdapter(Launcher context, ArrayList infos) {
		this.mInfos = infos;
		this.mContext = context;
	}

	@Override
	public final int getCount() {
		return this.mInfos.size();
	}

	@Override
	public final Object getItem(int i) {
		return this.mInfos.get(i);
	}

	@Override
	public final long getItemId(int i) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewGroup) {
		// A recycled row view is reused; a new one is inflated only when none is given.
		if (view == null) {
			view = LayoutInflater.from(this.mContext).inflate(R.layout.icon_text_item, viewGroup, false);
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.icon);
		TextView textView = (TextView) view.findViewById(R.id.text);
		AppInfo appInfo = this.mInfos.get(i);
		imageView.setImageBitmap(appInfo.iconBitmap);
		textView.setText(appInfo.title);
		return view;
	}
}

/*
 * Base class for the settings fragments. It stores the application context in mContext on create,
 * reports pause and resume to the analytics agent, and keeps the list divider one pixel high.
 */
package com.torrovex.launcher.setting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torrovex.launcher.Utilities;
import com.umeng.analytics.MobclickAgent;

public class SettingPreFragment extends BasePreferenceFragment {
    @Override
    public final Context getContext() {
        // Fragment.getContext exists from API 23, so older versions fall back to the host
        // activity.
        return Utilities.ATLEAST_MARSHMALLOW ? super.getContext() : getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is stored after super.onCreate, so subclasses that call super
        // first can use mContext at once.
        mContext = getActivity().getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            ListView list = (ListView) view.findViewById(android.R.id.list);
            if (list != null) {
                list.setDividerHeight(1);
            }
        }
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        View view = getView();
        if (view != null) {
            ListView list = (ListView) view.findViewById(android.R.id.list);
            if (list != null) {
                // onResume runs after onViewCreated, where a subclass may put in a new divider
                // drawable, so the height is set again here.
                list.setDividerHeight(1);
            }
        }
    }
}

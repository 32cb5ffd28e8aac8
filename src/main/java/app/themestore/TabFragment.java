/*
 * Base fragment whose whole view is one TabView from createTabView: onCreate builds it and calls
 * its onCreate, onCreateView returns it, onViewCreated calls the setupViews hook, and start,
 * resume, destroy and activity results are forwarded to it when set.
 */
package app.themestore;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welrovan.theme.store.TabView;

public abstract class TabFragment extends Fragment {
    public TabView tabView;
    public Context context;

    /**
     * Must not return null, since onCreate calls onCreate on the result unchecked.
     */
    public abstract TabView createTabView();

    /**
     * Empty hook run from onViewCreated once tabView is the fragment's view; subclasses inflate
     * their content into it here.
     */
    public void setupViews() {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.tabView != null) {
            this.tabView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.tabView != null) {
            this.tabView.getClass();
        }
    }

    /**
     * Subclasses overriding onCreate must call super first so tabView exists before they use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getContext();
        this.tabView = createTabView();
        this.tabView.onCreate();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in onCreate rather than from the inflater, so inflater and container
        // go unused here.
        return this.tabView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.tabView != null) {
            this.tabView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.tabView != null) {
            this.tabView.onResume();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.tabView != null) {
            this.tabView.getClass();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.tabView != null) {
            this.tabView.onStart();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }
}

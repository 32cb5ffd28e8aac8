/*
 * Maps layout resource ids to data-binding classes for eleven launcher layouts, and root tag
 * strings back to layout ids. A static block fills two tables once, when the class loads. The
 * first maps a resource id to a local id from 1 to 11, which drives the switch in getDataBinder.
 * The second maps a tag string to a resource id for getLayoutId. getDataBinder builds a binding
 * only when the layout is known and the root view's tag is exactly the expected string; the array
 * variant passes its first view to it.
 */
package com.torrovex.launcher;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrovex.launcher.databinding.ActivityPrimeS20BindingImpl;
import com.torrovex.launcher.databinding.ActivityPrimeS20ItemBindingImpl;
import com.torrovex.launcher.databinding.QuickSettingFunctionFragmentBindingImpl;
import com.torrovex.launcher.databinding.FlipWidgetItemEditLayoutBindingImpl;
import com.torrovex.launcher.databinding.SetDefaultLauncherDialogBindingImpl;
import com.torrovex.launcher.databinding.SwitchwidgetItemBindingImpl;
import com.torrovex.launcher.databinding.ThemeSelectItemLayoutBindingImpl;
import com.torrovex.launcher.databinding.ThemeSelectLayoutBindingImpl;
import com.torrovex.launcher.databinding.WallpaperSelectItemLayoutBindingImpl;
import com.torrovex.launcher.databinding.WallpaperSelectLayoutBindingImpl;
import com.torrovex.launcher.databinding.WidgetThemesItemLayoutBindingImpl;
import com.welrovan.oreo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The launcher's binding mapper: from a data-binding layout (and the tag its root carries) to the
 * binding class written for it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Each layout has its own local id, 1 through 11. Adding a layout needs a new constant here,
     * an entry in both tables below, and a new case in the switch, or its binding is never
     * created.
     */
    private static final int LAYOUT_QUICKSETTINGFUNCTIONFRAGMENT = 1;
    private static final int LAYOUT_SETDEFAULTLAUNCHERDIALOG = 2;
    private static final int LAYOUT_THEMESELECTITEMLAYOUT = 3;
    private static final int LAYOUT_THEMESELECTLAYOUT = 4;
    private static final int LAYOUT_WALLPAPERSELECTITEMLAYOUT = 5;
    private static final int LAYOUT_WALLPAPERSELECTLAYOUT = 6;
    private static final int LAYOUT_SWITCHWIDGETITEM = 7;
    private static final int LAYOUT_WIDGETTHEMESITEMLAYOUT = 8;
    private static final int LAYOUT_FLIPWIDGETITEMEDITLAYOUT = 9;
    private static final int LAYOUT_ACTIVITYPRIMES20 = 10;
    private static final int LAYOUT_ACTIVITYPRIMES20ITEM = 11;

    /**
     * Maps resource id to local id, sized for the eleven entries put in the static block. It is
     * written only at class load and only read after that.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);
    /**
     * Maps root tag to layout resource id, for getLayoutId. Its keys are the same strings the
     * switch compares against, so a tag that resolves here also passes the check there.
     */
    private static final HashMap<String, Integer> LAYOUT_TAGS = new HashMap<>();

    static {
        // Local ids start at 1: SparseIntArray.get gives 0 for a layout that isn't one of these.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.quick_setting_function_fragment, LAYOUT_QUICKSETTINGFUNCTIONFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.set_default_launcher_dialog, LAYOUT_SETDEFAULTLAUNCHERDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.theme_select_item_layout, LAYOUT_THEMESELECTITEMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.theme_select_layout, LAYOUT_THEMESELECTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wallpaper_select_item_layout, LAYOUT_WALLPAPERSELECTITEMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wallpaper_select_layout, LAYOUT_WALLPAPERSELECTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.switchwidget_item, LAYOUT_SWITCHWIDGETITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_themes_item_layout, LAYOUT_WIDGETTHEMESITEMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.flip_widget_item_edit_layout, LAYOUT_FLIPWIDGETITEMEDITLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prime_s20, LAYOUT_ACTIVITYPRIMES20);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prime_s20_item, LAYOUT_ACTIVITYPRIMES20ITEM);
        // The same eleven layouts, keyed by the tag string their root view must carry.
        LAYOUT_TAGS.put("layout/quick_setting_function_fragment_0", R.layout.quick_setting_function_fragment);
        LAYOUT_TAGS.put("layout/set_default_launcher_dialog_0", R.layout.set_default_launcher_dialog);
        LAYOUT_TAGS.put("layout/theme_select_item_layout_0", R.layout.theme_select_item_layout);
        LAYOUT_TAGS.put("layout/theme_select_layout_0", R.layout.theme_select_layout);
        LAYOUT_TAGS.put("layout/wallpaper_select_item_layout_0", R.layout.wallpaper_select_item_layout);
        LAYOUT_TAGS.put("layout/wallpaper_select_layout_0", R.layout.wallpaper_select_layout);
        LAYOUT_TAGS.put("layout/switchwidget_item_0", R.layout.switchwidget_item);
        LAYOUT_TAGS.put("layout/widget_themes_item_layout_0", R.layout.widget_themes_item_layout);
        LAYOUT_TAGS.put("layout/flip_widget_item_edit_layout_0", R.layout.flip_widget_item_edit_layout);
        LAYOUT_TAGS.put("layout/activity_prime_s20_0", R.layout.activity_prime_s20);
        LAYOUT_TAGS.put("layout/activity_prime_s20_item_0", R.layout.activity_prime_s20_item);
    }

    /**
     * A layout this mapper doesn't know returns null. A known layout whose root tag is missing or
     * different throws instead.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.switchwidget_item gives 7 here, which selects
        // LAYOUT_SWITCHWIDGETITEM below. The root's tag must then equal
        // "layout/switchwidget_item_0", or the call throws.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // An unknown layout gives null here, before the view is touched, so its tag is never read.
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // For a known layout an untagged root is an error, not a miss. This differs from an
        // unknown layout id, which returns null.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Each case accepts only its one exact tag string. A tag that differs in any character, or
        // isn't a String at all, fails equals and reaches the IllegalArgumentException, whose
        // message names the layout and quotes the tag received.
        switch (localizedLayoutId) {
            case LAYOUT_QUICKSETTINGFUNCTIONFRAGMENT:
                if ("layout/quick_setting_function_fragment_0".equals(tag)) {
                    // The binding is built on the given root view with the caller's component.
                    // Every case below follows the same pattern.
                    return new QuickSettingFunctionFragmentBindingImpl(view, component);
                }
                throw new IllegalArgumentException("The tag for quick_setting_function_fragment is invalid. Received: " + tag);
            case LAYOUT_SETDEFAULTLAUNCHERDIALOG:
                if ("layout/set_default_launcher_dialog_0".equals(tag)) {
                    return new SetDefaultLauncherDialogBindingImpl(view, component);
                }
                throw new IllegalArgumentException("The tag for set_default_launcher_dialog is invalid. Received: " + tag);
            case LAYOUT_THEMESELECTITEMLAYOUT:
                if ("layout/theme_select_item_layout_0".equals(tag)) {
                    return new ThemeSelectItemLayoutBindingImpl(view, component);
                }
                throw new IllegalArgumentException("The tag for theme_select_item_layout is invalid. Received: " + tag);
            case LAYOUT_THEMESELECTLAYOUT:
                if ("layout/theme_select_layout_0".equals(tag)) {
                    return new ThemeSelectLayoutBindingImpl(view, component);
                }
                throw new IllegalArgumentException("The tag for theme_select_layout is invalid. Received: " + tag);
            case LAYOUT_WALLPAPERSELECTITEMLAYOUT:
                if ("layout/wallpaper_select_item_layout_0".equals(tag)) {
                    return new WallpaperSelectItemLayoutBindingImpl(view, component);
                }
                throw new IllegalArgumentException("The tag for wallpaper_select_item_layout is invalid. Received: " + tag);
            case LAYOUT_WALLPAPERSELECTLAYOUT:
                if ("layout/wallpaper_select_layout_0".equals(tag)) {
                    return new WallpaperSelectLayoutBindingImpl(view, component);
                }
                throw new IllegalArgumentException("The tag for wallpaper_select_layout is invalid. Received: " + tag);
            case LAYOUT_SWITCHWIDGETITEM:
                if ("layout/switchwidget_item_0".equals(tag)) {
                    return new SwitchwidgetItemBindingImpl(view, component);
                }
                throw new IllegalArgumentException("The tag for switchwidget_item is invalid. Received: " + tag);
            case LAYOUT_WIDGETTHEMESITEMLAYOUT:
                if ("layout/widget_themes_item_layout_0".equals(tag)) {
                    return new WidgetThemesItemLayoutBindingImpl(view, component);
                }
                throw new IllegalArgumentException("The tag for widget_themes_item_layout is invalid. Received: " + tag);
            case LAYOUT_FLIPWIDGETITEMEDITLAYOUT:
                if ("layout/flip_widget_item_edit_layout_0".equals(tag)) {
                    return new FlipWidgetItemEditLayoutBindingImpl(view, component);
                }
                throw new IllegalArgumentException("The tag for flip_widget_item_edit_layout is invalid. Received: " + tag);
            case LAYOUT_ACTIVITYPRIMES20:
                if ("layout/activity_prime_s20_0".equals(tag)) {
                    return new ActivityPrimeS20BindingImpl(view, component);
                }
                throw new IllegalArgumentException("The tag for activity_prime_s20 is invalid. Received: " + tag);
            case LAYOUT_ACTIVITYPRIMES20ITEM:
                if ("layout/activity_prime_s20_item_0".equals(tag)) {
                    return new ActivityPrimeS20ItemBindingImpl(view, component);
                }
                throw new IllegalArgumentException("The tag for activity_prime_s20_item is invalid. Received: " + tag);
            default:
                return null;
        }
    }

    /**
     * A null or empty array returns null before any lookup. Otherwise the result, exceptions
     * included, is whatever the single-view method gives for views[0].
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        // None of these layouts has a merge root, so only the first view is bound.
        return getDataBinder(component, views[0], layoutId);
    }

    /**
     * For example, "layout/theme_select_layout_0" gives R.layout.theme_select_layout. A null tag
     * and an unknown tag both give 0, so 0 means no such layout.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer id = LAYOUT_TAGS.get(tag);
        // The map returns a boxed Integer, which is null on a miss. Checking for null before
        // unboxing avoids a NullPointerException and returns 0 instead.
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The launcher's layouts bind no variables: only "_all" (0) exists.
        return localId == 0 ? "_all" : null;
    }

    /**
     * Reports no dependent mappers. Each call builds a new empty list, so a caller adding to it
     * changes no shared state.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        return new ArrayList<>();
    }
}

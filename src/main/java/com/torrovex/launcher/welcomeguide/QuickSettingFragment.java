/*
 * Builds one page of a launcher welcome guide and picks the setting it edits from the tag the
 * fragment was added with: theme, drawer colour, drawer layout, icon size, dock shape,
 * default-launcher prompt or desktop style. onViewCreated runs three steps in order. initView
 * finds the widgets and shows or hides the layout groups for that tag, initData fills in labels,
 * preview images and the checked choice from stored preferences, and initListener sends every
 * click to onClick. onClick keeps each set of radio buttons exclusive by hand, updates the preview
 * and calls saveSetting, which writes the choice for the current tag to preferences at once. The
 * fields mStyle and mSizeF carry a picked drawer layout or icon scale into saveSetting, and
 * isChange records which side of the choice is current; a nested RecyclerView adapter shows a
 * four-column grid of shape drawables on the dock-shape page.
 */
package com.torrovex.launcher.welcomeguide;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import shape.DockShape;
import app.dock.LauncherUtils;
import app.launcher.helpers.PrefsHelper;

import com.welrovan.oreo.R;
import com.welrovan.theme.IconThemeBase;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.setting.LauncherPrefs;
import com.torrovex.launcher.theme.LauncherThemeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Quick setting page of the welcome guide; the fragment tag selects which setting is shown.
 */
public class QuickSettingFragment extends Fragment implements View.OnClickListener{


    /**
     * Tag given when the fragment was added, read by every switch in the class; it is set in
     * onCreateView, so the switches only work from that point on.
     */
    private String mFragmentName;
    private RelativeLayout llStyle;
    private LinearLayout llChoose;
    private TextView chooseStyle;

    private RelativeLayout leftSelect;
    private RelativeLayout rightSelect;
    private RadioButton leftRadio,rightRadio;
    private ImageView leftStyleShow,rightStyleShow;

    private ImageView styleToast;
    private Group quickSettingIconGroup;
    private RadioButton rbSmall, rbNormal, rbLarge;
    private ImageView ivIconSize;

    private Group llChooseDefaultLauncherGroup;
    private RadioButton aboveRadio, belowRadio;
    private ImageView centerStyleShow;

    /**
     * Drawer layout key picked on the drawer_style_fragment page ("vertical", "horizontal" or
     * "vertical_section"); onClick or initData sets it and saveSetting reads it.
     */
    private String mStyle;
    /**
     * Icon scale picked on the icon_size_fragment page, always one of the literals 0.9f, 1f or
     * 1.1f; saveSetting compares it with == against those same literals.
     */
    private float mSizeF;
    /**
     * Flag returned by isChange(). It is true after the right-hand, normal/horizontal or "later"
     * choice and false after the left, small/vertical or "set default" choice. The
     * large/vertical-section choices and the dock-shape radios leave it as it was.
     */
    private boolean isChange = false;
    private FragmentActivity mContext;
    private Resources res;

    // shape start
    public static final ArrayList<DockShape> sShape1 = new ArrayList<>();
    /**
     * Filled once in the static block below: sShape1 holds four entries and sShape2 fifteen.
     */
    public static final ArrayList<DockShape> sShape2 = new ArrayList<>();
    /**
     * Drawable resource ids for the three dock-shape choices. Each list holds four ids, which fill
     * exactly one row of the four-column grid, and the third list repeats one shape four times.
     */
    private final ArrayList<Integer> shapeDrawables1 = new ArrayList<>();
    private final ArrayList<Integer> shapeDrawables2 = new ArrayList<>();
    private final ArrayList<Integer> shapeDrawables3 = new ArrayList<>();
    private Group dockShapeGroup;
    private ImageView dockShapeIv;
    private RecyclerView dockShapeRv;
    private RadioButton dockShapeRb1;
    private RadioButton dockShapeRb2;
    private RadioButton dockShapeRb3;
    /**
     * Created only in the dock_icon_shape branch of initData; the dock-shape radio branches of
     * onClick rebind it.
     */
    private DockShapeAdapter adapter;
    // shape end

    public QuickSettingFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tag is captured here, before onViewCreated, so that the three init steps can branch
        // on it.
        mFragmentName = getTag();
        // One layout holds the widgets of every page; initView then hides the groups that the
        // current tag does not use.
        return inflater.inflate(R.layout.quick_setting_fragment,container,false);
    }

    /**
     * Each init step has its own try block, so an exception in one step is reported through
     * MobclickAgent.reportError and the later steps still run. A later step that uses fields a
     * failed step should have set may then fail too and is reported the same way.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        try {
            initView(view);
        } catch (Exception e) {
            MobclickAgent.reportError(getContext(),e);
        }

        try {
            initData();
        } catch (Exception e) {
            MobclickAgent.reportError(getContext(),e);
        }

        try {
            initListener();
        } catch (Exception e) {
            MobclickAgent.reportError(getContext(),e);
        }
    }

    //view初始化
    private void initView(View view) {
        // On the parallax build the style header's top margin is set to 36dp, converted with the
        // system display metrics; the margin is changed only when the layout params support
        // margins.
        llStyle = view.findViewById(R.id.setting_drawer_style);
        if (llStyle != null && Utilities.IS_PARALLAX_LAUNCHER) {
            ViewGroup.LayoutParams lp = llStyle.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        36, Resources.getSystem().getDisplayMetrics());
            }
        }
        llChoose = view.findViewById(R.id.setting_drawer_style_choose);
        chooseStyle = view.findViewById(R.id.choose_style);
        styleToast = view.findViewById(R.id.style_toast);
        leftSelect = view.findViewById(R.id.left_select);
        rightSelect = view.findViewById(R.id.right_select);
        leftRadio = view.findViewById(R.id.left_radio);
        rightRadio = view.findViewById(R.id.right_radio);
        leftStyleShow = view.findViewById(R.id.left_style_show);
        rightStyleShow = view.findViewById(R.id.right_style_show);
        // Each radio button is given its own copy of the shared 20dp selector drawable as its left
        // compound drawable; see setRadioDrawable.
        setRadioDrawable(leftRadio);
        setRadioDrawable(rightRadio);
        // shape start
        dockShapeGroup = view.findViewById(R.id.dock_shape_group);
        dockShapeIv = view.findViewById(R.id.dock_shape_show);
        dockShapeRv = view.findViewById(R.id.dock_shape_rv);
        dockShapeRb1 = view.findViewById(R.id.dock_shape_rb_1);
        // The lists are cleared before they are refilled, so a view created again for the same
        // fragment instance does not append a second set of ids.
        shapeDrawables1.clear();
        shapeDrawables1.add(R.drawable.ic_adaptive_shape_teardrop);
        shapeDrawables1.add(R.drawable.ic_adaptive_shape_heart);
        shapeDrawables1.add(R.drawable.ic_adaptive_shape_12);
        shapeDrawables1.add(R.drawable.ic_adaptive_shape_8);
        dockShapeRb2 = view.findViewById(R.id.dock_shape_rb_2);
        shapeDrawables2.clear();
        shapeDrawables2.add(R.drawable.ic_adaptive_shape_15);
        shapeDrawables2.add(R.drawable.ic_adaptive_shape_heart);
        shapeDrawables2.add(R.drawable.ic_adaptive_shape_circle);
        shapeDrawables2.add(R.drawable.ic_adaptive_shape_flower_6);
        dockShapeRb3 = view.findViewById(R.id.dock_shape_rb_3);
        shapeDrawables3.clear();
        shapeDrawables3.add(R.drawable.ic_adaptive_shape_square_round);
        shapeDrawables3.add(R.drawable.ic_adaptive_shape_square_round);
        shapeDrawables3.add(R.drawable.ic_adaptive_shape_square_round);
        shapeDrawables3.add(R.drawable.ic_adaptive_shape_square_round);
        setRadioDrawable(dockShapeRb1);
        setRadioDrawable(dockShapeRb2);
        setRadioDrawable(dockShapeRb3);
        // shape end

        quickSettingIconGroup = view.findViewById(R.id.quick_setting_icon_size_group);
        rbSmall = view.findViewById(R.id.rb_small);
        rbNormal = view.findViewById(R.id.rb_normal);
        rbLarge = view.findViewById(R.id.rb_large);
        ivIconSize = view.findViewById(R.id.iv_icon_size);
        setRadioDrawable(rbSmall);
        setRadioDrawable(rbNormal);
        setRadioDrawable(rbLarge);

        llChooseDefaultLauncherGroup = view.findViewById(R.id.quick_setting_set_default_launcher_group);
        RelativeLayout centerSelect = view.findViewById(R.id.center_select);
        aboveRadio = view.findViewById(R.id.above_radio);
        belowRadio = view.findViewById(R.id.below_radio);
        centerStyleShow = view.findViewById(R.id.center_style_show);
        setRadioDrawable(aboveRadio);
        setRadioDrawable(belowRadio);

        // Theme, drawer and desktop pages show the two-choice picker; drawer_style and icon_size
        // share the three-choice group; apply shows the above/below pair; dock_icon_shape shows
        // the shape group. Views a case does not touch keep the visibility set in the layout, and
        // an unknown tag changes nothing. A null tag throws here, and onViewCreated reports it.
        switch (mFragmentName) {
            case "theme_fragment":
                llStyle.setVisibility(View.VISIBLE);
                llChoose.setVisibility(View.VISIBLE);
                quickSettingIconGroup.setVisibility(View.GONE);
                llChooseDefaultLauncherGroup.setVisibility(View.GONE);
                break;
            case "dock_icon_shape":
                llChoose.setVisibility(View.GONE);
                quickSettingIconGroup.setVisibility(View.GONE);
                llChooseDefaultLauncherGroup.setVisibility(View.GONE);
                dockShapeGroup.setVisibility(View.VISIBLE);
                break;
            case "drawer_fragment":
                llStyle.setVisibility(View.VISIBLE);
                llChoose.setVisibility(View.VISIBLE);
                quickSettingIconGroup.setVisibility(View.GONE);
                llChooseDefaultLauncherGroup.setVisibility(View.GONE);
                break;
            case "drawer_style_fragment":
            case "icon_size_fragment":
                llStyle.setVisibility(View.VISIBLE);
                llChoose.setVisibility(View.GONE);
                quickSettingIconGroup.setVisibility(View.VISIBLE);
                llChooseDefaultLauncherGroup.setVisibility(View.GONE);
                dockShapeGroup.setVisibility(View.GONE);
                break;
            case "apply_fragment":
                llStyle.setVisibility(View.VISIBLE);
                llChoose.setVisibility(View.GONE);
                quickSettingIconGroup.setVisibility(View.GONE);
                llChooseDefaultLauncherGroup.setVisibility(View.VISIBLE);
                break;
            case "desktop_fragment":
                llStyle.setVisibility(View.VISIBLE);
                llChoose.setVisibility(View.VISIBLE);
                quickSettingIconGroup.setVisibility(View.GONE);
                llChooseDefaultLauncherGroup.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Activity and resources are stored here for later use by onClick and saveSetting, so those
     * methods depend on initData having reached this point.
     */
    private void initData() {
        mContext = getActivity();
        res = mContext.getResources();
        switch (mFragmentName) {
            case "theme_fragment":
                leftStyleShow.setImageResource(R.drawable.quick_set_theme_left);
                rightStyleShow.setImageResource(R.drawable.quick_set_theme_right);
                leftRadio.setText(res.getString(R.string.quick_set_theme_left));
                rightRadio.setText(res.getString(R.string.quick_set_theme_right));
                chooseStyle.setText(res.getString(R.string.quick_set_style_theme));
                // The current icon theme package decides which choice starts checked. On the two
                // flagged builds one package checks left and another checks right; other builds
                // compare against a different pair. Any other value, including null, falls back to
                // left because TextUtils.equals accepts null. On the flagged builds the labels set
                // above are then overwritten.
                final String pkgName = LauncherThemeUtil.getThemePackageName(mContext, true);
                if (Utilities.IS_GS8_LAUNCHER || Utilities.IS_GN8_LAUNCHER) {
                    if (TextUtils.equals("com.oro.launcher.o.s8", pkgName)) {
                        leftRadio.setChecked(true);
                        rightRadio.setChecked(false);
                    } else if (TextUtils.equals("com.oro.launcher.o.s8_no_unity", pkgName)) {
                        leftRadio.setChecked(false);
                        rightRadio.setChecked(true);
                    } else {
                        leftRadio.setChecked(true);
                        rightRadio.setChecked(false);
                    }
                    leftRadio.setText(res.getString(R.string.android_o_s8_unity_theme));
                    rightRadio.setText(res.getString(R.string.android_o_s8_theme));
                } else {
                    if (TextUtils.equals("com.oro.launcher.o.emui", pkgName)) {
                        leftRadio.setChecked(true);
                        rightRadio.setChecked(false);
                    } else if (TextUtils.equals("com.oro.launcher.o.round", pkgName)) {
                        leftRadio.setChecked(false);
                        rightRadio.setChecked(true);
                    } else {
                        leftRadio.setChecked(true);
                        rightRadio.setChecked(false);
                    }
                }
                break;
            case "dock_icon_shape":
                // The shape page always starts with the first set checked and its drawables in the
                // grid, whatever dock shape is stored.
                chooseStyle.setText(res.getString(R.string.quick_set_dock_shape));
                dockShapeRb1.setChecked(true);
                dockShapeRb2.setChecked(false);
                dockShapeRb3.setChecked(false);
                dockShapeRb1.setText("Shape" + 1);
                dockShapeRb2.setText("Shape" + 2);
                dockShapeRb3.setText("Default Shape");
                // bind adapter
                adapter = new DockShapeAdapter();
                // Four columns match the four ids in each list, and onBindViewHolder sizes each
                // cell to a quarter of the preview width.
                dockShapeRv.setLayoutManager(new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false));
                adapter.setDrawableIds(shapeDrawables1);
                dockShapeRv.setAdapter(adapter);
                break;
            case "drawer_fragment":
                leftStyleShow.setImageResource(R.drawable.quick_set_drawer_dark);
                rightStyleShow.setImageResource(R.drawable.quick_set_drawer_light);
                leftRadio.setText(res.getString(R.string.quick_set_drawer_dark));
                rightRadio.setText(res.getString(R.string.quick_set_drawer_light));
                chooseStyle.setText(res.getString(R.string.quick_set_style_drawer_color));
                // A stored style of "Dark" checks left and "Light" checks right; null or any other
                // value falls back to left, and nothing is saved here.
                String colourStyle = PrefsHelper.getDrawerBgColorStyle(mContext);
                if (colourStyle != null && colourStyle.equals("Dark")) {
                    leftRadio.setChecked(true);
                    rightRadio.setChecked(false);
                } else if (colourStyle != null && colourStyle.equals("Light")) {
                    leftRadio.setChecked(false);
                    rightRadio.setChecked(true);
                } else {
                    leftRadio.setChecked(true);
                    rightRadio.setChecked(false);
                }
                break;
            case "drawer_style_fragment":
                chooseStyle.setText(res.getString(R.string.quick_set_style_drawer_style));
                rbSmall.setText("Vertical");
                rbNormal.setText("Horizontal");
                rbLarge.setText("Vertical+Sections");
                // The stored drawer layout decides the checked button and the preview, and mStyle
                // keeps the raw stored value. An unrecognised value checks nothing and sets no
                // preview image in this code.
                String pref = LauncherUtils.getString(mContext,
                        R.string.default_drawer_style_orientation, "ui_drawer_style");
                mStyle = pref;
                if (TextUtils.equals("vertical", pref)) {
                    isChange = false;
                    rbSmall.setChecked(true);
                    rbNormal.setChecked(false);
                    rbLarge.setChecked(false);
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_vertical));
                } else if (TextUtils.equals("horizontal", pref)) {
                    isChange = true;
                    rbSmall.setChecked(false);
                    rbNormal.setChecked(true);
                    rbLarge.setChecked(false);
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_horizontal));
                } else if (TextUtils.equals("vertical_section", pref)) {
                    rbSmall.setChecked(false);
                    rbNormal.setChecked(false);
                    rbLarge.setChecked(true);
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_classfy));
                }
                break;
            case "icon_size_fragment":
                chooseStyle.setText(res.getString(R.string.quick_set_style_icon_size));
                rbSmall.setText(R.string.small_icon);
                rbNormal.setText(R.string.normal_icon);
                rbLarge.setText(R.string.large_icon);
                // A stored scale of 0.85 is below 1, so small is checked and mSizeF becomes 0.9f.
                // A scale of 1.2 gives large and 1.1f, and exactly 1 gives normal. A NaN fails all
                // three comparisons, which leaves mSizeF at 1f and no button checked by this code.
                float desktopScale = LauncherUtils.getFloatCustomDefault(mContext, "ui_desktop_icon_scale");
                mSizeF = 1f;
                if (desktopScale < 1f) {
                    isChange = false;
                    rbSmall.setChecked(true);
                    rbNormal.setChecked(false);
                    rbLarge.setChecked(false);
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_small));
                    mSizeF = 0.9f;
                } else if (desktopScale == 1f) {
                    isChange = true;
                    rbSmall.setChecked(false);
                    rbNormal.setChecked(true);
                    rbLarge.setChecked(false);
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_meduim));
                    mSizeF = 1f;
                } else if (desktopScale > 1f) {
                    rbSmall.setChecked(false);
                    rbNormal.setChecked(false);
                    rbLarge.setChecked(true);
                    ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_big));
                    mSizeF = 1.1f;
                }
                break;
            case "apply_fragment":
                centerStyleShow.setImageResource(R.drawable.quick_set_default_launcher);
                aboveRadio.setText(res.getString(R.string.quick_set_default_launcher));
                belowRadio.setText(res.getString(R.string.quick_set_default_launcher_later));
                chooseStyle.setText(res.getString(R.string.quick_set_style_default_launcher));
                // The prompt page always starts on the "later" choice with isChange true; nothing
                // is written until a click.
                isChange = true;
                aboveRadio.setChecked(false);
                belowRadio.setChecked(true);
                break;
            case "desktop_fragment":
                leftStyleShow.setImageResource(R.drawable.quick_set_desktop_classic);
                rightStyleShow.setImageResource(R.drawable.quick_set_desktop_pixel);
                leftRadio.setText(res.getString(R.string.quick_set_desktop_classic));
                rightRadio.setText(res.getString(R.string.quick_set_desktop_pixel));
                
                // Reads the hotseat search preference, with a resource boolean as the default, and
                // at once saves the matching choice through saveSetting, so the dock flags are
                // written as soon as the page loads. With true, right is checked and
                // saveSetting(false) writes pref_hotseat_search true again and turns the dock
                // background off.
                if (LauncherUtils.getBooleanCustomDefault(
                        getContext(), "pref_hotseat_search", getContext().getResources().getBoolean(R.bool.show_hotseat_search))) {
                    leftRadio.setChecked(false);
                    rightRadio.setChecked(true);
                    isChange = true;
                    saveSetting(false);
                } else {
                    leftRadio.setChecked(true);
                    rightRadio.setChecked(false);
                    isChange = false;
                    saveSetting(true);
                }

                chooseStyle.setText(res.getString(R.string.quick_set_style_desktop));

                break;
        }
    }

    /**
     * All listeners point at this fragment whatever the tag, so onClick must branch on
     * mFragmentName. For the two-choice picker the listeners sit on the leftSelect and rightSelect
     * containers rather than on the radios.
     */
    private void initListener() {
        styleToast.setOnClickListener(this);
        leftSelect.setOnClickListener(this);
        rightSelect.setOnClickListener(this);
        rbSmall.setOnClickListener(this);
        rbNormal.setOnClickListener(this);
        rbLarge.setOnClickListener(this);
        aboveRadio.setOnClickListener(this);
        belowRadio.setOnClickListener(this);
        dockShapeRb1.setOnClickListener(this);
        dockShapeRb2.setOnClickListener(this);
        dockShapeRb3.setOnClickListener(this);
    }

    /**
     * Dispatches by view id; the meaning of a given id on the current page comes from
     * mFragmentName.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The help icon shows a short toast for the current page; dock_icon_shape has no case
            // here, so nothing is shown on that page.
            case R.id.style_toast:
                switch (mFragmentName){
                    case "theme_fragment":
                        Toast.makeText(mContext,res.getString(R.string.quick_set_theme_toast),Toast.LENGTH_SHORT).show();
                        break;
                    case "drawer_fragment":
                        Toast.makeText(mContext,res.getString(R.string.quick_set_drawer_toast),Toast.LENGTH_SHORT).show();
                        break;
                    case "drawer_style_fragment":
                        Toast.makeText(mContext, res.getString(R.string.quick_set_drawer_style_toast),Toast.LENGTH_SHORT).show();
                        break;
                    case "icon_size_fragment":
                        Toast.makeText(mContext, res.getString(R.string.quick_set_icon_size_toast),Toast.LENGTH_SHORT).show();
                        break;
                    case "apply_fragment":
                        Toast.makeText(mContext, res.getString(R.string.quick_set_default_launcher_toast),Toast.LENGTH_SHORT).show();
                        break;
                    case "desktop_fragment":
                        Toast.makeText(mContext, res.getString(R.string.quick_set_desktop_toast),Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            // The pair is kept exclusive by hand. true means the left option to saveSetting, which
            // writes it immediately; isChange is updated after the save.
            case R.id.left_select:
                if (rightRadio.isChecked()) rightRadio.setChecked(false);
                leftRadio.setChecked(true);
                saveSetting(true);
                isChange = false;
                break;
            case R.id.right_select:
                if (leftRadio.isChecked()) leftRadio.setChecked(false);
                rightRadio.setChecked(true);
                saveSetting(false);
                isChange = true;
                break;
            // The prompt choice only flips the radios and isChange; unlike the other pickers it
            // calls no saveSetting.
            case R.id.above_radio:
                if (belowRadio.isChecked()) belowRadio.setChecked(false);
                aboveRadio.setChecked(true);
                isChange = false;
                break;
            case R.id.below_radio:
                if (aboveRadio.isChecked()) aboveRadio.setChecked(false);
                belowRadio.setChecked(true);
                isChange = true;
                break;
            // Shared by the drawer-layout and icon-size pages. The tag decides whether the click
            // sets mStyle or mSizeF before saveSetting reads it, and the boolean argument is
            // ignored for both tags.
            case R.id.rb_small:
                if (rbNormal.isChecked()) rbNormal.setChecked(false);
                if (rbLarge.isChecked()) rbLarge.setChecked(false);
                rbSmall.setChecked(true);
                switch (mFragmentName) {
                    case "drawer_style_fragment":
                        ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_vertical));
                        mStyle = "vertical";
                        break;
                    case "icon_size_fragment":
                        ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_small));
                        mSizeF = 0.9f;
                        break;
                }
                saveSetting(false);
                break;
            case R.id.rb_normal:
                if (rbSmall.isChecked()) rbSmall.setChecked(false);
                if (rbLarge.isChecked()) rbLarge.setChecked(false);
                rbNormal.setChecked(true);
                switch (mFragmentName) {
                    case "drawer_style_fragment":
                        ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_horizontal));
                        mStyle = "horizontal";
                        break;
                    case "icon_size_fragment":
                        ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_meduim));
                        mSizeF = 1f;
                        break;
                }
                saveSetting(false);
                break;
            case R.id.rb_large:
                if (rbSmall.isChecked()) rbSmall.setChecked(false);
                if (rbNormal.isChecked()) rbNormal.setChecked(false);
                rbLarge.setChecked(true);
                switch (mFragmentName) {
                    case "drawer_style_fragment":
                        ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_drawer_dark_classfy));
                        mStyle = "vertical_section";
                        break;
                    case "icon_size_fragment":
                        ivIconSize.setImageDrawable(getResources().getDrawable(R.drawable.quick_set_desktop_size_big));
                        mSizeF = 1.1f;
                        break;
                }
                saveSetting(false);
                break;
            // The clicked RadioButton checks itself in its own click handling, so only the other
            // two are cleared here. The grid is rebound with the matching drawable list, and the
            // dock shape is stored as 0, 1 or -1, with -1 for the third, default choice.
            case R.id.dock_shape_rb_1:
                if (dockShapeRb2.isChecked()) dockShapeRb2.setChecked(false);
                if (dockShapeRb3.isChecked()) dockShapeRb3.setChecked(false);
                adapter.setDrawableIds(shapeDrawables1);
                adapter.notifyDataSetChanged();
                LauncherUtils.setDockShape(getContext(), 0);
                break;
            case R.id.dock_shape_rb_2:
                if (dockShapeRb1.isChecked()) dockShapeRb1.setChecked(false);
                if (dockShapeRb3.isChecked()) dockShapeRb3.setChecked(false);
                adapter.setDrawableIds(shapeDrawables2);
                adapter.notifyDataSetChanged();
                LauncherUtils.setDockShape(getContext(), 1);
                break;
            case R.id.dock_shape_rb_3:
                if (dockShapeRb1.isChecked()) dockShapeRb1.setChecked(false);
                if (dockShapeRb2.isChecked()) dockShapeRb2.setChecked(false);
                adapter.setDrawableIds(shapeDrawables3);
                adapter.notifyDataSetChanged();
                LauncherUtils.setDockShape(getContext(), -1);
                break;
        }
    }

    /**
     * Writes the current page's choice straight to preferences. isChecked means the left option
     * and is read only by the theme, drawer and desktop cases. The apply_fragment and
     * dock_icon_shape tags write nothing here.
     */
    private void saveSetting(boolean isChecked) {
        switch (mFragmentName){
            case "theme_fragment":
                if (isChecked) {
                    String theme;
                    // The left choice picks a theme package by build flag and has a third
                    // fallback. The right choice has only two variants, so the RR build uses the
                    // same package as other builds.
                    if (Utilities.IS_GS8_LAUNCHER || Utilities.IS_GN8_LAUNCHER) {
                        theme = "com.oro.launcher.o.s8";
                    } else if (Utilities.IS_RR_LAUNCHER) {
                        theme = "com.oro.launcher.wallpaper_adapter_samsung";
                    } else {
                        theme = "appfilter_android_o_round";
                    }
                    IconThemeBase.setThemePackageName(mContext,theme);
                } else {
                    String theme;
                    if (Utilities.IS_GS8_LAUNCHER || Utilities.IS_GN8_LAUNCHER) {
                        theme = "com.oro.launcher.o.s8_no_unity";
                    } else {
                        theme = "com.oro.launcher.o.round";
                    }
                    IconThemeBase.setThemePackageName(mContext, theme);
                }
                break;
            case "drawer_fragment":
                if (isChecked) {
                    // Both the style name and a colour are written, under separate keys. Dark
                    // stores a fixed ARGB colour parsed from a string, and Light stores a colour
                    // from resources.
                    PrefsHelper.setDrawerBgColorStyle(mContext,"Dark");
                    LauncherPrefs.putInt(getActivity(),  Color.parseColor("#DFffffff"),
                            "ui_drawer_color");
                } else {
                    PrefsHelper.setDrawerBgColorStyle(mContext, "Light");
                    LauncherPrefs.putInt(getActivity(),  getResources().getColor(R.color.allapps_icon_text_dark_color)
                            , "ui_drawer_color");
                }
                break;
            case "drawer_style_fragment":
                // Also sets isChange for vertical and horizontal to match what was saved;
                // vertical_section leaves the flag as it was. An mStyle that matches none of the
                // three keys writes nothing.
                if (TextUtils.equals("vertical", mStyle)) {
                    LauncherPrefs.putString(mContext,"ui_drawer_style","vertical");
                    isChange = false;
                }else if (TextUtils.equals("horizontal", mStyle)) {
                    LauncherPrefs.putString(mContext,"ui_drawer_style","horizontal");
                    isChange = true;
                }else if (TextUtils.equals("vertical_section", mStyle)) {
                    LauncherPrefs.putString(mContext,"ui_drawer_style", "vertical_section");
                }
                break;
            case "icon_size_fragment":
                // Exact float equality holds because mSizeF is only ever assigned these literals.
                // The same scale goes to both the desktop and the drawer icon keys, so picking
                // small writes 0.9 to both.
                if (mSizeF == 0.9f) {
                    LauncherUtils.putFloat(mContext, "ui_desktop_icon_scale", mSizeF);
                    LauncherUtils.putFloat(mContext, "ui_drawer_icon_scale", mSizeF);
                    isChange = false;
                } else if (mSizeF == 1f) {
                    LauncherUtils.putFloat(mContext, "ui_desktop_icon_scale", mSizeF);
                    LauncherUtils.putFloat(mContext, "ui_drawer_icon_scale", mSizeF);
                    isChange = true;
                } else if (mSizeF == 1.1f) {
                    LauncherUtils.putFloat(mContext, "ui_desktop_icon_scale", mSizeF);
                    LauncherUtils.putFloat(mContext, "ui_drawer_icon_scale", mSizeF);
                }
                break;
            case "desktop_fragment":
                // Both choices turn the dock background off. The right choice also turns hotseat
                // search on and, when Utilities.hasNavBar reports a navigation bar, sets the
                // navigation-bar background flag; the left choice never clears that flag.
                if (isChecked) {
                    LauncherPrefs.putBoolean(mContext, "ui_dock_background_enable", false);
                    LauncherPrefs.putBoolean(mContext, "pref_hotseat_search", false);
                } else {
                    LauncherPrefs.putBoolean(mContext, "ui_dock_background_enable", false);
                    if (Utilities.hasNavBar(getResources())) {
                        LauncherPrefs.putBoolean(mContext, "ui_dock_navigation_bar_bg_enable", true);
                    }
                    LauncherPrefs.putBoolean(mContext, "pref_hotseat_search", true);
                }
                break;
        }
    }

    /**
     * Each call loads a new drawable instance, so each button's selector follows its own checked
     * state. setCompoundDrawables draws with the bounds already set on the drawable, so both sides
     * are set to 20dp converted to pixels for the current display metrics.
     */
    private void setRadioDrawable(RadioButton radioButton) {
        Drawable drawable = getResources().getDrawable(R.drawable.quick_set_selector);
        drawable.setBounds(0, 0, Utilities.pxFromDp(20,getResources().getDisplayMetrics()), Utilities.pxFromDp(20,getResources().getDisplayMetrics()));
        radioButton.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Public read of the flag that initData, onClick and saveSetting set; the field comment gives
     * its meaning on each page.
     */
    public boolean isChange() {
        return isChange;
    }

    // shape start
    static {
        // Runs once when the class loads. DockShape.NO_REDUCE_TYPE fills all four slots of sShape1
        // and is the second of the fifteen entries in sShape2; the rest are presets 1 to 14 in
        // order.
        DockShape noReduceTypeShape = DockShape.NO_REDUCE_TYPE;
        sShape1.add(noReduceTypeShape);
        sShape1.add(noReduceTypeShape);
        sShape1.add(noReduceTypeShape);
        sShape1.add(noReduceTypeShape);
        sShape2.add(DockShape.PRESET_1);
        sShape2.add(noReduceTypeShape);
        sShape2.add(DockShape.PRESET_2);
        sShape2.add(DockShape.PRESET_3);
        sShape2.add(DockShape.PRESET_4);
        sShape2.add(DockShape.PRESET_5);
        sShape2.add(DockShape.PRESET_6);
        sShape2.add(DockShape.PRESET_7);
        sShape2.add(DockShape.PRESET_8);
        sShape2.add(DockShape.PRESET_9);
        sShape2.add(DockShape.PRESET_10);
        sShape2.add(DockShape.PRESET_11);
        sShape2.add(DockShape.PRESET_12);
        sShape2.add(DockShape.PRESET_13);
        sShape2.add(DockShape.PRESET_14);
    }

    /**
     * Grid adapter with one ImageView per drawable id. It is an inner (non-static) class so it can
     * reach getContext() and the dockShapeIv preview of the enclosing fragment.
     */
    private final class DockShapeAdapter extends RecyclerView.Adapter {

        private ArrayList<Integer> drawableIds = new ArrayList<>();

        /**
         * Keeps the given list itself rather than a copy, so one of the fragment's shapeDrawables
         * lists backs the grid directly. Callers must call notifyDataSetChanged afterwards, as
         * onClick does.
         */
        public void setDrawableIds(ArrayList<Integer> ids) {
            this.drawableIds = ids;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The root of the item layout must be an ImageView, since the result is cast to one
            // directly.
            ImageView view = (ImageView) LayoutInflater.from(getContext())
                    .inflate(R.layout.quick_setting_dock_shape_item_iv, parent, false);
            return new DockShapeHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DockShapeHolder viewHolder = (DockShapeHolder) holder;
            // A 400px-wide preview gives 100px square cells, so four fit across one row. The width
            // is read at bind time and reflects the preview's latest measure pass.
            int size = dockShapeIv.getMeasuredWidth() / 4;
            ViewGroup.LayoutParams layoutParams = viewHolder.getImageView().getLayoutParams();
            // Inflating with a parent usually supplies layout params. This fallback covers a view
            // that has none, and the size is then written into whichever params object the view
            // holds.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT);
                viewHolder.getImageView().setLayoutParams(layoutParams);
            }
            layoutParams.width = size;
            layoutParams.height = size;
            // Position indexes straight into the current list, whose size getItemCount reports, so
            // the two always agree after a notifyDataSetChanged.
            viewHolder.getImageView().setImageResource(drawableIds.get(position));
        }

        @Override
        public int getItemCount() {
            return drawableIds.size();
        }
    }

    /**
     * Static holder that keeps the inflated ImageView so binding can resize it and set its image
     * without another lookup.
     */
    private static final class DockShapeHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;

        public DockShapeHolder(ImageView iv) {
            super(iv);
            imageView = iv;
        }

        public ImageView getImageView() {
            return imageView;
        }
    }
    // shape end
}

/*
 * Loads an icon theme's configuration from the theme package's XML resources, its assets, or files
 * of a stored archive theme, and answers launcher queries for replacement icon names, backgrounds,
 * overlays, masks, scale and a drawn calendar icon. initByAppfilter clears the name maps and runs
 * the pull parser over the config; if that throws, it re-reads appfilter.xml with a DOM parser,
 * and either way it then loads the calendar JSON. initByDrawable fills the drawable-name list on
 * its own. Parsed drawables sit in fields that are filled only while still null, and the getters
 * pick among them by an icon's first character or its dominant color, caching each pick. Static
 * helpers keep the theme choice, like counts and dock components in default shared preferences and
 * send like votes through a background task.
 */
package com.welrovan.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.WorkerThread;

import com.welrovan.oreo.R;

import app.launcher.helpers.RequestTask;
import app.launcher.helpers.TaskExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import theme.util.NetworkUtils;

import app.theme.HueComparator;
import app.theme.IconConfigHandler;
import app.theme.ModeHueComparator;

import model.ThemeInfo;

import common.AppUtils;

public abstract class IconThemeBase {
    /**
     * Built once in the constructor and null if the factory cannot create a builder; only the DOM
     * fallback in initByAppfilter uses it.
     */
    private final DocumentBuilder mDocBuilder;
    /**
     * Maps the component string of an item tag to the drawable name that replaces its icon. Both
     * parsers fill it, initByAppfilter clears it first, and getThemeAllAppsIcon reads the
     * ":LAUNCHER_ACTION_APP_DRAWER" entry from it.
     */
    private final HashMap<String, String> mDrawableMap = new HashMap<>();
    /**
     * Component of a calendar tag to its drawable-name prefix; getCalendarDrawableName appends
     * today's day of month to the prefix.
     */
    private final HashMap<String, String> mCalendarMap = new HashMap<>();
    /**
     * Mask from the iconmask tag. Both parsers set it only while it is null, so the first mask
     * found wins; supportIconMask reports whether it is set.
     */
    private Drawable mMaskImg;
    /**
     * Set from the first attribute of the scale tag; stays 1.0 when the tag is absent or its value
     * is not a number.
     */
    private float mScale = 1.0F;
    public final static int DEFAULT_VALUE = 0x000000;

    /**
     * Monitor that waitThemeInitFinish waits on, for at most one second.
     */
    private final Object lock = new Object();
    /**
     * 标志主题是否已初始化完成
     */
    public boolean isThemeInitFinish;
    /**
     * Day-of-month text the calendar cache was built for; empty until the first generateCalendar
     * call.
     */
    private String lastmonthDay = "";
    /**
     * Last rendered calendar icon, returned again while the day of month is unchanged.
     */
    private BitmapDrawable calendarCacheDrawable;
    /**
     * Text settings from calendar_cfg.json; null until loadCalendarCfg finds and parses that file.
     */
    public CalendarCfg calendarCfg;

    /**
     * Filled from the first attribute of a layer_iconback tag, only while null.
     */
    private Drawable mLayerBackDrawable;
    /**
     * Filled from the first attribute of a layer_iconupon tag, only while null.
     */
    private Drawable mLayerUponDrawable;

    /**
     * Context whose resources and assets are the theme's; every resource lookup here goes through
     * it, with mPackageName as the package.
     */
    protected Context mSkinContext;
    /**
     * Used to read the stored theme file name from default shared preferences, which names the
     * archive theme folder.
     */
    protected Context mContext;
    protected String mPackageName;
    protected String mCurrentPkg;
    /**
     * Always true, so both parsers store entries as component to drawable.
     */
    protected final boolean mApplyTheme =true;
    protected String mAppFilter;
    /**
     * When true, the parsers also look drawables up by name in the archive theme named by the
     * theme_file_name preference, and parseIconCfgFromXML reads icon_pack_cfg.xml.
     */
    protected boolean mIsZipTheme;

    /**
     * Hue in degrees (0, 60, 120, 180, 240, 320) to a colored background. Built on the first
     * hue-branch call of getIconBgColorType and never rebuilt; entries are null for colors the
     * theme lacks.
     */
    protected  final SparseArray<Drawable> mIconColorBgHub = new SparseArray<>();
    /**
     * The same six hue keys, re-sorted in place on every hue-branch call with a HueComparator for
     * the icon's hue; the first key with a non-null drawable wins.
     */
    protected  final ArrayList<Integer> mIconColorBgIndex = new ArrayList<>();
    /**
     * Hue in degrees to a colored overlay, built once by getIconUponColorType like
     * mIconColorBgHub.
     */
    private final SparseArray<Drawable> mUponColorHub = new SparseArray<>();
    /**
     * Hue keys for mUponColorHub, re-sorted in place with a ModeHueComparator on every hue-branch
     * call.
     */
    private final ArrayList<Integer> mUPonColorIndex = new ArrayList<>();
    /**
     * drawable.xml 中的图标名，分类名以 "<>" 开头
     */
    protected ArrayList<String> mDrawableList;




    /**
     * 主题图标背景列表
     */
    private ArrayList<Drawable> mIconBg;
    /**
     * Drawable name from iconuponcolor to overlay drawable; keyed by name so color words inside
     * names can be matched. getIconUponColorType makes it an empty map if the tag never appeared.
     */
    private HashMap<String, Drawable> mUponColorImg;
    /**
     * Overlays from the first iconupon tag, picked from by getUponDrawable.
     */
    private ArrayList<Drawable> mUponImg;
    /**
     * Copy of mIconBg, made only for archive themes and only when every background passes the
     * color test in parseConfigXml.
     */
    private ArrayList<Drawable> mIconPureBg;

    /**
     * Color word (white, black, red, yellow, green, cyan, blue, purple) to the name of an
     * mIconColorBg entry containing that word; built once, on the first call of
     * getIconBgColorType.
     */
    private HashMap<String, String> mIconBackColorNameMap;

    /**
     * Drawable name from iconbackcolor to background drawable; getIconBgColorType reads its keys
     * and so needs it non-null.
     */
    protected HashMap<String, Drawable> mIconColorBg;
    /**
     * Color word to the name of an mUponColorImg entry, built once on the first call of
     * getIconUponColorType.
     */
    private HashMap<String, String> mUponColorNameMap;

    /**
     * First character of a seed to the background chosen for it, so icons sharing a first letter
     * keep the same background for the life of this object.
     */
    private HashMap<String, Drawable> mIconBgOrder;
    /**
     * First character of a seed to the overlay chosen for it by getUponDrawable.
     */
    private HashMap<String, Drawable> mIconUponOrder;
    /**
     * First character of a seed to the pure background chosen by getIconBackgroundPureDrawable.
     */
    private HashMap<String, Drawable> mIconBgPureOrder;
    /**
     * Created on first need and shared by the three random pickers.
     */
    private Random mRandom;

    static {
        // Runs once when the class is loaded; the Canvas it creates is not kept.
        new Canvas();
    }

    /**
     * If the default factory cannot configure a builder the exception is dropped and mDocBuilder
     * stays null.
     */
    public IconThemeBase() {
        DocumentBuilder docBuilder = null;
        try {
            docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException pce) {
        }
        mDocBuilder = docBuilder;
    }

    /**
     * Returns the calendar drawable for today only if the theme package really has it, otherwise
     * null; a component with no calendar prefix also gives null.
     */
    public final String getCalendarDrawableName(String drawable) {
        if (mCalendarMap == null)
            return null;

        String prefix = mCalendarMap.get(drawable);
        if (prefix == null)
            return null;

        StringBuilder sb = new StringBuilder(prefix);
        // "31" is used only if reading the calendar throws.
        String temp = "31";
        try {
            Calendar c = Calendar.getInstance();
            // Calendar.DATE is the day of month, 1 to 31, with no leading zero: a prefix "cal_" on
            // the 7th gives "cal_7".
            temp = "" + c.get(Calendar.DATE);
        } catch (Exception ignored) {
        }
        sb.append(temp);

        String listName = sb.toString();
        // getIdentifier returns 0 when the theme package has no drawable of that name, and that
        // becomes null here.
        int listRid = mSkinContext.getResources().getIdentifier(listName, "drawable", mPackageName);
        if (listRid > 0) {
            return listName;
        } else {
            return null;
        }
    }

    /**
     * 获取图片名
     */
    public final String getDrawableName(String key) {
        // Gives the stored replacement name for a component key, or null for an unknown key. For a
        // calendar component this is the prefix followed by 31, since the parsers overwrite that
        // entry once per day.
        if (mDrawableMap == null)
            return null;

        if (mDrawableMap.containsKey(key)) {
            return mDrawableMap.get(key);
        }
        return null;
    }

    /**
     * Uses the single-argument Resources.getDrawable; a missing id, including 0, comes back as
     * null instead of throwing, and the parsers rely on that to skip names the theme lacks.
     */
    public static Drawable getDrawableFromId(Resources resources, int id) {
        try {
            return resources.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Pull-parses the named XML config of the theme and fills the name maps and drawable fields.
     * Errors inside one tag only skip that tag, while parser or I/O errors stop the parse with a
     * printed stack trace.
     */
    public final void parseConfigXml(String resName) {
        String themName = null;
       // The check is on a null literal, which TextUtils.isEmpty treats as empty, so the theme
       // file name is always read from preferences.
       if(TextUtils.isEmpty(null))
            themName=getThemeFileName(mContext);

        Resources resources = mSkinContext.getResources();
        // 0 when the theme package has no XML resource of that name.
        int id = resources.getIdentifier(resName, "xml", mPackageName);

        XmlPullParser parser = null;
        // Only "appfilter" has a fallback: when no XML resource of that name exists, the theme's
        // assets/appfilter.xml is opened with a fresh pull parser.
        if (id == 0 && TextUtils.equals(resName, "appfilter")) {
            try {
                InputStream is = resources.getAssets().open("appfilter.xml");
                parser = Xml.newPullParser();
                parser.setInput(is, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (parser == null) {
            // For any other name, or when opening the asset failed, the compiled resource is used;
            // getXml(0) throws Resources.NotFoundException, which escapes this method because the
            // catches below take only parser and I/O errors, and that sends initByAppfilter into
            // its DOM fallback.
            parser = mSkinContext.getResources().getXml(id);
        }

        try {
            // Steps off START_DOCUMENT before the loop reads the current event.
            parser.next();
            int event = parser.getEventType();
            while (true)
            {
                // Event 1 is XmlPullParser.END_DOCUMENT, the loop's normal exit.
                if (event == 1) {
                    return;
                }
                try {
                    String name = parser.getName();
                    // Only START_TAG (2) events are handled; every other event just advances the
                    // parser.
                    if ((event == 0) || (event != 2)) {
                        event = parser.next();
                    } else if (name == null) {
                        event = parser.next();
                    } else {
                        if (name.equals("item")) {
                            String component = parser.getAttributeValue(null, "component");
                            String drawable = parser.getAttributeValue(null, "drawable");
                            // an item without a drawable attribute throws here and is skipped
                            drawable.contains(" ");
                            if (mApplyTheme) {
                                mDrawableMap.put(component, drawable);
                            } else {
                                mDrawableMap.put(drawable, component);
                            }
                        } else if (name.equals("iconback")) {
                            // Only the first iconback tag counts, and each of its attributes,
                            // whatever its name, names one background.
                            if (mIconBg == null) {
                                int cnt = parser.getAttributeCount();
                                mIconBg = new ArrayList<Drawable>(cnt);
                                for (int index = 0; index < cnt; index++) {
                                    String drawName = parser.getAttributeValue(index);
                                    id = resources.getIdentifier(drawName, "drawable", mPackageName);
                                    Drawable draw = null;
                                    // For archive themes the archive copy is tried first; the
                                    // package resource is used only when the archive gives nothing
                                    // and the name exists in the package.
                                    if (mIsZipTheme) {
                                        draw = NetworkUtils.getZipThemeDrawable(drawName, themName);
                                    }
                                    if (id > 0 && draw == null) {
                                        draw = getDrawableFromId(resources, id);
                                    }
                                    if (draw != null) {
                                        mIconBg.add(draw);
                                    }
                                }
                                if (mIsZipTheme) {
                                    // cnt is reused as the index and the loop stops at the first
                                    // background for which AppUtils.getBitmapColor does not return
                                    // -1. A drawable that is not a BitmapDrawable makes the cast
                                    // throw, and the catch below then skips the rest of this tag.
                                    for (cnt = 0; cnt < mIconBg.size(); cnt++) {
                                        BitmapDrawable bitmapDrawable=(BitmapDrawable)mIconBg.get(cnt);
                                        if (AppUtils.getBitmapColor(
                                                bitmapDrawable.getBitmap()) != -1) {
                                            break;
                                        }
                                    }
                                    // only when every background is pure
                                    if (cnt >= mIconBg.size()) {
                                        // With three backgrounds that all give -1, the loop ends
                                        // with cnt 3, equal to the size, and the copy is made; a
                                        // break at index 1 leaves cnt 1 and no copy.
                                        mIconPureBg = new ArrayList<>(mIconBg);
                                    }
                                }
                            }
                        } else if (name.equals("iconbackcolor")) {
                            // Unlike iconback, the package resource comes first and the archive is
                            // consulted only when the package has no such name (id 0). Entries are
                            // keyed by drawable name so getIconBgColorType can match color words
                            // in them.
                            if (mIconColorBg == null) {
                                int attrCount = parser.getAttributeCount();
                                mIconColorBg = new HashMap<>();
                                for (int i = 0; i < attrCount; i++) {
                                    String drawName = parser.getAttributeValue(i);
                                    id = resources.getIdentifier(drawName, "drawable", mPackageName);
                                    Drawable draw = null;
                                    if ((id == 0) && (mIsZipTheme)) {
                                        draw = NetworkUtils.getZipThemeDrawable(drawName, themName);
                                    } else {
                                        draw = getDrawableFromId(resources, id);
                                    }
                                    if (draw != null) {
                                        mIconColorBg.put(drawName, draw);
                                    }
                                }
                            }
                        } else if (name.equals("iconupon")) {
                            // Overlays use the same lookup order as iconbackcolor; names found in
                            // neither place are skipped.
                            if (mUponImg == null) {
                                int cnt = parser.getAttributeCount();
                                mUponImg = new ArrayList<Drawable>(cnt);
                                for (int index = 0; index < cnt; index++) {
                                    String drawName = parser.getAttributeValue(index);
                                    id = resources.getIdentifier(drawName, "drawable", mPackageName);
                                    Drawable draw = null;
                                    if ((id == 0) && (mIsZipTheme)) {
                                        draw = NetworkUtils.getZipThemeDrawable(drawName, themName);
                                    } else {
                                        draw = getDrawableFromId(resources, id);
                                    }
                                    if (draw != null) {
                                        mUponImg.add(draw);
                                    }
                                }
                            }
                        } else if (name.equals("iconuponcolor")) {
                            // Keyed by drawable name so getIconUponColorType can match color words
                            // in the names.
                            if (mUponColorImg == null) {
                                int attrCount = parser.getAttributeCount();
                                mUponColorImg = new HashMap<String, Drawable>();
                                for (int i = 0; i < attrCount; i++) {
                                    String drawName = parser.getAttributeValue(i);
                                    id = resources.getIdentifier(drawName, "drawable", mPackageName);
                                    Drawable draw = null;
                                    if ((id == 0) && (mIsZipTheme)) {
                                        draw = NetworkUtils.getZipThemeDrawable(drawName, themName);
                                    } else {
                                        draw = getDrawableFromId(resources, id);
                                    }
                                    if (draw != null) {
                                        mUponColorImg.put(drawName, draw);
                                    }
                                }
                            }
                        } else if (name.equals("iconmask")) {
                            // Only the first attribute is read; for archive themes the archive
                            // copy wins and the package resource is used only if it is missing.
                            if (mMaskImg == null) {
                                String drawName = parser.getAttributeValue(0);
                                if (mIsZipTheme) {
                                    mMaskImg = NetworkUtils.getZipThemeDrawable(drawName, themName);
                                }
                                id = resources.getIdentifier(drawName, "drawable", mPackageName);
                                if ((mMaskImg == null) && (id > 0)) {
                                    mMaskImg = getDrawableFromId(resources, id);
                                }
                            }
                        } else if (name.equals("layer_iconback")) {
                            // Package resource first, archive only when the name is unknown to the
                            // package and the theme is an archive theme.
                            if (mLayerBackDrawable == null) {
                                String drawName = parser.getAttributeValue(0);
                                id = resources.getIdentifier(drawName, "drawable", mPackageName);
                                if ((id == 0) && (mIsZipTheme)) {
                                    mLayerBackDrawable = NetworkUtils.getZipThemeDrawable(drawName, themName);
                                } else {
                                    mLayerBackDrawable = getDrawableFromId(resources, id);
                                }
                            }
                        } else if (name.equals("layer_iconupon")) {
                            // Same lookup order as layer_iconback.
                            if (mLayerUponDrawable == null) {
                                String drawName = parser.getAttributeValue(0);
                                id = resources.getIdentifier(drawName, "drawable", mPackageName);
                                if ((id == 0) && (mIsZipTheme)) {
                                    mLayerUponDrawable = NetworkUtils.getZipThemeDrawable(drawName, themName);
                                } else {
                                    mLayerUponDrawable = getDrawableFromId(resources, id);
                                }
                            }
                        } else if (name.equals("scale")) {
                            // A value such as "0.8" sets mScale to 0.8f; an unparsable or missing
                            // value keeps the previous scale.
                            String value = parser.getAttributeValue(0);
                            try {
                                mScale = Float.parseFloat(value);
                            } catch (Exception ignored) {
                            }
                        } else if (name.equals("calendar")) {
                            String component = parser.getAttributeValue(null, "component");
                            String prefix = parser.getAttributeValue(null, "prefix");
                            mCalendarMap.put(component, prefix);
                            // Every pass writes the same key, so after the loop the component maps
                            // to the prefix followed by 31; today's name comes from
                            // getCalendarDrawableName instead.
                            for (int index = 1; index <= 31; index++) {
                                if (mApplyTheme) {
                                    mDrawableMap.put(component, prefix + index);
                                } else {
                                    mDrawableMap.put(prefix + index, component);
                                }
                            }
                        }
                        // Advances only after a tag was handled without an exception; the catch
                        // below advances otherwise.
                        event = parser.next();
                    }
                } catch (Exception localException) {
                    // Any error inside one tag, such as a missing attribute or a failed cast,
                    // skips to the next event instead of ending the parse.
                    event = parser.next();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the theme package's xml/drawable resource into mDrawableList in document order. The
     * list must already exist, which initByDrawable ensures; if the resource is missing, getXml
     * throws and initByDrawable swallows it.
     */
    public final void loadDrawableList() {
        Resources resources = mSkinContext.getResources();
        int i = resources.getIdentifier("drawable", "xml", this.mPackageName);
        XmlResourceParser localXmlResourceParser = mSkinContext.getResources().getXml(i);

        try {
            localXmlResourceParser.next();
            for (int event = localXmlResourceParser.getEventType(); ; event = localXmlResourceParser.next()) {
                if (event == 1) {
                    return;
                }
                try {
                    String name = localXmlResourceParser.getName();
                    // Only START_TAG events add entries; the for header advances the parser after
                    // each continue.
                    if ((event == 0) || (event != 2)) {
                        continue;
                    }
                    if (name == null) {
                        continue;
                    }
                    if (name.equals("item")) {
                        // An item with no drawable attribute adds a null entry.
                        String drawable = localXmlResourceParser.getAttributeValue(null, "drawable");
                        this.mDrawableList.add(drawable);
                    } else if (name.equals("category")) {
                        String title = localXmlResourceParser.getAttributeValue(null, "title");
                        this.mDrawableList.add("<>" + title);
                    }
                } catch (Exception localException) {
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * On the main thread it returns at once, so the UI thread never blocks here.
     */
    @WorkerThread
    public final void waitThemeInitFinish() {
        //为防止卡死,这里也加了超时控制
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The flag is read before taking the lock; while waiting, wait releases the lock and
            // returns after 1000 ms at most, and an interrupt is caught and printed.
            if (!isThemeInitFinish) {
                synchronized (lock) {
                    try {
                        lock.wait(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reads calendar_cfg.json from the stored archive theme folder into calendarCfg; it returns
     * without change when no theme file name is stored or the file does not exist.
     */
    public final void loadCalendarCfg() {
        String themName = null;
        if (TextUtils.isEmpty(null))
            themName = getThemeFileName(mContext);

        if (TextUtils.isEmpty(themName))
            return;
        // The path is AppUtils.themeFilePath, then the theme file name, then a separator and
        // calendar_cfg.json.
        String path = AppUtils.themeFilePath + themName +
                File.separator + "calendar_cfg.json";
        if (!AppUtils.fileExists(path))
            return;

        try {
            File file = new File(path);
            Reader reader = new FileReader(file);
            char[] chars = new char[1024];
            StringBuilder builder = new StringBuilder();
            while (reader.read(chars, 0, chars.length) > 0) {
                builder.append(chars);
            }
            String json = builder.toString();
            // Expects a top-level object with optional "day" and "week" objects; a parse error
            // lands in the outer catch and is printed.
            JSONObject jsonObject = new JSONObject(json);
            CalendarCfg cfg = new CalendarCfg();
            // Published before the day and week parts are read; a part absent from the JSON is
            // simply never set on it.
            this.calendarCfg = cfg;
            JSONObject dayObj = jsonObject.optJSONObject("day");
            if (dayObj != null) {
                // text_size defaults to 18 and is later passed to TextView.setTextSize, which
                // reads it as scaled pixels.
                int textSize = dayObj.optInt("text_size", 18);
                int textColor;
                try {
                    // Color.parseColor takes color names or "#" forms; the default string has no
                    // "#", so a missing or unreadable text_color ends in the catch and becomes
                    // white.
                    textColor = Color.parseColor(dayObj.optString("text_color", "0xFFFFFFFF"));
                } catch (Exception e) {
                    textColor = Color.WHITE;
                }
                // optDouble yields NaN for a missing key; the margin cast in generateCalendar
                // turns NaN times the free space into 0.
                double x = dayObj.optDouble("x");
                double y = dayObj.optDouble("y");
                // The center flags default to false, so placement then comes from x and y, read as
                // fractions of the free space.
                boolean centerX = dayObj.optBoolean("center_x", false);
                boolean centerY = dayObj.optBoolean("center_y", false);
                String textFont = dayObj.optString("text_font");
                cfg.setDay(new CalendarCfg.Cfg(textSize, textColor, textFont, centerX, centerY, (float) x, (float) y));
            }
            // The variable is reused for the "week" object, read with the same keys and defaults.
            dayObj = jsonObject.optJSONObject("week");
            if (dayObj != null) {
                int textSize = dayObj.optInt("text_size", 18);
                int textColor;
                try {
                    textColor = Color.parseColor(dayObj.optString("text_color", "0xFFFFFFFF"));
                } catch (Exception e) {
                    textColor = Color.WHITE;
                }
                String textFont = dayObj.optString("text_font");
                double x = dayObj.optDouble("x");
                double y = dayObj.optDouble("y");
                boolean centerX = dayObj.optBoolean("center_x", false);
                boolean centerY = dayObj.optBoolean("center_y", false);
                cfg.setWeek(new CalendarCfg.Cfg(textSize, textColor, textFont, centerX, centerY, (float) x, (float) y));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a calendar icon from the archive theme's background with today's day and weekday on
     * top, placed per calendarCfg, and caches the bitmap; without the background it returns null.
     */
    public final Drawable generateCalendar(Context context, int size) {
        Calendar calendar = Calendar.getInstance();
        String dayText = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        // Returns the cached icon when one exists and the day of month matches the last render.
        if (calendarCacheDrawable != null && TextUtils.equals(dayText, lastmonthDay)) {
            return calendarCacheDrawable;
        }
        // Recorded before the background check; because the cache stays null when the background
        // is missing, the next call still tries again.
        lastmonthDay = dayText;
        String themName = null;
        if (TextUtils.isEmpty(null))
            themName = getThemeFileName(mContext);

        // Needs l_theme_calendar_bg from the archive theme named in preferences.
        Drawable bgDrawable = NetworkUtils.getZipThemeDrawable("l_theme_calendar_bg", themName);
        if (bgDrawable == null)
            return null;

        // Inflated without a parent, so it is measured and laid out by hand below.
        FrameLayout view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.theme_calendar_icon_layout, null);
        ImageView bgView = (ImageView) view.findViewById(R.id.calendar_bg);
        TextView dayView = (TextView) view.findViewById(R.id.tv_day);
        TextView weekView = (TextView) view.findViewById(R.id.tv_week);
        dayView.setText(dayText);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is mapped to fixed English labels.
        String weekText = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(weekText)) {
            weekText = "Sunday";
        } else if ("2".equals(weekText)) {
            weekText = "Mon";
        } else if ("3".equals(weekText)) {
            weekText = "Tues";
        } else if ("4".equals(weekText)) {
            weekText = "Wed";
        } else if ("5".equals(weekText)) {
            weekText = "Thur";
        } else if ("6".equals(weekText)) {
            weekText = "Fri";
        } else if ("7".equals(weekText)) {
            weekText = "Sat";
        }
        weekView.setText(weekText);
        bgView.setImageDrawable(bgDrawable);
        // Never smaller than 64 dp: at density 3.0 that is 192 px, so a requested 144 px icon is
        // drawn at 192 px.
        int iconSize = Math.max(size, (int) (64 * Resources.getSystem().getDisplayMetrics().density));
        int measureSpec = View.MeasureSpec.makeMeasureSpec(iconSize, View.MeasureSpec.EXACTLY);
        // The first measure and layout give the text views measured sizes, which the margin
        // formulas below need.
        view.measure(measureSpec, measureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        if (calendarCfg != null && calendarCfg.getDay() != null) {
            CalendarCfg.Cfg day = calendarCfg.getDay();
            dayView.setTextColor(day.getTextColor());
            dayView.setTextSize(day.getTextSize());
            if (!TextUtils.isEmpty(day.getTextFont())) {
                try {
                    File file = new File(AppUtils.themeFilePath + themName + "/" + day.getTextFont());
                    if (file.exists()) {
                        dayView.setTypeface(Typeface.createFromFile(file));
                    }
                } catch (Exception ignored) {
                }
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dayView.getLayoutParams();
            // Re-measured after the day view's size and font change so its measured width and
            // height are current.
            view.measure(measureSpec, measureSpec);
            if (day.getCenterX()) {
                lp.gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                // x is a fraction of the horizontal space left beside the text: with iconSize 192,
                // text width 52 and x 0.5, leftMargin is (int)(0.5 * 140) = 70.
                lp.leftMargin = (int) (day.getX() * (iconSize - dayView.getMeasuredWidth()));
            }
            if (day.getCenterY()) {
                // OR keeps CENTER_HORIZONTAL when both flags are set, so the text is centered both
                // ways.
                lp.gravity |= Gravity.CENTER_VERTICAL;
            } else {
                // Same rule vertically: y 0 puts the text at the top and y 1 puts its bottom on
                // the icon's bottom edge.
                lp.topMargin = (int) (day.getY() * (iconSize - dayView.getMeasuredHeight()));
            }
        }

        if (calendarCfg != null && calendarCfg.getWeek() != null) {
            CalendarCfg.Cfg week = calendarCfg.getWeek();
            weekView.setTextColor(week.getTextColor());
            weekView.setTextSize(week.getTextSize());
            if (!TextUtils.isEmpty(week.getTextFont())) {
                try {
                    File file = new File(AppUtils.themeFilePath + themName + "/" + week.getTextFont());
                    if (file.exists()) {
                        weekView.setTypeface(Typeface.createFromFile(file));
                    }
                } catch (Exception ignored) {
                }
            }
            // Week placement uses the same gravity and margin rules as the day.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) weekView.getLayoutParams();
            if (week.getCenterX()) {
                lp.gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                lp.leftMargin = (int) (week.getX() * (iconSize - weekView.getMeasuredWidth()));
            }
            if (week.getCenterY()) {
                lp.gravity |= Gravity.CENTER_VERTICAL;
            } else {
                lp.topMargin = (int) (week.getY() * (iconSize - weekView.getMeasuredHeight()));
            }
        } else {
            // Without a week config the weekday label is hidden even though its text was set.
            weekView.setVisibility(View.GONE);
        }

        // The final measure and layout apply the changed layout params before drawing.
        view.measure(measureSpec, measureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // buildDrawingCache renders the laid-out view into a bitmap, which the new BitmapDrawable
        // wraps and the cache keeps.
        view.buildDrawingCache();
        calendarCacheDrawable = new BitmapDrawable(context.getResources(), view.getDrawingCache());
        return calendarCacheDrawable;
    }


    /**
     * Picks one iconback background for a seed, keyed by its first character; a null or empty seed
     * uses 'a'.
     */
    public final Drawable getIconBackgroundDrawable(String seed) {
        char firstChar = 'a';

        if (!TextUtils.isEmpty(seed))
            firstChar = seed.charAt(0);

        if (mIconBgOrder == null)
            mIconBgOrder = new HashMap<>();

        // Seeds "Maps" and "Music" both use key "M", so after the first pick they get the same
        // background.
        Drawable draw = mIconBgOrder.get(String.valueOf(firstChar));
        if (draw != null)
            return draw;

        // No iconback tag was parsed, so there is nothing to pick.
        if (mIconBg == null)
            return null;
        // A single background is returned without being cached, since there is no choice.
        int bgCnt = mIconBg.size();
        if (bgCnt == 0)
            return null;
        else if (bgCnt == 1)
            return mIconBg.get(0);

        if (mRandom == null)
            mRandom = new Random();

        // Uniform index in [0, bgCnt): with three backgrounds, 0, 1 or 2; the pick is stored so it
        // stays fixed for that key.
        int rndIdx = mRandom.nextInt(bgCnt);
        draw = mIconBg.get(rndIdx);
        mIconBgOrder.put(String.valueOf(firstChar), draw);
        return draw;
    }

    /**
     * Same picking rules as getIconBackgroundDrawable, but over mIconPureBg with its own
     * per-character cache.
     */
    public final Drawable getIconBackgroundPureDrawable(String seed) {
        char firstChar = 'a';
        if (!TextUtils.isEmpty(seed))
            firstChar = seed.charAt(0);

        if (mIconBgPureOrder == null)
            mIconBgPureOrder = new HashMap<>();
        Drawable draw = mIconBgPureOrder.get(String.valueOf(firstChar));
        if (draw != null)
            return draw;
        if (mIconPureBg == null)
            return null;
        int bgCnt = mIconPureBg.size();
        if (bgCnt == 0)
            return null;
        else if (bgCnt == 1)
            return mIconPureBg.get(0);

        if (mRandom == null)
            mRandom = new Random();

        int rndIdx = mRandom.nextInt(bgCnt);
        draw = mIconPureBg.get(rndIdx);
        mIconBgPureOrder.put(String.valueOf(firstChar), draw);
        return draw;
    }

    /**
     * Chooses a colored background for an icon bitmap from its main color's brightness, saturation
     * and hue, falling back to white, black, then a random background.
     */
    public final Drawable getIconBgColorType(Bitmap localBitmap) {
        // Takes the main color from AppUtils; one specific return value makes it use
        // AppUtils.getBitmapColor instead.
        int i1 = AppUtils.getBitmapMainColor(localBitmap);
        if (i1 == -15584170)
            i1 = AppUtils.getBitmapColor(localBitmap);
        // Sets alpha to 0xFF; colorToHSV then gives hue in [0, 360) and saturation and value in
        // [0, 1].
        i1 |= 0xFF000000;
        float[] localArrayOfFloat = new float[3];
        Color.colorToHSV(i1, localArrayOfFloat);
        float f1 = localArrayOfFloat[2];
        Drawable localDrawable2;
        // Built once from mIconColorBg's keys, so mIconColorBg must be non-null here, which needs
        // an iconbackcolor tag. Words are tried in the order white, black, red and so on, so a
        // name containing both "white" and "red" counts as white; when several names share a word,
        // the last one iterated wins.
        if (mIconBackColorNameMap == null) {
            mIconBackColorNameMap = new HashMap<>();
            Set<String> localSet = mIconColorBg.keySet();
            if (localSet.size() > 0) {
                Iterator<String> localIterator = localSet.iterator();
                while (localIterator.hasNext()) {
                    String str = localIterator.next();
                    if (str != null) {
                        if (str.contains("white"))
                            mIconBackColorNameMap.put("white", str);
                        else if (str.contains("black"))
                            mIconBackColorNameMap.put("black", str);
                        else if (str.contains("red"))
                            mIconBackColorNameMap.put("red", str);
                        else if (str.contains("yellow"))
                            mIconBackColorNameMap.put("yellow", str);
                        else if (str.contains("green"))
                            mIconBackColorNameMap.put("green", str);
                        else if (str.contains("cyan"))
                            mIconBackColorNameMap.put("cyan", str);
                        else if (str.contains("blue"))
                            mIconBackColorNameMap.put("blue", str);
                        else if (str.contains("purple"))
                            mIconBackColorNameMap.put("purple", str);
                    }
                }
            }
        }
        // Dark colors (value at most 0.25) take black and pale bright ones (saturation below 0.2,
        // value above 0.75) take white; HSV (200, 0.8, 0.9) goes on to the hue branch with modeHue
        // 200.
        if (f1 <= 0.25D)
            localDrawable2 = mIconColorBg.get(mIconBackColorNameMap.get("black"));
        else if (localArrayOfFloat[1] < 0.2D && f1 > 0.75D) {
            localDrawable2 = mIconColorBg.get(mIconBackColorNameMap.get("white"));
        }
        else {
            int modeHue = (int)localArrayOfFloat[0];
            // The hub is filled only once, from the map as it is on this first call; colors with
            // no matching name become null entries.
            if (mIconColorBgHub.size() == 0) {
                mIconColorBgHub.put(0, mIconColorBg.get(mIconBackColorNameMap.get("red")));
                mIconColorBgHub.put(60, mIconColorBg.get(mIconBackColorNameMap.get("yellow")));
                mIconColorBgHub.put(120, mIconColorBg.get(mIconBackColorNameMap.get("green")));
                mIconColorBgHub.put(180, mIconColorBg.get(mIconBackColorNameMap.get("cyan")));
                mIconColorBgHub.put(240, mIconColorBg.get(mIconBackColorNameMap.get("blue")));
                mIconColorBgHub.put(320, mIconColorBg.get(mIconBackColorNameMap.get("purple")));

                mIconColorBgIndex.add(0);
                mIconColorBgIndex.add(60);
                mIconColorBgIndex.add(120);
                mIconColorBgIndex.add(180);
                mIconColorBgIndex.add(240);
                mIconColorBgIndex.add(320);
            }
            // The shared index list is re-sorted in place for this hue; the comparator's order
            // decides which bucket is tried first.
            Collections.sort(mIconColorBgIndex, new HueComparator(modeHue));
            localDrawable2 = null;
            // The first bucket in sorted order with a drawable wins; if all are null the result
            // stays null.
            for (int i = 0; ; i++) {
                if (i >= mIconColorBgIndex.size())
                    break;
                localDrawable2 = mIconColorBgHub.get(mIconColorBgIndex.get(i));
                if (localDrawable2 != null)
                    break;
            }
        }
        // Fallback chain: white, then black, then the background picked for seed "", which uses
        // key 'a' and so shares its pick with seeds starting with 'a'.
        if (localDrawable2 == null)
            localDrawable2 = mIconColorBg.get(mIconBackColorNameMap.get("white"));
        if (localDrawable2 == null)
            localDrawable2 = mIconColorBg.get(mIconBackColorNameMap.get("black"));
        if (localDrawable2 == null)
            localDrawable2 = getIconBackgroundDrawable("");
        return localDrawable2;
    }

    /**
     * Chooses a colored overlay the same way getIconBgColorType chooses a background, but from
     * mUponColorImg and ending with getUponDrawable("").
     */
    public final Drawable getIconUponColorType(Bitmap localBitmap) {
        int i1 = AppUtils.getBitmapMainColor(localBitmap);
        if (i1 == -15584170)
            i1 = AppUtils.getBitmapColor(localBitmap);
        i1 |= 0xFF000000;
        float[] localArrayOfFloat = new float[3];
        Color.colorToHSV(i1, localArrayOfFloat);
        float f1 = localArrayOfFloat[2];
        Drawable localDrawable2;
        if (mUponColorNameMap == null) {
            mUponColorNameMap = new HashMap<>();
            // Unlike the background version, a missing iconuponcolor tag is tolerated: the empty
            // map leaves every lookup null, so the result comes from getUponDrawable.
            if (mUponColorImg == null) {
                mUponColorImg = new HashMap<>();
            }
            Set<String> localSet = mUponColorImg.keySet();
            if (localSet.size() > 0) {
                Iterator<String> localIterator = localSet.iterator();
                while (localIterator.hasNext()) {
                    String str = localIterator.next();
                    if (str != null) {
                        if (str.contains("white"))
                            mUponColorNameMap.put("white", str);
                        else if (str.contains("black"))
                            mUponColorNameMap.put("black", str);
                        else if (str.contains("red"))
                            mUponColorNameMap.put("red", str);
                        else if (str.contains("yellow"))
                            mUponColorNameMap.put("yellow", str);
                        else if (str.contains("green"))
                            mUponColorNameMap.put("green", str);
                        else if (str.contains("cyan"))
                            mUponColorNameMap.put("cyan", str);
                        else if (str.contains("blue"))
                            mUponColorNameMap.put("blue", str);
                        else if (str.contains("purple"))
                            mUponColorNameMap.put("purple", str);
                    }
                }
            }
        }
        if (f1 <= 0.25D)
            localDrawable2 = mUponColorImg.get(mUponColorNameMap.get("black"));
        else if (localArrayOfFloat[1] < 0.2D && f1 > 0.75D) {
            localDrawable2 = mUponColorImg.get(mUponColorNameMap.get("white"));
        } else {
            int modeHue = (int) localArrayOfFloat[0];
            if (mUponColorHub.size() == 0) {
                mUponColorHub.put(0, mUponColorImg.get(mUponColorNameMap.get("red")));
                mUponColorHub.put(60, mUponColorImg.get(mUponColorNameMap.get("yellow")));
                mUponColorHub.put(120, mUponColorImg.get(mUponColorNameMap.get("green")));
                mUponColorHub.put(180, mUponColorImg.get(mUponColorNameMap.get("cyan")));
                mUponColorHub.put(240, mUponColorImg.get(mUponColorNameMap.get("blue")));
                mUponColorHub.put(320, mUponColorImg.get(mUponColorNameMap.get("purple")));
                mUPonColorIndex.add(0);
                mUPonColorIndex.add(60);
                mUPonColorIndex.add(120);
                mUPonColorIndex.add(180);
                mUPonColorIndex.add(240);
                mUPonColorIndex.add(320);
            }
            // The overlay order comes from ModeHueComparator, given the icon's hue and 0.
            Collections.sort(mUPonColorIndex, new ModeHueComparator(modeHue, 0));
            localDrawable2 = null;
            for (int i = 0; ; i++) {
                if (i >= mUPonColorIndex.size())
                    break;
                localDrawable2 = mUponColorHub.get(mUPonColorIndex.get(i));
                if (localDrawable2 != null)
                    break;
            }
        }


        // Fallback chain: white, then black, then the overlay picked for seed "".
        if (localDrawable2 == null)
            localDrawable2 = mUponColorImg.get(mUponColorNameMap.get("white"));
        if (localDrawable2 == null)
            localDrawable2 = mUponColorImg.get(mUponColorNameMap.get("black"));
        if (localDrawable2 == null)
            localDrawable2 = getUponDrawable("");
        return localDrawable2;
    }

    /**
     * Returns the field itself, null until an iconbackcolor tag was parsed; changes made through
     * it are seen by later direct lookups here.
     */
    public final HashMap<String, Drawable> getIconBgColorMulti() {
        return mIconColorBg;
    }

    /**
     * Returns the field itself, null until an iconuponcolor tag was parsed or getIconUponColorType
     * created an empty map.
     */
    public final HashMap<String, Drawable> getUponColorMulti() {
        return mUponColorImg;
    }

    /**
     * Picks one iconupon overlay for a seed with the same first-character caching and random
     * choice as getIconBackgroundDrawable.
     */
    public final Drawable getUponDrawable(String seed) {
        char firstChar = 'a';
        if (!TextUtils.isEmpty(seed))
            firstChar = seed.charAt(0);

        if (mIconUponOrder == null) {
            mIconUponOrder = new HashMap<>();
        }
        Drawable draw = mIconUponOrder.get(String.valueOf(firstChar));
        if (draw != null) {
            return draw;
        }

        if (mUponImg == null)
            return null;
        int bgCnt = mUponImg.size();
        if (bgCnt == 0)
            return null;
        else if (bgCnt == 1)
            return mUponImg.get(0);

        if (mRandom == null)
            mRandom = new Random();

        int rndIdx = mRandom.nextInt(bgCnt);
        draw = mUponImg.get(rndIdx);
        mIconUponOrder.put(String.valueOf(firstChar), draw);
        return draw;
    }

    public final Drawable getMaskDrawable() {
        return mMaskImg;
    }

    public final Context getSkinContext() {
        return mSkinContext;
    }

    public final String getAppFilter() {
        return mAppFilter;
    }

    /**
     * Looks up the replacement drawable for the app drawer entry ":LAUNCHER_ACTION_APP_DRAWER" in
     * the theme package; any missing step gives null.
     */
    public final Drawable getThemeAllAppsIcon() {
        String str = null;
        if (mDrawableMap == null) {
            return null;
        }
        if (mDrawableMap.get(":LAUNCHER_ACTION_APP_DRAWER") == null)
            return null;

        str = mDrawableMap.get(":LAUNCHER_ACTION_APP_DRAWER");

        Resources localResources = mSkinContext.getResources();
        // The name is resolved in the theme package only; archive themes are not consulted here.
        int iconResId = localResources.getIdentifier(str, "drawable", mPackageName);
        if (iconResId > 0) {
            return getDrawableFromId(localResources, iconResId);
        }
        return null;
    }

    public final String getThemePackageName() {
        return mPackageName;
    }

    public final float getScale() {
        return mScale;
    }

    /**
     * Returns the live map, not a copy.
     */
    public final HashMap<String, String> getmDrawableMap() {
        return mDrawableMap;
    }

    /**
     * Rebuilds the component-to-drawable maps from the theme config, using the pull parser first
     * and the DOM reader of appfilter.xml only when that throws, then reloads the calendar
     * settings.
     */
    public final void initByAppfilter(String pkgName) throws PackageManager.NameNotFoundException, IOException, SAXException {
        // Only the two name maps are cleared; drawable fields from earlier parses stay, and both
        // parsers fill them only while null.
        mDrawableMap.clear();
        mCalendarMap.clear();
        try {
            // The argument is passed on as the XML resource name to look up.
            parseConfigXml(pkgName);
        } catch (Exception e) {
            // Reached only when parseConfigXml throws, for example when no XML resource of that
            // name exists.
            Resources resources = null;
            InputStream is = null;
            try {
                is = mSkinContext.getAssets().open("appfilter.xml");
            } catch (Exception ex) {
                try {
                    // When the asset cannot be opened, a raw resource named appfilter is tried
                    // instead.
                    int rawId = mSkinContext.getResources().getIdentifier("appfilter", "raw", mPackageName);
                    is = mSkinContext.getResources().openRawResource(rawId);
                } catch (Exception ignored) {
                }
            }
            // Parses the whole document; items are read in document order, so a later duplicate
            // component overwrites an earlier one.
            Element root = mDocBuilder.parse(is).getDocumentElement();
            NodeList itemNodes = root.getElementsByTagName("item");
            for (int i = 0; i < itemNodes.getLength(); i++) {
                Element element = (Element) itemNodes.item(i);
                String component = element.getAttribute("component");
                String drawable = element.getAttribute("drawable");
                if (mApplyTheme) {
                    mDrawableMap.put(component, drawable);
                } else {
                    mDrawableMap.put(drawable, component);
                }
            }
            NodeList calendarNodes = root.getElementsByTagName("calendar");
            // Only the first calendar element is used, with the same 1 to 31 loop as the pull
            // parser.
            if (calendarNodes.getLength() > 0) {
                Element element = (Element) calendarNodes.item(0);
                String component = element.getAttribute("component");
                String prefix = element.getAttribute("prefix");
                mCalendarMap.put(component, prefix);
                for (int index = 1; index <= 31; index++) {
                    if (mApplyTheme) {
                        mDrawableMap.put(component, prefix + index);
                    } else {
                        mDrawableMap.put(prefix + index, component);
                    }
                }
            }
            NodeList backNodes = root.getElementsByTagName("iconback");
            // Backgrounds are read only when none were set before; the 4 is only the initial
            // capacity.
            if (backNodes != null && backNodes.getLength() > 0 && mIconBg == null) {
                mIconBg = new ArrayList<>(4);
                PackageManager packageManager = mSkinContext.getPackageManager();
                Resources themeResources = null;
                try {
                    // These resources come from PackageManager for mPackageName, not from
                    // mSkinContext.
                    themeResources = packageManager.getResourcesForApplication(mPackageName);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                Element element = (Element) backNodes.item(0);
                NamedNodeMap attributes = element.getAttributes();
                for (int i = 0; i < attributes.getLength(); i++) {
                    // Every attribute value of the first iconback element is a drawable name; an
                    // unknown name gives id 0 and a null drawable, which is skipped.
                    Drawable draw = getDrawableFromId(themeResources,
                            themeResources.getIdentifier(element.getAttribute(attributes.item(i).getNodeName()),
                            "drawable", mPackageName));
                    if (draw != null) {
                        mIconBg.add(draw);
                    }
                }
            }
            NodeList uponNodes = root.getElementsByTagName("iconupon");
            // Overlays follow the same rules as the backgrounds above.
            if (uponNodes != null && uponNodes.getLength() > 0 && mUponImg == null) {
                mUponImg = new ArrayList<>(4);
                PackageManager packageManager = mSkinContext.getPackageManager();
                Resources themeResources = null;
                try {
                    themeResources = packageManager.getResourcesForApplication(mPackageName);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                Element element = (Element) uponNodes.item(0);
                NamedNodeMap attributes = element.getAttributes();
                for (int i = 0; i < attributes.getLength(); i++) {
                    Drawable draw = getDrawableFromId(themeResources,
                            themeResources.getIdentifier(element.getAttribute(attributes.item(i).getNodeName()),
                            "drawable", mPackageName));
                    if (draw != null) {
                        mUponImg.add(draw);
                    }
                }
            }
            NodeList maskNodes = root.getElementsByTagName("iconmask");
            // The mask is read only when none was set before, from the first attribute of the
            // first iconmask element.
            if (maskNodes != null && maskNodes.getLength() > 0 && mMaskImg == null) {
                PackageManager packageManager = mSkinContext.getPackageManager();
                try {
                    resources = packageManager.getResourcesForApplication(mPackageName);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                Element element = (Element) maskNodes.item(0);
                mMaskImg = getDrawableFromId(resources,
                        resources.getIdentifier(element.getAttribute(element.getAttributes().item(0).getNodeName()),
                        "drawable", mPackageName));
            }
            // The first attribute of the first scale element sets mScale; a missing element or a
            // non-number lands in the catch and keeps the previous scale.
            NodeList scaleNodes = root.getElementsByTagName("scale");
            if (scaleNodes != null) {
                try {
                    Element element = (Element) scaleNodes.item(0);
                    mScale = Float.parseFloat(element.getAttribute(element.getAttributes().item(0).getNodeName()));
                } catch (Exception ignored) {
                }
            }
        }
        try {
            // Runs after either parser, so calendar text settings are reloaded on every init.
            loadCalendarCfg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only for archive themes: feeds icon_pack_cfg.xml from the theme folder to an
     * IconConfigHandler bound to this object; parse errors propagate to the caller.
     */
    public final void parseIconCfgFromXML() throws Exception {
        if (mIsZipTheme) {
            // The condition is on a null literal and always true, so the name always comes from
            // preferences.
            String themName = TextUtils.isEmpty(null) ? getThemeFileName(mContext) : null;
            String path = AppUtils.themeFilePath + themName + File.separator + "icon_pack_cfg.xml";
            if (AppUtils.fileExists(path)) {
                File file = new File(path);
                FileInputStream is = new FileInputStream(file);
                SAXParserFactory.newInstance().newSAXParser().parse(is, new IconConfigHandler(this));
            }
        }
    }

    /**
     * Makes sure mDrawableList exists and is empty before loadDrawableList fills it; any exception
     * from loading is swallowed, leaving whatever was added so far.
     */
    public final void initByDrawable() {
        if (mDrawableList == null) {
            mDrawableList = new ArrayList<>();
        } else {
            mDrawableList.clear();
        }
        try {
            loadDrawableList();
        } catch (Exception ignored) {
        }
    }

    public final boolean supportIconMask() {
        return mMaskImg != null;
    }

    /**
     * Returns the string stored under the given key, or "" when unset.
     */
    public static String getDefaultDockCN(Context paramContext , String key) {
        return PreferenceManager.getDefaultSharedPreferences(paramContext).getString(key,"");
    }

    /**
     * The default theme package depends on the host app's own package name; a stored
     * pref_theme_package_name value takes priority.
     */
    public static String getDefaultThemePackageName(Context paramContext)
    {
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        String str = "com.oro.launcher.o";
        if (TextUtils.equals("com.welrovan.s20.galaxys.launcher", paramContext.getPackageName())
                || TextUtils.equals("launcher.launcher.note", paramContext.getPackageName())) {
            str = "com.oro.launcher.o.s8";
        } else if (TextUtils.equals("com.welrovan.plauncher", paramContext.getPackageName())) {
            str = "com.oro.launcher.o";
        }
        try {
            str = localSharedPreferences.getString("pref_theme_package_name", str);
            return str;
        }
        catch (ClassCastException e) {
            // A non-string value under the key throws ClassCastException; the key is removed and
            // the default is returned.
            localSharedPreferences.edit().remove("pref_theme_package_name").commit();
        }
        return str;
    }

    /**
     * Returns the stored archive theme folder name, or "" when unset or stored as another type;
     * every archive path in this class is built from it.
     */
    public static String getThemeFileName(Context paramContext)
    {
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        String str = "";
        try {
            str = localSharedPreferences.getString("theme_file_name", str);
            return str;
        } catch (ClassCastException e) {
            localSharedPreferences.edit().remove("theme_file_name").commit();
        }return str;
    }

    /**
     * Sends a +1 like vote: local themes are named by package name under class third_party_themes,
     * online themes by display name under class theme. The request runs on TaskExecutor with no
     * callback.
     */
    public static void setLikeNumAdd(ThemeInfo paramThemeInfo)
    {
        Bundle bundle = new Bundle();

        if (!paramThemeInfo.isOnline)
        {
            bundle.putString("product", "Themes");
            bundle.putString("gaid", "");
            bundle.putString("class", "third_party_themes");
            bundle.putString("name", paramThemeInfo.packageName);
            bundle.putString("vote", "1");
        }
        else
        {
            bundle.putString("product", "Themes");
            bundle.putString("gaid", "");
            bundle.putString("class", "theme");
            bundle.putString("name", paramThemeInfo.name);
            bundle.putString("vote", "1");
        }
        TaskExecutor.execute(new RequestTask("https://votes.example/vote.php", bundle, null));
    }

    /**
     * Sends a -1 vote with the same naming rules as setLikeNumAdd.
     */
    public static void setLikeNumMin(ThemeInfo paramThemeInfo)
    {
        Bundle bundle = new Bundle();
        if (!paramThemeInfo.isOnline)
        {
            bundle.putString("product", "Themes");
            bundle.putString("class", "third_party_themes");
            bundle.putString("name", paramThemeInfo.packageName);
            bundle.putString("vote", "-1");
        }
        else
        {
            bundle.putString("product", "Themes");
            bundle.putString("gaid", "");
            bundle.putString("class", "theme");
            bundle.putString("name", paramThemeInfo.name);
            bundle.putString("vote", "-1");
        }
        TaskExecutor.execute(new RequestTask("https://votes.example/vote.php", bundle, null));
    }

    /**
     * Stores true under pref_had_change_theme; if the first write throws, the key is removed and
     * written again in one edit.
     */
    public static void setPrefHadChangeTheme(Context paramContext)
    {
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        try {
            localSharedPreferences.edit().putBoolean("pref_had_change_theme", true).commit();
            return;
        } catch (Exception localException) {
            localSharedPreferences.edit().remove("pref_had_change_theme").putBoolean("pref_had_change_theme", true).commit();
        }}

    /**
     * Stores ComponentName.toString(), which has the form ComponentInfo{package/class};
     * getDefaultDockCN returns that string.
     */
    public static void saveDefaultDockCN(Context paramContext, String key, ComponentName paramComponentName)
    {
        PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putString(key, paramComponentName.toString()).commit();
    }

    /**
     * Writes the theme package name that getDefaultThemePackageName returns afterwards.
     */
    public static void setThemePackageName(Context paramContext, String paramString)
    {
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        try {
            localSharedPreferences.edit().putString("pref_theme_package_name", paramString).commit();
            return;
        }
        catch (ClassCastException localClassCastException)
        {
            localSharedPreferences.edit().putString("pref_theme_package_name", paramString).commit();
        }
    }

    /**
     * The key is the name plus "_like_num": "Ocean" reads "Ocean_like_num", or defValue when
     * unset.
     */
    public static int getThemeLikeNum(Context paramContext,int defValue ,String name) {
        return PreferenceManager.getDefaultSharedPreferences(paramContext).getInt(name + "_like_num", defValue);
    }


    public static void setThemeLikeNum(Context paramContext, int num,String name) {
        PreferenceManager.getDefaultSharedPreferences(paramContext).edit().putInt(name + "_like_num", num).commit();
    }

    /**
     * The key is the name plus "_is_like"; getThemeIsLike reads it back with false as default.
     */
    public static void setThemeIsLike(Context paramContext, String name,boolean isLike) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
        editor.putBoolean(name + "_is_like", isLike);
        editor.commit();
    }

    public static boolean getThemeIsLike(Context paramContext, String name) {
        return PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean(name + "_is_like", false);
    }

    /**
     * Uri.encode leaves the listed characters as they are, so "a b?c=d" becomes "a%20b?c=d", and
     * since '%' is allowed, existing escapes are not encoded again.
     */
    public static String encodeUrl(String url) {
        return Uri.encode(url, "-![.:/,%?&=]");
    }

}

/*
 * Loads the installed apps and the favorites database on one background thread, fills the shared
 * sBgDataModel, and posts snapshots of both to the registered Callbacks on the main thread.
 * startLoader runs loadAllApps before loadWorkspace because reading favorites, seeding defaults
 * and applying dock picks all look apps up in mBgAllAppsList. When the database has no rows, the
 * hotseat is seeded with handlers of the dock intents and every other app is laid out across the
 * pages. Each load then moves hotseat slots to the apps the user picked in preferences, and
 * collects slots still needing a choice in mDockChoices.
 */
package com.torrovex.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.torrovex.launcher.LauncherSettings.Favorites;
import com.torrovex.launcher.model.BgDataModel;
import com.torrovex.launcher.model.ModelWriter;

import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Loads the apps and the favorites database in the background and hands them to the home screen.
 */
public class LauncherModel {
    /** The items of the favorites database, as last loaded. */
    public static final BgDataModel sBgDataModel = new BgDataModel();

    /**
     * A single loader thread is shared by every model instance, so each load posted to sWorker
     * runs after the one before it and loads never overlap.
     */
    public static final HandlerThread sWorkerThread = new HandlerThread("launcher-loader");
    static {
        // Must run before sWorker below is built: static initializers run in text order, and
        // getLooper returns null for a thread that has not started.
        sWorkerThread.start();
    }
    private static final Handler sWorker = new Handler(sWorkerThread.getLooper());

    /** The keys under which the default dock apps are remembered. */
    static final String[] DEFAULT_DOCK_KEYS = {
            "default_dialer_cn", "default_sms_cn", "default_contacts_cn", "default_camera_cn", "default_browser_cn"
    };
    /** The intents the dock's slots are named by, in the order of their keys. */
    static final Intent[] DOCK_INTENTS = {
            new Intent(Intent.ACTION_DIAL),
            new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MESSAGING),
            new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_CONTACTS),
            new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA),
            new Intent(Intent.ACTION_VIEW, Uri.parse("http://"))
    };
    /** Per dock intent uri, the listed apps the user is asked to choose from for its slot. */
    LinkedHashMap<String, ArrayList<AppInfo>> mDockChoices = new LinkedHashMap<>();

    /**
     * Filled by loadAllApps; findApp and listedApps hold this object's lock while they scan its
     * data.
     */
    public final AllAppsList mBgAllAppsList = new AllAppsList();

    private final LauncherAppState mApp;
    private final MainThreadExecutor mUiExecutor = new MainThreadExecutor();
    /**
     * Set by initialize and read on the main thread at bind time; while it is null a finished load
     * is not bound, though sBgDataModel still holds the result.
     */
    private Callbacks mCallbacks;

    /** What the home screen is told once a load finishes. */
    public interface Callbacks {
        void bindItems(List<ItemInfo> workspaceItems, List<Long> screens);

        void bindAllApplications(ArrayList<AppInfo> apps);
    }

    LauncherModel(LauncherAppState app) {
        mApp = app;
    }

    public void initialize(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    public ModelWriter getWriter() {
        return new ModelWriter(mApp.getContext(), sBgDataModel);
    }

    /** Loads in the background and binds the result on the main thread. */
    public void startLoader() {
        sWorker.post(() -> {
            // Apps come first: readItem borrows their icons, and addDefaultItems and
            // applyDockPicks search them.
            loadAllApps();
            loadWorkspace();
            final ArrayList<ItemInfo> items;
            final ArrayList<Long> screens;
            // The copies are taken under the model lock, so the main thread binds a snapshot that
            // a later load cannot change; widgets follow the workspace items in one list.
            synchronized (sBgDataModel) {
                items = new ArrayList<>(sBgDataModel.workspaceItems);
                items.addAll(sBgDataModel.appWidgets);
                screens = new ArrayList<>(sBgDataModel.workspaceScreens);
            }
            final ArrayList<AppInfo> apps = new ArrayList<>(mBgAllAppsList.data);
            // The callbacks field is read on the main thread when this runs, not when the load
            // started, so callbacks set in the meantime still receive the result.
            mUiExecutor.execute(() -> {
                Callbacks callbacks = mCallbacks;
                if (callbacks != null) {
                    callbacks.bindItems(items, screens);
                    callbacks.bindAllApplications(apps);
                }
            });
        });
    }

    void loadAllApps() {
        mBgAllAppsList.load(mApp.getContext());
    }

    /** Reads the favorites database into {@link #sBgDataModel}, filling it first when it is empty. */
    void loadWorkspace() {
        Context context = mApp.getContext();
        synchronized (sBgDataModel) {
            // Clearing first keeps a repeated load from adding each row twice.
            sBgDataModel.clear();
            // readFavorites returns false only for a null cursor or an empty table, so defaults
            // are written only on a first run.
            if (!readFavorites(context)) {
                addDefaultItems(context);
            }
            // Runs on every load and after the rows are in sBgDataModel, because it searches the
            // workspace items for the slot and page shortcuts.
            applyDockPicks(context);
        }
    }

    private boolean readFavorites(Context context) {
        ArrayList<ItemInfo> children = new ArrayList<>();
        // Sorting by item type descending reads widgets (5, 4) and folders (2) before shortcuts
        // (1) and apps (0), then by id within each type.
        try (Cursor c = context.getContentResolver().query(Favorites.CONTENT_URI, null, null, null,
                Favorites.ITEM_TYPE + " DESC, " + Favorites._ID)) {
            if (c == null || c.getCount() == 0) {
                return false;
            }
            while (c.moveToNext()) {
                ItemInfo item = readItem(c);
                if (item == null) {
                    continue;
                }
                // A container of zero or more is the id of the folder holding the item; desktop
                // and hotseat containers are negative (-100, -101).
                if (item.container >= 0) {
                    children.add(item);
                } else {
                    sBgDataModel.addItem(item);
                }
            }
        }
        // folder contents join their folders once every folder is known
        for (ItemInfo child : children) {
            sBgDataModel.addItem(child);
        }
        return true;
    }

    private ItemInfo readItem(Cursor c) {
        // Returns null for an unknown item type or an intent string that fails to parse, and
        // readFavorites then skips the row.
        int itemType = c.getInt(c.getColumnIndexOrThrow(Favorites.ITEM_TYPE));
        ItemInfo item;
        switch (itemType) {
            case Favorites.ITEM_TYPE_APPLICATION:
            case Favorites.ITEM_TYPE_SHORTCUT: {
                ShortcutInfo info = new ShortcutInfo();
                String uri = c.getString(c.getColumnIndexOrThrow(Favorites.INTENT));
                try {
                    // A missing intent column leaves the intent null and the row is still kept.
                    info.intent = uri == null ? null : Intent.parseUri(uri, 0);
                } catch (URISyntaxException e) {
                    return null;
                }
                byte[] icon = c.getBlob(c.getColumnIndexOrThrow(Favorites.ICON));
                if (icon != null) {
                    info.iconBitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                }
                info.title = c.getString(c.getColumnIndexOrThrow(Favorites.TITLE));
                // A stored icon wins; the listed app's icon is used only when the row has no blob
                // or the blob does not decode.
                if (itemType == Favorites.ITEM_TYPE_APPLICATION && info.intent != null) {
                    AppInfo app = findApp(info.intent.getComponent());
                    if (app != null && info.iconBitmap == null) {
                        info.iconBitmap = app.iconBitmap;
                    }
                }
                item = info;
                break;
            }
            case Favorites.ITEM_TYPE_FOLDER: {
                FolderInfo folder = new FolderInfo();
                folder.title = c.getString(c.getColumnIndexOrThrow(Favorites.TITLE));
                // Only folders read the options column.
                folder.options = c.getInt(c.getColumnIndexOrThrow(Favorites.OPTIONS));
                item = folder;
                break;
            }
            case Favorites.ITEM_TYPE_APPWIDGET:
            case Favorites.ITEM_TYPE_CUSTOM_APPWIDGET: {
                String provider = c.getString(c.getColumnIndexOrThrow(Favorites.APPWIDGET_PROVIDER));
                LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo(
                        provider == null ? null : ComponentName.unflattenFromString(provider), itemType);
                widget.appWidgetId = c.getInt(c.getColumnIndexOrThrow(Favorites.APPWIDGET_ID));
                item = widget;
                break;
            }
            default:
                return null;
        }
        // The shared columns are set after the switch for every kind that was built.
        item.itemType = itemType;
        item.id = c.getLong(c.getColumnIndexOrThrow(Favorites._ID));
        item.container = c.getLong(c.getColumnIndexOrThrow(Favorites.CONTAINER));
        item.screenId = c.getLong(c.getColumnIndexOrThrow(Favorites.SCREEN));
        item.cellX = c.getInt(c.getColumnIndexOrThrow(Favorites.CELLX));
        item.cellY = c.getInt(c.getColumnIndexOrThrow(Favorites.CELLY));
        item.spanX = c.getInt(c.getColumnIndexOrThrow(Favorites.SPANX));
        item.spanY = c.getInt(c.getColumnIndexOrThrow(Favorites.SPANY));
        item.rank = c.getInt(c.getColumnIndexOrThrow(Favorites.RANK));
        return item;
    }

    private AppInfo findApp(ComponentName cn) {
        // A null component, or one matching no listed app, yields null; the scan is linear under
        // the list lock.
        if (cn == null) {
            return null;
        }
        synchronized (mBgAllAppsList) {
            for (AppInfo app : mBgAllAppsList.data) {
                if (cn.equals(app.componentName)) {
                    return app;
                }
            }
        }
        return null;
    }

    /**
     * First run: the dock gets the default phone, messages, contacts, camera and browser apps, and
     * the workspace pages get every other app in name order.
     */
    private void addDefaultItems(Context context) {
        InvariantDeviceProfile idp = mApp.getInvariantDeviceProfile();
        ModelWriter writer = getWriter();
        HashSet<ComponentName> placed = new HashSet<>();
        int rank = 0;
        // Stops once the hotseat is full or the intents run out; an intent with no unplaced listed
        // handler is skipped without using a rank, so ranks stay contiguous. With four hotseat
        // icons and the camera intent unresolved, dialer, messages, contacts and browser take
        // ranks 0 to 3.
        for (int i = 0; i < DOCK_INTENTS.length && rank < idp.numHotseatIcons; i++) {
            AppInfo app = resolveDefault(context, DOCK_INTENTS[i], placed);
            if (app == null) {
                continue;
            }
            // Saved under the key of the same index, so applyDockPicks can later tell which app
            // this slot holds.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(DEFAULT_DOCK_KEYS[i], app.componentName.toString()).apply();
            // Marking the app placed keeps it out of later dock slots and off the pages.
            placed.add(app.componentName);
            ShortcutInfo item = app.makeShortcut();
            item.rank = rank;
            writer.addItemToDatabase(item, Favorites.CONTAINER_HOTSEAT, rank, rank, 0);
            rank++;
        }
        // For example, with 4 rows and 5 columns a page holds 20 cells, so the unplaced app with
        // index 22 goes to page 1, cell 2: column 2, row 0.
        int perPage = idp.numRows * idp.numColumns;
        int index = 0;
        ArrayList<AppInfo> apps = new ArrayList<>(mBgAllAppsList.data);
        // Apps already in the hotseat are skipped without advancing the index, so the pages have
        // no gaps.
        for (AppInfo app : apps) {
            if (placed.contains(app.componentName)) {
                continue;
            }
            int cell = index % perPage;
            writer.addItemToDatabase(app.makeShortcut(), Favorites.CONTAINER_DESKTOP, index / perPage,
                    cell % idp.numColumns, cell / idp.numColumns);
            index++;
        }
    }

    /** The listed app that handles the intent, preferring the user's default. */
    private AppInfo resolveDefault(Context context, Intent intent, HashSet<ComponentName> placed) {
        PackageManager pm = context.getPackageManager();
        // The user's default handler is tried first, then every handler; listedApps keeps that
        // order and drops repeats, so the first listed app not yet placed wins.
        ResolveInfo preferred = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        List<ResolveInfo> all = pm.queryIntentActivities(intent, 0);
        ArrayList<ResolveInfo> candidates = new ArrayList<>();
        if (preferred != null && preferred.activityInfo != null) {
            candidates.add(preferred);
        }
        candidates.addAll(all);
        for (AppInfo app : listedApps(candidates)) {
            if (!placed.contains(app.componentName)) {
                return app;
            }
        }
        return null;
    }

    /** The listed apps of the handlers' packages, in the handlers' order. */
    private ArrayList<AppInfo> listedApps(List<ResolveInfo> handlers) {
        // Matching is by package, so one handler can bring in every listed activity of its
        // package; the order follows the handlers, then the list, and each app appears once.
        ArrayList<AppInfo> apps = new ArrayList<>();
        synchronized (mBgAllAppsList) {
            for (ResolveInfo info : handlers) {
                for (AppInfo app : mBgAllAppsList.data) {
                    if (app.componentName.getPackageName().equals(info.activityInfo.packageName) && !apps.contains(app)) {
                        apps.add(app);
                    }
                }
            }
        }
        return apps;
    }

    /**
     * A dock slot holds the app the user picked for its intent uri while that app is listed (the
     * app it held takes the picked one's place on the pages); a slot with no pick, no default app
     * and several listed apps to take it is left in {@link #mDockChoices} for the user to choose.
     */
    private void applyDockPicks(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        PackageManager pm = context.getPackageManager();
        LinkedHashMap<String, ArrayList<AppInfo>> choices = new LinkedHashMap<>();
        for (int i = 0; i < DOCK_INTENTS.length; i++) {
            // The intent's uri string keys both the user's pick in preferences and the entry in
            // mDockChoices.
            String uri = DOCK_INTENTS[i].toUri(0);
            // An absent or unreadable preference, or a picked app that is no longer listed, makes
            // findApp return null, so the slot counts as having no pick.
            AppInfo picked = findApp(ComponentName.unflattenFromString(prefs.getString("custom_dock_cn_key_" + uri, "")));
            if (picked == null) {
                ResolveInfo preferred = pm.resolveActivity(DOCK_INTENTS[i], PackageManager.MATCH_DEFAULT_ONLY);
                ArrayList<AppInfo> apps = listedApps(pm.queryIntentActivities(DOCK_INTENTS[i], 0));
                // There is no default when nothing resolves or the default handler's package has
                // no listed app.
                boolean noDefault = preferred == null || preferred.activityInfo == null
                        || listedApps(Collections.singletonList(preferred)).isEmpty();
                // With one listed handler, or with a usable default, there is nothing to ask and
                // the slot is left as it is.
                if (noDefault && apps.size() > 1) {
                    choices.put(uri, apps);
                }
                continue;
            }
            String held = prefs.getString(DEFAULT_DOCK_KEYS[i], "");
            // The slot already holds the picked app, so nothing moves.
            if (held.equals(picked.componentName.toString())) {
                continue;
            }
            ShortcutInfo slot = null;
            ShortcutInfo page = null;
            for (ItemInfo item : sBgDataModel.workspaceItems) {
                Intent intent = item instanceof ShortcutInfo ? ((ShortcutInfo) item).intent : null;
                // The slot is the hotseat shortcut whose component string equals the remembered
                // one; the page item is the desktop shortcut of the picked app.
                if (intent != null && item.container == Favorites.CONTAINER_HOTSEAT && held.equals(String.valueOf(intent.getComponent()))) {
                    slot = (ShortcutInfo) item;
                } else if (intent != null && item.container == Favorites.CONTAINER_DESKTOP && picked.componentName.equals(intent.getComponent())) {
                    page = (ShortcutInfo) item;
                }
            }
            // Without a matching hotseat shortcut only the remembered key is updated below.
            if (slot != null) {
                if (page != null) {
                    // The two swap places: if the picked app sat at a page cell, that cell now
                    // shows the app the slot held, and the slot shows the picked app.
                    page.intent = slot.intent;
                    page.title = slot.title;
                    page.iconBitmap = slot.iconBitmap;
                    getWriter().updateItemInDatabase(page);
                }
                // The slot gets its own copy of the listed app's intent rather than sharing that
                // object.
                slot.intent = new Intent(picked.intent);
                slot.title = picked.title;
                slot.iconBitmap = picked.iconBitmap;
                getWriter().updateItemInDatabase(slot);
            }
            // Saved even when no slot was found, so the next load treats this pick as already
            // applied.
            prefs.edit().putString(DEFAULT_DOCK_KEYS[i], picked.componentName.toString()).apply();
        }
        // The map is replaced whole, so a slot that has since gained a pick drops out of the
        // choices.
        mDockChoices = choices;
    }

    /** Orders apps by their titles as the user's language sorts them. */
    public static Comparator<AppInfo> getAppNameComparator() {
        // Collator.getInstance uses the default locale, so the order follows the user's language.
        final Collator collator = Collator.getInstance();
        return (a, b) -> {
            // Null titles compare as empty and surrounding spaces are ignored, so "  Mail" and
            // "Mail" tie.
            String titleA = a.title == null ? "" : a.title.toString().trim();
            String titleB = b.title == null ? "" : b.title.toString().trim();
            int result = collator.compare(titleA, titleB);
            // A tie on the title falls back to the component name, so apps with equal titles still
            // get a fixed order.
            if (result == 0 && a.componentName != null && b.componentName != null) {
                result = a.componentName.compareTo(b.componentName);
            }
            return result;
        };
    }

    /** Writes the values into the favorites row with the id. */
    public static void updateItemInDatabaseHelper(Context context, ContentValues values, long itemId) {
        // The id is appended to the content uri, which the provider turns into an _id condition on
        // the update.
        context.getContentResolver().update(
                Uri.withAppendedPath(Favorites.CONTENT_URI, String.valueOf(itemId)), values, null, null);
    }

    /**
     * Removes from the home screen and folders every app item of the hidden packages, given as
     * "pkg1;pkg2;".
     */
    public static void removeShortcutByHideSystemWide(Context context, String hiddenPackages) {
        // A null or empty list removes nothing.
        if (TextUtils.isEmpty(hiddenPackages)) {
            return;
        }
        HashSet<String> packages = new HashSet<>();
        // Empty pieces are skipped, so "a;;b;" yields the packages a and b.
        for (String pkg : hiddenPackages.split(";")) {
            if (!pkg.isEmpty()) {
                packages.add(pkg);
            }
        }
        ArrayList<ItemInfo> toRemove = new ArrayList<>();
        // Items are collected under the model lock and deleted after it is released.
        synchronized (sBgDataModel) {
            for (int i = 0; i < sBgDataModel.itemsIdMap.size(); i++) {
                ItemInfo item = sBgDataModel.itemsIdMap.valueAt(i);
                ComponentName cn = item.getTargetComponent();
                // Only application items whose target component belongs to a hidden package are
                // removed; shortcuts, folders and widgets stay.
                if (item.itemType == Favorites.ITEM_TYPE_APPLICATION && cn != null
                        && packages.contains(cn.getPackageName())) {
                    toRemove.add(item);
                }
            }
        }
        ModelWriter writer = LauncherAppState.getInstance(context).getModel().getWriter();
        for (ItemInfo item : toRemove) {
            writer.deleteItemFromDatabase(item);
        }
    }

    // used by widgets
    /** The placeable widgets, filled on first use (WidgetsModel.update). */
    public final com.torrovex.launcher.model.WidgetsModel mBgWidgetsModel = new com.torrovex.launcher.model.WidgetsModel();
}

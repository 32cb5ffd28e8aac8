package image.decode;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.example.search.SearchActivity;
import com.welrovan.oreo.R;
import com.welrovan.sidebar.SidebarReceiver;
import app.imageload.ImageParser;
import app.launcher.helpers.LauncherUtils;
import common.AppUtils;
import appinfo.AppInfo2;
import datafetch.ParcelFileDescriptorRewinder;
import popup.ActionClickListener;
import rounded.corners.roundcorner.MainActivity;
import recycle.ArrayPool;
import search.AppListHolder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import javax.net.ssl.SSLSocket;

/**
 * The constructor chosen fixes the role: a file-descriptor image source, a search-list action
 * handler, a reflective method lookup, or a holder for a MainActivity.
 */
public final class ConfigurationWrapper
        implements DispatcherDefaults,
        ActionClickListener {
    public final Object primary;
    public Object secondary;
    public final Object tertiary;

    @Override
    public final int getOrientation() throws IOException {
        LoadCallback loadCallback = (LoadCallback) this.tertiary;
        ArrayPool byteArrayPool = (ArrayPool) this.primary;
        ArrayList list = (ArrayList) this.secondary;
        int n = list.size();
        for (int i = 0; i < n; ++i) {
            ImageParser imageHeaderParser = (ImageParser) list.get(i);
            RecyclableBufferedInputStream is2 = null;
            int orientation;
            try {
                // Each parser gets a fresh buffered stream over the rewound descriptor, so one
                // parser's reads never shift the next one's start.
                is2 = new RecyclableBufferedInputStream(new FileInputStream(((ParcelFileDescriptorRewinder) loadCallback.rewinder).rewindAndGet().getFileDescriptor()), byteArrayPool);
                orientation = imageHeaderParser.getOrientation(is2, byteArrayPool);
            } finally {
                if (is2 != null) {
                    try {
                        is2.close();
                    } catch (IOException iOException) {
                        // ignored
                    }
                }
                // Rewind so the next parser reads from the start.
                ((ParcelFileDescriptorRewinder) loadCallback.rewinder).rewindAndGet();
            }
            // -1 means this parser found nothing; the next one is tried, and -1 is returned only
            // when all fail.
            if (orientation == -1) continue;
            return orientation;
        }
        return -1;
    }

    @Override
    public final Bitmap decodeBitmap(BitmapFactory.Options decodeBounds) throws IOException {
        // Rewinds first so BitmapFactory reads from the start of the file.
        FileDescriptor fd = ((ParcelFileDescriptorRewinder) ((LoadCallback) this.tertiary).rewinder).rewindAndGet().getFileDescriptor();
        return BitmapFactory.decodeFileDescriptor(fd, null, decodeBounds);
    }

    /**
     * No mark is needed: every read rewinds the descriptor instead.
     */
    @Override
    public final void markLimit() {
    }

    @Override
    public final ImageHeaderParser$ImageType getImageType() throws IOException {
        LoadCallback loadCallback = (LoadCallback) this.tertiary;
        ArrayPool byteArrayPool = (ArrayPool) this.primary;
        ArrayList list = (ArrayList) this.secondary;
        int n = list.size();
        for (int i = 0; i < n; ++i) {
            ImageParser imageHeaderParser = (ImageParser) list.get(i);
            RecyclableBufferedInputStream is2 = null;
            ImageHeaderParser$ImageType type;
            try {
                is2 = new RecyclableBufferedInputStream(new FileInputStream(((ParcelFileDescriptorRewinder) loadCallback.rewinder).rewindAndGet().getFileDescriptor()), byteArrayPool);
                type = imageHeaderParser.getType(is2);
            } finally {
                if (is2 != null) {
                    try {
                        is2.close();
                    } catch (IOException iOException) {
                        // ignored
                    }
                }
                // Rewind so the next parser reads from the start.
                ((ParcelFileDescriptorRewinder) loadCallback.rewinder).rewindAndGet();
            }
            // UNKNOWN moves on to the next parser; UNKNOWN is returned only when none recognises
            // the type.
            if (type == ImageHeaderParser$ImageType.UNKNOWN) continue;
            return type;
        }
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    public Method findMethod(Class<?> callingClass) {
        try {
            // secondary is the method name and tertiary the parameter types, as set by the
            // reflective constructor; getMethod also finds inherited public methods.
            Method m = callingClass.getMethod((String) secondary, (Class[]) tertiary);

            // Method must be public
            if ((m.getModifiers() & Modifier.PUBLIC) == 0) {
                return null;
            }

            Class<?> returnType = m.getReturnType();
            // A null primary accepts any return type; otherwise the return type must be primary or
            // a subtype of it.
            if (primary != null && !((Class) primary).isAssignableFrom(returnType)) {
                return null;
            }

            return m;
        } catch (NoSuchMethodException e) {
            // A missing method is reported as null, never as an exception.
            return null;
        }
    }

    @Override
    public void onActionClick(int n) {
        AppInfo2 appInfo = (AppInfo2) this.primary;
        Intent intent = appInfo.intent;
        AppListHolder listHolder = (AppListHolder) this.tertiary;
        Context context = listHolder.context;
        SearchActivity searchActivity = (SearchActivity) this.secondary;
        switch (n) {
            case 100: {
                ComponentName componentName = intent.getComponent();
                if (componentName != null) {
                    Intent intent2 = new Intent();
                    intent2.setAction(searchActivity.getPackageName() + ".ACTION_SEND_TO_DESKTOP");
                    intent2.putExtra("componentName", intent.getComponent().toString()).setPackage(context.getPackageName());
                    searchActivity.sendBroadcast(intent2);
                    Context toastContext = listHolder.context;
                    Toast.makeText(toastContext, R.string.send_to_desktop_success, 0).show();
                }
                return;
            }
            case 101: {
                // Needs a component with a package name; otherwise nothing happens.
                if (intent == null || intent.getComponent() == null || intent.getComponent().getPackageName() == null)
                    return;
                String packageName = intent.getComponent().getPackageName();
                Intent intent4 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", packageName, null));
                intent4.setFlags(276824064);
                LauncherUtils.startActivitySafely(searchActivity, intent4);
                return;
            }

            // Opens the same settings screen as 101.
            case 102: {
                if (intent == null || intent.getComponent() == null || intent.getComponent().getPackageName() == null)
                    return;
                String packageName = intent.getComponent().getPackageName();
                Intent intent3 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", packageName, null));
                intent3.setFlags(276824064);
                LauncherUtils.startActivitySafely(searchActivity, intent3);
                return;
            }

            case 103: {
                ComponentName componentName = intent.getComponent();
                SearchActivity activity = (SearchActivity) this.secondary;
                // Without a component, or when the activity check fails, only an error toast
                // shows.
                if (componentName == null || !androidx.core.graphics.b.x(activity)) {
                    Toast.makeText((SearchActivity) this.secondary, (CharSequence) "Error", (int) 0).show();
                    return;
                }
                Intent intent7 = new Intent();
                intent7.setAction(activity.getPackageName() + ".ACTION_PISITIONING");
                intent7.putExtra("componentName", componentName).setPackage(((AppListHolder) this.tertiary).context.getPackageName());
                activity.sendBroadcast(intent7);
                activity.finish();
                break;
            }
        }
    }

    public Object invokeMethod(SSLSocket instance, Object... args) throws InvocationTargetException {
        Method method = findMethod(instance.getClass());
        // A missing method is an AssertionError here, whereas invokeMethodQuietly skips it.
        if (method == null) throw new AssertionError("Method " + secondary +
                " not supported for object " + instance);
        try {
            return method.invoke(instance, args);
        } catch (IllegalAccessException e) {
            // Access failure on a method findMethod accepted is treated as unexpected; the cause
            // is attached.
            AssertionError error = new AssertionError(
                    "Unexpectedly could not call: " + method);
            error.initCause(e);
            throw error;
        }
    }

    /**
     * Missing methods and access failures are ignored; exceptions thrown by the method are
     * rethrown, unchecked ones as is and checked ones wrapped in AssertionError.
     */
    public void invokeMethodQuietly(SSLSocket instance, Object... a) {
        try {
            Method method = findMethod(instance.getClass());
            if (method != null) {
                method.invoke(instance, a);
            }
        } catch (IllegalAccessException e) {
            // ignored
        } catch (InvocationTargetException t) {
            Throwable target = t.getTargetException();
            if (target instanceof RuntimeException) {
                throw (RuntimeException) target;
            }
            AssertionError error = new AssertionError("Unexpected exception");
            error.initCause(target);
            throw error;
        }
    }

    public ConfigurationWrapper(AppListHolder listHolder, AppInfo2 appInfo, SearchActivity activity) {
        this.tertiary = listHolder;
        this.primary = appInfo;
        this.secondary = activity;
    }

    public ConfigurationWrapper(Class<?> returnType, String methodName, Class<?>... parameterTypes) {
        this.primary = returnType;
        this.secondary = methodName;
        this.tertiary = parameterTypes;
    }

    /**
     * secondary stays null for this role; only primary and the receiver are set.
     */
    public ConfigurationWrapper(MainActivity mainActivity) {
        this.primary = mainActivity;
        this.tertiary = new SidebarReceiver(this, 5);
    }

    /**
     * A null pool or parser list fails here, before the descriptor callback is built.
     */
    public ConfigurationWrapper(ParcelFileDescriptor parcelFileDescriptor, ArrayList arrayList2, ArrayPool byteArrayPool) {
        AppUtils.checkNotNull(byteArrayPool, "Argument must not be null");
        this.primary = byteArrayPool;
        AppUtils.checkNotNull(arrayList2, "Argument must not be null");
        this.secondary = arrayList2;
        this.tertiary = new LoadCallback(parcelFileDescriptor);
    }
}

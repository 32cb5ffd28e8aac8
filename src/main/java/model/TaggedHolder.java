package model;

import androidx.collection.ArrayMap;
import androidx.palette.graphics.Palette;

import com.android.billingclient.api.ProductDetails;
import com.android.wallpaperpicker.WallpaperPickerActivity;
import com.google.android.gms.internal.play_billing.zzaa;
import com.weather.widget.ClockWidgetHolder;
import com.weather.widget.LiuDigtalClock;
import com.weather.widget.PaletteRunnable;

import app.launcher.helpers.StringCallback;

import app.icon.ChangeIconHelper;

import wallpaperdb.SavedImagesDatabase;

import common.AppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import http.CachePolicy;
import http.HttpRequest;
import http.HttpResponse;

import iconconfig.IconConfig;

import keys.ClassKey;

import locks.WriteLock;

import posting.LockPool;
import posting.PendingPost;

/**
 * A general holder whose meaning of value1 and value2 depends on kind and on which methods the
 * caller uses.
 */
public final class TaggedHolder implements StringCallback {
	public final int kind;
	public Object value1;
	public Object value2;

	public TaggedHolder(int kind) {
		this.kind = kind;
		switch (kind) {
			case 9:
				this.value1 = null;
				this.value2 = null;
				break;
			// Kind 11 is the lock table: value1 maps keys to WriteLock, value2 pools released
			// locks.
			case 11:
				this.value1 = new HashMap();
				this.value2 = new LockPool(14);
				break;
			default:
				this.value1 = new AtomicReference<>();
				this.value2 = new ArrayMap();
				break;
		}
	}

	public TaggedHolder(int kind, boolean flag) {
		this.kind = kind;
	}

	public TaggedHolder(int kind, Object value2, Object value1) {
		this.kind = kind;
		this.value1 = value1;
		this.value2 = value2;
	}

	public TaggedHolder(Object value1, Object value2, int kind, boolean flag) {
		this.kind = kind;
		this.value1 = value1;
		this.value2 = value2;
	}

	/**
	 * Kind 9 copies both values from the given holder, or keeps them null when it is null.
	 */
	public TaggedHolder(TaggedHolder taggedHolder) {
		this.kind = 9;
		this.value1 = null;
		this.value2 = null;
		if(taggedHolder != null) {
			this.value1 = (ChangeIconHelper) taggedHolder.value1;
			this.value2 = (IconConfig) taggedHolder.value2;
		}
	}

	public TaggedHolder(WallpaperPickerActivity wallpaperPickerActivity) {
		this.kind = 6;
		// reads a constant of the database class before the file is moved
		int databaseVersion = SavedImagesDatabase.DATABASE_VERSION;
		File cacheDir = wallpaperPickerActivity.getCacheDir();
		File databasePath = wallpaperPickerActivity.getDatabasePath("saved_wallpaper_images.db");
		File cachedFile = new File(cacheDir, "saved_wallpaper_images.db");
		boolean exists = cachedFile.exists();
		// A database file left in the cache directory is moved to the database path before
		// opening, so the saved images are kept.
		if(exists) {
			cachedFile.renameTo(databasePath);
		}
		this.value1 = new SavedImagesDatabase(wallpaperPickerActivity);
		this.value2 = wallpaperPickerActivity;
	}

	/**
	 * Status codes 200, 203, 204, 300, 301, 404, 405, 410, 414, 501 and 308 are cacheable by
	 * default; 302 and 307 only with Expires, max-age, public or private; anything else is not.
	 */
	public static boolean isCacheable(HttpResponse response, HttpRequest request) {
		int responseCode = response.code;
		if(responseCode != 200 && responseCode != 410 && responseCode != 414 && responseCode != 501 && responseCode != 203 && responseCode != 204) {
			if(responseCode == 307) {
				if(response.header("Expires") == null && response.cachePolicy().maxAgeSeconds == -1) {
					if(!response.cachePolicy().isPublic) {
						if(!response.cachePolicy().isPrivate) {
							return false;
						}
					}
				}
			} else if(responseCode != 308 && responseCode != 404 && responseCode != 405) {
				switch(responseCode) {
					case 300:
					case 301:
						break;
					case 302:
						if(response.header("Expires") == null && response.cachePolicy().maxAgeSeconds == -1 && !response.cachePolicy().isPublic) {
							if(!response.cachePolicy().isPrivate) {
								return false;
							}
						}
						break;
					default:
						return false;
				}
			}
		}
		// no-store on either response or request forbids caching.
		if(response.cachePolicy().noStore) {
			return false;
		}
		CachePolicy policy = request.cachePolicy;
		// The request's parsed cache policy is computed once and stored back on the request.
		if(policy == null) {
			policy = CachePolicy.parse(request.headers);
			request.cachePolicy = policy;
		}
		if(policy.noStore) {
			return false;
		}
		return true;
	}

	public final boolean hasValue() {
		// True when value2 holds a non-null Boolean; any other type in value2 throws
		// ClassCastException.
		return ((Boolean) this.value2) != null;
	}

	public final com.android.billingclient.api.d build() {
		zzaa.zzc((ProductDetails) this.value2, "ProductDetails is required for constructing ProductDetailsParams.");
		// ProductDetails with the h field set need an offer token in value1.
		if(((ProductDetails) this.value2).h != null) {
			zzaa.zzc((String) this.value1, "offerToken is required for constructing ProductDetailsParams for subscriptions.");
		}
		return new com.android.billingclient.api.d(this);
	}

	@Override
	public final void back(String str) {
		switch(this.kind) {
			case 3:
				// Kind 3 posts only the first palette to the clock view; other kinds pass the
				// whole array.
				Palette palette = ((Palette[])this.value1)[0];
				PaletteRunnable runnable = new PaletteRunnable(this, palette, 0);
				LiuDigtalClock liuDigtalClock = (LiuDigtalClock) this.value2;
				liuDigtalClock.post(runnable);
				break;
			default:
				PaletteRunnable paletteRunnable = new PaletteRunnable(this, (Palette[])this.value1, 1);
				((ClockWidgetHolder) this.value2).clockView.post(paletteRunnable);
				break;
		}
	}

	/**
	 * Queue mode: value1 is head, value2 is tail; both are null or both non-null.
	 */
	public final synchronized void enqueue(PendingPost pendingPost) {
		PendingPost tail = (PendingPost) this.value2;
		if(tail != null) {
			tail.next = pendingPost;
			this.value2 = pendingPost;
		} else {
			PendingPost head = (PendingPost) this.value1;
			if(head != null) {
				throw new IllegalStateException("Head present, but no tail");
			}
			this.value2 = pendingPost;
			this.value1 = pendingPost;
		}
		// Wakes threads blocked in take.
		notifyAll();
	}

	public final synchronized PendingPost dequeue() {
		PendingPost pendingPost;
		pendingPost = (PendingPost) this.value1;
		if(pendingPost != null) {
			PendingPost next = pendingPost.next;
			this.value1 = next;
			if(next == null) {
				this.value2 = null;
			}
		}
		return pendingPost;
	}

	public final synchronized PendingPost take() throws InterruptedException {
		if(((PendingPost) this.value1) == null) {
			// Waits at most one second and does not loop, so take may return null.
			wait(1000);
		}
		return dequeue();
	}

	public final void put2(Class cls, Class cls2, Class cls3, List list) {
		// Locks the map itself, not this holder.
		synchronized(((ArrayMap) this.value2)) {
			((ArrayMap) this.value2).put(new ClassKey(cls, cls2, cls3), list);
		}
	}

	public final void release(String safeKey) {
		WriteLock writeLock;
		synchronized(this) {
			writeLock = (WriteLock) ((HashMap) this.value1).get(safeKey);
			AppUtils.checkNotNull(writeLock, "Argument must not be null");
			int i = writeLock.interestedThreads;
			// Each release must pair with one prior acquire; a count below 1 means unbalanced
			// calls.
			if(i < 1) {
				throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey + ", interestedThreads: " + writeLock.interestedThreads);
			}
			writeLock.interestedThreads = i - 1;
			// The last interested thread removes the lock from the table and returns it to the
			// pool.
			if(writeLock.interestedThreads == 0) {
				WriteLock removed = (WriteLock) ((HashMap) this.value1).remove(safeKey);
				if(removed.equals(writeLock)) {
					((LockPool) this.value2).recycle(removed);
				} else {
					throw new IllegalStateException("Removed the wrong lock, expected to remove: " + writeLock + ", but actually removed: " + removed + ", safeKey: " + safeKey);
				}
			}
		}
		// Unlock happens outside the monitor so waiting acquirers are not blocked on this holder.
		writeLock.lock.unlock();
	}

	public final void setDetails(ProductDetails productDetails) {
		this.value2 = productDetails;
		if(productDetails.a() != null) {
			productDetails.a().getClass();
			String str = productDetails.a().a;
			// value1 is left unchanged when the details carry no such string.
			if(str != null) {
				this.value1 = str;
			}
		}
	}
}

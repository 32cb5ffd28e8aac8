/*
 * Serves as one Parcelable.Creator for five model types, selected by type codes 0 to 4. newArray
 * and createFromParcel switch on the same code, so one instance always yields one type. Any other
 * code makes both methods throw IllegalArgumentException.
 */
package resource;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.search.model.HotWordInfo;
import com.midelor.clean.model.AndroidProcess;
import com.midelor.clean.model.Stat;
import com.midelor.material.color.WallpaperColorWrap;
import com.liveeffectlib.wallpaper.WallpaperItem;

public final class TypedParcelCreator implements Parcelable.Creator {
	public final int type;

	public TypedParcelCreator(int type) {
		this.type = type;
	}

	@Override
	public final Object[] newArray(int size) {
		switch (type) {
			case 0:
				return new WallpaperColorWrap[size];
			case 1:
				return new HotWordInfo[size];
			case 2:
				return new WallpaperItem[size];
			case 3:
				return new AndroidProcess[size];
			case 4:
				return new Stat[size];
		}
		throw new IllegalArgumentException("Unknown parcel type " + type);
	}

	@Override
	public final Object createFromParcel(Parcel source) {
		switch (type) {
			case 0:
				return new WallpaperColorWrap(source);
			case 1:
				// The nine strings are read in a fixed order, which must match the order in which
				// they were written to the parcel. Reordering them shifts every field.
				HotWordInfo info = new HotWordInfo();
				info.title = source.readString();
				info.link = source.readString();
				info.imageUrl = source.readString();
				info.category = source.readString();
				info.source = source.readString();
				info.wordId = source.readString();
				info.tag = source.readString();
				info.description = source.readString();
				info.reportUrl = source.readString();
				return info;
			case 2:
				return new WallpaperItem(source);
			case 3:
				return new AndroidProcess(source);
			case 4:
				return new Stat(source);
		}
		throw new IllegalArgumentException("Unknown parcel type " + type);
	}
}

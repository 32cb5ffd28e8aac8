/*
 * Supplies the wallpaper category grid, where each of the 19 cells pairs a bundled drawable with
 * the name at the same index of a string array. Images are loaded through Glide. Cell height is
 * fixed once in the constructor from the screen width and column count.
 */
package app.theme.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.dock.LauncherUtils;

import com.bumptech.glide.Glide;
import com.welrovan.oreo.R;

public final class WallpaperCategoryAdapter extends BaseAdapter {
  public final Context context;
  
  public final LayoutInflater inflater;
  
  /**
   * The order here must match the order of the wallpaper_categories_name string array, since
   * getView pairs them by position.
   */
  public final int[] categoryPictures = new int[] { 
      R.drawable.wallpaper_categories_scenery, R.drawable.wallpaper_categories_animal,
      R.drawable.wallpaper_categories_plants, R.drawable.wallpaper_categories_people,
      R.drawable.wallpaper_categories_still_life, R.drawable.wallpaper_categories_sports,
      R.drawable.wallpaper_categories_city, R.drawable.wallpaper_categories_galaxies,
      R.drawable.wallpaper_categories_food, R.drawable.wallpaper_categories_dreamworld,
      R.drawable.wallpaper_categories_cartoon, R.drawable.wallpaper_categories_love,
      R.drawable.wallpaper_categories_arts, R.drawable.wallpaper_categories_simplicity,
      R.drawable.wallpaper_categories_car, R.drawable.wallpaper_categories_technology,
      R.drawable.wallpaper_categories_festival, R.drawable.wallpaper_categories_solid_color,
      R.drawable.wallpaper_categories_others };
  
  public String[] categoryNames = new String[19];
  
  public final int itemHeight;
  
  public WallpaperCategoryAdapter(Context context) {
    this.context = context;
    inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    // Height is the column width after gutters of 5 dp on each of columns + 1 sides, stretched by
    // 1.03. E.g. width 1080, density 3 and 3 columns give (1080 - 4 * 5 * 3) / 3 = 340, then 350.
    int columns = context.getResources().getInteger(R.integer.theme_gire_wallpaper_column);
    this.itemHeight = (int)((int)((LauncherUtils.screenWidth - ((columns + 1) * 5) * LauncherUtils.screenDensity) / columns) * 1.03F);
    // The resource array replaces the 19-entry array and must hold at least as many names as there
    // are pictures, since getView indexes it by position.
    this.categoryNames = context.getResources().getStringArray(R.array.wallpaper_categories_name);
  }
  
  @Override
  public final int getCount() {
    int[] pictures = categoryPictures;
    return (pictures != null) ? pictures.length : 0;
  }
  
  @Override
  public final Object getItem(int position) {
    return Integer.valueOf(categoryPictures[position]);
  }
  
  @Override
  public final long getItemId(int position) {
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.wallpaper_category_view_item, parent, false);
      // Height is set only when a cell is inflated, and recycled cells keep it.
      convertView.getLayoutParams().height = this.itemHeight;
    } 
    ImageView imageView = convertView.findViewById(R.id.wallpaper_category_pic);
    TextView textView = convertView.findViewById(R.id.wallpaper_category_name);
    Glide.with(context).load(Integer.valueOf(categoryPictures[position])).into(imageView);
    textView.setText((CharSequence)categoryNames[position]);
    convertView.setTag(categoryNames[position]);
    return convertView;
  }
}

package freestyle;

import android.content.ComponentName;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrovex.launcher.util.ComponentKey;

import java.util.ArrayList;

/**
 * The custom style: the user picks the app of each slot. items holds the picks as flattened
 * component names ("" for an empty slot) and is what the settings store.
 */
public class CustomStyleController extends StyleController {
    public ArrayList<String> items;

    public CustomStyleController(Context context, int styleId) {
        super(context, styleId, STYLE_CUSTOM);
        String json = FreeStylePrefs.getItems(context, styleId);
        if (!TextUtils.isEmpty(json)) {
            try {
                // Malformed JSON or a non-list leaves items null, and it is replaced by an empty
                // list below.
                items = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
            } catch (Exception e) {
                items = null;
            }
        }
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    @Override
    public void loadSlots(int count) {
        slots.clear();
        for (int i = 0; i < count; i++) {
            // Slots past the saved list, empty strings and unparsable names all become null, an
            // empty slot.
            String item = i < items.size() ? items.get(i) : "";
            ComponentName component = TextUtils.isEmpty(item) ? null : ComponentName.unflattenFromString(item);
            // Picks are stored without a user, so every slot gets this process's user.
            slots.add(component == null ? null : new ComponentKey(component, Process.myUserHandle()));
        }
    }

    @Override
    public void setSlot(int index, ComponentKey key) {
        // Pads so that index is valid. Setting slot 5 on a two-item list adds four "" entries,
        // then fills the last one.
        while (items.size() <= index) {
            items.add("");
        }
        items.set(index, key == null ? "" : key.componentName.flattenToString());
        super.setSlot(index, key);
        // On the desktop a pick is kept at once; in the settings the OK button stores it.
        if (mode == 1) {
            FreeStylePrefs.saveItems(context, styleId, new Gson().toJson(items));
        }
    }
}

/*
 * SAX handler for an icon-theme config. For each element it reads the first attribute as a number,
 * and the element name decides how that number is parsed.
 */
package app.theme;

import android.text.TextUtils;

import com.welrovan.theme.IconThemeBase;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class IconConfigHandler extends DefaultHandler {
    public final IconThemeBase config;

    public IconConfigHandler(IconThemeBase config) {
        super();
        this.config = config;
    }

    @Override public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // getValue(0) returns null when an element has no attributes, and isEmpty treats that null
        // as empty, so such elements are skipped.
        String str = attributes.getValue(0);
        if(!TextUtils.isEmpty(str)) {
            if("cut_as_base_icon_f".equals(qName)) { // Cut as background
                // For this element the whole value is parsed. A non-numeric value throws
                // NumberFormatException out of the parser.
                int drawId = Integer.parseInt(str);
                config.getClass();
                return;
            }

            // For example, "42a" gives 42. A one-character value leaves an empty string, and
            // parseInt throws on it.
            int drawId = Integer.parseInt(str.substring(0, str.length() - 1)); // Drop the trailing character
            if("add_base_icon_and_app_icon_zoom_down".equals(qName)) {
                config.getClass();
            }
            else if("add_mask_icon_and_special_app_icon_zoom".equals(qName)) {
                config.getClass();
            }
            else if("add_mask_icon_and_square_app_icon_zoom".equals(qName)) {
                config.getClass();
            }
            else if("add_mask_icon_and_circle_app_icon_zoom".equals(qName)) {
                config.getClass();
            }
            else if("cut_as_base_icon_and_circle_app_icon_need_zoom_up".equals(qName)) {
                config.getClass();
            }
        }
    }
}

package com.welrovan.select.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.MessageHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Letter bar of the app picker. Touching a letter jumps to the first app of that section (the
 * page of a paged list, or the position of a plain list) and moves the letter indicator over the
 * finger; MessageHandler kind 2 does both (messages 1000 and 1001).
 */
public class BaseRecyclerViewScrubber extends FrameLayout {

    /**
     * The section names, in order; pagedHost is set when the list is paged.
     */
    public static final class Sections {
        private final String[] mNames;
        public Object pagedHost;

        public Sections(String[] names) {
            mNames = names != null ? names : new String[0];
        }

        public int getSectionCount() {
            return mNames.length;
        }

        public String getSectionName(int index) {
            if (index < 0 || index >= mNames.length) {
                return null;
            }
            return mNames[index];
        }

        /**
         * The section the letter bar shows at position (the bar holds every section once).
         */
        public int getSectionIndex(int tabId, int position) {
            // tabId is ignored and position is clamped into range. With no names the result is
            // still 0.
            return Math.max(0, Math.min(mNames.length - 1, position));
        }
    }

    public Sections sections = new Sections(null);
    public Map positionMap = new HashMap();
    public int itemsPerPage = 1;
    public View pagedContainer;
    public RecyclerView recyclerView;
    public TextView indicator;
    public AutoExpandTextView sectionBar;
    private final MessageHandler mHandler = new MessageHandler(this, 2);

    public BaseRecyclerViewScrubber(Context context) {
        this(context, null);
    }

    public BaseRecyclerViewScrubber(Context context, AttributeSet attrs) {
        super(context, attrs);
        sectionBar = new AutoExpandTextView(context);
        addView(sectionBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the current sections in the letter bar.
     */
    public void updateSections() {
        // pagedHost is only ever set here, never cleared, so it keeps the last container even
        // after pagedContainer is nulled.
        if (pagedContainer != null) {
            sections.pagedHost = pagedContainer;
        }
        String[] letters = new String[sections.getSectionCount()];
        for (int i = 0; i < letters.length; i++) {
            letters[i] = sections.getSectionName(i);
        }
        sectionBar.setLetters(letters);
        // New letters start with no page range marked.
        updateSectionRange(-1, -1);
    }

    /**
     * Marks the sections first..last as the ones on the page shown.
     */
    public void updateSectionRange(int first, int last) {
        sectionBar.setActiveRange(first, last);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is -1 while the bar has no letters or no width yet.
        int section = sectionBar.sectionAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (section >= 0) {
                    if (indicator != null) {
                        indicator.setVisibility(VISIBLE);
                    }
                    // Both messages carry the section in arg1, and 1001 also carries the width in
                    // arg2. They are queued in this order, so 1001 is handled before 1000.
                    mHandler.sendMessage(Message.obtain(mHandler, 1001, section, getWidth(), 0));
                    mHandler.sendMessage(Message.obtain(mHandler, 1000, section, 0));
                }
                // DOWN is consumed even when no section is hit, so the following MOVE and UP
                // events still arrive here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (indicator != null) {
                    indicator.setVisibility(INVISIBLE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

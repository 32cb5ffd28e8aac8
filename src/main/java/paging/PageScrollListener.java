/*
 * Maps a page of the picker onto the scrubber's sections and passes the scrubber the range of
 * sections to mark.
 */
package paging;

import com.welrovan.select.view.BaseRecyclerViewScrubber;

/**
 * Told the page the picker shows; marks in the letter bar the sections that start on that page
 * (or that run into it).
 */
public final class PageScrollListener {
    final BaseRecyclerViewScrubber scrubber;
    final int pageSize;

    public PageScrollListener(BaseRecyclerViewScrubber scrubber, int pageSize) {
        this.scrubber = scrubber;
        this.pageSize = pageSize;
    }

    public final void onPageChanged(int page) {
        if (pageSize <= 0) {
            return;
        }
        // Page 2 of size 10 spans 20 to 29. With sections starting at 0, 15 and 25, first ends as
        // 1 (the section running into the page) and last ends as 2.
        int pageStart = page * pageSize;
        int pageEnd = pageStart + pageSize - 1;
        int first = -1;
        int last = -1;
        BaseRecyclerViewScrubber.Sections sections = scrubber.sections;
        for (int i = 0; i < sections.getSectionCount(); i++) {
            Object start = scrubber.positionMap.get(sections.getSectionName(i));
            // A section without a mapped start position is skipped; if no section qualifies, -1 is
            // passed.
            if (!(start instanceof Integer)) {
                continue;
            }
            int startPos = (Integer) start;
            if (startPos <= pageStart) {
                first = i;
            }
            if (startPos <= pageEnd) {
                last = i;
            }
        }
        scrubber.updateSectionRange(first, last);
    }
}

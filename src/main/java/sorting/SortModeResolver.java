package sorting;

/**
 * Turns the drawer's sort mode (1 by name, 2 by the apps store's order, 3 by use) into the index
 * of the comparator that serves it; an unknown mode sorts by name.
 */
public final class SortModeResolver {
    private SortModeResolver() {
    }

    public static int toIndex(int sortMode) {
        switch (sortMode) {
            case 2:
                return 1;
            case 3:
                return 2;
            // Mode 1 and any unknown value share index 0, sorting by name.
            default:
                return 0;
        }
    }
}

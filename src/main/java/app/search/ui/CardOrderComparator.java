/*
 * Sorts CardItems by the position of their id in the CardManager's cardOrder list.
 */
package app.search.ui;

import com.example.search.CardManager;

import java.util.Comparator;

public final class CardOrderComparator implements Comparator {
    public final CardManager cardManager;

    public CardOrderComparator(CardManager cardManager) {
        this.cardManager = cardManager;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        CardItem cardItem = (CardItem) obj;
        CardItem cardItem2 = (CardItem) obj2;
        CardManager cardManager = this.cardManager;
        // indexOf is -1 for an id that is not in cardOrder. Positions 2 and 5 give -3, so the
        // first card sorts earlier. Positions -1 and 3 give 4, which puts the unlisted card last.
        int indexOf = cardManager.cardOrder.indexOf(cardItem.id);
        int indexOf2 = cardManager.cardOrder.indexOf(cardItem2.id);
        // cards missing from the saved order are sorted in reverse
        return (indexOf < 0 || indexOf2 < 0) ? indexOf2 - indexOf : indexOf - indexOf2;
    }
}

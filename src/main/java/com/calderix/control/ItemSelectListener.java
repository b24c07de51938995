/*
 * Callback through which a card view reports that it was tapped.
 */
package com.calderix.control;

import com.calderix.game.board.CardView;

public interface ItemSelectListener {
    void onSelect(CardView item);
}

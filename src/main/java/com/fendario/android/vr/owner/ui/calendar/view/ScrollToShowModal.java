/*
 * Works out once, at construction, how far to scroll a view so a selected date cell sits clear of
 * a modal. scroll applies that fixed amount and unscroll applies its negative, so one unscroll
 * undoes one scroll. The views must already be laid out when this is built, since their heights
 * and positions are read then.
 */
package com.fendario.android.vr.owner.ui.calendar.view;

import android.util.Log;
import android.view.View;

class ScrollToShowModal {
    private final View toScroll;
    private final int scroll;

    ScrollToShowModal(final View toScroll, final View modal, final View selectedDateCell) {
        this.toScroll = toScroll;
        this.scroll = calculateAmountToScroll(modal, selectedDateCell);
    }

    public void scroll() {
        toScroll.scrollBy(0, scroll);
    }

    /**
     * The target is the modal's y minus its height plus half the cell height, and the cell's
     * position is its on-screen y. Example: modal y 1200, modal height 600 and cell height 100
     * give target 650. A cell at y 800 then scrolls by 150, while a cell at 500 gives 0 and no
     * scroll.
     */
    private int calculateAmountToScroll(final View modal, final View selectedDateCell) {
        int adjustment = selectedDateCell.getHeight() / 2;
        final int target = Math.round(modal.getY()) - Math.round(modal.getHeight()) + adjustment;

        int bottomOfSelectedDateCell = 0;
        int[] coordinate = new int[2];
        selectedDateCell.getLocationOnScreen(coordinate);
        bottomOfSelectedDateCell = coordinate[1];

        int scroll = 0;
        if (bottomOfSelectedDateCell > target) {
            scroll = bottomOfSelectedDateCell - target;
        }
        Log.v("ScrollToShowModal", "scroll: " + scroll +
                " view height " + selectedDateCell.getHeight() + " target " + target + " frame height " + modal.getHeight() +
                " y " + modal.getY() + " bottomOfSelectedDateCell " + bottomOfSelectedDateCell + " adjustment " + adjustment);
        return scroll;
    }

    void unscroll() {
        Log.d("ScrollToShowModal", "unscroll: unscroll " + scroll);
        toScroll.scrollBy(0, scroll * -1);

    }
}

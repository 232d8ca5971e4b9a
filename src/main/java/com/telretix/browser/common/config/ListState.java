/*
 * Holds a list position, a selected flag and an item total; the no-argument constructor starts all
 * three at zero or false.
 */
package com.telretix.browser.common.config;

public class ListState {
	
    private int index;
    private boolean selected;
    private int total;

    public ListState() {
        index = 0;
        selected = false;
        total = 0;
    }

    public ListState(int index, boolean selected, int total) {
        this.index = index;
        this.selected = selected;
        this.total = total;
	}

    public int getIndex() {
        return index;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Only the total can change after construction; the index stays as passed to the constructor.
     */
    public void setTotal(int total) {
        this.total = total;
    }

}

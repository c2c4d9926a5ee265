/*
 * Listener on the selection that recomputes the page-relative highlight whenever the selection
 * changes.
 */
package com.ixleria.format.text;

class RefreshListener implements PageListener {

    final TxtEngine owner;

    RefreshListener(TxtEngine engine) {
        this.owner = engine;
    }

    @Override
    public void onChanged() {
        owner.refreshHighlight();
    }
}

/*
 * Listener that pushes the engine's current highlight range into its renderer and asks the
 * callback to repaint; it does nothing until the renderer exists.
 */
package com.ixleria.format.text;

class HighlightListener implements PageListener {

    final TxtEngine owner;

    HighlightListener(TxtEngine engine) {
        this.owner = engine;
    }

    @Override
    public void onChanged() {
        if (owner.renderer != null) {
            owner.renderer.setHighlight(owner.highlight);
            if (owner.mCallback != null) {
                owner.mCallback.onRepaint();
            }
        }
    }
}

/*
 * Forwards engine callbacks, which may arrive on the opening thread, as messages to the engine's
 * handler so they are handled on that handler's thread. Each call first drops pending messages of
 * the same code, so repaint or state requests arriving within 50 ms collapse into one. Open and
 * install results are posted at once, with the boolean carried as arg1 1 or 0.
 */
package com.ixleria.format;

class EngineCallbackRelay implements ReaderCallback {
    final FormatEngine owner;

    public void onOpened(boolean result) {
        owner.messageHandler.removeMessages(3);
        owner.messageHandler.sendMessage(owner.messageHandler.obtainMessage(3,
                result ? 1 : 0, 0));
    }

    public void onRepaint() {
        owner.messageHandler.removeMessages(1);
        owner.messageHandler.sendMessageDelayed(
                owner.messageHandler.obtainMessage(1), 50);
    }

    public void onClosed() {
        owner.messageHandler.removeMessages(2);
        owner.messageHandler.sendMessageDelayed(
                owner.messageHandler.obtainMessage(2), 50);
    }

    public void onDataInstalled(boolean result) {
        owner.messageHandler.removeMessages(4);
        owner.messageHandler.sendMessage(owner.messageHandler.obtainMessage(4,
                result ? 1 : 0, 0));
    }

    EngineCallbackRelay(FormatEngine formatengine) {
        super();
        owner = formatengine;
    }
}

/*
 * Turns message code 1, posted by sendFinishMessage, into a normal finish on the handler's looper;
 * other codes are ignored.
 */
package vn.tormeto.app.view;

import android.os.Handler;
import android.os.Message;

import vn.tormeto.app.pianotiles.BlockEvent;

final class GameHandler extends Handler {
	final BwGameView view;

	GameHandler(BwGameView view) {
		this.view = view;
	}
	
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
        	view.running = false;
        	// Clearing timer first makes stopTimer skip its mode 1001 join.
        	view.timer = null;
        	
        	view.finishReason = BlockEvent.NORMAL_FINISH;
			view.notifyGameFinished();
        	break;
        default:
        	break;
        }
    }
}

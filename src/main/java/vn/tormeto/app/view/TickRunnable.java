/*
 * Plays one melody note per run while sound is on, wrapping at the end: nextIndex 61 on a
 * 60-letter melody plays index 1.
 */
package vn.tormeto.app.view;

import vn.tormeto.app.pianotiles.prefs.SettingsStore;

final class TickRunnable implements Runnable {
	final SoundManager owner;

	TickRunnable(SoundManager owner) {
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		// With sound off, nextIndex does not advance.
		if (SettingsStore.getInstance(owner.context).isSoundOpen()) {
			int i = owner.nextIndex++;
			owner.playSound(String.valueOf(SoundManager.currentMelody
					.charAt(i % SoundManager.currentMelody.length())), 0);
		}
	}
}

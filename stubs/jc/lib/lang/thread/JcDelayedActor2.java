// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.lang.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** Runs the action once, the delay after a trigger; further triggers before it runs coalesce into that run. */
public class JcDelayedActor2 {

	private static final ScheduledExecutorService sScheduler = Executors.newSingleThreadScheduledExecutor(r -> {
		final Thread t = new Thread(r, "JcDelayedActor2");
		t.setDaemon(true);
		return t;
	});

	private final long			mDelayMs;
	private final Runnable		mAction;
	private final AtomicBoolean	mPending	= new AtomicBoolean();

	public JcDelayedActor2(final long pDelayMs, final Runnable pAction) {
		mDelayMs = pDelayMs;
		mAction = pAction;
	}

	public void trigger() {
		if (!mPending.compareAndSet(false, true)) return;
		sScheduler.schedule(() -> {
			mPending.set(false);
			mAction.run();
		}, mDelayMs, TimeUnit.MILLISECONDS);
	}

}

/*
 * Holds one image download's fetch state and Fresco network callback; subclasses supply run().
 */
package com.common.sdk.net.connect.http;

import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;

@NBSInstrumented
public abstract class ImageRunnable implements Runnable {

	private FetchState fetchState;
	/**
	 * Read through getCallback by queueFullWhenOffer to fail a task the pool rejected.
	 */
	private NetworkFetcher.Callback callback;
	
	public ImageRunnable(FetchState fetchState , NetworkFetcher.Callback callback) {
		this.fetchState = fetchState;
		this.callback = callback;
	}
	
	public NetworkFetcher.Callback getCallback() {
		return callback;
	}

	public FetchState getFetchState() {
		return fetchState;
	}

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
}

// Stands in for the offline client's synchronizer list (bean offline.SyncManager): one synchronizer.
package com.milatec.pf.offline.client.sync;

import java.util.ArrayList;
import java.util.List;

public class SynchronizerManager {
	private final List synchronizers = new ArrayList();

	public SynchronizerManager() {
		synchronizers.add(new Synchronizer());
	}

	public List getSynchronizers() {
		return synchronizers;
	}
}

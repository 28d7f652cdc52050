// Stands in for the offline client's sync progress observer.
package com.milatec.pf.offline.client.sync;

public interface ProgressObservable {
	void notifyDoneDescChanged(String description);

	void notifyDonePercentChanged(int percent);
}

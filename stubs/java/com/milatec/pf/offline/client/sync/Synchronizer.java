// Stands in for the offline client's synchronizer. The remote sync server is a host that this build has
// not: a synchronization tells its observers that no server answers, and fails.
package com.milatec.pf.offline.client.sync;

import java.util.ArrayList;
import java.util.List;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;

public class Synchronizer {
	private final List observables = new ArrayList();

	public void addObservable(ProgressObservable o) {
		observables.add(o);
	}

	public void doSynchronize() throws Exception {
		String message = "没有同步服务器" + (Global.serverUrl == null ? "" : "：" + Global.serverUrl);
		for (int i = 0; i < observables.size(); i++) {
			((ProgressObservable) observables.get(i)).notifyDoneDescChanged(message);
			((ProgressObservable) observables.get(i)).notifyDonePercentChanged(0);
		}
		throw new AppException(message);
	}
}

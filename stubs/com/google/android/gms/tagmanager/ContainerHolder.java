/*
 * Stand-in for Google Tag Manager's ContainerHolder (play-services-tagmanager, which no registry
 * serves): holds the container that a load gave.
 */
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;

public interface ContainerHolder extends Result {

	Container getContainer();

	interface ContainerAvailableListener {
		void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
	}
}

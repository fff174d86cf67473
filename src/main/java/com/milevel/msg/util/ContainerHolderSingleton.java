package com.milevel.msg.util;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Holds the one ContainerHolder that SplashActivity loads, for TagUpdater to read.
 */
public class ContainerHolderSingleton {

	private static ContainerHolder containerHolder;

	private ContainerHolderSingleton() {
	}

	public static ContainerHolder getContainerHolder() {
		return containerHolder;
	}

	public static void setContainerHolder(ContainerHolder holder) {
		containerHolder = holder;
	}
}

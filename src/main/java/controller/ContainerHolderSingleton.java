package controller;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Keeps the Tag Manager container that LauncherActivity loads, for the rest of the app.
 */
public class ContainerHolderSingleton {

	private static ContainerHolder containerHolder;

	private ContainerHolderSingleton() {
	}

	public static ContainerHolder getContainerHolder() {
		return containerHolder;
	}

	public static void setContainerHolder(ContainerHolder c) {
		containerHolder = c;
	}
}

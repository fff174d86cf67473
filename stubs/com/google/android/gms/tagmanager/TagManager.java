/*
 * Stand-in for Google Tag Manager's TagManager (play-services-tagmanager, which no registry
 * serves). It loads a container from its default container file in res/raw, a JSON object of
 * key to string value; there is no Tag Manager server to ask for a newer one.
 */
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class TagManager {

	private final Context context;

	private TagManager(Context context) {
		this.context = context;
	}

	public static TagManager getInstance(Context context) {
		return new TagManager(context.getApplicationContext());
	}

	public PendingResult<ContainerHolder> loadContainerDefaultOnly(String containerId, int defaultContainerResourceId) {
		Scanner scanner = new Scanner(context.getResources().openRawResource(defaultContainerResourceId), "UTF-8");
		final Container container;
		try {
			container = new Container(new JSONObject(scanner.useDelimiter("\\A").next()));
		} catch (JSONException e) {
			throw new IllegalArgumentException("default container of " + containerId + " is no JSON object", e);
		} finally {
			scanner.close();
		}
		ContainerHolder holder = new ContainerHolder() {
			@Override
			public Container getContainer() {
				return container;
			}

			@Override
			public Status getStatus() {
				return new Status(CommonStatusCodes.SUCCESS);
			}
		};
		return PendingResults.immediatePendingResult(holder);
	}
}

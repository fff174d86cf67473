package com.milevel.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.milevel.msg.db.AppDatabaseManager;
import com.milevel.msg.net.TagUpdater;
import com.milevel.msg.util.ContainerHolderSingleton;
import com.milevel.msg.util.Util;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher. The first start unpacks the bundled database and reads the categories file; every
 * start loads the config container, starts the background update and opens the main screen.
 */
public class SplashActivity extends Activity {

	private static final String CONTAINER_ID = "GTM-MSG";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!AppDatabaseManager.isDatabaseExists(this)) {
			try {
				copyAsset("mersal.zip");
			} catch (IOException e) {
				e.printStackTrace();
			}
			AppDatabaseManager.copyMessagesDatabase(this);
			AppDatabaseManager.readCatsFile(this);
		}
		TagManager.getInstance(this)
				.loadContainerDefaultOnly(CONTAINER_ID, R.raw.gtm_default_container)
				.setResultCallback(new ResultCallback<ContainerHolder>() {
					@Override
					public void onResult(ContainerHolder holder) {
						ContainerHolderSingleton.setContainerHolder(holder);
						if (Util.isOnline()) {
							new TagUpdater().start(getApplicationContext());
						}
						startActivity(new Intent(SplashActivity.this, TabMainActivity.class));
						finish();
					}
				});
	}

	/** Copies an asset into the files folder, where AppDatabaseManager unpacks it. */
	private void copyAsset(String name) throws IOException {
		InputStream in = getAssets().open(name);
		OutputStream out = new FileOutputStream(getFilesDir().getPath() + "/" + name);
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		out.close();
		in.close();
	}
}

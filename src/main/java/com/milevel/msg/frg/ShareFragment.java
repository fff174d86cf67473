/*
 * Shows a dialog listing the share_types array and passes the index of the tapped row to the
 * listener given to the constructor.
 */
package com.milevel.msg.frg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.milevel.msg.R;

/**
 * Share dialog that reports the picked type to the listener: 0 WhatsApp, 1 Facebook, 2 copy,
 * 3 the system chooser.
 */
public class ShareFragment extends DialogFragment {
	ShareDialogListener mListener;

	/**
	 * The listener must not be null, because the click handler calls it without a check.
	 */
	public ShareFragment(ShareDialogListener listener) {
		mListener = listener;
	}

	public interface ShareDialogListener {
		public void onDialogShareClick(int type);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.share_via)
				.setItems(R.array.share_types, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// which is the tapped row's index in share_types, counting from 0.
						mListener.onDialogShareClick(which);
					}
				}).create();
	}
}

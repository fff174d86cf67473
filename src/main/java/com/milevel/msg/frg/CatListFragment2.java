/*
 * Shows the categories that AppDatabaseManager.getCats returns in a ListView built in code, and a
 * row tap starts MessageActivity with that category's id and the CATEGORY type. refereshData
 * builds a new adapter from the database, so a caller can refresh the list whenever the stored
 * categories change.
 */
package com.milevel.msg.frg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.milevel.msg.MessageActivity;
import com.milevel.msg.adapter.CatsAdapter;
import com.milevel.msg.data.CatModel;
import com.milevel.msg.db.AppDatabaseManager;
import com.milevel.msg.util.Constants.MsgType;

/**
 * The categories tab: the visible categories; a tap opens that category's messages.
 */
public class CatListFragment2 extends Fragment {

	private ListView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The list is made in code with no layout, so the fragment's view is the ListView itself
		// and callers reach it through getView().
		mListView = new ListView(getActivity());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast relies on the adapter holding CatModel items; any other item type makes
				// it throw ClassCastException.
				CatModel cat = (CatModel) parent.getItemAtPosition(position);
				Intent i = new Intent(getActivity(), MessageActivity.class);
				// MessageActivity reads msg_id together with msg_type; with the CATEGORY type the
				// id names a category, not a message.
				i.putExtra("msg_id", cat.id);
				i.putExtra("msg_type", MsgType.CATEGORY);
				startActivity(i);
			}
		});
		// This runs after mListView is set, so the null check in refereshData passes and the first
		// load happens here.
		refereshData();
		return mListView;
	}

	/**
	 * Reloads the visible categories; before the view exists there is nothing to reload.
	 */
	public void refereshData() {
		// A new CatsAdapter is built on each call, so every reload queries the database again.
		if (mListView != null) {
			mListView.setAdapter(new CatsAdapter(getActivity(), AppDatabaseManager.getCats(getActivity())));
		}
	}
}

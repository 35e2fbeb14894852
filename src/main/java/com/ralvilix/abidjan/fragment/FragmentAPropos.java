/*
 * Shows a static screen by inflating the fragment_a_propos layout, without attaching it to the
 * container, and returning that view unchanged.
 */
package com.ralvilix.abidjan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.ralvilix.abidjan.R;

public class FragmentAPropos extends SherlockFragment {
	TextView txtApropos;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.fragment_a_propos, container, false);

		return view;
	}
}

package com.telsano.navisupermarket.ui;

import android.app.Activity;
import android.os.Bundle;

import com.telsano.navisupermarket.R;

/**
 * Shows how to use the map, list and detail screens; the texts are in the layout.
 */
public class Help extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}

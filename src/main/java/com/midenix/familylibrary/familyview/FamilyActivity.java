/*
 * Hosts the family list screen. onCreate puts a FamilyFragment in the content area, or reuses the
 * one the fragment manager already holds, then builds a FamilyPresenter from a FamilyDataImpl and
 * that fragment. onItemClick only logs the tapped package under the FamilyActivity tag.
 */
package com.midenix.familylibrary.familyview;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.midenix.familylibrary.familysource.FamilyDataImpl;

/**
 * Shows the family list.
 */
public class FamilyActivity extends AppCompatActivity {

	private static final String TAG = "FamilyActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// After recreation the fragment manager has already restored the fragment, so looking it
		// up first keeps a second copy from being added.
		FamilyFragment fragment = (FamilyFragment) fragmentManager.findFragmentById(android.R.id.content);
		if (fragment == null) {
			fragment = FamilyFragment.newInstance();
			fragmentManager.beginTransaction().add(android.R.id.content, fragment).commit();
		}
		// The presenter is set on the fragment before its view is made.
		new FamilyPresenter(new FamilyDataImpl(this), fragment);
	}

	public void onItemClick(String pkgName) {
		Log.d(TAG, "Family app clicked: " + pkgName);
	}
}

/*
 * Hosts the Unity player and connects it to ads and analytics: onCreate starts Ads and registers
 * an anonymous TalkingData account, lifecycle callbacks forward to Ads and TalkingData, and two
 * public methods pass show requests to Ads.
 */
package com.velrelia.qqtyt;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ads keeps this activity as its context, so this call must come before showInterstitial
		// or showRewardAds is used.
		Ads.init(this);
		setTGUserData();
	}
	
	public void showInterstitial() {
		Ads.showInterstitial();
	}
	
	public void showRewardAds() {
		Ads.showVideoAds();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		super.onStart();
		
		Ads.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		
		Ads.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();

		TalkingDataGA.onPause(this);
		
		Ads.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		TalkingDataGA.onResume(this);

		Ads.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Ads.onDestroy();
	}

	private void setTGUserData() {
		// The account id is the TalkingData device id, so the anonymous account stays tied to this
		// device.
		TDGAAccount account = TDGAAccount
				.setAccount(TalkingDataGA.getDeviceId(this));
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
	}

}

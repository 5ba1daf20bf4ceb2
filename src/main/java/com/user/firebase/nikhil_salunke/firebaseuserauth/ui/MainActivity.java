/*
 * Drives a drawer screen in which the shared mSelectedFragment value decides both which controls
 * are visible and which table each rebuild creates. onCreate wires the views and the presenter,
 * leaves the screen in the history view and starts three background services. onResume registers
 * two broadcast receivers once and attaches the click handlers. A history request shows a blocking
 * progress dialog and starts GetResults with the date, time, selected view and
 * mIntentResultReceiver. onReceiveResult then dismisses the dialog and rebuilds the table.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth.ui;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.user.firebase.nikhil_salunke.firebaseuserauth.R;
import com.user.firebase.nikhil_salunke.firebaseuserauth.fragment.TableFragment;
import com.user.firebase.nikhil_salunke.firebaseuserauth.model.User;
import com.user.firebase.nikhil_salunke.firebaseuserauth.presenter.MainActivityPresenter;
import com.user.firebase.nikhil_salunke.firebaseuserauth.receiver.IntentResultReceiver;
import com.user.firebase.nikhil_salunke.firebaseuserauth.service.DataChangeService;
import com.user.firebase.nikhil_salunke.firebaseuserauth.service.GetResults;
import com.user.firebase.nikhil_salunke.firebaseuserauth.service.GetServerMessageService;
import com.user.firebase.nikhil_salunke.firebaseuserauth.service.GetUserInfo;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.CommonUtils;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.SharedPref;

import java.util.Date;

/**
 * Results screen. It switches the table between live results (1) and history results (3), starts
 * the background services, and rebuilds the table when GetResults replies or, in the live view, a
 * refresh broadcast arrives.
 */
public class MainActivity extends AppCompatActivity implements TableFragment.OnFragmentInteractionListener, IntentResultReceiver.Receiver {
	/**
	 * The receivers registered in onResume match exactly these action strings, so a sender must
	 * use the same value to trigger a refresh.
	 */
	public static final String BROADCAST_UI_REFRESH = "com.lottery.results.ui_refresh";
	public static final String BROADCAST_UI_MESSAGE = "com.lottery.results.ui_message";
	/**
	 * DATE and TIME serve both as instance-state keys and as extra names in the GetResults intent;
	 * DATA is used for instance state and shared preferences.
	 */
	private static final String DATA = "data";
	private static final String DATE = "date";
	private static final String TIME = "time";
	private static final String TAG_FRAGMENT = "table_fragment";
	private static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Holds 1 for live or 3 for history. Every rebuild reads it, and it is sent to GetResults, so
	 * it must be set before changeFragment runs.
	 */
	private int mSelectedFragment;
	private Fragment mFragment;
	private Spinner mSpinnerTime;
	private Button mBtnGetResults;
	private MainActivityPresenter mMainActivityPresenter;
	private TextView mTextViewDate;
	private Context mContext;
	private Gson mGson;
	private TextView mTvLiveTime;
	private TextView mTvServerMsg;
	private BroadcastReceiver mReceiver;
	private BroadcastReceiver mMsgReceiver;
	private ProgressDialog progressDialog;
	private DrawerLayout drawerLayout;
	private NavigationView navigationView;
	private TextView mUserName;
	DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
		                      int dayOfMonth) {

			// monthOfYear is zero-based, so it is shifted by one and padded. For example, month
			// index 0 and day 5 give "01" and "05", and the label reads year-01-05.
			String month = String.format("%02d", monthOfYear + 1);
			String day = String.format("%02d", dayOfMonth);
			if (mTextViewDate != null) {
				mTextViewDate.setText(String.valueOf(year) + '-' + month + '-' + day);
			}
		}

	};
	private AdView mAdView;
	// Receives the result of the GetResults service.
	private IntentResultReceiver mIntentResultReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		// An empty string is stored under DATA in shared preferences on every creation, including
		// recreation after rotation.
		SharedPref.savePreferences(this, MainActivity.DATA, "");
		setContentView(R.layout.activity_navigation);
		// Ads are initialised and loaded only in portrait. In landscape, showAds still assigns
		// mAdView from the layout, and each lifecycle call null-checks it.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			showAds(true);
		} else {
			showAds(false);
		}
		// FLAG_SECURE stops screenshots and keeps the window's content off non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		mGson = new Gson();
		mMainActivityPresenter = new MainActivityPresenter(this);
		mFragment = TableFragment.newInstance("");
		mIntentResultReceiver = new IntentResultReceiver(new Handler());
		// This activity is registered as the receiver's callback before any GetResults request can
		// carry it.
		mIntentResultReceiver.setReceiver(this);

		mMainActivityPresenter.showUpdateDialog();

		navigationView = (NavigationView) findViewById(R.id.navigation_view);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

		mSpinnerTime = (Spinner) findViewById(R.id.spinner_time);
		mTextViewDate = (TextView) findViewById(R.id.tv_date);
		mBtnGetResults = (Button) findViewById(R.id.btn_get_results);
		mTvLiveTime = (TextView) findViewById(R.id.tv_live_time);
		mTvServerMsg = (TextView) findViewById(R.id.tv_server_msg);

		mSelectedFragment = 1;
		// The live setup runs first and is then overridden, so the first table is built in history
		// mode (3) with the history controls visible.
		showLiveControls();

		// The user name label is taken from the first header view of the drawer.
		mUserName = (TextView) navigationView.getHeaderView(0).findViewById(R.id.username);
		mTextViewDate.setText(CommonUtils.formatDate(new Date()));

		mMainActivityPresenter.initSpinner(mSpinnerTime);

		initNavigationView();
		mSelectedFragment = 3; // show history results as default view
		showHistoryControls();
		changeFragment( mSelectedFragment);
		// The services are started without extras on every onCreate, so recreating the activity
		// starts them again.
		startAllServices();
	}

	private void showAds(boolean isPortrait) {
		mAdView = (AdView) findViewById(R.id.adView);
		if (isPortrait) {
			MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both receivers are registered on the first resume and unregistered in onDestroy.
		if (mReceiver == null) {
			// A null mReceiver marks the first resume, and both receivers are created together, so
			// neither is registered twice.
			initUiRefreshBroadcast();
			initServerMsgRefreshBroadcast();
		}
		if (mAdView != null) {
			mAdView.resume();
		}

		// The user id is re-read from preferences on each resume, so the header reflects whatever
		// was stored last.
		User user = CommonUtils.getUserFromPreference(mContext);
		mUserName.setText(user.getId());
		// The click listeners are set again on every resume, each replacing the one set before.
		mTextViewDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mMainActivityPresenter.showDatePicker(getSupportFragmentManager(), ondate);
			}
		});

		mBtnGetResults.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CommonUtils.isNetworkAvailable(MainActivity.this.getApplicationContext())) {
					Toast.makeText(MainActivity.this.getApplicationContext(), R.string.no_internet_available, Toast.LENGTH_LONG).show();
				} else {
					String time = mSpinnerTime.getSelectedItem().toString();
					String date = mTextViewDate.getText().toString();

					Intent getResultIntent = new Intent(mContext,GetResults.class);
					getResultIntent.putExtra(DATE, date);
					getResultIntent.putExtra(TIME, time);
					getResultIntent.putExtra("selectedFragment", mSelectedFragment);
					// The receiver travels inside the intent under IntentResultReceiver.TAG, which
					// lets GetResults reply to onReceiveResult.
					getResultIntent.putExtra(IntentResultReceiver.TAG, mIntentResultReceiver);
					// The dialog is created before the service starts and cannot be cancelled, so
					// it stays up until onReceiveResult dismisses it.
					createDialog();
					startService(getResultIntent);
				}
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The presenter's data list is saved as JSON, but onRestoreInstanceState restores only the
		// spinner position and the date text.
		outState.putString(DATA, mGson.toJson(mMainActivityPresenter.getDataList()));
		outState.putInt(TIME, mSpinnerTime.getSelectedItemPosition());
		outState.putString(DATE, mTextViewDate.getText().toString());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// This runs after onCreate has reset the date to today, so the saved date and spinner
			// position win after recreation.
			mSpinnerTime.setSelection(savedInstanceState.getInt(TIME));
			mTextViewDate.setText(savedInstanceState.getString(DATE));
		}
	}

	@Override
	public void onPause() {
		// The ad is paused before the framework's onPause runs.
		if (mAdView != null) {
			mAdView.pause();
		}

		super.onPause();
	}

	/**
	 * Called before the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		unregisterReceiver(mReceiver);
		unregisterReceiver(mMsgReceiver);
		super.onDestroy();
	}

	private void initNavigationView() {
		navigationView.setNavigationItemSelectedListener(
				new NavigationView.OnNavigationItemSelectedListener() {
					@Override
					public boolean onNavigationItemSelected(MenuItem menuItem) {
						boolean result = true;
						// Handle navigation view item clicks here.
						if (menuItem.isChecked()) menuItem.setChecked(false);
						else menuItem.setChecked(true);


						drawerLayout.closeDrawers();

						// Handle navigation view item clicks here.
						int id = menuItem.getItemId();

						// Only the live and history items switch the view. Any other id returns
						// false, so NavigationView does not show that item as selected.
						switch (id) {
							case R.id.live_results:
								mSelectedFragment = 1;
								showLiveControls();
								changeFragment(mSelectedFragment);
								break;
							case R.id.history_results:
								mSelectedFragment = 3;
								showHistoryControls();
								changeFragment(mSelectedFragment);
								break;
							default:
								result = false;
								break;
						}
						return result;
					}
				});
	}

	/**
	 * Live mode hides the date, time and fetch controls and shows only the live-time label;
	 * showHistoryControls reverses each of these visibilities.
	 */
	private void showLiveControls() {
		mTextViewDate.setVisibility(View.GONE);
		mSpinnerTime.setVisibility(View.GONE);
		mBtnGetResults.setVisibility(View.GONE);
		mTvLiveTime.setVisibility(View.VISIBLE);
	}

	private void showHistoryControls() {
		mTextViewDate.setVisibility(View.VISIBLE);
		mSpinnerTime.setVisibility(View.VISIBLE);
		mBtnGetResults.setVisibility(View.VISIBLE);
		mTvLiveTime.setVisibility(View.GONE);
	}

	/**
	 * Removes the current fragment and puts a new TableFragment into the container. Its "param1"
	 * argument carries the view number, so 3 builds a history table and 1 a live one. The same
	 * TAG_FRAGMENT tag is reused each time.
	 */
	private void changeFragment(int fragmentSelected) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.remove(mFragment);
		mFragment = new TableFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("param1", fragmentSelected);
		mFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.ll_main_activity, mFragment, TAG_FRAGMENT);
		fragmentTransaction.commit();
	}

	@Override
	public void onFragmentInteraction(Uri uri) {
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// The callback may arrive off the UI thread, so the dialog dismissal and table rebuild are
		// posted to it. progressDialog is expected to exist already, because the fetch button
		// creates it before starting GetResults.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissDialog();
				changeFragment(mSelectedFragment);
			}
		});
	}

	private void startAllServices() {
		// Start Data Change
		startService(new Intent(mContext, DataChangeService.class));

		//Start GetUserInfo
		startService(new Intent(mContext, GetUserInfo.class));

		//StartGetServerMessage
		startService(new Intent(mContext, GetServerMessageService.class));
	}

	private void createDialog() {
		progressDialog = new ProgressDialog(mContext);
		// The title and message strings come from the activity's resources on each call, and a new
		// dialog replaces the field every time.
		progressDialog.setTitle(mContext.getResources().getString(R.string.progress_dialog_fetching_data));
		progressDialog.setMessage(mContext.getResources().getString(R.string.progress_dialog_please_wait));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	private void dismissDialog() {
		progressDialog.dismiss();
	}

	private void initUiRefreshBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_UI_REFRESH);

		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A live-refresh broadcast rebuilds the live table (1) only while the live
						// view is selected, so a history table stays on screen.
						if (mSelectedFragment == 1) {
							changeFragment(1);
						}
						// Reads the key "live_resuts_date" as spelled here, with an empty label
						// when it is absent; the writer must use the same spelling.
						mTvLiveTime.setText(SharedPref.loadSavedPreferences(mContext).getString("live_resuts_date", ""));
					}
				});
			}
		};
		registerReceiver(mReceiver, filter);
	}

	private void initServerMsgRefreshBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_UI_MESSAGE);

		mMsgReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A server-message broadcast also rebuilds the live table (1), only while
						// the live view is selected.
						if (mSelectedFragment == 1) {
							changeFragment(1);
						}
						// Shows the text stored under "serverMessage", or an empty label when that
						// key has not been written.
						mTvServerMsg.setText(SharedPref.loadSavedPreferences(mContext).getString("serverMessage", ""));
					}
				});
			}
		};
		// Registered with the activity context, which pairs with the unregisterReceiver calls in
		// onDestroy.
		registerReceiver(mMsgReceiver, filter);
	}
}

/*
 * Runs the eight-digit OTP step of a login. On start it asks the server to send a code
 * (verify=no), starts a two-minute countdown when the reply says Success, and listens through
 * SmsRetriever for an SMS whose first eight-digit run fills the boxes. Submitting, by button or by
 * filling the last box, sends the code with verify=yes; on Success it fetches a Firebase instance
 * token and calls login.aspx with it, saves the login reply into the "MyPrefs" SharedPreferences
 * and opens ActivityMain in a cleared task. Each server reply is XML whose first data element
 * holds status and message, and the shared responseMobile field carries replies to the Handler,
 * keyed by message what 0 or 1.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class OtpClass2 extends AppCompatActivity {
	/**
	 * Filled from the "Username" extra and shown in bold in the descriptive text as where the code
	 * was sent.
	 */
	String Mobile="";
	/**
	 * Counts resend taps; once it reaches 3, countdownFun shows neither the timer nor the resend
	 * link, so no further resend is offered.
	 */
	int timercount=0;
	/**
	 * Shared buffer between the web callbacks and the Handler: each callback stores its reply here
	 * before posting a message, so the Handler always reads the most recent reply.
	 */
	String responseMobile="";
	ProgressDialog progressDialog;

	CustomProgress customProgress;
	String Username="",Password="";
	CheckBox tnc;
	Button btnSubmit,bttnAdd;
	EditText et_number1,et_number2,et_number3,et_number4,et_number5,et_number6,et_number7,et_number8;
	CountDownTimer cTimer = null;
	TextView tv_time,tv_resend_otp,tvDescriptive;
	ImageView imgPassword,imgPassword2,imgPassword3;
	/**
	 * Rebuilt by initBroadCast; onResume and onPause register and unregister whichever instance
	 * this field holds at that moment.
	 */
	private AppSMSBroadcastReceiver appSMSBroadcastReceiver;
	private IntentFilter intentFilter;
	AlertDialog alertDialog;
	SharedPreferences SharedPrefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otp_layout);
		overridePendingTransition(R.anim.right_move,R.anim.move_left);
		SharedPrefs=getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
		getSupportActionBar().hide();
		TextView mTitleTextView = (TextView) findViewById(R.id.title_text);
		ImageView imagBack = (ImageView) findViewById(R.id.imgBack);
		mTitleTextView.setText("OTP Verification");
		imagBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		tv_time= (TextView)findViewById(R.id.tv_time);
		// The checkbox listener below reads this local variable; the field of the same name is not
		// assigned in this method.
		CheckBox tnc=(CheckBox)findViewById(R.id.tnc);
		tv_resend_otp=(TextView)findViewById(R.id.tv_resend_otp);
		tvDescriptive=(TextView)findViewById(R.id.tvDescriptive);
		bttnAdd=(Button)findViewById(R.id.bttnAdd) ;
		btnSubmit = (Button)findViewById(R.id.btnSubmit) ;
		et_number1=(EditText) findViewById(R.id.et_number1);
		et_number2=(EditText) findViewById(R.id.et_number2);
		et_number3=(EditText) findViewById(R.id.et_number3);
		et_number4=(EditText) findViewById(R.id.et_number4);
		et_number5=(EditText) findViewById(R.id.et_number5);
		et_number6=(EditText) findViewById(R.id.et_number6);
		et_number7=(EditText) findViewById(R.id.et_number7);
		et_number8=(EditText) findViewById(R.id.et_number8);




		SharedPrefs=getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// Mobile and Username both come from the same "Username" extra.
		Mobile=getIntent().getStringExtra("Username");
		Username=getIntent().getStringExtra("Username");
		Password=getIntent().getStringExtra("Password");
		responseMobile=getIntent().getStringExtra("responseMobile");


		tvDescriptive.setText( Html.fromHtml("OTP has been sent to you on your <b>"+Mobile+"</b>"));
		customProgress=CustomProgress.getInstance();
		// Both calls must run here, because onResume runs after onCreate and registers
		// appSMSBroadcastReceiver with intentFilter, which initBroadCast creates.
		smsListener();
		initBroadCast();
		// The resend link stays hidden until a countdown finishes.
		tv_resend_otp.setVisibility(View.GONE);


		// Each watcher moves focus to the next box once its box holds one character; the last box
		// passes null because its case submits instead of moving focus.
		et_number1.addTextChangedListener(new OtpClass2.GenericTextWatcher(et_number1, et_number2));
		et_number2.addTextChangedListener(new OtpClass2.GenericTextWatcher(et_number2, et_number3));
		et_number3.addTextChangedListener(new OtpClass2.GenericTextWatcher(et_number3, et_number4));
		et_number4.addTextChangedListener(new OtpClass2.GenericTextWatcher(et_number4, et_number5));
		et_number5.addTextChangedListener(new OtpClass2.GenericTextWatcher(et_number5, et_number6));
		et_number6.addTextChangedListener(new OtpClass2.GenericTextWatcher(et_number6, et_number7));
		et_number7.addTextChangedListener(new OtpClass2.GenericTextWatcher(et_number7, et_number8));

		et_number8.addTextChangedListener(new OtpClass2.GenericTextWatcher(et_number8, null));

		// On Delete in an empty box, focus goes back one box; the first box gets null because
		// GenericKeyEvent skips et_number1.
		et_number1.setOnKeyListener(new OtpClass2.GenericKeyEvent(et_number1, null));
		et_number2.setOnKeyListener(new OtpClass2.GenericKeyEvent(et_number2, et_number1));
		et_number3.setOnKeyListener(new OtpClass2.GenericKeyEvent(et_number3, et_number2));
		et_number4.setOnKeyListener(new OtpClass2.GenericKeyEvent(et_number4, et_number3));
		et_number5.setOnKeyListener(new OtpClass2.GenericKeyEvent(et_number5, et_number4));
		et_number6.setOnKeyListener(new OtpClass2.GenericKeyEvent(et_number6, et_number5));
		et_number7.setOnKeyListener(new OtpClass2.GenericKeyEvent(et_number7, et_number6));
		et_number8.setOnKeyListener(new OtpClass2.GenericKeyEvent(et_number8, et_number7));


		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et_number1, 0);

		// Asks the server to send the OTP; a Success reply starts the countdown.
		getserch();

		// Resend replaces the receiver: the old instance is unregistered before initBroadCast
		// overwrites the field, since it could not be unregistered afterwards, and the new one is
		// registered at once because onResume does not run again here.
		tv_resend_otp.setOnClickListener(view -> {
			timercount++;
			unregisterReceiver(appSMSBroadcastReceiver);
			smsListener();
			initBroadCast();
			// On API 33 (TIRAMISU) and later, registerReceiver requires an export flag, so the two
			// branches differ only in that argument.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(appSMSBroadcastReceiver, intentFilter, RECEIVER_EXPORTED);
			} else {
				registerReceiver(appSMSBroadcastReceiver, intentFilter);

			}
			getserch();
		});

		// Gates the submit button on the terms checkbox: alpha 1 and enabled when checked, half
		// alpha and disabled otherwise.
		tnc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tnc.isChecked()) {
					btnSubmit.setAlpha(1);
					btnSubmit.setEnabled(true);
				} else {
					btnSubmit.setAlpha(.5f);
					btnSubmit.setEnabled(false);
				}
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Submits only when every box holds exactly one character.
				if (checkButton()) getsearch2();
			}
		});

	}

	/**
	 * True only when each of the eight boxes holds exactly one character. The last box's watcher
	 * also calls this and submits without consulting the checkbox.
	 */
	public boolean checkButton()
	{
		if(et_number1.length()==1 && et_number2.length()==1 && et_number3.length()==1 && et_number4.length()==1 && et_number5.length()==1 && et_number6.length()==1 && et_number7.length()==1 && et_number8.length()==1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Joins the eight boxes in order, so boxes holding 1,2,3,4,5,6,7,8 give "12345678", and sends
	 * it with verify=yes. The progress shown here is hidden by Handler case 0 or by onError.
	 */
	private void getsearch2() {

		customProgress.showProgress(this, getString(R.string.app_name), false);
		String otp=et_number1.getText().toString();
		otp=otp+et_number2.getText().toString();
		otp=otp+et_number3.getText().toString();
		otp=otp+et_number4.getText().toString();
		otp=otp+et_number5.getText().toString();
		otp=otp+et_number6.getText().toString();
		otp=otp+et_number7.getText().toString();
		otp=otp+et_number8.getText().toString();



		try {

			// URLEncoder with "UTF-8" cannot fail, since Java guarantees that charset; the catch
			// exists only because the exception is checked.
			mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "verifyloginotp.aspx?UserName=" + URLEncoder.encode(Username, "UTF-8") + "&Password=" + URLEncoder.encode(Password, "UTF-8") + "&SerialNoUpdate=true&verify=yes&OTP=" + otp  );

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a two-minute countdown unless three resends have been used. Example: with 95000 ms
	 * left, minutes is 1 and seconds is 95 − 60 = 35, giving "Enter OTP within 01:35".
	 */
	public void countdownFun() {
		if (timercount == 3) {
			tv_resend_otp.setVisibility(View.GONE);
			tv_time.setVisibility(View.GONE);
		} else {
			tv_resend_otp.setVisibility(View.GONE);
			tv_time.setVisibility(View.VISIBLE);
			cTimer = new CountDownTimer(120000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					tv_time.setText("Enter OTP within " + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
				}
				@Override
				public void onFinish() {
					// When time runs out, the timer text is swapped for the resend link.
					tv_resend_otp.setVisibility(View.VISIBLE);
					tv_time.setVisibility(View.GONE);
				}
			};
			cTimer.start();
		}
	}

	public void cancelTimer() {
		// cTimer is null until the first countdown starts, so this check guards a cancel before
		// any timer exists.
		if (cTimer != null)
			cTimer.cancel();
	}

	/**
	 * Returns the first run of eight consecutive digits. "Your code 12345678 is valid" gives
	 * "12345678"; a longer run yields its first eight digits; text with no eight-digit run gives
	 * "".
	 */
	public static String extractDigits(final String in) {
		final Pattern p = Pattern.compile("(\\d{8})");
		final Matcher m = p.matcher(in);
		if (m.find()) {
			return m.group(0);
		}
		return "";
	}
	private void initBroadCast() {
		// Filter for the SMS retrieved broadcast
		intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
		// Set broadcast listener
		appSMSBroadcastReceiver = new AppSMSBroadcastReceiver();
		// The listener receives the SMS text. Filling boxes 1 to 7 moves focus forward through
		// their watchers, and filling box 8 makes its watcher call checkButton and submit
		// automatically.
		appSMSBroadcastReceiver.setOnSmsReceiveListener(code -> {
			String ex = extractDigits(code);
			// No 8-digit code found in the message
			if (ex.isEmpty()) {
				return;
			}
			et_number1.setText("" + ex.charAt(0));
			et_number2.setText("" + ex.charAt(1));
			et_number3.setText("" + ex.charAt(2));
			et_number4.setText("" + ex.charAt(3));
			et_number5.setText("" + ex.charAt(4));
			et_number6.setText("" + ex.charAt(5));
			et_number7.setText("" + ex.charAt(6));
			et_number8.setText("" + ex.charAt(7));
		});
	}
	/**
	 * Starts one SmsRetriever wait, which lasts up to five minutes for a matching message; resend
	 * calls this again to start a fresh wait.
	 */
	private void smsListener() {

		// Get an instance of SmsRetrieverClient, used to start listening for a matching SMS message.
		SmsRetrieverClient client = SmsRetriever.getClient(this /* context */);

		// Starts SmsRetriever; the matching SMS message will be sent via a Broadcast Intent
		// with action SmsRetriever#SMS_RETRIEVED_ACTION.
		client.startSmsRetriever();

	}

	/**
	 * Sends the verify=no request with the package name, which triggers the OTP. If encoding
	 * throws, FEED_URL stays empty. The reply goes to parseResult, and errors toast and hide the
	 * progress.
	 */
	private void getserch(){
		customProgress.showProgress(this, getString(R.string.app_name), false);
		String FEED_URL="";
		try {
			FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "verifyloginotp.aspx?UserName=" + URLEncoder.encode(Username, "UTF-8") + "&Password=" + URLEncoder.encode(Password, "UTF-8") + "&verify=no&package=" + getPackageName() ;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		WebService webService = new WebService(OtpClass2.this, FEED_URL, new OnTaskDoneListener() {
			@Override
			public void onTaskDone(String responseData) {
				parseResult(responseData);
			}

			@Override
			public void onError()
			{
				Toast.makeText(getApplicationContext(),"Error!",Toast.LENGTH_SHORT).show();
				customProgress.hideProgress();
			}
		});
		webService.execute();
	}


	/**
	 * Hides the progress, then reads status and message from the first data element. A non-Success
	 * status shows the message in a dialog; Success starts the countdown and toasts the message. A
	 * reply with no data element does nothing, and parse failures are only printed.
	 */
	private void parseResult(String result) {
		try {
			customProgress.hideProgress();
			try {

				String strstatus="",strmessage="";
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

				DocumentBuilder db = dbf.newDocumentBuilder();
				// getBytes uses the platform default charset to turn the reply back into bytes for
				// the parser.
				Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
				doc.getDocumentElement().normalize();
				NodeList nl = doc.getElementsByTagName("data");
				if(nl.getLength()>0)
				{
					Node n = nl.item(0);
					Element e = (Element) n;
					strstatus = getValue("status", e);
					strmessage = getValue("message", e);
					if (!strstatus.equals("Success")) {
						showCustomDialog(strmessage);
					} else {

						countdownFun();

						Toast.makeText(this,strmessage,Toast.LENGTH_SHORT).show();
					}

				}
			} catch (Exception ex) {
				ex.printStackTrace();

			}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}



	/**
	 * Posts what 0 after storing the reply in responseMobile. If creating or starting the request
	 * throws, the exception message is stored and posted instead, so the Handler parses that in
	 * its place.
	 */
	private void mobile_recharge2 (String myurl)
	{
		try
		{
			WebService webService = new WebService(OtpClass2.this, myurl, new OnTaskDoneListener() {
				@Override
				public void onTaskDone(String responseData) {
					responseMobile = responseData;
					handler.sendEmptyMessage(0);
				}

				@Override
				public void onError() {
					Toast.makeText(OtpClass2.this, "ERROR", Toast.LENGTH_SHORT).show();
					customProgress.hideProgress();
				}
			});
			webService.execute();
		}catch(Exception ex)
		{
			responseMobile=ex.getMessage();
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Created without a Looper argument, so it runs on the thread that built the activity, the
	 * main thread. Case 0 handles the verify reply, case 1 the login reply, and case 2 shows
	 * responseMobile as HTML.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Ends the progress that getsearch2 started.
					customProgress.hideProgress();
					try {
						String strstatus = "", strmessage = "";
						DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						DocumentBuilder db = dbf.newDocumentBuilder();
						Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
						doc.getDocumentElement().normalize();
						NodeList nl = doc.getElementsByTagName("data");


						if (nl.getLength() > 0) {
							Node n = nl.item(0);
							Element e = (Element) n;
							strstatus = getValue("status", e);
							strmessage = getValue("message", e);
							if (!strstatus.equals("Success")) {
								showCustomDialog(strmessage);
							} else {
								// Cancelling the timer on success stops the resend link from
								// appearing later; the progress is shown again to cover the token
								// fetch and the login call.
								cancelTimer();
								Toast.makeText(OtpClass2.this,strmessage,Toast.LENGTH_LONG).show();
								customProgress.showProgress(OtpClass2.this, getString(R.string.app_name), false);
								// The Firebase instance token is sent as the token parameter of
								// login.aspx; if it cannot be fetched, login stops with a toast.
								FirebaseInstanceId.getInstance().getInstanceId()
										.addOnCompleteListener(task -> {
											if (!task.isSuccessful()) {
												Log.w("Login", "getInstanceId failed", task.getException());
												Toast.makeText(OtpClass2.this, "Network Error...", Toast.LENGTH_SHORT).show();
												customProgress.hideProgress();
												return;
											}
											String token = task.getResult().getToken();
											// The login request is started from a new thread, and
											// its reply comes back through Handler case 1.
											new Thread(() -> {
												try {
													mobile_recharge3(clsVariables.DomailUrl(getApplicationContext()) + "login.aspx?UserName=" + URLEncoder.encode(Username, "UTF-8") + "&Password=" + URLEncoder.encode(Password, "UTF-8") + "&update=true&token=" + token + "&SerialNoUpdate=false");
												} catch (Exception e1) {
													e1.printStackTrace();
													customProgress.hideProgress();
												}
											}).start();
										});
							}
						}
					} catch (Exception ex) {
						// Parse errors, and the exception getValue throws when a tag is missing,
						// end up here as a dialog showing the exception message.
						showCustomDialog(ex.getMessage());
					}
					break;
				// Handles the login reply. On Success it copies the reply's fields into
				// preferences and opens the main screen.
				case 1:
					try {



						customProgress.hideProgress();
						String strstatus = "", strmessage = "";
						DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						DocumentBuilder db = dbf.newDocumentBuilder();
						Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
						doc.getDocumentElement().normalize();
						NodeList nl = doc.getElementsByTagName("data");
						if (nl.getLength() > 0) {
							Node n = nl.item(0);
							Element e = (Element) n;
							strstatus = getValue("status", e);
							strmessage = getValue("message", e);
							if (!strstatus.equals("Success")) {
								showCustomDialog(strmessage);
							} else {
								// getValue throws when a tag is absent, so every tag read below
								// must be present; otherwise the catch shows a dialog and nothing
								// is saved.
								String balance;
								balance = getValue("balance", e);


								String strbalance2 = getValue("balance2", e);


								String Strusertype = getValue("usertype", e);
								String stremail = getValue("email", e);
								String strwhatsapp = getValue("whatsapp", e);
								String fail = getValue("f", e);
								String success = getValue("s", e);
								String pending = getValue("p", e);
								String refund = getValue("r", e);
								String MinRet = getValue("MinRet", e);
								String MaxRet = getValue("MaxRet", e);
								String MinDist = getValue("MinDist", e);
								String MaxDist = getValue("MaxDist", e);
								String MinSd = getValue("MinSd", e);
								String MaxSd = getValue("MaxSd", e);
								String MinAPIUser = getValue("MinAPIUser", e);
								String MaxAPIUser = getValue("MaxAPIUser", e);
								String MinUser = getValue("MinUser", e);
								String MaxUser = getValue("MaxUser", e);
								String EnableGateway = getValue("EnableGateway", e);
								String PINStatus = getValue("PINStatus", e);
								String KycStatus = getValue("KycStatus", e);
								String wallettype = getValue("wallettype", e);
								String shopping = getValue("shopping", e);
								String color = getValue("color", e);
								String news = getValue("news", e);
								String name = getValue("name", e);
								String mobile = getValue("mobile", e);

								String startupbannerstatus = getValue("startupbannerstatus", e);
								String EnableGateway3 = getValue("EnableGateway3", e);

								String MinAdmin = getValue("MinAdmin", e);
								String MaxAdmin = getValue("MaxAdmin", e);
								// Keeps the whole raw login reply, which is saved under "images".
								String images = responseMobile;

								SharedPreferences.Editor editor = SharedPrefs.edit();
								editor.putString("fail", fail);
								editor.putString("success", success);
								editor.putString("pending", pending);

								editor.putString("MinRet", MinRet);
								editor.putString("MaxRet", MaxRet);
								editor.putString("MinDist", MinDist);
								editor.putString("MaxDist", MaxDist);
								editor.putString("MinSd", MinSd);
								editor.putString("MaxSd", MaxSd);
								editor.putString("MinAPIUser", MinAPIUser);
								editor.putString("MaxAPIUser", MaxAPIUser);
								editor.putString("MinUser", MinUser);
								editor.putString("MaxUser", MaxUser);


								editor.putString("refund", refund);
								editor.putString("color", color);
								editor.putString("news", news);
								editor.putString("EnableGateway", EnableGateway);
								editor.putString("images", images);


								editor.putString("news", news);

								editor.putString("pinsecurity", PINStatus);
								editor.putString("KycStatus", KycStatus);
								editor.putString("startupbannerstatus", startupbannerstatus);
								editor.putString("EnableGateway3", EnableGateway3);
								editor.putString("MinAdmin", MinAdmin);
								editor.putString("MaxAdmin", MaxAdmin);
								editor.putString("Username", Username);
								editor.putString("Password", Password);
								// "Remember" is taken from the extra this activity was started
								// with, not from the server reply.
								editor.putString("Remember", getIntent().getStringExtra("Remember"));
								editor.putString("Balance", balance);
								editor.putString("Balance2", strbalance2);
								editor.putString("Name", name);
								editor.putString("Mobile", mobile);
								editor.putString("whatsapp", strwhatsapp);
								editor.putString("Email", stremail);
								editor.putString("Usertype", Strusertype);
								// wallettype "1" and shopping "yes" (any letter case) become true;
								// any other value, including "", becomes false.
								if (wallettype.equalsIgnoreCase("1")) {
									editor.putBoolean("wallettype", true);
								} else {
									editor.putBoolean("wallettype", false);
								}
								if (shopping.equalsIgnoreCase("yes")) {
									editor.putBoolean("shopping", true);
								} else {
									editor.putBoolean("shopping", false);
								}
								// commit writes synchronously, so the values are on disk before
								// ActivityMain starts and reads them.
								editor.commit();
								// Subscribes to a messaging topic named after the package and only
								// toasts the outcome; navigation does not wait for it.
								FirebaseMessaging.getInstance().subscribeToTopic(getApplication().getPackageName())
										.addOnCompleteListener(new OnCompleteListener<Void>() {
											@Override
											public void onComplete(Task<Void> task) {
												String msg = "Announcement subscribed successfully";
												if (!task.isSuccessful()) {
													msg = "Announcement subscription failed";
												}
												Toast.makeText(OtpClass2.this, msg,
														Toast.LENGTH_SHORT).show();
											}
										});
								Intent intent = new Intent(OtpClass2.this, ActivityMain.class);
								intent.putExtra("fail", fail);
								intent.putExtra("success", success);
								intent.putExtra("pending", pending);
								intent.putExtra("refund", refund);
								intent.putExtra("color", color);
								intent.putExtra("news", news);

								// NEW_TASK together with CLEAR_TASK drops this screen and
								// everything before it from the back stack, so Back cannot return
								// to the OTP step.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);



							}
						}
					} catch (Exception ex) {
						showCustomDialog(ex.getMessage());
					}
					break;
				case 2:
					// Shows responseMobile as an HTML page in a WebView inside an alert with an OK
					// button. It dismisses progressDialog first.
					progressDialog.dismiss();
					WebView wv = new WebView(OtpClass2.this);
					wv.loadData(responseMobile, "text/html", "utf-8");
					AlertDialog alertDialog;
					AlertDialog.Builder builder = new AlertDialog.Builder(OtpClass2.this);
					alertDialog = builder.create();
					alertDialog.setTitle(R.string.app_name);
					alertDialog.setView(wv);
					alertDialog.setIcon(R.drawable.ic_menu_gallery);
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					alertDialog.show();
					break;
			}
		}
	};


	/**
	 * Same pattern as mobile_recharge2, but posts what 1 so the reply is handled as a login
	 * result.
	 */
	private void mobile_recharge3 (String myurl)
	{
		try
		{
			WebService webService = new WebService(OtpClass2.this, myurl, new OnTaskDoneListener() {
				@Override
				public void onTaskDone(String responseData) {
					responseMobile = responseData;
					handler.sendEmptyMessage(1);
				}

				@Override
				public void onError() {
					Toast.makeText(OtpClass2.this, "ERROR", Toast.LENGTH_SHORT).show();
					customProgress.hideProgress();
				}
			});
			webService.execute();
		}catch(Exception ex)
		{
			responseMobile=ex.getMessage();
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Reads the stream as UTF-8 in chunks of 4096 chars until read returns -1, appending each
	 * chunk. It leaves the stream open for the caller to close.
	 */
	public static String getStringFromInputStream(InputStream stream) throws IOException {
		int n = 0;
		char[] buffer = new char[1024 * 4];
		InputStreamReader reader = new InputStreamReader(stream, "UTF8");
		StringWriter writer = new StringWriter();
		while (-1 != (n = reader.read(buffer))) writer.write(buffer, 0, n);
		return writer.toString();
	}
	/**
	 * Inflates my_dialog against the content root with attachToRoot false, so layout params come
	 * from that parent while the view stays detached. The dialog is kept in the alertDialog field,
	 * which the OK button dismisses.
	 */
	private void showCustomDialog(String messagetxt) {
		ViewGroup viewGroup = findViewById(android.R.id.content);

		//then we will inflate the custom alert dialog xml that we created
		View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
		TextView tvDialogText=(TextView) dialogView.findViewById(R.id.tvDialogText);
		tvDialogText.setText(messagetxt);
		Button buttonOk=(Button) dialogView.findViewById(R.id.buttonOk) ;
		//Now we need an AlertDialog.Builder object
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		//setting the view of the builder to our custom view that we already inflated
		builder.setView(dialogView);

		//finally creating the alert dialog and displaying it
		alertDialog = builder.create();
		alertDialog.show();

		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});

	}


	/**
	 * Returns the text of the first child of the first element named tag, or "" when that element
	 * is empty, as with <message/>. If no element has that tag, item(0) returns null and the call
	 * throws, so callers depend on their catch blocks.
	 */
	private static String getValue(String tag, Element element) {
		NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
		Node node = nodeList.item(0);
		String OperatorRef="";
		if (null != node) {
		  OperatorRef = nodeList.item(0).getNodeValue();
		}
		return OperatorRef;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Finishing and cancelling the timer together keeps the timer from running after the
		// screen closes.
		if (id == android.R.id.home) {
			finish();
			cancelTimer();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu is empty.
		return true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause, this keeps the receiver active only while the screen is in the
		// foreground; a code that arrives while paused does not reach these boxes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(appSMSBroadcastReceiver, intentFilter, RECEIVER_EXPORTED);
		} else {
			registerReceiver(appSMSBroadcastReceiver, intentFilter);

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregister Broadcast receiver
		unregisterReceiver(appSMSBroadcastReceiver);
	}

	/**
	 * Only afterTextChanged acts. Boxes 1 to 7 pass focus to nextView once they hold one
	 * character. Box 8 submits when checkButton passes, which makes typing or SMS-filling the last
	 * digit a submit. Clearing a box moves no focus.
	 */
	public final class GenericTextWatcher implements TextWatcher {

		View currentView;
		View nextView;

		public GenericTextWatcher(View currentView, View nextView) {
			this.currentView = currentView;
			this.nextView = nextView;
		}

		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

		}

		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {


		}

		public void afterTextChanged(final Editable editable) {

			final String text = editable.toString();
			switch (currentView.getId()) {
				case R.id.et_number1:
				case R.id.et_number2:
				case R.id.et_number3:
				case R.id.et_number4:
				case R.id.et_number5:
				case R.id.et_number6:
				case R.id.et_number7:
					if (text.length() == 1) {
						nextView.requestFocus();
					}
					break;
				case R.id.et_number8:
					if (checkButton())
					{
						getsearch2();
					}
					break;
			}
		}
	}

	/**
	 * Handles Delete key presses (ACTION_DOWN only). In an empty box other than the first, it
	 * clears the previous box, focuses it and consumes the event. Otherwise it returns false, so
	 * the normal deletion happens. Example: with boxes 1 to 3 filled and focus on an empty box 4,
	 * Delete clears box 3 and moves focus there.
	 */
	public final class GenericKeyEvent implements View.OnKeyListener {

		EditText currentView;
		EditText previousView;

		public GenericKeyEvent(EditText currentView, EditText previousView) {
			this.currentView = currentView;
			this.previousView = previousView;
		}

		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL && currentView.getId() != R.id.et_number1 && currentView.getText().toString().isEmpty()) {
				//If current is empty then previous EditText's focus is requested and make the current EditText to empty.
				previousView.setText(null);
				previousView.requestFocus();
				return true;
			}
			return false;
		}
	}


}

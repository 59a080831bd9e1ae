/*
 * Runs the login screen of the recharge app: it loads support contact settings, records an install
 * referral once, checks for an immediate Play update, and offers password login or Google sign-in.
 * Password login first fetches a Firebase instance ID token, then sends the credentials and token
 * to the server from a background thread. The XML reply is stored in responseMobile and handed to
 * the handler field, which parses it on the main thread. On success it copies the reply's fields
 * into the "MyPrefs" preferences and opens the next screen. Google sign-in instead passes the
 * account's email and name to SignUp.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mobile.androidapprecharge.shopping.ActivitySingleProduct;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Activity that owns every view and callback on the login screen. Several fields are filled by
 * asynchronous callbacks and read later by click listeners or the handler, so they act as shared
 * state between these paths.
 */
public class SignIn extends AppCompatActivity {
    /**
     * Preferences file "MyPrefs", opened in onCreate. It holds the one-time referral value, and
     * the handler writes the login results here for other screens to read.
     */
    SharedPreferences SharedPrefs;
EditText etUsername,etPassword;
ImageView imgPassword;
TextView tvForgot, tvForhotPin,tvRegister;
CheckBox chkRemember;
Button bttnLogin;
   /**
    * Support details filled by parseResult from the settings response. They stay empty until that
    * response arrives, so the demo link and support chat listeners see empty values if tapped
    * earlier.
    */
   String Contactno = "",Whatsapp = "",email = "",website = "",demolink="";
   SignInButton btnRegister;
   Button btnRegister2;
  /**
   * Status of the last settings response, written by parseResult and read in getsearch's callback.
   * The handler declares its own local of the same name, so a login reply never changes this
   * field.
   */
  String strstatus = "";
    LinearLayout demo_layout, faq_layout, contact_layout,email_layout;

    TextView tvEmail, tvForgotPin, tvWebsite, tvCustomerCare, tvWhatsAppSupport;
    /**
     * Progress indicator shown when a login starts and hidden when the handler receives message 0
     * or the login web call reports an error.
     */
    CustomProgress customProgress;
    private static final String TAG = "GoogleSignInActivity";
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code that lets onActivityResult tell the Google sign-in result apart from the update
     * flow result, which uses REQ_CODE_VERSION_UPDATE.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Static, so the last Firebase token is kept across instances of this activity. When a token
     * fetch fails, the login URL reuses the previous value, or "" if no fetch has succeeded yet.
     */
    static String token = "";

    private Context mContext;

    private List<String> googleAccounts = new ArrayList<>();


    /**
     * Optional "productId" intent extra. When it is non-null, a successful login opens
     * ActivitySingleProduct for that id instead of ActivityMain.
     */
    String productId = null;

    /**
     * Both the terms span and the privacy span open the same ActivityTermAndPrivacy screen.
     */
    ClickableSpan terms = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Intent intent=new Intent(SignIn.this,ActivityTermAndPrivacy.class);
            startActivity(intent);

        }
    };

    ClickableSpan privacy = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Intent intent=new Intent(SignIn.this,ActivityTermAndPrivacy.class);
            startActivity(intent);
        }
    };

    /**
     * Makes parts of wholeValue tappable, pairing clickableValue[i] with clickableSpans[i].
     * clickableSpans must therefore have at least as many entries as clickableValue. Only the
     * first occurrence of each value gets a span.
     */
    public void setClickableString(String wholeValue, TextView textView, String[] clickableValue, ClickableSpan[] clickableSpans)
    {
        SpannableString spannableString = new SpannableString(wholeValue);
        for(int i=0;i<clickableValue.length;i++)
        {
            ClickableSpan clickableSpan = clickableSpans[i];
            String value = clickableValue[i];
            // Each value must appear in wholeValue; otherwise indexOf returns -1 and setSpan
            // rejects the range. Example: if "Terms of Use" starts at index 20, the span covers
            // indexes 20 to 32, with the end exclusive.
            int startIndexOfLink = wholeValue.indexOf(value);
            spannableString.setSpan(clickableSpan,startIndexOfLink,startIndexOfLink+value.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what routes taps to the ClickableSpans. The transparent highlight
        // stops the tapped text from being tinted.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString,TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void onStart() {
        // Clears the cached Google account on every start, so the next signIn() asks for an
        // account instead of reusing the last one. It depends on mGoogleSignInClient, which
        // onCreate has already set before onStart runs.
        signOut();
        super.onStart();


    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        // Must be opened before the referrer callback below runs, since that callback reads and
        // writes these preferences.
        SharedPrefs = getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();




        InstallReferrerClient referrerClient;
        referrerClient = InstallReferrerClient.newBuilder(this).build();
        // Connects asynchronously; the referral is handled in the callback, not in onCreate
        // itself.
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        ReferrerDetails response = null;
                        // If reading the referrer throws, the break leaves the switch with nothing
                        // stored, so the next launch tries again.
                        try {
                            response = referrerClient.getInstallReferrer();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            break;
                        }

                        // Runs only while "refer" is absent, so a referral is recorded once per
                        // install of these preferences. Both branches below store a value and stop
                        // later runs.
                        if ( SharedPrefs.getString("refer",null) ==null) {



                            String referrerUrl = response.getInstallReferrer();

                            System.out.println(referrerUrl);

                            long referrerClickTime = response.getReferrerClickTimestampSeconds();
                            long appInstallTime = response.getInstallBeginTimestampSeconds();
                            boolean instantExperienceLaunched = response.getGooglePlayInstantParam();


                            // Organic installs, an unset source, or a referrer without any '=' are
                            // stored as "nodata" so they are never re-examined.
                            if (referrerUrl.equalsIgnoreCase("utm_source=google-play&utm_medium=organic")
                                    || referrerUrl.contains("utm_source=(not%20set)") || !referrerUrl.contains("=")) {
                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                editor.putString("refer", "nodata");
                                editor.commit();
                                System.out.println(SharedPrefs.getString("refer", null));
                            } else {
                                // Splitting on '=' or '&' puts the first parameter's value at
                                // index 1. Example: "utm_source=abc&utm_medium=x" becomes
                                // ["utm_source","abc","utm_medium","x"], and "abc" is stored.
                                String arr[] = referrerUrl.split("[=&]", -1);


                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                editor.putString("refer", arr[1]);
                                editor.commit();

                                // A referral opens RegisterRefer on top of the login screen right
                                // after the code is saved.
                                Intent intent = new Intent(getApplicationContext(), RegisterRefer.class);
                                startActivity(intent);

                                System.out.println(SharedPrefs.getString("refer", null));
                            }
                        }

                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.

                        break;
                }
            }

            // Closes the client when the referrer service drops the connection.
            @Override
            public void onInstallReferrerServiceDisconnected() {
                referrerClient.endConnection();
            }
        });




        etUsername = (EditText)findViewById(R.id.etUsername);

        faq_layout=findViewById(R.id.faq_layout);
        contact_layout=findViewById(R.id.contact_layout);
        email_layout=findViewById(R.id.email_layout);

        demo_layout=findViewById(R.id.demo_layout);

        tvEmail=findViewById(R.id.tvEmail);
        tvForhotPin=findViewById(R.id.tvForhotPin);
        tvWebsite=findViewById(R.id.tvWebsite);
        tvCustomerCare=findViewById(R.id.tvCustomerCare);
        tvWhatsAppSupport=findViewById(R.id.tvWhatsAppSupport);

        etPassword = (EditText)findViewById(R.id.etPassword);
        imgPassword = (ImageView)findViewById(R.id.imgPassword);

        // Seeds the tag with the "hide" icon so the first tap on imgPassword takes the first
        // branch of its toggle.
        imgPassword.setTag(R.drawable.ic_hide_password);

      // Creates appUpdateManager, which onResume later uses through checkNewAppVersionState. This
      // call must stay in onCreate, because onResume runs after it.
      checkForAppUpdate();
        // Starts the settings fetch; its callback fills the support fields and labels once the
        // response arrives.
        getsearch();

        productId = getIntent().getStringExtra("productId");

        contact_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SignIn.this,Support.class);
                startActivity(intent);
            }
        });

        email_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SignIn.this,SupportEmail.class);
                startActivity(intent);
            }
        });

        faq_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignIn.this, WebViewActivity2.class);
                startActivity(intent);
            }
        });

        // Opens demolink in an external viewer when the settings supplied one; otherwise shows
        // "Link not Found". Any exception from starting the viewer is only printed.
        demo_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(demolink!=null && demolink!="") {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(demolink));
                        System.out.println(browserIntent);
                        startActivity(browserIntent);
                    }
                    else
                    {
                        Toast.makeText(SignIn.this, "Link not Found", Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        });


        // DEFAULT_SIGN_IN with requestEmail gives an account whose email and display name updateUI
        // forwards to SignUp.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Must be set before the signOut() call below and before onStart, both of which use this
        // client.
        mGoogleSignInClient = GoogleSignIn.getClient( this, gso);

        TextView tvtandc = (TextView)findViewById(R.id.tvtandc);

        // These strings must match the text in R.string.terms_and_policy_login exactly, or
        // setClickableString cannot find them.
        String[] permission = {"Terms of Use", "Privacy Policy"};
        ClickableSpan[] clickableSpans = {terms, privacy};

        setClickableString(getString(R.string.terms_and_policy_login), tvtandc, permission, clickableSpans);

        chkRemember = (CheckBox)findViewById(R.id.chkRemember);
        tvForgot = (TextView)findViewById(R.id.tvForgot);
        tvForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), Forgot.class));

            }
        });

        tvForhotPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), ForgotPin.class));

            }
        });

        btnRegister=(SignInButton) findViewById(R.id.btnRegister);
        bttnLogin=(Button) findViewById(R.id.bttnLogin);
        btnRegister2=findViewById(R.id.btnRegister2);

        // The SignInButton and the plain btnRegister2 start the same Google sign-in flow.
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });

        btnRegister2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });

        // Clears any Google session left from before this screen was created, so sign-in always
        // starts fresh.
        signOut();






        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Toggles the password icon and input type. The view's tag records which icon is showing,
        // because an ImageView cannot report its current drawable id.
        imgPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag holds a boxed Integer, so both sides are compared as strings.
                if(String.valueOf(imgPassword.getTag()).equals(String.valueOf(R.drawable.ic_hide_password))){
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    imgPassword.setImageResource(R.drawable.ic_show_password);
                    imgPassword.setTag(R.drawable.ic_show_password);
                    // The bold typeface is set again after each input type change, and the cursor
                    // moves back to the end of the text.
                    etPassword.setTypeface(Typeface.DEFAULT_BOLD);
                    etPassword.setSelection(etPassword.length());

                } else {
                    // Puts the tag and icon back to the "hide" state, so the next tap takes the
                    // first branch again.
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    imgPassword.setTag(R.drawable.ic_hide_password);
                    imgPassword.setImageResource(R.drawable.ic_hide_password);
                    etPassword.setTypeface(Typeface.DEFAULT_BOLD);
                    etPassword.setSelection(etPassword.length());

                }
            }
        });

        // Builds the support chat link by appending the trimmed Whatsapp number to
        // clsVariables.WpUrl. If no app can open it, the exception is caught and a short toast is
        // shown.
        tvWhatsAppSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {


                    String url = clsVariables.WpUrl(getApplicationContext()) + "" + Whatsapp.trim();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "WhatsApp cannot be opened", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Checks the fields in order (mobile number, then password) and marks only the first empty
        // one. The login request starts only when both are non-empty.
        bttnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(etUsername.getText().toString().equals("")) {
                    etUsername.setError("Please enter valid mobile number");
                    etUsername.requestFocus();
                }
                else if(etPassword.getText().toString().equals("")) {
                    etPassword.setError("Please enter the password");
                    etPassword.requestFocus();
                }
                else{

                    // Shown here and hidden in the handler's case 0 or in the web call's onError,
                    // so every login attempt ends by closing it.
                    customProgress.showProgress(SignIn.this,
                            SignIn.this.getString(R.string.app_name),
                            false);

                    // The token is fetched before the request is built so it can be sent with the
                    // login. On failure the callback still continues, using the stored static
                    // token.
                    FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            Log.w("Login", "getInstanceId failed", task.getException());
                        } else {
                            // Get new Instance ID token
                            token = task.getResult().getToken();
                        }

                        // The request runs on a new thread; its reply comes back to the UI through
                        // responseMobile and the handler.
                        Thread thread = new Thread(() -> {
                            try {
                                System.out.println("login");
                                // The username and password are URL-encoded, so characters such as
                                // '&' or '=' in them cannot break the query. "update=true" and the
                                // token are appended as given.
                                mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "login.aspx?UserName=" + URLEncoder.encode(etUsername.getText().toString(), "UTF-8") + "&Password=" + URLEncoder.encode(etPassword.getText().toString(), "UTF-8") + "&update=true&token=" + token);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        thread.start();
                    });
                }
            }
        });
    }





    String personname;
    String persoemail;



    /**
     * The result arrives in onActivityResult under RC_SIGN_IN and is passed on to
     * handleSignInResult.
     */
    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * getResult throws ApiException when sign-in failed. Its status code is turned into a readable
     * toast, and a null account is ignored.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                updateUI(account);
            }
        } catch (ApiException e) {
            int statusCode = e.getStatusCode();
            String userMessage = getFriendlyErrorMessage(statusCode);
            Toast.makeText(this, "Sign in failed: " + userMessage, Toast.LENGTH_LONG).show();

        }
    }



    /**
     * Maps Google sign-in status codes to user messages. Any code not listed, for example 12500,
     * falls to the generic "Unexpected error" text.
     */
    private String getFriendlyErrorMessage(int statusCode) {
        switch (statusCode) {
            case GoogleSignInStatusCodes.SIGN_IN_REQUIRED:
                return "Sign-in required. Please sign in again.";
            case GoogleSignInStatusCodes.INVALID_ACCOUNT:
                return "Invalid account. Please use a different Google account.";
            case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
                return "Sign-in was cancelled. Please try again.";
            case GoogleSignInStatusCodes.SIGN_IN_FAILED:
                return "Sign-in failed due to an unknown error. Please try again later.";
            case GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS:
                return "Sign-in is currently in progress. Please wait.";
            case 7: // Network error
                return "Network error occurred. Please check your connection and try again.";
            case 10: // Developer error
                return "Developer error. Check your configuration in the Google Developer Console.";
            default:
                return "Unexpected error. Please try again.";
        }
    }


    /**
     * Forwards the Google account's email and display name to SignUp as "Email" and "Name". Unlike
     * the password success path, it does not finish this activity.
     */
    private void updateUI(GoogleSignInAccount account) {
            googleAccounts.clear();
            String email = account.getEmail();
            String name = account.getDisplayName();
                Toast.makeText(this, "Signed up successfully with: " + account.getEmail(), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(this, SignUp.class);
                intent.putExtra("Email", account.getEmail());
                intent.putExtra("Name", account.getDisplayName());
                startActivity(intent);
    }
    /**
     * Asynchronous; the outcome is only logged, so a failed sign-out does not block the screen.
     */
    private void signOut() {
        // Clear the Google Sign-In session
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Sign-out success
                            Log.d(TAG, "Google sign out success");
                            System.out.println("Google sign out success");
                        } else {
                            // Sign-out failed
                            Log.w(TAG, "Google sign out failed", task.getException());
                            System.out.println("Google sign out failed" + task.getException());
                        }
                    }
                });

    }



    private void registerUser(GoogleSignInAccount account) {

        String idToken = account.getEmail();
        System.out.println("Registering user: " + idToken);
        System.out.println("Registering Name: " + account.getDisplayName());
        System.out.println("Registering Name: " + account.getEmail());

        finish();
        Intent intent = new Intent(this, SignUp.class);
        intent.putExtra("Email", account.getEmail());
        intent.putExtra("Name", account.getDisplayName());
        startActivity(intent);
    }


    private  static final HashSet<String> registeredEmails = new HashSet<>();




    /**
     * Requests getappsettings.aspx from the configured domain; the callback parses the XML and
     * shows the contact details. Setup errors are only printed.
     */
    private void getsearch() {
        try {

            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getappsettings.aspx?";


            System.out.println(FEED_URL);



            WebService webService = new WebService(SignIn.this, FEED_URL,  new OnTaskDoneListener() {

                public void onError() {

                }

                @Override
                public void onTaskDone(String responseData) {

                    Integer charityId =0;
                    // parseResult sets strstatus and the support fields, which the checks below
                    // rely on. It must run before they are read.
                    parseResult(responseData);
                    if (Integer.valueOf(1) == 1) {
                        // On a non-Success status, parseResult has already shown the server
                        // message in a dialog, and this branch also toasts the raw response. If
                        // the reply had no data element, strstatus keeps its earlier value.
                        if (strstatus.equals("Success")) {

                            tvCustomerCare.setText(Contactno);
                            tvWhatsAppSupport.setText(Whatsapp);
                            tvEmail.setText(email);
                            tvWebsite.setText(website);
                        } else {
                            Toast.makeText(SignIn.this, responseData, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            webService.execute();


        }

        catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Reads the first <data> element of the settings XML. It always stores status, and on
     * "Success" also stores the support fields; any other status shows the server message. Parse
     * errors are printed and leave the fields unchanged.
     */
    private void parseResult(String result) {

        try {
            System.out.println("OUTPUT:.........." + result);


            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                // The reply string is turned into bytes with the platform's default charset before
                // parsing.
                Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");

                // If there is no <data> element, neither status nor any field changes.
                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;
                    strstatus = getValue("status", firstPersonElement);
                    String strmessage = getValue("message", firstPersonElement);

                    if (strstatus.equals("Success")) {

                        Contactno = getValue("Contactno", firstPersonElement);
                        Whatsapp = getValue("Whatsapp", firstPersonElement);
                        website = getValue("website", firstPersonElement);
                        email = getValue("email", firstPersonElement);
                        demolink = getValue("demolink", firstPersonElement);


                    } else {
                        showCustomDialog(strmessage);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Request code for the immediate update flow, checked in onActivityResult.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateUpdatedListener;

    /**
     * Runs on every resume so that an interrupted immediate update is shown again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkNewAppVersionState();
    }

    /**
     * Routes results by request code: a failed or cancelled update starts the check again, and a
     * Google sign-in result goes to handleSignInResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_CODE_VERSION_UPDATE) {
            // Any result other than RESULT_OK, including the user backing out, leads to a new
            // check, which starts the immediate update again if one is still available.
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "Update flow failed!", Toast.LENGTH_SHORT).show();
                checkForAppUpdate();
            }
        }

        else if (requestCode == RC_SIGN_IN) {
            // Extracts the sign-in task from the returned intent. handleSignInResult decides
            // success or failure.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }



    String mLatestVersionName;

    /**
     * Creates a fresh update manager on each call and asks Play for update info. Only an available
     * update that allows the IMMEDIATE type starts the full-screen flow.
     */
    private void checkForAppUpdate() {

        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this);



        // Returns a task that you use to check for an update.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Create a listener to track request state updates.
        installStateUpdatedListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState installState) {
                if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                    System.out.println("Downloading update...");
                }
                if (installState.installStatus() == InstallStatus.INSTALLED) {
                    Intent i = new Intent(SignIn.this, ActivityStarting.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            }
        };

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startAppUpdateImmediate(appUpdateInfo);
                }

            }
        });

    }
    /**
     * Starts the blocking update UI; its result returns to onActivityResult under
     * REQ_CODE_VERSION_UPDATE. A failure to send the intent is only printed.
     */
    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    REQ_CODE_VERSION_UPDATE);

        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * When an immediate update started by the app is still in progress, for example after the user
     * left and came back, the flow is started again. Other availability states are ignored here.
     */
    private void checkNewAppVersionState() {
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        appUpdateInfo -> {
                            //IMMEDIATE:
                            if (appUpdateInfo.updateAvailability()
                                    == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                                // If an in-app update is already running, resume the update.
                                startAppUpdateImmediate(appUpdateInfo);
                            }
                        });
    }



    /**
     * Written by the login web callback (or with an exception message) and read by the handler,
     * which parses it and also stores the full text under "images".
     */
    String responseMobile = "";
    /**
     * Sends the login URL through WebServiceLogin. Success posts message 0 to the handler, and
     * onError shows a toast and closes the progress indicator.
     */
    private void mobile_recharge2(String myurl) {

        try {




            WebServiceLogin webService = new WebServiceLogin(SignIn.this, myurl, new OnTaskDoneListener() {
                public void onError() {
                    Toast.makeText(SignIn.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onTaskDone(String responseData) {
                    // The reply is stored before the message is posted, so the handler always
                    // reads this response.
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);
                }
            });
            webService.execute();

        } catch (Exception ex) {
            // A setup failure also goes through the handler. Its message is not XML, so parsing
            // fails and the handler shows the exception text in the dialog.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Created during construction on the main thread, so messages are handled there and the code
     * below can update views and start activities.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Case 0 handles the login reply saved in responseMobile.
                case 0:

                    customProgress.hideProgress();
                    try {

                        // Local variables shadow the strstatus field, so the login reply does not
                        // affect the settings status.
                        String strstatus = "";
                        String strmessage = "";

                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder builder = factory.newDocumentBuilder();
                        Document doc = builder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");


                        // A reply without a <data> element only closes the progress indicator; no
                        // message is shown.
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            strstatus = getValue("status", firstPersonElement);
                            strmessage = getValue("message", firstPersonElement);

                            // On "Success" every field is read with getValue, which throws if a
                            // tag is missing. That jumps to the catch below, so nothing is saved
                            // and a dialog is shown instead.
                            if (strstatus.equals("Success")) {
                                String strbalance = getValue("balance", firstPersonElement);
                                String strbalance2 = getValue("balance2", firstPersonElement);
                                String strbalance3 = getValue("balance3", firstPersonElement);
                                String strusertype = getValue("usertype", firstPersonElement);
                                String email = getValue("email", firstPersonElement);
                                String strname = getValue("name", firstPersonElement);
                                String mobile = getValue("mobile", firstPersonElement);
                                String fail = getValue("f", firstPersonElement);
                                String success = getValue("s", firstPersonElement);
                                String pending = getValue("p", firstPersonElement);
                                String refund = getValue("r", firstPersonElement);
                                String color = getValue("color", firstPersonElement);
                                String news = getValue("news", firstPersonElement);

                                String EnableGateway = getValue("EnableGateway", firstPersonElement);
                                String MinRet = getValue("MinRet", firstPersonElement);
                                String MaxRet = getValue("MaxRet", firstPersonElement);

                                String MinDist = getValue("MinDist", firstPersonElement);
                                String MinSd = getValue("MinSd", firstPersonElement);
                                String MaxDist = getValue("MaxDist", firstPersonElement);
                                String MaxSd = getValue("MaxSd", firstPersonElement);

                                String MinAPIUser = getValue("MinAPIUser", firstPersonElement);
                                String MaxAPIUser = getValue("MaxAPIUser", firstPersonElement);

                                String MinUser = getValue("MinUser", firstPersonElement);
                                String MaxUser = getValue("MaxUser", firstPersonElement);

                                String PINStatus = getValue("PINStatus", firstPersonElement);
                                String KycStatus = getValue("KycStatus", firstPersonElement);

                                String whatsapp = getValue("whatsapp", firstPersonElement);

                                String wallettype = getValue("wallettype", firstPersonElement);

                                String shopping = getValue("shopping", firstPersonElement);

                                String EnableGateway2 = getValue("EnableGateway2", firstPersonElement);

                                String InstagramLink = getValue("InstagramLink", firstPersonElement);
                                String TwitterLink = getValue("TwitterLink", firstPersonElement);
                                String FacebookLink = getValue("FacebookLink", firstPersonElement);
                                String YoutubeLink = getValue("YoutubeLink", firstPersonElement);


                                String AadharDownload = getValue("AadharDownload", firstPersonElement);
                                String sBookCylinder = getValue("sBookCylinder", firstPersonElement);
                                String sBroadband = getValue("sBroadband", firstPersonElement);
                                String sCableTV = getValue("sCableTV", firstPersonElement);
                                String sChallan = getValue("sChallan", firstPersonElement);
                                String sDataCard = getValue("sDataCard", firstPersonElement);
                                String sDTHConnection = getValue("sDTHConnection", firstPersonElement);
                                String sElectricity = getValue("sElectricity", firstPersonElement);
                                String sFASTag = getValue("sFASTag", firstPersonElement);
                                String sGooglePlay = getValue("sGooglePlay", firstPersonElement);
                                String sPrepaid = getValue("sPrepaid", firstPersonElement);
                                String sPostpaid = getValue("sPostpaid", firstPersonElement);
                                String sPipedGas = getValue("sPipedGas", firstPersonElement);
                                String sLoan = getValue("sLoan", firstPersonElement);
                                String sMunicipalTax = getValue("sMunicipalTax", firstPersonElement);
                                String sInsurance = getValue("sInsurance", firstPersonElement);
                                String sLandline = getValue("sLandline", firstPersonElement);
                                String sWater = getValue("sWater", firstPersonElement);
                                String sDMR = getValue("sDMR", firstPersonElement);
                                String sDTH = getValue("sDTH", firstPersonElement);

                                String kyctype = getValue("kyctype", firstPersonElement);
                                String Refercomm = getValue("Refercomm", firstPersonElement);

                                String sCreditCard = getValue("sCreditCard", firstPersonElement);
                                String startupbannerstatus = getValue("startupbannerstatus", firstPersonElement);
                                String EnableGateway3 = getValue("EnableGateway3", firstPersonElement);
                                String MinAdmin = getValue("MinAdmin", firstPersonElement);
                                String MaxAdmin = getValue("MaxAdmin", firstPersonElement);

                                String AePSOnboarding = getValue("AePSOnboarding", firstPersonElement);

                                String fType = getValue("fType", firstPersonElement);
                                String sAePS = getValue("sAePS", firstPersonElement);
                                String sPayout = getValue("sPayout", firstPersonElement);
                                String AePS2FAReg = getValue("AePS2FAReg", firstPersonElement);
                                String AuthAadhar = getValue("AuthAadhar", firstPersonElement);
                                String AuthMobile = getValue("AuthMobile", firstPersonElement);
                                String PaymentWallet = getValue("PaymentWallet", firstPersonElement);
                                String PaymentCOD = getValue("PaymentCOD", firstPersonElement);
                                String PaymentOnline = getValue("PaymentOnline", firstPersonElement);


                                // The whole XML reply is stored as "images" for other screens to
                                // read.
                                String images = responseMobile;

                                // All results go into one editor and are written together by the
                                // single commit() further down.
                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                editor.putString("fail", fail);
                                editor.putString("success", success);
                                editor.putString("pending", pending);
                                editor.putString("refund", refund);
                                editor.putString("color", color);
                                editor.putString("news", news);
                                editor.putString("images", images);
                                editor.putString("lang", "en");
                                editor.putString("EnableGateway", EnableGateway);

                                editor.putString("MinRet", MinRet);
                                editor.putString("MaxRet", MaxRet);

                                editor.putString("MinDist",MinDist);
                                editor.putString("MaxDist", MaxDist);

                                editor.putString("MinSd",MinSd);
                                editor.putString("MaxSd", MaxSd);

                                editor.putString("MinAPIUser",MinAPIUser);
                                editor.putString("MaxAPIUser", MaxAPIUser);

                                editor.putString("MinUser",MinUser);
                                editor.putString("MaxUser", MaxUser);

                                editor.putString("pinsecurity", PINStatus);
                                editor.putString("KycStatus", KycStatus);
                                editor.putString("whatsapp", whatsapp);

                                editor.putString("YoutubeLink", YoutubeLink);
                                editor.putString("AadharDownload", AadharDownload);
                                editor.putString("sBookCylinder", sBookCylinder);
                                editor.putString("FacebookLink", FacebookLink);
                                editor.putString("TwitterLink", TwitterLink);
                                editor.putString("InstagramLink", InstagramLink);

                                editor.putString("sBookCylinder", sBookCylinder);
                                editor.putString("sBroadband", sBroadband);
                                editor.putString("sCableTV", sCableTV);
                                editor.putString("sChallan", sChallan);
                                editor.putString("sDataCard", sDataCard);
                                editor.putString("sDMR", sDMR);
                                editor.putString("sDTH", sDTH);
                                editor.putString("sDTHConnection", sDTHConnection);
                                editor.putString("sElectricity", sElectricity);
                                editor.putString("sFASTag", sFASTag);
                                editor.putString("sGooglePlay", sGooglePlay);
                                editor.putString("sInsurance", sInsurance);
                                editor.putString("sLandline", sLandline);
                                editor.putString("sLoan", sLoan);
                                editor.putString("sMunicipalTax", sMunicipalTax);
                                editor.putString("sPipedGas", sPipedGas);
                                editor.putString("sPostpaid", sPostpaid);
                                editor.putString("sPrepaid", sPrepaid);
                                editor.putString("sWater", sWater);
                                editor.putString("kyctype", kyctype);
                                editor.putString("Refercomm", Refercomm);
                                editor.putString("sCreditCard", sCreditCard);
                                editor.putString("startupbannerstatus", startupbannerstatus);
                                editor.putString("EnableGateway3", EnableGateway3);

                                editor.putString("MinAdmin", MinAdmin);
                                editor.putString("MaxAdmin", MaxAdmin);

                                editor.putString("fType", fType);
                                editor.putString("sAePS", sAePS);
                                editor.putString("sPayout", sPayout);
                                editor.putString("AePSOnboarding", AePSOnboarding);
                                editor.putString("AePS2FAReg", AePS2FAReg);
                                editor.putString("AuthAadhar", AuthAadhar);
                                editor.putString("AuthMobile", AuthMobile);
                                editor.putString("PaymentWallet", PaymentWallet);
                                editor.putString("PaymentCOD", PaymentCOD);
                                editor.putString("PaymentOnline", PaymentOnline);

                               // The username and password are saved as typed, along with the
                               // checkbox state as "On" or "Off".
                               editor.putString("Username", etUsername.getText().toString());
                                editor.putString("Password", etPassword.getText().toString());
                                if (chkRemember.isChecked()) {
                                    editor.putString("Remember", "On");
                                } else {
                                    editor.putString("Remember", "Off");
                                }

                                editor.putString("Balance", strbalance);
                                editor.putString("Balance2", strbalance2);
                                editor.putString("Balance3", strbalance3);
                                editor.putString("Name", strname);
                                editor.putString("Mobile", mobile);
                                editor.putString("Email", email);
                                editor.putString("Usertype", strusertype);
                                editor.putString("EnableGateway2", EnableGateway2);


                                // wallettype becomes a boolean: true only for "1", false for
                                // anything else, including "".
                                if (wallettype.equalsIgnoreCase("1"))
                                {
                                    editor.putBoolean("wallettype",true);
                                }
                                else {
                                    editor.putBoolean("wallettype",false);
                                }

                                // shopping becomes true only for "yes", ignoring case; any other
                                // text gives false.
                                if (shopping.equalsIgnoreCase("yes"))
                                {
                                    editor.putBoolean("shopping",true);
                                }
                                else {
                                    editor.putBoolean("shopping",false);
                                }
                                // commit() writes synchronously, so the next screen reads the new
                                // values as soon as it starts.
                                editor.commit();

                                // Subscribes to a topic named after the app's package name and
                                // toasts whether it worked. The callback is tied to no lifecycle
                                // and may finish after this activity closes.
                                FirebaseMessaging.getInstance().subscribeToTopic(getApplication().getPackageName()).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        String msg = "Announcement subscribed successfully";
                                        if (!task.isSuccessful()) {
                                            msg = "Announcement subscription failed";
                                        }
                                        Toast.makeText(SignIn.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                });

                                Toast.makeText(SignIn.this, strmessage, Toast.LENGTH_LONG).show();
                                // Removes the login screen from the back stack before opening the
                                // next screen.
                                finish();

                                // A product id passed to this screen takes priority: the user goes
                                // straight to that product, otherwise ActivityMain opens with the
                                // four counters, the color and the news.
                                if (productId != null) {
                                    Intent i = new Intent(SignIn.this, ActivitySingleProduct.class);
                                    i.putExtra("Id", "" + productId);
                                    startActivity(i);
                                } else {
                                    Intent intent = new Intent(SignIn.this, ActivityMain.class);
                                    intent.putExtra("fail", fail);
                                    intent.putExtra("success", success);
                                    intent.putExtra("pending", pending);
                                    intent.putExtra("refund", refund);
                                    intent.putExtra("color", color);
                                    intent.putExtra("news", news);

                                    startActivity(intent);
                                }
                            } else {
                                // Only this exact server message leads to OTP entry. OtpClass2
                                // gets the credentials and the remember choice so it can finish
                                // the login itself.
                                if (strmessage.equals("OTP verification required")) {
                                    Intent i = new Intent(SignIn.this, OtpClass2.class);
                                    i.putExtra("Username", etUsername.getText().toString());
                                    i.putExtra("Password", etPassword.getText().toString());
                                    if (chkRemember.isChecked()) {
                                        i.putExtra("Remember", "On");
                                    } else {
                                        i.putExtra("Remember", "Off");
                                    }
                                    startActivity(i);
                                } else {
                                    // Any other failure message is shown in the custom dialog, and
                                    // the user stays on this screen.
                                    showCustomDialog(strmessage);

                                }
                            }

                        }



                    } catch (Exception e) {
                        // Catches XML parse errors and the exception getValue raises for a missing
                        // tag, and shows their message in the dialog.
                        showCustomDialog(e.getMessage());
                    }
                    break;
                case 1:

                    progressDialog.dismiss();
                    break;

                case 2:

                    progressDialog.dismiss();
                    WebView wv = new WebView(SignIn.this);
                    wv.loadData(responseMobile, "text/html", "utf-8");
                    AlertDialog adialog = new AlertDialog.Builder(SignIn.this).create();
                    adialog.setTitle(R.string.app_name);
                    adialog.setView(wv);
                    adialog.setIcon(R.drawable.ic_menu_gallery);
                    adialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Perform action on click
                            dialog.cancel();
                        }
                    });
                    adialog.show();
                    break;

                case 3:
                    progressDialog.dismiss();
                    break;



            }

        }
    };
    ProgressDialog progressDialog;


    /**
     * Reads the whole stream as UTF-8 text in chunks of up to 4096 chars, stopping when read
     * returns -1. Example: 10,000 chars might arrive as 4096, 4096 and 1808. The stream is not
     * closed here.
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
     * Returns the text of the first child of the first element named tag, or "" when that element
     * is empty. Example: <news/> gives "" and <status>Success</status> gives "Success".
     */
    private static String getValue(String tag, Element element) {
        // If no element has this tag, item(0) is null and this line throws. Both callers catch the
        // exception.
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String _id = "";
        // Only the first child node is read, so an element with mixed content returns just its
        // leading text.
        if(node!=null)
            _id=nodes.item(0).getNodeValue();
        return _id;
    }










    /**
     * Shows messagetxt in a dialog built from R.layout.my_dialog, with an OK button that hides it.
     * The content view is passed only for layout parameters; attachToRoot is false, so the
     * dialog's view is not added to the screen.
     */
    private void showCustomDialog(String messagetxt) {
// get the root view of the entire layout
        final  ViewGroup viewGroup = findViewById(android.R.id.content);
// inflate the your layout and pass the root view
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

// get the reference of the views
       TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

       Button buttonOk = dialogView.findViewById(R.id.buttonOk);
 AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final  AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The listener is set after show(); it captures alertDialog, which is why that variable is
        // final.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.hide();
            }
        });
    }
}

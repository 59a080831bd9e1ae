/*
 * Runs the main screen after sign-in. It applies the saved language, shows a home fragment, fills
 * a custom action bar from values in the "MyPrefs" preferences, and links the navigation drawer to
 * other screens and to logout. On start it asks the Play Core update manager whether an immediate
 * update is available, and it saves a device description into preferences. It also sends the
 * stored credentials to the server's login page; parseResult2 and getValue read the XML reply and
 * decide whether to show a startup banner dialog that embeds a web page. The update manager
 * created in checkForAppUpdate is reused by checkNewAppVersionState on every resume, so onCreate
 * must assign it first.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.jaredrummler.android.device.DeviceName;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityMain extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = "MainActivity";
    /**
     * Opened in onCreate before refreshData and getDeviceName2 run, because both of them, and the
     * callbacks they start, read or write it.
     */
    SharedPreferences SharedPrefs;
    /**
     * Set only by mobile_recharge2, to the response text or to an exception message, and printed
     * by parseResult2.
     */
    String responseMobile = "";
    View v;
    TextView tvName, tvSubtitle;
    NavigationView navigationView;
    /**
     * Marks the update flow's result in onActivityResult; results with any other request code skip
     * the update handling there.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateUpdatedListener;
    WebView webView;
    ProgressBar progressBar;
    /**
     * Kept as a field so that the close icon's listener can dismiss the banner dialog after
     * showCustomDialogAdv returns.
     */
    AlertDialog alertDialog3;
    /**
     * Assigned in showCustomDialogAdv just after the WebView's touch listener is installed; that
     * listener reads it only when a touch arrives, and by then it is set.
     */
    private GestureDetector gestureDetector;
    String manufacturer = "", name = "", model = "", codename = "", deviceName = "";


    /**
     * Builds a fresh Configuration that carries only the chosen locale, makes that locale the JVM
     * default, and pushes it into the base context's resources so that resources loaded later
     * resolve in that language.
     */
    public void setLocale(String lang) {
        Locale locale3 = new Locale(lang);
        Locale.setDefault(locale3);
        Configuration config3 = new Configuration();
        config3.locale = locale3;
        getBaseContext().getResources().updateConfiguration(config3, getBaseContext().getResources().getDisplayMetrics());

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        overridePendingTransition(R.anim.right_move, R.anim.move_left);


        // Every other preference read in this class comes from this same private file, including
        // the language code, which defaults to "en".
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        System.out.println(SharedPrefs.getString("lang", "en"));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        setLocale(SharedPrefs.getString("lang", "en"));

        // Must run before onResume, because checkNewAppVersionState uses the appUpdateManager
        // assigned here; the activity lifecycle calls onCreate first.
        checkForAppUpdate();
        // Asynchronous. The login reply arrives later in parseResult2, which may open the banner
        // dialog over the home fragment.
        refreshData();

        getDeviceName2();

        getIntent().getStringExtra("productId");


        // Places the home screen into rootLayout before the action bar is customised.
        pushFragment(new HomeFragment());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Hides the default home icon and title and allows a custom view, so that the layout
            // inflated below takes the whole bar.
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);

        }

        // Inflated with no parent. It becomes the action bar's custom view at the setCustomView
        // call below.
        v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.activity_custom_view_main, null);

        TextView tvHomeTitle = (TextView) v.findViewById(R.id.tvHomeTitle);
        TextView tvHomeTitle2 = (TextView) v.findViewById(R.id.tvHomeTitle2);
        TextView bal = (TextView) v.findViewById(R.id.bal);
        TextView dmr_bal = (TextView) v.findViewById(R.id.dmr_bal);
        tvHomeTitle.setText(SharedPrefs.getString("Name", null));
        tvHomeTitle2.setText(SharedPrefs.getString("Usertype", null));
        bal.setText(Html.fromHtml("₹ " + SharedPrefs.getString("Balance", null)));
        dmr_bal.setText(Html.fromHtml("₹ " + SharedPrefs.getString("Balance2", null)));
        // Selecting the view is what lets a TextView set to marquee ellipsizing scroll; whether it
        // scrolls depends on the layout's attributes.
        tvHomeTitle2.setSelected(true);
        actionBar.setCustomView(v);

        final ImageView imgNotification = (ImageView) v.findViewById(R.id.imgNotification);
        ImageView WhatsAppSupport = (ImageView) v.findViewById(R.id.WhatsAppSupport);
        // The comparison ignores case, so a stored type of "user2" also hides the notification
        // icon.
        if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("User2")) {
            imgNotification.setVisibility(View.GONE);
        }

        imgNotification.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ActivityMain.this, Notification.class);
                intent.putExtra("rechargetype", "Insurance");
                // onActivityResult only acts on REQ_CODE_VERSION_UPDATE, so the result for request
                // code 2000 only reaches the superclass.
                startActivityForResult(intent, 2000);
            }
        });

        WhatsAppSupport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The URL is the configured base followed directly by the stored support
                    // number. Any exception while building or launching the view intent, for
                    // example when no app can handle it, shows a short toast and does not crash.
                    String WpUrl = clsVariables.WpUrl(getApplicationContext());
                    String WpNumber = "" + SharedPrefs.getString("whatsapp", null);
                    String url = WpUrl + WpNumber;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);

                }
                catch (Exception e)
                {
                    Toast.makeText(getApplicationContext(), "WhatsApp cannot be opened", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


    /**
     * Asks the DeviceName library, asynchronously, for the market name, model, codename and
     * display name. It copies them into fields and saves them as one dash-joined string under
     * "PhoneModel"; for example, values A, B, C and D are saved as "A-B-C-D". The try block covers
     * only sending the request, not the callback's work.
     */
    public void getDeviceName2() {

        DeviceName.init(this);
        try {
            DeviceName.with(getApplicationContext()).request(new DeviceName.Callback() {
                @Override
                public void onFinished(DeviceName.DeviceInfo info, Exception error) {
                    manufacturer = info.manufacturer;
                    name = info.marketName;
                    model = info.model;
                    codename = info.codename;
                    deviceName = info.getName();

                    SharedPreferences.Editor editor = SharedPrefs.edit();
                    editor.putString("PhoneModel", name + "-" + model + "-" + codename + "-" + deviceName);
                    // commit writes to disk synchronously on the callback's thread, so later reads
                    // of "PhoneModel" see the value.
                    editor.commit();

                }
            });
        } catch (Exception error) {
            System.out.println(error);
        }


    }


    @Override
    protected void onResume() {
        super.onResume();

        // Resume an immediate update whose flow is already in progress.
        checkNewAppVersionState();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // We want to react on a user cancelation of an immediate update.
        if (requestCode == REQ_CODE_VERSION_UPDATE) {
            if (resultCode != RESULT_OK) {
                // If the update is cancelled by the user,
                // request to start the update again.
                Toast.makeText(this, "Update flow failed!", Toast.LENGTH_SHORT).show();
                // Calls checkForAppUpdate again, which creates a new manager, registers a new
                // listener, and offers the immediate update again if one is still available.
                checkForAppUpdate();
            }
        }
    }

    /**
     * Replaces appUpdateManager with a new instance and registers an install-state listener on it.
     * It then asks asynchronously for update info, and it starts the immediate flow only when an
     * update is available and the immediate type is allowed.
     */
    private void checkForAppUpdate() {


        appUpdateManager = AppUpdateManagerFactory.create(this);

        // Returns a task that you use to check for an update.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        installStateUpdatedListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState state) {
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    System.out.println("Downloading update...");
                }
                // Once the install finishes, restarts at ActivityStarting with CLEAR_TOP and
                // NEW_TASK, so activities above it in the task are removed.
                if (state.installStatus() == InstallStatus.INSTALLED) {
                    Intent i = new Intent(ActivityMain.this, ActivityStarting.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            }
        };
        appUpdateManager.registerListener(installStateUpdatedListener);

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                // Request the update.
                startAppUpdateImmediate(appUpdateInfo);
            }
        });
    }

    /**
     * Results of the flow come back to onActivityResult under REQ_CODE_VERSION_UPDATE. If the flow
     * cannot be sent, the stack trace is printed and nothing else happens.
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
     * Runs on each resume. It restarts the flow only when an update this app started is still in
     * progress, so an immediate update the user left partway through is shown again.
     */
    private void checkNewAppVersionState() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability()
                    == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                startAppUpdateImmediate(appUpdateInfo);
            }
        });
    }

    /**
     * replace removes whatever fragment rootLayout holds. No back-stack entry is added, so Back
     * leaves the activity instead of returning to an earlier fragment. The commit runs
     * asynchronously. A null fragment is ignored.
     */
    protected void pushFragment(androidx.fragment.app.Fragment fragment) {
        if (fragment == null)
            return;

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (ft != null) {
                ft.replace(R.id.rootLayout, fragment);
                ft.commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    /**
     * Runs a WebService request for the given URL. A reply is stored in responseMobile, an onError
     * call leaves it as it was, and a synchronous exception stores that exception's message.
     */
    private void mobile_recharge2(String myurl) {
        try {
            WebService mytask = new WebService(ActivityMain.this, myurl,
                    new OnTaskDoneListener() {

                        @Override
                        public void onTaskDone(String responseData) {

                            responseMobile = responseData;

                        }

                        @Override
                        public void onError() {

                        }
                    });
            mytask.execute();

        } catch (Exception ex) {
            responseMobile = ex.getMessage();
        }

    }


    /**
     * Shows a dialog that cannot be cancelled with the given title and message; only a tap on the
     * view with id Update dismisses it.
     */
    private void showCustomDialog(String titletxt, String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(ActivityMain.this).inflate(R.layout.my_dialog1, viewGroup, false);

        TextView tvDialogTextTitle = (TextView) dialogView.findViewById(R.id.tvDialogTextTitle);
        tvDialogTextTitle.setText(titletxt);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        TextView buttonCancel = (TextView) dialogView.findViewById(R.id.Update);

        //setting the view of the builder to our custom view that we already inflated
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMain.this);
        builder.setCancelable(false);
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }


    /**
     * Each known item opens its screen and returns true. Unknown ids also fall through to return
     * true, so every selection is treated as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_profile) {
            Intent i = new Intent(ActivityMain.this, EditProfile.class);
            startActivity(i);
            return true;
        } else if (id == R.id.nav_changepwd) {
            Intent i = new Intent(ActivityMain.this, ChangePwd.class);
            startActivity(i);
            return true;
        } else if (id == R.id.nav_notifications) {
            Intent i = new Intent(ActivityMain.this, Notification.class);
            startActivity(i);
            return true;
        } else if (id == R.id.nav_contact) {
            Intent i = new Intent(ActivityMain.this, ContactUs.class);
            startActivity(i);
            return true;
        } else if (id == R.id.nav_about) {
            Intent i = new Intent(ActivityMain.this, ActivityAboutUs.class);
            startActivity(i);
            return true;
        } else if (id == R.id.nav_logout) {

            SharedPreferences SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // commit is synchronous, so the preferences are empty before SignIn starts and reads
            // them.
            SharedPrefs.edit().clear().commit();

            // Deleting all register user data
            myDbAdapter helper = new myDbAdapter(ActivityMain.this);
            Cursor crs2 = helper.getData2();
            // moveToFirst returns false on an empty cursor, and then the delete loop is skipped.
            // Otherwise each row is deleted by the value in its "Id" column.
            if (crs2.moveToFirst()) {
                do {
                    String id2 = crs2.getString(crs2.getColumnIndex("Id"));
                    helper.delete(id2);
                } while (crs2.moveToNext());

            }
            crs2.close();
            helper.close();


            Toast.makeText(ActivityMain.this, "Logout successfully", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(ActivityMain.this, SignIn.class);
            startActivityForResult(intent, 2000);
            // Finishing removes the main screen, so Back from SignIn does not return to a
            // signed-in screen.
            finish();

        }

        return true;
    }

    /**
     * Builds a cancelable dialog whose WebView loads the server's startup page with JavaScript
     * enabled. It wires link handling and a tap detector, then shows the dialog with a fixed
     * "Information" title and an empty message.
     */
    private void showCustomDialogAdv() {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(ActivityMain.this).inflate(R.layout.custom_adv_dialog, viewGroup, false);

        ImageView contact_bs_cross = (ImageView) dialogView.findViewById(R.id.contact_bs_cross);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tv_message = (TextView) dialogView.findViewById(R.id.tv_message);
        webView = (WebView) dialogView.findViewById(R.id.webView);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);

        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(clsVariables.DomailUrl(getApplicationContext()) + "getwebview.aspx?rtype=startup");

        // This client replaces the one set above. The unqualified name refers to the inner
        // WebViewClient class, so this subclass still inherits its onPageFinished, which hides the
        // progress bar, while it overrides URL handling.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                System.out.println("" + str);
                if (str.startsWith("https://") || str.startsWith("http://")) {
                    Uri uri = Uri.parse(str);
                    Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
                    upiPayIntent.setData(uri);
                    startActivity(upiPayIntent);
                    return true;
                }

                webView.loadUrl(str);
                return true;
            }
        });

        // Set touch listener on the WebView
        webView.setOnTouchListener((v, event) -> {

            // The detector's result is ignored, and returning false lets the WebView still receive
            // the touch for scrolling and taps.
            gestureDetector.onTouchEvent(event);

            return false;
        });

        // Create a gesture detector
        gestureDetector = new GestureDetector(this, new MyGestureListener());


        //setting the view of the builder to our custom view that we already inflated
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMain.this, R.style.NewDialog);
        // Cancelable, so Back or a tap outside the dialog closes it as well as the close icon.
        builder.setCancelable(true);
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        alertDialog3 = builder.create();
        alertDialog3.show();

        tv_title.setText(Html.fromHtml("Information"));
        tv_message.setText(Html.fromHtml(""));

        contact_bs_cross.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                alertDialog3.dismiss();

            }
        });


    }

    /**
     * Reports a single tap as consumed only when isPointInsideWebView judges its point to lie
     * outside the WebView.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Check if the touch is outside the WebView boundaries
            return !isPointInsideWebView((int) e.getX(), (int) e.getY());
        }
    }

    /**
     * Tests the point against the WebView's on-screen rectangle, inclusive on the left and top and
     * exclusive on the right and bottom. For a view at (0, 200) that is 1080 by 600, y = 200 and y
     * = 799 are inside and y = 800 is outside.
     */
    private boolean isPointInsideWebView(int x, int y) {
        int[] webViewLocation = new int[2];
        webView.getLocationOnScreen(webViewLocation);

        int webViewX = webViewLocation[0];
        int webViewY = webViewLocation[1];

        int webViewWidth = webView.getWidth();
        int webViewHeight = webView.getHeight();

        return x >= webViewX && x < webViewX + webViewWidth &&
                y >= webViewY && y < webViewY + webViewHeight;
    }


    /**
     * Keeps every navigation inside the WebView and hides the shared progressBar field when a page
     * finishes, so progressBar must be assigned before any page loads.
     */
    public class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        //Hide loader once the page has loaded
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

    }


    /**
     * Builds the login URL from the stored Username and Password, each URL-encoded as UTF-8 (for
     * example "a b&c" becomes "a+b%26c"). The request runs asynchronously: a reply goes to
     * parseResult2 and an error shows a toast. A missing credential makes encode throw, and the
     * catch block then prints the stack trace.
     */
    private void refreshData() {
        try {
            String FEED_URL;

            FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "login.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

            WebService mytask = new WebService(ActivityMain.this, FEED_URL,
                    new OnTaskDoneListener() {

                        @Override
                        public void onTaskDone(String responseData) {

                            parseResult2(responseData);

                        }

                        @Override
                        public void onError() {
                            Toast.makeText(ActivityMain.this, "ERROR",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
            mytask.execute();


        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /**
     * Parses the reply as XML and reads only the first <data> element. The banner dialog opens
     * only when status equals "Success" exactly and startupbannerstatus equals "true" in any case;
     * for example
     * <data><status>Success</status><startupbannerstatus>TRUE</startupbannerstatus></data> opens
     * it. Malformed XML or a missing tag is caught and only printed.
     */
    private void parseResult2(String result) {
        System.out.println(result);
        try {
            System.out.println("output------" + responseMobile);


            Document doc = null;
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            javax.xml.parsers.DocumentBuilder db = dbf.newDocumentBuilder();
            // getBytes uses the platform's default charset, and the parser decodes those bytes.
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            doc = db.parse(is);
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");

            // A reply without any <data> element does nothing.
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;

                String strstatus = getValue("status", firstPersonElement);

                getValue("message", firstPersonElement);

                if (strstatus.equals("Success")) {
                    String Status = getValue("startupbannerstatus", firstPersonElement);
                    if (Status.equalsIgnoreCase("true"))
                    {
                        showCustomDialogAdv();

                    }

                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Returns the value of the first child node of the first element with the given tag, or ""
     * when that element has no children, as with <status/>. When no such element exists, item(0)
     * is null and a NullPointerException is thrown, which parseResult2's catch absorbs.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = (node.getNodeValue());
        }
        return OperatorRef;
    }


}

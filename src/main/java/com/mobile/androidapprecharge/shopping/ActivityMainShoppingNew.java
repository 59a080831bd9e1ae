/*
 * Runs a shopping screen with four bottom tabs (home, category, cart, profile) that share one
 * fragment container. onCreate shows the home fragment and binds each tab's row, icon and label.
 * Each row's listener greys all tabs through setColor, tints the tapped tab, swaps its fragment in
 * through pushFragment and records the choice in clickitem. The clickitem check makes a tap on the
 * current tab do nothing. BACK needs two presses within two seconds before the default handling
 * runs.
 */
package com.mobile.androidapprecharge.shopping;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.mobile.androidapprecharge.R;

public class ActivityMainShoppingNew extends AppCompatActivity {

    SharedPreferences SharedPrefs;
    ImageView iv_home, iv_category, iv_cart, iv_profile;
    TextView tv_home, tv_category, tv_cart, tv_profile;
    LinearLayout ll_bt_home, ll_category, ll_cart, ll_profile;
    /**
     * Index of the tab on screen: "1" home, "2" category, "3" cart, "4" profile. It starts at "1"
     * to match the home fragment pushed in onCreate, so tapping Home right after launch changes
     * nothing.
     */
    String clickitem = "1";
    /**
     * Set by the first BACK press and cleared by a delayed task 2000 ms later; while it is true,
     * the next BACK press leaves.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_shopping);
        overridePendingTransition(R.anim.right_move,R.anim.move_left);

        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // pushFragment only needs the fragment manager, so the first fragment can be placed before
        // the tab views are looked up.
        pushFragment(new FragmentShoppingHome());

        ll_bt_home = findViewById(R.id.ll_bt_home);
        iv_home = findViewById(R.id.iv_home);
        tv_home = findViewById(R.id.tv_home);

        ll_category = findViewById(R.id.ll_category);
        iv_category = findViewById(R.id.iv_category);
        tv_category = findViewById(R.id.tv_category);

        ll_cart = findViewById(R.id.ll_cart);
        iv_cart = findViewById(R.id.iv_cart);
        tv_cart = findViewById(R.id.tv_cart);

        ll_profile = findViewById(R.id.ll_profile);
        iv_profile = findViewById(R.id.iv_profile);
        tv_profile = findViewById(R.id.tv_profile);

        // Each tab listener keeps this order: reset all tabs, tint the tapped tab, replace the
        // fragment, then store its index. The guard skips every step when the tab is already
        // selected, so a repeated tap never builds a second fragment instance.
        ll_bt_home.setOnClickListener(view -> {
            if (!clickitem.equalsIgnoreCase("1")) {
                setColor();
                iv_home.setColorFilter(getResources().getColor(R.color.colorPrimary));
                tv_home.setTextColor(getResources().getColor(R.color.colorPrimary));
                pushFragment(new FragmentShoppingHome());
                clickitem = "1";
            }

        });


        ll_category.setOnClickListener(view -> {
            if (!clickitem.equalsIgnoreCase("2")) {
                setColor();
                iv_category.setColorFilter(getResources().getColor(R.color.colorPrimary));
                tv_category.setTextColor(getResources().getColor(R.color.colorPrimary));
                pushFragment(new FragmentShoppingCategory());
                clickitem = "2";
            }

        });
        ll_cart.setOnClickListener(view -> {
            if (!clickitem.equalsIgnoreCase("3")) {
                setColor();
                iv_cart.setColorFilter(getResources().getColor(R.color.colorPrimary));
                tv_cart.setTextColor(getResources().getColor(R.color.colorPrimary));
                pushFragment(new FragmentShoppingCart());
                clickitem = "3";
            }

        });
        ll_profile.setOnClickListener(view -> {
            if (!clickitem.equalsIgnoreCase("4")) {
                setColor();
                iv_profile.setColorFilter(getResources().getColor(R.color.colorPrimary));
                tv_profile.setTextColor(getResources().getColor(R.color.colorPrimary));
                pushFragment(new FragmentShoppingProfile());
                clickitem = "4";
            }

        });
    }

    //  Function to set the tabs default color
    public void setColor() {
        // Must run before the caller tints the chosen tab, because it repaints all four icons and
        // labels, including that one.
        iv_home.setColorFilter(getResources().getColor(R.color.dark_gray));
        iv_category.setColorFilter(getResources().getColor(R.color.dark_gray));
        iv_cart.setColorFilter(getResources().getColor(R.color.dark_gray));
        iv_profile.setColorFilter(getResources().getColor(R.color.dark_gray));

        tv_home.setTextColor(getResources().getColor(R.color.dark_gray));
        tv_category.setTextColor(getResources().getColor(R.color.dark_gray));
        tv_cart.setTextColor(getResources().getColor(R.color.dark_gray));
        tv_profile.setTextColor(getResources().getColor(R.color.dark_gray));

    }

    /**
     * replace removes whatever fragment sits in rootLayout, so one tab fragment is attached at a
     * time. The transaction is not added to the back stack, so BACK does not step through earlier
     * tabs and goes to onBackPressed instead. A null fragment is ignored.
     */
    protected void pushFragment(Fragment fragment) {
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

    // Exits only when BACK is pressed twice within two seconds
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(ActivityMainShoppingNew.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler posts to the looper of the thread that creates it, here the main thread.
        // Example: presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s show the toast twice,
        // because the flag was cleared at 2 s.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }
}

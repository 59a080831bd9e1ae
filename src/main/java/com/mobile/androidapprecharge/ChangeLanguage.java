/*
 * Lets the user pick one of four languages with radio buttons and saves the choice under the
 * "lang" key in MyPrefs. It then restarts the app at ActivityMain. onCreate pre-checks the button
 * that matches the stored code. The checked-change listener relabels the prompt and the button in
 * the selected language as a preview. The button handler maps the checked button's label to a
 * language code before saving it.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

public class ChangeLanguage extends AppCompatActivity {

    TextView tvName;
    SharedPreferences SharedPrefs;
    Button bttnSearch;

    Intent intent;
    private RecyclerView recyclerView;
    private CustomAdapter adapter;
    private ArrayList<Employee> employees= new ArrayList<Employee>();

    private RadioGroup radioGroup;
    private RadioButton radioButton1,radioButton2,radioButton3,radioButton4;
    String lang="",ln="";

    /**
     * Replaces the process default locale and the base context's resource configuration with lang,
     * so resources looked up afterwards resolve in that language.
     */
    @SuppressWarnings("deprecation")
    public void setLocale(String lang) {

        Locale myLocale = new Locale(lang);

        Locale.setDefault(myLocale);

        Configuration conf = new Configuration();

        conf.locale = myLocale;

        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_language);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        tvName = (TextView) findViewById(R.id.tvName);
        bttnSearch = (Button) findViewById(R.id.bttnSearch);
        radioGroup = (RadioGroup) findViewById(R.id.rb);

        radioButton1 = (RadioButton) findViewById(R.id.r1);
        radioButton2 = (RadioButton) findViewById(R.id.r2);
        radioButton3 = (RadioButton) findViewById(R.id.r3);
        radioButton4 = (RadioButton) findViewById(R.id.r4);

        intent = getIntent();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.ChangeLanguage));
        // The default is the text "null" rather than a null reference, so equalsIgnoreCase is
        // always safe here; an unknown or missing code leaves no button checked.
        String Language = SharedPrefs.getString("lang", "null");
        bttnSearch.setText(getResources().getString(R.string.NEXT));

        // The checked-change listener is attached further down, so pre-checking a button here
        // changes neither tvName nor the button text.
        if (Language.equalsIgnoreCase("gu"))
        {
            radioButton2.setChecked(true);

        }
        else if (Language.equalsIgnoreCase("hi"))
        {
            radioButton3.setChecked(true);
        }
        else if (Language.equalsIgnoreCase("en"))
        {
            radioButton1.setChecked(true);
        }
        else if (Language.equalsIgnoreCase("mr"))
        {
            radioButton4.setChecked(true);
        }

        bttnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // getCheckedRadioButtonId gives -1 when nothing is checked, so findViewById
                // returns null and the handler stops.
                RadioButton rb = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                // nothing selected yet
                if (rb == null) {
                    return;
                }
                rb.getText();

                // The code is chosen by comparing the button's visible label, so these literals
                // must match the layout labels exactly, apart from case. If none matches, lang and
                // ln keep their previous values, which start empty.
                if (rb.getText().toString().equalsIgnoreCase("ગુજરાતી")){
                    lang = "gu";
                    ln = "ગુજરાતી ભાષા પસંદ થયેલ છે";
                }
                else if (rb.getText().toString().equalsIgnoreCase("हिन्दी")){
                    lang = "hi";
                    ln  = "हिंदी भाषा का चयन किया गया है";
                }

                else if (rb.getText().toString().equalsIgnoreCase("मराठी")){
                    lang = "mr";
                    ln  = "मराठी भाषा का चयन किया जाता है";
                }

                else if (rb.getText().toString().equalsIgnoreCase("English")){
                    lang = "en";
                    ln = "English language selected";
                }
                // commit writes synchronously, so the new code is stored before the task is
                // cleared and ActivityMain starts.
                SharedPreferences.Editor editor = SharedPrefs.edit();
                editor.putString("lang",lang);
                editor.commit();
                showToast("Saved your language",ln);
                // NEW_TASK together with CLEAR_TASK drops every activity in the current task and
                // makes ActivityMain the new root, so no screen built in the old language stays on
                // the back stack.
                Intent i=new Intent(getApplicationContext(),ActivityMain.class);
                startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();

            }
        });

        // Acts as a preview only: it relabels tvName and the button for the selected language and
        // saves nothing; the code is decided again from the label when the button is pressed.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                if(rb != null) {
                    switch (checkedId) {
                        case R.id.r1:
                            radioButton1.toString().equalsIgnoreCase("en");
                            tvName.setText("Please select your language");
                            bttnSearch.setText("Next");
                            rb.setChecked(true);
                            break;
                        case R.id.r2:
                            radioButton2.toString().equalsIgnoreCase("gu");
                            tvName.setText("કૃપા કરીને તમારી ભાષા પસંદ કરો");
                            bttnSearch.setText("આગળ");
                            break;
                        case R.id.r3:
                            radioButton3.toString().equalsIgnoreCase("hi");
                            tvName.setText("कृपया अपनी भाषा चुनें");
                            bttnSearch.setText("आगे");
                            break;
                        case R.id.r4:
                            radioButton4.toString().equalsIgnoreCase("mr");
                            tvName.setText("कृपया तुमची भाषा निवडा");
                            bttnSearch.setText("पुढे");
                            break;
                    }
                }
            }
        });

    }


    // builds the list of selectable languages
    private void createList() {
        // Replaces employees with four entries, each pairing a display name with its language code
        // in the order English, Gujarati, Hindi, Marathi.
        employees = new ArrayList<>();
        Employee employee=new Employee();
        employee.setName("English");
        employee.setLanguage("en");
        employees.add(employee);
        employee=new Employee();
        employee.setLanguage("gu");
        employee.setName("ગુજરાતી");
        employees.add(employee);
        employee=new Employee();
        employee.setName("हिंदी");
        employee.setLanguage("hi");
        employees.add(employee);
        employee=new Employee();
        employee.setName("मराठी");
        employee.setLanguage("mr");
        employees.add(employee);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes this screen without saving any selection.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows msg as a short toast; the first argument is not displayed.
     */
    private void showToast(String saved_your_language,String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}

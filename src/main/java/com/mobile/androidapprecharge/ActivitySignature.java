/*
 * Collects a handwritten signature on a SignaturePad and returns it to the calling activity as
 * JPEG bytes. The pad's listener keeps the Signature flag and the button states in step with
 * drawing, so Save acts only after a stroke is complete. The bitmap is scaled to fit 1024 pixels
 * on its longer side and encoded at quality 80. The bytes go into the result Intent under
 * "BitmapImage" before the activity finishes.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

    public class ActivitySignature extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    ImageView header_back;
    TextView header_title;
    Button saveButton,clearButton;
    CustomProgress customProgress;
    AlertDialog alertDialog;
    SignaturePad signaturePad;
    /**
     * True once the pad reports a completed signature and false again after a clear. Save does
     * nothing while it is false.
     */
    boolean Signature= false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        customProgress = CustomProgress.getInstance();
        setTitle("Signature");
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        saveButton = findViewById(R.id.saveButton);
        clearButton = findViewById(R.id.clearButton);
        signaturePad = findViewById(R.id.signaturePad);
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                // Both buttons are disabled while a stroke is being drawn and enabled again in
                // onSigned.
                saveButton.setEnabled(false);
                clearButton.setEnabled(false);
            }
            @Override
            public void onSigned() {
                saveButton.setEnabled(true);
                clearButton.setEnabled(true);
                Signature=true;
            }
            @Override
            public void onClear() {
                Signature=false;
            }
        });
        saveButton.setOnClickListener(view -> {
            if(Signature){
                Bitmap bm = signaturePad.getSignatureBitmap();
                Toast.makeText(this,"Signature Submit",Toast.LENGTH_SHORT).show();
                // Scaling before encoding caps the pixel count and so keeps the byte array carried
                // in the Intent small.
                Bitmap scaledBitmap = scaleDown(bm, 1024, true);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                byte[] byteArray = stream.toByteArray();
                Intent resultIntent = new Intent();
                resultIntent.putExtra("BitmapImage", byteArray);
                // The caller reads the "BitmapImage" byte array only with RESULT_OK.
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        });
        clearButton.setOnClickListener(view -> {
            signaturePad.clear();
        });
    }
    /**
     * Scales by the smaller of the two ratios so the longer side becomes maxImageSize and the
     * aspect ratio is kept. For example, 2048x1024 gives ratio 0.5 and 1024x512, while 512x256
     * gives ratio 2 and is scaled up to 1024x512.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize,boolean filter) {
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());
        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);
        return newBitmap;
    }
    /**
     * Re-encodes at JPEG quality 90, then 80 and so on while the output is over 200 KB. Integer
     * division means 205824 bytes is the first size that counts as over. The last encoding is
     * decoded back into a Bitmap.
     */
    private Bitmap compressImageBitmap(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        while (baos.toByteArray().length / 1024 > 200) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
        return bitmap;

    }
    /**
     * Encodes at full JPEG quality with no scaling and returns the bytes.
     */
    private byte[] compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return imageBytes;

    }
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder  = new AlertDialog.Builder(this,R.style.NewDialog);
        builder.setView(dialogView);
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
     * Same lookup as in the other activities: the text of the first child of the first matching
     * tag, or "" when that element is empty.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef="";
        if(node!=null){
            OperatorRef=  nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    @Override
    public void onBackPressed() {
        // Leaving without Save finishes the activity with no result set, so the caller gets
        // RESULT_CANCELED.
        super.onBackPressed();
    }
}

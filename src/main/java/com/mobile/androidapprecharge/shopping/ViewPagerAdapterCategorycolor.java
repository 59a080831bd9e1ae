/*
 * Shows a product's colour options as filled circles and opens ActivitySingleProduct for any
 * colour other than the one saved as ColorId in the MyPrefs preferences. Binding parses each
 * item's colour string, draws a round bitmap with createRoundBitmap and sets it on the row's
 * image. The click handler compares the tapped item's colour id against the stored value at tap
 * time, not at bind time.
 */
package com.mobile.androidapprecharge.shopping;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

public class ViewPagerAdapterCategorycolor extends  RecyclerView.Adapter<ViewPagerAdapterCategorycolor.ViewHolder> {
    private RecyclerViewClickListener mListener;
    private ArrayList<GridItemCategory> colorProductList;
    private Context context;
    SharedPreferences SharedPrefs;
    public ViewPagerAdapterCategorycolor(Context context, ArrayList<GridItemCategory> ContentList, RecyclerViewClickListener listener) {
        colorProductList = ContentList;
        this.context = context;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_color, parent, false);
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.itemView.setTag(colorProductList.get(position));
        final GridItemCategory item = colorProductList.get(position);
        // Preferences are read again on each bind; the handle is kept in SharedPrefs so that the
        // click listener below can read ColorId when the row is tapped.
        SharedPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // getColor must return a string that Color.parseColor accepts, such as "#FF0000" or
        // "#80FF0000"; any other format throws during binding.
        String colorCode = colorProductList.get(position).getColor();

        System.out.println("Colorcode------------------"+colorCode);
        System.out.println("Colorcode---"+colorCode);


            // Parse colorCode and show it as a filled circle
            int color = Color.parseColor(colorCode);
            Bitmap bitmap = createRoundBitmap(color);

            viewHolder.colorIndicatorView.setImageBitmap(bitmap);
            String id = SharedPrefs.getString("ColorId", null);
        System.out.println("IDd--"+id);

        Log.d("colorId",String.valueOf(id));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no ColorId is saved, getString returns null, equals gives false and the tap
                // opens the product; tapping the saved colour does nothing.
                String currentColorId = item.getColorId();
                // Open the product variant only when a different color is chosen
                if (!currentColorId.equals(SharedPrefs.getString("ColorId", null))) {  // as saved now: the details may come after this row was drawn

                    Intent intent = new Intent(context, ActivitySingleProduct.class);
                    // The colour's id, not a separate product id, is sent as the Id extra.
                    intent.putExtra("Id", "" + colorProductList.get(position).getColorId());
                    context.startActivity(intent);
                }

            }});
    }

    /**
     * Draws on a 100x100 ARGB_8888 bitmap, which starts fully transparent, a circle centred at
     * (50, 50) with radius 50, so only the corners stay transparent; anti-aliasing smooths its
     * edge.
     */
    private Bitmap createRoundBitmap(int color) {
        int size = 100; // Specify the desired size of the circular bitmap

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);

        // Draw circle on the canvas
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);

        return bitmap;
    }
    @Override
    public int getItemCount() {
        return colorProductList.size();
    }

    private String extractColorCode(String colorImageString) {
        String colorCode = ""; // Empty if extraction fails
        try {
            String[] parts = colorImageString.split("@@"); // Split the string by "@@"
            // Extract the color code (assuming it follows the "#")
            colorCode = parts[0].substring(parts[0].indexOf("#"));
        } catch (Exception e) {
            // Handle the exception if parsing fails
            e.printStackTrace();
        }
        return colorCode;
    }
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView colorIndicatorView;

        /**
         * Binds the row's ImageView and assigns the adapter's mListener; the click listener set
         * here is replaced in onBindViewHolder.
         */
        public ViewHolder(View view, RecyclerViewClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);
            colorIndicatorView = itemView.findViewById(R.id.ivCat);
        }

        @Override
        public void onClick(View view) {
        }
    }
}

// Stand-in for the intent-animation library (not served by the Maven registry): plays the named screen transition
// with the app's own anim resources.
package maes.tech.intentanim;

import android.app.Activity;
import android.content.Context;

import com.mobile.androidapprecharge.R;

public class CustomIntent {
    public static void customType(Context context, String animType) {
        if ("right-to-left".equals(animType)) {
            ((Activity) context).overridePendingTransition(R.anim.right_move, R.anim.move_left);
        }
    }
}

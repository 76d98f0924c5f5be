package app.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ResourceLoader {

    /**
     * Looks up a drawable by resource name in this app's package and decodes it unscaled as
     * ARGB_8888, or returns null when no such resource exists.
     */
    public static Bitmap loadDrawable(Context context, String name) {
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());

        if (resId > 0) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            
            opts.inScaled = false;
            opts.inDither = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inPurgeable = true;
            opts.inInputShareable = true;

            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId, opts);

            // The decoder returns null for drawables that are no image file (a vector or a shape),
            // so this retries through the drawable API and draws any but a bitmap drawable at its
            // own size (one pixel where it has none).
            if (bmp == null) {
                // fallback
                Drawable drawable = context.getResources().getDrawable(resId);
                if (drawable instanceof BitmapDrawable) {
                    bmp = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    bmp = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
                    drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
                    drawable.draw(new Canvas(bmp));
                }
            }

            // Clearing the density keeps the canvas from rescaling the bitmap for the screen
            // density.
            bmp.setDensity(Bitmap.DENSITY_NONE);

            return bmp;
        }
        return null;
    }
}

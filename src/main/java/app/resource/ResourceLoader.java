package app.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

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

            // The decoder can return null for some drawables, so this retries through the drawable
            // API, which assumes the resource is a bitmap drawable.
            if (bmp == null) {
                // fallback
                BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(resId);
                bmp = drawable.getBitmap();
            }

            // Clearing the density keeps the canvas from rescaling the bitmap for the screen
            // density.
            bmp.setDensity(Bitmap.DENSITY_NONE);

            return bmp;
        }
        return null;
    }
}

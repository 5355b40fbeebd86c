/*
 * Loads bitmaps from the app's assets, optionally scaled. Both loaders catch any exception, print
 * it and return null, and close the asset stream in a finally block through closeQuietly.
 */
package zennodex.mobile.world.utility;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ImageLoader
{
    public static Bitmap getAssetImage(Context context, String path)
    {
        Bitmap image = null;
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(path);
            image = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
        }

        return image;
    }

    /**
     * With both set, the image is scaled unless sx and sy are both 1. Otherwise only sx is tested,
     * though the scaling itself still applies sy. When createScaledBitmap returns a new bitmap,
     * the decoded one is recycled. A null decode makes getWidth throw, so the method returns null.
     */
    public static Bitmap getAssetImageScaled(Context context, String path, float sx,float sy,boolean both)
    {
        Bitmap image = null;
        Bitmap scaledBitmap = null;

        AssetManager am = context.getAssets();
        InputStream is = null;
        try
        {
            if(both) // 가로세로 둘다 변경
            {
                if(sx == 1.0f && sy == 1.0f)
                {
                    is = am.open(path);
                    image = BitmapFactory.decodeStream(is);
                }
                else
                {
                    is = am.open(path);
                    image = BitmapFactory.decodeStream(is);

                    scaledBitmap = Bitmap.createScaledBitmap(image, (int)(image.getWidth()*sx),(int)(image.getHeight()*sy), true);
                    if (scaledBitmap != image)
                        image.recycle();
                    image = scaledBitmap;
                }

            }
            else
            {
                if(sx == 1.0f)
                {
                    is = am.open(path);
                    image = BitmapFactory.decodeStream(is);
                }
                else
                {
                    is = am.open(path);
                    image = BitmapFactory.decodeStream(is);

                    scaledBitmap = Bitmap.createScaledBitmap(image, (int)(image.getWidth()*sx),(int)(image.getHeight()*sy), true);
                    if (scaledBitmap != image)
                        image.recycle();
                    image = scaledBitmap;
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            image = null;
        }
        finally
        {
            closeQuietly(is);
        }

        return image;
    }

    /**
     * Accepts null and prints a close failure instead of throwing, so it can run inside finally.
     */
    private static void closeQuietly(InputStream is)
    {
        if (is == null)
            return;
        try
        {
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}

/*
 * Builds a solid-color rectangle as a GL texture. Each setColor call releases any earlier dynamic
 * handle and takes a new one from the texture manager. It then fills a width×height ARGB bitmap
 * with the color, copies it through a Paint carrying the requested alpha, and binds that copy to
 * the handle.
 */
package zennodex.mobile.world.menu.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.gl.DynamicHandle;

public class RectView extends View {
    public Bitmap bitmap;

    public Paint paint = new Paint();

    /**
     * Passes -1 as the handle, so no texture exists until setColor runs.
     */
    public RectView(float percentX, float percentY, int width, int height, MainController mainController) {
        super(-1, percentX, percentY, width, height, mainController);
    }

    public void setColor(int color) {
        // Shorthand for a fully opaque paint alpha of 255.
        setColor(color, 255);
    }

    public void setColor(int color, int alpha) {
        if (curHandle != -1) {
            textureManager.deleteDynamicHandle(curHandle);
        }

        //여기서 핸들 갱신, 리턴 받아서 대입
        DynamicHandle handle = textureManager.getDynamicHandle(this);

        curHandle = handle.handle;
        this.setHandle(curHandle);

        bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Alpha is applied while copying bitmap onto newBitmap, on top of any alpha in the color
        // itself; only newBitmap reaches the texture.
        paint.setAlpha(alpha);
        canvas.drawColor(color);
        Bitmap newBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas newCanvas = new Canvas(newBitmap);
        newBitmap.setHasAlpha(true);
        newCanvas.drawBitmap(bitmap, 0, 0, paint);
        bitmap.recycle();

        textureManager.bindTexture(curHandle, newBitmap);
    }

    public void setColor(String color) {
        setColor(Color.parseColor(color));
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}

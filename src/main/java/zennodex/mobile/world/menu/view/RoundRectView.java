/*
 * Renders a filled rounded rectangle into a GL texture. setColor frees the previous dynamic handle
 * and takes a new one registered to this view. It then draws the shape with the current corner
 * radius into a width×height ARGB bitmap and binds it. The bitmap, canvas and rect stay in fields
 * after binding.
 */
package zennodex.mobile.world.menu.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.gl.DynamicHandle;

public class RoundRectView extends View {
    public Bitmap bitmap;
    public Canvas canvas;
    public RectF rectF;
    float round = 12;

    public Paint paint = new Paint();

    public RoundRectView(float percentX, float percentY, int width, int height, MainController mainController) {
        super(-1, percentX, percentY, width, height, mainController);
    }

    /**
     * Takes effect only on the next setColor, since the radius is read when the bitmap is drawn.
     */
    public void setRound(float val) {
        round = val;
    }

    public void setColor(int color) {
        if (curHandle != -1) {
            textureManager.deleteDynamicHandle(curHandle);
        }
        paint.setColor(color);
        //여기서 핸들 갱신, 리턴 받아서 대입
        DynamicHandle handle = textureManager.getDynamicHandle(this);
        handle.setView(this);

        curHandle = handle.handle;
        this.setHandle(curHandle);

        rectF = new RectF(0, 0, width, height);
        bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // The radius is round times Define.scaleX on both axes, so the default 12 becomes 24
        // pixels at scale 2.
        canvas.drawRoundRect(rectF, round * Define.scaleX, round * Define.scaleX, paint);
        textureManager.bindTexture(curHandle, bitmap);
    }

    public void setColor(String color) {
        setColor(Color.parseColor(color));
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}

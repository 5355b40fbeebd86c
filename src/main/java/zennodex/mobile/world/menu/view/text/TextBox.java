/*
 * Renders multi-line text into a bitmap texture. setText splits the message on newlines and takes
 * one line height from the first line with a measurable height. It adds a line margin between
 * lines, centers the whole block vertically, draws each line with the chosen alignment, then binds
 * the bitmap to a dynamic texture handle tied to this view. The constructor sets centered
 * alignment, and getTotalHeight reports the laid-out block height from the last render.
 */
package zennodex.mobile.world.menu.view.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.gl.DynamicHandle;
import zennodex.mobile.world.gl.TextureManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TextBox extends TextView {
    /**
     * Pixel height of the laid-out block, written by setText; it stays 0 until a render measures a
     * non-empty line.
     */
    int totalHeight = 0;
    /**
     * Gap between lines in pixels. 0 means unset, and the next setText that passes the size check
     * fills it from that call's font size.
     */
    public float lineMargin;

    public TextBox(int handle, float x, float y, int width, int height, MainController mainController) {
        super(handle, x, y, width, height, mainController);
        setAlign(Paint.Align.CENTER);
    }

    public TextBox(String id, float x, float y, int width, int height, MainController mainController) {
        this(TextureManager.handleMap.get(id), x, y, width, height, mainController);
    }

    public TextBox(float x, float y, int width, int height, MainController mainController) {
        this(-1, x, y, width, height, mainController);
    }

    /**
     * A quarter of the scaled font size, e.g. scaleY 2 and fontSize 20 give 10.
     */
    public float getLineMargin(int fontSize) {
        return Define.scaleY * fontSize / 4;
    }
    @Override
    public void setAlign(Paint.Align align) {
        this.align = align;

        // Re-renders only when there is text, so aligning before any text is set just stores the
        // value.
        if (text != null) {
            setText(text, fontSize);
        }
    }


    @Override
    public void setText(String msg, int fontSize, int textColor) {
        // A zero-sized bitmap cannot be created, so it logs and returns before touching the
        // margin, the text or the texture.
        if (width == 0 || height == 0) {
            Log.e(TAG, "width, height == 0 ");
            return;
        }

        // The margin is fixed by the first call that reaches this point. Later font size changes
        // keep it unless lineMargin is set back to 0.
        if(lineMargin==0){
            lineMargin=getLineMargin(fontSize);
        }

        if (msg == null) {
            return;
        }

        String[] str = msg.split("\n");

        // The old texture is released only if this view still owns its dynamic handle.
        if (textHandle != -1) {
            DynamicHandle dHandle = textureManager.dHandles.get(textHandle);
            if (dHandle != null) {
                if (dHandle.view == this) {
                    textureManager.deleteDynamicHandle(dHandle);
                }
            }
        }

        this.text = msg;
        this.fontSize = fontSize;

        // TEXT
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(fontSize * Define.scaleY);
        if (bold) {
            textPaint.setTypeface(menuController.font);
        } else {
            textPaint.setTypeface(menuController.fontLight);
        }

        if (bStrikeText) {
            textPaint.setFlags(textPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }


        final Bitmap textBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);


        if (bgColor != -2) {
            canvas.drawColor(bgColor);
        }

        // Line height of the first line with a non-zero height
        float textHeight = 0;
        // Stops at the first line whose bounds have a non-zero height, so leading empty lines are
        // skipped. totalHeight = lines × height + margin × (lines − 1), e.g. 3 lines of 20 px with
        // margin 10 give 80.
        for(int i=0;i<str.length ;i++) {
            if (textHeight != 0) {
                break;
            }
            Rect textBound = new Rect();
            textPaint.getTextBounds(str[i], 0, str[i].length(), textBound);
            textHeight = textBound.height();
            totalHeight= (int) (str.length*textHeight)+(int) (lineMargin*(str.length-1));
        }

        // 세로 top
        float ty2 =height / 2f - totalHeight/2;

        float x = 0;
        float y;

        // Align
        textPaint.setTextAlign(align);

        // Paint.setTextAlign anchors each line at x, so x is the left edge, the right edge or the
        // center.
        if (align == Paint.Align.LEFT) {
            x = 0;
        } else if (align == Paint.Align.RIGHT) {
            x = width;
        } else {
            x = width / 2f;
        }

        for(int i=0; i<str.length; i++) {
            String s = str[i];
            float linemagin=0;
            if(i!=0){
                linemagin=lineMargin;
            }

            // Each baseline lies 6/7 of a line height below the top of its line, and each later
            // line adds height + margin. With a top of 10, a height of 20 and a margin of 10, the
            // baselines are about 27.1, 57.1 and 87.1.
            if(i==0){
                y = ty2 + textHeight * 6 / 7;
            }else{
                y = ty2 + textHeight * 6 / 7 + (textHeight + linemagin) * i;
            }

            textPaint.setColor(textColor);
            textPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(s, x, (int) y, textPaint);


            // The outline is stroked over the fill with the border width and color.
            if (textBorder != 0) {
                textPaint.setStyle(Paint.Style.STROKE);
                textPaint.setStrokeWidth(textBorder);
                textPaint.setColor(borderColor);
                canvas.drawText(s, x, (int) y, textPaint);
            }
        }

        // The default UVs map the whole bitmap onto the quad.
        if (uvs == null) {
            uvs = new float[] { // Texture coordinates
                    0, 0, 0, 1, 1, 1, 1, 0};
        }

        // A native-order direct buffer of 4 bytes per float is made once. It is refilled and
        // rewound on each render so GL reads from its start.
        if (textUvBuffer == null) {
            ByteBuffer bb = ByteBuffer.allocateDirect(uvs.length * 4);
            bb.order(ByteOrder.nativeOrder());
            textUvBuffer = bb.asFloatBuffer();
        }
        textUvBuffer.put(uvs);
        textUvBuffer.position(0);

        // The bitmap goes to the handle that the texture manager gives this view, and that handle
        // becomes textHandle for drawText.
        DynamicHandle dHandle = textureManager.getDynamicHandle(this);
        textureManager.bindTexture(dHandle.handle, textBitmap);
        textHandle = dHandle.handle;
    }
    public int getTotalHeight(){
        return totalHeight;
    }
    @Override
    public void setText(int strid, int fontSize) {
        // Resolves the string resource, then renders it with the stored text color.
        setText(resources.getString(strid), fontSize);
    }
}

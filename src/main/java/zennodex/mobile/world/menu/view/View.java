/*
 * Implements a base drawable element for an OpenGL ES 2.0 menu: each instance holds a textured
 * quad whose pixel size and position come from virtual coordinates multiplied by the Define scale
 * factors, plus a list of children drawn inside its transform. draw() rebuilds translation,
 * rotation and scale matrices each frame, multiplies them onto the incoming matrix, renders the
 * quad and then recurses into the children, so a child's x and y are relative to its parent. Touch
 * handling tests absolute bounds, swaps to a focus texture, can show a dim overlay child and
 * enlarge the view, and hands callbacks to the controllers' event queues. animate() advances an
 * attached Animation each time it is called, once setAnimation has registered the view with the
 * animation controller and startAni(true) has set bAni.
 */
package zennodex.mobile.world.menu.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextPaint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.animation.Animation;
import zennodex.mobile.world.gl.ShaderInfo;
import zennodex.mobile.world.gl.ShaderManager;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.MenuController;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

/**
 * 기본 객체로써의 역할을 한다. 기본적으로 좌표의 기준은 왼쪽상단이다.
 */
public class View {
	public static String TAG = "View";
	public Act act;
	/** 시스템 전체 객체를 가지고 있다. 때때로 해당 객체를 읽어 처리해야하기 때문 */
	public MainController mainController;
	public MenuController menuController;
	public Animation animation;
	public Animation selectAni;
	public Resources resources;
	public Context context;
	public MainActivity activity;
	public TextureManager textureManager;
	public ShaderManager shaderManager;
	public ShaderInfo curShader;
	/** 프로그램 핸들 */
	public int curProgram;
	public int imgHandle;
	public int curHandle;
	public int focusBaseHandle;
	private TextPaint paintTxt;
	public String Select_User_plaform;
	// 뷰의 좌표의 기준은 자신의 좌측상단이다

	public static final int COORDS_PER_VERTEX = 3;
	/**
	 * Byte distance between vertices: 3 floats of 4 bytes each gives 12; drawImage passes 0, which
	 * GL treats as the same tightly packed layout.
	 */
	public final int vertexStride = COORDS_PER_VERTEX * 4;

	/**
	 * Pixel position relative to the parent view (children are drawn with the parent's final
	 * matrix); z only feeds the translation in affineTrans.
	 */
	public float x, y, z;
	// 드로우의 기준이 되는 좌표를 지정한다. init에서 기본적으로 x,y값으로 지정되지만 필요에 따라 지정한다.
	public float transX, transY;
	/**
	 * scaleX and scaleY are what affineTrans applies; scale only remembers the last uniform value
	 * given to setScale, which the touch effect saves in preScale.
	 */
	public float scaleX = 1, scaleY = 1, scale = 1;
	public float alpha = 1;
	public float width = 0, height = 0;
	public float halfWidth, halfHeight;
	public float left, top, right, bottom;
	// 뷰의 가상 좌표.
	public float virtualX, virtualY;
	/**
	 * Pixel geometry recorded by init, before any later move or resize.
	 */
	public float oriX, oriY, oriLeft, oriTop, oriRight, oriBottom, oriWidth, oriHeight;
	public float centerX, centerY;
	public boolean selectable = true;
	public boolean visible = true;
	boolean bTouchDim;

	public int fontSize;
	public float textX, textY, textWidth, textHeight;
	public Rect textBounds;

	public FloatBuffer mVertexBuffer;
	public FloatBuffer mUvBuffer;
	public ShortBuffer mDrawListBuffer;

	public int mSamplerLoc;
	public int mPositionHandle;
	public int mTexCoordLoc;
	public int programAlphaHandle = -1;

	/**
	 * Quad data filled by setupBuffer: six indices for two triangles, four vertices of three
	 * floats, four UV pairs.
	 */
	public short mIndices[] = new short[6];
	public float mVertices[] = new float[12];
	public float mUvs[] = new float[8];
	/**
	 * Offset a scale about the pivot would introduce: margin minus scale times margin, e.g. margin
	 * 50 and scale 1.1 give 50 - 55 = -5.
	 */
	public float scaledRelX, scaledRelY;
	public float scaledTextHeight;
	public float focusX, focusY;
	public float focusBorderX, focusBorderY;
	public float focusGabX = 8, focusGabY = 8;
	// views
	public View parent; // 부모
	public View aboveView, belowView, leftView, rightView; // 상하좌우
	public View bottomChild;
	public ArrayList<View> touchList; // 클릭처리에 대한 부분, 즉 하위에서 상위로 계속해서 자신의 정보를 추가해야한다.
	public ArrayList<View> btnList = new ArrayList<View>();
	/**
	 * -1 marks "not set"; init replaces it with the pixel position unless setAbsCoord has already
	 * run. getAbsX and getAbsY compute positions from the parent chain and do not read these
	 * fields.
	 */
	public float absX = -1;
	public float absY = -1;
	public float degreeX, degreeY, degreeZ;
	public float degreePx, degreePy, degreePz;
	public float srcDegreeY;
	public float angleY;
	public float curDegreeY;
	/**
	 * Per-frame transform parts; clearMatrix resets them to identity because the
	 * android.opengl.Matrix rotate, scale and translate calls multiply into the existing contents.
	 */
	public float[] matrixTrans = new float[16];
	public float[] matrixScale = new float[16];
	public float[] matrixRotateY = new float[16];
	public float[] matrixRotateZ = new float[16];
	public float[] matrixRotateX = new float[16];

	/**
	 * Translations that move the scale or rotation pivot to the origin and back, built from the
	 * pivot margins in affineTrans.
	 */
	float[] transScale = new float[16];
	float[] transScaleRestore = new float[16];
	float[] transRotate = new float[16];
	float[] transRotateRestore = new float[16];

	/**
	 * Intermediate products of calMatrix; matrixMVP09 is the final matrix sent to the shader and
	 * handed to every child as its base matrix.
	 */
	public float[] matrixMVP01 = new float[16];
	public float[] matrixMVP02 = new float[16];
	public float[] matrixMVP03 = new float[16];
	public float[] matrixMVP04 = new float[16];
	public float[] matrixMVP05 = new float[16];
	public float[] matrixMVP06 = new float[16];
	public float[] matrixMVP07 = new float[16];
	public float[] matrixMVP08 = new float[16];
	public float[] matrixMVP09 = new float[16];

	public int mtrxhandle;
	// flag
	public boolean bSelectEffect = false;
	/**
	 * Set by the select effect and cleared by checkSelectEffect after effectMax further draws.
	 */
	public Boolean bDrawSelect = new Boolean(false);
	// select effect
	public int effectEndCnt, effectEndMax = 1;
	public int effectStartCnt, effectMax = 1;
	// 애니메이션
	public boolean bStartEffect = true;
	// 뷰 로테이션에 대한 처리
	public float pivotRotateX, pivotRotateY;
	public int vertexShader = -1; // 정점 셰이더 핸들
	public int fragmentShader = -1; // 프래그먼트 셰이더 핸들
	public float pivotRotateMarginX, pivotRotateMarginY;
	public float pivotScaleX, pivotScaleY;
	public float prePivotScaleX, prePivotScaleY;
	public float pivotScaleMarginX, pivotScaleMarginY;
	/**
	 * Scale applied while a touch is held when enableDownEffect is on; 1.1 turns a 100 px wide
	 * view into 110 px about its center.
	 */
	public float selectEffectScale = 1.1f;
	/**
	 * Draw order follows list order, so index 0 is drawn first and ends up beneath later children.
	 */
	public ArrayList<View> childList = new ArrayList<View>();
	public boolean bTouchExpand = false;
	/**
	 * Divisor for the touch margin in isTouched; a larger ratio gives a smaller margin.
	 */
	public float touchExpandRatio;
	public float preScale = 1;
	public int virtualWidth;
	public int virtualHeight;
	public Act touchDownAct;
	public Act touchUpAct;
	public Act focusOnAct;
	public Act focusOffAct;
	public float virtualLeft, virtualTop, virtualRight, virtualBottom;
	Act touchDimDownAct;
	Act touchDimUpAct;
	public View dimTouch;
	public int textColor = Color.BLACK;
	public boolean enableDownEffect = false;
	public boolean preTouchMoveState;
	public ArrayList<Act> downList =  new ArrayList<Act>();
	public boolean bKeepFocus = false;
	public Boolean bAni = false;
	public boolean bBtnFocus;
	public String filename;

	/**
	 * View 생성자
	 * 
	 * @param width 너비
	 * @param height 높이
	 * @param mController 컨트롤러 객체
	 */
	public View(float x, float y, int width, int height, MainController mController) {
		// A bitmap handle of -1 means the view has no image of its own; drawImage then skips the
		// quad but children are still drawn.
		init(-1, x, y, width, height, mController);
	}


	public View(int img, float x, float y, int width, int height, MainController mController) {
		init(img, x, y, width, height, mController);
	}


	public View(String filename, float x, float y, int width, int height, MainController mController) {
		 // Resolves the file name to a texture handle already registered in
		 // TextureManager.handleMap, then keeps the name for later reference.
		 this(TextureManager.handleMap.get(filename), x, y, width, height, mController);
		 this.filename = filename;
	}

	/**
	 * Maps each name to its registered texture handle in the same order; an empty array gives an
	 * empty result.
	 */
	public int[] parseHandles(String[] fileNames) {
		int[] images = new int[fileNames.length];
		for (int i = 0; i < images.length; i++) {
			images[i] = TextureManager.handleMap.get(fileNames[i]);
		}
		return images;
	}

	/**
	 * Pixel geometry is virtual value times Define.scaleX or scaleY, so with scaleX 2 a virtual x
	 * of 10 and width 100 become x 20 and width 200. The scale pivot is set to the top-left corner
	 * (margin 0) and the rotation pivot to the center (margin 100, the half width, in that
	 * example). setHandle must run last because setupBuffer reads the final width and height.
	 */
	public void init(int bitmap, float x, float y, int width, int height, MainController mController) {

		mainController = mController;
		context = activity = mainController.activity;
		resources = mainController.resources;
		touchList = new ArrayList<View>();
		menuController = mainController.menuController;
		textureManager = mainController.textureManager;
		shaderManager = mainController.shaderManager;
		// Picks the default shader before any draw; setAlpha later swaps it for an alpha-specific
		// one.
		setShaderProgram();

		virtualX = x; // 가상 좌표 처리
		virtualY = y;
		virtualWidth = width;
		virtualHeight = height;

		this.x = Define.scaleX * x;
		this.y = y * Define.scaleY;
		oriX = this.x;
		oriY = this.y;
		transX = this.x;
		transY = this.y;
		// Field initializers run before the constructor body, so on a fresh object this condition
		// holds and absX takes the pixel x.
		if (absX == -1) {
			absX = this.x;
		}
		if (absY == -1) {
			absY = this.y;
		}
		// 사이즈 따라 좌우 상하 지정
		this.width = Define.scaleX * width;
		this.height = Define.scaleY * height;
		oriWidth = this.width;
		oriHeight = this.height;
		halfWidth = this.width / 2f;
		halfHeight = this.height / 2f;
		centerX = this.x + halfWidth;
		centerY = this.y + halfHeight;
		left = this.x;
		right = this.x + this.width;
		top = this.y;
		bottom = this.y + this.height;

		virtualLeft = x;
		virtualTop = y;
		virtualRight = virtualLeft + width;
		virtualBottom = virtualTop + height;

		oriLeft = this.x;
		oriRight = this.x + this.width;
		oriTop = this.y;
		oriBottom = this.y + this.height;
		setScalePivot(left, top);
		setRotatePivot(centerX, centerY);
		paintTxt = new TextPaint();
		// Overrides the black default given in the field declaration.
		textColor = Color.WHITE;
		setHandle(bitmap);
		preTouchMoveState = false;

	}
	public void createTouchDim(String fileName) {
		this.createTouchDim(fileName, 0, 0, virtualWidth, virtualHeight);
	}
	/**
	 * The dim overlay is a child view inserted at index 0, so it draws above this view's own image
	 * but beneath every other child. It scales about its own center, starts hidden, and is shown
	 * or hidden by the two acts below; setBtnFocus(true) is what lets onTouchMove drive them.
	 */
	public void createTouchDim(String fileName, float virtualX, float virtualY, int virtualWidth, int virtualHeight) {
		String filename = "color_dfdfdf.png";
		if (fileName == null) {
			filename = "color_dfdfdf.png";
		} else {
			filename = fileName;
		}
		dimTouch = new View(filename, virtualX, virtualY, virtualWidth, virtualHeight, mainController);
		dimTouch.setVisible(false);
		dimTouch.setScalePivot(dimTouch.centerX, dimTouch.centerY);
		addView(0, dimTouch);

		touchDimDownAct = new Act() {
			@Override public void run() {
				super.run();
				// A fade already in progress is left alone, so repeated down events do not restart
				// it.
				if (dimTouch.animation != null) {
					return;
				}
				// Fades the overlay from alpha 0 to 1 over a duration of 100.
				Animation ani = new Animation() {
					@Override public void setData() {
						duration = 100;
						srcAlpha = 0;
						dstAlpha = 1;
					}
				};
				ani.setTimeBase(false);
				dimTouch.setAnimation(ani);
				dimTouch.startAni(true);
				dimTouch.setVisible(true);
			}
		};
		touchDimUpAct = new Act() {
			@Override public void run() {
				super.run();
				// Undoes everything the down act and any fade may have changed: visibility, the
				// animation, alpha and scale.
				dimTouch.setVisible(false);
				dimTouch.clearAnimation();
				dimTouch.setAlpha(1);
				dimTouch.setScale(1);
			}
		};
		setBtnFocus(true);
	}
	/** 버튼 객체인 경우 터치시 dimTouch가 나오도록 설정합니다*/
	public void setTouchAni(boolean bTouchDim) {
		this.setTouchAni(bTouchDim, null);
	}
	/** 버튼 객체인 경우 터치시 dimTouch가 나오도록 설정합니다*/
	public void setTouchAni(boolean bTouchDim, String dimFileName) {
		this.bTouchDim = bTouchDim;
		// The overlay is built only once; later calls just toggle bTouchDim and reuse the existing
		// dimTouch.
		if (bTouchDim && this.dimTouch == null) {
			createTouchDim(dimFileName);
		}
	}
	/** 버튼 객체인 경우 터치시 dimTouch가 나오도록 설정합니다 */
	public void setTouchAni(boolean bTouchDim, String dimFileName, float virtualX, float virtualY, int virtualWidth, int virtualHeight) {
		this.bTouchDim = bTouchDim;
		if (bTouchDim && this.dimTouch == null) {
			createTouchDim(dimFileName, virtualX, virtualY, virtualWidth, virtualHeight);
		}
	}
	/** 해당 View를 그릴지 여부를 설정한다 */
	public void setVisible(boolean visible) {
		this.visible = visible;

	}
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	/** focusBaseHandle값을 세팅 */
	public void setFocusBase(int focusBase11) {
		this.focusBaseHandle = focusBase11;
	}

	/**
	 * Integer division truncates both halves, e.g. virtualWidth 101 and imgWidth 50 give 50 - 25 =
	 * 25.
	 */
	public float getAlignVirtualCenterX(int imgWidth) { return (virtualWidth / 2) - (imgWidth / 2); }
	public float getAlignVirtualCenterY(int imgHeight) { return (virtualHeight / 2) - (imgHeight / 2); }

	// ======Listener Section=============================================================================

	/** 해당 View가 포커싱 될때 동작하는 리스너가 발동한다(파라메터는 넘어오지 않는다) */
	public void setOnFocusAct(Act act) {
		focusOnAct = act;
	}

	/** 해당 View가 포커싱이 해제될때 동작하는 리스너가 발동한다(파라메터는 넘어오지 않는다) */
	public void setOffFocusAct(Act act) {
		focusOffAct = act;
	}

	/** 터치영역이 확장되도록 설정한다(기본 비율 4.0f) */
	public void setExpandTouch(boolean bExpand) {
		// With ratio 4 the touch margin is a quarter of the smaller side; see isTouched.
		this.setExpandTouch(bExpand, 4.0f);
	}
	
	/** 터치영역이 확장되도록 설정한다 */
	public void setExpandTouch(boolean bExpand, float ratio) {
		bTouchExpand = bExpand;
		touchExpandRatio = ratio;
	}

	/** Act를 지정하여 View가 터치되었을때 Act의 함수가 실행되도록 한다.
	 * */
	public void setOnTouchDown(Act act) {
		touchDownAct = act;
	}

	/** Act를 지정하여 View의 터치가 끝났을때 Act의 함수가 실행되도록 한다.
	 * */
	public void setOnTouchUp(Act act) {
		touchUpAct = act;
	}

	/**
	 * 핸들을 지정해준다.
	 */
	public void setHandle(int bitmapResID) {
		// Showing a new image also drops any focus image, and the quad buffers are rebuilt from
		// the current size.
		imgHandle = bitmapResID;
		curHandle = imgHandle;
		focusBaseHandle = -1;
		setupBuffer();
	}

	public void setHandle(String filename) {
		setHandle(TextureManager.handleMap.get(filename));
		this.filename = filename;
	}

	/**
	 * Builds a quad from (0,0) to (width,height) in the view's local pixel space; translation to
	 * x,y happens later in the matrix. Indices 0-1-2 and 0-2-3 form two triangles covering the
	 * rectangle, and the UVs map vertex 0 (top-left) to texture coordinate (0,0). The direct
	 * buffers are allocated once and rewritten on later calls.
	 */
	public void setupBuffer() {
		mVertices[0] = 0.0f;
		mVertices[1] = 0.0f;
		mVertices[2] = 0.0f;
		mVertices[3] = 0.0f;
		mVertices[4] = height;
		mVertices[5] = 0.0f;
		mVertices[6] = width;
		mVertices[7] = height;
		mVertices[8] = 0.0f;
		mVertices[9] = width;
		mVertices[10] = 0.0f;
		mVertices[11] = 0.0f;

		mIndices[0] = 0;
		mIndices[1] = 1;
		mIndices[2] = 2;
		mIndices[3] = 0;
		mIndices[4] = 2;
		mIndices[5] = 3;

		// 버텍스 버퍼 설정
		if (mVertexBuffer == null) {
			// GL reads vertex data from native memory, so a direct buffer in native byte order is
			// needed.
			ByteBuffer bb = ByteBuffer.allocateDirect(mVertices.length * 4);
			bb.order(ByteOrder.nativeOrder());
			mVertexBuffer = bb.asFloatBuffer();
		}
		mVertexBuffer.put(mVertices);
		// put advances the position; resetting it makes GL read from the start and lets the next
		// setupBuffer overwrite from index 0.
		mVertexBuffer.position(0);

		if (mDrawListBuffer == null) {
			// 그리는 순서 버퍼 설정
			ByteBuffer dlb = ByteBuffer.allocateDirect(mIndices.length * 2);
			dlb.order(ByteOrder.nativeOrder());
			mDrawListBuffer = dlb.asShortBuffer();
		}
		mDrawListBuffer.put(mIndices);
		mDrawListBuffer.position(0);

		mUvs[0] = 0.0f;
		mUvs[1] = 0.0f;
		mUvs[2] = 0.0f;
		mUvs[3] = 1.0f;
		mUvs[4] = 1.0f;
		mUvs[5] = 1.0f;
		mUvs[6] = 1.0f;
		mUvs[7] = 0.0f;

		if (mUvBuffer == null) {
			// uv 버퍼 설정
			ByteBuffer bb2 = ByteBuffer.allocateDirect(mUvs.length * 4);
			bb2.order(ByteOrder.nativeOrder());
			mUvBuffer = bb2.asFloatBuffer();
		}
		mUvBuffer.put(mUvs);
		mUvBuffer.position(0);
	}
	/** 사이즈 세팅 px */
	public void setSize(int width2, int height2) {
		setWidth(width2);
		setHeight(height2);
	}
	/** 사이즈 세팅 virtual */
	public void setVirtualSize(int width, int height) {
		// The casts truncate, e.g. width 75 with scaleX 1.5 gives 112.5 and becomes 112 px.
		setSize((int) (width * Define.scaleX), (int) (height * Define.scaleY));
	}
	/** 사이즈 세팅 virtual */
	public void setVirtualWidth(int width) {
		setWidth((int) (width * Define.scaleX));
	}
	/** 사이즈 세팅 virtual */
	public void setVirtualHeight(int height) {
		setHeight((int) (height * Define.scaleY));
	}
	/** 뷰의 길이를 설정한다. px */
	public void setWidth(int width2) {
		// The virtual width is derived back from pixels with truncation: 201 px at scaleX 2 gives
		// 100. The vertex buffer is rebuilt so the quad matches the new size.
		width = width2;
		right = x + width2;
		oriRight = width2;
		virtualWidth = (int) (width / Define.scaleX);
		virtualRight = virtualX + virtualWidth;
		setupBuffer();
	}
	/** 뷰의 높이를 설정한다. px */
	public void setHeight(int height2) {
		height = height2;
		bottom = y + height2;
		oriBottom = height;
		virtualHeight = (int) (height / Define.scaleY);
		virtualBottom = virtualY + virtualHeight;
		setupBuffer();
	}

	/** 뷰의 위치를 설정한다.  px*/
	public void setPosition(float px, float py) {
		setPositionX(px);
		setPositionY(py);
	}
	/** 현재 뷰의 위치를 설정한다. virtual */
	public void setVirtualPosition(float vx, float vy) {
		setVirtualPositionX(vx);
		setVirtualPositionY(vy);
	}
	/** 현재 뷰의 위치를 설정한다. virtual */
	public void setVirtualPositionX(float vx) {
		virtualX = vx;
		virtualRight = virtualX + virtualWidth;
		// virtualX is stored first, then setPositionX recomputes it from the pixel value it
		// receives.
		setPositionX(Define.scaleX * virtualX);
	}
	/** 현재 뷰의 위치를 설정한다. virtual */
	public void setVirtualPositionY(float vy) {
		virtualY = vy;
		virtualBottom = virtualY + virtualHeight;
		setPositionY(Define.scaleY * virtualY);
	}
	/**
	 * Must run after clearMatrix, because each call multiplies onto the matrix it is given. The
	 * pivot translations use negative margins to bring the pivot to the origin and positive ones
	 * to put it back.
	 */
	public void affineTrans() {
		Matrix.rotateM(matrixRotateY, 0, degreeY, 0.0f, 1.0f, 0.0f);
		Matrix.rotateM(matrixRotateZ, 0, degreeZ, 0.0f, 0.0f, 1.0f);
		Matrix.rotateM(matrixRotateX, 0, degreeX, 1.0f, 0.0f, 0.0f);

		Matrix.scaleM(matrixScale, 0, scaleX, scaleY, 1f);
		Matrix.translateM(matrixTrans, 0, x, y, z);
		Matrix.translateM(transRotate, 0, -pivotRotateMarginX, -pivotRotateMarginY, 0);
		Matrix.translateM(transRotateRestore, 0, pivotRotateMarginX, pivotRotateMarginY, 0);
		Matrix.translateM(transScale, 0, -pivotScaleMarginX, -pivotScaleMarginY, 0);
		Matrix.translateM(transScaleRestore, 0, pivotScaleMarginX, pivotScaleMarginY, 0);
		
	}
	/**
	 * Builds matrix * T * Rrestore * Rz * Ry * Rx * Rpivot * Srestore * S * Spivot. Read right to
	 * left on a vertex, that order moves the scale pivot to the origin, scales, moves it back,
	 * then rotates about the rotation pivot and finally translates to x,y,z inside the incoming
	 * matrix.
	 */
	public void calMatrix(float matrix[]) {
		Matrix.multiplyMM(matrixMVP01, 0, matrix, 0, matrixTrans, 0);
		Matrix.multiplyMM(matrixMVP02, 0, matrixMVP01, 0, transRotateRestore, 0);
		Matrix.multiplyMM(matrixMVP03, 0, matrixMVP02, 0, matrixRotateZ, 0);
		Matrix.multiplyMM(matrixMVP04, 0, matrixMVP03, 0, matrixRotateY, 0);
		Matrix.multiplyMM(matrixMVP05, 0, matrixMVP04, 0, matrixRotateX, 0);
		Matrix.multiplyMM(matrixMVP06, 0, matrixMVP05, 0, transRotate, 0);
		Matrix.multiplyMM(matrixMVP07, 0, matrixMVP06, 0, transScaleRestore, 0);
		Matrix.multiplyMM(matrixMVP08, 0, matrixMVP07, 0, matrixScale, 0);
		Matrix.multiplyMM(matrixMVP09, 0, matrixMVP08, 0, transScale, 0);

	}
	/** 스크린 기준으로 해당 뷰가 그려지는 영역인지 체크 */
	public boolean checkInsideScreen() {
		// Absolute position comes from summing x and y up the parent chain.
		float absX = getAbsX();
		float absY = getAbsY();
		float right = absX + width;
		float bottom = absY + height;

		// A plain bounding-box test using the stored width and height, so scale and rotation are
		// not taken into account; touching an edge still counts as inside.
		if (0 <= right && absX <= Define.surfaceWidth && 0 <= bottom && absY <= Define.surfaceHeight) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Returns false and draws nothing, children included, when the view is hidden or outside the
	 * surface. Otherwise the fixed order is reset matrices, build parts, multiply, draw own quad,
	 * draw children.
	 */
	public boolean draw(float matrix[]) {
		if (!visible) { return visible; }
		if (!checkInsideScreen()) { return false; }
		clearMatrix();
		affineTrans();
		calMatrix(matrix);
		drawImage();
		drawChild();
		checkSelectEffect();
		return true;
	}
	/**
	 * With effectMax 1, a freshly set bDrawSelect stays true for one draw while the counter goes
	 * from 0 to 1, then is cleared on the next draw with the counter back at 0.
	 */
	public void checkSelectEffect() {
		if (bDrawSelect) {
			if (effectStartCnt < effectMax) {
				effectStartCnt++;
			} else {
				effectStartCnt = 0;
				bDrawSelect = false;
			}
		}
	}

	/** 각종 매트릭스에 대해 초기화시.
	 * 초기화를 해줘야 제대로 매트릭스를 보간할 수 있다. */
	public void clearMatrix() {
		Matrix.setIdentityM(matrixTrans, 0);
		Matrix.setIdentityM(matrixRotateY, 0);
		Matrix.setIdentityM(matrixRotateZ, 0);
		Matrix.setIdentityM(matrixRotateX, 0);
		Matrix.setIdentityM(matrixScale, 0);
		Matrix.setIdentityM(transScale, 0);
		Matrix.setIdentityM(transScaleRestore, 0);
		Matrix.setIdentityM(transRotate, 0);
		Matrix.setIdentityM(transRotateRestore, 0);
	}
	public void drawChild() {
		View child;

		for (int i = 0; i < childList.size(); i++) {
			child = childList.get(i);
			// Each child gets this view's final matrix, so parent translation, rotation and scale
			// carry into every child.
			child.draw(matrixMVP09);
		}
	}
	/** 이미지를 그리는 로직이다. 현재는 이미지의 가로, 세로 사이즈에 맞게 그려진다.
	 */
	public void drawImage() {
		// No texture means no quad; draw still goes on to the children.
		if (curHandle == -1) { return; }
		GLES20.glUseProgram(curShader.hProgram);

		GLES20.glEnableVertexAttribArray(curShader.hPos);
		GLES20.glVertexAttribPointer(curShader.hPos, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, 0, mVertexBuffer);

		GLES20.glEnableVertexAttribArray(curShader.texCoordLoc);
		GLES20.glVertexAttribPointer(curShader.texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, mUvBuffer);

		// Uploads the combined matrix built in calMatrix; it must be computed for this frame
		// before drawImage runs.
		GLES20.glUniformMatrix4fv(curShader.hMat, 1, false, matrixMVP09, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curHandle);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndices.length, GLES20.GL_UNSIGNED_SHORT, mDrawListBuffer);

		GLES20.glDisableVertexAttribArray(curShader.hPos);
		GLES20.glDisableVertexAttribArray(curShader.texCoordLoc);
	}
	// ======Rotate Section=============================================================================
	public void setRotatePivot(float pivotX, float pivotY) {
		// Stored as an offset from the view's own position, so the pivot keeps its place on the
		// view when the view later moves.
		pivotRotateMarginX = pivotX - this.x;
		pivotRotateMarginY = pivotY - this.y;
	}
	public void setSrcDegreeY(float degreeY2) {
		srcDegreeY = degreeY2;
	}
	public void setAbsCoord(float x, float y) {
		absX = x;
		absY = y;
	}

	public ArrayList<View> getTouchList() { return touchList; }
	public void addTouch(View view) {
		touchList.add(view);
	}

	public void addView(View child) { addView(childList.size(), child); }
	/**
	 * bottomChild tracks the child with the largest virtualBottom seen so far; when two are equal
	 * the earlier one is kept.
	 */
	public void addView(int index, View child) {
		child.setParent(this);
		childList.add(index, child);
		if (bottomChild == null) {
			bottomChild = child;
		} else if (bottomChild.virtualBottom < child.virtualBottom) {
			bottomChild = child;
		}
	}
	public View getBottomChild() {
		return bottomChild;
	}
	public View getLastChild() {
		return childList.isEmpty() ? null : childList.get(childList.size() - 1);
	}
	public void setParent(View parentView) {
		parent = parentView;
	}
	public void removeView(View child) {
		if (child == null) { return; }
		childList.remove(child);
	}
	public void setAct(Act act) {
		this.act = act;
	}
	// ======Scale Section=============================================================================
	public void setScalePivot(float pivotX, float pivotY) {
		// The margin is measured from the current x and y, so calling this before moving keeps the
		// pivot at the same spot on the view.
		pivotScaleX = pivotX;
		pivotScaleY = pivotY;
		pivotScaleMarginX = pivotScaleX - x; // 피봇에서의 마진
		pivotScaleMarginY = pivotScaleY - y; // 피봇에서의 마진
	}
	/** scale에 의해 scaleX,scaleY가 동시에 설정됨. */
	public void setScale(float scale) {
		this.scale = scale;
		setScaleX(scale);
		setScaleY(scale);
	}
	/** scale에 의해 scaleX,scaleY가 동시에 설정됨. */
	public void setScale(float scale, float pivotX, float pivotY) {
		this.scale = scale;
		setScalePivot(pivotX, pivotY);
		setScaleX(scale);
		setScaleY(scale);
	}
	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
		// The scale itself reaches the drawing only through affineTrans; scaledRelX is kept as a
		// derived value.
		scaledRelX = pivotScaleMarginX - scaleX * pivotScaleMarginX;
	}
	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
		scaledRelY = pivotScaleMarginY - scaleY * pivotScaleMarginY;
	}

	// ======Position Setter Section=============================================================================
	public void setPositionX(float setX) {
		// The delta is applied to the focus coordinates so they follow the view; the scale pivot
		// is recomputed from its stored margin, and virtualX is derived from the new pixel x.
		float movedX = setX - this.x;
		this.x = setX;
		this.left = setX;
		this.right = setX + width;
		this.centerX = setX + width / 2;
		pivotScaleX = setX + pivotScaleMarginX;
		focusX += movedX;
		focusBorderX += movedX;
		virtualX = this.x / Define.scaleX;
	}
	/** transition 이나 scale 등에는 영향을 주지 않고 오로지 위치만을 이동 */
	public void offsetTo(float offsetX, float offsetY) {
		offsetToX(offsetX);
		offsetToY(offsetY);
	}
	/** transition 이나 scale 등에는 영향을 주지 않고 오로지 위치만을 이동 */
	public void offsetToX(float offsetX) {
		// Shifts the pixel position and related edges by a delta; unlike setPositionX, virtualX
		// and focusBorderX are left as they were.
		this.x += offsetX;
		this.left += offsetX;
		this.right += offsetX;
		this.centerX += offsetX;
		pivotScaleX += offsetX;
		focusX += offsetX;
	}
	public void setPositionY(float setY) {
		float movedY = setY - this.y;
		this.y = setY;
		this.top = setY;
		this.bottom = setY + height;
		this.centerY = setY + height / 2;
		pivotScaleY = setY + pivotScaleMarginY;
		focusY += movedY;
		focusBorderY += movedY;
		virtualY = this.y / Define.scaleY;
	}
	/** transition 이나 scale 등에는 영향을 주지 않고 오로지 위치만을 이동 */
	public void offsetToY(float offsetY) {
		this.y += offsetY;
		this.top += offsetY;
		this.bottom += offsetY;
		this.centerY += offsetY;
		focusY += offsetY;
		pivotScaleY += offsetY;
	}
	public void setDegreeX(float degreeX) {
		this.degreeX = degreeX;
	}
	public void setDegreeX(float degreeX, float px, float py) {
		this.degreeX = degreeX;
		this.degreePz = px;
		this.degreePy = py;
	}
	public void setDegreeZ(float degreeZ) {
		this.degreeZ = degreeZ;
	}
	public void setDegreeZ(float degreeZ, float px, float py) {
		this.degreeZ = degreeZ;
		this.degreePx = px;
		this.degreePy = py;
	}
	public void setDegreeY(float degreeY) {
		this.degreeY = degreeY;
	}
	public boolean isSymmetry() {
		// A 180 degree Y rotation about the rotation pivot mirrors the view horizontally; any
		// other angle counts as not symmetric.
		return (degreeY == 180) ? true : false;
	}
	public void setSymmetry(boolean symmetry) {
		setDegreeY(symmetry ? 180 : 0);
	}
	// ======Touch Animation Section=============================================================================
	/** 해당 버튼 객체의 버튼 효과를 지정한다 */
	public void setEnableDownEffect(boolean enable) {
		enableDownEffect = enable;
	}

	// ======Event Dispatcher Section=============================================================================
	public void onTouchDimDown(float absCoordX, float absCoordY) {
		if (bTouchDim) {
			// The touch position is handed to the act through its x and y fields before it runs on
			// the calling thread.
			touchDimDownAct.x = absCoordX;
			touchDimDownAct.y = absCoordY;
			touchDimDownAct.run();
		}
	}
	public void onTouchDimUp() {
		if (bTouchDim) {
			touchDimUpAct.run();
		}
	}
	public void onTouchDown(float x, float y) {
		// Switches to the focus image when one is set; onTouchUp switches back.
		if (focusBaseHandle != -1) {
			curHandle = focusBaseHandle;
		}
		if (touchDownAct != null) {
			touchDownAct.x = x;
			touchDownAct.y = y;
			// The callback is queued on the main controller rather than run here.
			mainController.addEvent(touchDownAct);
		}
		if (enableDownEffect) {
			// Saves the current pivot and scale so onTouchUp can restore them after the temporary
			// enlargement about the center.
			savePivot();
			preScale = scale;
			setScale(selectEffectScale, centerX, centerY);
		}
	}
	/**
	 * Same as onTouchDown above but queues the given act instead of touchDownAct.
	 */
	public void onTouchDown(Act act, float x, float y) {
		if (focusBaseHandle != -1) {
			curHandle = focusBaseHandle;
		}
		if (act != null) {
			act.x = x;
			act.y = y;
			mainController.addEvent(act);
		}
		if (enableDownEffect) {
			savePivot();
			preScale = scale;
			setScale(selectEffectScale, centerX, centerY);
		}
	}

	public void setKeepFocus(boolean bKeepFocus) {
		this.bKeepFocus = bKeepFocus;
	}

	public void onTouchUp() {
		// With its own image the view returns to it unless bKeepFocus is set; a view without one
		// goes back to drawing nothing if it was showing the focus image.
		if (imgHandle != -1) {
			if (curHandle == focusBaseHandle && !bKeepFocus) {
				curHandle = imgHandle;
			}
		} else {
			if (curHandle == focusBaseHandle) {
				curHandle = -1;
			}
		}
		if (touchUpAct != null) {
			mainController.addEvent(touchUpAct);
		}
		// Restores the pivot and scale saved by onTouchDown.
		if (enableDownEffect) {
			setScalePivot(prePivotScaleX, prePivotScaleY);
			setScale(preScale);
		}
	}
	public void onTouchMove(float x, float y) {
		// Only views with button focus enabled (createTouchDim turns it on) react to moves.
		if (!bBtnFocus) {
			return;
		}
		// onTouchUp runs on every move event outside the view. preTouchMoveState makes onTouchDown
		// and the dim run only when the touch crosses the view's boundary.
		if (!isTouched(x, y)) {
			onTouchUp();
			if (preTouchMoveState) {
				preTouchMoveState = false;
				onTouchDimUp();
			}
		} else {
			if (!preTouchMoveState) {
				onTouchDown(x, y);
				preTouchMoveState = true;
				onTouchDimDown(x, y);
			}
		}
	}
	public void setBtnFocus(boolean bBtnFocus) {
		this.bBtnFocus = bBtnFocus;
	}
	// ======touch Section=============================================================================
	public float getAbsX() {
		// Recursive sum of x up the parent chain, e.g. parent at 100 and child at 20 give 120; a
		// view that is its own parent stops the recursion.
		if (parent == null) { return x; }
		if (parent == this) { return x; }
		return parent.getAbsX() + x;
	}
	public float getAbsY() {
		if (parent == null) { return y; }
		if (parent == this) { return y; }
		return parent.getAbsY() + y;
	}
	public float getAbsRight() { return getAbsX() + width; }
	public float getAbsBottom() { return getAbsY() + height; }
	// ======Setter Section=============================================================================
	public void setAlpha(float alpha) {
		// Values outside 0 to 1 are ignored and the previous alpha is kept.
		if (alpha > 1 || alpha < 0) {
			return;
		}
		this.alpha = alpha;
		// Alpha is applied by selecting a shader from the shader manager rather than by a uniform
		// set here.
		curShader = shaderManager.getAlphaInfo(alpha);
		// Every child is given the same alpha, replacing any alpha it had.
		for (int i = 0; i < childList.size(); i++) {
			childList.get(i).setAlpha(alpha);
		}
	}
	// ======Content Section=============================================================================
	/** View의 정보를 갱신한다. */
	public void update() {}
	// ======Touch Event Section=============================================================================
	/**
	 * 해당 뷰가 터치되었는지 체크한다.
	 */
	public boolean isTouched(float absTouchX, float absTouchY) {
		// Only the direct parent's visibility is checked, not that of higher ancestors.
		if (!visible) { return false; }
		if (parent != null && !parent.visible) { return false; }
		float absX = getAbsX();
		float absY = getAbsY();
		float right = absX + width;
		float bottom = absY + height;
		// The margin is the smaller side divided by the ratio: a 200 x 100 view with ratio 4 gets
		// min(50, 25) = 25 px on every side. Edges use strict comparisons, so a touch exactly on
		// the border does not count.
		float xRatio = width / touchExpandRatio;
		float yRatio = height / touchExpandRatio;
		float expandRatio = 0;
		if (bTouchExpand) {
			expandRatio = Math.min(xRatio, yRatio);
		}

		if (absX - expandRatio < absTouchX && absTouchX < right + expandRatio && absY - expandRatio < absTouchY && absTouchY < bottom + expandRatio) {
			return true;
		} else {
			return false;
		}
	}

	// ======Select Effect Section=============================================================================
	/** View가 선택되었을 시 효과를 부여하도록 Animation 설정 */
	public void setSelectAni(Animation ani) {
		selectAni = ani;
	}
	/** View가 선택되었을 시 효과를 부여하도록 설정 */
	public void setSelectEffect(boolean bEffect) {
		bSelectEffect = bEffect;
	}
	/** View가 클릭되었을 시 Act 실행. */
	public void activate() {
		// With bSelectEffect set, only the restore act from startSelectEffect is queued here; act
		// itself is not added by this method.
		if (act != null && visible) {
			act.setView(this);
			if (bSelectEffect) {
				startSelectEffect();
			} else {
				mainController.addEvent(act);
			}
		}
	}
	public void savePivot() {
		prePivotScaleX = pivotScaleX;
		prePivotScaleY = pivotScaleY;
	}
	public void startSelectEffect() {
		// The queued act marks the select effect for checkSelectEffect and restores the pivot and
		// scale saved before the touch enlargement.
		Act a = new Act() {
			@Override public void run() {
				super.run();
				bDrawSelect = true;
				setScalePivot(prePivotScaleX, prePivotScaleY);
				setScale(preScale);
			}
		};
		mainController.addEvent(a);
	}

	// ======image effect Section=============================================================================
	/** 기본으로 사용되는 쉐이더 프로그램을 설정한다 */
	public void setShaderProgram() {
		curShader = ShaderManager.shaderInfo;
	}
	/**
	 * Registers the view with the main controller's animation controller; setData fills the
	 * animation's values for this view.
	 */
	public void setAnimation(Animation animation) {
		if (animation == null) { return; }
		this.animation = animation;
		this.animation.setView(this);
		this.animation.setData();
		mainController.animationController.addView(this);
	}
	/** 해당View의 Animation을 리턴한다. */
	public Animation getAnimation() { return animation; }
	/** 해당View의 Animation을 시작한다. */
	public void startAni(boolean ani) { bAni = ani; };
	/**
	 * Called repeatedly while bAni is true. A startTime of -1 means the animation has not begun,
	 * so init sets it. progressRatio is elapsed time over duration and is not clamped: with
	 * duration 100, 50 ms gives 0.5, so a fade from srcAlpha 0 with disAlpha 1 sets alpha 0.5.
	 */
	public void animate() {
		if (!bAni) { return; }
		// Without an animation the view removes itself from the controller and stops.
		if (animation == null) {
			menuController.animationController.removeView(this);
			bAni = false;
			return;
		}

		if (animation.startTime == -1) {
			animation.init();
		}

		long curTime = System.currentTimeMillis();
		float elapsedTime = (float) (curTime - animation.startTime) * 1.0f;
		float progressRatio = (float)elapsedTime / (float)animation.duration;


		// Time-based mode interpolates from the source value; frame-based mode adds a fixed step
		// each call and stops at dstX once the step would pass it in its direction.
		if (animation.disX != 0) {
			if (animation.bTimeBase) {
				float curX = animation.srcX + animation.disX * progressRatio;
				setPositionX(curX);
			} else {
				animation.curX += animation.disFrameX;

				if (animation.disFrameX > 0 && animation.curX > animation.dstX) {
					setPositionX(animation.dstX);
				} else if (animation.disFrameX < 0 && animation.curX < animation.dstX) {
					setPositionX(animation.dstX);
				} else {
					setPositionX(animation.curX);
				}
			}

		}
		if (animation.disY != 0) {
			if (animation.bTimeBase) {
				float curY = animation.srcY + animation.disY * progressRatio;
				setPositionY(curY);
			} else {
				if (!animation.bAcc) {
					animation.curY += animation.disFrameY;
					if (animation.disFrameY > 0 && animation.curY > animation.dstY ) {
						setPositionY(animation.dstY);
					} else if (animation.disFrameY < 0 && animation.curY < animation.dstY ) {
						setPositionY(animation.dstY);
					} else {
						setPositionY(animation.curY);
					}
				} else {
					// 진행 비율에 따라 프레임당 이동량이 변하는 애니메이션
					float dis = 0;
					dis = (animation.disFrameY);
					// The step reduces to 2 * disFrameY * (1 - progressRatio): twice disFrameY at
					// the start, disFrameY halfway and zero at the end, so the motion slows down
					// as it proceeds.
					animation.curY += dis  - ((animation.disFrameY) * 2 * progressRatio - dis);
					if (animation.disFrameY > 0 && animation.curY > animation.dstY ) {
						setPositionY(animation.dstY);
					} else if (animation.disFrameY < 0 && animation.curY < animation.dstY ) {
						setPositionY(animation.dstY);
					} else {
						setPositionY(animation.curY);
					}
				}

			}
		}
		if (animation.disScale != 0) {
			if (animation.bTimeBase) {
				float curScale = animation.srcScale + animation.disScale * progressRatio;
				setScale(curScale);
			} else {
				animation.curScale += animation.disFrameScale;
				if (animation.disFrameScale > 0 && animation.curScale > animation.dstScale) {
					setScale(animation.dstScale);
				} else if (animation.disFrameScale < 0 && animation.curScale < animation.dstScale) {
					setScale(animation.dstScale);
				} else {
					setScale(animation.curScale);
				}
			}

		}
		if (animation.disAlpha != 0) {
			if (animation.bTimeBase) {
				float curAlpha = animation.srcAlpha + animation.disAlpha * progressRatio;
				// If progressRatio passes 1 before the end check, e.g. 1.1 gives alpha 1.1,
				// setAlpha ignores it and the last valid alpha stays.
				setAlpha(curAlpha);
			} else {
				animation.curAlpha += animation.disFrameAlpha;

				if (animation.disFrameAlpha > 0 && animation.curAlpha > animation.dstAlpha) {
					setAlpha(animation.dstAlpha);
				} else if (animation.disFrameAlpha < 0 && animation.curAlpha < animation.dstAlpha) {
					setAlpha(animation.dstAlpha);
				} else {
					setAlpha(animation.curAlpha);
				}
			}
		}

		if (animation.disScaleX != 0) {
			float curScaleX = animation.srcScaleX + animation.disScaleX * progressRatio;
			setScaleX(curScaleX);
		}
		if (animation.disScaleY != 0) {
			float curScaleY = animation.srcScaleY + animation.disScaleY * progressRatio;
			setScaleY(curScaleY);
		}

		if (animation.degreeZ != 0) {
			// The rotation grows in proportion to progress, from 0 to animation.degreeZ.
			float degreeZ = this.animation.degreeZ * progressRatio;
			setDegreeZ(degreeZ);
		}

		// The end check uses the animation's endTime, not progressRatio, so the properties above
		// are updated on that call before the end is handled.
		long remainTime = animation.endTime - curTime;

		// 애니메이션 종료 시점 처리
		if (remainTime <= 0) {
			checkAniMode();
		}
	}
	/**
	 * Mode 1 reverses while repeatCnt is above zero and otherwise ends, mode 2 restarts via init,
	 * and any other mode ends at once; ending queues the end callback before clearing.
	 */
	public void checkAniMode() {

		switch (animation.repeatMode) {
		case 1: // 역재생
			if (animation.repeatCnt > 0) {
				animation.reverse();
			} else {
				onAniEnd();
				clearAnimation();
			}
			break;
		case 2: // 재시작
			animation.init();
			break;
		default:
			onAniEnd();
			clearAnimation();
			break;
		}
	}
	public void onAniEnd() {
		// clearAnimation sets this.animation to null right after this runs, so the animation is
		// stored in the act's tag to keep it reachable when the queued act calls end().
		Act voiceAct = new Act() {
			@Override public void run() {
				super.run();
				((Animation) getTag("animation")).end();
			}
		};
		voiceAct.putTag("animation", animation);
		menuController.addEvent(voiceAct);
	}
	public void clearAniMenu() {
		// The dim overlay is hidden before the animation is cleared.
		if (bTouchDim) {
			dimTouch.setVisible(false);
		}
		clearAnimation();
	}
	public void clearAnimation() {
		// Removes the view from the animation controller, runs the animation's restore act, resets
		// its timing and detaches it; with no animation nothing happens.
		if (animation != null) {
			menuController.animationController.removeView(this);

			if (animation.restoreAct != null) {
				animation.restoreAct.run();
			}
			animation.initTime();
			animation = null;
		}
	}
	// ======System Setter Section=============================================================================
	public void destroy() {
		// Releases each texture handle the view holds through the texture manager and marks it -1,
		// then destroys all children recursively.
		if (curHandle != -1) {
			textureManager.deleteDynamicHandle(curHandle);
			curHandle = -1;
		}
		if (imgHandle != -1) {
			textureManager.deleteDynamicHandle(imgHandle);
			imgHandle = -1;
		}
		if (focusBaseHandle != -1) {
			textureManager.deleteDynamicHandle(focusBaseHandle);
			focusBaseHandle = -1;
		}
		for (int i = 0; i < childList.size(); i++) {
			View view2 = childList.get(i);
			view2.destroy();
		}
	}
	// ======Internet Section=============================================================================
	public int requestImage(String url) {
		// Performs the network fetch on the calling thread. The stream is closed by
		// try-with-resources, and the decoded bitmap is bound to a dynamic handle obtained for
		// this view. A malformed URL is also an IOException, so it ends here and -1 is returned;
		// decodeStream returns null when the data cannot be decoded.
		Bitmap mBitmap = null;
		int handle = -1;
		try {
			URL callUrl = new URL(url);
			try (InputStream in = callUrl.openConnection().getInputStream()) {
				mBitmap = BitmapFactory.decodeStream(in);
			}
			handle = textureManager.bindTexture(textureManager.getDynamicHandle(this).handle, mBitmap);
		} catch (IOException e) {
			System.out.println(e);
		}
		return handle;
	}
	public Bitmap requestImageBitmap(String url) {
		// Unlike requestImage, an IOException is rethrown as a RuntimeException; undecodable data
		// yields null from decodeStream.
		try {
			URL callUrl = new URL(url);
			try (InputStream in = callUrl.openConnection().getInputStream()) {
				return BitmapFactory.decodeStream(in);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void setFocusBorder(int imgHandle) {
	}
	public void setFocusBorder(int imgHandle, float gabX, float gabY) {
		
	}

}

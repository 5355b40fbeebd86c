/*
 * Sets up the GL programs used for drawing. init first creates the shared image program through
 * ShaderInfo, then a table of 100 AlphaInfo programs, one per alpha step, and getAlphaInfo picks
 * from that table by a float alpha. loadShader is the compile helper that ShaderInfo calls.
 * destroy deletes every program and empties the table, so init must run again before getAlphaInfo
 * is used.
 */
package zennodex.mobile.world.gl;

import android.opengl.GLES20;

import zennodex.mobile.world.MainController;

import java.util.ArrayList;

public class ShaderManager {

	public static final int alphaRange	= 100;
	public static boolean 	bStartMenu	= false;
	public static int mtrxhandle;					//pm *  vm 행렬 핸들
	public static int mPositionHandle;				//	vPosition 핸들
	public static int mTexCoordLoc;					//	a_texCoord 핸들
	public static int mSamplerLoc;					//	s_texture 핸들

	public static int vertexShader = -1;
	public static int fragmentShader = -1;
	public final String vs_Image ="" +
			"uniform mat4 uMVPMatrix;" +
			"attribute vec4 vPosition;" +
			"attribute vec2 a_texCoord;" +
			"varying vec2 v_texCoord;" +
			"void main() {" +
			"  gl_Position = uMVPMatrix * vPosition;" +
			"  v_texCoord = a_texCoord;" +
			"}";
	public  String  fs_Image = "" +
			"precision mediump float;" +
			"varying vec2 v_texCoord;" +
			"uniform sampler2D s_texture;" +
			"void main(){"+
			"   gl_FragColor = texture2D(s_texture, v_texCoord);"+
			"}";

	public static ShaderInfo shaderInfo;
	public MainController		mainController;

	public ArrayList<AlphaInfo> alphaList;

	public ShaderManager(MainController controller){
		mainController = controller;
	}

	public void init(){
		bStartMenu = false;
		alphaList = new ArrayList<AlphaInfo>();
		setShaderProgram();
		createAlphaPrograms();
	}

	/**
	 * Load Shader
	 * @param type
	 * @param shaderCode
	 * @return
	 */
	public static int loadShader(int type, String shaderCode){
		// Creates a shader of the given type, sets its source and compiles it, then returns the GL
		// name for the caller to attach and link.
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, shaderCode);
		GLES20.glCompileShader(shader);
		return shader;
	}

	/**Create program & set vertex & fragment shader. */
	public void setShaderProgram(){
		/* Create program */
		shaderInfo = new ShaderInfo(GLES20.glCreateProgram());
		// The static shaderInfo is replaced here, so other code reads the program from the most
		// recent setShaderProgram call.
		shaderInfo.init();
	}

	public void startMenu(){
		bStartMenu = true;
	}

	public void stopMenu(){
		bStartMenu = false;
	}

	public AlphaInfo getAlphaInfo(float alpha){
		// Scales alpha to an index into the 100 entries: 0.5 gives 50 and 0.999 gives 99, while
		// 1.0 gives 100 and is clamped to 99.
		int alphaidx = (int) (alpha * alphaRange);
		if(alphaidx >= alphaRange)
			alphaidx = (int)alphaRange-1;
		AlphaInfo info = alphaList.get(alphaidx);
		return info;
	}

	public void createAlphaPrograms(){
		for(int i = 0 ; i < alphaRange ; i++){
			int hProg = GLES20.glCreateProgram();
			// Entry i stores alpha i/100, so the table runs from 0.00 to 0.99 in steps of 0.01 and
			// each index matches getAlphaInfo's scaling.
			AlphaInfo info = new AlphaInfo(hProg, i*1f/alphaRange);
			info.init();
			alphaList.add(info);
		}
	}

	public void destroy(){
		clearProgram(alphaList);
		GLES20.glDeleteProgram(shaderInfo.hProgram);
	}

	public void clearProgram(ArrayList<AlphaInfo> list){
		for(int i = 0 ; i < list.size() ; i++){
			GLES20.glDeleteProgram(list.get(i).hProgram);
		}
		// The list is emptied after the programs are deleted, so no entry keeps a deleted program
		// name.
		list.clear();
	}
}

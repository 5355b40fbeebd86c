/*
 * Builds one GL program for drawing a textured quad. init compiles a vertex shader that multiplies
 * each position by a matrix uniform and passes the texture coordinates through, plus a fragment
 * shader that samples one 2D texture. It attaches both to the program given to the constructor,
 * links it and stores the attribute and uniform locations in public fields. It needs a current GL
 * context, and init must run before those fields are read.
 */
package zennodex.mobile.world.gl;

import android.opengl.GLES20;

public class ShaderInfo {

	public int 		hProgram;

	/**
	 * Both shader fields are shared by every instance, so a later init replaces the pair from an
	 * earlier one; -1 means none has been compiled yet.
	 */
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

	public int hPos;
	public int texCoordLoc;
	public int hMat;
	public int samplerLoc;

	public ShaderInfo(int hProgram){
		this.hProgram = hProgram;
	}

	public void init(){
		/* Attach shader */
		if(vertexShader != -1){
			GLES20.glDetachShader(hProgram, vertexShader);
			GLES20.glDetachShader(hProgram, fragmentShader);
			GLES20.glDeleteShader(vertexShader);
			GLES20.glDeleteShader(fragmentShader);
		}
		vertexShader  = ShaderManager.loadShader(GLES20.GL_VERTEX_SHADER, vs_Image);
		fragmentShader  = ShaderManager.loadShader(GLES20.GL_FRAGMENT_SHADER, fs_Image);
		GLES20.glAttachShader(hProgram, vertexShader);
		GLES20.glAttachShader(hProgram, fragmentShader);
		GLES20.glLinkProgram(hProgram);

		/* Get attribute, sampler... locations */
		hPos			=	GLES20.glGetAttribLocation(hProgram, "vPosition");
		texCoordLoc		=	GLES20.glGetAttribLocation(hProgram, "a_texCoord" );
		hMat			=	GLES20.glGetUniformLocation(hProgram, "uMVPMatrix");
		samplerLoc   	= 	GLES20.glGetUniformLocation(hProgram, "s_texture"  );
	}
}

/*
 * Gives integer texture names to image assets and loads them into GL on demand. init reads a
 * listing of asset folders, either built now from the assets directory or read from a saved file.
 * Each file gets a sequential name from 0 in handleMap, and menuImgMap groups the file names per
 * folder. bindMenu uploads a folder's images into those names and deleteMenu frees them. A pool of
 * DynamicHandle objects, numbered after the menu names, is lent out by getDynamicHandle and
 * returned by deleteDynamicHandle; destroy deletes both sets of textures.
 */
package zennodex.mobile.world.gl;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.utility.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;

public class TextureManager {

	public Context context;
	public MainController mainController;
	public MainActivity activity;
	public String[] dirNameArr;

	public HashMap<Integer, DynamicHandle> dHandles;		//	dynamic handle
	public static int hCntDynamicStart;
	public static int hCntDynamicCur;
	
	public static int hCntMenu;
	public HashMap<String, String[]>	menuImgMap;		//	<menuname, file names[] >
	public static HashMap<String, Integer> handleMap;

	public TextureManager(MainController mainController) {
		this.mainController = mainController;
		this.activity = mainController.activity;
		this.context = this.activity;
	}
	
	public void init(){
		menuImgMap = new HashMap<>();
		handleMap = new HashMap<>();
		dHandles = new HashMap<>();
		hCntMenu		= 0;
		// This must run before createHandleDynamic, because the dynamic pool takes its first
		// number from the hCntMenu value left here.
		checkSavedImages(FileHandler.PATH_FILE_MENU, "image", menuImgMap);
		createHandleDynamic(2);
	}

	//	loading image check
	public void checkSavedImages(String filePath, String path, HashMap<String, String[]> map) {
		String origin;
		// The listing has the form version:|dir,file,file|dir,file, and the part after the colon
		// goes to createHandleAll.
		if (Define.bCreateFile) {																//	if create assets file, read handle names from the asset directories.
			origin = saveAll(filePath, path);
		} else {
			String file = loadFile(context, "files/" + filePath);					//	if load handle names at the file.
			origin = file;
		}
		String[] m = origin.split(":");													//	skip version name
		String list = m[1];
		createHandleAll(list, map);														//	create texture handles
	}

	public void createHandleAll(String list, HashMap<String, String[]> map) {
		// The listing starts with a bar, so the first element of the split is empty, and
		// createHandle returns on it.
		String[] fileList = list.split("\\|");
		for(int i = 0 ; i < fileList.length ; i++){
			createHandle(fileList[i], map);
		}
	}

	//	load files
	public String loadFile(Context context, String fileName) {
		AssetManager am	= context.getAssets();
		StringBuilder strBuf = new StringBuilder();
		Reader reader = null;
		try {
			InputStream is = am.open(fileName);
			reader = new InputStreamReader(is, "UTF-8");
			int data;
			// Reads one char at a time until the end of the stream; on an IOException, whatever
			// text was read so far, possibly empty, is returned.
			while ( (data = reader.read()) != -1) {
				strBuf.append((char)data);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null){
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return strBuf.toString();
	}

	public String	saveAll(String filePath, String path){
		dirNameArr	= null;
		try {
			dirNameArr = context.getAssets().list(path);												//	get Assets file
		} catch (IOException e) {
			e.printStackTrace();
		}
		StringBuilder 	saveString		= new StringBuilder();						//	file String
		saveString.append(Define.versionName);											//	version name
		saveString.append(":");

		// Each entry under path adds one section: with path image, a folder menuA holding a1.png
		// and a2.png adds |menuA,a1.png,a2.png.
		for(int i = 0; i < dirNameArr.length; ++i) {									//	Directory dynamic
			String origin = path + "/";
			readDir(origin, dirNameArr[i], saveString);
		}
		return saveString.toString();
	}

	public void readDir(String strDirPath, String strName, StringBuilder str) {					//	Directory
		String dirPath = strDirPath + strName;
		String[] nameArr = null;
		try {
			nameArr = context.getAssets().list(dirPath);
			String keyName = dirPath.replace(strDirPath, "");						//	Directory name
			str.append("|");
			str.append(keyName);
		} catch (IOException e) {
			e.printStackTrace();
		}

		for(int i=0;i<nameArr.length;i++){											//	dynamic
			String name = nameArr[i];
			str.append(",");
			str.append(name);
		}
	}

	/**
	 * 핸들 가져옴.
	 * @param handleName
	 * @param cnt
	 * @return
	 */
	public int[] getHandles(String handleName, int cnt) {
		int[] handles = new int[cnt];
		for(int i = 0 ; i < cnt ;i++){
			// Names are built as handleName, then 1..cnt, then .png, so getHandles("btn", 2) looks
			// up btn1.png and btn2.png, and each must already be in handleMap.
			handles[i] = handleMap.get(handleName+(i+1)+".png");
		}
		return handles;
	}

	public void bindMenu(String menuName) {
		String[] names = menuImgMap.get(menuName);
		if(names == null ) return;
		for(int i = 0 ; i < names.length ; i++){
			String name = names[i];
			int handle = handleMap.get(name);
			Bitmap bmp = ImageLoader.getAssetImage(context,"image/"+menuName+"/"+name);
			bindTexture(handle, bmp);
		}
	}

	public void deleteMenu(String menuName) {
		String[] names = menuImgMap.get(menuName);
		ArrayList<Integer> handles = new ArrayList<>();
		if(names == null ) return;
		for(int i = 0 ; i < names.length ; i++){
			String name = names[i];
			int handle = handleMap.get(name);
			handles.add(handle);
		}
		// All of the folder's textures are freed in one call, but handleMap and menuImgMap keep
		// their entries, so bindMenu can upload them again later.
		deleteHandles(handles);
	}

	//	texture binding
	public int bindTexture(int handle, Bitmap bitmap) {
		return bindTexture(handle, bitmap, true);
	}
	
	public int bindTexture(int handle, Bitmap bitmap, boolean delBmp) {
		/* Set texture */
		GLES20.glBindTexture	( GLES20.GL_TEXTURE_2D, handle								);
		GLES20.glTexParameteri	( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR 	);
		GLES20.glTexParameteri	( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR 	);
		GLES20.glTexParameteri	( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE	);
		GLES20.glTexParameteri	( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE	);
		// Uploads the bitmap as mip level 0 of the texture bound above; the linear filters set
		// above use no mipmaps.
		GLUtils.texImage2D	( GLES20.GL_TEXTURE_2D, 0, bitmap, 0						);
		// The upload has already copied the pixels into GL, so the bitmap can be recycled when
		// delBmp is true.
		if(delBmp)
			bitmap.recycle();
		return handle;
	}

	//	create textures handle name at the handleMap.
	public void createHandle(String dynamicStr, HashMap<String, String[]> map) {
		if(dynamicStr.isEmpty())
			return;
		String[] names = dynamicStr.split(",");						//	handle names
		String keyName = names[0];									// Directory name
		String[] fileNames = new String[names.length-1];			//	file names

		for(int i=0;i<fileNames.length;i++){						//	copy file names
			fileNames[i] = names[i+1];
		}
		map.put(keyName, fileNames);								//	Directory에 file names 넣는다.

		//menu textures handle
		for(int i=0;i<fileNames.length;i++){
			String handleName = fileNames[i];
			// Names come from one counter shared by all folders, so with three files in total they
			// get 0, 1 and 2, and the dynamic pool starts at 3.
			handleMap.put(handleName, hCntMenu);
			hCntMenu++;
		}
	}

	/**
	 * 요청한 개수가 될 때까지 동적 핸들을 생성해 둔다.
	 * @param size
	 */
	public void createHandleDynamic(int size){
		// The first call starts the dynamic range right after the menu names; later calls continue
		// from where the last one stopped, and only the shortfall against size is created.
		if(hCntDynamicCur == 0){
			hCntDynamicCur = hCntMenu;
		}
		int cnt = size - dHandles.size();
		for(int i = 0 ; i < cnt ;i++){
			DynamicHandle handle = new DynamicHandle(hCntDynamicCur);
			dHandles.put(hCntDynamicCur, handle);
			hCntDynamicCur++;
		}
	}

	/**
	 * 동기화 가능 핸들 가져옴, 없으면 생성해서 가져옴
	 * @return
	 */
	public DynamicHandle getDynamicHandle(View view){
		DynamicHandle dynamic = null;
		for (int id : dHandles.keySet()) {
			DynamicHandle candidate = dHandles.get(id);
			// An enabled handle is free, so it is marked disabled and registered with the
			// controller before it is lent out.
			if(candidate.isEnable()){
				candidate.setEnable(false);
				mainController.addDynamicHandle(candidate);
				dynamic = candidate;
				break;
			}
		}
		if(dynamic == null){
			// When none is free, the pool is doubled and the search is repeated, and that search
			// then finds one of the new handles.
			createHandleDynamic(dHandles.size() * 2);
			dynamic = getDynamicHandle(view);
		}
		dynamic.setView(view);
		return dynamic;
	}


	public void deleteDynamicHandle(int handle){
		deleteDynamicHandle(dHandles.get(handle));
	}
	/**
	 * 동기화 핸들 구조체를 가져와서 지우고자 하는 핸들을 삭제한다.
	 * @param dynamic
	 */
	public void deleteDynamicHandle(DynamicHandle dynamic){
		if(dynamic != null) {
			// Re-enabling returns the handle to the pool; the DynamicHandle stays in dHandles, so
			// the same number can be lent out again.
			dynamic.setEnable(true);
			deleteHandle(dynamic.handle);
			dynamic.setView(null);
		}
	}

	/**
	 * 해당 핸들 삭제
	 * @param handle
     */
	public void deleteHandle(int handle){
		GLES20.glDeleteTextures(1, new int[]{handle},0);
	}

	public void deleteHandles(ArrayList<Integer> handleArr){
		int[] delHandles = new int[handleArr.size()];
		for(int i = 0 ; i < handleArr.size() ; i++){
			delHandles[i] = handleArr.get(i);
		}
		GLES20.glDeleteTextures(delHandles.length, delHandles, 0);
	}

	public void destroy() {
		deleteMenuTex();
		deleteDynamicTex();
	}

	public void deleteMenuTex() {
		if(handleMap == null)return;
		Object[] handles = handleMap.values().toArray();
		int[] delHandles = new int[handles.length];
		for(int i = 0 ; i < handles.length ;i++){
			delHandles[i] = (int) handles[i];
		}
		GLES20.glDeleteTextures(delHandles.length, delHandles, 0);
	}

	public void deleteDynamicTex() {
		if(dHandles == null)return;
		int handleSize = dHandles.size();
		int[] handles = new int[handleSize];
		int i = 0;
		for(int key : dHandles.keySet()){								//	load all dynamics
			DynamicHandle handle = dHandles.get(key);
			handles[i]	= handle.handle;
			// Every entry is deleted from GL and marked free, but the map keeps the entries so the
			// same numbers can be reused.
			handle.setEnable(true);
			i++;
		}
		GLES20.glDeleteTextures(handles.length, handles,0);
	}

	public void deleteDynamicHandles(ArrayList<DynamicHandle> list) {
		int handleSize = list.size();
		int[] handles = new int[handleSize];
		for(int i=0;i<handleSize;i++){
			handles[i]	= list.get(i).handle;
			list.get(i).setEnable(true);
		}
		GLES20.glDeleteTextures(handles.length, handles,0);
	}
}

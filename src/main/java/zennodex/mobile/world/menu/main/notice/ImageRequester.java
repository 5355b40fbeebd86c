/*
 * Fetches the list of image notices for a server path and produces a texture handle for each one.
 * A PNG is cached under its id in the app-private directory named tBaseDir: if the file is present
 * it is decoded and bound, otherwise it is downloaded, saved and bound. After the loop, any file
 * in that directory whose id the server no longer lists is deleted. loadImage returns only the
 * infos that got a handle.
 */
package zennodex.mobile.world.menu.main.notice;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.server.ServerController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

public class ImageRequester {
    public Context context;
    public MainController mainController;
    public ServerController serverController;
    public TextureManager textureManager;
    public FileHandler fileHandler;

    public ImageRequester(MainController tMainController) {
        mainController = tMainController;
        textureManager = mainController.textureManager;
        serverController = mainController.serverController;
        fileHandler = mainController.fileHandler;
        context = mainController.context;
    }

    public ArrayList<ImageInfo> loadImage(String tBaseDir, String tPath) {
        ArrayList<ImageInfo> imgList = new ArrayList<>();
        ArrayList<ImageInfo> imgInfoList;
        try {
            imgInfoList = serverController.getImageInfos(tPath);
        } catch (NetworkError e) {
            mainController.showToast(R.string.str_network_error_body);
            return imgList;
        }

        ContextWrapper cw = new ContextWrapper(context);
        File dir = cw.getDir(tBaseDir, Context.MODE_APPEND);
        // The list starts with every file in the directory; each listed id is struck off below, so
        // only the stale files remain.
        ArrayList<String> fileList = new ArrayList<>(Arrays.asList(dir.list()));

        for(int i = 0; i < imgInfoList.size() ; i++){
            ImageInfo cur = imgInfoList.get(i);
            boolean isFile = false;

            File f = new File(dir, cur.id + ".png");
            Log.e("gh", f.getPath());
            // The cache is keyed by id alone, so if the server changes the file name for the same
            // id, the old cached image is still used.
            if (f.exists()) isFile = true;

            int handle;
            if(isFile){
                handle = loadFile(tBaseDir, cur.id);
            } else {
                handle = requestImage(tBaseDir, tPath, cur);
            }

            // A -1 handle drops the info from the result, but its cached file is still struck off
            // the delete list below, so it is kept.
            if(handle != -1) {
                cur.setImgHandle(handle);
                imgList.add(cur);
            }

            // Example: the directory holds a.png and b.png and the server lists a and c. Then a is
            // loaded from the cache, c is downloaded, and b.png is deleted.
            fileList.remove(cur.id + ".png");
        }

        // remove cached images that are no longer listed by the server
        for(int i = 0 ; i < fileList.size(); i++){
            deleteFile(tBaseDir, fileList.get(i));
        }

        return imgList;
    }

    /**
     * Whether the delete succeeds is only printed; callers get no result.
     */
    public void deleteFile(String tBaseDir, String tfileName){
        ContextWrapper cw = new ContextWrapper(context);
        File dir = cw.getDir(tBaseDir, Context.MODE_APPEND);

        File f = new File(dir, tfileName);
        if(f.exists()){
            if(f.delete()){
                System.out.println("파일삭제 성공");
            } else {
                System.out.println("파일삭제 실패");
            }
        } else {
            System.out.println("파일이 존재하지 않습니다.");
        }
    }

    public int requestImage(String tBaseDir, String tPath, ImageInfo tInfo) {

        int bindHandle;

        // The file is chosen by locale, but when fileEng is null or empty, fileKor is used in
        // every locale.
        String file = Define.isKR() ? tInfo.fileKor : tInfo.fileEng;
        if(tInfo.fileEng == null || tInfo.fileEng.isEmpty()){
            file = tInfo.fileKor;
        }

        // Example: tPath "notice/", id "7" and file "a.png" give serverUrl + "notice/7/a.png", so
        // tPath must carry its own trailing separator.
        final String imageUrl = Define.serverUrl + tPath + tInfo.id + "/" + file;

        try {
            URL url = new URL(imageUrl);
            Bitmap bit;
            try (InputStream in = url.openConnection().getInputStream()) {
                bit = BitmapFactory.decodeStream(in);
            }
            // The image is written to the cache before it is bound, so the next load reads it from
            // disk.
            saveImage(tBaseDir, bit, tInfo.id);

            bindHandle = textureManager.bindTexture(textureManager.getDynamicHandle(null).handle, bit);

        } catch(IOException e) {
            System.out.println(e);
            bindHandle = -1;
        }

        return bindHandle;
    }

    /**
     * Writes the bitmap as PNG to tBaseDir/id.png, replacing any existing file. Errors are printed
     * and not rethrown. The returned directory path is not used by loadImage.
     */
    private String saveImage(String tBaseDir, Bitmap finalBitmap, String tId) {

        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir(tBaseDir, Context.MODE_APPEND);
        File myPath = new File(directory,tId + ".png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myPath);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Decodes the cached id.png and binds it to a newly obtained dynamic texture handle. Returns
     * -1 when the file cannot be opened or read.
     */
    private int loadFile(String tBaseDir, String tId){
        int result;
        try {
            ContextWrapper cw = new ContextWrapper(context);
            File dir = cw.getDir(tBaseDir, Context.MODE_APPEND);

            File f = new File(dir, tId + ".png");
            Bitmap bm;
            try (FileInputStream in = new FileInputStream(f)) {
                bm = BitmapFactory.decodeStream(in);
            }

            result = textureManager.bindTexture(textureManager.getDynamicHandle(null).handle, bm);

        } catch (IOException e) {
            e.printStackTrace();
            result = -1;
        }

        return result;
    }
}

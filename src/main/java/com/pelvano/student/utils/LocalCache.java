/*
 * Stores objects and bitmaps as files in a directory built from menu names and a type, and records
 * each file's path in the "record" preferences under the type, or under "isSearch" for searches.
 * load reads that path back, takes the save timestamp from the file name and returns the data only
 * while it is younger than CacheKeys.getExpireMs(). Every field but timestamp is static, so the
 * latest constructor's context and preferences serve all instances, and one must be constructed
 * before any method runs.
 */
package com.pelvano.student.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 缓存数据
 *
 */
public class LocalCache {
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;
    private static File cacheDir = null;
    private static String cachePath = null;

    //缓存文件名中的时间戳
    private long timestamp = 0;
    private static Context appContext;


    public static final int CODE = 0x99;

    public LocalCache(Context context){
        appContext = context;
        prefs = appContext.getSharedPreferences("record", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * 准备缓存目录，不存在时创建
     * @param type
     * @param menus
     * @param isSearch
     */
    private static void prepareDir(String type,String[] menus,boolean isSearch){
        // Searches share a "search" directory under the menus whatever the type, and each search
        // save replaces the single isSearch preference.
        if(isSearch){
            cacheDir = buildCacheFile(appContext,menus,"search");
        }else{
            cacheDir = buildCacheFile(appContext,menus,type);
        }

        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }
    }

    /**
     *
     * @param type  缓存数据的类型
     * @param timeStamp   时间戳
     * @param obj   对象
     * @param menu  分类
     * @param isSearch  搜索标志
     */
    public void save(String type,long timeStamp,Object obj,String[] menu,boolean isSearch){
        prepareDir(type,menu,isSearch);
        // E.g. menus {"blog","news"}, type "list" and timestamp 1000 give
        // <root>/blog/news/list/blog_news_list_1000.
        cachePath = buildCacheKey(cacheDir,menu,type,timeStamp,isSearch);
        if(isSearch){
            prefsEditor.putString("isSearch",cachePath);
        }else{
            prefsEditor.putString(type,cachePath);
        }
        // The path is committed before writing, so after a failed write it still names that path
        // and load returns null.
        prefsEditor.commit();
        writeObject(obj,cachePath);

    }

    /**
     *
     * @param type 获取缓存数据的key
     * @param isList  标志是List还是Java bean
     * @param isSearch   搜索无缓存处理标志
     */
    public Object load(String type,boolean isList,boolean isSearch){
        // The fallback "123" has no underscore, so it parses as timestamp 123 and names a relative
        // file that load checks like any other.
        if(isSearch){
            cachePath = prefs.getString("isSearch", "123");
        }else{
            cachePath = prefs.getString(type, "123");
        }

        try{
            File cacheFile = new File(cachePath);
            // Only the text after the last underscore is parsed, so underscores in menus or type
            // are harmless; a non-numeric tail throws and yields null.
            timestamp = Long.parseLong(cachePath.substring(cachePath.lastIndexOf("_") + 1));
            if(cacheFile.exists()){
                // An expiry of 0 disables expiry; e.g. with 60000, data saved at T is returned at
                // T+30000 but deleted at T+60000.
                if((System.currentTimeMillis() - timestamp < CacheKeys.getExpireMs() || CacheKeys.getExpireMs() == 0)){
                    ObjectInputStream in = new ObjectInputStream(new FileInputStream(cacheFile));
                    try{
                        // A non-ArrayList object throws ClassCastException here, which the catch
                        // below turns into null.
                        if(isList){
                            return (ArrayList<?>)(in.readObject());
                        }else{
                            return in.readObject();
                        }
                    }finally{
                        in.close();
                    }
                }else{
                    // The preference entry stays, so later loads find no file and return null.
                    deleteRecursive(cacheFile);
                    return null;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public Bitmap loadBitmap(String key,int inSampleSize) {
        // Reads the path save stored under this key, without any expiry check; the file holds
        // base64 PNG text.
        String bitmapPath = prefs.getString(key, "123");
        if(bitmapPath != null && !bitmapPath.equals("123")){
           try {
               return  base64ToBitmap(this.readFile(bitmapPath),inSampleSize);
           }catch (Exception e){
               e.printStackTrace();
           }
        }
        return null;
    }

    /**
     * Uses the same root as buildCacheFile: external storage when mounted, else the app cache
     * directory.
     */
    public void clearAllCache(){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory()+"/cache");
        } else {
            cacheDir = new File(appContext.getCacheDir().getAbsolutePath() + "/cache");
        }
        deleteRecursive(cacheDir);
    }

    //删除搜索缓存的数据
    public void clearSearchCache(){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory()+"/cache/blog/search");
        } else {
            cacheDir = new File(appContext.getCacheDir().getAbsolutePath() + "/cache/blog/search");
        }
        if(cacheDir.exists() && cacheDir != null){
            deleteRecursive(cacheDir);
        }
    }

    /**
     * dirName is resolved under <root>/cache and may name a nested directory such as blog/search.
     */
    public void clearCacheDir(String dirName){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory()+"/cache/"+dirName);
        } else {
            cacheDir = new File(appContext.getCacheDir().getAbsolutePath() + "/cache/"+dirName);
        }
        if(cacheDir.exists() && cacheDir != null){
            deleteRecursive(cacheDir);
        }
    }

    /**
     * Children go first and a directory is deleted only once empty, so a child that fails to
     * delete keeps its parents.
     */
    private static void deleteRecursive(File data) {
        if(data.exists()){
            if (data.isFile()) {
                data.delete();
            } else if (data.isDirectory()) {
                File[] files = data.listFiles();
                for (int i = 0, len = files.length; i < len; i++) {
                    deleteRecursive(files[i]);
                }

                if (data.listFiles().length == 0) {
                    data.delete();
                }
            }
        }

    }

    /**
     * E.g. {"blog","news"} and "list" give "blog/news/list"; null menus or type are skipped.
     */
    private static String joinPath(String[] menus,String type){
        StringBuffer sb = new StringBuffer();
        if (menus != null) {
            for (String menu : menus) {
                sb.append(menu).append("/");
            }
        }
        if (type != null) {
            sb.append(type);
        }
        return sb.toString();
    }

    private static File buildCacheFile(Context context, String[] menus, String type) {
        String dirPath = joinPath(menus, type);
        String cachePath;
        // The root depends on storage state at save time; load is unaffected because it reads the
        // stored absolute path.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cachePath = Environment.getExternalStorageDirectory().getPath();
        } else {
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        return new File(cachePath + "/" + dirPath);
    }

    private String buildCacheKey(File file, String[] menus,String type,long timeStamp,boolean isSearch) {
        // Menus are joined with underscores here and the search flag replaces the type, keeping
        // the timestamp as the last segment load parses.
        StringBuffer sb = new StringBuffer();
        for (String menu : menus) {
            sb.append(menu).append("_");
        }
        if(isSearch){
            sb.append("search");
        }else{
            if (type != null) {
                sb.append(type);
            }
        }
        sb.append("_").append(timeStamp);
        return file.getAbsolutePath() + "/" + sb.toString();
    }


    private void writeObject(Object obj, String filePath) {
        ObjectOutputStream oos = null;
        // Bitmap is not Serializable, so it is stored as base64 PNG text; other objects use Java
        // serialization.
        if (!(obj instanceof Bitmap)) {
            try {
                File f = new File(filePath);
                // Passing false truncates any earlier file at this path.
                oos = new ObjectOutputStream(new FileOutputStream(f, false));
                oos.writeObject(obj);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (oos != null) {
                        oos.close();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            try {
                this.writeFile(filePath, bitmapToBase64((Bitmap) obj));
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * An inSampleSize of 2 decodes half width and half height; null input or undecodable data
     * gives null.
     */
    public Bitmap base64ToBitmap(String base64Data,int inSampleSize) {
        Bitmap bmp = null;
        if (base64Data != null) {
            try {
                byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                opts.inSampleSize = inSampleSize;
                bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return bmp;
    }

    public void writeFile(String filePath, String content)
            throws Exception {
        File file = new File(filePath);
        FileOutputStream out = new FileOutputStream(file);
        // Default-charset bytes suffice because base64 text is ASCII.
        out.write(content.getBytes());
        out.close();


    }

    public String readFile(String path)
            throws Exception {
        // A missing file gives null, which base64ToBitmap turns into a null bitmap.
        String pic = null;
        File file = new File(path);
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count = 0;
            // Reads 1024-byte chunks until read returns -1 at end of file.
            while ((count = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            fis.close();
            byte[] data = bos.toByteArray();
            pic = new String(data);
        }
        return pic;
    }




}

/*
 * Reads media and storage facts for the channel handlers in MainActivity, which send each result
 * straight back as the reply, so every value is a map, list, string or number. Two methods turn
 * MediaStore rows into lists of maps with filename, filepath and filesize keys. One computes
 * data-partition sizes in gigabytes, and one groups image files by the subfolders of a fixed
 * folder on external storage. All methods are static and share no state.
 */
package com.eltavo.cutehand;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaHelper {

    /**
     * Queries all columns of external images sorted by bucket name, so the images of one album sit
     * next to each other. It copies the display name, DATA path and byte size of each row into its
     * own map. moveToFirst returns false for an empty table, which gives an empty list.
     */
    public static ArrayList<Map<String, Object>> getImageList(Context context) {
        Map<String, Object> vs = null;
        ArrayList<Map<String, Object>> imagesInfo = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME); //查询图片信息
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                vs = new HashMap<String, Object>();
                String title = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                String imagePath = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                Long size = cursor.getLong(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                vs.put("filename", title);
                vs.put("filepath", imagePath);
                vs.put("filesize", size);
                imagesInfo.add(vs);
                cursor.moveToNext();
            }
        }
        cursor.close();

        return imagesInfo;
    }

    /**
     * Walks the video table the same way as getImageList, but in the provider's default sort
     * order.
     */
    public static ArrayList<Map<String, Object>> getVideoList(Context context) {
        Map<String, Object> vs = null;
        ArrayList<Map<String, Object>> videosInfo = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Video.Media.DEFAULT_SORT_ORDER); //查询视频信息
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                vs = new HashMap<String, Object>();
                String title = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                String videoPath = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                Long size = cursor.getLong(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                vs.put("filename", title);
                vs.put("filepath", videoPath);
                vs.put("filesize", size);
                videosInfo.add(vs);
                cursor.moveToNext();
            }
        }
        cursor.close();

        return videosInfo;
    }

    /**
     * Works in floats. Available and total are rounded to two decimals in GB, used is their
     * difference rounded again, and rate divides used by the unrounded total. For example,
     * 8,000,000 blocks of 4096 bytes with 1,000,000 free give total 30.52, avail 3.81, used 26.71
     * and a rate of about 0.875.
     */
    public static Map<String, Object> getMemoryInfo() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        float totalBlocks = stat.getBlockCountLong();
        float availableBlocks = stat.getAvailableBlocksLong();
        float blockSize = stat.getBlockSizeLong();

        float avail = Math.round(availableBlocks * blockSize / 1024f / 1024 / 1024 * 100) / 100f;
        // unrounded total, used as the divisor of the usage rate
        float totalRaw = totalBlocks * blockSize / 1024f / 1024 / 1024;
        float total = Math.round(totalRaw * 100) / 100f;
        float used = Math.round((total - avail) * 100) / 100f;

        Map<String, Object> vs = new HashMap<>();
        // Sizes are returned as text with a GB suffix, such as "3.81GB"; only rate is a number.
        vs.put("availMem", avail + "GB");
        vs.put("usedMem", used + "GB");
        vs.put("totalMem", total + "GB");
        vs.put("rate", used / totalRaw);

        return vs;
    }

    /**
     * Creates the folder if it is absent, then maps each direct subfolder name to the paths of the
     * regular files inside it. Files lying directly in newImages, deeper subfolders and subfolders
     * with no files are left out. If listFiles returns null, the map is empty.
     */
    public static Map<String, List<String>> getNewImageGroups(){
        Map<String, List<String>> vs = new HashMap<>();
        File newImages =  new File(Environment.getExternalStorageDirectory().getPath()+"/CuteHandler/newImages");
        if (!newImages.exists()){
            newImages.mkdirs();
        }
        File[] dirs = newImages.listFiles();
        if (dirs == null) {
            return vs;
        }
        for (File dir:dirs) {
            if (dir.isDirectory()) {
                List<String> images = new ArrayList<>();
                for (File image:dir.listFiles()) {
                    Log.e("CutePhoneHandlerPlugin", "getNewImages: "+image.getPath() );
                    if (image.isFile()) {
                        images.add(image.getPath());
                    }
                }
                if (images.size()>0){
                    vs.put(dir.getName(), images);
                }

            }
        }

        return vs;
    }

}

/*
 * Downloads an image from a URL into an ImageView. An empty URL shows a drawable resource instead.
 * Otherwise the image is saved to one fixed file under external storage by a
 * DownloadImageFileThread running on a new thread. On success that file is decoded into the static
 * mBitMap and set on the thread's iv. Every call uses the same path and the same static field.
 */
package com.galmera.gameplus.utils.sdp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.galmera.gameplus.network.sdp.DownloadBean;
import com.galmera.gameplus.network.sdp.DownloadImageFileThread;
import com.galmera.gameplus.utils.ResourceUtil;

import java.io.File;

public class ImageViewHelper
{
    public static void show(final ImageView imageView, final Context context, final String url)
    {
        Log.d("ImageViewHelper", "show url="+url);
        if (TextUtils.isEmpty(url))
        {
            imageView.setImageResource( ResourceUtil.getId(context,"R.drawable.ptsdk_icon_delete"));
            Log.d("ImageViewHelper", "show 02 url="+url);
            return;
        }
        
        // Stays empty if getCanonicalPath throws, and downloadSuccess then returns early because
        // of its length check.
        String savepath = "";
        try
        {
            savepath = Environment.getExternalStorageDirectory().getCanonicalPath()+"/snda/temp/check.jpg";
            File file = new File(savepath);
            // Deleting the previous file means an image from an earlier call is not left at that
            // path.
            if (file.exists()) {
                file.delete();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        DownloadBean bean = new DownloadBean("",url, savepath);
        

        // A final copy lets the anonymous subclass capture the path, since savepath is reassigned
        // above.
        final String SAVE_PATH = savepath;
        DownloadImageFileThread loadCheckCode = new DownloadImageFileThread(bean, context) {
            @Override
            public void downloadSuccess()
            {
                super.downloadSuccess();
                Log.d("DownloadImageFileThread", "downloadSuccess ");
                try 
                {
                    if (context == null || SAVE_PATH == null || SAVE_PATH.length() == 0)
                    return;
                    mBitMap = BitmapFactory.decodeFile(SAVE_PATH);
                    // decodeFile returns null for a file it can't decode, and in that case the
                    // ImageView is left unchanged.
                    if (mBitMap == null)
                    {
                        return;
                    }
                    else
                    {
                        iv.setImageBitmap(mBitMap);
                    }
                }
                catch (Exception e1) 
                {
                    e1.printStackTrace();
                    
                }
                catch (Throwable e1)
                {
                    e1.printStackTrace();
                }
            }
        };
        // These fields are set before start() because downloadSuccess reads iv.
        loadCheckCode.context = context;
        loadCheckCode.savePath = savepath;
        loadCheckCode.iv = imageView;
        new Thread(loadCheckCode).start();
    }
    
    /**
     * Shared by all calls, and each successful decode overwrites it.
     */
    private static Bitmap mBitMap;
}

/*
 * Supplies the face-image grid for a share editor and builds the lookup from image to platform
 * face text. The constructor resolves twelve drawable names to resource ids and pairs each, by
 * index, with the label of the chosen platform. It stores the result in static fields.
 * ShareUtils.replaceImages reads faceMap to turn <img src="id"> tags back into face text, so an
 * adapter must be built before that conversion runs. Every new adapter replaces the static state
 * left by the previous one.
 */
package com.umeng.api.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.umeng.api.c.Platform;

import java.util.HashMap;

public final class FaceAdapter extends BaseAdapter
{
  private Context context;
  /**
   * Static and shared by all instances, so the latest constructor call decides what getView and
   * replaceImages see.
   */
  public static String[] faceTexts;
  public static Integer[] faceResIds;
  /**
   * Stays 0 when the platform is none of the three handled, which leaves the grid empty.
   */
  private int faceCount;
  /**
   * Twelve drawable names; each label array below has twelve entries aligned to these by index.
   */
  private String[] faceResNames = { "umeng_share_face_01", "umeng_share_face_02", "umeng_share_face_03", "umeng_share_face_04", "umeng_share_face_05", "umeng_share_face_06", "umeng_share_face_07", "umeng_share_face_08", "umeng_share_face_09", "umeng_share_face_10", "umeng_share_face_11", "umeng_share_face_12" };
  // maps a drawable resource id (as string) to the face text of the current platform
  public static HashMap faceMap;
  public static final String[] sinaFaceLabels = { "[\u5475\u5475]", "[\u998b\u5634]", "[\u82b1\u5fc3]", "[\u54c8\u54c8]", "[\u6cea]", "[\u5bb3\u7f9e]", "[\u95ed\u5634]", "[\u6c57]", "[\u53ef\u7231]", "[\u6012]", "[\u56f0]", "[\u5403\u60ca]" };
  public static final String[] tencFaceLabels = { "/\u5fae\u7b11", "/\u6487\u5634", "/\u8272", "/\u5f97\u610f", "/\u6d41\u6cea", "/\u5bb3\u7f9e", "/\u95ed\u5634", "/\u51b7\u6c57", "/\u53ef\u7231", "/\u53d1\u6012", "/\u7761", "/\u60ca\u8bb6" };
  public static final String[] renrFaceLabels = { "(\u8c04\u7b11)", "(\u8c03\u76ae)", "(\u8272)", "(\u5927\u7b11)", "(\u54ed)", "(\u5bb3\u7f9e)", "(\u4f4f\u5634)", "(\u6c57)", "(\u53ef\u7231)", "(\u751f\u6c14)", "(\u751f\u75c5)", "(\u60ca\u6050)" };

  public FaceAdapter(Context context, Platform platform) {
    this.context = context;
    // A fresh map on every construction, so entries from an earlier platform are dropped.
    faceMap = new HashMap();
    if (platform == Platform.SINA) {
      this.faceCount = this.faceResNames.length;
      faceResIds = new Integer[this.faceCount];
      faceTexts = new String[this.faceCount];
      for (int i = 0; i < this.faceCount; i++) {
        // getResourceId returns 0 for a missing drawable, so such a face maps under the key "0".
        faceResIds[i] = Integer.valueOf(ShareUtils.getResourceId(context, ShareConfig.drawableType, this.faceResNames[i]));
        faceTexts[i] = sinaFaceLabels[i];
        // The key is the resource id in decimal, the same form replaceImages cuts from the src
        // attribute.
        faceMap.put(faceResIds[i].toString(), faceTexts[i]);
      }
    }
    else if (platform == Platform.TENC) {
      this.faceCount = this.faceResNames.length;
      faceResIds = new Integer[this.faceCount];
      faceTexts = new String[this.faceCount];
      for (int i = 0; i < this.faceCount; i++) {
        faceResIds[i] = Integer.valueOf(ShareUtils.getResourceId(context, ShareConfig.drawableType, this.faceResNames[i]));
        faceTexts[i] = tencFaceLabels[i];
        faceMap.put(faceResIds[i].toString(), faceTexts[i]);
      }
    }
    else if (platform == Platform.RENR) {
      this.faceCount = this.faceResNames.length;
      faceResIds = new Integer[this.faceCount];
      faceTexts = new String[this.faceCount];
      for (int i = 0; i < this.faceCount; i++) {
        faceResIds[i] = Integer.valueOf(ShareUtils.getResourceId(context, ShareConfig.drawableType, this.faceResNames[i]));
        faceTexts[i] = renrFaceLabels[i];
        faceMap.put(faceResIds[i].toString(), faceTexts[i]);
      }
    }
  }

  @Override
  public final int getCount()
  {
    return this.faceCount;
  }

  @Override
  public final Object getItem(int position) {
    // Returns the position itself, not a face id or text.
    return Integer.valueOf(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ImageView imageView;
    // Reuses the recycled view when the grid passes one in, and creates a view only otherwise.
    if (convertView == null)
      imageView = new ImageView(this.context);
    else {
      imageView = (ImageView)convertView;
    }
    // Converts 32 dp to pixels and rounds up: density 1.5 gives 48, and density 1.33 gives 42.56,
    // which becomes 43.
    int dimension = (int)Math.ceil(32 * this.context.getResources().getDisplayMetrics().density);
    imageView.setLayoutParams(new AbsListView.LayoutParams(dimension, dimension));
    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    // Indexes the static array filled by the most recent constructor call.
    imageView.setImageResource(faceResIds[position].intValue());
    return imageView;
  }
}

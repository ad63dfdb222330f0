/*
 * Handles the outcome of an account bind. On success it saves the returned uid in the shared
 * preferences named by ShareConfig and shows a centered toast. On failure it prints the stack
 * trace and shows a toast. Both paths read ShareConfig.appContext, so it must be set before either
 * callback fires.
 */
package com.umeng.api.share;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.umeng.api.c.BindListener;
import com.umeng.api.exception.ShareException;

final class BindCallback
  implements BindListener
{
  @Override
  public final void onBindSuccess(Bundle values)
  {
    // getString gives null when the bundle has no "uid", and that null is then stored and logged
    // as "null".
    String uid = values.getString("uid");
    // The uid always goes under the renr key, whatever platform was bound; commit writes
    // synchronously before the toast appears.
    ShareConfig.appContext.getSharedPreferences(ShareConfig.prefsName, Context.MODE_PRIVATE).edit().putString(ShareConfig.renrUidKey, uid).commit();
    Toast toast = Toast.makeText(ShareConfig.appContext, " 账号绑定成功！ ", Toast.LENGTH_SHORT);
    // Centered, then pushed 150 pixels down.
    toast.setGravity(Gravity.CENTER, 0, 150);
    toast.show();
    Log.e("Tag", String.valueOf(uid));
  }

  @Override
  public final void onBindFailure(ShareException e) {
    e.printStackTrace();
    Toast toast = Toast.makeText(ShareConfig.appContext, " 抱歉，网络原因请稍后再试！ ", Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.CENTER, 0, 150);
    toast.show();
  }
}

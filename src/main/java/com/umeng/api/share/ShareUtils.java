/*
 * Provides stateless helpers for the share code: reflective resource lookup, send-status parsing,
 * template filling, URL query handling, and HTML-to-text conversion. htmlToText strips most tags
 * and decodes numeric character references. It then calls replaceImages, which maps <img> tags to
 * face text through FaceAdapter.faceMap, so an adapter must have been built first.
 * measureTextLength builds on htmlToText to count text with each link weighted as 10.
 * parseUrlParams and bundleToQuery move between URL parameter strings and Bundles.
 */
package com.umeng.api.share;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.umeng.api.c.SendStatus;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

public final class ShareUtils
{
  // looks up the field <name> of the app's R.<type> class by reflection
  public static int getResourceId(Context context, String type, String name)
  {
    int id = 0;
    try {
      // The R field is static, so the argument to getInt is ignored; a missing class or field goes
      // to the catch, which returns 0 after a log line and a toast.
      id = Class.forName(context.getPackageName() + ".R$" + type).getField(name).getInt(name);
    } catch (Exception ex) {
      Log.e("UMengShare Error", ex.getMessage());
      Toast toast = Toast.makeText(context, "resource not found, " + ex.getMessage(), Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 150);
      toast.show();
      return id;
    }
    return id;
  }

  public static SendStatus parseSendStatus(String sendStatus) {
    // Any string not matched below falls back to NETWORK_UNAVAILABLE; matching ignores case, and
    // both "updated" and "1" mean UPDATED.
    SendStatus status = SendStatus.NETWORK_UNAVAILABLE;
    if ((sendStatus.equalsIgnoreCase("updated")) || (sendStatus.equalsIgnoreCase("1")))
      status = SendStatus.UPDATED;
    else if (sendStatus.equalsIgnoreCase("repeated"))
      status = SendStatus.REPEATED;
    else if (sendStatus.equalsIgnoreCase("to_large"))
      status = SendStatus.FILE_TO_LARGE;
    else if (sendStatus.equalsIgnoreCase("extends_limit")) {
      status = SendStatus.SEND_TIME_EXTENDS_LIMIT;
    }

    return status;
  }

  public static String getResourceString(Context context, String item) {
    String s = "";
    try {
      // A missing name gives id 0, and getString(0) throws Resources.NotFoundException; the catch
      // turns that into a message string, so callers never receive an exception.
      s = context.getResources().getString(getResourceId(context, ShareConfig.stringType, item));
    } catch (Exception ex) {
      ex.printStackTrace();
      s = "resource not found, " + ex.getMessage();
    }

    return s;
  }

  private static String bundleToQuery(Bundle b)
  {
    // A null bundle gives "". Otherwise {a:"1", b:"x y"} gives "a=1&b=x+y", with the pair order
    // set by keySet.
    if (b != null) {
      StringBuilder builder = new StringBuilder();
      // Acts as a flag that puts "&" before every pair except the first.
      int first = 1;
      for (String key : b.keySet()) {
        if (first != 0)
          first = 0;
        else {
          builder.append("&");
        }
        builder.append(URLEncoder.encode(key) + "=" + URLEncoder.encode(b.getString(key)));
      }

      return builder.toString();
    }
    return "";
  }

  // replaces each {key} with its value from the map; unknown keys are kept as they are
  public static String replaceTemplate(Map map, String template) {
    // Example: "Dear {name} {id}" with {name=Ann} gives "Dear Ann {id}". Map values must be
    // Strings because of the cast below.
    int pos = template.indexOf("{", 0);
    if (pos != -1) {
      String resultStr = "";
      String subStr = template;

      while (pos != -1) {
        resultStr = resultStr + subStr.substring(0, pos);

        int endPos = subStr.indexOf("}", pos);
        if (endPos == -1) {
          subStr = subStr.substring(pos + 1);
          break;
        }

        String key = subStr.substring(pos + 1, endPos);
        String replacement = (String)map.get(key);
        if (replacement != null)
          resultStr = resultStr + replacement;
        else {
          resultStr = resultStr + '{' + key + '}';
        }

        if (endPos < subStr.length() - 1)
          subStr = subStr.substring(endPos + 1);
        else {
          subStr = "";
        }

        pos = subStr.indexOf("{");
      }
      template = resultStr + subStr;
    }
    return template;
  }

  public static String htmlToText(String html)
  {
    // Removes every tag except those whose name starts with br or img, so <img> tags survive for
    // replaceImages.
    html = html.replaceAll("<(?!br|img)[^>]+>", "").trim();
    // Splitting on ";" takes every semicolon away; each one that ends no character reference is
    // put back.
    String[] strs = html.split(";", -1);
    String text = "";
    for (int i = 0; i < strs.length; i++) {
      // split with limit -1 keeps a trailing empty segment, so "a;" restores its final semicolon,
      // while the last segment gets none.
      String semicolon = i < strs.length - 1 ? ";" : "";
      int _pos = strs[i].indexOf("&#");
      String _str = strs[i];
      if (_pos >= 0) {
        if (_pos > 0) {
          String _end = _str.substring(0, _pos);
          text = text + _end;
          _str = _str.substring(_pos);
        }
        // The rest of the segment is a decimal code, as in "&#65" giving 'A', or a hexadecimal
        // one, as in "&#x41"; anything else stays as it is.
        String code = _str.substring(2);
        try {
          // A decoded reference adds only its character, so its semicolon is consumed: "x&#65;y"
          // becomes "xAy".
          char n = (char)(code.startsWith("x") || code.startsWith("X") ? Integer.parseInt(code.substring(1), 16) : Integer.parseInt(code));
          text = text + n;
        } catch (NumberFormatException e) {
          // A non-numeric code such as "&#ab;" is kept as written, semicolon included.
          text = text + _str + semicolon;
        }
      } else {
        text = text + strs[i] + semicolon;
      }
    }
    // Face images are converted after entity decoding, so the result contains each face's text
    // label.
    text = replaceImages(text);
    return text.trim();
  }

  public static Bundle parseUrlParams(String url) {
    try {
      // getQuery and getRef return null when the part is absent, and parseQuery handles null as
      // empty.
      URL u = new URL(url);
      Bundle b = parseQuery(u.getQuery());
      // Fragment values override query values with the same key: query a=1 and fragment a=2&b=3
      // give a=2, b=3. A malformed URL gives an empty Bundle.
      b.putAll(parseQuery(u.getRef()));
      return b; } catch (MalformedURLException e) {
    }
    return new Bundle();
  }

  private static String decodeEntities(String text)
  {
    // Decodes decimal references only: "a&#65;b" splits into "a&#65" and "b" and gives "aAb".
    String[] strs = text.split(";");
    String result = "";
    for (int i = 0; i < strs.length; i++) {
      int pos = strs[i].indexOf("&#");
      String substr = strs[i];
      if (pos >= 0) {
        if (pos > 0) {
          String _start = substr.substring(0, pos);
          result = result + _start;
          substr = substr.substring(pos);
        }
        char n = (char)Integer.parseInt(substr.replace("&#", ""));
        result = result + n;
      } else {
        result = result + strs[i];
      }
    }
    return result;
  }

  // replaces each <img src="id"> with the face text registered for that resource id
  private static String replaceImages(String text) {
    int pos = text.indexOf("<img src=", 0);
    String result = "";
    if (pos != -1)
      for (pos = text.indexOf("<img src="); pos != -1; pos = text.indexOf("<img src=")) {
        result = result + text.substring(0, pos);
        int endpos = text.indexOf(">", pos + "<img src=".length());
        // pos + 10 skips `<img src="` including the opening quote, and endpos - 1 drops the
        // closing quote, so `<img src="123">` yields the key "123".
        String faceKey = text.substring(pos + 10, endpos - 1);
        result = result + (String) FaceAdapter.faceMap.get(faceKey);
        // Keeps the text after '>' and searches it for the next tag; the unsearched rest is
        // appended on return.
        text = text.substring(endpos + 1);
      }
    else {
      return text;
    }
    return result + text;
  }

  // text length where every link counts as a fixed length
  private static int measureTextLength(String text) {
    // Works on plain text, so each face counts as the length of its label.
    String txt = htmlToText(text);
    int len = "http://".length();
    int pos = txt.indexOf("http://", 0);
    int result = 0;
    if (pos != -1)
      for (result = 0; pos != -1; pos = txt.indexOf("http://", 0)) {
        result += pos;
        if (pos + len == txt.length()) {
          txt = txt.substring(pos);
          break;
        }
        pos += len;
        // Advances over characters that can belong to a link: letters, digits and _ . ? / % & : =
        // -.
        for (char ch = txt.charAt(pos); ((ch <= 90) && (ch >= 65)) || ((ch <= 122) && (ch >= 97)) || ((ch <= 57) && (ch >= 48)) || (ch == '_') || (ch == '.') || (ch == '?') || (ch == '/') || (ch == '%') || (ch == '&') || (ch == ':') || (ch == '=') || (ch == '-'); ch = txt.charAt(pos))
        {
          pos++;
          if (pos >= txt.length())
          {
            // When the link runs to the end of the text, stepping back leaves its last character
            // in txt. The decrement cancels that character's later count, so the link still totals
            // 10.
            pos--;
            result--;
            break;
          }
        }
        result += 10;
        txt = txt.substring(pos);
      }
    else {
      return txt.length();
    }
    result += txt.length();
    return result;
  }

  private static Bundle parseQuery(String query) {
    Bundle parameters = new Bundle();
    if (query != null) {
      // An empty query yields one entry with an empty key and an empty value.
      String[] params = query.split("&");
      for (String parameter : params) {
        // A limit of 2 keeps later '=' signs in the value: "a=b=c" maps a to "b=c". URLDecoder
        // also turns '+' into a space.
        String[] keyValue = parameter.split("=", 2);
        // A parameter with no "=" has an empty value.
        parameters.putString(URLDecoder.decode(keyValue[0]), URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : ""));
      }
    }

    return parameters;
  }
}

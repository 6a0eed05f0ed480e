package com.torvazo.feiyulvxing.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.elvavo.account.PinYinUtil;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.model.database.PhoneHeader;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {

    /**
     * Two decimals, e.g. 12.5 gives "12.50".
     */
    public static String formatPrice(double price) {
        return String.format(Locale.US, "%.2f", price);
    }

    public static String formatDate(Long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Strips spaces, dashes and brackets, then replaces the longest phone_header prefix the number
     * starts with by that header's home part, e.g. "0086 138-0013-8000" gives "+8613800138000" when a
     * header maps "0086" to "+86".
     */
    public static String formatNumber(List<PhoneHeader> phoneHeaders, String number) {
        if (number == null) {
            return null;
        }
        String result = number.replaceAll("[\\s\\-()]", "");
        List<PhoneHeader> headers = new ArrayList<>(phoneHeaders);
        Collections.sort(headers, new Comparator<PhoneHeader>() {
            @Override
            public int compare(PhoneHeader a, PhoneHeader b) {
                return b.getNumber().length() - a.getNumber().length();
            }
        });
        for (PhoneHeader header : headers) {
            if (!TextUtils.isEmpty(header.getNumber()) && result.startsWith(header.getNumber())) {
                String home = header.getHome() == null ? "" : header.getHome();
                return home + result.substring(header.getNumber().length());
            }
        }
        return result;
    }

    /**
     * Decodes an image shipped under assets, or answers null when it cannot be read.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Lower-case pinyin without tones of each Chinese character, other characters kept, e.g.
     * "美国" gives "meiguo". A null format stands for that default.
     */
    public static String getStringPinYin(String text, HanyuPinyinOutputFormat format) {
        return PinYinUtil.getPinYin(text, format);
    }

    /**
     * The icon of a weather condition code: 100 sunny, 101-213 cloudy or windy, 300-399 rain,
     * 400-499 snow, anything else unknown.
     */
    public static Uri getWeatherDrawableUri(Context context, String code) {
        int res = R.drawable.weather_unknown;
        int value = -1;
        try {
            value = Integer.parseInt(code);
        } catch (NumberFormatException ignored) {
        }
        if (value == 100) {
            res = R.drawable.weather_sunny;
        } else if (value > 100 && value < 300) {
            res = R.drawable.weather_cloudy;
        } else if (value >= 300 && value < 400) {
            res = R.drawable.weather_rain;
        } else if (value >= 400 && value < 500) {
            res = R.drawable.weather_snow;
        }
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + res);
    }

    /**
     * Whether the activity on top of this app's task has the given simple class name.
     */
    public static boolean isTopActivity(Context context, String activityName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top.getClassName().endsWith("." + activityName);
    }
}
